/*
 * Binds one entry of the community hot feed into a card showing a picture, a description, and the
 * poster's name and avatar. bindViewByQsPlugin resolves the card's views and attaches a click
 * listener. onBindItemData stores the entry in mData, sizes the picture, then fills the views.
 * onViewClick later reads mData: a tap on the card opens a moment or book detail screen, and a tap
 * on the avatar opens the poster's home page.
 */
package com.prinerex.home.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.resp.ModelCommunityHotList;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

import app.util.AppUtils;
import app.core.home.adapter.CommunityHotClickListener;

public class CommunityHotAdapterItem extends QsRecycleAdapterItem<ModelCommunityHotList.CommunityInfo> {
    @Bind(R.id.iv_copy) public ImageView iv_copy;
    @Bind(R.id.iv_user_header) public ImageView iv_user_header;
    @Bind(R.id.tv_user_name) public TextView tv_user_name;
    @Bind(R.id.tv_book_name) public TextView tv_book_name;
    @Bind(R.id.iv_book) public ImageView iv_book;
    /**
     * Holds the entry from the last onBindItemData call. It stays null until the first bind, so
     * clicks before then do nothing.
     */
    public ModelCommunityHotList.CommunityInfo mData;
    /**
     * Gives half of the screen width left after taking off 16dp twice and 10dp once. For example,
     * on a 1080px screen where dp2px returns 48 and 30, the result is (1080 - 96 - 30) / 2 =
     * 477px. It is the width used for the picture's height calculations.
     */
    public int imageW = (AppUtils.getScreenWidth() - AppUtils.dp2px(16.0F) * 2 - AppUtils.dp2px(10.0F)) / 2;

    public CommunityHotAdapterItem(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // Each lookup overwrites a field only when the view exists, so a field keeps its earlier
        // value if the layout lacks that id.
        View viewBind = view.findViewById(R.id.iv_copy);
        if (viewBind != null) iv_copy = (ImageView) viewBind;
        // Kept in its own variable because the same view gets the click listener at the end of
        // this method.
        View userHeader = view.findViewById(R.id.iv_user_header);
        if (userHeader != null) iv_user_header = (ImageView) userHeader;
        viewBind = view.findViewById(R.id.tv_user_name);
        if (viewBind != null) tv_user_name = (TextView) viewBind;
        viewBind = view.findViewById(R.id.tv_book_name);
        if (viewBind != null) tv_book_name = (TextView) viewBind;
        viewBind = view.findViewById(R.id.iv_book);
        if (viewBind != null) iv_book = (ImageView) viewBind;
        // One listener instance, built around this item, is shared by the card container and the
        // avatar.
        CommunityHotClickListener clickListener = new CommunityHotClickListener(this);
        View container = view.findViewById(R.id.vg_container);
        if (container != null) container.setOnClickListener(clickListener);
        if (userHeader != null) userHeader.setOnClickListener(clickListener);
    }

    @Override
    @OnClick({R.id.vg_container, R.id.iv_user_header})
    public void onViewClick(View view) {
        // Only the two ids below do anything; any other id falls through and is ignored.
        switch (view.getId()) {
            case R.id.vg_container:
                intentViewByType();
                return;
            case R.id.iv_user_header:
                if (mData == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                return;
        }
    }

    /**
     * Chooses the detail screen with isPaperWriteBook. info_id is passed as moment_id to
     * MomentDetailActivity in one case and as book_id to BookDetailActivity in the other.
     */
    private void intentViewByType() {
        if (mData == null) return;
        if (mData.isPaperWriteBook()) {
            Bundle bundle = new Bundle();
            bundle.putString("moment_id", mData.info_id);
            QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("book_id", mData.info_id);
            QsHelper.intent2Activity(BookDetailActivity.class, bundle);
        }
    }

    @Override
    public void onBindItemData(ModelCommunityHotList.CommunityInfo data, int position, int itemCount) {
        mData = data;
        // Sets the picture height before the image loads start, so the card's size comes from the
        // data and not from the loaded bitmap.
        setImageHeight(data);
        QsHelper.getImageHelper().load(data.s_pic).into(iv_book);
        QsHelper.getImageHelper().load(data.user_img).circleCrop().into(iv_user_header);
        tv_book_name.setText(data.desc);
        tv_user_name.setText(data.user_name);
    }

    /**
     * 按图片宽高比设置书法卡片、书帖图片高度，最高为宽度的两倍
     */
    private void setImageHeight(ModelCommunityHotList.CommunityInfo data) {
        // With no picture URL, the image collapses to zero height and the name may wrap. Otherwise
        // the name stays on one line.
        if (TextUtils.isEmpty(data.s_pic)) {
            iv_book.getLayoutParams().height = 0;
            tv_book_name.setSingleLine(false);
        } else {
            tv_book_name.setSingleLine(true);
            // Starts from a square picture, and keeps it unless a valid size hint below changes
            // it.
            int imageH = imageW;
            if (data.isPaperWriteBook()) {
                Uri uri = Uri.parse(data.s_pic);
                // The pic_size query value must split on "_" into exactly two positive integers,
                // width then height, such as "300_600".
                String imageSize = uri.getQueryParameter("pic_size");
                if (imageSize != null) {
                    String[] array = imageSize.split("_");
                    if (array.length == 2) {
                        int w = AppUtils.parseInt(array[0]);
                        int h = AppUtils.parseInt(array[1]);
                        if (w > 0 && h > 0) {
                            // This scales the hinted aspect ratio to imageW. With imageW 477,
                            // "300_600" gives 954, which exactly meets the cap. "300_900" gives
                            // 1431, which is cut to 954.
                            imageH = imageW * h / w;
                            if (imageH > imageW * 2) {
                                imageH = imageW * 2;
                            }
                            iv_book.getLayoutParams().height = imageH;
                            L.i(initTag(), "setImageHeight......original size(" + w + "," + h + "),  resize(" + imageW + "," + imageH + "), desc:" + data.desc + ", url:" + data.s_pic);
                            // This return skips the square fallback below.
                            return;
                        }
                    }
                }
            }
            // Reached for non-paper-write entries, and for entries with a missing, malformed or
            // non-positive pic_size. In these cases the picture is shown square.
            iv_book.getLayoutParams().height = imageW;
        }
    }

    @Override
    public int itemViewLayoutId() {
        return R.layout.item_community_hot;
    }
}
