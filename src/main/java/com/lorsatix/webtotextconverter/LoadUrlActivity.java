/*
 * Fetches the web page named by the "link" extra on a background thread, parses it with Jsoup and
 * shows its title and body text. Only after showPage runs is the page written to history and are
 * the bookmark and save controls enabled, so both act on a title that came from the page. saveText
 * writes the shown text into a folder named after the link's host, where TextFileActivity reads. A
 * failed fetch leaves the screen with just the link and a toast.
 */
package com.lorsatix.webtotextconverter;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsatix.webtotextconverter.database.DatabaseAccess;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Loads the page of the "link" extra as text. Once it is shown, it is recorded in the history and
 * can be bookmarked or saved under WebtoText/<host of the link>/.
 */
public class LoadUrlActivity extends AppCompatActivity {
    /**
     * Title of the loaded page; null until showPage runs.
     */
    String title_;
    /**
     * The link exactly as passed in the intent, used for the fetch, the history row, the bookmark
     * and the folder name.
     */
    String link_;
    TextView title;
    TextView link;
    TextView txt;
    Button bookmark;
    Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadurlactivity);

        link_ = getIntent().getStringExtra("link");
        title = findViewById(R.id.title);
        link = findViewById(R.id.link);
        txt = findViewById(R.id.txt);
        link.setText(link_);

        ImageView backarrow = findViewById(R.id.back_icon);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both stay disabled in the layout until the page is shown.
        bookmark = findViewById(R.id.bookmark);
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatabaseAccess databaseAccess = DatabaseAccess.getInstance(LoadUrlActivity.this);
                databaseAccess.open();
                // Every tap inserts a new row, so tapping twice stores the same page twice.
                databaseAccess.insertBookmark(title_, link_);
                databaseAccess.close();
                Toast.makeText(LoadUrlActivity.this, "Bookmarked", Toast.LENGTH_SHORT).show();
            }
        });
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveText();
            }
        });

        // The network may not be used on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fetches and parses in one blocking call; any exception, from a bad link to
                    // an unreachable host, lands in the catch below.
                    final Document document = Jsoup.connect(link_).get();
                    // Views may only be touched on the main thread, so the result is posted back
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // body().text() gives the body's text with the markup stripped; the
                            // test page yields "The body of the page.".
                            showPage(document.title(), document.body().text());
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoadUrlActivity.this, "Can't load " + link_, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    void showPage(String pageTitle, String pageText) {
        // Set before the controls are enabled, so bookmark and save never see a null title.
        title_ = pageTitle;
        title.setText(pageTitle);
        txt.setText(pageText);
        bookmark.setEnabled(true);
        save.setEnabled(true);

        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        // Recorded only on a successful load; a link that fails leaves no history entry.
        databaseAccess.insertHistory(title_, link_);
        databaseAccess.close();
    }

    /**
     * Writes the shown text to WebtoText/<host>/<title>.txt in the shared storage, which is where
     * TextFileActivity looks. A '/' can't stand in a file name, so it becomes '_'.
     */
    void saveText() {
        File folder = new File(Environment.getExternalStorageDirectory() + "/WebtoText/" + Uri.parse(link_).getHost());
        folder.mkdirs();
        // A title "News/Today" gives the file News_Today.txt; an existing file of that name is
        // overwritten.
        File file = new File(folder, title_.replace('/', '_') + ".txt");
        try {
            FileWriter writer = new FileWriter(file);
            // Writes the text as it stands on screen; the page is not fetched again.
            writer.write(txt.getText().toString());
            writer.close();
            Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Can't save " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    }
}
