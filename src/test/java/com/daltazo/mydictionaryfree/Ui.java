/*
 * Test helpers that write to and read from the app's own database through DBHelper, build
 * MainActivity on a given tab, and tap views and dialogs. Each tap is followed by draining the
 * main looper, so dialogs, toasts and list updates posted by listeners exist before the test reads
 * them.
 */
package com.daltazo.mydictionaryfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: folders and cards stored as the screens store them, the main screen's taps that
 * open the other screens, and the dialogs' views.
 */
final class Ui {

    /** A folder with a word language and its cards, given as word, translation, word, … */
    static void folder(String name, String wordLang, String... wordsAndTranslations) {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues folder = new ContentValues();
        folder.put("nameFolder", name);
        folder.put("nameWordLang", wordLang);
        // insert returns the new row id, for example 1 for the first folder.
        long id = db.insert("folders", null, folder);
        // The varargs are read in pairs; an odd count throws on the missing translation.
        for (int i = 0; i < wordsAndTranslations.length; i += 2) {
            ContentValues card = new ContentValues();
            // Cards point at their folder by its row id minus one, so cards of the first folder
            // get _idFolder 0.
            card.put("_idFolder", id - 1);
            card.put("word", wordsAndTranslations[i]);
            card.put("trans", wordsAndTranslations[i + 1]);
            db.insert("cards", null, card);
        }
        db.close();
    }

    /** The rows that the query reads, each with its columns joined by " - ". */
    static List<String> rows(String sql, String... args) {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        Cursor c = db.rawQuery(sql, args);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            String row = c.getString(0);
            // Columns after the first are appended with " - ", giving for example "1 - Verbs - de
            // - en"; a null column appears as "null".
            for (int i = 1; i < c.getColumnCount(); i++) row += " - " + c.getString(i);
            rows.add(row);
        }
        c.close();
        db.close();
        return rows;
    }

    static MainActivity main(int index) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", index)).setup().get();
    }

    /** Taps a folder in a list of the main screen and starts the screen that the tap asks for. */
    static <T extends Activity> T openFromMain(Class<T> type, int index, int listId, int position) {
        MainActivity main = main(index);
        ListView list = main.findViewById(listId);
        // Both the position and the id passed are the list position; no row view is given.
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Checks that the tap started the expected screen before building it from that same
        // intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        // Idles after the tap so that what the click listener posts has run.
        idle();
    }

    static AlertDialog latestDialog() {
        // After a nested dialog opens, this returns the inner one, so callers keep their own
        // reference to the outer dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void clickButton(AlertDialog dialog, int which) {
        click(dialog.getButton(which));
    }

    static void choose(AlertDialog dialog, int position) {
        // For dialogs that show a list of items, this taps the row at the given position.
        dialog.getListView().performItemClick(null, position, position);
        idle();
    }

    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Sets the text directly, without key events.
     */
    static void type(AlertDialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }
}
