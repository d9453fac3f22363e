/*
 * Binds one list row that shows up to three recharge goods side by side. Each cell is a layout
 * with a diamond icon, a diamond count and a price. bindViewByQsPlugin finds the row's views and
 * attaches one debouncing RechargeGoodsClickListener to all three cells. bindData then stores the
 * row's goods array and fills each cell. Each shown cell carries its GoodsItem as its view tag,
 * which onViewClick reads back to tell the fragment's listener which goods were tapped.
 */
package account.recharge;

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
    @Bind(R.id.vg_recharge_0) public View rechargeLayout0;
    @Bind(R.id.vg_recharge_1) public View rechargeLayout1;
    @Bind(R.id.vg_recharge_2) public View rechargeLayout2;
    @Bind(R.id.iv_diamonds_0) public ImageView diamondIcon0;
    @Bind(R.id.iv_diamonds_1) public ImageView diamondIcon1;
    @Bind(R.id.iv_diamonds_2) public ImageView diamondIcon2;
    @Bind(R.id.tv_diamonds_count_0) public TextView diamondCountText0;
    @Bind(R.id.tv_diamonds_count_1) public TextView diamondCountText1;
    @Bind(R.id.tv_diamonds_count_2) public TextView diamondCountText2;
    @Bind(R.id.tv_recharge_money_0) public TextView moneyText0;
    @Bind(R.id.tv_recharge_money_1) public TextView moneyText1;
    @Bind(R.id.tv_recharge_money_2) public TextView moneyText2;
    /**
     * May be null, in which case cell taps do nothing.
     */
    public final RechargeGoodsListFragment.OnItemClickListener listener;
    /**
     * Goods of the row now bound; bindGoodsCell reads cells 0 to 2 from it by index.
     */
    public ModelRechargeGoods.GoodsItem[] goodsItems;

    public RechargeGoodsAdapterItem(RechargeGoodsListFragment.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(ModelRechargeGoods.GoodsItem[] items, int position, int totalCount) {
        // Stored before the cells are bound, because bindGoodsCell reads the array from this field
        // rather than from a parameter.
        this.goodsItems = items;
        bindGoodsCell(rechargeLayout0, diamondIcon0, diamondCountText0, moneyText0, position, 0);
        bindGoodsCell(rechargeLayout1, diamondIcon1, diamondCountText1, moneyText1, position, 1);
        bindGoodsCell(rechargeLayout2, diamondIcon2, diamondCountText2, moneyText2, position, 2);
    }

    /**
     * Shows the cell only when the array has a non-null entry at index; otherwise it hides it with
     * GONE. For example, a row holding two items hides cell 2, and a null array hides all three.
     */
    public final void bindGoodsCell(View rechargeLayout, ImageView diamondIcon, TextView diamondCountText, TextView moneyText, int position, int index) {
        if (goodsItems != null && goodsItems.length > index) {
            ModelRechargeGoods.GoodsItem item = goodsItems[index];
            if (item == null) {
                rechargeLayout.setVisibility(View.GONE);
                return;
            }
            rechargeLayout.setVisibility(View.VISIBLE);
            // The tag is how onViewClick learns which goods a tapped cell stands for. It is set on
            // every bind, so a reused row reports its current item.
            rechargeLayout.setTag(item);
            // The icon is chosen by the goods' overall index: row 1, cell 2 gives 1*3+2 = 5, and
            // every index from 5 up shares the last icon.
            diamondIcon.setImageResource(getDiamondIconRes(position * 3 + index));
            // Diamond count and price are put into their format strings as plain decimal text.
            diamondCountText.setText(QsHelper.getString(R.string.diamonds_x_rep, String.valueOf(item.diamond)));
            moneyText.setText(QsHelper.getString(R.string.rep_yuan, String.valueOf(item.price)));
        } else {
            rechargeLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.vg_recharge_0, R.id.vg_recharge_1, R.id.vg_recharge_2})
    @Override
    public void onViewClick(View v) {
        // Ignores taps when there is no listener or when the cell was never tagged with an item.
        if (listener != null && v.getTag() != null) {
            ModelRechargeGoods.GoodsItem item = (ModelRechargeGoods.GoodsItem) v.getTag();
            listener.onGoodsItemClick(item);
        }
    }

    /**
     * Maps overall indexes 0 to 4 to their own icons, and any other value, including negatives and
     * 5 or more, to the sixth icon.
     */
    public final int getDiamondIconRes(int position) {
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

    @Override
    public void bindViewByQsPlugin(View root) {
        // The superclass binding runs first. Each lookup below replaces a field only when its view
        // is found in root, so a missing view keeps the earlier value.
        super.bindViewByQsPlugin(root);
        if (root == null) return;
        View $rechargeLayout0 = root.findViewById(R.id.vg_recharge_0);
        if ($rechargeLayout0 != null) rechargeLayout0 = $rechargeLayout0;
        View $rechargeLayout1 = root.findViewById(R.id.vg_recharge_1);
        if ($rechargeLayout1 != null) rechargeLayout1 = $rechargeLayout1;
        View $rechargeLayout2 = root.findViewById(R.id.vg_recharge_2);
        if ($rechargeLayout2 != null) rechargeLayout2 = $rechargeLayout2;
        View $diamondIcon0 = root.findViewById(R.id.iv_diamonds_0);
        if ($diamondIcon0 != null) diamondIcon0 = (ImageView) $diamondIcon0;
        View $diamondIcon1 = root.findViewById(R.id.iv_diamonds_1);
        if ($diamondIcon1 != null) diamondIcon1 = (ImageView) $diamondIcon1;
        View $diamondIcon2 = root.findViewById(R.id.iv_diamonds_2);
        if ($diamondIcon2 != null) diamondIcon2 = (ImageView) $diamondIcon2;
        View $diamondCountText0 = root.findViewById(R.id.tv_diamonds_count_0);
        if ($diamondCountText0 != null) diamondCountText0 = (TextView) $diamondCountText0;
        View $diamondCountText1 = root.findViewById(R.id.tv_diamonds_count_1);
        if ($diamondCountText1 != null) diamondCountText1 = (TextView) $diamondCountText1;
        View $diamondCountText2 = root.findViewById(R.id.tv_diamonds_count_2);
        if ($diamondCountText2 != null) diamondCountText2 = (TextView) $diamondCountText2;
        View $moneyText0 = root.findViewById(R.id.tv_recharge_money_0);
        if ($moneyText0 != null) moneyText0 = (TextView) $moneyText0;
        View $moneyText1 = root.findViewById(R.id.tv_recharge_money_1);
        if ($moneyText1 != null) moneyText1 = (TextView) $moneyText1;
        View $moneyText2 = root.findViewById(R.id.tv_recharge_money_2);
        if ($moneyText2 != null) moneyText2 = (TextView) $moneyText2;
        // One listener is shared by all three cells, so the 500 ms debounce covers the whole row:
        // tapping two cells within 500 ms forwards only the first tap.
        RechargeGoodsClickListener clickListener = new RechargeGoodsClickListener(this);
        if ($rechargeLayout0 != null) $rechargeLayout0.setOnClickListener(clickListener);
        if ($rechargeLayout1 != null) $rechargeLayout1.setOnClickListener(clickListener);
        if ($rechargeLayout2 != null) $rechargeLayout2.setOnClickListener(clickListener);
    }

    @Override
    public int getItemLayout() {
        // This layout must contain the twelve view ids looked up above, or those fields keep their
        // earlier values.
        return R.layout.item_recharge_goods;
    }
}
