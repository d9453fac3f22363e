/*
 * Opens a popup menu of operations for one draft, identified by its list index and file name, and
 * reports the choice to a listener supplied by the caller. Both show methods build menu items from
 * a string array, with each item's index equal to its position in the array. showWithEdit handles
 * index 1 itself as edit and passes every other index to the shared menuSelectedListener. That
 * listener acts only on index 0: after a confirmation dialog it deletes the draft file under the
 * user's drafts folder. Each show call replaces the stored listener, and the listener is read only
 * when a choice is made.
 */
package com.prinerex.view;

import com.prinerex.view.ToastUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.old.UserSession;
import app.util.FileUtil;

import java.io.File;

public class OperaDlgDraftItem {
    private Context context;
    private int draftIndex;
    private String draftName;

    /**
     * May be null; every call site checks it first, so a null listener only suppresses the
     * callbacks.
     */
    private OnDraftOperaMenuSelectedListener listener;

    /**
     * onDraftEdit comes only from showWithEdit. In this class onDraftDelete is only called with
     * deleted set to true, after the file call returns without throwing.
     */
    public interface OnDraftOperaMenuSelectedListener {
        void onDraftEdit(int index);

        void onDraftDelete(int index, boolean deleted);
    }

    /**
     * Only stores the values; nothing is shown until show or showWithEdit is called. draftName
     * must be the file name inside the drafts folder.
     */
    public OperaDlgDraftItem(Context context, int index, String draftName) {
        this.draftIndex = index;
        this.context = context;
        this.draftName = draftName;
    }

    /**
     * Uses R.array.draftopera. Only a selection at index 0 does anything; other indexes fall
     * through the switch with no effect.
     */
    public void show(OnDraftOperaMenuSelectedListener listener) {
        this.listener = listener;
        PopupMenu menu = new PopupMenu(context);
        menu.setItems(buildMenuItems(R.array.draftopera));
        menu.setOnListItemSelectedListener(menuSelectedListener);
        menu.show(null);
    }

    /** The menu with delete (0) and edit (1). */
    public void showWithEdit(OnDraftOperaMenuSelectedListener listener) {
        this.listener = listener;
        PopupMenu menu = new PopupMenu(context);
        menu.setItems(buildMenuItems(R.array.draftopera2));
        menu.setOnListItemSelectedListener(new PopupMenu.OnListItemSelectedListener() {
            @Override
            public void onListItemSelected(PopupMenu.MenuItem item) {
                // Index 1 is edit here. Everything else, including delete at index 0, goes to the
                // same handler that show() uses, so delete behaves the same from both menus.
                if (item.index == 1) {
                    if (OperaDlgDraftItem.this.listener != null) OperaDlgDraftItem.this.listener.onDraftEdit(draftIndex);
                } else {
                    menuSelectedListener.onListItemSelected(item);
                }
            }
        });
        menu.show(null);
    }

    /**
     * Initialized when the object is built, but it reads draftName, draftIndex and the listener
     * only when an item is selected.
     */
    private PopupMenu.OnListItemSelectedListener menuSelectedListener = new PopupMenu.OnListItemSelectedListener() {

        @Override
        public void onListItemSelected(PopupMenu.MenuItem item) {
            switch (item.index) {
                case 0:
                    // setCancelable(false) stops the back key from closing the confirmation
                    // dialog, so only Cancel or OK closes it. Cancel has no click handler and just
                    // closes it.
                    AlertDialog dlg = new AlertDialog.Builder(context).setTitle(R.string.tip_dlg_title).setMessage(R.string.view_opera_draftitem_deletetip)
                            .setNegativeButton(R.string.str_cancel, null).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                                    try {
                                        // delete draft file
                                        File file = new File(FileUtil.getRootDir() + "/" + UserSession.getInstance().getUserId() + "/drafts/" + draftName);
                                        AppLog.d("", "delete file=" + file.getAbsolutePath());
                                        FileUtil.deleteFile(file, true);
                                        // Reached only if deleteFile did not throw. An exception
                                        // thrown by the listener itself also lands in the catch
                                        // block and shows the failure toast.
                                        if (listener != null) {
                                            listener.onDraftDelete(draftIndex, true);
                                        }
                                        ToastUtil.show(context, R.string.view_opera_draftitem_deleted, ToastUtil.DEFAULT_STYLE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.show(context, R.string.view_opera_draftitem_deletefailed, ToastUtil.DEFAULT_STYLE);
                                    }
                                }
                            }).setCancelable(false).create();
                    dlg.show();
                    break;
            }
        }
    };

    /**
     * Given an array of two strings, this returns two items with indexes 0 and 1 and those texts.
     * An empty array gives an empty menu.
     */
    private PopupMenu.MenuItem[] buildMenuItems(int arrayId) {
        String[] str = context.getResources().getStringArray(arrayId);
        PopupMenu.MenuItem[] items = new PopupMenu.MenuItem[str.length];
        for (int i = 0; i < str.length; i++) {
            PopupMenu.MenuItem item = new PopupMenu.MenuItem();
            item.text = str[i];
            item.index = i;

            items[i] = item;
        }

        return items;
    }
}
