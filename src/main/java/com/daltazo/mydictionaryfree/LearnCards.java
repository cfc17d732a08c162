/*
 * Runs a timed flashcard session for one folder of the user's dictionary. onCreate takes the
 * folder code from the launching intent, loads that folder's word and translation pairs from the
 * cards table and recolours the screen for the night theme. If the folder has cards, it asks which
 * display mode to use. On Start, showWords shuffles the cards and starts one background thread
 * that moves the shared step counter iStepDebut forward once per interval and posts each display
 * step to the UI thread. After the last step the thread posts a final dialog that either goes back
 * to MainActivity or opens CheckCards for the same folder.
 */
package com.daltazo.mydictionaryfree;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

// класс для интерфейса режима автоматического показа слов, их перевода и элементов для управления

public class LearnCards extends AppCompatActivity {

    /**
     * Tag for every Log.d call in this class.
     */
    public static String TAG = "myLog";
    DBHelper dbHelper;
    TextView word, trans;
    LinearLayout learnMainLayout;
    /**
     * Only the size of this set is read: it is sent to CheckCards as the "length" extra.
     */
    HashSet<Integer> foldersNumber = new HashSet<>(); // для хранения кодов папок

    /**
     * Initialised in onCreate before any speak call, fed through speak, and shut down in
     * onDestroy.
     */
    TTSManager ttsManager = new TTSManager();

    /**
     * Each inner list is one card, with the word at index 0 and the translation at index 1.
     * getCardsFromDB fills it and showWords shuffles it before display.
     */
    ArrayList<ArrayList<String>> userCards = new ArrayList<>(); // лист для чтения записей
    /**
     * Pause between display steps. Modes 0, 3 and 4 use one step per card, so each card shows for
     * 1800 ms. Modes 1 and 2 use two steps per card, so each card takes 3600 ms.
     */
    int milliseconds = 1800; // время для каждого оборота
    /**
     * Read by the background display threads as their stop condition; set on Back, on declining
     * the check and on destroy.
     */
    volatile Boolean isUserExtit = false; // переменная для выхода из режима
    /**
     * Holds the index of the chosen dialog item, 0 to 4. It stays 0 if Start is pressed without
     * choosing an item.
     */
    int code = 0; // кода выбора вариата режима
    /**
     * Starts at 0. Only the display thread moves it forward, one step per loop pass.
     */
    public int iStepDebut; // текущий шаг показа
    /**
     * Comes from the "folder" extra, or 0 if the extra is absent. It filters the cards query and
     * is passed on to CheckCards.
     */
    int codeFolder = 0; // код папки, с которой работаем
    private InterstitialAd interstitial;

    /**
     * The API level guard is needed because changeTheme calls setStatusBarColor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_cards);

        getSupportActionBar().hide(); // скрываем ActionBar

        // The speech engine is initialised here, before the settings dialog can lead to any speak
        // call.
        ttsManager.init(this);

        word = (TextView)findViewById(R.id.word);
        trans = (TextView)findViewById(R.id.trans);

        learnMainLayout = (LinearLayout) findViewById(R.id.learnMainLayout);

        Intent intent = getIntent();
        // Must be read before getCardsFromDB, which uses it to select the cards.
        codeFolder = intent.getIntExtra("folder", 0);

        // The helper must exist before getCardsFromDB opens the database.
        dbHelper = new DBHelper(this);

        getCardsFromDB(); // получаем данные из БД
        // Runs after the views are found, because it recolours learnMainLayout, word and trans.
        changeTheme();

        // The mode dialog appears only when the folder has at least one card.
        if (userCards.size() > 0)
        showLearnSettingsDialog();
        else {

            // For an empty folder, only a centred toast is shown and the activity stays open with
            // no cards displayed.
            Toast toast = Toast.makeText(this, getResources().getString(R.string.noWords), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }

    }

    public void showAd(){

    }

    /**
     * Every spoken word in this class goes through here to the TTS manager's queue.
     */
    public void speak(String text){ // метод озвучивает переданный текст

        ttsManager.initQueue(text);

    }

    public void ttsStop(){

    }

    /**
     * Reads the cards of folder codeFolder into userCards, each row becoming a two-element list.
     * The list is cleared first, so calling this again does not duplicate cards. An empty result
     * leaves the list empty.
     */
    public void getCardsFromDB(){

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        userCards.clear();

        Cursor c = db.query("cards", null, "_idFolder = ?", new String[] {Integer.toString(codeFolder)}, null , null, null);

        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (c.moveToFirst()) {

            // определяем номера столбцов по имени в выборке
            int indexWord = c.getColumnIndex("word");
            // Column indexes are looked up once, before the loop, and reused for every row.
            int indexTranslate = c.getColumnIndex("trans");

            do {
                // получаем значения по номерам столбцов и добавляем карточку в список
                ArrayList<String> currentCard = new ArrayList<>();
                currentCard.add(c.getString(indexWord));
                currentCard.add(c.getString(indexTranslate));

                userCards.add(currentCard);
                // переход на следующую строку
                // а если следующей нет (текущая - последняя), то false - выходим из цикла
            } while (c.moveToNext());
        }

        c.close();
        // Writes the whole card list to standard output.
        System.out.println(userCards);

    }

    /**
     * Index 0 is spoken and shown in word, and index 1 is shown in trans. Any element that is
     * missing leaves its view set to "". For example, a one-element list clears trans.
     */
    public void showWordAndTrans(ArrayList<String> currentList){ // показываем слово и перевод

        String wordText = "";
        String transText = "";

        for (int j = 0; j < currentList.size(); j++){

            if (j == 0){
                speak(currentList.get(j));
                wordText = currentList.get(j);
            }
            else if (j == 1){
                transText = currentList.get(j);
            }

        }

        word.setText(wordText);
        trans.setText(transText);

    }

    /**
     * Sets and speaks only the word view; trans is not touched.
     */
    public void showWordOnly(ArrayList<String> currentList){ // показываем только слово

        String wordText = "";

        for (int j = 0; j < currentList.size(); j++){

            if (j == 0){
                wordText = currentList.get(j);
                speak(wordText);
            }
        }

        word.setText(wordText);

    }

    /**
     * The translation at index 1 is shown in the word view, not in trans, and it is not spoken.
     */
    public void showTransOnly(ArrayList<String> currentList){ // показываем только перевод

        String wordText = "";

        for (int j = 0; j < currentList.size(); j++){

            if (j == 1){
                wordText = currentList.get(j);
            }
        }

        word.setText(wordText);

    }

    public void showLearnSettingsDialog() { // метод формирует диалог с настройками режима

        try {
            // This pause runs on the calling thread. Called from onCreate, that is the UI thread,
            // so the UI is held for 300 ms.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Log.d(TAG, e.toString());
        }

        // The order of these items must match the code values that showWords tests. For example,
        // item 1 is mode 1, which shows the word first and then the translation.
        final CharSequence[] itemsSelectRadioButton = {getResources().getString(R.string.showWordTrans),
                getResources().getString(R.string.showWordFirstTransSecond),
                getResources().getString(R.string.showTransFirstWordSecond),
                getResources().getString(R.string.showWord),
                getResources().getString(R.string.showTrans)};

        // создаем построитель диалогового окна
        AlertDialog.Builder builder = new AlertDialog.Builder(LearnCards.this);

        builder.setCancelable(false); // чтобы нельзя было выключить кнопкой Назад и т.д.
        builder.setTitle(getResources().getString(R.string.selectOptions)); // заголовок

        // -1 means no item is preselected, so code keeps its previous value until the user taps
        // one.
        builder.setSingleChoiceItems(itemsSelectRadioButton, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // запоминаем выбранный вариант режима

                switch (item){
                    case 0:
                        code = 0;
                        break;
                    case 1:
                        code = 1;
                        break;
                    case 2:
                        code = 2;
                        break;
                    case 3:
                        code = 3;
                        break;
                    case 4:
                        code = 4;
                        break;
                }

            }
        });

// добавляем кнопку "Отмена"

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                        // Cancel leaves the session: it opens MainActivity with index 1 and then
                        // finishes this activity.
                        dialog.cancel();


                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("index", 1);
                    startActivity(intent);

                LearnCards.this.finish();

            }
        })

// добавляем кнопку "Начать"

                .setPositiveButton(getString(R.string.start), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // showWords is called from this click handler, so its initial pause also
                        // runs on the UI thread.
                        dialog.cancel();
                        showWords(code);

                    }
                });

        // создаем и отображаем AlertDialog
        builder.show();

    }


    public void showLearnFinalDialog() { // метод формирует диалог по окончанию режима

        // Posted by a display thread; after Back or destroy there is no dialog to show.
        if (isUserExtit) return;

        // Called on the UI thread through a Handler posted by the display thread once its last
        // step has run.
        AlertDialog.Builder builder = new AlertDialog.Builder(LearnCards.this);
        builder.setCancelable(false); // чтобы нельзя было выключить кнопкой Назад и т.д.

        String mass = getString(R.string.questionCheck);

        builder.setMessage(mass)
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Sets the flag first, so any final dialog that is still posted returns
                        // early.
                        isUserExtit = true;
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("index", 1);
                        startActivity(intent);
                        dialog.cancel();

                        ttsStop();
                        LearnCards.this.finish();

                    }
                })
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Opens the check mode for the same folder. Leaving this activity then
                        // sets the exit flag through onDestroy.
                        Intent intent = new Intent(getApplicationContext(), CheckCards.class);

                        intent.putExtra("folder", codeFolder);
                        intent.putExtra("length", foldersNumber.size());
                        startActivity(intent);
                        dialog.cancel();

                        ttsStop();
                        LearnCards.this.finish();

                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(R.string.wordsOver);
        alertDialog.show();

    }

    /**
     * Picks one of five display loops from code. Each loop runs on a new thread that shares
     * iStepDebut and isUserExtit with the activity. Each one updates the views only through
     * runOnUiThread.
     */
    public void showWords(int code) { // метод в зависимости от переданого кода в отдельном потоке показывает слова и их перевод

        try {
            // Blocks the calling thread (the UI thread here) for one second before the session
            // starts.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Log.d(TAG, e.toString());
        }

        // Shuffled before modes 1 and 2 flatten the list, so each word stays next to its own
        // translation.
        Collections.shuffle(userCards);

        if (code == 0){ // показываем слово вместе с переводом

            try {

                // Each pass captures the step, posts the display, sleeps, posts the final dialog
                // on the last step, then moves the step on. With 3 cards: steps 0, 1 and 2 are
                // shown; after step 2 sleeps, 2 + 1 == 3 posts the dialog; the step becomes 3 and
                // the loop ends.
                new Thread() {
                    @Override
                    public void run() {
                        while ((iStepDebut < userCards.size()) && (!isUserExtit)) {
                            try {

                                // A final copy is needed because the posted Runnable may run after
                                // iStepDebut has already been moved on.
                                final int ii = iStepDebut;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Log.d(TAG, "Мы в sleep i =" + ii);
                                        ArrayList<String> currentList = userCards.get(ii);
                                        showWordAndTrans(currentList);

                                    }
                                });

                                // If the sleep is interrupted, the exception is only printed and
                                // the step still advances.
                                sleep(milliseconds);

                                // Checked after the sleep, so the last card stays on screen for a
                                // full interval before the dialog appears.
                                if (iStepDebut + 1 == userCards.size()) { //  диалог с окончанием режима

                                    // Dialogs must be built on the main thread, so the call is
                                    // posted to the main looper.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLearnFinalDialog();

                                        }
                                    });

                                }

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            iStepDebut++;

                        }
                    }

                }.start();
            }
            catch (NullPointerException e){
                e.printStackTrace();
            }

        }
        else if (code == 1){

            // Flattens the cards into [w0, t0, w1, t1, ...]. getCardsFromDB adds exactly two
            // entries per card, so even indexes are words and odd indexes are translations.
            List<String> currentList = new ArrayList<>();

            for (int i = 0; i < userCards.size(); i++){

                List<String> stringList = userCards.get(i);

                for (int j = 0; j < stringList.size(); j++){
                    currentList.add(stringList.get(j));
                }

            }

            System.out.println(currentList);
            System.out.println("длина currentList = " + currentList.size());

            try {
                new Thread() {
                    @Override
                    public void run() {

                        // Steps run over the flattened list, so 3 cards take 6 steps, or 6 × 1800
                        // = 10800 ms.
                        while ((iStepDebut < currentList.size()) && (!isUserExtit)) {

                            try {

                                final int ii = iStepDebut;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Log.d(TAG, "Мы в sleep i =" + ii);

                                        // An even step clears the old translation and shows and
                                        // speaks the next word. The following odd step adds that
                                        // word's translation below it.
                                        if (ii % 2 == 0) {

                                            trans.setText("");
                                            word.setText(currentList.get(ii));
                                            speak(currentList.get(ii));

                                        } else
                                            trans.setText(currentList.get(ii));
                                    }
                                });

                                sleep(milliseconds);

                                // The flattened size is tested here, so the dialog follows the
                                // translation of the last card.
                                if (iStepDebut + 1 == currentList.size()) { //  диалог с окончанием режима

                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLearnFinalDialog();

                                        }
                                    });


                                }

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            iStepDebut++;

                        }
                    }

                }.start();

            }
            catch (NullPointerException e){
                e.printStackTrace();
            }

        }
        else if (code == 2){

            // Same flattened layout as mode 1: word at even indexes, translation at odd indexes.
            List<String> currentList = new ArrayList<>();

            for (int i = 0; i < userCards.size(); i++){

                List<String> stringList = userCards.get(i);

                for (int j = 0; j < stringList.size(); j++){
                    currentList.add(stringList.get(j));
                }

            }

            System.out.println(currentList);


            try {

                new Thread() {
                    @Override
                    public void run() {
                        while ((iStepDebut < currentList.size()) && (!isUserExtit)) {

                            try {

                                final int ii = iStepDebut;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Log.d(TAG, "Мы в sleep i =" + ii);

                                        // An even step clears the word and shows the translation
                                        // at ii + 1. The odd step then shows and speaks the word
                                        // at ii - 1. For example, ii = 0 shows t0, and ii = 1 adds
                                        // w0. ii + 1 stays in range because the flattened size is
                                        // even.
                                        if (ii % 2 == 0) {
                                            word.setText("");
                                            trans.setText(currentList.get(ii + 1));
                                        } else {
                                            word.setText(currentList.get(ii - 1));
                                            speak(currentList.get(ii - 1));
                                        }

                                        if (ii + 1 == currentList.size())
                                        Log.d(TAG, "вышли из Thread");

                                    }
                                });

                                sleep(milliseconds);

                                // As in mode 1, the end check uses the flattened size, not the
                                // number of cards.
                                if (iStepDebut + 1 == currentList.size()) { //  диалог с окончанием режима

                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLearnFinalDialog();

                                        }
                                    });


                                }

                            } catch (InterruptedException e) {
                                e.printStackTrace();


                            }

                            iStepDebut++;

                        }
                    }

                }.start();

            }
            catch (NullPointerException e){
                e.printStackTrace();
            }

        }
        else if (code == 3){ // показываем только выученный язык

            try {
                new Thread() {
                    @Override
                    public void run() {
                        // One step per card. Only the word is shown and spoken.
                        while ((iStepDebut < userCards.size()) && (!isUserExtit)) {
                            try {

                                final int ii = iStepDebut;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Log.d(TAG, "Мы в sleep i =" + ii);

                                        ArrayList<String> currentList = userCards.get(ii);
                                        showWordOnly(currentList);

                                        if (ii + 1 == currentList.size())
                                            Log.d(TAG, "вышли из Thread");

                                    }
                                });

                                sleep(milliseconds);

                                // The dialog is posted after the final card's interval, as in the
                                // other modes.
                                if (iStepDebut + 1 == userCards.size()) { //  диалог с окончанием режима

                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLearnFinalDialog();

                                        }
                                    });

                                }

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            iStepDebut++;

                        }
                    }

                }.start();
            }
            catch (NullPointerException e){
                e.printStackTrace();
            }

        }
        else if (code == 4){ // показываем только перевод

            try {
                new Thread() {
                    @Override
                    public void run() {
                        // One step per card, showing the translation alone in the word view.
                        while ((iStepDebut < userCards.size()) && (!isUserExtit)) {
                            try {

                                final int ii = iStepDebut;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Log.d(TAG, "Мы в sleep i =" + ii);

                                        ArrayList<String> currentList = userCards.get(ii);
                                        showTransOnly(currentList);

                                        if (ii + 1 == currentList.size())
                                            Log.d(TAG, "вышли из Thread");

                                    }
                                });

                                sleep(milliseconds);

                                // Same end-of-session check as modes 0 and 3, counted in cards.
                                if (iStepDebut + 1 == userCards.size()) { //  диалог с окончанием режима

                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLearnFinalDialog();

                                        }
                                    });

                                }

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            iStepDebut++;

                        }
                    }

                }.start();
            }
            catch (NullPointerException e){
                e.printStackTrace();
            }

        }

    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void changeTheme(){ // метод для смены используемой темы

        // Recolours only when the day theme is off; in the day theme the layout colours stay
        // unchanged.
        if (!MainActivity.isDayTheme){
        getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        learnMainLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark2));
        word.setTextColor(getResources().getColor(R.color.showWords));
        trans.setTextColor(getResources().getColor(R.color.line));
        }

    }

    @Override
    public void onDestroy(){
        System.out.println("!!!!!!!!!!!  onDestroy");
        super.onDestroy();

        // Stops the display thread, then releases the speech engine.
        isUserExtit = true;
        // The flag is set first, so the display loop stops at its next check. A thread that is
        // sleeping still finishes its current step before it sees the flag.
        ttsManager.shutDown();

    }


    @Override
    public void onBackPressed(){

        // Stops the display loop and blocks a final dialog that is still pending, then goes back
        // to MainActivity with index 1.
        isUserExtit = true;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("index", 1);
        startActivity(intent);
        finish();

        super.onBackPressed();

    }
}
