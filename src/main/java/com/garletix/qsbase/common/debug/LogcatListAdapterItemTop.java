/*
 * Renders a group's top row. Text and color are always shown, and getText picks between the full
 * text and the truncated logcat preview. A long press copies the shared logcat.
 */
package com.garletix.qsbase.common.debug;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletix.qsbase.R;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

public class LogcatListAdapterItemTop extends MvRecycleAdapterItem<LogListData> {
    private TextView     tv_logcat;
    private LogListData mData;

    @Override
    public View onCreateItemView(LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.qs_debug_item_logcat_top, parent, false);
        tv_logcat = (TextView) convertView.findViewById(R.id.tv_logcat);
        tv_logcat.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Acts on the row bound most recently; returning false leaves the long click
                // unconsumed.
                mData.copyToClipBoard();
                return false;
            }
        });
        return convertView;
    }

    @Override
    public void onBindItemData(LogListData data, int position, int dataSize) {
        mData = data;
        tv_logcat.setTextColor(data.getLogColor());
        // This is not gated on detail mode: a collapsed first row yields the preview, such as the
        // first simpleTextCnt characters plus "...".
        tv_logcat.setText(data.getText());
    }
}
