/*
 * Builds the copy menu from the current user: the owner sees share, delete and cancel, and anyone
 * else sees share and cancel, so indexes shift with ownership. Share hands the picture url and
 * copy id to ShareHelper. Delete calls LogicPersonal and, back on the main thread, shows a toast
 * and reports a successful deletion to the listener.
 */
package com.prinerex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.commonlogic.OperaListener;
import com.prinerex.function.personal.LogicPersonal;
import com.prinerex.function.personal.LogicPersonalInterface;
import com.prinerex.old.CurrentUserInfoContainer;

/**
 * The action menu of a copy (one user's writing of a work), shown over a list row or the copy's
 * detail screen: its writer may delete it; sharing shares its picture. The one that opened it
 * hears through onOperaFinished(position, copyId, "4") that the copy was deleted.
 */
public class OperaDlgFontCopyNew {
    private final Context mContext;
    private final int     mPosition;
    private final int     mCopyId;
    private final String  mPicUrl;
    private final String  mUserId;

    public OperaDlgFontCopyNew(Context context, int position, int copyId, String picUrl, String userId) {
        mContext = context;
        mPosition = position;
        mCopyId = copyId;
        mPicUrl = picUrl;
        mUserId = userId;
    }

    public void show(final OperaListener listener) {
        // Both ids are turned into text before comparing, so a number and its string form match;
        // the delete entry exists only when they are equal.
        final boolean canDelete = ("" + mUserId).equals("" + CurrentUserInfoContainer.getInstance().getUserId());
        String[] actions = canDelete
                ? new String[]{mContext.getString(R.string.opera_copy_share), mContext.getString(R.string.str_delete), mContext.getString(R.string.cancel)}
                : new String[]{mContext.getString(R.string.opera_copy_share), mContext.getString(R.string.cancel)};
        new AlertDialog.Builder(mContext).setItems(actions, (dialog, which) -> {
            dialog.dismiss();
            if (which == 0) {
                new ShareHelper(mContext, mPicUrl, false).shareContent(mContext.getString(R.string.share_helper_copy, String.valueOf(mCopyId)), null, String.valueOf(mCopyId));
            } else if (canDelete && which == 1) {
                delete(listener);
            }
        }).show();
    }

    private void delete(final OperaListener listener) {
        LogicPersonal.getInstance().deleteCopyHistory(mCopyId, mUserId, new LogicPersonalInterface() {
            @Override
            public void onCoypHisDeletedFinished(final boolean connectionResult, final RequestResponse result) {
                // The result callback can arrive off the main thread, so the toast and listener
                // call are posted to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Skips all feedback if the activity closed while the request ran.
                    if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return;
                    if (connectionResult && result != null && result.isSuccess()) {
                        ToastUtil.show(mContext, R.string.opera_copy_deleted, ToastUtil.LENGTH_SHORT);
                        if (listener != null) listener.onOperaFinished(mPosition, mCopyId, "4");
                    } else {
                        // Any failure, whether no connection, no result or an unsuccessful
                        // response, shows the same network message and leaves the listener
                        // uncalled.
                        ToastUtil.show(mContext, R.string.network_bad, ToastUtil.LENGTH_SHORT);
                    }
                });
            }
        });
    }
}
