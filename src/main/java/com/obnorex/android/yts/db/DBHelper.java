/*
 * Keeps two SQLite tables: favourite upcoming movies, keyed by IMDb code text, and releases, keyed
 * by an integer id with an IMDb code beside it. Each insert first looks the key up and writes only
 * when no row exists. The get methods return open cursors that the caller must close, and the
 * getAll methods copy a whole table into a HashMap. Raising the schema version makes onUpgrade
 * drop and recreate both tables, discarding their rows.
 */
package com.obnorex.android.yts.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper {


    public static final String DATABASE_NAME = "skdevelopers.android.yts.db";
    public static final String TABLE_NAME_YTS_MYFAV_UPCOMING = "yts_my_fav_upcoming";
    public static final String YTS_MYFAV_UPCOMING_MOVIE_IMDB_CODE = "imdb_code";

    public static final String TABLE_NAME_YTS_RELEASES = "yts_releases";
    public static final String YTS_RELEASES_MOVIE_ID = "id";
    public static final String YTS_RELEASES_MOVIE_IMDB_CODE = "imdb_code";

    /**
     * Schema version 1; a higher number here triggers onUpgrade and wipes both tables.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // imdb_code is the primary key, so a code can appear only once.
        db.execSQL("create table " + TABLE_NAME_YTS_MYFAV_UPCOMING + "(" + YTS_MYFAV_UPCOMING_MOVIE_IMDB_CODE + " text primary key)");
        db.execSQL("create table " + TABLE_NAME_YTS_RELEASES + "(" + YTS_RELEASES_MOVIE_ID + " integer primary key, " + YTS_RELEASES_MOVIE_IMDB_CODE + " text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored rows are not migrated; both tables are emptied before onCreate rebuilds them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_YTS_MYFAV_UPCOMING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_YTS_RELEASES);
        onCreate(db);
    }

    /**
     * Looks the id up first and inserts only when the cursor has no row. A true result means the
     * insert ran without throwing; the row id returned by db.insert is not checked.
     */
    public boolean insertYtsRealease(String id, String imdb_code) {
        boolean inserted = false;

        Cursor result = getDataFromYtsRelease(id);
        if (!(result != null & result.moveToNext())) {
            // The lookup cursor is closed before the write so that it is not left open on either
            // branch.
            result.close();
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                // id arrives as a String; SQLite stores integer-looking text as an integer in the
                // integer primary key column.
                contentValues.put(YTS_RELEASES_MOVIE_ID, id);
                contentValues.put(YTS_RELEASES_MOVIE_IMDB_CODE, imdb_code);
                db.insert(TABLE_NAME_YTS_RELEASES, null, contentValues);
                inserted = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            result.close();
        }

        return inserted;
    }


    /**
     * Same check-then-insert pattern as insertYtsRealease, keyed on the IMDb code. A code already
     * present returns false without writing.
     */
    public boolean insertMyFavUpcoming(String imdb_code) {
        boolean inserted = false;

        Cursor result = getDataFromMyFavUpcoming(imdb_code);
        if (!(result != null & result.moveToNext())) {
            result.close();
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(YTS_MYFAV_UPCOMING_MOVIE_IMDB_CODE, imdb_code);
                db.insert(TABLE_NAME_YTS_MYFAV_UPCOMING, null, contentValues);
                inserted = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            result.close();
        }

        return inserted;
    }

    /**
     * The code is bound through the ? placeholder. The returned cursor stays open until the caller
     * closes it.
     */
    public Cursor getDataFromMyFavUpcoming(String imdb_code) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_NAME_YTS_MYFAV_UPCOMING + " where " + YTS_MYFAV_UPCOMING_MOVIE_IMDB_CODE + "=?", new String[]{imdb_code});
    }

    public Cursor getDataFromYtsRelease(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_NAME_YTS_RELEASES + " where " + YTS_RELEASES_MOVIE_ID + "=?", new String[]{id});
    }

    /**
     * queryNumEntries returns a long; the cast to int keeps counts up to Integer.MAX_VALUE intact.
     */
    public int numberOfRowsMyFavUpComings() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME_YTS_MYFAV_UPCOMING);
    }

    public int numberOfRowsYtsRelease() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME_YTS_RELEASES);
    }

    /**
     * Writes the matched code back to itself, so the row's content stays the same. Returns true
     * whether or not any row matched.
     */
    public boolean updateMyFavUpComings(String imdb_code) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(YTS_MYFAV_UPCOMING_MOVIE_IMDB_CODE, imdb_code);
        db.update(TABLE_NAME_YTS_MYFAV_UPCOMING, contentValues, YTS_MYFAV_UPCOMING_MOVIE_IMDB_CODE + " = ? ", new String[]{imdb_code});
        return true;
    }

    /**
     * Rewrites imdb_code, and id to its own value, for the row with this id. Returns true even
     * when no row matched.
     */
    public boolean updateYtsRelease(String id, String imdb_code) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(YTS_RELEASES_MOVIE_ID, id);
        contentValues.put(YTS_RELEASES_MOVIE_IMDB_CODE, imdb_code);
        db.update(TABLE_NAME_YTS_RELEASES, contentValues, YTS_RELEASES_MOVIE_ID + " = ? ", new String[]{id});
        return true;
    }

    /**
     * Returns the number of rows removed, 0 when the code was absent, boxed to Integer.
     */
    public Integer deleteFromMyFavUpComings(String imdb_code) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME_YTS_MYFAV_UPCOMING,
                YTS_MYFAV_UPCOMING_MOVIE_IMDB_CODE + " = ? ",
                new String[]{imdb_code});
    }

    public Integer deleteFromYtsRelease(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME_YTS_RELEASES,
                YTS_RELEASES_MOVIE_ID + " = ? ",
                new String[]{id});
    }

    /**
     * Only the keys carry data: each favourite code maps to null, so callers test membership with
     * containsKey. On an empty table, moveToFirst leaves the cursor after the last row and the
     * loop is skipped.
     */
    public HashMap<String, String> getAllFromMyFavUpComings() {
        HashMap<String, String> hashMap = new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME_YTS_MYFAV_UPCOMING, null);
        res.moveToFirst();
        while (!res.isAfterLast()) {
            hashMap.put(res.getString(res.getColumnIndex(YTS_MYFAV_UPCOMING_MOVIE_IMDB_CODE)), null);
            res.moveToNext();
        }
        res.close();
        return hashMap;
    }

    public HashMap<String, String> getAllFromYtsRelease() {
        HashMap<String, String> hashMap = new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME_YTS_RELEASES, null);
        res.moveToFirst();
        while (!res.isAfterLast()) {
            // Maps id text to its IMDb code. For example, a row with id 42 becomes the key "42",
            // whose value is the stored code.
            hashMap.put(res.getString(res.getColumnIndex(YTS_RELEASES_MOVIE_ID)), res.getString(res.getColumnIndex(YTS_RELEASES_MOVIE_IMDB_CODE)));
            res.moveToNext();
        }
        res.close();
        return hashMap;
    }
}
