/*
 * Wraps an ArrayList of PersonalFontCreateStyleItem; getStyleList returns that same list, not a
 * copy.
 */
package com.prinerex.bean;

import java.util.ArrayList;

public class PersonalFontCreateStyleList {
    private ArrayList<PersonalFontCreateStyleItem> styleList;

    public ArrayList<PersonalFontCreateStyleItem> getStyleList() {
        return styleList;
    }
}
