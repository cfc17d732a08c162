/*
 * Opens the SQLite database "myDictionary" and creates its two tables: folders (name and two
 * language columns) and cards (folder reference, word, translation, image). Other classes use the
 * constants here as table and column names.
 */
package com.daltazo.mydictionaryfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "myDictionary";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops both tables along
     * with their data.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_CARDS = "cards";
    public static final String TABLE_FOLDERS = "folders";

    public static final String KEY_ID = "_id";
    public static final String KEY_NAME_FOLDER = "nameFolder";
    public static final String KEY_WORD_LANG = "nameWordLang";
    public static final String KEY_TRANS_LANG = "nameTransLang";

    /**
     * Declared as text, so queries pass the folder number as a string, as CheckCards does with
     * "_idFolder = ?".
     */
    public static final String KEY_ID_FOLDER = "_idFolder";
    public static final String KEY_WORD = "word";
    public static final String KEY_TRANSLATE = "trans";
    public static final String KEY_IMG = "img";

    public DBHelper(Context context) {
        // конструктор суперкласса
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // создаем таблицу с полями
        db.execSQL("create table " + TABLE_FOLDERS + "(" + KEY_ID + " integer primary key," +
                KEY_NAME_FOLDER + " text," + KEY_WORD_LANG + " text," + KEY_TRANS_LANG + " text" +")");

        // Each card row stores its folder in _idFolder beside the word, the translation and an
        // image column.
        db.execSQL("create table " + TABLE_CARDS + "(" + KEY_ID + " integer primary key," +
                KEY_ID_FOLDER + " text," + KEY_WORD + " text," + KEY_TRANSLATE + " text," + KEY_IMG + " text" +")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate recreates them.
        db.execSQL("drop table if exists "+ TABLE_CARDS);
        db.execSQL("drop table if exists "+ TABLE_FOLDERS);
        onCreate(db);
    }
}
