/*
 * Shared base for the app's Robolectric tests. Before each test it clears the DatabaseAccess
 * singleton and starts a local HTTP server whose /page returns a fixed title and body, so loads
 * never leave the machine. The helpers reach each screen as a user would: start launches the
 * manifest's launcher, a click records the next intent, and follow or screen build that activity
 * from the recorded intent. load waits for the page to arrive, row lays out a list so its rows can
 * be read, and menu and fields work the popup menus and the edit dialog.
 */
package com.lorsatix.webtotextconverter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.webtotextconverter.database.DatabaseAccess;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a user would: from the manifest's launcher, through the screens' own
 * controls, against a page served on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The slash exercises LoadUrlActivity's file-name rule: when saved, this title becomes
     * News_Today.txt.
     */
    static final String TITLE = "News/Today";
    static final String BODY = "The body of the page.";
    HttpServer server;
    String link;

    @Before
    public void setUp() throws Exception {
        // DatabaseAccess is a process-wide singleton; each test has a new application and database.
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A static field, so null is passed as the target; the next getInstance builds a new
        // instance for this test's application.
        instance.set(null, null);

        // Port 0 lets the system choose a free port; link is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            // Sent with its exact byte length and a UTF-8 content type, so Jsoup reads the title
            // and body back unchanged.
            byte[] page = ("<html><head><title>" + TITLE + "</title></head><body><p>" + BODY + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        link = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
    }

    @After
    public void tearDown() {
        // Stops with no delay, so the next test starts against its own fresh server.
        server.stop(0);
    }

    /** The launcher activity that the manifest names, started as the launcher does. */
    MainScreenActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Asks the package manager for the launch intent, so a different launcher in the manifest
        // fails the cast below instead of going unnoticed.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // setup runs create, start and resume, so MainScreenActivity's onResume has already filled
        // its list.
        return (MainScreenActivity) Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
    }

    /** The activity that from just started, checked and brought up. */
    <T extends Activity> T follow(Activity from, Class<T> screen) {
        return screen(from, screen).get();
    }

    /** As follow, with the controller that can close it again. */
    <T extends Activity> ActivityController<T> screen(Activity from, Class<T> screen) {
        // Pops the intent that the last click recorded; the assert fails the test if a different
        // screen was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Built from the recorded intent itself, so its extras, such as "link", reach the new
        // activity.
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Types the link on the main screen, taps go and waits for the page or its error message. */
    LoadUrlActivity load(String url) throws Exception {
        MainScreenActivity main = start();
        ((EditText) main.findViewById(R.id.url)).setText(url);
        main.findViewById(R.id.go).performClick();
        LoadUrlActivity page = follow(main, LoadUrlActivity.class);
        // Up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so that
        // the background thread's runOnUiThread post can run. The loop ends as soon as the title
        // is filled or any toast has been shown.
        for (int i = 0; i < 500 && text(page, R.id.title).isEmpty() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    /** A page loaded and bookmarked through LoadUrlActivity. */
    void bookmarkPage() throws Exception {
        load(link).findViewById(R.id.bookmark).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row at position of a list, laid out. */
    static View row(Activity activity, int list, int position) {
        // Runs pending main-thread work first, such as a refresh that a click posted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recyclerView = activity.findViewById(list);
        // An exact size is forced because no window lays these views out; without measure and
        // layout the list creates no row views and findViewByPosition returns null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }

    static int rows(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** Taps the row's menu icon and the item. */
    static void menu(View row, int item) {
        row.findViewById(R.id.menu).performClick();
        PopupMenu popupMenu = ShadowPopupMenu.getLatestPopupMenu();
        // Dispatches the item as if it had been tapped, which reaches the adapter's
        // OnMenuItemClickListener.
        popupMenu.getMenu().performIdentifierAction(item, 0);
    }

    /** The text fields of the dialog on screen. */
    static List<EditText> fields() {
        List<EditText> found = new ArrayList<>();
        // A depth-first walk of the dialog's views, so the fields come back in the order they were
        // added: title first, then link in the bookmark editor.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** A text file written under the shared storage's WebtoText/folder. */
    static File saved(String folder, String name, String content) throws IOException {
        // The same root that LoadUrlActivity.saveText writes to, so a file placed here looks to
        // the app like one it saved.
        File dir = new File(Environment.getExternalStorageDirectory(), "WebtoText/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        FileWriter writer = new FileWriter(file);
        writer.write(content);
        writer.close();
        return file;
    }
}
