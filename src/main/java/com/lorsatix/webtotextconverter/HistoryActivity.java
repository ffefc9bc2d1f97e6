/*
 * Shows the stored history of loaded pages and removes entries, either one at a time through
 * DeleteHistory, which HistoryActivityAdapter calls, or all at once through the clear control.
 * Both paths open the shared DatabaseAccess just for the change and close it, and then Refresh
 * rebuilds the list and its adapter from the database.
 */
package com.lorsatix.webtotextconverter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.webtotextconverter.adapter.HistoryActivityAdapter;
import com.lorsatix.webtotextconverter.database.DatabaseAccess;
import com.lorsatix.webtotextconverter.modelclass.historymodel;

import java.util.ArrayList;

/**
 * Every page loaded so far. HistoryActivityAdapter hands delete back here.
 */
public class HistoryActivity extends AppCompatActivity {
    RecyclerView historyrecyclerview;
    HistoryActivityAdapter historyAdapter;
    ArrayList<historymodel> historylist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historyactivity);

        ImageView backarrow = findViewById(R.id.back_icon);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatabaseAccess databaseAccess = DatabaseAccess.getInstance(HistoryActivity.this);
                databaseAccess.open();
                databaseAccess.DeleteAllHistory();
                databaseAccess.close();
                // The list is reloaded rather than cleared in place, so it shows whatever the
                // table now holds.
                Refresh();
            }
        });

        historyrecyclerview = findViewById(R.id.historyrecyclerview);
        historyrecyclerview.setLayoutManager(new LinearLayoutManager(HistoryActivity.this, LinearLayoutManager.VERTICAL, false));
        // Must follow the layout manager setup, since Refresh attaches the adapter to this list.
        Refresh();
    }

    /**
     * Reloads the history from the database into a new adapter.
     */
    public void Refresh() {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        // A new list each time; a new adapter is attached below instead of notifying the old one.
        historylist = databaseAccess.getHistory();
        databaseAccess.close();
        historyAdapter = new HistoryActivityAdapter(HistoryActivity.this, historylist);
        historyrecyclerview.setAdapter(historyAdapter);
    }

    /**
     * Takes the entry's id as a String, removes that row, and reloads so the row disappears from
     * the screen.
     */
    public void DeleteHistory(String id) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        databaseAccess.DeleteHistory(id);
        databaseAccess.close();
        Refresh();
    }
}
