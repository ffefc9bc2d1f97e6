/*
 * Robolectric tests walk the saved-text screens in order: the main screen's files button opens the
 * folder list, a folder row opens that folder's file list with its path, and a file row opens the
 * text viewer. The helpers chain those clicks, so each test writes the files it needs before
 * opening any screen. SpeakingShadow takes the place of the text-to-speech shadow so the speak
 * button, rate and pitch can be checked. The banner test relies on the ad views reporting a
 * failure on the main looper.
 */
package com.lorsatix.webtotextconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The saved folders and files, the text viewer and the banners. */
public class SavedTextActivityTest extends AppTest {

    /** Speaking from speak until stop, rate and pitch: Robolectric's own shadow tells none of them. */
    @Implements(TextToSpeech.class)
    public static class SpeakingShadow extends ShadowTextToSpeech {
        /**
         * Last rate given to setSpeechRate, read by the test; 0 until a call.
         */
        float rate;
        float pitch;

        /**
         * Reports speaking once some text has been spoken and the base shadow does not report it
         * stopped.
         */
        @Implementation
        protected boolean isSpeaking() {
            return getLastSpokenText() != null && !isStopped();
        }

        /**
         * Keeps the rate for the test and reports success, as an engine accepting it would.
         */
        @Implementation
        protected int setSpeechRate(float speechRate) {
            rate = speechRate;
            return TextToSpeech.SUCCESS;
        }

        @Implementation
        protected int setPitch(float pitch) {
            this.pitch = pitch;
            return TextToSpeech.SUCCESS;
        }
    }

    /**
     * Opens the folder list as a user does, from the main screen's files button, and returns the
     * screen that click started.
     */
    private TextFileActivity folders() throws Exception {
        MainScreenActivity main = start();
        main.findViewById(R.id.files).performClick();
        return follow(main, TextFileActivity.class);
    }

    /**
     * Clicks the first folder row, so at least one saved folder must exist before the call.
     */
    private TextFileViewerActivity files() throws Exception {
        TextFileActivity folders = folders();
        row(folders, R.id.bookmarkrecyclerview, 0).performClick();
        return follow(folders, TextFileViewerActivity.class);
    }

    /**
     * Saves site/a.txt with two lines and opens it from the file list; it returns the controller
     * rather than the activity so a test can drive pause, stop and destroy.
     */
    private ActivityController<TextViewerActivity> viewer() throws Exception {
        saved("site", "a.txt", "first line\nsecond line");
        TextFileViewerActivity files = files();
        row(files, R.id.bookmarkrecyclerview, 0).performClick();
        return screen(files, TextViewerActivity.class);
    }

    private View fileRow(TextFileViewerActivity files) {
        return row(files, R.id.bookmarkrecyclerview, 0);
    }

    /**
     * Types into the first field of the latest dialog and confirms it; idling the main looper runs
     * any work the confirm posted before the test looks at the disk or the list.
     */
    private void rename(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        fields().get(0).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsSavedFoldersOrTheEmptyState() throws Exception {
        TextFileActivity empty = folders();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.graytext).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.bookmarkrecyclerview).getVisibility());

        // Saving a loaded page creates its folder; folders() starts a new folder screen, which
        // must list it under the host.
        load(link).findViewById(R.id.save).performClick();
        TextFileActivity folders = folders();
        assertEquals(View.GONE, folders.findViewById(R.id.graytext).getVisibility());
        assertEquals("127.0.0.1", text(row(folders, R.id.bookmarkrecyclerview, 0), R.id.title));
    }

    @Test
    public void deleteRemovesFolderAndFiles() throws Exception {
        File file = saved("site", "a.txt", "text");
        TextFileActivity folders = folders();
        // Deleting from a folder row's menu removes the folder itself, the file's parent
        // directory, not just the files in it.
        menu(row(folders, R.id.bookmarkrecyclerview, 0), R.id.delete);
        assertFalse(file.getParentFile().exists());
        assertEquals(0, rows(folders, R.id.bookmarkrecyclerview));
    }

    @Test
    public void folderRowOpensItsFiles() throws Exception {
        File file = saved("site", "a.txt", "text");
        // The path extra must equal the saved file's parent directory as getParent gives it.
        assertEquals(file.getParent(), files().getIntent().getStringExtra("path"));
    }

    @Test
    public void listsFilesWithDateAndSize() throws Exception {
        // The char array starts as 2048 NUL characters and the replace turns them into 2048 x's,
        // which the row must show as 2.00 KB, that is 2048 / 1024.
        saved("site", "a.txt", new String(new char[2048]).replace('\0', 'x'));
        View row = fileRow(files());
        assertEquals("a.txt", text(row, R.id.title));
        assertEquals("2.00 KB", text(row, R.id.size));
        // The date is two digits, two digits and a four-digit year joined by dashes, then 12-hour
        // time with seconds and AM or PM.
        assertTrue(text(row, R.id.date).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d (AM|PM)"));
    }

    @Test
    public void sizeIsInKilobytesOnlyAboveOne() throws Exception {
        saved("site", "a.txt", "text");
        TextFileViewerActivity files = files();
        // Exactly 1024 stays in bytes; 1025 is the first size shown in KB, as 1025 / 1024 = 1.0009
        // rounds to 1.00.
        assertEquals("1024.00 B", files.sizeFile(1024));
        assertEquals("1.00 KB", files.sizeFile(1025));
    }

    @Test
    public void fileRowShowsItsText() throws Exception {
        TextViewerActivity viewer = viewer().get();
        assertEquals("a.txt", text(viewer, R.id.title));
        // The shown text ends with a newline that the file lacks after its last line.
        assertEquals("first line\nsecond line\n", text(viewer, R.id.txt));
    }

    @Test
    public void deleteRemovesTheFile() throws Exception {
        File file = saved("site", "a.txt", "text");
        TextFileViewerActivity files = files();
        menu(fileRow(files), R.id.delete);
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, files.findViewById(R.id.graytext).getVisibility());
    }

    @Test
    public void renameKeepsTheFolderAndRefusesAnEmptyName() throws Exception {
        File file = saved("site", "a.txt", "text");
        TextFileViewerActivity files = files();
        menu(fileRow(files), R.id.rename);
        assertEquals("a.txt", fields().get(0).getText().toString());
        rename("b.txt");
        assertTrue(new File(file.getParentFile(), "b.txt").exists());
        assertFalse(file.exists());
        assertEquals("b.txt", text(fileRow(files), R.id.title));

        menu(fileRow(files), R.id.rename);
        // A name of a single space counts as empty: a toast refuses it and b.txt is left as it
        // was.
        rename(" ");
        assertEquals("The name can't be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(file.getParentFile(), "b.txt").exists());
    }

    @Test
    public void shareSendsTheFileProviderUri() throws Exception {
        saved("site", "a.txt", "text");
        TextFileViewerActivity files = files();
        menu(fileRow(files), R.id.share);
        Intent send = shadowOf(files).getNextStartedActivity();
        // Sharing one file still uses ACTION_SEND_MULTIPLE with a list of streams, holding a
        // content URI from the app's file provider rather than a file path.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uris.get(0).getScheme());
        assertEquals("com.lorsatix.webtotextconverter.fileprovider", uris.get(0).getAuthority());
        assertTrue(uris.get(0).getPath().endsWith("/WebtoText/site/a.txt"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void brightSizeAndFontControls() throws Exception {
        TextViewerActivity viewer = viewer().get();
        TextView txt = viewer.findViewById(R.id.txt);
        ImageView font = viewer.findViewById(R.id.font);

        // The first press gives a black background with white text; the second restores white with
        // black.
        viewer.findViewById(R.id.bright).performClick();
        assertEquals(0xFF000000, ((ColorDrawable) viewer.findViewById(R.id.back).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, txt.getCurrentTextColor());
        viewer.findViewById(R.id.bright).performClick();
        assertEquals(0xFFFFFFFF, ((ColorDrawable) viewer.findViewById(R.id.back).getBackground()).getColor());
        assertEquals(0xFF000000, txt.getCurrentTextColor());

        // A press moves the text's own size (14sp is 42 px here), and minus keeps it above 0.
        float start = txt.getTextSize();
        viewer.findViewById(R.id.add).performClick();
        // Each press moves the size by 5 px: 42 + 5 = 47, then two minus presses give 37, which is
        // start - 5.
        assertEquals(start + 5, txt.getTextSize(), 0f);
        viewer.findViewById(R.id.minus).performClick();
        viewer.findViewById(R.id.minus).performClick();
        assertEquals(start - 5, txt.getTextSize(), 0f);
        // Pressing minus start times, 42 at this density, is more than enough to reach the
        // smallest size minus allows; one add afterwards must still leave more than 5 px.
        for (int i = 0; i < start; i++) {
            viewer.findViewById(R.id.minus).performClick();
        }
        viewer.findViewById(R.id.add).performClick();
        assertTrue(txt.getTextSize() > 5);

        // Each font press moves to the next style in the order bold, italic, normal, and the icon
        // must match the style now applied.
        int[][] steps = {{R.drawable.bold, Typeface.BOLD}, {R.drawable.italic, Typeface.ITALIC}, {R.drawable.normal, Typeface.NORMAL}};
        for (int[] step : steps) {
            font.performClick();
            assertEquals(step[0], shadowOf(font.getDrawable()).getCreatedFromResId());
            assertEquals(step[1], txt.getTypeface().getStyle());
        }
    }

    @Test
    @Config(shadows = SpeakingShadow.class)
    public void speakReadsOnTheFirstTapAndStopsOnTheNext() throws Exception {
        ActivityController<TextViewerActivity> screen = viewer();
        TextViewerActivity viewer = screen.get();
        // The system's defaults, stored in percent: 100 is the normal rate and pitch.
        Settings.Secure.putInt(viewer.getContentResolver(), Settings.Secure.TTS_DEFAULT_RATE, 100);
        Settings.Secure.putInt(viewer.getContentResolver(), Settings.Secure.TTS_DEFAULT_PITCH, 100);
        // The viewer built its engine when it started; the test fetches that engine's shadow and
        // calls onInit with SUCCESS itself before the first tap.
        SpeakingShadow tts = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ImageView speak = viewer.findViewById(R.id.speak);
        speak.performClick();
        assertEquals(text(viewer, R.id.txt), tts.getLastSpokenText());
        // The stored 100 percent must arrive as 100 / 100 = 1.0 for both rate and pitch.
        assertEquals(1f, tts.rate, 0f);
        assertEquals(1f, tts.pitch, 0f);
        // While speaking, the button shows the volume icon; once the second tap stops the engine,
        // it shows the stop icon.
        assertEquals(R.drawable.ic_volume_down_black_24dp, shadowOf(speak.getDrawable()).getCreatedFromResId());
        speak.performClick();
        assertTrue(tts.isStopped());
        assertEquals(R.drawable.ic_stop_black_24dp, shadowOf(speak.getDrawable()).getCreatedFromResId());

        // The engine tells of the end of the text on a thread of its own; the icon follows on
        // the main thread.
        speak.performClick();
        // onDone is called from a separate thread and joined, so the callback has finished before
        // the next check.
        Thread engine = new Thread(() -> tts.getUtteranceProgressListener().onDone("doesn't matter yet"));
        engine.start();
        engine.join();
        // Right after onDone the icon is unchanged: the update waits on the main looper until idle
        // runs it.
        assertEquals(R.drawable.ic_volume_down_black_24dp, shadowOf(speak.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_stop_black_24dp, shadowOf(speak.getDrawable()).getCreatedFromResId());

        // Destroying the viewer must shut the engine down.
        screen.pause().stop().destroy();
        assertTrue(tts.isShutdown());
    }

    @Test
    public void backArrowFinishesTheFoldersScreen() throws Exception {
        TextFileActivity folders = folders();
        folders.findViewById(R.id.back_icon).performClick();
        assertTrue(folders.isFinishing());
    }

    @Test
    public void failedBannerFallsBackToAudienceNetwork() throws Exception {
        TextViewerActivity viewer = viewer().get();
        // viewer() runs first because it saves the file that folders() and files() need for their
        // first rows; all three screens stay open.
        Activity[] screens = {folders(), files(), viewer};
        // Idling delivers the no-fill failures the banner views posted when loading, after which
        // each container must be visible and hold an Audience Network AdView as its first child.
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity screen : screens) {
            ViewGroup container = screen.findViewById(R.id.banner_container);
            assertEquals(View.VISIBLE, container.getVisibility());
            assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        }
    }
}
