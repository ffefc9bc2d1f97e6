/*
 * Tests the bookmarks and history screens end to end. Each test first loads or bookmarks the
 * served page through LoadUrlActivity, then opens the screen from a freshly launched main screen
 * and works its rows through their menus, status icon, edit dialog and clear control. Assertions
 * read back what the screens show after each action. Where it matters they open a new screen or
 * main screen, so they check what was stored and not just the adapter in memory.
 */
package com.lorsatix.webtotextconverter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The bookmarks and history screens, on rows that the app stored itself. */
public class BookmarkHistoryActivityTest extends AppTest {

    private BookmarkActivity bookmarks() throws Exception {
        // A new main screen each time, left through its bookmarks control.
        MainScreenActivity main = start();
        main.findViewById(R.id.bookmarks).performClick();
        return follow(main, BookmarkActivity.class);
    }

    private HistoryActivity history() throws Exception {
        // Loading the page first leaves exactly one history row to work on.
        load(link);
        MainScreenActivity main = start();
        main.findViewById(R.id.history).performClick();
        return follow(main, HistoryActivity.class);
    }

    private int icon(BookmarkActivity screen) {
        ImageView status = row(screen, R.id.bookmarkrecyclerview, 0).findViewById(R.id.status);
        // Compares the drawable by the resource it was made from, since the icon is where the pin
        // state shows.
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    private void saveDialog(String title, String link) {
        fields().get(0).setText(title);
        fields().get(1).setText(link);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsEveryBookmark() throws Exception {
        // The same page bookmarked twice gives two rows; duplicates are kept.
        bookmarkPage();
        bookmarkPage();
        BookmarkActivity screen = bookmarks();
        assertEquals(2, rows(screen, R.id.bookmarkrecyclerview));
        assertEquals(TITLE, text(row(screen, R.id.bookmarkrecyclerview, 1), R.id.title));
    }

    @Test
    public void statusIconPinsAndUnpins() throws Exception {
        bookmarkPage();
        BookmarkActivity screen = bookmarks();
        // A new bookmark shows ic_bookmark_black_24dp2 and appears on the main screen. A tap on
        // the status icon swaps the icon and drops the bookmark from a newly started main screen's
        // list, and a second tap brings both back.
        assertEquals(R.drawable.ic_bookmark_black_24dp2, icon(screen));
        row(screen, R.id.bookmarkrecyclerview, 0).findViewById(R.id.status).performClick();
        assertEquals(R.drawable.ic_bookmark_black_24dp, icon(screen));
        assertEquals(0, rows(start(), R.id.bookmarkrecyclerview));
        row(screen, R.id.bookmarkrecyclerview, 0).findViewById(R.id.status).performClick();
        assertEquals(R.drawable.ic_bookmark_black_24dp2, icon(screen));
        assertEquals(1, rows(start(), R.id.bookmarkrecyclerview));
    }

    @Test
    public void editSavesBothFieldsAndRefusesAnEmptyOne() throws Exception {
        bookmarkPage();
        BookmarkActivity screen = bookmarks();
        menu(row(screen, R.id.bookmarkrecyclerview, 0), R.id.edit);
        assertEquals(TITLE, fields().get(0).getText().toString());
        assertEquals(link, fields().get(1).getText().toString());
        // "example.org" is non-empty and is stored and shown exactly as typed.
        saveDialog("Renamed", "example.org");
        assertEquals("Renamed", text(row(screen, R.id.bookmarkrecyclerview, 0), R.id.title));
        assertEquals("example.org", text(row(screen, R.id.bookmarkrecyclerview, 0), R.id.link));

        menu(row(screen, R.id.bookmarkrecyclerview, 0), R.id.edit);
        // An empty link brings the toast, and the row keeps "Renamed", as a newly opened screen
        // reading from the database confirms.
        saveDialog("Other", "");
        assertEquals("Title and link can't be empty", ShadowToast.getTextOfLatestToast());
        assertEquals("Renamed", text(row(bookmarks(), R.id.bookmarkrecyclerview, 0), R.id.title));
    }

    @Test
    public void deleteRemovesTheBookmark() throws Exception {
        bookmarkPage();
        BookmarkActivity screen = bookmarks();
        menu(row(screen, R.id.bookmarkrecyclerview, 0), R.id.delete);
        assertEquals(0, rows(screen, R.id.bookmarkrecyclerview));
    }

    @Test
    public void openKeepsAFullLinkAndCompletesABareName() throws Exception {
        bookmarkPage();
        BookmarkActivity screen = bookmarks();
        // The served link already has a scheme and a dot, so it is passed on as stored.
        menu(row(screen, R.id.bookmarkrecyclerview, 0), R.id.open);
        assertEquals(link, follow(screen, LoadUrlActivity.class).getIntent().getStringExtra("link"));
        // The adapter's rule: https:// in front when there is no scheme, .com/ behind when there is no dot.
        menu(row(screen, R.id.bookmarkrecyclerview, 0), R.id.edit);
        saveDialog(TITLE, "example");
        menu(row(screen, R.id.bookmarkrecyclerview, 0), R.id.open);
        assertEquals("https://example.com/", shadowOf(screen).getNextStartedActivity().getStringExtra("link"));
    }

    @Test
    public void shareSendsTitleAndLink() throws Exception {
        bookmarkPage();
        BookmarkActivity screen = bookmarks();
        menu(row(screen, R.id.bookmarkrecyclerview, 0), R.id.share);
        // The chooser wraps the actual send intent as its EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Subject and text both carry the title and the link on two lines.
        assertEquals(TITLE + "\n" + link, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(TITLE + "\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void listsHistory() throws Exception {
        HistoryActivity screen = history();
        assertEquals(1, rows(screen, R.id.historyrecyclerview));
        // The row shows the link that was loaded.
        assertEquals(link, text(row(screen, R.id.historyrecyclerview, 0), R.id.link));
    }

    @Test
    public void deleteRemovesTheEntry() throws Exception {
        HistoryActivity screen = history();
        menu(row(screen, R.id.historyrecyclerview, 0), R.id.delete);
        // The removal shows at once because DeleteHistory reloads the list.
        assertEquals(0, rows(screen, R.id.historyrecyclerview));
    }

    @Test
    public void loadOpensTheEntryAgain() throws Exception {
        HistoryActivity screen = history();
        menu(row(screen, R.id.historyrecyclerview, 0), R.id.load);
        // follow also asserts that the started screen is LoadUrlActivity, and the extra is the
        // stored link.
        assertEquals(link, follow(screen, LoadUrlActivity.class).getIntent().getStringExtra("link"));
    }

    @Test
    public void clearEmptiesHistory() throws Exception {
        HistoryActivity screen = history();
        screen.findViewById(R.id.clear).performClick();
        // Clear reloads the list from the emptied table, so no rows remain.
        assertEquals(0, rows(screen, R.id.historyrecyclerview));
    }
}
