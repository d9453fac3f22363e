/*
 * Describes one home navigation tab: its id, label, two icon resources and the Fragment class it
 * shows. createFragment builds that fragment once and caches it. Parcelable support carries only
 * the plain values, so a tab read from a Parcel cannot create its fragment.
 */
package com.prinerex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

//首页Tab实体类，用来存储 首页导航栏的属性值

public class TabItemIndex implements Parcelable {
    /**
     * Rebuilds tabs through the Parcel constructor.
     */
    public static final Creator<TabItemIndex> CREATOR = new Creator<TabItemIndex>() {
        @Override
        public TabItemIndex createFromParcel(Parcel source) {
            return new TabItemIndex(source);
        }

        @Override
        public TabItemIndex[] newArray(int size) {
            return new TabItemIndex[size];
        }
    };

    public int id;
    //底部导航栏 名字;
    public String name = null;
    //底部导航栏 所匹配的Fragment对象
    public Fragment fragment = null;
    //底部导航栏 未点击的图标
    public int iconNormal;
    //底部导航栏 点击的图标
    public int iconSelected;
    //刷新Fragment的时候区分
    public boolean notifyChange = false;
    //底部导航栏 所匹配的Fragment类
    public Class fragmentClass = null;

    /**
     * fragment starts null and notifyChange starts false; the first createFragment fills fragment.
     */
    public TabItemIndex(int id, String name, int iconNormal, int iconSelected, Class fragmentClass) {
        this.fragmentClass = fragmentClass;
        this.iconNormal = iconNormal;
        this.iconSelected = iconSelected;
        this.name = name;
        this.id = id;
    }

    /**
     * Uses the public no-argument constructor and reuses the instance after that. On failure,
     * including a null fragmentClass, it prints the trace and returns null, and it tries again on
     * the next call.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only id, name, iconNormal, iconSelected and notifyChange are written. After unparceling,
        // fragment and fragmentClass are null. The write order must match the Parcel
        // constructor.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.iconNormal);
        dest.writeInt(this.iconSelected);
        dest.writeInt(this.notifyChange ? 1 : 0);
    }

    /**
     * Reads in the order writeToParcel writes, with notifyChange decoded from 1 or 0.
     */
    public TabItemIndex(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.iconNormal = in.readInt();
        this.iconSelected = in.readInt();
        this.notifyChange = in.readInt() == 1;
    }

}
