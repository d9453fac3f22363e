/*
 * Binds one recommendation section into a grid of up to four course cards, each with a cover
 * image, title, subhead and optional styled label, plus a section title, a "more" link and
 * separator lines. bindData stores the section in mData, sets each card group's visibility from
 * the sub-item count, and toggles the dividers by list position. It then fills each card through
 * setView, which styles the label through setTag. Clicks on a card or on the "more" text read the
 * same mData, so they act on the section bound last; before any bind, onViewClick does nothing.
 */
package com.prinerex.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassRecommend;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.common.model.BannerData;
import app.font.common.util.OpenLinkHelper;

public class OpenClassListGridTypeAdapterItem extends QsListAdapterItem<BannerData<ModelOpenClassRecommend.RecommendItem>> {
    @Bind(R.id.tv_title) public TextView tv_title;

    @Bind(R.id.group_0) public View group_0;
    @Bind(R.id.group_1) public View group_1;
    @Bind(R.id.group_2) public View group_2;
    @Bind(R.id.group_3) public View group_3;
    @Bind(R.id.iv_0) public ImageView iv_0;
    @Bind(R.id.iv_1) public ImageView iv_1;
    @Bind(R.id.iv_2) public ImageView iv_2;
    @Bind(R.id.iv_3) public ImageView iv_3;
    @Bind(R.id.tv_0_title) public TextView tv_0_title;
    @Bind(R.id.tv_1_title) public TextView tv_1_title;
    @Bind(R.id.tv_2_title) public TextView tv_2_title;
    @Bind(R.id.tv_3_title) public TextView tv_3_title;
    @Bind(R.id.tv_0_content) public TextView tv_0_content;
    @Bind(R.id.tv_1_content) public TextView tv_1_content;
    @Bind(R.id.tv_2_content) public TextView tv_2_content;
    @Bind(R.id.tv_3_content) public TextView tv_3_content;

    @Bind(R.id.tv_class_tag0) public TextView tv_class_tag0;
    @Bind(R.id.tv_class_tag1) public TextView tv_class_tag1;
    @Bind(R.id.tv_class_tag2) public TextView tv_class_tag2;
    @Bind(R.id.tv_class_tag3) public TextView tv_class_tag3;

    @Bind(R.id.view_line) public View view_line;
    @Bind(R.id.view_bottom_line) public View view_bottom_line;
    @Bind(R.id.tv_more) public TextView tv_more;

    /**
     * Section from the last bindData call, read again by the click handlers, so clicks only act
     * once a bind has happened.
     */
    public ModelOpenClassRecommend.RecommendItem mData;


    @Override public int getItemLayout() {
        return R.layout.item_open_class_list_grid_type;
    }

    @Override public void bindData(BannerData<ModelOpenClassRecommend.RecommendItem> banner, int position, int itemCount) {
        mData = banner.data;
        tv_title.setText(mData.subjectName);
        // TextUtils.isEmpty treats both null and "" as empty, so either value hides the more link.
        tv_more.setVisibility(TextUtils.isEmpty(mData.moreLink) ? View.GONE : View.VISIBLE);

        // With no sub-items every card and label is hidden; setView below then fails its range
        // check and hides each label again.
        if (mData.subjectItem == null || mData.subjectItem.size() == 0) {
            group_0.setVisibility(View.GONE);
            group_1.setVisibility(View.GONE);
            group_2.setVisibility(View.GONE);
            group_3.setVisibility(View.GONE);

            tv_class_tag0.setVisibility(View.GONE);
            tv_class_tag1.setVisibility(View.GONE);
            tv_class_tag2.setVisibility(View.GONE);
            tv_class_tag3.setVisibility(View.GONE);
        } else {
            int size = mData.subjectItem.size();
            group_0.setVisibility(View.VISIBLE);
            // Visibility depends on size. For size 1, group_1 is INVISIBLE and keeps its space,
            // while group_2 is GONE. For size 3, groups 0 to 2 are VISIBLE and group_3 is
            // INVISIBLE as a placeholder. For size 2, groups 0 and 1 show and groups 2 and 3 are
            // GONE. For size 5, all four show and the fifth item is ignored.
            group_1.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
            group_2.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
            group_3.setVisibility(size > 3 ? View.VISIBLE : (size > 2) ? View.INVISIBLE : View.GONE);//占位

        }

        // Only the last row (position == itemCount - 1) swaps the inner divider for the bottom
        // line; with itemCount 4, position 3 gets the bottom line.
        view_line.setVisibility(position == itemCount - 1 ? View.GONE : View.VISIBLE);
        view_bottom_line.setVisibility(position == itemCount - 1 ? View.VISIBLE : View.GONE);

        // Cards follow the order of subjectItem; entries past index 3 are never shown.
        setView(0, iv_0, tv_class_tag0, tv_0_title, tv_0_content);
        setView(1, iv_1, tv_class_tag1, tv_1_title, tv_1_content);
        setView(2, iv_2, tv_class_tag2, tv_2_title, tv_2_content);
        setView(3, iv_3, tv_class_tag3, tv_3_title, tv_3_content);
    }

    @Override @OnClick({ R.id.group_0, R.id.group_1, R.id.group_2, R.id.group_3, R.id.tv_more })
    public void onViewClick(View v) {
        // Ignores clicks that arrive before the first bindData.
        if (mData == null) return;
        switch (v.getId()) {
            case R.id.group_0:
                onViewClickInner(0);
                break;
            case R.id.group_1:
                onViewClickInner(1);
                break;
            case R.id.group_2:
                onViewClickInner(2);
                break;
            case R.id.group_3:
                onViewClickInner(3);
                break;
            case R.id.tv_more:
                // When open returns false for moreLink, a toast says the jump is not supported
                // yet.
                if (!OpenLinkHelper.open(mData.moreLink)) {
                    QsToast.show("暂不支持跳转");
                }
                break;
        }
    }

    /**
     * Opens the itemLink of sub-item index. An index past the list end or a null entry is ignored,
     * so tapping a placeholder card does nothing.
     */
    private void onViewClickInner(int index) {
        if (mData != null && mData.subjectItem != null && index < mData.subjectItem.size()
                && mData.subjectItem.get(index) != null) {
            OpenLinkHelper.open(mData.subjectItem.get(index).itemLink);
        }
    }

    /**
     * Fills one card from subjectItem at index: loads itemImage into iv, sets itemTitle and
     * itemSubhead, then styles the label. When the index is out of range or the entry is null,
     * only the label is hidden; the card's visibility was already set in bindData.
     */
    private void setView(int index, ImageView iv, TextView tagTv, TextView titleTv, TextView contentTv) {
        if (mData != null && mData.subjectItem != null && index < mData.subjectItem.size()) {
            ModelOpenClassRecommend.RecommendSubItem dd = mData.subjectItem.get(index);
            if (dd != null) {
                QsHelper.getImageHelper().load(dd.itemImage).into(iv);
                titleTv.setText(dd.itemTitle);
                contentTv.setText(dd.itemSubhead);
                setTag(dd, tagTv);
                return;
            }
        }
        tagTv.setVisibility(View.GONE);
    }


    /**
     * Shows item.label on tagTv with a text colour and background chosen by the label's value; a
     * null or empty label hides the view.
     */
    private void setTag(ModelOpenClassRecommend.RecommendSubItem item, TextView tagTv) {
        if (!TextUtils.isEmpty(item.label)) {
            //tag：上新、限时特惠、0元特惠、免费试听
            switch (item.label) {
                // The four known labels each get a fixed text colour and background drawable; any
                // other label falls to default, which uses the same style as "0元特惠".
                case "限时特惠":
                    tagTv.setTextColor(0xffDC4335);
                    tagTv.setBackgroundResource(R.drawable.shape_rect_light_red_2radius);
                    break;
                case "上新":
                    tagTv.setTextColor(0xffF17820);
                    tagTv.setBackgroundResource(R.drawable.shape_rect_light_orange_2radius);
                    break;
                case "免费试听":
                    tagTv.setTextColor(0xff89AC36);
                    tagTv.setBackgroundResource(R.drawable.shape_rect_green_stroke_2radius);
                    break;
                case "0元特惠":
                    tagTv.setTextColor(0xffDC4335);
                    tagTv.setBackgroundResource(R.drawable.shape_rect_red_stroke_2radius);
                    break;
                default:
                    tagTv.setTextColor(0xffDC4335);
                    tagTv.setBackgroundResource(R.drawable.shape_rect_red_stroke_2radius);
                    break;
            }
            // Set VISIBLE in every non-empty case because an earlier call may have left this view
            // GONE.
            tagTv.setVisibility(View.VISIBLE);
            tagTv.setText(item.label);
        } else {
            tagTv.setVisibility(View.GONE);
        }
    }
}
