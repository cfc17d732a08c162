package com.daltazo.mydictionaryfree;

/**
 * One card of a folder as the card list shows it: the word, its translation and an image path.
 */
public class Cards {

    private String word;
    private String translation;
    private String img;

    public Cards(String word, String translation, String img) {
        this.word = word;
        // Values are kept as given, with no null checks; the rows show only the word and the
        // translation.
        this.translation = translation;
        this.img = img;
    }

    public String getWord() {
        return word;
    }

    public String getTranslation() {
        return translation;
    }
}
