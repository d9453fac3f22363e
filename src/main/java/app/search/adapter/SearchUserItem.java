/*
 * List item that shows one searched user: avatar, name, copied and collected counts, a follow
 * button and up to three font thumbnails. bindData stores the row's model and fills the views, and
 * bindViewByQsPlugin finds the views and attaches one debounced click listener to them. Clicks go
 * through onViewClick: follow hands the model to the view layer and flips the button at once,
 * thumbnails open BookDetailActivity with that font's book_id, and the user area opens
 * UserHomeActivity. The button text doubles as pending state, which isFollowStateChanged compares
 * with the model.
 */
package app.search.adapter;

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

import app.util2.CountFormatter;

import java.util.List;

public class SearchUserItem extends QsListAdapterItem<ModelSearchUserList.FriendsModel> {
    @Bind(R.id.iv_user_header) public ImageView userHeader;
    @Bind(R.id.tv_user_name) public TextView    userName;
    @Bind(R.id.tv_desc) public TextView         desc;
    @Bind(R.id.tv_follow) public TextView       follow;
    @Bind(R.id.iv_left) public ImageView        left;
    @Bind(R.id.iv_center) public ImageView      center;
    @Bind(R.id.iv_right) public ImageView       right;
    @Bind(R.id.vg_book) public View             bookGroup;

    /**
     * Model of the currently bound row; null until the first bindData, so every click path checks
     * it first.
     */
    public ModelSearchUserList.FriendsModel model;
    /**
     * Current user's id, read once when the item is created and used to hide the follow button on
     * the user's own row.
     */
    public String userId;

    public SearchUserItem() {
        userId = UserConfig.getInstance().getUserId();
    }

    @Override public int getItemLayout() {
        return R.layout.item_search_user;
    }

    @Override public void bindData(ModelSearchUserList.FriendsModel data, int position, int count) {
        model = data;
        userName.setText(data.user_name);
        // Both counts go through CountFormatter before filling the search_recommend_desc format
        // string.
        desc.setText(QsHelper.getString(R.string.search_recommend_desc, CountFormatter.format(data.copied_count), CountFormatter.format(data.collected_count)));
        QsHelper.getImageHelper().load(data.user_img_url).circleCrop().into(userHeader);
        // Runs after model is assigned, because updateFollowButton compares model.user_id with
        // userId.
        updateFollowButton(follow, model.is_friend);

        List<ModelSearchUserList.FontsModel> fonts = data.fonts;
        // A null or empty list hides the whole thumbnail group; otherwise each of the three slots
        // is filled or hidden by loadFontPreview.
        if (fonts == null || fonts.isEmpty()) {
            bookGroup.setVisibility(View.GONE);
        }else {
            bookGroup.setVisibility(View.VISIBLE);
            loadFontPreview(left, 0, fonts);
            loadFontPreview(center, 1, fonts);
            loadFontPreview(right, 2, fonts);
        }
    }

    /**
     * Shows the font at index or hides the view when the list is shorter; e.g. with two fonts,
     * index 2 hides the right thumbnail.
     */
    public final void loadFontPreview(ImageView view, int index, List<ModelSearchUserList.FontsModel> fonts) {
        if (index < fonts.size()) {
            view.setVisibility(View.VISIBLE);
            ModelSearchUserList.FontsModel fontsModel = fonts.get(index);
            QsHelper.getImageHelper().load(fontsModel.pic_url).roundedCorners(5).into(view);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override @OnClick({R.id.iv_left, R.id.iv_right, R.id.iv_center, R.id.tv_follow, R.id.vg_user}) public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_follow:
                if (model != null) {
                    // If the text already disagrees with model.is_friend, an earlier tap flipped
                    // it and has not been reflected in the model, so this tap only shows a toast.
                    if (isFollowStateChanged(follow)) {
                        QsToast.show("您点得太快了~");
                    } else {
                        // The model rides in the view's tag so the view layer's handler can tell
                        // which user the tap is about.
                        v.setTag(model);
                        getViewLayer().onViewClick(v);
                        // The button flips before any result; model.is_friend is left unchanged,
                        // so isFollowStateChanged stays true until is_friend changes or the row is
                        // rebound.
                        updateFollowButton(follow, !model.is_friend);
                    }
                }
                break;
            case R.id.iv_left:
                openBookDetail(0);
                break;
            case R.id.iv_center:
                openBookDetail(1);
                break;
            case R.id.iv_right:
                openBookDetail(2);
                break;
            case R.id.vg_user:
                if (model != null) {
                    Bundle params = new Bundle();
                    params.putString("bundle_key_user_id", model.user_id);
                    QsHelper.intent2Activity(UserHomeActivity.class, params);
                }
                break;
        }
    }

    /**
     * True when the button text no longer matches the model's follow state,
     * i.e. a previous follow request has not finished yet.
     */
    public final boolean isFollowStateChanged(TextView tv) {
        CharSequence text = tv.getText();
        String cancelFollow = QsHelper.getString(R.string.cancel_follow);
        boolean textEquals = cancelFollow.equals(text);
        // Example: is_friend false and text equal to cancel_follow gives false != true, so true;
        // with a null model the result is always false.
        return model != null && model.is_friend != textEquals;
    }

    /**
     * Opens book detail for the font at index; does nothing without a model or when the list is
     * null or too short.
     */
    public final void openBookDetail(int index) {
        if (model != null) {
            List<ModelSearchUserList.FontsModel> fonts = model.fonts;
            if (fonts != null && fonts.size() > index) {
                ModelSearchUserList.FontsModel fontsModel = fonts.get(index);
                Bundle params = new Bundle();
                params.putString("book_id", fontsModel.book_id);
                QsHelper.intent2Activity(BookDetailActivity.class, params);
            }
        }
    }

    /**
     * Hides the button on the user's own row; otherwise styles it gray with cancel_follow when
     * followed, red with add_follow when not.
     */
    public final void updateFollowButton(TextView follow, boolean isFollowed) {
        if (userId != null && model != null && userId.equals(model.user_id)) {
            follow.setVisibility(View.GONE);
        } else {
            follow.setVisibility(View.VISIBLE);
            follow.setBackgroundResource(isFollowed ? R.drawable.shape_rect_gray_20radius_stroke : R.drawable.shape_rect_red_20radius_stroke);
            follow.setText(QsHelper.getString(isFollowed ? R.string.cancel_follow : R.string.add_follow));
            follow.setTextColor(QsHelper.getColor(isFollowed ? R.color.font_black : R.color.font_red));
        }
    }

    /**
     * Re-finds each view by id after the superclass binding, keeping the existing field whenever
     * an id is absent from the layout.
     */
    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View headerView = view.findViewById(R.id.iv_user_header);
        if (headerView != null) {
            userHeader = (ImageView) headerView;
        }
        View userNameView = view.findViewById(R.id.tv_user_name);
        if (userNameView != null) {
            userName = (TextView) userNameView;
        }
        View descView = view.findViewById(R.id.tv_desc);
        if (descView != null) {
            desc = (TextView) descView;
        }
        View followView = view.findViewById(R.id.tv_follow);
        if (followView != null) {
            follow = (TextView) followView;
        }
        View leftView = view.findViewById(R.id.iv_left);
        if (leftView != null) {
            left = (ImageView) leftView;
        }
        View centerView = view.findViewById(R.id.iv_center);
        if (centerView != null) {
            center = (ImageView) centerView;
        }
        View rightView = view.findViewById(R.id.iv_right);
        if (rightView != null) {
            right = (ImageView) rightView;
        }
        View bookView = view.findViewById(R.id.vg_book);
        if (bookView != null) {
            bookGroup = bookView;
        }
        // One listener serves all five views, so its 500 ms window is shared: a tap on one view
        // blocks taps on the others for that time.
        SearchUserItemClickListener clickListener = new SearchUserItemClickListener(this);
        if (leftView != null) {
            leftView.setOnClickListener(clickListener);
        }
        if (centerView != null) {
            centerView.setOnClickListener(clickListener);
        }
        if (rightView != null) {
            rightView.setOnClickListener(clickListener);
        }
        if (followView != null) {
            followView.setOnClickListener(clickListener);
        }
        View userView = view.findViewById(R.id.vg_user);
        if (userView != null) {
            userView.setOnClickListener(clickListener);
        }
    }
}
