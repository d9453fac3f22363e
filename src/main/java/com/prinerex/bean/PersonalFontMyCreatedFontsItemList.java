/*
 * Wraps the zk list of PersonalFontMyCreatedFontsItem, returned unchanged by getZk, null when
 * unset.
 */
package com.prinerex.bean;

import java.util.List;

public class PersonalFontMyCreatedFontsItemList {
    private List<PersonalFontMyCreatedFontsItem> zk;

    public List<PersonalFontMyCreatedFontsItem> getZk() {
        return zk;
    }
}
