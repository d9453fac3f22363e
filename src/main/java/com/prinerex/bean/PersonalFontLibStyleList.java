/*
 * Wraps the style list; getStyle returns the field itself, null when unset.
 */
package com.prinerex.bean;

import java.util.List;

public class PersonalFontLibStyleList {
    private List<PersonalFontLibStyleInfo> style;

    public List<PersonalFontLibStyleInfo> getStyle() {
        return style;
    }
}
