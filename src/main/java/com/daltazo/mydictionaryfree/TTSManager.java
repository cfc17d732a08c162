package com.daltazo.mydictionaryfree;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks words through the phone's text-to-speech engine, in the language of the folder opened
 * last.
 */
public class TTSManager {

    /**
     * Language code of the folder being studied (folders.nameWordLang); set by the folder lists
     * before a screen opens. Null leaves the engine's default language.
     */
    public static String locale;

    /**
     * Set only by init, so init must run before initQueue or shutDown.
     */
    private TextToSpeech mTts;

    public void init(Context context) {
        mTts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // язык берём только когда движок готов
                if (status == TextToSpeech.SUCCESS && locale != null) {
                    // The language is read when the engine is ready, so changing locale afterwards
                    // does not affect this engine.
                    mTts.setLanguage(new Locale(locale));
                }
            }
        });
    }

    // ставим текст в очередь, не прерывая уже озвучиваемый
    public void initQueue(String text) {
        // This four-argument speak needs API 21.
        mTts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
    }

    public void shutDown() {
        mTts.shutdown();
    }
}
