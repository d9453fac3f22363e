package com.prinerex.personalfont;

/**
 * A group header of the character lists: "762" (the common characters) or a pinyin letter.
 */
public class ContactGroup {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return name;
    }
}
