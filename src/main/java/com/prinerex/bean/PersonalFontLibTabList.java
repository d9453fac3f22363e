/*
 * Wraps the zk list of PersonalFontLibItemInfo entries, returned as is by getZk.
 */
package com.prinerex.bean;

import java.util.List;

public class PersonalFontLibTabList {
    private List<PersonalFontLibItemInfo> zk;

    public List<PersonalFontLibItemInfo> getZk() {
        return zk;
    }
}
