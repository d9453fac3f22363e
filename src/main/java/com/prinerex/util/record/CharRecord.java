package com.prinerex.util.record;

/**
 * One character of a personal font as its database keeps it: the character (text), its unicode
 * code, its pinyin sort key, the path of its written image and its state.
 */
public class CharRecord {
    public String code;
    public String text;
    public String character;
    public String charValue;
    public String name;
    public String sortKey;
    public String sortName;
    public String path;
    public int    state;

    public CharRecord(String code, String text, String sortKey, String path, int state) {
        this.code = code;
        this.text = text;
        this.character = text;
        this.charValue = text;
        this.name = text;
        this.sortKey = sortKey;
        this.sortName = sortKey;
        this.path = path;
        this.state = state;
    }
}
