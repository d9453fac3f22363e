/*
 * Binds one recharge-history row, showing the payment time as a date-and-time string and the
 * diamond count as formatted text. init creates the date formatter, bindViewByQsPlugin finds the
 * two text views, and bindData fills them for each item.
 */
package account.recharge;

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
    @Bind(R.id.tv_diamonds_count) public TextView diamondCountText;
    @Bind(R.id.tv_date) public TextView dateText;
    public SimpleDateFormat dateFormat;

    @Override public void init(View convertView) {
        super.init(convertView);
        // Created once per row and reused on each bind; init must run before bindData, or
        // dateFormat is still null.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    }

    @Override public void bindData(ModelRechargeHistory.RechargeItem item, int position, int totalCount) {
        // Long.valueOf turns payTime into a Long, which SimpleDateFormat reads as milliseconds
        // since the epoch and prints as year-month-day hour:minute in the default time zone.
        dateText.setText(dateFormat.format(Long.valueOf(item.payTime)));
        diamondCountText.setText(QsHelper.getString(R.string.x_rep, String.valueOf(item.diamond)));
    }

    @Override
    public void bindViewByQsPlugin(View root) {
        super.bindViewByQsPlugin(root);
        if (root == null) return;
        View $diamondCountText = root.findViewById(R.id.tv_diamonds_count);
        if ($diamondCountText != null) diamondCountText = (TextView) $diamondCountText;
        View $dateText = root.findViewById(R.id.tv_date);
        if ($dateText != null) dateText = (TextView) $dateText;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_recharge_history;
    }
}
