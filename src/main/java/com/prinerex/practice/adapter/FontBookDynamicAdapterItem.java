/*
 * Shows one practice post on a font book: the user's avatar and name, the book image, the posting
 * time and a message built from the score. bindData keeps the model in mInfo and tags the book
 * image with the row position. A tap on the image is passed to the owning fragment's onViewClick,
 * which can read that tag. A tap on the avatar opens the user's home page with the user id from
 * mInfo.
 */
package com.prinerex.practice.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelFontBookDynamicInfo;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.fragment.QsIFragment;

import app.font.practice.adapter.FontBookDynamicClickListener;
import app.font.time.TimeFormatHelper;
import app.util.AppUtils;

public class FontBookDynamicAdapterItem extends QsListAdapterItem<ModelFontBookDynamicInfo> {
    @Bind(R.id.iv_font_book_img) public ImageView iv_font_book_img;              //字帖图片
    @Bind(R.id.iv_user_header)   public ImageView iv_user_header;                //用户头像
    @Bind(R.id.tv_user_name)     public TextView  tv_user_name;                  //用户昵称
    @Bind(R.id.tv_desc)          public TextView  tv_desc;                       //描述信息
    @Bind(R.id.tv_time)          public TextView  tv_time;                       //发布时间

    /**
     * Fragment that receives book-image clicks; when it is null, those clicks do nothing.
     */
    public final QsIFragment         mFragment;
    public ModelFontBookDynamicInfo mInfo;

    public FontBookDynamicAdapterItem(QsIFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        View tv_time_tmp = rootView.findViewById(R.id.tv_time);
        if (tv_time_tmp != null) tv_time = (TextView) tv_time_tmp;
        View iv_font_book_img_tmp = rootView.findViewById(R.id.iv_font_book_img);
        if (iv_font_book_img_tmp != null) iv_font_book_img = (ImageView) iv_font_book_img_tmp;
        View tv_desc_tmp = rootView.findViewById(R.id.tv_desc);
        if (tv_desc_tmp != null) tv_desc = (TextView) tv_desc_tmp;
        View iv_user_header_tmp = rootView.findViewById(R.id.iv_user_header);
        if (iv_user_header_tmp != null) iv_user_header = (ImageView) iv_user_header_tmp;
        View tv_user_name_tmp = rootView.findViewById(R.id.tv_user_name);
        if (tv_user_name_tmp != null) tv_user_name = (TextView) tv_user_name_tmp;
        FontBookDynamicClickListener qsClick = new FontBookDynamicClickListener(this);
        if (iv_font_book_img_tmp != null) iv_font_book_img_tmp.setOnClickListener(qsClick);
        if (iv_user_header_tmp != null) iv_user_header_tmp.setOnClickListener(qsClick);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_font_book_dynamic;
    }

    @OnClick({R.id.iv_font_book_img, R.id.iv_user_header}) @Override
    public void onViewClick(View v) {
        // Clicks that arrive before any data is bound are ignored.
        if (mInfo == null) return;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_font_book_img:
                if (mFragment != null) {
                    mFragment.onViewClick(v);
                }
                break;
            case R.id.iv_user_header:
                bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mInfo.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
        }
    }

    @Override
    public void bindData(ModelFontBookDynamicInfo data, int position, int itemType) {
        // Null data returns early, leaving the previous model and views in place.
        if (data == null) return;
        mInfo = data;
        QsHelper.getImageHelper().load(data.user_img).circleCrop().into(iv_user_header);
        QsHelper.getImageHelper().load(data.b_pic).into(iv_font_book_img);
        tv_user_name.setText(data.user_name);
        tv_time.setText(TimeFormatHelper.formatTime(data.date));
        tv_desc.setText(getDescMessage(data));

        // The position is stored under the image's own id as the key, so the fragment's click
        // handler can tell which row was tapped.
        iv_font_book_img.setTag(R.id.iv_font_book_img, position);
    }

    /**
     * Picks a phrase by the parsed score's band and fills it into a template along with the page
     * number and the score. The bands are inclusive: 60 and below, 61–65, 66–75, 76–85, 86–90,
     * 91–95, and above 95. A score of 70 falls in 66–75.
     */
    private String getDescMessage(ModelFontBookDynamicInfo data) {
        String retainValue = "";
        int score = AppUtils.toInt(data.score);
        if (score <= 60) {
            retainValue = "真的没认真！";
        } else if (score >= 61 && score <= 65) {
            retainValue = "加油！加油！";
        } else if (score >= 66 && score <= 75) {
            retainValue = "还可以更好的！";
        } else if (score >= 76 && score <= 85) {
            retainValue = "坚持下去就是胜利！";
        } else if (score >= 86 && score <= 90) {
            retainValue = "已经小有成就了~";
        } else if (score >= 91 && score <= 95) {
            retainValue = "堪称练字达人";
        } else {
            retainValue = "堪称练字王者";
        }
        // The template receives the score string as stored on the model, not the parsed int used
        // to choose the band.
        return QsHelper.getString(R.string.font_dynamic_desc_replace, data.page_num, data.score, retainValue);
    }
}
