/*
 * Shows one open-class card with the cover image, course name, teacher name, view count and an
 * optional colored label, taken from an OpenClassInfo item. onBindItemData keeps the item in mData
 * so that a tap on the cover can open OpenVideoDetailWebViewActivity with that item's course id.
 * setTag picks the label's text color and background from the label text and hides the label when
 * there is none.
 */
package com.prinerex.coupon.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.widget.imageview.RounderCornerImageView;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

/**
 * description：公开课单卡片的视图
 */
public class CouponSingleClassAdapterItem extends QsRecycleAdapterItem<ModelOpenClassInfo.OpenClassInfo> {
    @Bind(R.id.tv_class_tag0)    public TextView               tv_class_tag0;
    @Bind(R.id.iv_cover0)        public RounderCornerImageView iv_cover0;
    @Bind(R.id.tv_teacher_name0) public TextView               tv_teacher_name0;
    @Bind(R.id.tv_class_name0)   public TextView               tv_class_name0;
    @Bind(R.id.tv_people_count0) public TextView               tv_people_count0;
    /**
     * The item bound most recently; read by the cover click handler.
     */
    public ModelOpenClassInfo.OpenClassInfo mData;

    public CouponSingleClassAdapterItem(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
    }

    @Override @OnClick({R.id.iv_cover0}) public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_cover0) {
            OpenVideoDetailWebViewActivity.start(mData.courseId);
        }
    }

    @Override public void onBindItemData(ModelOpenClassInfo.OpenClassInfo data, int position, int lastIndex) {
        this.mData = data;
        // The cover is loaded from the course picture address through QsHelper's image helper into
        // the rounded image view.
        QsHelper.getImageHelper().load(mData.coursePic).into(iv_cover0);
        tv_class_name0.setText(mData.courseName);
        // Teacher name and view count are placed into fixed suffix templates through %s, so a null
        // value would print as the text "null".
        tv_teacher_name0.setText(String.format("%s/讲", mData.teacherName));
        tv_people_count0.setText(String.format("%s人观看", mData.viewCount));
        setTag(mData.courseLabel, tv_class_tag0);
    }

    private void setTag(String tagName, TextView tagTextView) {
        // A null or empty label hides the tag view entirely; any non-empty label is shown with its
        // own text.
        if (!TextUtils.isEmpty(tagName)) {
            switch (tagName) {
                case "上新":
                    // Each known label pairs one opaque ARGB text color with a matching background
                    // drawable.
                    tagTextView.setTextColor(0xfff17820);
                    tagTextView.setBackgroundResource(R.drawable.shape_rect_light_orange_2radius);
                    break;
                case "免费试听":
                    tagTextView.setTextColor(0xff89ac36);
                    tagTextView.setBackgroundResource(R.drawable.shape_rect_green_stroke_2radius);
                    break;
                case "限时特惠":
                    tagTextView.setTextColor(0xffdc4335);
                    tagTextView.setBackgroundResource(R.drawable.shape_rect_light_red_2radius);
                    break;
                // This label shares the default branch, so any label not listed above also gets
                // the red text color with the red-stroke background.
                case "0元特惠":
                default:
                    tagTextView.setTextColor(0xffdc4335);
                    tagTextView.setBackgroundResource(R.drawable.shape_rect_red_stroke_2radius);
                    break;
            }
            // Visibility is set on every non-empty bind because a recycled view may have been
            // hidden by an earlier item without a label.
            tagTextView.setVisibility(View.VISIBLE);
            tagTextView.setText(tagName);
        } else {
            tagTextView.setVisibility(View.GONE);
        }
    }

    @Override public int itemViewLayoutId() {
        return R.layout.item_open_class_list_normal_type_single;
    }
}
