// Stand-in for Alibaba IM (com.alibaba.mobileim.aop.model.ReplyBarItem): an action of the chat
// reply bar, with its id, label and click listener.
package com.alibaba.mobileim.aop.model;

import android.view.View;

public class ReplyBarItem {
    private final int itemId;
    private final String label;
    private View.OnClickListener onClickListener;

    public ReplyBarItem(int itemId, String label) {
        this.itemId = itemId;
        this.label = label;
    }

    public int getItemId() {
        return itemId;
    }

    public String getLabel() {
        return label;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClicklistener(View.OnClickListener listener) {
        onClickListener = listener;
    }
}
