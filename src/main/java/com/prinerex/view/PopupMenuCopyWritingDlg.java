package com.prinerex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The writing screen's menu of backgrounds: the 米 grid, the 田 grid, the outline of the standard
 * character, the 九宫 grid and the 回宫 grid. The listener hears the item picked (its index), or the
 * outline switched.
 */
public class PopupMenuCopyWritingDlg {
    private static final String[] ITEMS = {"米字格", "田字格", "轮廓", "九宫格", "回宫格"};

    private final Activity mActivity;

    public PopupMenuCopyWritingDlg(Activity activity) {
        mActivity = activity;
    }

    public void show(final boolean contourChecked, final PopupMenuCopyWritingDlgInterface listener) {
        new AlertDialog.Builder(mActivity).setItems(ITEMS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener == null) return;
                if (which == 2) listener.onContourClicked(!contourChecked);
                listener.onItemSelected(which);
            }
        }).show();
    }

    public interface PopupMenuCopyWritingDlgInterface {
        void onContourClicked(boolean bChecked);

        void onItemSelected(int nSelItem);

        void onBgColorClicked();
    }
}
