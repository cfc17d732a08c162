/*
 * Robolectric tests of the learning screen LearnCards, reached from the learn tab, index 1. They
 * cover an empty folder, leaving during the last card, and the five display modes. For each mode
 * they record every text given to the word and translation views and compare it with the expected
 * steps, the spoken words and the end dialog. The display moves on in real time, so the tests
 * sleep and poll until the views or dialogs change.
 */
package com.daltazo.mydictionaryfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LearnCardsTest {

    @Test
    public void emptyFolderSaysSoAndBackReturnsToTheLearnTab() {
        Ui.folder("Empty", null);
        LearnCards activity = Ui.openFromMain(LearnCards.class, 1, R.id.listFoldersToLearn, 0);
        // An empty folder gives the noWords toast, and no mode dialog is shown.
        assertEquals(activity.getString(R.string.noWords), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // a folder with no language chosen leaves the engine's own
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertNull(shadowOf(tts).getCurrentLanguage());

        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("index", -1));
    }

    @Test
    public void backOrDestroyDuringTheLastCardStopsTheDisplay() throws Exception {
        Ui.folder("Animals", "de", "Hund", "dog");
        for (int leave = 0; leave < 2; leave++) {
            // Here the screen is built directly rather than from the learn tab, once for back and
            // once for destroy.
            ActivityController<LearnCards> controller = Robolectric.buildActivity(LearnCards.class).setup();
            LearnCards activity = controller.get();
            // The field is set before the mode is confirmed, so this run uses 300.
            activity.milliseconds = 300;
            AlertDialog modes = Ui.latestDialog();
            Ui.clickButton(modes, DialogInterface.BUTTON_POSITIVE);
            TextView word = activity.findViewById(R.id.word);
            // Waits up to ten seconds for the first word to appear on screen.
            for (int waited = 0; word.length() == 0 && waited < 10000; waited += 10) {
                Thread.sleep(10);
                Ui.idle();
            }
            // In the first round the user presses back; in the second the screen is destroyed.
            if (leave == 0) activity.onBackPressed();
            else controller.destroy();
            Thread.sleep(1000);
            Ui.idle();
            // A second later the mode dialog is still the latest one, so the stopped display never
            // reached its end dialog.
            assertSame(modes, Ui.latestDialog());
        }
    }

    /** Records every text that the word view (W) and the translation view (T) are given. */
    private static void record(final List<String> shown, final String prefix, TextView view) {
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires for every new text, empty ones included, so clearing a view
                // is recorded as the bare prefix, for example 'T:'.
                shown.add(prefix + s);
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Test
    public void eachModeShowsEveryCardInTurnAndSpeaksTheWords() throws Exception {
        Ui.folder("Other", "fr", "chat", "cat");
        // 'Other' also has a card with 'cat', which must not appear in the 'Animals' run.
        Ui.folder("Animals", "de", "Hund", "dog", "Katze", "cat");
        for (int mode = 0; mode < 5; mode++) {
            LearnCards activity = Ui.openFromMain(LearnCards.class, 1, R.id.listFoldersToLearn, 1);
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            List<String> shown = new ArrayList<>();
            record(shown, "W:", (TextView) activity.findViewById(R.id.word));
            record(shown, "T:", (TextView) activity.findViewById(R.id.trans));
            activity.milliseconds = 20;

            AlertDialog modes = Ui.latestDialog();
            Ui.choose(modes, mode);
            Ui.clickButton(modes, DialogInterface.BUTTON_POSITIVE);
            // Polls until a new dialog, the end one, replaces the mode dialog, for up to ten
            // seconds.
            for (int waited = 0; Ui.latestDialog() == modes && waited < 10000; waited += 10) {
                Thread.sleep(10);
                Ui.idle();
            }

            List<String> expected = new ArrayList<>();
            List<String> spoken = new ArrayList<>();
            // The expected steps follow the order of userCards, so the check holds whatever order
            // the screen gives the cards.
            for (ArrayList<String> card : activity.userCards) {
                String word = card.get(0), trans = card.get(1);
                // Steps per card for Hund/dog: mode 0 W:Hund T:dog; mode 1 T: W:Hund T:dog; mode 2
                // W: T:dog W:Hund; mode 3 W:Hund; mode 4 W:dog, where the translation is shown in
                // the word view.
                String[][] steps = {{"W:" + word, "T:" + trans}, {"T:", "W:" + word, "T:" + trans},
                        {"W:", "T:" + trans, "W:" + word}, {"W:" + word}, {"W:" + trans}};
                for (String step : steps[mode]) expected.add(step);
                // Modes 0 to 3 speak each word once, and mode 4 speaks nothing.
                if (mode < 4) spoken.add(word);
            }
            assertEquals("mode " + mode, expected, shown);
            assertEquals("mode " + mode, spoken, shadowOf(tts).getSpokenTextList());
            assertEquals(new Locale("de"), shadowOf(tts).getCurrentLanguage());

            AlertDialog over = Ui.latestDialog();
            assertEquals(activity.getString(R.string.wordsOver), Ui.title(over));
            // In mode 0 the positive button opens CheckCards for folder 1; in the other modes the
            // negative button goes back to the learn tab. The screen is finishing in both cases.
            Ui.clickButton(over, mode == 0 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (mode == 0) {
                assertEquals(CheckCards.class.getName(), next.getComponent().getClassName());
                assertEquals(1, next.getIntExtra("folder", -1));
            } else {
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(1, next.getIntExtra("index", -1));
            }
            assertTrue(activity.isFinishing());
        }
    }
}
