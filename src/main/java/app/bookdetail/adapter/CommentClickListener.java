/*
 * Drops repeat taps on comment-row views and passes the rest to CommentItem.onViewClick, timing
 * each tap against the last accepted one.
 */
package app.bookdetail.adapter;

import android.view.View;

public class CommentClickListener implements View.OnClickListener {

    public CommentItem commentItem;
    public long lastClickTime;

    public CommentClickListener(CommentItem commentItem) {this.commentItem = commentItem;}

    // Ignores clicks that follow the previous one within 500 ms.
    @Override public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // lastClickTime only changes when a tap is accepted. With taps at 1000, 1300 and 1600 ms,
        // the 1300 tap is dropped (300 < 500) and the 1600 tap passes (600).
        if (clickTime - lastClickTime < 500) return;
        lastClickTime = clickTime;
        commentItem.onViewClick(v);
    }
}
