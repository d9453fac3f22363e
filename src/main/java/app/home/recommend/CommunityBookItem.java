/*
 * Renders one community post row in a list, showing the poster's avatar, name and relative time,
 * the post text and, when present, a book cover. Taps on the avatar, share icon and row open the
 * user, moment or book screens. bindData stores the post and its position in fields that
 * onViewClick reads later, and clears a two-bit image state that the two image-load callbacks fill
 * in. For screen-write books, a share tap is passed to the caller's SimpleClickListener only after
 * both images of the shown post have loaded. bindViewByQsPlugin resolves the views and attaches
 * one ItemClickDebounce to all three tappable views.
 */
package app.home.recommend;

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
import com.garletix.qsbase.common.utils.glide.loader.QsGlideUrl;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util2.TimeUtil;

public class CommunityBookItem extends QsListAdapterItem<ModelCommunityHotList.CommunityInfo> {
    @Bind(R.id.iv_user_header) public ImageView userHeaderView;
    @Bind(R.id.iv_book) public ImageView bookCoverView;
    @Bind(R.id.tv_book) public TextView bookNameView;
    @Bind(R.id.tv_user) public TextView userNameView;
    @Bind(R.id.tv_time) public TextView timeView;
    @Bind(R.id.iv_share) public ImageView shareView;
    @Bind(R.id.view_item_line) public View lineView;

    public int imageLoadState; //图片加载状态位：1代表书封加载成功，2代表头像加载成功

    public ModelCommunityHotList.CommunityInfo info;
    /**
     * Receives the row position on allowed share taps; may be null, in which case share taps are
     * checked but not forwarded.
     */
    public final SimpleClickListener listener;
    /**
     * Set on every bind, so share taps report the index of the post currently shown in this
     * recycled row.
     */
    public int position;

    public CommunityBookItem(final SimpleClickListener listener) {
        this.listener = listener;
    }

    @Override public void bindData(ModelCommunityHotList.CommunityInfo info, int position, int dataSize) {
        this.info = info;
        this.position = position;
        // Cleared on every bind so bits earned by the previous post in this recycled row cannot
        // unlock sharing for the new one.
        imageLoadState = 0;
        // Hides the divider on the last row only; e.g. with dataSize 5, position 4 hides it and
        // positions 0 to 3 show it.
        lineView.setVisibility(position == dataSize - 1 ? View.GONE : View.VISIBLE);
        shareView.setImageResource(R.mipmap.ic_share);
        // info.date must be a numeric string; Long.parseLong throws NumberFormatException on null
        // or non-digit values.
        timeView.setText(TimeUtil.formatTimeAgo(Long.parseLong(info.date)));
        // With no cover the title may wrap over several lines; with a cover it is kept to one
        // line. While s_pic is empty, bit 0x1 is never set here, so the state cannot reach 3.
        if (TextUtils.isEmpty(info.s_pic)) {
            bookCoverView.setVisibility(View.GONE);
            bookNameView.setSingleLine(false);
        } else {
            bookNameView.setSingleLine(true);
            bookCoverView.setVisibility(View.VISIBLE);
            QsHelper.getImageHelper().load(info.s_pic).into(bookCoverView, new ImageHelper.ImageRequestListener() {
                @Override public void onSuccess(Drawable drawable, Object model) {
                    if (model instanceof QsGlideUrl) {
                        String cacheKey = ((QsGlideUrl) model).getCacheKey();
                        // The load can finish after the row has been rebound to another post, so
                        // the cover bit is set only when the loaded URL's cache key still equals
                        // the current post's s_pic.
                        if (getInfo(CommunityBookItem.this) != null && !TextUtils.isEmpty(cacheKey) && cacheKey.equals(getInfo(CommunityBookItem.this).s_pic)) {
                            setImageLoadState(CommunityBookItem.this, getImageLoadState(CommunityBookItem.this) | 0x1);
                        }
                    }
                }

                @Override public void onLoadFailed(String msg) {
                }
            });
        }

        // The avatar is requested for every post, and its callback sets bit 0x2 under the same
        // current-post check. The state therefore reaches 3 only when both the cover and the
        // avatar of this post have loaded.
        QsHelper.getImageHelper().circleCrop().load(this.info.user_img).into(userHeaderView, new ImageHelper.ImageRequestListener() {
            @Override public void onSuccess(Drawable drawable, Object model) {
                if (model instanceof QsGlideUrl) {
                    String cacheKey = ((QsGlideUrl) model).getCacheKey();
                    if (getInfo(CommunityBookItem.this) != null && !TextUtils.isEmpty(cacheKey) && cacheKey.equals(getInfo(CommunityBookItem.this).user_img)) {
                        setImageLoadState(CommunityBookItem.this, getImageLoadState(CommunityBookItem.this) | 0x2);
                    }
                }
            }

            // A failed load leaves its bit clear, so share stays blocked for screen-write books
            // until the row is bound again.
            @Override public void onLoadFailed(String msg) {
            }
        });

        bookNameView.setText(info.desc);
        userNameView.setText(info.user_name);
    }

    /**
     * Static accessors the anonymous load callbacks use to read and write this item's fields.
     */
    public static ModelCommunityHotList.CommunityInfo getInfo(CommunityBookItem item) {
        return item.info;
    }

    public static int getImageLoadState(CommunityBookItem item) {
        return item.imageLoadState;
    }

    public static int setImageLoadState(CommunityBookItem item, int imageLoadState) {
        item.imageLoadState = imageLoadState;
        return item.imageLoadState;
    }

    @OnClick({R.id.iv_user_header, R.id.iv_share, R.id.vg_container}) @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_header:
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", info.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            case R.id.iv_share:
                if (info.isScreenWriteBook()) {
                    // 3 means both bits are set; e.g. state 1 (cover only) or 2 (avatar only) logs
                    // the state in binary and shows a toast instead of sharing.
                    if (imageLoadState != 3) {
                        L.e("FollowOriginalAdapterItem", "图片没有加载成功..imageLoadingState:" + Integer.toBinaryString(imageLoadState));
                        QsToast.show(QsHelper.getString(R.string.bookdetail_cannot_opera));
                    } else if (listener != null) listener.onItemClick(position);
                } else if (listener != null) listener.onItemClick(position);
                break;
            case R.id.vg_container:
                // Paper-write posts open as moments keyed by info_id; every other post opens the
                // book detail screen with the same id.
                if (info.isPaperWriteBook()) {
                    Bundle b = new Bundle();
                    b.putString("moment_id", info.info_id);
                    QsHelper.intent2Activity(MomentDetailActivity.class, b);
                } else {
                    Bundle b = new Bundle();
                    b.putString("book_id", info.info_id);
                    QsHelper.intent2Activity(BookDetailActivity.class, b);
                }
                break;
        }
    }

    @Override public void bindViewByQsPlugin(View root) {
        // The superclass binding runs first, then each view is resolved by id; a view missing from
        // the layout keeps its previous field value rather than becoming null.
        super.bindViewByQsPlugin(root);
        if (root == null) return;

        android.view.View found0 = root.findViewById(R.id.iv_user_header);
        if (found0 != null) userHeaderView = (ImageView) found0;
        android.view.View found1 = root.findViewById(R.id.iv_book);
        if (found1 != null) bookCoverView = (ImageView) found1;
        android.view.View found2 = root.findViewById(R.id.tv_book);
        if (found2 != null) bookNameView = (TextView) found2;
        android.view.View found3 = root.findViewById(R.id.tv_user);
        if (found3 != null) userNameView = (TextView) found3;
        android.view.View found4 = root.findViewById(R.id.tv_time);
        if (found4 != null) timeView = (TextView) found4;
        android.view.View found5 = root.findViewById(R.id.iv_share);
        if (found5 != null) shareView = (ImageView) found5;
        android.view.View found6 = root.findViewById(R.id.view_item_line);
        if (found6 != null) lineView = found6;
        // One debounce instance serves the share icon, avatar and container, so a tap on any of
        // them blocks taps on the others for 500 ms.
        ItemClickDebounce listener = new ItemClickDebounce(this);
        if (found5 != null) found5.setOnClickListener(listener);
        if (found0 != null) found0.setOnClickListener(listener);
        android.view.View found7 = root.findViewById(R.id.vg_container);
        if (found7 != null) found7.setOnClickListener(listener);
    }

    @Override public int getItemLayout() {
        return R.layout.item_book_list_big;
    }
}
