/*
 * Shows and edits the word cards of one folder stored in a SQLite database through DBHelper. It
 * also lets the user rename that folder, pick its two languages and export its cards to a text
 * file. The folder comes from the launching intent. Cards are read from the cards table into
 * userCards by showCardsFromDB, turned into Cards objects by getListData and shown through
 * CustomListAdapter by showListCard; every add, edit or delete of cards is followed by those two
 * calls in that order. Card rows are matched by folder id plus word and translation, while the
 * folder row is matched by the folder id plus one, and chosen languages live in wordLocale and
 * transLocale as indexes into the shared languages and options arrays.
 */
package com.daltazo.mydictionaryfree;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.daltazo.mydictionaryfree.FragmentCreate.languages;
import static com.daltazo.mydictionaryfree.FragmentCreate.options;
import static com.daltazo.mydictionaryfree.MainActivity.isDayTheme;

/**
 * Activity for a single folder's cards. It is its own click listener so that taps on the
 * create-card label reach onClick.
 */
public class CreateCards extends AppCompatActivity implements View.OnClickListener{

    /**
     * Created in onCreate. Several writers close it after their write, and each later
     * getWritableDatabase call opens the database again, so the field stays usable for the whole
     * life of the screen.
     */
    DBHelper dbHelper;
    /**
     * Folder id taken from the "number" extra. Rows in cards store this value as is in _idFolder,
     * while the folders row for the same folder is read and updated with this value plus one.
     */
    int idFolder;
    ListView listView;
    LinearLayout mainLayout;
    TextView tv_create_card;
    ImageView idUserImg;
    /**
     * urlImg holds the file path of the last picked image; the edit dialog writes it into the
     * card's img column and then resets it to "" so it is not reused by the next edit.
     */
    String nameFolder, urlImg;
    /**
     * Request code for the image pick, compared in onActivityResult to tell that result apart from
     * others.
     */
    private static final int PICK_IMAGE = 100;
    Uri imageUri;
    /**
     * One inner list per card, with the word at index 0 and the translation at index 1, as filled
     * by showCardsFromDB. prepearTxt and getListData both read it, so it must be loaded before
     * either runs.
     */
    ArrayList<ArrayList <String>> userCards = new ArrayList<>();
    TableLayout table;
    /**
     * Kept in fields because the language dialog's Select button, built in another method, updates
     * their text after a choice.
     */
    Button btn_wordLang, btn_transLang;
    String wordLocaleReady, transLocaleReady;
    CustomListAdapter adapterCards;
    /**
     * Indexes into languages and options for the folder's word and translation language. Each
     * reader skips the value 90, so it means no language chosen yet. They are never reset, so a
     * value stays until a later read or tap overwrites it.
     */
    int wordLocale = 90, transLocale = 90;
    //txt
    private static String FILE_NAME = "";
    /**
     * Export text built by prepearTxt and passed to generateNoteOnSD; it is rebuilt from empty
     * before each export.
     */
    String textSaveToSD = "";

    /**
     * Builds the screen. Views are found before changeTheme because it recolors them, and the
     * helper is created before showCardsFromDB, which must run before showListCard because the
     * list is built from userCards.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_cards);
        ActionBar actionBar = getSupportActionBar();
        // добавляем стрелочку на тулбар
        actionBar.setDisplayHomeAsUpEnabled(true);
        tv_create_card = (TextView) findViewById(R.id.tv_create_card);
        tv_create_card.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listCards);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        changeTheme();

        Intent intent = getIntent();
        nameFolder = intent.getStringExtra("nameFolder");
        // When the intent carries no "number" extra the id defaults to 1, and the cards of that
        // folder are shown.
        idFolder = intent.getIntExtra("number", 1);
        System.out.println("id папки = " +  idFolder);
        setTitle(nameFolder);
        dbHelper = new DBHelper(this);
        showCardsFromDB();
        showListCard();


    }

    //txt
    public void prepearTxt() {
        // Reset first so that a second export does not append to the first one's text. Example:
        // cards [cat, gato] and [dog, perro] give "cat - gato\ndog - perro\n"; an empty folder
        // gives "", and an empty file is still written.
        textSaveToSD = "";
        for (int i = 0; i < userCards.size(); i++) {
            ArrayList<String> currentCard = userCards.get(i);
                textSaveToSD += currentCard.get(0) + " - "+currentCard.get(1) + "\n";
        }
    }

    /**
     * Writes sBody to a "My Dictionary" folder at the root of external storage, creating the
     * folder if needed and replacing any file with the same name. On IOException the user is told
     * that the file was not saved.
     */
    public void generateNoteOnSD(Context context, String sFileName, String sBody) {
        try
        {
            File root = new File(Environment.getExternalStorageDirectory(), "My Dictionary");
            if (!root.exists())
            {
                root.mkdirs();
            }
            File file = new File(root,sFileName);
            FileWriter writer = new FileWriter(file);
            writer.append(sBody);
            writer.flush();
            writer.close();
            // The message names the file from nameFolder, not from sFileName, so it matches the
            // written file only when the caller passes nameFolder + ".txt", as both callers here
            // do.
            Toast.makeText(context, getResources().getString(R.string.saved)
                    + " /My Dictionary/"+nameFolder+".txt/"
                    +getResources().getString(R.string.saved_in), Toast.LENGTH_LONG).show();
        }
        catch(IOException e)
        {
            e.printStackTrace();
            Toast.makeText(context, getResources().getString(R.string.notSaved), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds ten rows to table, each with a large number cell and a text cell. The number runs from
     * 1 to 10 while the text uses the zero-based counter, so the first row reads "1" and "Слово
     * 0". Rows are appended on each call rather than replaced, so two calls give twenty rows.
     */
    public void showTableLayout() {
        int rows = 10;
        table.setStretchAllColumns(true);
        table.bringToFront();
        for (int i = 0; i < rows; i++) {
            // создание строки
            TableRow tr = new TableRow(this);
            // заполнение
            TextView numberCard = new TextView(this);
            numberCard.setTextSize(30);
            numberCard.setWidth(10);
            numberCard.setMaxWidth(10);
            numberCard.setTextColor(getResources().getColor(R.color.colorPrimary));
            numberCard.setBackgroundColor(getResources().getColor(R.color.tabTextColor));
            numberCard.setText((i + 1) + "");
            tr.addView(numberCard);

            TextView txtGeneric = new TextView(this);
            txtGeneric.setTextSize(14);
            txtGeneric.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            txtGeneric.setText("Слово "+i);
            tr.addView(txtGeneric);
            table.addView(tr);
        }
    }


    /**
     * Handles toolbar items. Up goes back to MainActivity with index 0 and closes this screen;
     * delete returns true at once without calling the superclass; the other branches fall through
     * to super.onOptionsItemSelected, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(CreateCards.this, MainActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                finish();
                break;
            case R.id.menu_rename_folder:
                showDialogEditFolder();
                break;
            case R.id.menu_delete_cards:
                showDialogDeleteCardsFromFolder();
                return result;
            case R.id.menu_save_in_file:
                // The export runs at once when write access to external storage is already held.
                // Otherwise the system is asked with request code 0, and
                // onRequestPermissionsResult finishes the export if the user grants it.
                if (ContextCompat.checkSelfPermission(CreateCards.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    prepearTxt();
                    // Naming the file after the folder keeps it in step with the toast text in
                    // generateNoteOnSD; a second export of the same folder overwrites the first.
                    FILE_NAME = nameFolder+".txt";
                    generateNoteOnSD(this, FILE_NAME, textSaveToSD);
                    break;
                } else {
                    ActivityCompat.requestPermissions(CreateCards.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                }

                break;
            default:
                break;
        }
        result = super.onOptionsItemSelected(item);
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        System.out.println("!!!! YES = "+requestCode);
        switch (requestCode) {
            // Runs for request code 0; a denial only tells the user that the file was not saved.
            case 0: {
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getResources().getString(R.string.notSaved), Toast.LENGTH_LONG).show();
                    break;
                }
                // Repeats the steps of the menu branch, because the tap that started the export
                // ended when the permission request was shown.
                prepearTxt();
                FILE_NAME = nameFolder+".txt";
                generateNoteOnSD(this, FILE_NAME, textSaveToSD);
                break;
            }
        }
    }

    /**
     * Dialog for adding a card. Blank input after trimming, or a word and translation pair already
     * in this folder, shows a toast; otherwise the card is inserted and the list reloaded. After
     * every press of Create, whatever the outcome, the dialog is closed and a fresh empty one
     * opened, so several cards can be entered in a row and only Close ends the loop.
     */
    public void showDialogCreateCard() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.alert_new_card, null);
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so the back key and taps outside do not close it; only its buttons do.
        mDialogBuilder.setCancelable(false);
        mDialogBuilder.setView(promptsView);
        final EditText userWord = (EditText) promptsView.findViewById(R.id.userWord);
        final EditText userTranslation = (EditText) promptsView.findViewById(R.id.userTranslation);
        userWord.setInputType(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
        userTranslation.setInputType(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
        mDialogBuilder
                .setPositiveButton(getString(R.string.create),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String word = userWord.getText().toString();
                                String trans = userTranslation.getText().toString();
                                // Both fields are checked after trimming. Example: word "  " and
                                // translation "gato" gives a trimmed word of length 0, so a toast
                                // is shown and nothing is inserted. Untrimmed text is what gets
                                // stored.
                                if (word.trim().length() == 0 || trans.trim().length() == 0) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.enterEmpty), Toast.LENGTH_LONG).show();
                                } else {
                                    if (!(isWordExist(word, trans))) {
                                        addNewCardIntoDB(word, trans, urlImg);
                                        // The table is read again before the adapter is rebuilt,
                                        // so the new card appears in the list.
                                        showCardsFromDB();
                                        showListCard();
                                        dialog.cancel();
                                    } else {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.wordExist), Toast.LENGTH_LONG).show();
                                    }
                                }
                                // Runs on all three outcomes, so after an error toast the user
                                // still gets a new empty dialog instead of the old input.
                                dialog.cancel();
                                showDialogCreateCard();
                            }
                        })
                .setNegativeButton(getString(R.string.close),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        // create alert dialog
        AlertDialog alertDialog = mDialogBuilder.create();
        alertDialog.setTitle(R.string.createNewCard);
        alertDialog.setIcon(R.drawable.ic_insert_drive_file_black_24dp);
        alertDialog.show();
    }

    /**
     * Dialog prefilled with the card's current word and translation, which also act as the key for
     * the update, since cards carry no other id here. A new pair that already exists in the folder
     * is refused with a toast. That includes pressing Edit with both fields unchanged, because the
     * card then matches itself.
     */
    public void showDialogEditCard(final String word, final String trans) {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.alert_new_card, null);
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this);
        mDialogBuilder.setCancelable(false);
        mDialogBuilder.setView(promptsView);
        final EditText userWord = (EditText) promptsView.findViewById(R.id.userWord);
        final EditText userTranslation = (EditText) promptsView.findViewById(R.id.userTranslation);
        userWord.setInputType(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
        userTranslation.setInputType(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
        userWord.setText(word);
        userTranslation.setText(trans);
        // Places the cursor after the last character of the word instead of at the start.
        userWord.setSelection(word.length());
        mDialogBuilder
                .setPositiveButton(getString(R.string.edit),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String wordNew = userWord.getText().toString();
                                String transNew = userTranslation.getText().toString();
                                if (wordNew.trim().length() == 0 || transNew.trim().length() == 0) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.enterEmpty), Toast.LENGTH_SHORT).show();
                                } else {
                                    //если было найдено введенное слово, то выходим из функции
                                    if (!(isWordExist(wordNew, transNew))) {
                                        // The old word and translation select the row to rewrite.
                                        // urlImg is cleared right after, so a picked image is
                                        // applied to one edit only.
                                        updateCardIntoDB(wordNew, transNew, urlImg, word, trans);
                                        urlImg = "";
                                        showCardsFromDB();
                                        showListCard();
                                        dialog.cancel();
                                    } else {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.wordExist), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        })

                .setNegativeButton(getString(R.string.close),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        // create alert dialog
        AlertDialog alertDialog = mDialogBuilder.create();
        alertDialog.setTitle(R.string.editCard);
        alertDialog.setIcon(R.drawable.ic_insert_drive_file_black_24dp);
        alertDialog.show();
    }

    /**
     * Returns true when the folder already has a row whose word and translation both equal the
     * given ones under SQL "=". The cursor is closed on both paths before returning.
     */
    public boolean isWordExist(String word, String trans) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // ищем в папке карточку с таким же словом и переводом
        Cursor c = db.query("cards", null, "_idFolder = ? and word = ? and trans = ?", new String[] {idFolder + "", word, trans}, null, null, null);
        if (c.moveToFirst()) {
            c.close();  // закрываем курсор
            return true;
        }
        c.close();  // закрываем курсор
        return false;
    }

    /**
     * Reads the folder's saved language names from folders by _id and turns each into its position
     * in languages. The parameter shadows the field; showDialogEditFolder passes the folder id
     * plus one. If several entries match, the last one wins; a null, empty or unknown name matches
     * nothing and leaves the index as it was, which is 90 if nothing was chosen before.
     */
    public void getLocalFoldersFromDB(int idFolder) {
        System.out.println("функция getLocalFoldersFromDB, idFolder = "+idFolder);
        String localeWord = "", localeTrans = "";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query("folders", null, "_id = ?", new String[] { Integer.toString(idFolder) }, null, null, null);
        if (c.moveToFirst()) {
            int indexWordLocale = c.getColumnIndex("nameWordLang");
            localeWord = c.getString(indexWordLocale);
            System.out.println("читаем локаль слов = " + localeWord);
            int indexTransLocale = c.getColumnIndex("nameTransLang");
            localeTrans = c.getString(indexTransLocale);
            System.out.println("читаем список локаль перевода = " + localeTrans);
        }
        c.close();
        // ищем индексы сохранённых языков в общем списке
        for (int i = 0; i < languages.length; i++) {
            if (languages[i].equals(localeWord)) {
                wordLocale = i;
            }
        }
        for (int i = 0; i < languages.length; i++) {
            if (languages[i].equals(localeTrans)) {
                transLocale = i;
            }
        }
    }

    /**
     * Dialog for renaming the folder and choosing its languages. Saved languages are loaded first
     * so the buttons can show them, the name is prefilled, and each language button opens the
     * selection dialog. Edit with a non-blank name writes the name and any chosen languages, then
     * updates the title; a blank name only shows a toast.
     */
    public void showDialogEditFolder() {
        getLocalFoldersFromDB(idFolder+1);
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.alert_new_folder, null);
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this);
        mDialogBuilder.setCancelable(false);
        mDialogBuilder.setView(promptsView);
        final EditText userNameFolder = (EditText) promptsView.findViewById(R.id.userNameFolder);
        userNameFolder.setInputType(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
        userNameFolder.setText(nameFolder);
        userNameFolder.setSelection(nameFolder.length());
        btn_wordLang = (Button) promptsView.findViewById(R.id.btnWordLang);
        btn_transLang = (Button) promptsView.findViewById(R.id.btnTransLang);
        btn_wordLang.setOnClickListener(this);
        btn_transLang.setOnClickListener(this);
        // The label comes from options while the stored value comes from languages at the same
        // index. An index of 90 leaves the button with the text set in its layout.
        if(wordLocale != 90) btn_wordLang.setText(options[wordLocale]);
        if(transLocale != 90) btn_transLang.setText(options[transLocale]);
        // true makes the selection dialog set the word language; the transLang button passes false
        // for the translation language.
        btn_wordLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSelectLang(true);
            }
        });
        btn_transLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSelectLang(false);
            }
        });
        mDialogBuilder
                .setPositiveButton(getString(R.string.edit),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String newNameFolder = userNameFolder.getText().toString();
                                if (newNameFolder.trim().length() == 0) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.enterEmpty), Toast.LENGTH_SHORT).show();
                                } else {
                                    // The row is written before nameFolder changes, and the new
                                    // name is then used for the title and for later export file
                                    // names.
                                    addNewFolderIntoDB(newNameFolder);
                                    nameFolder = newNameFolder;
                                    setTitle(nameFolder);
                                    dialog.cancel();
                                }
                            }
                        })

                .setNegativeButton(getString(R.string.close),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        // create alert dialog
        AlertDialog alertDialog = mDialogBuilder.create();
        alertDialog.setTitle(R.string.edit_folder);
        alertDialog.setIcon(R.drawable.ic_folder_black_24dp);
        alertDialog.show();
    }

    /**
     * Single-choice list over options with no item preselected. Each tap writes its index into
     * wordLocale or transLocale at once through langDetermination, so the choice holds even if
     * Cancel is pressed afterwards. Select only refreshes the matching button text.
     */
    public void showDialogSelectLang(final Boolean isWord) {
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
        builderDialog.setCancelable(false);
        builderDialog.setTitle(getResources().getString(R.string.selectOptions));
        builderDialog.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Each listed position passes its own index unchanged, so a position maps to the
                // same index in both options and languages.
                switch(item){
                    // Cases run from 0 to 86. A tapped position above 86 matches no case and
                    // leaves both indexes unchanged.
                    case 0:
                        langDetermination(isWord, 0);
                        break;
                    case 1:
                        langDetermination(isWord, 1);
                        break;
                    case 2:
                        langDetermination(isWord, 2);
                        break;
                    case 3:
                        langDetermination(isWord, 3);
                        break;
                    case 4:
                        langDetermination(isWord, 4);
                        break;
                    case 5:
                        langDetermination(isWord, 5);
                        break;
                    case 6:
                        langDetermination(isWord, 6);
                        break;
                    case 7:
                        langDetermination(isWord, 7);
                        break;
                    case 8:
                        langDetermination(isWord, 8);
                        break;
                    case 9:
                        langDetermination(isWord, 9);
                        break;
                    case 10:
                        langDetermination(isWord, 10);
                        break;
                    case 11:
                        langDetermination(isWord, 11);
                        break;
                    case 12:
                        langDetermination(isWord, 12);
                        break;
                    case 13:
                        langDetermination(isWord, 13);
                        break;
                    case 14:
                        langDetermination(isWord, 14);
                        break;
                    case 15:
                        langDetermination(isWord, 15);
                        break;
                    case 16:
                        langDetermination(isWord, 16);
                        break;
                    case 17:
                        langDetermination(isWord, 17);
                        break;
                    case 18:
                        langDetermination(isWord, 18);
                        break;
                    case 19:
                        langDetermination(isWord, 19);
                        break;
                    case 20:
                        langDetermination(isWord, 20);
                        break;
                    case 21:
                        langDetermination(isWord, 21);
                        break;
                    case 22:
                        langDetermination(isWord, 22);
                        break;
                    case 23:
                        langDetermination(isWord, 23);
                        break;
                    case 24:
                        langDetermination(isWord, 24);
                        break;
                    case 25:
                        langDetermination(isWord, 25);
                        break;
                    case 26:
                        langDetermination(isWord, 26);
                        break;
                    case 27:
                        langDetermination(isWord, 27);
                        break;
                    case 28:
                        langDetermination(isWord, 28);
                        break;
                    case 29:
                        langDetermination(isWord, 29);
                        break;
                    case 30:
                        langDetermination(isWord, 30);
                        break;
                    case 31:
                        langDetermination(isWord, 31);
                        break;
                    case 32:
                        langDetermination(isWord, 32);
                        break;
                    case 33:
                        langDetermination(isWord, 33);
                        break;
                    case 34:
                        langDetermination(isWord, 34);
                        break;
                    case 35:
                        langDetermination(isWord, 35);
                        break;
                    case 36:
                        langDetermination(isWord, 36);
                        break;
                    case 37:
                        langDetermination(isWord, 37);
                        break;
                    case 38:
                        langDetermination(isWord, 38);
                        break;
                    case 39:
                        langDetermination(isWord, 39);
                        break;
                    case 40:
                        langDetermination(isWord, 40);
                        break;
                    case 41:
                        langDetermination(isWord, 41);
                        break;
                    case 42:
                        langDetermination(isWord, 42);
                        break;
                    case 43:
                        langDetermination(isWord, 43);
                        break;
                    case 44:
                        langDetermination(isWord, 44);
                        break;
                    case 45:
                        langDetermination(isWord, 45);
                        break;
                    case 46:
                        langDetermination(isWord, 46);
                        break;
                    case 47:
                        langDetermination(isWord, 47);
                        break;
                    case 48:
                        langDetermination(isWord, 48);
                        break;
                    case 49:
                        langDetermination(isWord, 49);
                        break;
                    case 50:
                        langDetermination(isWord, 50);
                        break;
                    case 51:
                        langDetermination(isWord, 51);
                        break;
                    case 52:
                        langDetermination(isWord, 52);
                        break;
                    case 53:
                        langDetermination(isWord, 53);
                        break;
                    case 54:
                        langDetermination(isWord, 54);
                        break;
                    case 55:
                        langDetermination(isWord, 55);
                        break;
                    case 56:
                        langDetermination(isWord, 56);
                        break;
                    case 57:
                        langDetermination(isWord, 57);
                        break;
                    case 58:
                        langDetermination(isWord, 58);
                        break;
                    case 59:
                        langDetermination(isWord, 59);
                        break;
                    case 60:
                        langDetermination(isWord, 60);
                        break;
                    case 61:
                        langDetermination(isWord, 61);
                        break;
                    case 62:
                        langDetermination(isWord, 62);
                        break;
                    case 63:
                        langDetermination(isWord, 63);
                        break;
                    case 64:
                        langDetermination(isWord, 64);
                        break;
                    case 65:
                        langDetermination(isWord, 65);
                        break;
                    case 66:
                        langDetermination(isWord, 66);
                        break;
                    case 67:
                        langDetermination(isWord, 67);
                        break;
                    case 68:
                        langDetermination(isWord, 68);
                        break;
                    case 69:
                        langDetermination(isWord, 69);
                        break;
                    case 70:
                        langDetermination(isWord, 70);
                        break;
                    case 71:
                        langDetermination(isWord, 71);
                       break;
                    case 72:
                        langDetermination(isWord, 72);
                        break;
                    case 73:
                        langDetermination(isWord, 73);
                        break;
                    case 74:
                        langDetermination(isWord, 74);
                        break;
                    case 75:
                        langDetermination(isWord, 75);
                        break;
                    case 76:
                        langDetermination(isWord, 76);
                        break;
                    case 77:
                        langDetermination(isWord, 77);
                        break;
                    case 78:
                        langDetermination(isWord, 78);
                        break;
                    case 79:
                        langDetermination(isWord, 79);
                        break;
                    case 80:
                        langDetermination(isWord, 80);
                        break;
                    case 81:
                        langDetermination(isWord, 81);
                        break;
                    case 82:
                        langDetermination(isWord, 82);
                        break;
                    case 83:
                        langDetermination(isWord, 83);
                        break;
                    case 84:
                        langDetermination(isWord, 84);
                        break;
                    case 85:
                        langDetermination(isWord, 85);
                        break;
                    case 86:
                        langDetermination(isWord, 86);
                        break;
                }
            }
        });
        // Cancel only closes the list; an index already stored by a tap is kept and will be
        // written if the folder dialog's Edit is pressed.
        builderDialog.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(getString(R.string.select),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Shows the last highlighted choice. If nothing was tapped, the index is
                        // still its earlier value, and at 90 the button keeps its text.
                        if (isWord == true && wordLocale != 90) btn_wordLang.setText(options[wordLocale]);
                        else if (isWord == false && transLocale != 90) btn_transLang.setText(options[transLocale]);
                        dialog.cancel();
                    }
                });
        builderDialog.show();
    }

    /**
     * Stores the index for the word side when isWord is true, otherwise for the translation side.
     * The print reads languages[code], so code must be below languages.length or an
     * ArrayIndexOutOfBoundsException is thrown before the method returns.
     */
    public void langDetermination(Boolean isWord, int code) {
        if (isWord==true) {wordLocale = code;
            System.out.println("wordLocale = "+languages[code]);}
        else {transLocale = code;
            System.out.println("transLocale = "+languages[code]);}
    }

    /**
     * Asks for confirmation before removing every card of the folder. Delete removes them and
     * reloads, leaving an empty list; Close changes nothing.
     */
    public void showDialogDeleteCardsFromFolder() {
        String mess = getString(R.string.deletFolderMessage);
        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        bd.setCancelable(false);
        bd.setMessage(mess)
                // Кнопка ОК
                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        deleteCardsFromFolder();
                        showCardsFromDB();
                        showListCard();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.close),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = bd.create();
        alertDialog.setTitle(R.string.delete_cards);
        alertDialog.setIcon(R.drawable.ic_close_black_24dp);
        alertDialog.show();
    }

    /**
     * Deletes all rows in cards whose _idFolder equals the folder id. The folder's own row in
     * folders is not touched, so the folder remains with no cards.
     */
    public void deleteCardsFromFolder() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        System.out.println("номер папки в бд = "+idFolder);
        db.delete("cards", "_idFolder = ?", new String[] {idFolder + ""});
    }

    /**
     * Writes the new name always and each language column only when its index is not 90, so an
     * unchosen side keeps its stored value. The helper is closed after the update.
     */
    public void addNewFolderIntoDB(String newFolderName){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("nameFolder", newFolderName);
        if (wordLocale != 90) cv.put("nameWordLang", languages[wordLocale]);
        if (transLocale != 90) cv.put("nameTransLang", languages[transLocale]);
        // The row is found by its id, idFolder + 1, as in showDialogEditFolder, so another folder
        // with the same name stays as it is.
        db.update("folders", cv, "_id = ?", new String[] {Integer.toString(idFolder + 1)});
        dbHelper.close();
    }

    /**
     * Converts each inner list to a Cards object by position: 0 is the word, 1 the translation, 2
     * the image. Missing positions stay "", so the two-entry lists from showCardsFromDB give cards
     * with an empty image, and positions beyond 2 are ignored.
     */
    private List<Cards> getListData() {
        List<Cards> list = new ArrayList<>();
        for (int i = 0; i < userCards.size(); i++) {
            ArrayList<String> currentList = userCards.get(i);
            String word = "";
            String trans = "";
            String img = "";
            for (int j = 0; j < currentList.size(); j++) {
                if (j == 0) word = currentList.get(j);
                else if (j == 1) trans = currentList.get(j);
                else if (j == 2) img = currentList.get(j);
            }
            Cards card = new Cards(word, trans, img);
            list.add(card);
        }
        return list;
    }

    public void showListCard(){
        // A new adapter is made on each call over the current userCards, so the list always
        // reflects the last load.
        adapterCards = new CustomListAdapter(this, getListData());
        //установка адаптера
        listView.setAdapter(adapterCards);
        // Tapping a row opens the edit dialog with that card's word and translation, which later
        // select the row to update.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
                Cards card = (Cards) listView.getItemAtPosition(position);
                String word = card.getWord();
                String trans = card.getTranslation();
                showDialogEditCard(word, trans);

            }
        });
    }

    //добавить данные в .бд
    public void addNewCardIntoDB(String word, String translation, String img){
        // Inserts a row holding the folder id, word and translation. No duplicate check is made
        // here; callers run isWordExist first.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_idFolder", idFolder);
        cv.put("word", word);
        cv.put("trans", translation);
        db.insert("cards", null, cv);
        dbHelper.close();
    }

    /**
     * Rewrites every row in the folder whose word and translation equal the old ones; since
     * isWordExist keeps each pair unique per folder, that is one row. The img column is set to
     * whatever is passed, which may be "" after an earlier edit.
     */
    public void updateCardIntoDB(String word, String translation, String img, String wordBefore, String transBefore){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_idFolder", idFolder);
        cv.put("word", word);
        cv.put("trans", translation);
        cv.put("img", img);
        db.update("cards", cv, "_idFolder = ? and word = ? and trans = ?", new String[] {idFolder + "", wordBefore, transBefore});
        dbHelper.close();
    }

    /**
     * Replaces userCards with the folder's rows in the order the query returns them, as no
     * ordering is given. Clearing first keeps a reload from duplicating cards; an empty result
     * leaves the list empty. Only word and trans are read.
     */
    public void showCardsFromDB(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query("cards", null, "_idFolder = ?", new String[] {Integer.toString(idFolder) }, null, null, null);
        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        userCards.clear();
        if (c.moveToFirst()) {
            // определяем номера столбцов по имени в выборке
            int indexWord = c.getColumnIndex("word");
            int indexTranslate = c.getColumnIndex("trans");
            do {
                ArrayList <String>currentCard = new ArrayList<>();
                currentCard.add(c.getString(indexWord));
                currentCard.add(c.getString(indexTranslate));
                userCards.add(currentCard);
            } while (c.moveToNext());
        }
        c.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for PICK_IMAGE is used. The file path is kept in urlImg for the
        // next card edit and the picked image is shown in idUserImg.
        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE) {
            imageUri = data.getData();
            urlImg = getRealPathFromURI(imageUri);
            System.out.println("url картинки = "+urlImg);
            idUserImg.setImageURI(imageUri);
        }
    }

    /**
     * Turns a content Uri into a file path through the DATA column of the first row the resolver
     * returns. When the resolver gives no cursor, the Uri's own path is returned instead.
     */
    private String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String result = cursor.getString(idx);
            cursor.close();
            return result;
        }
    }

    /**
     * Inflates the main menu; its items are handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Applies the night colors only when isDayTheme is false; otherwise the colors from the layout
     * stay. tv_create_card, listView and mainLayout must already be found, and setting the status
     * bar color needs Lollipop or later.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void changeTheme() {
        if (isDayTheme ==false) {
            tv_create_card.setBackgroundColor(getResources().getColor(R.color.tabTextColor2));
            tv_create_card.setTextColor(getResources().getColor(R.color.black));
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark2));


            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary2)));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark2));
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line)));
            listView.setDividerHeight(1);
        }
    }


    /**
     * Only the create-card label is routed here; it opens the dialog for a new card.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_create_card:
                showDialogCreateCard();
                break;
            default:
                break;
        }
    }

    /**
     * Goes back the same way as the Up button: starts MainActivity with index 0, finishes this
     * screen, then lets the superclass handle the key.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CreateCards.this, MainActivity.class);
        intent.putExtra("index", 0);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }


}
