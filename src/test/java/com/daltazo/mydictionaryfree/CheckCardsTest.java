/*
 * Robolectric tests of the quiz screen CheckCards, reached by tapping a folder on the check tab,
 * index 2. They check that a folder needs six different translations before a quiz starts. They
 * also check that the 'not enough words' dialog leads to CreateCards or back to the tab, and that
 * a full run asks each card once, keeps score and speaks the words in the folder's language. The
 * screens are driven through their dialogs and buttons, and the results are read from views,
 * started intents and the speech shadow.
 */
package com.daltazo.mydictionaryfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CheckCardsTest {

    /**
     * These are the ids of the six answer buttons, read in this order to collect what one question
     * offers.
     */
    static final int[] BUTTONS = {R.id.yesButton, R.id.noButton, R.id.yesButton2, R.id.noButton2, R.id.yesButton3, R.id.noButton3};

    @Test
    public void underSixCardsOffersToAddOrClose() {
        Ui.folder("Other", "fr", "chat", "cat");
        // 'Few' holds five word pairs, one short of the six answers that a question shows.
        Ui.folder("Few", "de", "eins", "one", "zwei", "two", "drei", "three", "vier", "four", "fünf", "five");

        CheckCards activity = Ui.openFromMain(CheckCards.class, 2, R.id.listFoldersToLearn_check, 1);
        AlertDialog dialog = Ui.latestDialog();
        assertEquals(activity.getString(R.string.notEnoughWords), Ui.title(dialog));
        // Positive on the 'not enough words' dialog opens CreateCards with the same extras
        // FragmentCreate sends: the folder's name and its list position, 1.
        Ui.clickButton(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateCards.class.getName(), add.getComponent().getClassName());
        assertEquals("Few", add.getStringExtra("nameFolder"));
        assertEquals(1, add.getIntExtra("number", -1));

        // A second screen is opened because the first one has already moved on; this time the
        // negative button leads back to MainActivity on the check tab.
        activity = Ui.openFromMain(CheckCards.class, 2, R.id.listFoldersToLearn_check, 1);
        Ui.clickButton(Ui.latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        Intent close = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), close.getComponent().getClassName());
        assertEquals(2, close.getIntExtra("index", -1));
    }

    @Test
    public void anAnswerSharedByCardsIsOfferedOnceAndSixDifferentAnswersAreNeeded() {
        // Four cards share 'one', so this folder has nine cards but six different translations,
        // which is enough. 'Few' below has six cards but only five different translations.
        Ui.folder("Numbers", "de", "eins", "one", "ein", "one", "eine", "one", "einer", "one", "zwei", "two",
                "drei", "three", "vier", "four", "fünf", "five", "sechs", "six");
        Ui.folder("Few", "de", "eins", "one", "ein", "one", "zwei", "two", "drei", "three", "vier", "four", "fünf", "five");

        CheckCards activity = Ui.openFromMain(CheckCards.class, 2, R.id.listFoldersToLearn_check, 0);
        // The opening dialog is confirmed as it stands.
        Ui.clickButton(Ui.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Nine rounds, one per card. Each round must offer six different texts, so 'one' is never
        // on two buttons. Any answer will do here, and only the result dialog is dismissed.
        for (int question = 1; question <= 9; question++) {
            List<String> offered = new ArrayList<>();
            for (int id : BUTTONS) offered.add(((Button) activity.findViewById(id)).getText().toString());
            assertEquals(6, new HashSet<>(offered).size());
            Ui.click(activity.findViewById(R.id.yesButton));
            Ui.clickButton(Ui.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        }
        // The quiz ends right after the ninth answer, so with nine cards each card was asked once.
        assertEquals(activity.getString(R.string.testIsOver), Ui.title(Ui.latestDialog()));

        // five different translations can't fill six buttons
        activity = Ui.openFromMain(CheckCards.class, 2, R.id.listFoldersToLearn_check, 1);
        Ui.clickButton(Ui.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The check counts different translations, not cards, so six cards with a repeated
        // translation are turned away.
        assertEquals(activity.getString(R.string.notEnoughWords), Ui.title(Ui.latestDialog()));
    }

    @Test
    public void quizAsksEveryCardAndScoresTheAnswers() {
        String[] cards = {"eins", "one", "zwei", "two", "drei", "three", "vier", "four", "fünf", "five", "sechs", "six"};
        Ui.folder("Numbers", "de", cards);
        Map<String, String> answers = new HashMap<>();
        // answers maps both ways so that it finds the right text whichever side of the card the
        // question shows.
        for (int i = 0; i < cards.length; i += 2) {
            answers.put(cards[i], cards[i + 1]);
            answers.put(cards[i + 1], cards[i]);
        }

        // mode 0 asks the word and speaks it with the question; mode 1 asks the translation and
        // speaks the word once answered
        for (int mode = 0; mode < 2; mode++) {
            // A new screen and speech engine are made for each mode.
            CheckCards activity = Ui.openFromMain(CheckCards.class, 2, R.id.listFoldersToLearn_check, 0);
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // The engine's init callback is fired by hand so that the folder's language is set
            // before anything is spoken; the final check expects German.
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            AlertDialog modes = Ui.latestDialog();
            // The mode is picked by its index in the dialog's choices: 0, then 1.
            Ui.choose(modes, mode);
            Ui.clickButton(modes, DialogInterface.BUTTON_POSITIVE);

            List<String> asked = new ArrayList<>();
            List<String> words = new ArrayList<>();
            for (int question = 1; question <= 6; question++) {
                String shown = ((TextView) activity.findViewById(R.id.question)).getText().toString();
                asked.add(shown);
                // In mode 1 the question is a translation, so the spoken word is found through the
                // reverse entry in answers.
                words.add(mode == 0 ? shown : answers.get(shown));
                List<String> offered = new ArrayList<>();
                Button right = null, wrong = null;
                for (int id : BUTTONS) {
                    Button button = activity.findViewById(id);
                    offered.add(button.getText().toString());
                    // The button showing the expected answer is the right one; any other button,
                    // the last one seen, is kept as a wrong answer.
                    if (button.getText().toString().equals(answers.get(shown))) right = button;
                    else wrong = button;
                }
                assertEquals(6, new HashSet<>(offered).size());
                assertTrue(offered.contains(answers.get(shown)));

                // only the first question is answered right
                Ui.click(question == 1 ? right : wrong);
                AlertDialog result = Ui.latestDialog();
                assertEquals(activity.getString(question == 1 ? R.string.correct : R.string.incorrect), Ui.title(result));
                // The message gives the pair and a running score. With only the first question
                // right it reads '1 out of' the question number, for example 1 out of 3 on the
                // third.
                assertEquals(shown + " = " + answers.get(shown) + "\n\n" + activity.getString(R.string.numberCorrect)
                        + " 1 " + activity.getString(R.string.outOf) + " " + question + ".", Ui.message(result));
                Ui.clickButton(result, DialogInterface.BUTTON_POSITIVE);
            }
            // Six different questions over six cards means each card was asked exactly once.
            assertEquals(6, new HashSet<>(asked).size());
            // One word is spoken per question, in the order the questions came.
            assertEquals(words, shadowOf(tts).getSpokenTextList());
            assertEquals(new Locale("de"), shadowOf(tts).getCurrentLanguage());

            AlertDialog over = Ui.latestDialog();
            assertEquals(activity.getString(R.string.testIsOver), Ui.title(over));
            assertTrue(Ui.message(over).startsWith(activity.getString(R.string.numberCorrect) + " 1 "
                    + activity.getString(R.string.outOf) + " 6."));
            // Mode 0 takes the positive button, which opens the app's store page; mode 1 takes the
            // negative button, which goes back to the check tab.
            Ui.clickButton(over, mode == 0 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (mode == 0) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.daltazo.mydictionaryfree"), next.getData());
            } else {
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(2, next.getIntExtra("index", -1));
            }
        }
    }
}
