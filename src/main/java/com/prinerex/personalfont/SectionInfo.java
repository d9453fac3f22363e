package com.prinerex.personalfont;

/**
 * A section of the preview grid: its letter and how many characters it holds.
 */
public class SectionInfo {
    public String letter;
    public int count;

    public SectionInfo(String letter, int count) {
        this.letter = letter;
        this.count = count;
    }
}
