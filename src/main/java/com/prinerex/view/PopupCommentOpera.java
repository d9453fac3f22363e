package com.prinerex.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.personal.LogicPersonal;
import com.prinerex.function.personal.LogicPersonalInterface;

/**
 * The menu of a comment (of a book, a copy or a moment): reply to it, copy its text, report it,
 * and delete it when it is the user's own. Copying is done here, and so is the server's deletion of a
 * book's or a copy's comment; the rest is handed to the listener with the comment's id and place in the list.
 */
public class PopupCommentOpera {

    public interface OnOperaSelectedListener {
        void onReply();

        void onReport();

        void onDelete(String commentId, int position);
    }

    /** What the comment belongs to. */
    public static final int TYPE_BOOK = 1;
    public static final int TYPE_COPY = 2;
    public static final int TYPE_MOMENT = 3;

    private final Context mContext;
    private final int mPosition;
    private final String mTargetId;
    private final int mType;
    private final String mCommentId;
    private final String mContent;
    private final boolean mIsOwn;
    private final OnOperaSelectedListener mListener;
    private PopupWindow mPopup;

    public PopupCommentOpera(Context context, int position, String targetId, int type, String commentId, String content,
                             boolean isOwn, OnOperaSelectedListener listener) {
        mContext = context;
        mPosition = position;
        mTargetId = targetId;
        mType = type;
        mCommentId = commentId;
        mContent = content;
        mIsOwn = isOwn;
        mListener = listener;
    }

    /** The form of older screens: a comment of a book or of a copy. */
    public PopupCommentOpera(Context context, boolean isBook, int position, String targetId, String commentId, String content,
                             boolean isOwn, OnOperaSelectedListener listener) {
        this(context, position, targetId, isBook ? TYPE_BOOK : TYPE_COPY, commentId, content, isOwn, listener);
    }

    /** Shows the menu at x, y in the anchor's parent. */
    public void show(View anchor, int x, int y) {
        LinearLayout menu = new LinearLayout(mContext);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        menu.setBackgroundColor(Color.parseColor("#E6333333"));
        addItem(menu, R.string.comment_opera_reply, () -> {
            if (mListener != null) mListener.onReply();
        });
        addItem(menu, R.string.comment_opera_copy, this::copyContent);
        if (mIsOwn) {
            addItem(menu, R.string.comment_opera_delete, this::deleteComment);
        } else {
            addItem(menu, R.string.comment_opera_report, () -> {
                if (mListener != null) mListener.onReport();
            });
        }
        mPopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(true);
        View parent = anchor.getParent() instanceof View ? (View) anchor.getParent() : anchor;
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        mPopup.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0] + x, location[1] + y);
    }

    public void dismiss() {
        if (mPopup != null && mPopup.isShowing()) mPopup.dismiss();
    }

    private void addItem(LinearLayout menu, int textId, final Runnable action) {
        TextView item = new TextView(mContext);
        item.setText(textId);
        item.setTextColor(Color.WHITE);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding / 2, padding, padding / 2);
        item.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
        menu.addView(item);
    }

    /** A book's or a copy's comment is deleted on the server first; the listener then takes it off the list. */
    private void deleteComment() {
        if (mListener == null) return;
        if (mType == TYPE_MOMENT) {
            mListener.onDelete(mCommentId, mPosition);
            return;
        }
        LogicPersonal.getInstance().deleteComment(mCommentId, UserConfig.getInstance().getUserId(), mTargetId, new LogicPersonalInterface() {
            @Override
            public void onCommentDeletedFinished(final boolean connectionResult, final RequestResponse result) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (connectionResult && result != null && result.isSuccess()) {
                        mListener.onDelete(mCommentId, mPosition);
                    } else {
                        ToastUtil.show(R.string.comment_opera_delete_failed);
                    }
                });
            }
        });
    }

    private void copyContent() {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText("comment", mContent));
        ToastUtil.show(R.string.comment_opera_copied);
    }
}
