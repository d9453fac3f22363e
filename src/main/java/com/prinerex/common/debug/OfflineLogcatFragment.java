/*
 * List page that shows OfflineDebugHelper's log entries, one LogcatListAdapterItem per entry. Half
 * a second after initData it loads the helper's current list and registers as the helper's single
 * listener. New entries are then inserted at the top, a clear empties the page, and the listener
 * is removed in onDestroyView.
 */
package com.prinerex.common.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperListFragment;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;

import java.util.List;

import app.font.common.debug.LogcatEntry;
import app.font.common.debug.LogcatListAdapterItem;

public class OfflineLogcatFragment extends SuperListFragment<LogcatEntry> {

    @Nullable
    @Override
    public View onCreateRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    @NonNull
    @Override
    public MvListAdapterItem<LogcatEntry> getListAdapterItem(int viewType) {
        return new LogcatListAdapterItem();
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The divider is drawn from the gray_light color resource, with its height taken from the
        // width_8 dimension.
        getListView().setDivider(QsHelper.getDrawable(R.color.gray_light));
        getListView().setDividerHeight((int) QsHelper.getDimension(R.dimen.width_8));
        // Loading and listener registration both wait 500 ms. An entry logged in that window
        // reaches the page only through the initial list.
        postDelayed(this::initDataInner, 500);
    }

    private void initDataInner() {
        List<LogcatEntry> list = OfflineDebugHelper.getInstance().getLogcatList();
        setData(list);

        OfflineDebugHelper.OnLogcatChangedListener listener = new OfflineDebugHelper.OnLogcatChangedListener() {
            @Override
            public void onLogcatAdded(LogcatEntry logcatEntry) {
                // Index 0 matches the helper's newest-first order.
                addData(0, logcatEntry);
            }

            @Override
            public void onLogcatClear() {
                deleteAll();
            }
        };
        OfflineDebugHelper.getInstance().setOnLogcatChangedListener(listener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting null stops the helper from calling into this destroyed view. Because the helper
        // holds only one listener, this also removes any listener another caller has set since.
        OfflineDebugHelper.getInstance().setOnLogcatChangedListener((OfflineDebugHelper.OnLogcatChangedListener) null);
    }
}
