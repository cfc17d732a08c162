/*
 * Robolectric tests of the card screen CreateCards, which each start on the 'Verbs' folder from
 * the folders tab. They cover listing, adding a card with its empty and duplicate checks, editing
 * a tapped card, renaming with languages, emptying the folder, saving to a text file once the
 * storage permission is granted, and going back to the tab. Each check compares the rows in the
 * cards and folders tables with what the list adapter renders. It also confirms that the 'Animals'
 * folder is left as it was.
 */
package com.daltazo.mydictionaryfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateCardsTest {

    CreateCards activity;

    @Before
    public void openSecondFolder() {
        Ui.folder("Animals", "de", "Hund", "dog");
        Ui.folder("Verbs", "de", "gehen", "go", "sehen", "see");
        activity = Ui.openFromMain(CreateCards.class, 0, R.id.listFolders, 1);
    }

    /**
     * Each row is rendered through the adapter, as the screen would render it, and word and
     * translation are joined with ' - ' so that the result compares directly with stored rows.
     */
    private List<String> listed() {
        ListView list = activity.findViewById(R.id.listCards);
        ListAdapter adapter = list.getAdapter();
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            cards.add(((TextView) row.findViewById(R.id.word)).getText() + " - " + ((TextView) row.findViewById(R.id.trans)).getText());
        }
        return cards;
    }

    /**
     * _idFolder selects a folder's cards: 1 for 'Verbs' and 0 for 'Animals', the same number as
     * the list position FragmentCreate sends.
     */
    private List<String> stored(int folder) {
        return Ui.rows("select word, trans from cards where _idFolder = ?", "" + folder);
    }

    @Test
    public void listsTheFolderCards() {
        assertEquals(Arrays.asList("gehen - go", "sehen - see"), listed());
    }

    @Test
    public void addsACardUnlessEmptyOrAlreadyThere() {
        Ui.click(activity.findViewById(R.id.tv_create_card));
        AlertDialog dialog = Ui.latestDialog();
        // Only the word is typed. An empty translation gets the enterEmpty toast and no row.
        Ui.type(dialog, R.id.userWord, "laufen");
        Ui.clickButton(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.enterEmpty), ShadowToast.getTextOfLatestToast());

        dialog = Ui.latestDialog();
        Ui.type(dialog, R.id.userWord, "gehen");
        Ui.type(dialog, R.id.userTranslation, "go");
        Ui.clickButton(dialog, DialogInterface.BUTTON_POSITIVE);
        // A pair that already exists in this folder is refused, and the folder still holds two
        // cards.
        assertEquals(activity.getString(R.string.wordExist), ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored(1).size());

        dialog = Ui.latestDialog();
        Ui.type(dialog, R.id.userWord, "laufen");
        Ui.type(dialog, R.id.userTranslation, "run");
        Ui.clickButton(dialog, DialogInterface.BUTTON_POSITIVE);
        // The new card comes last, only in this folder, and the list shows the same three rows.
        assertEquals(Arrays.asList("gehen - go", "sehen - see", "laufen - run"), stored(1));
        assertEquals(stored(1), listed());
        assertEquals(Arrays.asList("Hund - dog"), stored(0));
        // After a successful add a new dialog is open and showing, so cards can be entered one
        // after another.
        assertNotSame(dialog, Ui.latestDialog());
        assertTrue(Ui.latestDialog().isShowing());
    }

    @Test
    public void tappedCardIsEdited() {
        ((ListView) activity.findViewById(R.id.listCards)).performItemClick(null, 1, 1);
        AlertDialog dialog = Ui.latestDialog();
        assertEquals("sehen", ((TextView) dialog.findViewById(R.id.userWord)).getText().toString());
        // Only the translation is retyped; the word stays 'sehen'.
        Ui.type(dialog, R.id.userTranslation, "look");
        Ui.clickButton(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("gehen - go", "sehen - look"), stored(1));
        assertEquals(stored(1), listed());
    }

    @Test
    public void renameStoresNameAndLanguages() {
        Ui.folder("Verbs", "de");
        shadowOf(activity).clickMenuItem(R.id.menu_rename_folder);
        AlertDialog dialog = Ui.latestDialog();
        // The word button starts on the name of the stored language: code 'de' is shown as German
        // through the matched options and languages arrays.
        assertEquals("German", ((TextView) dialog.findViewById(R.id.btnWordLang)).getText().toString());
        Ui.type(dialog, R.id.userNameFolder, "Actions");
        // Select with no pick and no stored language keeps the button's text
        Ui.click(dialog.findViewById(R.id.btnTransLang));
        Ui.clickButton(Ui.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.transLang), ((TextView) dialog.findViewById(R.id.btnTransLang)).getText().toString());
        Ui.click(dialog.findViewById(R.id.btnTransLang));
        AlertDialog languages = Ui.latestDialog();
        // The index of Italian in options picks the code at the same index, so 'it' is stored.
        Ui.choose(languages, Arrays.asList(FragmentCreate.options).indexOf("Italian"));
        Ui.clickButton(languages, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Italian", ((TextView) dialog.findViewById(R.id.btnTransLang)).getText().toString());
        Ui.clickButton(dialog, DialogInterface.BUTTON_POSITIVE);

        // only this folder changes, not another of the same name
        assertEquals(Arrays.asList("Animals - de - null", "Actions - de - it", "Verbs - de - null"),
                Ui.rows("select nameFolder, nameWordLang, nameTransLang from folders"));
        // The screen's title follows the new name.
        assertEquals("Actions", activity.getTitle().toString());
    }

    @Test
    public void deleteEmptiesOnlyThisFolder() {
        // Deleting removes only this folder's cards; both folder rows and the other folder's card
        // remain.
        shadowOf(activity).clickMenuItem(R.id.menu_delete_cards);
        Ui.clickButton(Ui.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(stored(1).isEmpty());
        assertTrue(listed().isEmpty());
        assertEquals(1, stored(0).size());
        assertEquals(2, Ui.rows("select _id from folders").size());
    }

    @Test
    public void saveWritesTheCardsOnceStorageIsAllowed() throws Exception {
        // The file is named after the folder and placed in 'My Dictionary' on external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "My Dictionary/Verbs.txt");
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Without the permission, saving only asks for it and writes nothing; the same save runs
        // once the result grants it.
        shadowOf(activity).clickMenuItem(R.id.menu_save_in_file);
        assertFalse(file.exists());
        assertEquals(Arrays.asList(permission), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        activity.onRequestPermissionsResult(0, permission, new int[] {PackageManager.PERMISSION_GRANTED});
        // Each card is written as 'word - translation' on its own line, and every line ends with a
        // newline.
        assertEquals("gehen - go\nsehen - see\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        file.delete();
        // When the permission is already granted, saving writes the file at once without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        shadowOf(activity).clickMenuItem(R.id.menu_save_in_file);
        assertEquals("gehen - go\nsehen - see\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void upAndBackReturnToTheFoldersTab() {
        // Up opens MainActivity on tab 0 and finishes this screen; back below does the same.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(0, up.getIntExtra("index", -1));
        assertTrue(activity.isFinishing());

        CreateCards again = Ui.openFromMain(CreateCards.class, 0, R.id.listFolders, 1);
        again.onBackPressed();
        Intent back = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(0, back.getIntExtra("index", -1));
    }
}
