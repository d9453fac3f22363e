/*
 * Pages through copies, one DetailsCopyFragment per copy id, each built with the shared font id,
 * listener and list position. The list position is kept in a static field, so every later page
 * receives the value from the most recently constructed adapter. Fragments built by getItem are
 * also kept in a small cache keyed by copy id, so other code can reach a live page through
 * getFragment.
 */
package com.prinerex.function.copybook;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.common.AppLog;
import com.prinerex.commonlogic.OperaListener;

import java.util.LinkedHashMap;

public class CopyDetailPagerAdapter extends FragmentStatePagerAdapter {
    private static final int MaxSize = 3;
    public static int mPositionCopyInListView = -1;
    private Context mContext;
    private String[] mCopyIds;
    private String mFontId;
    /**
     * Insertion-ordered cache of created fragments keyed by copy id; it only holds references
     * alongside the pager's own fragment handling.
     */
    private LinkedHashMap<String, DetailsCopyFragment> mFragmentTemps;
    public OperaListener mOperaListener;

    public CopyDetailPagerAdapter(FragmentManager fragmentManager, Context context, String[] copyIds, String fontId, OperaListener l, int pos) {
        super(fragmentManager);
        this.mContext = context;
        this.mCopyIds = copyIds;
        this.mFontId = fontId;
        this.mFragmentTemps = new LinkedHashMap<>();
        this.mOperaListener = l;
        mPositionCopyInListView = pos;
    }

    public Fragment getItem(int i) {
        // Always builds a new fragment; any cache entry for that id is replaced rather than
        // reused.
        DetailsCopyFragment fragment = DetailsCopyFragment.newInstance(this.mCopyIds[i], this.mFontId, this.mOperaListener, mPositionCopyInListView);
        addFragmentTemp(this.mCopyIds[i], fragment);
        return fragment;
    }

    // POSITION_NONE, so pages are recreated on notifyDataSetChanged.
    public int getItemPosition(Object object) {
        return -2;
    }

    public int getCount() {
        return this.mCopyIds.length;
    }

    // Keeps at most three fragments, dropping the entry whose page lies farthest from the new one.
    private void addFragmentTemp(String key, DetailsCopyFragment fragment) {
        // The entry farthest from the new page is off screen, so it is the one dropped.
        if (this.mFragmentTemps.size() >= 3) {
            for (String s : this.mFragmentTemps.keySet()) {
                AppLog.info("", "key=" + s);
            }
            String key1 = "";
            // Example: ids a to e, the cache holds b, c, d (indices 1 to 3) and e (4) is added;
            // the distances are 3, 2, 1, so b is dropped. On a tie the earliest inserted key stays
            // chosen, since only a strictly greater distance replaces it.
            int newPos = indexOfCopyId(key);
            int maxDistance = -1;
            for (String s1 : this.mFragmentTemps.keySet()) {
                int distance = Math.abs(indexOfCopyId(s1) - newPos);
                if (distance > maxDistance) {
                    maxDistance = distance;
                    key1 = s1;
                }
            }
            AppLog.info("", "delete key=" + key1);
            this.mFragmentTemps.remove(key1);
            this.mFragmentTemps.put(key, fragment);
        } else {
            this.mFragmentTemps.put(key, fragment);
        }
        AppLog.info("", "add key=" + key);
    }

    /**
     * Linear scan that returns the first match, or -1 if the id is not in mCopyIds.
     */
    private int indexOfCopyId(String id) {
        for (int i = 0; i < this.mCopyIds.length; i++) {
            if (this.mCopyIds[i].equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null for an id never built or already evicted.
     */
    public DetailsCopyFragment getFragment(String key) {
        if (this.mFragmentTemps.containsKey(key)) {
            return this.mFragmentTemps.get(key);
        }
        return null;
    }
}
