package com.prinerex.bean;

/**
 * A tab of the message screens, under the name the older message activity gives it: the same tab
 * as TabItemMessage (id, name, icon, tip, fragment).
 */
public class MessageTabItem extends TabItemMessage {

    public MessageTabItem(int id, String name, int icon, Class fragmentClass) {
        super(id, name, icon, fragmentClass);
    }
}
