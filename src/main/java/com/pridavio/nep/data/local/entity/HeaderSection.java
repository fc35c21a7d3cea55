package com.pridavio.nep.data.local.entity;

/**
 * Header row of the member directory, showing a letter or a block title such as the board of
 * directors.
 */
public class HeaderSection implements Section {

    private String letter;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    @Override
    public int type() {
        return 0;
    }

    /**
     * Rows carry no index of their own, so every row refers to the first header.
     */
    @Override
    public int sectionPosition() {
        return 0;
    }
}
