/*
 * Holds a character's text, its hex code, an image path and its exercise records. Several
 * differently named accessors read or write the same character field. getCode can derive the code
 * from the image file name when no code was set.
 */
package com.prinerex.personalfont;

import java.util.ArrayList;

/**
 * One character of a personal font in the lists: its text, its unicode code (hex) and, where
 * loaded, its glyph outline.
 */
public class CharItem {
    /**
     * Backs getCharacter, getText and getChar, and is written by setCharacter, setText, setName
     * and setCharValue, so any of these setters replaces what the others set.
     */
    private String character;
    private String code;
    private String path;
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

    public void setName(String name) {
        this.character = name;
    }

    public void setCharValue(String charValue) {
        this.character = charValue;
    }

    public String getHexCode() {
        return code;
    }

    public void setHexCode(String hexCode) {
        this.code = hexCode;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setExerciseItems(ArrayList<ExerciseCharItem> records) {
        this.records = records;
    }

    /** The code, or where only the image path was set, the code that names the image (WritingImg/<code>.png). */
    public String getCode() {
        // Only when code is unset and path is set; a path ending in "WritingImg/4E00.png" gives
        // "4E00". The derived value is not stored, so each call works it out again, and a code
        // that was set wins even if the path names another file.
        if (code == null && path != null) {
            String name = new java.io.File(path).getName();
            // Strips exactly four characters for a lowercase ".png"; a name like "4E00.PNG" or one
            // without an extension is returned whole.
            return name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
        }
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
