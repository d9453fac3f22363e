/*
 * Binds one user in search results: name, copy and collect counts, avatar, a follow toggle and up
 * to three font covers that each open a book detail. The follow button's label doubles as local
 * state. setFollowButtonState writes the label from is_friend, and isFollowButtonClicked compares
 * that label with the model to catch a tap that arrives before the model has caught up. Follow
 * requests go to the hosting fragment, which receives the tapped view tagged with the user model.
 */
package com.prinerex.searcher.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.resp.ModelSearchUserList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.fragment.QsIFragment;

import app.util2.CountFormatter;

import java.util.List;

public class SearchUserAdapterItem extends QsListAdapterItem<ModelSearchUserList.FriendsModel> {
    @Bind(R.id.vg_book) public View vg_book;
    @Bind(R.id.iv_left) public ImageView iv_left;
    @Bind(R.id.iv_center) public ImageView iv_center;
    @Bind(R.id.iv_right) public ImageView iv_right;
    @Bind(R.id.tv_follow) public TextView tv_follow;
    @Bind(R.id.tv_desc) public TextView tv_desc;
    @Bind(R.id.iv_user_header) public ImageView iv_user_header;
    @Bind(R.id.tv_user_name) public TextView tv_user_name;
    /**
     * Receives follow taps; when it is null, follow taps do nothing.
     */
    public QsIFragment mFragment;
    public ModelSearchUserList.FriendsModel mData;
    public int mPosition;
    /**
     * Read once at construction; the row whose user_id equals this id hides its follow button.
     */
    public String mySelfId;

    public SearchUserAdapterItem(QsIFragment view) {
        mFragment = view;
        mySelfId = UserConfig.getInstance().getUserId();
    }

    @OnClick({R.id.iv_left, R.id.iv_center, R.id.iv_right, R.id.tv_follow, R.id.vg_user}) @Override public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // Indexes 0 to 2 map the three cover views to the user's fonts list, and
                // onBookClick ignores an index past the list's end.
                onBookClick(0);
                break;
            case R.id.iv_center:
                onBookClick(1);
                break;
            case R.id.iv_right:
                onBookClick(2);
                break;
            case R.id.tv_follow:
                if (mFragment != null && mData != null) {
                    // After a tap the label flips at once, but mData.is_friend stays unchanged
                    // until the fragment updates it. For example, with is_friend false the label
                    // becomes cancel_follow. A second tap then sees is_friend false against a
                    // label meaning true and is rejected with a toast.
                    if (isFollowButtonClicked(tv_follow)) {
                        QsToast.show("您点得太快了~");
                        return;
                    }
                    // The tag carries the model, so the fragment's shared click handler knows
                    // which user to follow or unfollow.
                    view.setTag(mData);
                    mFragment.onViewClick(view);
                    // Shows the expected state before the fragment's result arrives; the guard
                    // above detects exactly this mismatch.
                    setFollowButtonState(tv_follow, !mData.is_friend);
                }
                break;
            case R.id.vg_user:
                if (mData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_user_id", mData.user_id);
                    QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                }
                break;
        }

    }


    @Override
    public void bindData(ModelSearchUserList.FriendsModel data, int position, int type) {
        mData = data;
        mPosition = position;
        tv_user_name.setText(data.user_name);
        tv_desc.setText(QsHelper.getString(R.string.search_recommend_desc, CountFormatter.formatCount(data.copied_count), CountFormatter.formatCount(data.collected_count)));
        QsHelper.getImageHelper().load(data.user_img_url).circleCrop().into(iv_user_header);
        setFollowButtonState(tv_follow, mData.is_friend);

        List<ModelSearchUserList.FontsModel> fonts = data.fonts;
        // A null or empty fonts list hides the whole cover strip.
        if (fonts == null || fonts.isEmpty()) {
            vg_book.setVisibility(View.GONE);
        } else {
            vg_book.setVisibility(View.VISIBLE);
            setFontImageView(iv_left, 0, fonts);
            setFontImageView(iv_center, 1, fonts);
            setFontImageView(iv_right, 2, fonts);
        }
    }

    private void setFontImageView(ImageView iv_book, int index, List<ModelSearchUserList.FontsModel> fonts) {
        // Covers past the list size are hidden, so a user with two fonts shows only the left and
        // center covers.
        if (index < fonts.size()) {
            iv_book.setVisibility(View.VISIBLE);
            ModelSearchUserList.FontsModel bean = fonts.get(index);
            QsHelper.getImageHelper().load(bean.pic_url).roundedCorners(5).into(iv_book);
        } else {
            iv_book.setVisibility(View.GONE);
        }
    }

    private void onBookClick(int position) {
        if (mData != null && mData.fonts != null) {
            if (mData.fonts.size() > position) {
                ModelSearchUserList.FontsModel bean = mData.fonts.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("book_id", bean.book_id);
                QsHelper.intent2Activity(BookDetailActivity.class, bundle);
            }
        }
    }

    /**
     * 防止用户点得过快
     */
    private boolean isFollowButtonClicked(TextView tv) {
        CharSequence text = tv.getText();
        boolean isext = QsHelper.getString(R.string.cancel_follow).equals(text);
        // True when the label disagrees with the model, meaning an earlier tap is not yet
        // reflected in is_friend. It is always false when mData is null.
        return mData != null && mData.is_friend != isext;
    }


    /**
     * 设置关注按钮状态
     */
    private void setFollowButtonState(TextView tv, boolean is_friend) {
        // Hides the button on the signed-in user's own row. When mySelfId is null, every row shows
        // the button.
        if (mySelfId != null && mData != null && mySelfId.equals(mData.user_id)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            // Background, text and color are all chosen from the same is_friend value, so the
            // label stays in step with what isFollowButtonClicked reads.
            tv.setBackgroundResource(is_friend ? R.drawable.shape_rect_gray_20radius_stroke : R.drawable.shape_rect_red_20radius_stroke);
            tv.setText(QsHelper.getString(is_friend ? R.string.cancel_follow : R.string.add_follow));
            tv.setTextColor(QsHelper.getColor(is_friend ? R.color.font_black : R.color.font_red));
        }

    }

    @Override
    public int getItemLayout() {
        return R.layout.item_search_user;
    }
}
