/*
 * A LinearLayout that inflates the copy-details header, fills it from a CopyDetails object, and
 * runs the favourite button and the horizontal strip of collector avatars. showViews stores the
 * details and copy id that the click handlers and favourite logic read later, so it has to run
 * before those do more than show a toast. A favourite tap goes through the network and login
 * checks, then checkFavourCondition, animFavourBtn and addRemoveCollect, which changes local state
 * at once and sends the request. mCopybookLinster receives collector pages and collect results,
 * posts the work to the UI thread, and undoes local changes when a request fails. Tapping the
 * picture of a newer copy draws the avatar and name onto the cached picture, saves it to a fixed
 * path and opens it in a dialog.
 */
package com.prinerex.function.copybook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.AppConfig;
import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.BookCollector;
import com.prinerex.bean.BookCollectors;
import com.prinerex.bean.CollectFontResult;
import com.prinerex.bean.CopyDetails;
import com.prinerex.common.aspect.Login;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.function.persionalmain.PersonalMainActivityNew;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.old.UserSession;
import com.prinerex.util.ActivityHelper;
import app.util2.BitmapUtils;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import app.util2.CountFormatter;
import app.util2.TimeUtil;
import com.prinerex.view.CircleImageView;
import com.prinerex.view.PicShowDlg;
import com.prinerex.view.ScrollListenerHorizontalScrollView;
import com.prinerex.view.ScrollListenerHorizontalScrollView.ScrollType;
import com.prinerex.view.ScrollListenerHorizontalScrollView.ScrollViewListener;
import com.prinerex.view.StarsShowView;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViewCopyInfo extends LinearLayout implements View.OnClickListener {
    private View mMainView;

    /**
     * Receives doCopy from the copy button and justRefreshCopyDetail from goLoginView.
     */
    private DetailsCopyFragment mFragment;
    /**
     * The view casts this to DetailsCopyActivity in the font and picture clicks and to Activity in
     * the listener callbacks, so it must be built with that activity as its context or those paths
     * throw ClassCastException.
     */
    private Context mContext;

    // details info
    private ImageView mImgTop;

    private TextView mTextRank; // 排名
    private StarsShowView mImgStars;
    private TextView mTextAllCoyCount; // 该字帖全部临古数

    private CircleImageView mImgHead;
    private TextView mTextName;
    private TextView mTextTime;
    private ImageView mImgDoFavour;
    private TextView mbtnDoCopy;

    private TextView mTextFavourCount;
    private ScrollListenerHorizontalScrollView mScrollviewFavours;
    private LinearLayout mLayoutFavourHeads;

    private TextView mTextCommentCount;

    private TextView mTextCommentNull;
    private Button mbtnAddHot;
    /**
     * Set to true only when loadmoreFavours sends a page request, and cleared by every
     * onCollectorsLoaded callback, so an idle scroll at the end cannot start a second page request
     * while one is still pending.
     */
    private boolean mIsFavoursLoading;

    /**
     * Stays null until showViews gets non-null details; addRemoveCollect and the collect-result
     * rollback flip is_collected on this object directly.
     */
    private CopyDetails mCopyDetails;
    private String mCopyId;

    /**
     * Cached collectors: replaced on a refresh, appended to on load-more, and edited locally when
     * favouriting. collect holds the loaded entries in display order and collectCount is the total
     * count compared against it.
     */
    private BookCollectors mCollectors;

    public ViewCopyInfo(Context context, DetailsCopyFragment fragment) {
        super(context);
        mContext = context;
        mFragment = fragment;
        initViews();
    }

    private void initViews() {
        // Inflated with a null parent, so the root's layout_* attributes from XML are ignored and
        // addView below gives it default params.
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.view_copyinfo, null);
        mImgTop = (ImageView) mMainView.findViewById(R.id.img_copyinfo_top);
        // Makes the top picture a square whose side is the screen width, for example 1080 x 1080
        // px on a 1080 px wide screen.
        ViewGroup.LayoutParams imgLayout = mImgTop.getLayoutParams();
        imgLayout.width = ScreenUtils.getScreenWidth();
        imgLayout.height = ScreenUtils.getScreenWidth();
        mImgTop.setLayoutParams(imgLayout);

        mTextRank = (TextView) mMainView.findViewById(R.id.text_copyinfo_rank);
        mImgStars = (StarsShowView) mMainView.findViewById(R.id.img_copyinfo_stars);
        mTextAllCoyCount = (TextView) mMainView.findViewById(R.id.text_copyinfo_allcount);

        mImgHead = ((CircleImageView) mMainView.findViewById(R.id.img_copyinfo_head));
        mTextName = (TextView) mMainView.findViewById(R.id.text_copyinfo_name);
        mTextTime = ((TextView) mMainView.findViewById(R.id.text_copyinfo_time));
        mImgDoFavour = ((ImageView) mMainView.findViewById(R.id.img_copyinfo_favour));
        mbtnDoCopy = (TextView) mMainView.findViewById(R.id.btn_copyinfo_docopy);

        mTextFavourCount = (TextView) mMainView.findViewById(R.id.text_copyinfo_favourcount);
        mScrollviewFavours = (ScrollListenerHorizontalScrollView) mMainView
                .findViewById(R.id.scroll_copyinfo_favours);
        mLayoutFavourHeads = (LinearLayout) mMainView.findViewById(R.id.layout_copyinfo_favours);

        mTextCommentCount = (TextView) mMainView.findViewById(R.id.text_copyinfo_commentcount);

        mTextCommentNull = (TextView) mMainView.findViewById(R.id.text_copyinfo_comment_null);

        mMainView.findViewById(R.id.layout_copyinfo_favour).setOnClickListener(this);

        mbtnDoCopy.setOnClickListener(this);
        mImgTop.setOnClickListener(this);
        mImgHead.setOnClickListener(this);
        mMainView.findViewById(R.id.layout_copyinfo_jumpfont).setOnClickListener(this);
        addView(mMainView);
    }

    /**
     * A null details argument changes nothing, so the view keeps any earlier content and
     * mCopyDetails stays as it was.
     */
    public void showViews(String copyId, CopyDetails details) {
        if (details != null) {
            mCopyId = copyId;
            mCopyDetails = details;
            ImageLoader.getInstance().displayImage(details.pic_url, mImgTop,
                    ImageOptions.getInstance().getPictureOptions());
            ImageLoader.getInstance().displayImage(details.user_img_url, mImgHead,
                    ImageOptions.getInstance().getAvatarOptions());
            mImgStars.showStars(details.score, details.full_marks);
            mTextRank.setText(details.user_rank + "");
            mTextAllCoyCount.setText(details.copy_count + "");
            mTextName.setText(details.user_name);
            try {
                // date must be a numeric string; a missing or non-numeric value throws here, the
                // exception is only logged, and the time text keeps its previous value.
                mTextTime.setText(TimeUtil.formatTime(Long.parseLong(details.date)));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // The icon shows the server's collected state; later taps change it only through
            // animFavourBtn and addRemoveCollect.
            mImgDoFavour.setImageResource(details.is_collected ? R.drawable.ic_detail_favour_p
                    : R.drawable.ic_detail_favour_n);
        }
    }

    /**
     * The raw count string is passed through CountFormatter before display, the same formatting
     * the favour count uses.
     */
    public void updateCommentCount(String count) {
        mTextCommentCount.setText(CountFormatter.formatCount(count));
    }

    public void showCommentNull(boolean isShow) {
        mTextCommentNull.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * listener
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_copyinfo_head:
                // user_id is turned into an int for the extra; a non-numeric or out-of-range id
                // throws NumberFormatException, which is caught, so nothing opens.
                if (mCopyDetails != null && mCopyDetails.user_id != null) {
                    try {
                        Intent jump0 = new Intent(mContext, PersonalSecondListActivity.class);
                        jump0.putExtra("account_id",
                                Integer.parseInt("" + mCopyDetails.user_id));
                        mContext.startActivity(jump0);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case R.id.layout_copyinfo_jumpfont:
                ((DetailsCopyActivity) mContext).jumpToFont();
                break;
            case R.id.btn_copyinfo_docopy:
                mFragment.doCopy();
                break;
            case R.id.img_copyinfo_top:
                // Without details or a picture URL there is nothing to show, so the user only gets
                // an error toast.
                if (mCopyDetails == null || mCopyDetails.pic_url == null)
                    ToastUtil.show(mContext, R.string.viewbookinfo_check_pic_error,
                            ToastUtil.TYPE_DEFAULT);
                else {
                    // Only copies whose copy_version compares at or above "2.2.0" take the
                    // composed-image path. A null or empty version, or a lower one, falls to the
                    // else branch, which opens the remote pic_url as it is.
                    if (mCopyDetails.copy_version != null && !mCopyDetails.copy_version.equals("") && CountFormatter.compareVersion(mCopyDetails.copy_version, "2.2.0") >= 0) {
                        AppLog.d("", "new");
                        // 删除上次的图
                        File catchFile = new File(ImageLoader.getInstance().getDiscCache()
                                .get("file://" + AppConfig.COPY_IMAGE_PATH).getPath());
                        if (catchFile.exists()) {
                            catchFile.delete();
                        }
                        // The dialog opens only when composing and saving succeeded; on every
                        // failure path checkFontImgBefore has already shown its own toast.
                        if (checkFontImgBefore(mCopyDetails.pic_url, mCopyDetails.user_name,
                                mCopyDetails.user_img_url, mCopyDetails.brush_color))
                            PicShowDlg.show(
                                    (DetailsCopyActivity) mContext,
                                    "",
                                    "",
                                    "file://" + AppConfig.COPY_IMAGE_PATH);
                    } else {
                        AppLog.d("", "old");
                        PicShowDlg.show(
                                (DetailsCopyActivity) mContext,
                                "",
                                "",
                                mCopyDetails.pic_url);
                    }
                }
                break;
            case R.id.layout_copyinfo_favour:
                // The network is checked before login, so an offline user gets the network toast
                // even when logged out.
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(mContext,
                            R.string.network_bad, ToastUtil.TYPE_DEFAULT);
                    return;
                }
                if (UserConfig.getInstance().isLogin()) {
                    checkFavourCondition();
                } else {
                    // Logged-out users never reach the favourite logic from this tap.
                    goLoginView();
                }
                break;
        }
    }

    @Login
    private void goLoginView() {
        // The body itself only asks the fragment to reload the copy details.
        mFragment.justRefreshCopyDetail();
    }

    /**
     * Blocks favouriting when no details are loaded or the copy is already collected, so from this
     * path the button only ever adds. The collectors listener also calls this when a load was made
     * with isFavour set.
     */
    private void checkFavourCondition() {
        if (mCopyDetails == null) {
            ToastUtil.show(mContext,
                    R.string.viewcopyinfo_cannot_favour, ToastUtil.TYPE_DEFAULT);
            return;
        } else if (mCopyDetails.is_collected) {
            ToastUtil.show(mContext, R.string.viewbookinfo_favour_repeat, ToastUtil.TYPE_DEFAULT);
            return;
        }

        // 本地显示成功
        animFavourBtn();
    }

    /*
     * anim btn when btn fvour
     */
    private void animFavourBtn() {
        // Scales the icon from 1.0 to 1.3 around its centre and fades it from 0.4 to 1, each over
        // 300 ms.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnim0 = new AlphaAnimation(1, 0.2f);
        // The icon switches to the filled state before the animation starts, so the user sees
        // success before the server answers.
        mImgDoFavour.setImageResource(R.drawable.ic_detail_favour_p);
        AlphaAnimation alphaAnim1 = new AlphaAnimation(0.4f, 1f);
        scaleAnim.setDuration(300);
        alphaAnim1.setDuration(300);
        // Passing true makes the set's DecelerateInterpolator apply to both child animations.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnim);
        set.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(alphaAnim1);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // The request is sent only after the animation ends. The branch picks add when the
            // copy is not yet collected; addRemoveCollect then flips the flag and updates the
            // local list.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!mCopyDetails.is_collected) {
                    // 未收藏
                    addRemoveCollect(false, true, mCopyId);
                } else {
                    // 取消收藏
                    addRemoveCollect(false, false, mCopyId);
                }
            }
        });
        mImgDoFavour.startAnimation(set);
    }

    /**
     * init favours
     */
    public void refreshCollectorsHead(boolean isRefresh) {
        // With no collectors loaded, the avatar strip is hidden and the count shows the formatted
        // "0".
        if (mCollectors == null || mCollectors.getCollect() == null || mCollectors.getCollect().size() <= 0) {
            // 隐藏收藏布局
            mScrollviewFavours.setVisibility(GONE);
            mTextFavourCount.setText(CountFormatter.formatCount("0"));
            return;
        }

        mTextFavourCount.setText(CountFormatter.formatCount(mCollectors.getCollectCount()
                + ""));
        // A refresh rebuilds every avatar from collect. Load-more keeps the existing views and
        // appends only the entries past the current child count.
        if (isRefresh) {
            mLayoutFavourHeads.removeAllViews();
            if (mCollectors.collect == null || mCollectors.collect.size() <= 0) {
                mScrollviewFavours.setVisibility(GONE);
            } else {
                mScrollviewFavours.setVisibility(VISIBLE);
                // Load-more fires when scrolling stops exactly at the right end. For example, with
                // content 900 px wide and a 600 px viewport, it fires only when scrollX is exactly
                // 300.
                mScrollviewFavours.setOnScrollStateChangedListener(new ScrollViewListener() {
                    @Override
                    public void onScrollChanged(ScrollType scrollType) {
                        if (scrollType == ScrollType.IDLE) {
                            AppLog.d("", "IDLE");
                            AppLog.i("",
                                    "mLayoutFavourHeads width="
                                            + mLayoutFavourHeads.getWidth());
                            AppLog.i("",
                                    "mScrollviewFavours.getScrollX()"
                                            + mScrollviewFavours.getScrollX());
                            AppLog.i("",
                                    "mScrollviewFavours.getwidth"
                                            + mScrollviewFavours.getWidth());
                            if (mScrollviewFavours.getScrollX() == mLayoutFavourHeads
                                    .getWidth()
                                            - mScrollviewFavours.getWidth()) {
                                AppLog.d("", "load more =====================");
                                loadmoreFavours();
                            }
                        } else if (scrollType == ScrollType.FLING) {
                            AppLog.d("", "FLING");
                        } else if (scrollType == ScrollType.TOUCH_SCROLL) {
                            AppLog.d("", "TOUCH_SCROLL");
                        }
                    }
                });

                // Avatar size and side margins come from dimension resources, so cells are the
                // same size on both the refresh and load-more paths.
                int headSize = (int) getResources().getDimension(
                        R.dimen.width_36);
                int headMargins = (int) getResources().getDimension(
                        R.dimen.width_6);
                for (BookCollector c : mCollectors.collect) {
                    mLayoutFavourHeads.addView(getCollecterView(headSize,
                            headMargins, c));
                }
            }
        } else {
            if (mCollectors.collect != null && mCollectors.collect.size() > 0) {
                // load more
                int count = mLayoutFavourHeads.getChildCount();
                List<BookCollector> collectors = mCollectors.collect
                        .subList(count,
                                mCollectors.collect.size());
                int headSize = (int) getResources().getDimension(
                        R.dimen.width_36);
                int headMargins = (int) getResources().getDimension(
                        R.dimen.width_6);
                for (int i = 0; i < collectors.size(); i++) {
                    AppLog.d("", "addView position=" + (count + i));
                    mLayoutFavourHeads.addView(getCollecterView(headSize,
                            headMargins, collectors.get(i)));
                }
            }
        }

    }

    /**
     * Builds one size x size cell with equal left and right margins, holding a round avatar that
     * fills it. Tapping the cell opens that collector's page.
     */
    private RelativeLayout getCollecterView(int size, int margins,
                                            final BookCollector collector) {
        RelativeLayout item = new RelativeLayout(mContext);
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(size,
                size);
        itemLp.setMargins(margins, 0, margins, 0);
        item.setLayoutParams(itemLp);

        CircleImageView img = new CircleImageView(mContext);
        img.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(collector.user_img_url, img,
                ImageOptions.getInstance().getSmallAvatarOptions(), null);
        item.addView(img);

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent jump0 = new Intent(mContext,
                            PersonalSecondListActivity.class);
                    // As with the header avatar, a non-numeric user_id throws inside the try and
                    // the tap does nothing.
                    jump0.putExtra("account_id",
                            Integer.parseInt("" + collector.user_id));
                    ((Activity) mContext).startActivity(jump0);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        return item;
    }

    /**
     * 刷新收藏列表
     */
    public void refresFavuors() {
        // Asks for the collector list from the start. "0" sits in the argument where
        // loadmoreFavours passes the last loaded collect_id. The result arrives in
        // mCopybookLinster.
        CopyDetailsLogic.getInstance().getCollectors(mCopyId, UserSession.getInstance().getAccount(),
                "0", false, true, mCopybookLinster);
    }

    /**
     * load more favours
     */
    public void loadmoreFavours() {
        // No request is sent while a page is pending or before any collectors are loaded; collect
        // must be non-null here.
        if (!mIsFavoursLoading && mCollectors != null) {
            // Stops once every collector is loaded: with 40 entries in collect and collectCount
            // 40, no request is made.
            if (mCollectors.collect.size() >= mCollectors.collectCount) {
                AppLog.d("", "没有更多");
            } else {
                mIsFavoursLoading = true;
                // The last loaded entry's collect_id is the cursor for the next page.
                CopyDetailsLogic.getInstance().getCollectors(
                        mCopyId,
                        UserSession.getInstance().getAccount(),
                        mCollectors.collect.get(
                                mCollectors.collect.size() - 1).collect_id,
                        false, false, mCopybookLinster);
            }
        }
    }

    /**
     * addRemove a collect
     *
     * @param isLocalShow
     * @param shouldAdd
     */
    private void addRemoveCollect(boolean isLocalShow, boolean shouldAdd, String copyid) {
        // isLocalShow true skips the network call; the failure rollback uses this to undo local
        // state without sending another request.
        if (!isLocalShow) {
            CopyDetailsLogic.getInstance().collectCopy(
                    UserSession.getInstance().getUserId(), mCopyId, shouldAdd,
                    mCopybookLinster);
        }

        // The flag is flipped whatever shouldAdd is, so callers set is_collected beforehand when
        // they need a particular result.
        mCopyDetails.is_collected = !mCopyDetails.is_collected;
        // refresh img
        mImgDoFavour.setImageResource(mCopyDetails.is_collected ? R.drawable.ic_detail_favour_p
                : R.drawable.ic_detail_favour_n);

        // operate local data
        if (shouldAdd) {
            // With no collectors loaded yet, an empty set is created with count 0, so the
            // increment below makes it 1.
            if (mCollectors == null) {
                mCollectors = new BookCollectors();
                mCollectors.collectCount = 0;
            }
            mCollectors.collectCount++;

            if (mCollectors.collect == null) {
                mCollectors.collect = new ArrayList<BookCollector>();
            }
            BookCollector c = new BookCollector();
            c.user_id = "" + UserSession.getInstance().getUserId();
            c.user_img_url = UserSession.getInstance().getUserImgUrl();
            // The current user is put at index 0, so their avatar shows first when the strip is
            // rebuilt.
            mCollectors.collect.add(0, c);
        }

        // refresh local collectors
        refreshCollectorsHead(true);
        mTextFavourCount.setText(CountFormatter.formatCount(mCollectors.collectCount
                + ""));
    }

    /**
     * Results may arrive off the main thread, so the UI work is posted with runOnUiThread and
     * skipped when the activity is no longer alive.
     */
    private CopybookListener mCopybookLinster = new CopybookListener() {
        @Override
        public void onCollectorsLoaded(final boolean isSuccess,
                      final BookCollectors collectors, final boolean isFavour,
                      final boolean isRefresh) {
            super.onCollectorsLoaded(isSuccess, collectors, isFavour, isRefresh);
            // Cleared before the alive check, so the loading flag is reset even when the UI update
            // is skipped.
            mIsFavoursLoading = false;

            if (ActivityHelper.isActivityAlive((Activity) mContext)) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        if (isSuccess && collectors != null) {
                            // A refresh replaces the cached set. A load-more page is appended to
                            // the existing list, and refreshCollectorsHead(false) then adds views
                            // only for the entries past the old child count.
                            if (isRefresh) {
                                mCollectors = collectors;
                            } else {
                                mCollectors.collect
                                        .addAll(collectors.collect);
                            }
                            AppLog.d(
                                    "", "---------------count = " + mCollectors.collectCount);
                            refreshCollectorsHead(isRefresh);
                            // A load marked isFavour continues into the favourite check once the
                            // collectors are in place.
                            if (isFavour) {
                                checkFavourCondition();
                            }
                        } else {
                            // The failure toast depends on the kind of load: a failed refresh
                            // reports a fetch failure, and a failed load-more reports that there
                            // are no more.
                            ToastUtil.show(
                                    mContext,
                                    isRefresh ? getResources().getString(
                                            R.string.viewbookinfo_get_favours_failed)
                                            : getResources().getString(
                                            R.string.viewbookinfo_favours_no_more),
                                    ToastUtil.TYPE_DEFAULT);
                        }
                    }
                });
            }
        }

        @Override
        public void onCollectResult(final boolean isSuccess, final boolean shouldSucess,
                      final CollectFontResult result, final String copyId) {
            super.onCollectResult(isSuccess, shouldSucess, result, copyId);

            // Both profile screens are flagged for reload on every collect result, success or
            // failure, when they are in the activity stack.
            if (ActivityHelper.isActivityInStack(PersonalMainActivityNew.class.getName())) {
                PersonalMainActivityNew.mRefresh = true;
            }

            if (ActivityHelper.isActivityInStack(PersonalSecondListActivity.class.getName())) {
                PersonalSecondListActivity.mRefresh = true;
            }
            if (ActivityHelper.isActivityAlive((Activity) mContext)) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        // A call counts as failed when the transport failed, no result came back,
                        // or the result reports failure. On success nothing more happens, because
                        // the local state was already updated.
                        if (!isSuccess || result == null || !result.isSuccess()) {
                            // 收藏失败
                            if (shouldSucess) {
                                mImgDoFavour.setImageResource(R.drawable.ic_detail_favour_n);
                                // Failed add: is_collected is set to true and the user's entry is
                                // removed from the front, with the count lowered.
                                // addRemoveCollect(true, false) then flips the flag to false and
                                // rebuilds the strip without sending a request.
                                mCopyDetails.is_collected = true;
                                if (mCollectors != null && mCollectors.collect != null
                                        && !mCollectors.collect.isEmpty()) {
                                    mCollectors.collectCount--;
                                    mCollectors.collect.remove(0);
                                }
                                addRemoveCollect(true, false, "" + copyId);
                            } else {
                                // Failed removal: addRemoveCollect is called locally with
                                // shouldAdd true, which puts the user's avatar back at the front
                                // and raises the count.
                                mImgDoFavour.setImageResource(R.drawable.ic_detail_favour_p);
                                mCopyDetails.is_collected = true;
                                addRemoveCollect(true, true, "" + copyId);
                            }

                            // The toast text follows shouldSucess: a failed favourite or a failed
                            // unfavourite.
                            ToastUtil.show(
                                    mContext,
                                    shouldSucess ? getResources().getString(
                                            R.string.viewbookinfo_favour_failed)
                                            : getResources()
                                            .getString(
                                                    R.string.viewbookinfo_unfavour_failed),
                                    ToastUtil.TYPE_DEFAULT);
                        }
                    }
                });
            }
        }
    };

    /**
     * 检查本页的图片准备情况,避免闪退
     */
    private boolean checkFontImgBefore(String pic_url, String user_name,
                                       String user_img_url, String brush_color) {
        // Succeeds only when the picture, and the avatar if it has a URL, are already in the image
        // loader's disc cache. Otherwise it shows the "loading" toast and returns false, so the
        // dialog is not opened.
        boolean can_do;
        can_do = false;
        File cache_file = ImageLoader.getInstance().getDiscCache().get(pic_url);
        if (!new File(cache_file.getPath()).exists()) {
            ToastUtil.show(mContext,
                    R.string.viewbookinfo_check_pic_inloading, ToastUtil.TYPE_DEFAULT);
            return can_do;
        }
        Bitmap login_img = null;
        // Without an avatar URL, the default portrait drawable is decoded at 60 x 60 in its place.
        if (user_img_url == null || user_img_url.equals(""))
            login_img = BitmapUtils.decodeResource(
                    R.drawable.bg_onlineimg_default_userportrait, 60, 60);
        else {
            File userimg2file = ImageLoader.getInstance().getDiscCache()
                    .get(user_img_url);
            if (!new File(userimg2file.getPath()).exists()) {
                ToastUtil.show(mContext,
                        R.string.viewbookinfo_check_pic_inloading, ToastUtil.TYPE_DEFAULT);
                return can_do;
            }
            login_img = BitmapFactory.decodeFile(ImageLoader.getInstance()
                    .getDiscCache().get(user_img_url).getPath());
        }
        Bitmap t_bitmap = BitmapFactory.decodeFile(ImageLoader.getInstance()
                .getDiscCache().get(pic_url).getPath());
        // A cached file that fails to decode gives null here, and the method returns false with
        // the error toast.
        if (t_bitmap == null || login_img == null) {
            ToastUtil.show(mContext, R.string.viewbookinfo_check_pic_error,
                    ToastUtil.TYPE_DEFAULT);
            return can_do;
        }
        Matrix matrix = new Matrix();
        // Scales the avatar so its width becomes 54 px (36 x 1.5), keeping its aspect ratio. For
        // example, a 120 px wide avatar gets scale 0.45 and ends up 54 px wide.
        float scaleW = 36 * 1.5f / login_img.getWidth();    // 放大1.5倍
        matrix.postScale(scaleW, scaleW);
        login_img = Bitmap.createBitmap(login_img, 0, 0, login_img.getWidth(),
                login_img.getHeight(), matrix, true).copy(
                Bitmap.Config.ARGB_8888, true);

        // The decoded picture is copied into a mutable RGB_565 bitmap, because a Canvas can only
        // draw on a mutable bitmap.
        Bitmap conform_bitmap = toConformBitmap(t_bitmap.copy(Bitmap.Config.RGB_565, true),
                login_img, user_name, brush_color);

        try {
            // Saves at quality 100 to COPY_IMAGE_PATH, the fixed path that onClick opens in the
            // dialog. A save failure returns false with the error toast.
            BitmapUtils.saveBitmap(conform_bitmap, AppConfig.COPY_IMAGE_PATH, 100);
        } catch (Exception e1) {
            e1.printStackTrace();
            ToastUtil.show(mContext, R.string.viewbookinfo_check_pic_error,
                    ToastUtil.TYPE_DEFAULT);
            return can_do;
        }

        // All three bitmaps are recycled once the file is written, since only the saved file is
        // used afterwards.
        try {
            conform_bitmap.recycle();
            t_bitmap.recycle();
            login_img.recycle();
        } catch (Exception e) {

        }

        can_do = true;
        return can_do;
    }

    private Bitmap toConformBitmap(Bitmap background, Bitmap userImg,
                                   String userName, String brush_color) {
        // Draws onto the passed bitmap in place and returns that same object.
        Canvas canvas0 = new Canvas(background);


        canvas0.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));//抗锯齿
        // The avatar is drawn at (36, 550) and the name at x 105 with its baseline at 590, all in
        // pixels. These positions are fixed and do not depend on the picture's size.
        canvas0.drawBitmap(BitmapUtils.createAvatarBitmap(userImg), 36, 550, null);
        if (null == userName) {
            userName = "";
        }

        Paint paint0 = new Paint();
        paint0.setTextSize(30);
        try {
            // brush_color must be a string Color.parseColor accepts, such as "#FF0000". A null or
            // invalid value throws, is caught, and leaves the Paint's default black.
            paint0.setColor(Color.parseColor(brush_color));
        } catch (Exception e) {
            e.printStackTrace();
        }

        canvas0.drawText(userName, 105, 590, paint0);// 590为文字的baseline

        // The save and restore pair leaves the canvas state unchanged before the bitmap is
        // returned.
        canvas0.save(Canvas.ALL_SAVE_FLAG);
        canvas0.restore();
        return background;
    }

}
