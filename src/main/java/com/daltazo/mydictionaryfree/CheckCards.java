/*
 * Runs a six-choice quiz over the cards of one folder. onCreate reads the folder number from the
 * intent, loads and shuffles that folder's word/translation pairs, then shows either the direction
 * dialog (six or more cards) or the not-enough-words dialog. Start builds the answer pool and
 * calls setTextQuestion, which shows the card at counter and spreads the right answer and five
 * distinct wrong ones over six buttons. A button press is checked against codeAnswer, a result
 * dialog shows the running score, and its Next button advances counter until the final dialog. The
 * fields showWord, counter, answer and codeAnswer carry state between these steps.
 */
package com.daltazo.mydictionaryfree;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class CheckCards extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each inner list is one card: index 0 holds the word and index 1 its translation, in the
     * order getCardsFromDB adds them.
     */
    ArrayList <ArrayList<String>>  userCards = new ArrayList<>();
    /**
     * Pool of answer texts, filled by getOnlyTrans with the side of each card that is expected as
     * the answer; setTextAnswers shuffles it in place.
     */
    ArrayList <String>  onlyTrans = new ArrayList<>();

    TextView question;

    Button yesButton;
    Button yesButton2;
    Button yesButton3;
    Button noButton;
    Button noButton2;
    Button noButton3;

    /**
     * Index of the current card in userCards; once the last Next is pressed it equals the number
     * of questions asked.
     */
    int counter;
    int rightAnswersNumber;
    /**
     * Slot 0..5 that holds the right answer, using the same codes that onClick passes to
     * checkUserAnswer.
     */
    int codeAnswer;
    String answer;
    String wordQuestion;
    /**
     * When true the word is asked and the translation is expected; when false it is the reverse.
     * Only the settings dialog changes it.
     */
    Boolean showWord = true;
    /**
     * Zero-based folder position sent as the "folder" extra; stays 0 if the extra is absent.
     */
    int codeFolder = 0;

    DBHelper dbHelper;

    /**
     * Started in onCreate and shut down in onDestroy.
     */
    TTSManager ttsManager = new TTSManager();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_cards);
        this.setTitle(getResources().getString(R.string.learnFolders));

        ttsManager.init(this);

        question = (TextView)findViewById(R.id.question);
        yesButton = (Button) findViewById(R.id.yesButton);
        noButton = (Button)findViewById(R.id.noButton);
        yesButton2 = (Button) findViewById(R.id.yesButton2);
        noButton2= (Button)findViewById(R.id.noButton2);
        yesButton3 = (Button) findViewById(R.id.yesButton3);
        noButton3= (Button)findViewById(R.id.noButton3);

        yesButton.setOnClickListener(this);
        yesButton2.setOnClickListener(this);
        yesButton3.setOnClickListener(this);
        noButton.setOnClickListener(this);
        noButton2.setOnClickListener(this);
        noButton3.setOnClickListener(this);

        // Must be found before changeTheme runs, because changeTheme paints this layout's
        // background.
        checkMainLayout = (RelativeLayout) findViewById(R.id.checkMainLayout);

        codeFolder = getIntent().getIntExtra("folder", 0);
        System.out.println(" folder = "+codeFolder);

        // changeTheme colours question and all six buttons, so it has to run after they are found
        // above.
        changeTheme();

        dbHelper = new DBHelper(this);
        getCardsFromDB();

        // The order is shuffled once, so it stays fixed for the whole run while counter walks
        // through it.
        Collections.shuffle(userCards);
        // Six is the smallest count that can supply one right and five wrong answers.
        if (userCards.size() >= 6) {
            showCheckSettingsDialog();
        } else {
            showDialogNotEnoughWords();
        }
    }

    /**
     * Looks up the folder row whose _id is codeFolder + 1, so position 0 queries _id "1"; returns
     * an empty string when no row matches.
     */
    public String getNameFolderFromDB(int codeFolder) {
        String name = "";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // запрашиваем папку по её номеру, получаем Cursor
        Cursor cursor = db.query(DBHelper.TABLE_FOLDERS, null, "_id = ?",
                new String[]{Integer.toString(codeFolder + 1)}, null, null, null);
        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (cursor.moveToFirst()) {

            // определяем номера столбцов по имени в выборке
            int nameIndex =
                    cursor.getColumnIndex(DBHelper.KEY_NAME_FOLDER);

            name = cursor.getString(nameIndex);
        }
        cursor.close();
        return name;
    }

    //---метод вытягивает из БД в список все слова и переводы для текущей(!) папки, к которой обратились--------------------------
    public void getCardsFromDB() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        userCards.clear(); // иначе карточки удваиваются

        // _idFolder is matched as text against codeFolder, so folder position 2 selects rows whose
        // _idFolder is "2".
        Cursor cursor = db.query(DBHelper.TABLE_CARDS, null, "_idFolder = ?", new String[]{Integer.toString(codeFolder)}, null, null, null);

        if (cursor.moveToFirst()) {
            int indexWord = cursor.getColumnIndex(DBHelper.KEY_WORD);
            int indexTranslate = cursor.getColumnIndex(DBHelper.KEY_TRANSLATE);

            // Adds one card per row, word first and then translation, which is the order that
            // setTextQuestion and getOnlyTrans index.
            do {
                ArrayList <String> currentCard = new ArrayList<>();
                currentCard.add(cursor.getString(indexWord));
                currentCard.add(cursor.getString(indexTranslate));
                userCards.add(currentCard);

            } while (cursor.moveToNext());

        }
        cursor.close();
        System.out.println(userCards);
    }

    /**
     * Reads the card at counter and sets question and answer according to showWord. Only the word
     * side is queued for speech here; in reverse mode the word is spoken later by
     * showDialogAnswer. Needs counter < userCards.size() and a filled onlyTrans.
     */
    public void setTextQuestion () {

        if (showWord) {
            ArrayList<String> currentList = userCards.get(counter);
            wordQuestion = currentList.get(0);
            question.setText(wordQuestion);
            answer = currentList.get(1);
            System.out.println(answer);

            setTextAnswers();

            ttsManager.initQueue(wordQuestion);
        } else {
            ArrayList<String> currentList = userCards.get(counter);
            wordQuestion = currentList.get(1);
            question.setText(wordQuestion);
            answer = currentList.get(0);
            System.out.println(answer);
            setTextAnswers();
        }
    }

    /**
     * Copies the answer side of every card into onlyTrans: translations (index 1) when showWord is
     * set, words (index 0) otherwise. Repeated texts stay in the list, which is why the Start
     * button counts distinct values.
     */
    public void getOnlyTrans() {
        if (showWord) {
            for (int i = 0; i < userCards.size(); i++) {
                ArrayList<String> wordAndTrans = userCards.get(i);
                if (wordAndTrans != null) onlyTrans.add(wordAndTrans.get(1));
            }
        } else {
            for (int i = 0; i < userCards.size(); i++) {
                ArrayList<String> wordAndTrans = userCards.get(i);
                if (wordAndTrans != null) onlyTrans.add(wordAndTrans.get(0));
            }
        }
    }

    /**
     * Draws five wrong answers from onlyTrans and places them with the right answer on the six
     * buttons. Each wrong answer must differ in text from answer and from the others.
     */
    public void setTextAnswers() {
        ArrayList <String> wrongAnswers = new ArrayList<>();

        // Picks five wrong answers: reshuffle until position i is neither the right answer nor
        // already chosen, compared by text.
        for (int i = 0; i < 5; i++) {
            do {Collections.shuffle(onlyTrans);} while (answer.equals(onlyTrans.get(i))||wrongAnswers.contains(onlyTrans.get(i)));
            wrongAnswers.add(onlyTrans.get(i));
        }

        // Math.random() lies in [0, 1), so scaling by 6 and truncating gives a slot from 0 to 5;
        // for example, 0.52 gives 3.12, which becomes 3 and puts the answer on noButton2.
        int answerSlot = (int)(Math.random() * 6);

        // Slot order is yesButton, noButton, yesButton2, noButton2, yesButton3, noButton3,
        // matching the codes in onClick; the wrong answers fill the other five slots in list
        // order.
        if (answerSlot == 0) {
            codeAnswer = 0;
            yesButton.setText(answer);
            noButton.setText(wrongAnswers.get(0));
            yesButton2.setText(wrongAnswers.get(1));
            noButton2.setText(wrongAnswers.get(2));
            yesButton3.setText(wrongAnswers.get(3));
            noButton3.setText(wrongAnswers.get(4));
        } else if (answerSlot == 1) {
            codeAnswer = 1;
            yesButton.setText(wrongAnswers.get(0));
            noButton.setText(answer);
            yesButton2.setText(wrongAnswers.get(1));
            noButton2.setText(wrongAnswers.get(2));
            yesButton3.setText(wrongAnswers.get(3));
            noButton3.setText(wrongAnswers.get(4));
        } else if (answerSlot == 2) {
            codeAnswer = 2;
            yesButton.setText(wrongAnswers.get(0));
            noButton.setText(wrongAnswers.get(1));
            yesButton2.setText(answer);
            noButton2.setText(wrongAnswers.get(2));
            yesButton3.setText(wrongAnswers.get(3));
            noButton3.setText(wrongAnswers.get(4));
        } else if (answerSlot == 3) {
            codeAnswer = 3;
            yesButton.setText(wrongAnswers.get(0));
            noButton.setText(wrongAnswers.get(1));
            yesButton2.setText(wrongAnswers.get(2));
            noButton2.setText(answer);
            yesButton3.setText(wrongAnswers.get(3));
            noButton3.setText(wrongAnswers.get(4));
        } else if (answerSlot == 4) {
            codeAnswer = 4;
            yesButton.setText(wrongAnswers.get(0));
            noButton.setText(wrongAnswers.get(1));
            yesButton2.setText(wrongAnswers.get(2));
            noButton2.setText(wrongAnswers.get(3));
            yesButton3.setText(answer);
            noButton3.setText(wrongAnswers.get(4));
        } else {
            codeAnswer = 5;
            yesButton.setText(wrongAnswers.get(0));
            noButton.setText(wrongAnswers.get(1));
            yesButton2.setText(wrongAnswers.get(2));
            noButton2.setText(wrongAnswers.get(3));
            yesButton3.setText(wrongAnswers.get(4));
            noButton3.setText(answer);
        }
    }

    /**
     * Only a match with codeAnswer raises rightAnswersNumber, and this happens before the dialog
     * reads the score.
     */
    public void checkUserAnswer(int userAnswerCode) {

        if (userAnswerCode == codeAnswer) {
            rightAnswersNumber++;
            showDialogAnswer(true);
        } else {
            showDialogAnswer(false);
        }

    }

    public void showDialogAnswer (Boolean isRightUserAnswer) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed without Next, so the quiz advances only through that
        // button.
        builder.setCancelable(false);
        // counter is zero-based, so questions asked so far is counter + 1: on the first card, a
        // right answer reads "1 out of 1".
        int all = counter+1;
        String mass = wordQuestion + " = " + answer + "\n\n" + getString(R.string.numberCorrect) + " " + rightAnswersNumber + " "+ getString(R.string.outOf) + " " +all+".";

        // In reverse mode the expected word is spoken now, after the choice, because
        // setTextQuestion spoke nothing for it.
        if (!showWord) ttsManager.initQueue(answer);

        builder.setMessage(mass)
                .setPositiveButton(getString(R.string.next), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // When counter reaches userCards.size() the quiz ends, and counter then
                        // equals the number of questions asked.
                        counter++;
                        if (counter < userCards.size()) setTextQuestion();
                        else showFinalDialog();

                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog1 = builder.create();
        if (isRightUserAnswer) {
            alertDialog1.setTitle(R.string.correct);
            alertDialog1.setIcon(R.drawable.ic_check_green);
        } else {
            alertDialog1.setTitle(R.string.incorrect);
            alertDialog1.setIcon(R.drawable.ic_close_black_24dp);
        }
        alertDialog1.show();
    }

    /**
     * Both buttons finish this activity: Add opens CreateCards with the folder's name and number,
     * while Close returns to MainActivity with "index" 2.
     */
    public void showDialogNotEnoughWords () {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        String mass = getString(R.string.notEnoughWordsText);


        builder.setMessage(mass)
                .setPositiveButton(getString(R.string.add), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        Intent intent = new Intent(getApplicationContext(), CreateCards.class);
                        intent.putExtra("nameFolder", getNameFolderFromDB (codeFolder));
                        intent.putExtra("number", codeFolder);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("index", 2);
                        startActivity(intent);
                        finish();
                    }
                });
        AlertDialog alertDialog1 = builder.create();
        alertDialog1.setTitle(R.string.notEnoughWords);

        alertDialog1.show();
    }

    public void showFinalDialog () {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.ic_stars3);
        // counter has already been advanced past the last card, so it is the total asked and needs
        // no + 1 here.
        String mass = getString(R.string.numberCorrect) + " " + rightAnswersNumber + " "+ getString(R.string.outOf) + " " +counter+".\n" +
                "\n"+getString(R.string.rateApp);

        builder.setMessage(mass)
                .setPositiveButton(getString(R.string.rate), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.daltazo.mydictionaryfree"));
                        startActivity(browserIntent);
                    }
                })
                .setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("index", 2);
                        startActivity(intent);
                        finish();
                    }
                });
        AlertDialog alertDialog1 = builder.create();
        // The star image is added with 10, 30 and 10 pixels of left, top and right spacing.
        alertDialog1.setView(image, 10, 30,10,0);
        alertDialog1.setTitle(R.string.testIsOver);

        alertDialog1.show();
    }

    /**
     * Lets the user choose the quiz direction. Nothing is preselected (-1), so pressing Start
     * without a choice keeps showWord true.
     */
    public void showCheckSettingsDialog () {
        CharSequence[] options = {getResources().getString(R.string.checkWord), getResources().getString(R.string.checkTrans)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.selectOptions));

        builder.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {


                switch (item) {
                    case 0:
                        showWord = true;
                        break;
                    case 1:
                        showWord = false;
                        break;
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                finish();
            }
        })
                .setPositiveButton(getString(R.string.start), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        // The pool is built only here because showWord, just chosen, decides which
                        // card side goes into it.
                        getOnlyTrans();

                        // Five distinct wrong answers beside the right one need six different
                        // answers in the pool, else setTextAnswers could never fill the buttons.
                        if (new HashSet<>(onlyTrans).size() >= 6) setTextQuestion();
                        else showDialogNotEnoughWords();
                    }
                });

        builder.show();
    }

    /**
     * Maps each button to its slot code 0..5, in the same order that setTextAnswers uses.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yesButton:
                checkUserAnswer(0);
                break;
            case R.id.noButton:
                checkUserAnswer(1);
                break;
            case R.id.yesButton2:
                checkUserAnswer(2);
                break;
            case R.id.noButton2:
                checkUserAnswer(3);
                break;
            case R.id.yesButton3:
                checkUserAnswer(4);
                break;
            case R.id.noButton3:
                checkUserAnswer(5);
                break;
        }
    }

    RelativeLayout checkMainLayout;

    /**
     * Changes colours only for the night theme; in the day theme the layout's own colours stay.
     * setStatusBarColor needs API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void changeTheme() {

        if (!MainActivity.isDayTheme) {

            getWindow().setStatusBarColor(getResources().getColor(R.color.black));

            checkMainLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark2));

            question.setTextColor(getResources().getColor(R.color.showWords));

            yesButton.setTextColor(getResources().getColor(R.color.black));
            noButton.setTextColor(getResources().getColor(R.color.black));
            yesButton2.setTextColor(getResources().getColor(R.color.black));
            noButton2.setTextColor(getResources().getColor(R.color.black));
            yesButton3.setTextColor(getResources().getColor(R.color.black));
            noButton3.setTextColor(getResources().getColor(R.color.black));

            yesButton.setBackground(getDrawable(R.drawable.fon_button_night));
            noButton.setBackground(getDrawable(R.drawable.fon_button_night));
            yesButton2.setBackground(getDrawable(R.drawable.fon_button_night));
            noButton2.setBackground(getDrawable(R.drawable.fon_button_night));
            yesButton3.setBackground(getDrawable(R.drawable.fon_button_night));
            noButton3.setBackground(getDrawable(R.drawable.fon_button_night));
        }
    }

    @Override
    public void onDestroy() { //сработает при нажатии назад
        System.out.println("!!!!!!!!!!!  onDestroy");
        super.onDestroy();
        // Releases the text-to-speech engine along with the activity.
        ttsManager.shutDown();
    }

    @Override
    public void onBackPressed() {

        // Back always reopens MainActivity with "index" 2 and closes the quiz.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("index", 2);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
