/*
 * Shows one recharge history entry as a formatted pay time and a diamond count. init creates the
 * date formatter for the item, so bindData relies on init having run first.
 */
package com.prinerex.account.adapter;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelRechargeHistory;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RechargeHistoryAdapterItem extends QsListAdapterItem<ModelRechargeHistory.RechargeItem> {
    @Bind(R.id.tv_date) public TextView                    tv_date;
    @Bind(R.id.tv_diamonds_count) public TextView          tv_diamonds_count;

    /**
     * Uses the pattern yyyy-MM-dd HH:mm in the device's default locale. It stays null until init
     * runs.
     */
    public SimpleDateFormat dateFormat;

    @Override public void init(View rootView) {
        super.init(rootView);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    }

    @Override public void bindData(ModelRechargeHistory.RechargeItem data, int position, int status) {
        // Long.valueOf turns payTime into a Long, and SimpleDateFormat reads it as milliseconds
        // since the epoch.
        tv_date.setText(dateFormat.format(Long.valueOf(data.payTime)));
        tv_diamonds_count.setText(QsHelper.getString(R.string.x_rep, String.valueOf(data.diamond)));
    }

    @Override public int getItemLayout() {
        return R.layout.item_recharge_history;
    }
}
