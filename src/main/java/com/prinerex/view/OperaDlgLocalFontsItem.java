/*
 * Offers one action, delete, for a downloaded work in the local fonts list. Picking it from a
 * one-item PopupMenu opens a confirming AlertDialog. Only that dialog's positive button removes
 * the folder that TFontsInfo gives for bookId, shows a success toast and calls back the listener.
 */
package com.prinerex.view;

import android.app.AlertDialog;
import android.content.Context;

import com.prinerex.R;
import com.prinerex.old.dao.TFontsInfo;

import java.io.File;

import app.util.FileUtil;

/**
 * The menu of one downloaded work in the local fonts: delete, after a confirmation, removes the
 * work's folder from this device and tells the listener.
 */
public class OperaDlgLocalFontsItem {
    private final Context context;
    /**
     * This list position is handed back unchanged to the listener, so the caller can update that
     * row.
     */
    private final int position;
    private final String bookId;

    public interface OnLocalFontOperaMenuSelectedListener {
        void onLocalFontDelete(int position, boolean deleted);
    }

    public OperaDlgLocalFontsItem(Context context, int position, String bookId) {
        this.context = context;
        this.position = position;
        this.bookId = bookId;
    }

    public void show(final OnLocalFontOperaMenuSelectedListener listener) {
        PopupMenu menu = new PopupMenu(context);
        PopupMenu.MenuItem delete = new PopupMenu.MenuItem();
        delete.text = context.getString(R.string.persinal_localfont_manager_delete);
        menu.setItems(new PopupMenu.MenuItem[]{delete});
        menu.setOnListItemSelectedListener(new PopupMenu.OnListItemSelectedListener() {
            @Override
            public void onListItemSelected(PopupMenu.MenuItem item) {
                // Deletion needs this second confirmation; the cancel button has no handler and
                // only closes the dialog. The tip text is formatted with the number 1, for the
                // single work.
                new AlertDialog.Builder(context).setTitle(R.string.tip_dlg_title)
                        .setMessage(String.format(context.getString(R.string.persinal_localfont_manager_delete_tip), 1))
                        .setNegativeButton(R.string.str_cancel, null)
                        .setPositiveButton(R.string.persinal_localfont_manager_delete, (dialog, which) -> {
                            // The folder to remove comes from TFontsInfo.getFontFileRootDir for
                            // this bookId.
                            FileUtil.delete(new File(TFontsInfo.getFontFileRootDir(bookId)), true);
                            ToastUtil.show(context, R.string.persinal_localfont_manager_deletefinished, ToastUtil.TYPE_SUCCESS);
                            // The listener may be null. When present, it always gets true after
                            // the toast.
                            if (listener != null) listener.onLocalFontDelete(position, true);
                        }).show();
            }
        });
        // A null anchor is accepted because PopupMenu shows its list as a centred dialog.
        menu.show(null);
    }
}
