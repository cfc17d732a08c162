/*
 * Robolectric tests of the main screen, which the Ui helpers build with an "index" extra naming
 * its starting tab: opening on that tab, the menu switch to the night theme, creating a folder
 * through its dialogs, and tapping a folder to open its cards. The theme lives in the static
 * MainActivity.isDayTheme, which every screen reads when it is built, so a test that changes it
 * must restore it.
 */
package com.daltazo.mydictionaryfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs after each test and puts the static flag back to day, so a switch to night in one test
     * does not carry over into screens built by later tests.
     */
    @After
    public void dayLook() {
        MainActivity.isDayTheme = true;
    }

    @Test
    public void opensOnTheTabNamedByIndex() {
        // Indexes 0 to 2 cover the three pages of the pager; the folder test below uses page 2 as
        // the last one.
        for (int index = 0; index < 3; index++) {
            MainActivity activity = Ui.main(index);
            assertEquals(index, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        }
    }

    @Test
    public void nightSwitchReachesEveryScreen() {
        MainActivity day = Ui.main(1);
        // The menu item with id 0 is expected to clear the day flag, start MainActivity again with
        // the same index extra (1 here), and finish this activity.
        shadowOf(day).clickMenuItem(0);
        Intent restart = shadowOf(day).getNextStartedActivity();
        assertFalse(MainActivity.isDayTheme);
        assertEquals(1, restart.getIntExtra("index", -1));
        assertTrue(day.isFinishing());

        // The screens are built only after the flag is cleared, so each should take the night
        // colour for the background of its root layout.
        int night = day.getResources().getColor(R.color.colorPrimaryDark2);
        assertEquals(night, background(Robolectric.buildActivity(MainActivity.class, restart).setup().get(), R.id.pager));
        assertEquals(night, background(Robolectric.buildActivity(CreateCards.class).setup().get(), R.id.mainLayout));
        assertEquals(night, background(Robolectric.buildActivity(LearnCards.class).setup().get(), R.id.learnMainLayout));
        assertEquals(night, background(Robolectric.buildActivity(CheckCards.class).setup().get(), R.id.checkMainLayout));
    }

    /**
     * The cast fails the test if the background is not a plain colour.
     */
    private static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void newFolderIsStoredWithItsLanguagesAndListedOnEveryTab() {
        MainActivity activity = Ui.main(0);

        // The first attempt leaves the name empty, so the positive button must show the enterEmpty
        // toast.
        Ui.click(activity.findViewById(R.id.tv_create_folder));
        Ui.clickButton(Ui.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.enterEmpty), ShadowToast.getTextOfLatestToast());

        Ui.click(activity.findViewById(R.id.tv_create_folder));
        AlertDialog dialog = Ui.latestDialog();
        Ui.type(dialog, R.id.userNameFolder, "Verbs");
        Ui.click(dialog.findViewById(R.id.btnWordLang));
        // The options are looked up by name, so the test does not depend on their order.
        Ui.choose(Ui.latestDialog(), Arrays.asList(FragmentCreate.options).indexOf("German"));
        Ui.click(dialog.findViewById(R.id.btnTransLang));
        Ui.choose(Ui.latestDialog(), Arrays.asList(FragmentCreate.options).indexOf("English"));
        assertEquals("German", ((Button) dialog.findViewById(R.id.btnWordLang)).getText().toString());
        Ui.clickButton(dialog, DialogInterface.BUTTON_POSITIVE);

        // The buttons show full language names, but the row stores the codes "de" and "en"; id 1
        // holds because this is the first folder in the table.
        assertEquals(Arrays.asList("1 - Verbs - de - en"), Ui.rows("select _id, nameFolder, nameWordLang, nameTransLang from folders"));

        assertEquals("Verbs", listed(activity, R.id.listFolders));
        assertEquals("Verbs", listed(activity, R.id.listFoldersToLearn));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // Runs the posted main-thread work so that the list on page 2 is filled before it is read.
        Ui.idle();
        assertEquals("Verbs", listed(activity, R.id.listFoldersToLearn_check));
    }

    /**
     * Requires exactly one entry and returns its text, reading the adapter's item as a String.
     */
    private static String listed(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        assertEquals(1, list.getCount());
        return (String) list.getAdapter().getItem(0);
    }

    @Test
    public void tappingAFolderOpensItsCards() {
        Ui.folder("Nouns", "de");
        Ui.folder("Verbs", "de");
        // Position 1 of the list on page 0 is the second folder stored, "Verbs"; the intent must
        // carry its name and the number 1.
        CreateCards cards = Ui.openFromMain(CreateCards.class, 0, R.id.listFolders, 1);
        assertEquals("Verbs", cards.getIntent().getStringExtra("nameFolder"));
        assertEquals(1, cards.getIntent().getIntExtra("number", -1));
        assertEquals("Verbs", cards.getTitle().toString());
    }
}
