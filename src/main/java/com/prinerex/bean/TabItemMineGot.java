package com.prinerex.bean;

import androidx.fragment.app.Fragment;

/**
 * One tab of a tab strip: its id, name and icon, the tip shown beside it, and the fragment it
 * opens, built once from fragmentClass.
 */
public class TabItemMineGot {
    public int id;
    public String name;
    public int icon;
    public boolean hasTips;
    public String tipString;
    public Fragment fragment;
    public Class fragmentClass;

    public TabItemMineGot(int id, String name, int icon, Class fragmentClass) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.fragmentClass = fragmentClass;
    }

    /**
     * Built once through the public no-argument constructor; null when that fails.
     */
    public Fragment createFragment() {
        if (fragment == null) {
            try {
                fragment = (Fragment) fragmentClass.getConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }
}
