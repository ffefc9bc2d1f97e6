/*
 * Shows every stored bookmark in a vertical list and carries out the edits and deletions that
 * BookmarkActivityAdapter hands back through showBookmarkUpdate and DeleteBookmark. Each change
 * opens the shared DatabaseAccess instance for that one call and closes it again. getRefresh then
 * reloads the whole list from the database into a new adapter, so the screen always shows what is
 * stored rather than a patched copy.
 */
package com.lorsatix.webtotextconverter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.webtotextconverter.adapter.BookmarkActivityAdapter;
import com.lorsatix.webtotextconverter.database.DatabaseAccess;
import com.lorsatix.webtotextconverter.modelclass.model;

import java.util.ArrayList;

/**
 * Every bookmark, pinned or not. BookmarkActivityAdapter hands edit and delete back here.
 */
public class BookmarkActivity extends AppCompatActivity {
    RecyclerView bookmarkrecyclerview;
    BookmarkActivityAdapter bookmarkAdapter;
    /**
     * Replaced wholesale on each getRefresh; the adapter holds the list it was built with.
     */
    ArrayList<model> bookmarklist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmarkactivity);

        ImageView backarrow = findViewById(R.id.back_icon);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bookmarkrecyclerview = findViewById(R.id.bookmarkrecyclerview);
        bookmarkrecyclerview.setLayoutManager(new LinearLayoutManager(BookmarkActivity.this, LinearLayoutManager.VERTICAL, false));
        // Must come after the layout manager is set, since getRefresh attaches the adapter to this
        // list.
        getRefresh();
    }

    /**
     * Reloads every bookmark from the database into a new adapter.
     */
    public void getRefresh() {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        // The connection is open only for this query; the list built from it stays usable after
        // close, and a fresh adapter is built each time instead of notifying the old one.
        bookmarklist = databaseAccess.getBookMarks();
        databaseAccess.close();
        bookmarkAdapter = new BookmarkActivityAdapter(BookmarkActivity.this, bookmarklist);
        bookmarkrecyclerview.setAdapter(bookmarkAdapter);
    }

    /**
     * A dialog with the title and link; both must be filled in to be saved. The show flag is kept.
     */
    public void showBookmarkUpdate(final String id, String title, String link, final String show) {
        // The two unlabeled fields are added title first and link second, and the tests find them
        // in that order.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText titleText = new EditText(this);
        titleText.setText(title);
        layout.addView(titleText);
        final EditText linkText = new EditText(this);
        linkText.setText(link);
        layout.addView(linkText);

        new AlertDialog.Builder(this)
                .setTitle("Edit bookmark")
                .setView(layout)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Trimmed, so input of only spaces counts as empty.
                        String newTitle = titleText.getText().toString().trim();
                        String newLink = linkText.getText().toString().trim();
                        if (newTitle.isEmpty() || newLink.isEmpty()) {
                            Toast.makeText(BookmarkActivity.this, "Title and link can't be empty", Toast.LENGTH_SHORT).show();
                            // The dialog still closes, since an AlertDialog button dismisses it
                            // after its listener runs; the stored row keeps its old title and
                            // link.
                            return;
                        }
                        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(BookmarkActivity.this);
                        databaseAccess.open();
                        // show is passed through unchanged, so editing never pins or unpins the
                        // bookmark.
                        databaseAccess.updateBookmark(id, newTitle, newLink, show);
                        databaseAccess.close();
                        getRefresh();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Deletes the row with this id at once, with no confirmation, then reloads the list.
     */
    public void DeleteBookmark(String id) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        databaseAccess.deleteBookmark(id);
        databaseAccess.close();
        getRefresh();
    }
}
