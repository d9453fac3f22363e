/*
 * Holds two boolean flags, is_update_std and is_update_tmp, each read by its is_ getter and
 * written by its set_ setter; both start false.
 */
package com.prinerex.bean;

public class TempBgUpdateStatusItem {

    private boolean is_update_std;

    private boolean is_update_tmp;


    public boolean is_update_std() {
        return is_update_std;
    }

    public boolean is_update_tmp() {
        return is_update_tmp;
    }


    public void set_update_std(boolean is_update_std) {
        this.is_update_std = is_update_std;
    }

    public void set_update_tmp(boolean is_update_tmp) {
        this.is_update_tmp = is_update_tmp;
    }
}
