/*
 * Reads and writes a bookmarks table and a history table in one SQLite database, opened through
 * DatabaseOpenHelper. A single instance is shared: the first getInstance creates it, and open()
 * must run before any query or write, because every method uses the database field it sets. Rows
 * are read by column position, assumed to be id, title, link and, for bookmarks, a show flag. New
 * bookmarks get show "0", and getBookMarksMain returns only those with that flag.
 */
package com.lorsatix.webtotextconverter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lorsatix.webtotextconverter.modelclass.historymodel;
import com.lorsatix.webtotextconverter.modelclass.model;

import java.util.ArrayList;

public class DatabaseAccess {
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    /**
     * Only the Context from the first getInstance call is used; later calls return the same object
     * whatever context they pass.
     */
    private static DatabaseAccess instance;

    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    public void open() {
        this.database = this.openHelper.getWritableDatabase();
    }

    public void close() {
        // The null check lets close() run safely even if open() was never called.
        if (database != null) {
            this.database.close();
        }
    }

    ///  Bookmarks whose show flag is "0"
    public ArrayList<model> getBookMarksMain() {
        ArrayList<model> data = new ArrayList<>();
        // SELECT * is read by index below, so column order must stay id, title, link, show.
        Cursor cursor = database.rawQuery("SELECT * FROM bookmarks WHERE show='" + "0" + "'", null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String id = cursor.getString(0);
            String title = cursor.getString(1);
            String link = cursor.getString(2);
            String show = cursor.getString(3);
            data.add(new model(id, title, link, show));
            cursor.moveToNext();
        }
        cursor.close();
        return data;
    }

    public ArrayList<model> getBookMarks() {
        ArrayList<model> data = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM bookmarks", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String id = cursor.getString(0);
            String title = cursor.getString(1);
            String link = cursor.getString(2);
            String show = cursor.getString(3);
            data.add(new model(id, title, link, show));
            cursor.moveToNext();
        }
        cursor.close();
        return data;
    }

    public void insertBookmark(String title, String link) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", title);
        contentValues.put("link", link);
        // Each new bookmark starts with show "0", so it appears in getBookMarksMain.
        contentValues.put("show", "0");
        database.insert("bookmarks", null, contentValues);
        Log.e("data", "insertBookmark: " + contentValues);
    }

    ///  Inserts only if no history entry with this title exists yet
    public void insertHistory(String title, String link) {
        // The title is bound as a parameter and must match exactly: adding "News" a second time,
        // even with a new link, adds no row.
        Cursor cursor = database.rawQuery("SELECT * FROM history WHERE title=?", new String[]{String.valueOf(title)});
        cursor.moveToFirst();
        // Right after moveToFirst, isAfterLast is true only when no row matched.
        if (cursor.isAfterLast()){
            ContentValues contentValues = new ContentValues();
            contentValues.put("title", title);
            contentValues.put("link", link);
            database.insert("history", null, contentValues);
            Log.e("data", "insertHistory: " + contentValues);
        }
        cursor.close();
    }

    public ArrayList<historymodel> getHistory() {
        ArrayList<historymodel> data = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM history", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String id = cursor.getString(0);
            String title = cursor.getString(1);
            String link = cursor.getString(2);
            data.add(new historymodel(id, title, link));
            cursor.moveToNext();
        }
        cursor.close();
        return data;
    }

    /**
     * Changes only the show flag and leaves title and link as they are.
     */
    public void updateBookmark(String id, String show) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("show", show);
        database.update("bookmarks", contentValues, "id=?", new String[]{id});
        Log.e("data", "updateBookmark: " + contentValues);
    }

    public void updateBookmark(String id, String title, String link, String show) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", title);
        contentValues.put("link", link);
        contentValues.put("show", show);
        database.update("bookmarks", contentValues, "id=?", new String[]{id});
        Log.e("data", "updateBookmark: " + contentValues);
    }

    public boolean deleteBookmark(String id) {
        // Returns true when at least one row had this id.
        return database.delete("bookmarks", "id=?", new String[]{id}) > 0;
    }

    public int DeleteAllHistory() {
        // A null where clause deletes every history row, and the return value is the number of
        // rows removed.
        return database.delete("history", null, null);
    }

    public boolean DeleteHistory(String id) {
        return database.delete("history", "id=?", new String[]{id}) > 0;
    }

}
