package com.daltazo.mydictionaryfree;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

// класс предназначен для различных общих функций, используемых разными фрагментами

public abstract class GeneralFragment extends Fragment implements View.OnClickListener {

    /**
     * Subclasses must assign adapterFolders, userFolders and dbHelper before calling the methods
     * below, which dereference the last two without checks.
     */
    ArrayAdapter<String> adapterFolders; // адаптер для ListView
    ArrayList<String> userFolders;
    DBHelper dbHelper;

    // метод считывает названия всех папок из БД и заносит их в список userFolders
    public void showFoldersFromDB() {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor c = db.query("folders", null, null, null, null, null, null);

        // The list is cleared before reading, so an empty table leaves it empty rather than
        // holding stale names.
        userFolders.clear();
        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (c.moveToFirst()) {

            // определяем номера столбцов по имени в выборке
            int nameFolder = c.getColumnIndex("nameFolder");

            do {
                // получаем значения по номерам столбцов и добавляем в список
                userFolders.add(c.getString(nameFolder));

                // переход на следующую строку
                // а если следующей нет (текущая - последняя), то false - выходим из цикла
            } while (c.moveToNext());
        }

        c.close();

    }

    /**
     * Returns the nameWordLang value of the folder with this _id, or an empty string when no row
     * matches.
     */
    public String getLocalFoldersFromDB(int idFolder){

        System.out.println("функция getLocalFoldersFromDB, idFolder = " + idFolder);

        String localeWord = "";

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The id is passed as a bound argument, so it is converted to text and not spliced into
        // the SQL.
        Cursor c = db.query("folders", null, "_id = ?", new String[] {Integer.toString(idFolder)}, null, null, null);

        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false

        if (c.moveToFirst()) {

            // определяем номера столбцов по имени в выборке
            int indexWordLocale = c.getColumnIndex("nameWordLang");

            // получаем значения по номерам столбцов и пишем все в вывод
            localeWord = c.getString(indexWordLocale);
            System.out.println("читаем список локаль слов = " + localeWord);

        }

        c.close();

        return localeWord;

    }

    // Each view opens its own helper in onViewCreated, so it is closed with the view.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dbHelper.close();
    }



}
