package com.prinerex.personalfont;

import java.util.ArrayList;

/**
 * One character of a personal font in the lists: its text, its unicode code (hex) and, where
 * loaded, its glyph outline.
 */
public class CharItem {
    private String character;
    private String code;
    private ArrayList<ExerciseCharItem> records;

    public CharItem() {
    }

    public CharItem(String character, String code, ArrayList<ExerciseCharItem> records) {
        this.character = character;
        this.code = code;
        this.records = records;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getText() {
        return character;
    }

    public void setText(String text) {
        this.character = text;
    }

    public String getChar() {
        return character;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<ExerciseCharItem> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<ExerciseCharItem> records) {
        this.records = records;
    }
}
