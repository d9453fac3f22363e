/*
 * Renders a middle row of a log group. It shows the row's colored text only in detail mode and
 * collapses the view to GONE otherwise. A long press copies the group's shared logcat to the
 * clipboard through the bound LogListData.
 */
package com.garletix.qsbase.common.debug;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletix.qsbase.R;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

public class LogcatListAdapterItemCenter extends MvRecycleAdapterItem<LogListData> {
    private TextView     tv_logcat;
    private LogListData mData;

    @Override
    public View onCreateItemView(LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.qs_debug_item_logcat_center, parent, false);
        tv_logcat = (TextView) convertView.findViewById(R.id.tv_logcat);
        tv_logcat.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Uses the row bound most recently, since the view is recycled; returning false
                // leaves the event unconsumed.
                mData.copyToClipBoard();
                return false;
            }
        });
        return convertView;
    }

    @Override
    public void onBindItemData(LogListData data, int position, int dataSize) {
        mData = data;
        // A collapsed center row would get null from getText, so it is hidden rather than shown
        // empty.
        if (data.isShowDetail()) {
            tv_logcat.setVisibility(View.VISIBLE);
            tv_logcat.setTextColor(data.getLogColor());
            tv_logcat.setText(data.getText());
        } else {
            tv_logcat.setVisibility(View.GONE);
        }
    }
}
