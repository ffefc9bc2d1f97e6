/*
 * The entry screen: the go control sends the typed link to LoadUrlActivity, three controls open
 * BookmarkActivity, HistoryActivity and TextFileActivity, and a list shows the bookmarks that
 * getBookMarksMain returns. The list gets its adapter in onResume rather than onCreate. onResume
 * runs after onCreate on first launch and again on every return from another screen, so changes
 * stored there show up without any callback between the screens.
 */
package com.lorsatix.webtotextconverter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.webtotextconverter.adapter.BookmarkAdapter;
import com.lorsatix.webtotextconverter.database.DatabaseAccess;
import com.lorsatix.webtotextconverter.modelclass.model;

import java.util.ArrayList;

/**
 * The launcher: a link field with a go control, the pinned bookmarks, and the ways to the
 * bookmarks, history and saved text screens.
 */
public class MainScreenActivity extends AppCompatActivity {
    RecyclerView bookmarkrecyclerview;
    BookmarkAdapter bookmarkAdapter;
    ArrayList<model> bookmarklist = new ArrayList<>();
    EditText url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainscreenactivity);

        url = findViewById(R.id.url);
        Button go = findViewById(R.id.go);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so a link of only spaces is refused; otherwise the text is passed on as
                // typed, with no scheme added.
                String link = url.getText().toString().trim();
                if (link.isEmpty()) {
                    Toast.makeText(MainScreenActivity.this, "Enter a link", Toast.LENGTH_SHORT).show();
                } else {
                    loadBookmark(link);
                }
            }
        });

        findViewById(R.id.bookmarks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainScreenActivity.this, BookmarkActivity.class));
            }
        });
        findViewById(R.id.history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainScreenActivity.this, HistoryActivity.class));
            }
        });
        findViewById(R.id.files).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainScreenActivity.this, TextFileActivity.class));
            }
        });

        bookmarkrecyclerview = findViewById(R.id.bookmarkrecyclerview);
        // No adapter yet; onResume attaches one before the screen is first shown.
        bookmarkrecyclerview.setLayoutManager(new LinearLayoutManager(MainScreenActivity.this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Reloads the pinned bookmarks each time the screen shows, so pins and edits made on the
     * other screens appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        bookmarklist = databaseAccess.getBookMarksMain();
        databaseAccess.close();
        bookmarkAdapter = new BookmarkAdapter(MainScreenActivity.this, bookmarklist);
        bookmarkrecyclerview.setAdapter(bookmarkAdapter);
    }

    /**
     * The extra key "link" must match the one LoadUrlActivity reads; the link is neither checked
     * nor completed here.
     */
    public void loadBookmark(String link) {
        Intent intent = new Intent(this, LoadUrlActivity.class);
        intent.putExtra("link", link);
        startActivity(intent);
    }
}
