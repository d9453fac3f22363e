// Stand-in for the QsBase framework (no registry serves it): one page of a view pager screen: its
// fragment, tab title and position.
package com.garletix.qsbase.mvvm.model;

import androidx.fragment.app.Fragment;

public class MvModelPager {
    public Fragment fragment;
    public String   title;
    public int      position;
    public int      icon;
    public int      iconDefault;
}
