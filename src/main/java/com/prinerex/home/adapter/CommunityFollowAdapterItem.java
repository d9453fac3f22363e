/*
 * Renders one entry of a followed-community feed: time, an optional book image, the author avatar,
 * a description and a share button. bindData resets imageLoadingState and starts two image loads.
 * Their success callbacks set bit 0x1 (book image) or bit 0x2 (avatar), but only while the loaded
 * URL still matches the bound item. onViewClick sends container clicks to the moment or book
 * detail screen and avatar clicks to the user's home screen. Share clicks go to the
 * SimpleClickListener with the row position, but for screen-written books only once both bits are
 * set.
 */
package com.prinerex.home.adapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelCommunityHotList;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.ImageHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import base.core.helper.TimeFormatHelper;
import base.core.home.listener.CommunityFollowItemClickListener;

public class CommunityFollowAdapterItem extends QsListAdapterItem<ModelCommunityHotList.CommunityInfo> {

    @Bind(R.id.iv_book) public ImageView iv_book;
    @Bind(R.id.tv_book) public TextView tv_book;
    @Bind(R.id.tv_time) public TextView tv_time;
    @Bind(R.id.iv_user_header) public ImageView iv_header;
    @Bind(R.id.view_item_line) public View view_item_line;
    @Bind(R.id.iv_share) public ImageView iv_share;
    @Bind(R.id.tv_user) public TextView tv_user;

    public ModelCommunityHotList.CommunityInfo mData;
    /**
     * The listener may be null. Both share paths check it before calling.
     */
    public final SimpleClickListener simpleListener;

    /**
     * This holds the index from the last bindData. It is passed to simpleListener when share is
     * clicked.
     */
    public int position;

    public CommunityFollowAdapterItem(SimpleClickListener simpleListener) {
        this.simpleListener = simpleListener;
    }

    @Override public int getItemLayout() {
        return R.layout.item_book_list_big;
    }

    @Override public void bindViewByQsPlugin(View parent) {
        super.bindViewByQsPlugin(parent);
        View timeView = parent.findViewById(R.id.tv_time);
        if (timeView != null) {
            tv_time = ((TextView) timeView);
        }
        View bookTextView = parent.findViewById(R.id.tv_book);
        if (bookTextView != null) {
            tv_book = ((TextView) bookTextView);
        }
        View headerView = parent.findViewById(R.id.iv_user_header);
        if (headerView != null) {
            iv_header = ((ImageView) headerView);
        }
        View itemLineView = parent.findViewById(R.id.view_item_line);
        if (itemLineView != null) {
            view_item_line = (itemLineView);
        }
        View bookImageView = parent.findViewById(R.id.iv_book);
        if (bookImageView != null) {
            iv_book = ((ImageView) bookImageView);
        }
        View userView = parent.findViewById(R.id.tv_user);
        if (userView != null) {
            tv_user = ((TextView) userView);
        }
        View shareView = parent.findViewById(R.id.iv_share);
        if (shareView != null) {
            iv_share = ((ImageView) shareView);
        }
        CommunityFollowItemClickListener clickListener = new CommunityFollowItemClickListener(this);
        if (shareView != null) {
            shareView.setOnClickListener(clickListener);
        }
        if (headerView != null) {
            headerView.setOnClickListener(clickListener);
        }
        View containerView = parent.findViewById(R.id.vg_container);
        if (containerView != null) {
            containerView.setOnClickListener(clickListener);
        }
    }

    @Override @OnClick({R.id.vg_container, R.id.iv_share, R.id.iv_user_header})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vg_container:
                // Paper-written entries open the moment screen. All other entries open the book
                // detail screen with the same info_id under "book_id".
                if (mData.isPaperWriteBook()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("moment_id", mData.info_id);
                    QsHelper.intent2Activity(MomentDetailActivity.class, bundle);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("book_id", mData.info_id);
                    QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                }
                break;
            case R.id.iv_user_header:
                Bundle bd = new Bundle();
                bd.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bd);
                break;
            case R.id.iv_share:
                if (mData.isScreenWriteBook()) {
                    // 0x1 | 0x2 is 3, meaning both images have loaded. Example: if only the avatar
                    // succeeded, the state is 2 ("10" in the log) and a toast is shown instead.
                    // When s_pic is empty no book-image load runs, so bit 0x1 never gets set.
                    if (imageLoadingState == (0x1 | 0x2)) {
                        if (simpleListener != null)
                            simpleListener.onItemClick(position);
                    } else {
                        L.e("FollowOriginalAdapterItem", "图片没有加载成功..imageLoadingState:" + Integer.toBinaryString(imageLoadingState));
                        QsToast.show(QsHelper.getString(R.string.bookdetail_cannot_opera));
                    }
                } else {
                    // Entries that are not screen-written share without waiting for any image.
                    if (simpleListener != null)
                        simpleListener.onItemClick(position);
                }
                break;
        }
    }

    /**
     * This is a bit field: 0x1 is set when the book image loads and 0x2 when the avatar loads.
     * Only the share click reads it.
     */
    public int imageLoadingState;

    @Override public void bindData(ModelCommunityHotList.CommunityInfo beanApp, final int index, int adapterCount) {
        this.mData = beanApp;
        this.position = index;

        // The field is cleared on every bind, so bits from an item bound earlier in this view do
        // not carry over.
        imageLoadingState = 0;

        // The divider is hidden only on the last row. Example: with adapterCount 5, index 4 hides
        // it and indexes 0 to 3 show it.
        view_item_line.setVisibility(index == adapterCount - 1 ? View.GONE : View.VISIBLE);
        iv_share.setImageResource(R.mipmap.ic_share);
        // The date string must hold a number. Long.parseLong throws NumberFormatException for a
        // null or non-numeric value.
        long time = Long.parseLong(beanApp.date);
        String t = TimeFormatHelper.formatTime(time);

        tv_time.setText(t);
        // Without a picture the image is hidden and the text may wrap over several lines. With a
        // picture the text is limited to one line.
        if (TextUtils.isEmpty(mData.s_pic)) {
            iv_book.setVisibility(View.GONE);
            tv_book.setSingleLine(false);
        } else {
            tv_book.setSingleLine(true);
            iv_book.setVisibility(View.VISIBLE);
            QsHelper.getImageHelper().load(mData.s_pic).into(iv_book, new ImageHelper.ImageRequestListener() {
                @Override public void onSuccess(Drawable drawable, Object model) {
                    if (model instanceof ImageHelper.QsGlideUrl) {
                        String cacheKey = ((ImageHelper.QsGlideUrl) model).getCacheKey();
                        // Comparing the cache key with the current s_pic stops a late callback for
                        // an item bound earlier from setting the bit for the new one.
                        if (mData != null && !TextUtils.isEmpty(cacheKey) && cacheKey.equals(mData.s_pic))
                            imageLoadingState |= 0x1;
                    }
                }

                // A failed load leaves the bit clear, so sharing a screen-written book stays
                // blocked.
                @Override public void onLoadFailed(String msg) {
                }
            });
        }
        // The avatar is loaded circle-cropped. Its callback sets bit 0x2 under the same URL-match
        // rule as the book image.
        QsHelper.getImageHelper().circleCrop().load(mData.user_img).into(iv_header, new ImageHelper.ImageRequestListener() {
            @Override public void onSuccess(Drawable drawable, Object model) {
                if (model instanceof ImageHelper.QsGlideUrl) {
                    String cacheKey = ((ImageHelper.QsGlideUrl) model).getCacheKey();
                    if (mData != null && !TextUtils.isEmpty(cacheKey) && cacheKey.equals(mData.user_img))
                        imageLoadingState |= 0x2;
                }
            }

            @Override public void onLoadFailed(String msg) {
            }
        });

        tv_book.setText(mData.desc);
        tv_user.setText(mData.user_name);
    }
}
