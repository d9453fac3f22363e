/*
 * Renders one list row that holds up to three recharge goods from an array, hiding any slot that
 * has no item. bindData stores the array in the data field and fills the three slot groups through
 * setView. Each slot that is shown gets its GoodsItem as the view tag. onViewClick reads that tag
 * back and passes the item to the listener given at construction. Slot icons depend on the item's
 * position across all rows, not only within the row.
 */
package com.prinerex.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.fragment.RechargeGoodsListFragment;
import com.prinerex.common.http.model.resp.ModelRechargeGoods;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class RechargeGoodsAdapterItem extends QsListAdapterItem<ModelRechargeGoods.GoodsItem[]> {
    @Bind(R.id.vg_recharge_0) public View             vg_recharge_0;
    @Bind(R.id.vg_recharge_1) public View             vg_recharge_1;
    @Bind(R.id.vg_recharge_2) public View             vg_recharge_2;
    @Bind(R.id.iv_diamonds_0) public ImageView        iv_diamonds_0;
    @Bind(R.id.iv_diamonds_1) public ImageView        iv_diamonds_1;
    @Bind(R.id.iv_diamonds_2) public ImageView        iv_diamonds_2;
    @Bind(R.id.tv_diamonds_count_0) public TextView   tv_diamonds_count_0;
    @Bind(R.id.tv_diamonds_count_1) public TextView   tv_diamonds_count_1;
    @Bind(R.id.tv_diamonds_count_2) public TextView   tv_diamonds_count_2;
    @Bind(R.id.tv_recharge_money_0) public TextView   tv_recharge_money_0;
    @Bind(R.id.tv_recharge_money_1) public TextView   tv_recharge_money_1;
    @Bind(R.id.tv_recharge_money_2) public TextView   tv_recharge_money_2;

    /**
     * Replaced on every bindData and read by setView. It may be null or hold fewer than three
     * items, and each missing slot is then hidden.
     */
    public ModelRechargeGoods.GoodsItem[] data;

    public final RechargeGoodsListFragment.OnItemClickListener listener;

    public RechargeGoodsAdapterItem(RechargeGoodsListFragment.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override public int getItemLayout() {
        return R.layout.item_recharge_goods;
    }


    @Override public void bindData(ModelRechargeGoods.GoodsItem[] data, int position, int status) {
        this.data = data;
        setView(vg_recharge_0, iv_diamonds_0, tv_diamonds_count_0, tv_recharge_money_0, position, 0);
        setView(vg_recharge_1, iv_diamonds_1, tv_diamonds_count_1, tv_recharge_money_1, position, 1);
        setView(vg_recharge_2, iv_diamonds_2, tv_diamonds_count_2, tv_recharge_money_2, position, 2);
    }

    /**
     * A slot is shown only when the array has a non-null element at index; otherwise the whole
     * group is GONE. The tag set here is what onViewClick later uses to find the tapped item.
     */
    private void setView(View vg, ImageView ivDiamond, TextView tvCount, TextView tvMoney, int position, int index) {
        if (data != null && data.length > index && data[index] != null) {
            ModelRechargeGoods.GoodsItem info = this.data[index];
            vg.setVisibility(View.VISIBLE);
            vg.setTag(info);
            // each row holds three goods, the icon follows the overall goods index
            ivDiamond.setImageResource(getImageResId(position * 3 + index));
            tvCount.setText(QsHelper.getString(R.string.diamonds_x_rep, String.valueOf(info.diamond)));
            tvMoney.setText(QsHelper.getString(R.string.rep_yuan, String.valueOf(info.price)));
        } else {
            vg.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.vg_recharge_0, R.id.vg_recharge_1, R.id.vg_recharge_2})
    @Override public void onViewClick(View view) {
        // A tap is dropped when there is no listener or when the tapped group carries no tag, as
        // happens if it was never bound with an item.
        if (listener != null) {
            if (view.getTag() != null) {
                listener.onGoodsItemClick((ModelRechargeGoods.GoodsItem) view.getTag());
            }
        }
    }

    /**
     * Maps an overall goods index to an icon. Indexes 0 to 4 each have their own icon, and every
     * other value falls to ic_diamonds_5. For example, row 1, slot 2 gives 1*3+2 = 5, so it gets
     * ic_diamonds_5, and so does row 2, slot 0 (index 6).
     */
    private int getImageResId(int position) {
        switch (position) {
            case 0:
                return R.mipmap.ic_diamonds_0;
            case 1:
                return R.mipmap.ic_diamonds_1;
            case 2:
                return R.mipmap.ic_diamonds_2;
            case 3:
                return R.mipmap.ic_diamonds_3;
            case 4:
                return R.mipmap.ic_diamonds_4;
            default:
                return R.mipmap.ic_diamonds_5;
        }
    }
}
