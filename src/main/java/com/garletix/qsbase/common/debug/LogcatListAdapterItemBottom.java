/*
 * Renders the last row of a log group and drives the group's expand/collapse toggle. Collapsing
 * marks every row of the group as not detailed, then deletes the center rows from the adapter and
 * keeps them in the clicked row's groupList. Expanding marks the group's remaining rows as
 * detailed, and re-inserts the stored rows directly after the group's first row. Both paths rely
 * on a group's rows being contiguous in the list and ending at its last row.
 */
package com.garletix.qsbase.common.debug;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletix.qsbase.R;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

import java.util.List;

public class LogcatListAdapterItemBottom extends MvRecycleAdapterItem<LogListData> {
    private TextView     tv_logcat;
    private TextView     tv_see_more;
    private LogListData mData;

    @Override
    public View onCreateItemView(LayoutInflater inflater, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.qs_debug_item_logcat_bottom, parent, false);
        tv_logcat = (TextView) convertView.findViewById(R.id.tv_logcat);
        tv_see_more = (TextView) convertView.findViewById(R.id.tv_see_more);

        tv_logcat.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // mData is the row bound most recently, so the listeners act on whichever row this
                // recycled view currently shows; returning false leaves the long click unconsumed.
                mData.copyToClipBoard();
                return false;
            }
        });

        tv_see_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group's storage for removed center rows, which survives between collapse and
                // expand because it lives on the data object.
                final List<LogListData> groupList = mData.getGroupList();
                final List<LogListData> allList = getViewLayer().copyData();
                if (mData.isShowDetail()) {//移除整组，且只保留完整首尾数据,都是compact item
                    groupList.clear();
                    for (LogListData data : allList) {
                        // Matching relies on the shared logcat reference, so unrelated groups are
                        // skipped.
                        if (data.isSameGroup(mData)) {
                            data.setShowDetail(false);
                            if (data.isCenterItem()) {
                                groupList.add(data);
                            } else if (data.isLastItem()) {
                                // Stops at the group's last row so later groups are not scanned.
                                break;
                            }
                        }
                    }
                    getViewLayer().delete(groupList);
                } else { //全部展开所有数据 都是 center数据
                    int addIndex = 0;
                    int dataSize = allList.size();
                    for (int i = 0; i < dataSize; i++) {
                        LogListData data = allList.get(i);
                        if (data.isSameGroup(mData)) {
                            data.setShowDetail(true);
                            // Insert position is just after the first row; for example, a first
                            // row at index 4 gives an addIndex of 5.
                            if (data.isFirstItem()) addIndex = i + 1;
                            else if (data.isLastItem()) break;
                        }
                    }
                    // The stored rows are not in allList, so their detail flag must be set here
                    // before they are inserted.
                    for (LogListData data : groupList) {
                        data.setShowDetail(true);
                    }
                    getViewLayer().addData(groupList, addIndex);
                }
            }
        });
        return convertView;
    }

    @Override
    public void onBindItemData(LogListData data, int position, int dataSize) {
        // Stored for the click listeners, which run after binding.
        mData = data;
        if (data.isShowDetail()) {
            tv_logcat.setVisibility(View.VISIBLE);
            tv_logcat.setTextColor(data.getLogColor());
            tv_logcat.setText(data.getText());
        } else {
            // Collapsed bottom rows hide their text and leave only the toggle label visible.
            tv_logcat.setVisibility(View.GONE);
        }
        tv_see_more.setText(data.isShowDetail() ? "收起" : "展开全部");
    }
}
