package com.obvirix.app.ui.widget.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.Cursor;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The "city" database: the recentcity table, and the city table (name, pinyin) that
 * prepareDatabase fills from the bundled assets/city_pinyin.txt ("名称 拼音" per line).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String CITY_ASSET = "city_pinyin.txt";

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "city";

    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("info", "create table");

        // onCreate runs only when the database file does not exist yet. Since onUpgrade is empty,
        // raising DATABASE_VERSION leaves existing tables unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS recentcity (id integer primary key autoincrement, name varchar(40), date INTEGER)");
    }

    /**
     * Creates the city table and, while it is empty, loads every city of the bundled list into
     * it, so that "select * from city" gives id, name, pinyin.
     */
    public void prepareDatabase() throws IOException {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS city (id integer primary key autoincrement, name varchar(40), pinyin varchar(80))");
        Cursor cursor = db.rawQuery("select count(*) from city", null);
        long count = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        if (count > 0) {
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(CITY_ASSET), "UTF-8"));
        db.beginTransaction();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (line.startsWith("#") || parts.length < 2) {
                    continue;
                }
                db.execSQL("insert into city(name, pinyin) values(?, ?)", new Object[] { parts[0], parts[1] });
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            reader.close();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
