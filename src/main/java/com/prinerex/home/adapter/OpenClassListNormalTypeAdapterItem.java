/*
 * Binds one recommendation section as up to three course rows, each with a cover, label, title and
 * two text lines from itemSubhead and itemInfo, plus a section header, a "more" link and separator
 * lines. bindData keeps the section in mData and runs showViewItem for indices 0 to 2.
 * showViewItem both fills a row and decides whether its group shows, and hands the label to
 * setTag. The click handler reuses mData to open the link of the tapped row or of the whole
 * section.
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

public class OpenClassListNormalTypeAdapterItem extends QsListAdapterItem<BannerData<ModelOpenClassRecommend.RecommendItem>> {

    @Bind(R.id.group_0) public View group_0;
    @Bind(R.id.group_1) public View group_1;
    @Bind(R.id.group_2) public View group_2;

    @Bind(R.id.iv_cover0) public ImageView iv_cover0;
    @Bind(R.id.iv_cover1) public ImageView iv_cover1;
    @Bind(R.id.iv_cover2) public ImageView iv_cover2;

    @Bind(R.id.tv_class_tag0) public TextView tv_class_tag0;
    @Bind(R.id.tv_class_tag1) public TextView tv_class_tag1;
    @Bind(R.id.tv_class_tag2) public TextView tv_class_tag2;

    @Bind(R.id.tv_title) public TextView tv_title;
    @Bind(R.id.tv_class_name0) public TextView tv_class_name0;
    @Bind(R.id.tv_class_name1) public TextView tv_class_name1;
    @Bind(R.id.tv_class_name2) public TextView tv_class_name2;

    @Bind(R.id.tv_teacher_name0) public TextView tv_teacher_name0;
    @Bind(R.id.tv_teacher_name1) public TextView tv_teacher_name1;
    @Bind(R.id.tv_teacher_name2) public TextView tv_teacher_name2;

    @Bind(R.id.tv_people_count0) public TextView tv_people_count0;
    @Bind(R.id.tv_people_count1) public TextView tv_people_count1;
    @Bind(R.id.tv_people_count2) public TextView tv_people_count2;

    @Bind(R.id.view_line) public View view_line;
    @Bind(R.id.view_bottom_line) public View view_bottom_line;
    @Bind(R.id.tv_more) public TextView tv_more;

    /**
     * Section from the last bindData call, shared with onViewClick.
     */
    public ModelOpenClassRecommend.RecommendItem mData;

    @Override public void init(View mRootView) {
        super.init(mRootView);
    }

    @Override public int getItemLayout() {
        return R.layout.item_open_class_list_normal_type;
    }

    @Override public void bindData(BannerData<ModelOpenClassRecommend.RecommendItem> banner, int position, int itemCount) {
        mData = banner.data;
        tv_title.setText(mData.subjectName);
        // Each row's visibility comes from showViewItem, and rows past the end of subjectItem are
        // GONE. A section with 2 items shows rows 0 and 1 and removes row 2; items after the third
        // are not shown.
        showViewItem(0, group_0, iv_cover0, tv_class_tag0, tv_class_name0, tv_teacher_name0, tv_people_count0);
        showViewItem(1, group_1, iv_cover1, tv_class_tag1, tv_class_name1, tv_teacher_name1, tv_people_count1);
        showViewItem(2, group_2, iv_cover2, tv_class_tag2, tv_class_name2, tv_teacher_name2, tv_people_count2);
        // Hidden when moreLink is null or empty.
        tv_more.setVisibility(TextUtils.isEmpty(mData.moreLink) ? View.GONE : View.VISIBLE);

        // The last position shows the bottom line instead of the divider; with itemCount 1, the
        // only row (position 0) gets the bottom line.
        view_line.setVisibility(position == itemCount - 1 ? View.GONE : View.VISIBLE);
        view_bottom_line.setVisibility(position == itemCount - 1 ? View.VISIBLE : View.GONE);
    }

    @Override @OnClick({ R.id.group_0, R.id.group_1, R.id.group_2, R.id.tv_more })
    public void onViewClick(View v) {
        // Clicks before the first bindData are ignored.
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
            case R.id.tv_more:
                // When open returns false, a toast says the jump is not supported yet.
                if (!OpenLinkHelper.open(mData.moreLink)) {
                    QsToast.show("暂不支持跳转");
                }
                break;
        }
    }

    /**
     * Opens the itemLink of row index only when that index lies inside subjectItem.
     */
    private void onViewClickInner(int index) {
        if (mData != null && mData.subjectItem != null && index < mData.subjectItem.size()) {
            OpenLinkHelper.open(mData.subjectItem.get(index).itemLink);
        }
    }

    /**
     * A row is shown and filled only when index is within subjectItem and the entry is non-null.
     * Otherwise both the row group and its label are set GONE, which also resets visibility left
     * by an earlier bind.
     */
    private void showViewItem(int index, View group, ImageView iv, TextView tagTv, TextView titleTv, TextView teacherTv, TextView countTv) {
        if (mData != null && mData.subjectItem != null && index < mData.subjectItem.size()) {
            group.setVisibility(View.VISIBLE);
            ModelOpenClassRecommend.RecommendSubItem dd = mData.subjectItem.get(index);
            if (dd != null) {
                QsHelper.getImageHelper().load(dd.itemImage).into(iv);
                titleTv.setText(dd.itemTitle);
                teacherTv.setText(dd.itemSubhead);
                countTv.setText(dd.itemInfo);
                setTag(dd, tagTv);
                return;
            }
        }
        group.setVisibility(View.GONE);
        tagTv.setVisibility(View.GONE);
    }

    /**
     * Known labels pick a fixed colour and drawable, and anything else gets the
     * shape_rect_red_stroke_2radius style. An empty or null label hides tagTv.
     */
    private void setTag(ModelOpenClassRecommend.RecommendSubItem item, TextView tagTv) {
        if (!TextUtils.isEmpty(item.label)) {
            //tag：上新、限时特惠、0元特惠、免费试听
            switch (item.label) {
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
            // Set VISIBLE after styling, since showViewItem or the else branch may have hidden
            // this view earlier.
            tagTv.setVisibility(View.VISIBLE);
            tagTv.setText(item.label);
        } else {
            tagTv.setVisibility(View.GONE);
        }
    }
}
