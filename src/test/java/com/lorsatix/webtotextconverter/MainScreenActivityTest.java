/*
 * Robolectric tests drive the main screen and the page screen through clicks, then check the shown
 * text, the latest toast, the started activity, the history table and the file written to external
 * storage. The history helper reads every stored row through the DatabaseAccess singleton, so a
 * test sees all rows its earlier loads wrote. Bookmark tests store the bookmark first and only
 * then start the main screen that lists it.
 */
package com.lorsatix.webtotextconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.lorsatix.webtotextconverter.database.DatabaseAccess;
import com.lorsatix.webtotextconverter.modelclass.historymodel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

/** The main screen and a page loaded as text. */
public class MainScreenActivityTest extends AppTest {

    /**
     * Opens the database, reads all history rows and closes it again; getHistory is only called
     * between open and close.
     */
    private List<historymodel> history(LoadUrlActivity page) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(page);
        databaseAccess.open();
        List<historymodel> history = databaseAccess.getHistory();
        databaseAccess.close();
        return history;
    }

    /** The README's start: the launcher shows the main screen and its pinned bookmarks. */
    @Test
    public void startsAtTheMainScreen() throws Exception {
        MainScreenActivity main = start();
        assertEquals(0, rows(main, R.id.bookmarkrecyclerview));
        assertTrue(main.findViewById(R.id.url).isShown());
        System.out.println("Started " + main.getClass().getName() + ", pinned bookmarks: " + rows(main, R.id.bookmarkrecyclerview));
    }

    @Test
    public void loadPageShowsTextAndRecordsHistoryOnce() throws Exception {
        LoadUrlActivity page = load(link);
        assertEquals(TITLE, text(page, R.id.title));
        assertEquals(BODY, text(page, R.id.txt));
        // Loading the same link a second time must add no second history row, hence the size of 1.
        load(link);
        List<historymodel> history = history(page);
        assertEquals(1, history.size());
        assertEquals(TITLE, history.get(0).getTitle());
        assertEquals(link, history.get(0).getLink());
    }

    @Test
    public void emptyLinkOpensNothing() throws Exception {
        MainScreenActivity main = start();
        // The url field is never filled, so go is pressed on empty input.
        main.findViewById(R.id.go).performClick();
        assertEquals("Enter a link", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unreachableLinkRecordsNothing() throws Exception {
        // Port 0 asks the system for any free port on the loopback address; closing the socket
        // straight away leaves that port with no listener, so the connection is refused at once
        // rather than waiting on a timeout.
        ServerSocket closed = new ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1"));
        String unreachable = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        closed.close();
        LoadUrlActivity page = load(unreachable);
        assertEquals("Can't load " + unreachable, ShadowToast.getTextOfLatestToast());
        // When the page never arrives, nothing goes into history and save stays disabled.
        assertTrue(history(page).isEmpty());
        assertFalse(page.findViewById(R.id.save).isEnabled());
    }

    @Test
    public void bookmarkShowsOnMainAndBookmarksScreens() throws Exception {
        bookmarkPage();
        MainScreenActivity main = start();
        // The stored bookmark is the first pinned row on a newly started main screen, and the
        // bookmarks screen lists its link.
        assertEquals(TITLE, text(row(main, R.id.bookmarkrecyclerview, 0), R.id.title));
        main.findViewById(R.id.bookmarks).performClick();
        BookmarkActivity bookmarks = follow(main, BookmarkActivity.class);
        assertEquals(link, text(row(bookmarks, R.id.bookmarkrecyclerview, 0), R.id.link));
    }

    @Test
    public void saveWritesTextUnderHostFolder() throws Exception {
        LoadUrlActivity page = load(link);
        page.findViewById(R.id.save).performClick();
        // The expected path is the external storage root, then WebtoText, then a folder named
        // after the link's host, then a .txt file named from the page.
        File file = new File(Environment.getExternalStorageDirectory(), "WebtoText/127.0.0.1/News_Today.txt");
        // The file is read back as UTF-8 and must equal the body text exactly, with nothing added.
        assertEquals(BODY, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals("Saved to " + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pinnedBookmarkRowLoadsItsLink() throws Exception {
        bookmarkPage();
        MainScreenActivity main = start();
        row(main, R.id.bookmarkrecyclerview, 0).performClick();
        // The row's click starts the page screen with the bookmark's address in its link extra.
        assertEquals(link, follow(main, LoadUrlActivity.class).getIntent().getStringExtra("link"));
    }
}
