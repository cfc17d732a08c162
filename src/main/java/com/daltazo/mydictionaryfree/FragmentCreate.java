/*
 * Shows the folders on the first tab, creates new ones and opens CreateCards for a tapped folder.
 * When the view is created it fills the inherited userFolders list, wraps it in an adapter picked
 * by the theme and sends the tapped folder's name and list position to CreateCards. The 'new
 * folder' text opens a dialog. Its two language buttons open a picker that stores the chosen index
 * in wordLocale or transLocale, and Create inserts a folders row and then makes every fragment in
 * the manager reload its list. The indexes are reset each time the dialog opens, so a language
 * picked for one folder never carries into the next.
 */
package com.daltazo.mydictionaryfree;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists the user's folders, creates new ones and opens the card screen for the one tapped.
 */
public class FragmentCreate extends GeneralFragment {

    /**
     * Language codes stored in folders.nameWordLang / nameTransLang and handed to the speech
     * engine; options holds their names, in the same order, for the language picker.
     */
    public static String[] languages = {
            "af", "sq", "am", "ar", "hy", "az", "eu", "be", "bn", "bs", "bg", "my", "ca",
            "zh", "hr", "cs", "da", "nl", "en", "et", "tl", "fi", "fr", "gl", "ka", "de",
            "el", "gu", "ha", "he", "hi", "hu", "is", "ig", "id", "ga", "it", "ja", "jv",
            "kn", "kk", "km", "ko", "ku", "ky", "lo", "lv", "lt", "lb", "mk", "mg", "ms",
            "ml", "mt", "mi", "mr", "mn", "ne", "no", "ps", "fa", "pl", "pt", "pa", "ro",
            "ru", "sr", "si", "sk", "sl", "so", "es", "sw", "sv", "tg", "ta", "te", "th",
            "tr", "uk", "ur", "uz", "vi", "cy", "xh", "yo", "zu"};

    /**
     * options is matched to languages by index: picking item i writes options[i] on a button and
     * later stores languages[i]. Adding a language therefore means adding to both arrays at the
     * same place.
     */
    public static String[] options = {
            "Afrikaans", "Albanian", "Amharic", "Arabic", "Armenian", "Azerbaijani",
            "Basque", "Belarusian", "Bengali", "Bosnian", "Bulgarian", "Burmese", "Catalan",
            "Chinese", "Croatian", "Czech", "Danish", "Dutch", "English", "Estonian",
            "Filipino", "Finnish", "French", "Galician", "Georgian", "German", "Greek",
            "Gujarati", "Hausa", "Hebrew", "Hindi", "Hungarian", "Icelandic", "Igbo",
            "Indonesian", "Irish", "Italian", "Japanese", "Javanese", "Kannada", "Kazakh",
            "Khmer", "Korean", "Kurdish", "Kyrgyz", "Lao", "Latvian", "Lithuanian",
            "Luxembourgish", "Macedonian", "Malagasy", "Malay", "Malayalam", "Maltese",
            "Maori", "Marathi", "Mongolian", "Nepali", "Norwegian", "Pashto", "Persian",
            "Polish", "Portuguese", "Punjabi", "Romanian", "Russian", "Serbian", "Sinhala",
            "Slovak", "Slovenian", "Somali", "Spanish", "Swahili", "Swedish", "Tajik",
            "Tamil", "Telugu", "Thai", "Turkish", "Ukrainian", "Urdu", "Uzbek",
            "Vietnamese", "Welsh", "Xhosa", "Yoruba", "Zulu"};

    TextView tv_create_folder;

    ListView listFolders;

    /**
     * These fields are set again from each new dialog's view, so onClick and the picker always
     * work on the buttons of the dialog that is open.
     */
    Button btn_wordLang, btn_transLang;

    /**
     * 90 marks "no language chosen yet", as in CreateCards.
     */
    int wordLocale = 90, transLocale = 90;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.create_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment is its own click listener; onClick tells the 'new folder' text and the two
        // language buttons apart by view id.
        tv_create_folder = (TextView) getActivity().findViewById(R.id.tv_create_folder);
        tv_create_folder.setOnClickListener(this);

        // The list has to exist before the adapter is built on it in setAdapterAndChangeTheme,
        // since the adapter wraps this same list object.
        userFolders = new ArrayList<>();

        listFolders = (ListView) getActivity().findViewById(R.id.listFolders);

        // dbHelper must be set before the first read of the folders here and before any insert
        // from the create dialog.
        dbHelper = new DBHelper(getContext());
        showFoldersFromDB();

        setAdapterAndChangeTheme();

        // setAdapterAndChangeTheme only builds adapterFolders; it is attached to the list here,
        // once the list has been filled.
        listFolders.setAdapter(adapterFolders);

        listFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // the list position is the folder's code for its cards
                Intent intent = new Intent(getContext(), CreateCards.class);
                intent.putExtra("nameFolder", userFolders.get(position));
                // Example: tapping the second row sends number 1, and by the note on
                // addNewFolderIntoDB that folder's row holds _id 2.
                intent.putExtra("number", position);
                startActivity(intent);
            }
        });
    }

    // Only the night look changes the 'new folder' text; the day look comes from the layout.
    public void setAdapterAndChangeTheme() {

        // Only the row layout differs between the looks; both adapters show the same userFolders
        // list.
        if (MainActivity.isDayTheme) {
            adapterFolders = new ArrayAdapter<> (getActivity(), R.layout.list_folders_learn, userFolders);
        } else {
            adapterFolders = new ArrayAdapter<> (getActivity(), R.layout.list_folders_learn_night, userFolders);
            tv_create_folder.setBackgroundColor(getResources().getColor(R.color.tabTextColor2));
            tv_create_folder.setTextColor(getResources().getColor(R.color.black));
        }
        // The divider colour and height are set in both looks.
        listFolders.setDivider(new ColorDrawable(getResources().getColor(R.color.line)));
        listFolders.setDividerHeight(2);
    }

    public void showDialogCreateFolder() {
        // Reset to 90 so that a dialog closed without picking stores no language.
        wordLocale = 90;
        transLocale = 90;
        // Inflated with no parent because the dialog supplies the container through setView.
        View promptsView = LayoutInflater.from(getContext()).inflate(R.layout.alert_new_folder, null);
        final EditText userNameFolder = (EditText) promptsView.findViewById(R.id.userNameFolder);
        btn_wordLang = (Button) promptsView.findViewById(R.id.btnWordLang);
        btn_transLang = (Button) promptsView.findViewById(R.id.btnTransLang);
        // Taps on these buttons go to onClick, which opens the picker with isWord true for the
        // word button and false for the translation button.
        btn_wordLang.setOnClickListener(this);
        btn_transLang.setOnClickListener(this);
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.createNewFolder)
                .setIcon(R.drawable.ic_folder_black_24dp)
                .setCancelable(false)
                .setView(promptsView)
                .setPositiveButton(getString(R.string.create), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String newNameFolder = userNameFolder.getText().toString();
                        // The blank check trims the name, but the untrimmed text is stored, so '
                        // Verbs' keeps its leading space; a name of spaces only gets the toast and
                        // no row.
                        if (newNameFolder.trim().length() == 0) {
                            Toast.makeText(getContext(), getResources().getString(R.string.enterEmpty), Toast.LENGTH_SHORT).show();
                        } else {
                            addNewFolderIntoDB(newNameFolder);
                            // the neighbouring tabs stay alive in the pager, so their lists are
                            // read again too
                            for (Fragment fragment : getFragmentManager().getFragments()) {
                                GeneralFragment tab = (GeneralFragment) fragment;
                                tab.showFoldersFromDB();
                                // notifyDataSetChanged makes each list redraw from its reloaded
                                // userFolders.
                                tab.adapterFolders.notifyDataSetChanged();
                            }
                        }
                    }
                })
                .setNegativeButton(getString(R.string.close), null)
                .show();
    }

    // isWord: true picks the language of the words, false that of the translations
    public void showDialogSelectLang(final boolean isWord) {
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(getContext());
        builderDialog.setTitle(getResources().getString(R.string.selectOptions));
        // -1 opens the picker with nothing checked. A tap stores the index and closes the dialog
        // at once, so there is no confirm step.
        builderDialog.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (isWord) {
                    // Example: tapping Italian stores its index in options, and addNewFolderIntoDB
                    // later puts languages at that same index, 'it'.
                    wordLocale = item;
                    btn_wordLang.setText(options[item]);
                } else {
                    transLocale = item;
                    btn_transLang.setText(options[item]);
                }
                dialog.cancel();
            }
        });
        builderDialog.show();
    }

    /**
     * Folders are inserted without an _id, so the new row gets the next one: its list position + 1.
     */
    public void addNewFolderIntoDB(String newFolderName) {
        ContentValues cv = new ContentValues();
        // With no language picked only nameFolder is put, so the row for 'Verbs' leaves both
        // language columns out.
        cv.put("nameFolder", newFolderName);
        // a language not chosen is left out of the row
        if (wordLocale != 90) cv.put("nameWordLang", languages[wordLocale]);
        if (transLocale != 90) cv.put("nameTransLang", languages[transLocale]);
        // insert returns the new row id, or -1 if it fails; the caller reloads the lists either
        // way.
        dbHelper.getWritableDatabase().insert("folders", null, cv);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three below match no case and do nothing.
        switch (view.getId()) {
            case R.id.tv_create_folder:
                showDialogCreateFolder();
                break;
            case R.id.btnWordLang:
                showDialogSelectLang(true);
                break;
            case R.id.btnTransLang:
                showDialogSelectLang(false);
                break;
        }
    }
}
