/*
 * Shows a user's profile screen: a two-page header banner with counts and a follow button, above a
 * tab strip and a fragment pager whose list scrolls move the header, pin a title bar and drive a
 * pull-to-refresh indicator. initData reads the account id from the intent, wires the views and,
 * when online, calls doRefresh, which asks FriendshipManager for account info with mListener as
 * the callback. mListener stores the result in mShowAccountInfo and calls refreshViews on the UI
 * thread. Follow toggles go through favour and come back to onFollowResult, which posts a
 * FollowEvent that onEvent may answer with another info request; mIsRefreshing is shared by the
 * pull gesture, doRefresh and the info callback.
 */
package com.prinerex.function.persionalmain;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.collection.SparseArrayCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.aspect.Login;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.event.user.UserEvent;
import com.prinerex.common.http.model.response.UserInfoModel;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.function.personal.FansFavourActivity;
import com.prinerex.function.personal.FansListCallback;
import com.prinerex.function.personal.FriendshipManager;
import com.prinerex.function.personal.MineGotActivity;
import com.prinerex.old.UserSession;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.CompatViewPagerBanner;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ObservableScrollView;
import com.prinerex.view.PicShowDlg;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the ScrollTabHolder for its own pager fragments: MainPagerAdapter hands this activity
 * to each fragment it registers, so list scrolls arrive in onScroll.
 */
public class PersonalMainActivityNew extends BaseActivity implements ScrollTabHolder {
    /**
     * Intent extra keys read in initData; TAG_USER_ID is read with getInt, so the caller must
     * supply an int.
     */
    public static final String TAG_USER_NAME = "user_name";
    public static final String TAG_USER_ID = "user_id";
    /**
     * Public static flag that makes the next onResume re-request account info; onResume clears it
     * before requesting, so each set causes one request.
     */
    public static boolean mRefresh = false;

    private static final AccelerateDecelerateInterpolator sSmoothInterpolator = new AccelerateDecelerateInterpolator();

    private ImageView mImgRefreshLoading;
    /**
     * Id of the profile shown; it defaults to the signed-in user's id and is replaced by the
     * TAG_USER_ID extra when present.
     */
    public int mAccountId;
    /**
     * Display-mode flag for the first tab; the tab icon is drawn with its negation and the flag
     * itself is passed to the fragment's changeListShowType.
     */
    public boolean mShowViewList;
    public String mAccountName;
    private ObservableScrollView mScrollContent;
    private ImageView mImgHead;
    private TextView mTextTag;
    private TextView mTextFansCount, mTextFavourCount;
    private TextView mTextCopiedCount, mTextFavouredCount, mTextRegisterTime;
    private TextView mTextFavourBtn;

    private CompatViewPagerBanner mViewPagerTop;
    private PersionalViewPagerAdapter mAadapter;

    private View mViewItemOne, mViewItemTwo;

    /**
     * Page indicator dots, one per banner page, with index matching the banner page position.
     */
    private ImageView[] mImages;
    private LinearLayout mLayoutImagesViewpager;

    private View mHeader;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPagerMain;
    private MainPagerAdapter mPagerAdapter;

    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();

    private RelativeLayout mLayoutTitle;
    /**
     * Latest offset from getScrollY(AbsListView, int), stored on every onScroll report; positive
     * when scrolled into the list, zero or negative when pulled past the top.
     */
    private int lastScrollY = 0;

    /**
     * The minimum height bounds how far the header may slide up and is also the offset at which
     * the title bar pins; mHeaderHeight is added by getScrollY once the first row is scrolled
     * away.
     */
    private int mMinHeaderHeight;
    private int mHeaderHeight;
    private int mMinHeaderTranslation;
    /**
     * Last account info received, null until the first successful info callback; favour can only
     * run after it is set, because its button listener is attached in refreshViews and the
     * auto-follow path assigns it first.
     */
    private UserInfoModel mShowAccountInfo;
    /**
     * Set true before the first load and cleared by the first successful info callback.
     */
    private boolean mRefreshAllTab;
    /**
     * Callback for every FriendshipManager request made here; both methods return early once the
     * activity is no longer alive and post view work with runOnUiThread so views are touched on
     * the main thread.
     */
    private FansListCallback mListener = new FansListCallback() {
        @Override
        public void onUserInfoFinished(boolean isSuccess, final UserInfoModel info, final boolean isAutoDoFavour) {
            super.onUserInfoFinished(isSuccess, info, isAutoDoFavour);
            AppLog.debug("", "getUserInfoFinished0");
            // Cleared before the liveness check so any finished info request ends the pull-refresh
            // state, even while the screen is closing.
            mIsRefreshing = false;
            if (!ActivityHelper.isAlive(PersonalMainActivityNew.this)) {
                return;
            }
            AppLog.debug("", "getUserInfoFinished1");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hides both the first-load dialog from initData and the pull-refresh
                    // indicator, whichever request this callback answers.
                    LoadingDialog.getInstance(PersonalMainActivityNew.this).dismiss();

                    mImgRefreshLoading.setVisibility(View.GONE);
                    AppLog.debug("", "hide.................................");
                    AppLog.debug("", "getUserInfoFinished2");
                    // A null info counts as failure: the previous mShowAccountInfo and the views
                    // it filled are kept.
                    if (info == null) {
                        ToastUtil.show(PersonalMainActivityNew.this, R.string.str_view_get_personal_info_fail, ToastUtil.LENGTH_SHORT);
                    } else {
                        // isAutoDoFavour is true only for requests from goLoginView, which passes
                        // true. The follow toggle then runs once the fresh info has been applied.
                        mShowAccountInfo = info;
                        refreshViews();
                        if (isAutoDoFavour) {
                            favour();
                        }
                        if (mRefreshAllTab) {
                            mRefreshAllTab = false;
                        }
                    }
                }
            });
        }

        @Override
        public void onFollowResult(final boolean doSuccess, final String accountId, final RequestResponse response, final boolean doFavour, final View view) {
            super.onFollowResult(doSuccess, accountId, response, doFavour, view);

            if (!ActivityHelper.isAlive(PersonalMainActivityNew.this)) return;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // True when the toggle succeeded in either direction: doSuccess set, a
                    // non-null response and response.isSuccess().
                    boolean withUnFavourSuccess = false;
                    // On failure the optimistic change made in favour is undone on the button
                    // passed back as view and on is_friend. Example: a failed follow (doFavour
                    // true) puts the red add-follow style back and sets is_friend to false.
                    if (!doSuccess || response == null || !response.isSuccess()) {
                        if (doFavour) {
                            ((TextView) view).setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);
                            ((TextView) view).setText(R.string.add_follow);
                            ((TextView) view).setTextColor(QsHelper.getInstance().getColor(R.color.font_red));
                            mShowAccountInfo.is_friend = false;
                        } else {
                            ((TextView) view).setBackgroundResource(R.drawable.shape_rect_gray_15radius_stroke);
                            ((TextView) view).setText(R.string.str_view_cancel_notice);
                            ((TextView) view).setTextColor(QsHelper.getInstance().getColor(R.color.gray_black));
                            mShowAccountInfo.is_friend = true;
                        }
                    } else {
                        withUnFavourSuccess = true;
                    }
                    if (withUnFavourSuccess) {
                        // Only successful toggles are broadcast; other subscribers showing the
                        // same account can react, and this activity also receives it in onEvent.
                        QsHelper.getInstance().eventPost(new UserEvent.FollowEvent(accountId, doFavour));
                    }
                    // Picks one of four toasts from success and direction: follow or unfollow,
                    // succeeded or failed.
                    ToastUtil.show(PersonalMainActivityNew.this, withUnFavourSuccess ? (doFavour ? R.string.str_view_notice_success : R.string.str_view_cancel_notice_success) : (doFavour ? R.string.str_view_notice_fail : R.string.str_view_cancel_notice_fail), ToastUtil.LENGTH_SHORT);
                }
            });
        }
    };

    @Subscribe
    public void onEvent(UserEvent.FollowEvent event) {
        try {
            if (event.accountId.equals("" + mAccountId) && (event.isFriend != mShowAccountInfo.is_friend)) {
                doRefresh(true);
                L.e(initTag(), "刷新PersonalSecondListActivity " + " event.requestCode=");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_persionalmain_new;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The minimum translation is the negative of the minimum header height, so the header can
        // slide up by at most width_200.
        mMinHeaderHeight = (int) (getResources().getDimension(R.dimen.width_200));
        mHeaderHeight = (int) (getResources().getDimension(R.dimen.width_250));
        mMinHeaderTranslation = -mMinHeaderHeight;

        // The signed-in user's own id is the fallback when no TAG_USER_ID extra is given.
        mAccountId = UserSession.getInstance().getUserId();
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey(TAG_USER_ID)) {
                mAccountId = bundle.getInt(TAG_USER_ID);
            }
            // The name extra only seeds mAccountName; refreshViews replaces it with the server's
            // user_name.
            if (bundle != null && bundle.containsKey(TAG_USER_NAME)) {
                mAccountName = bundle.getString(TAG_USER_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mLayoutTitle = (RelativeLayout) findViewById(R.id.layout_persionalmain_title0);
        // The title starts in the bottom state, which onScrollCtrlHeadTitle treats as the resting
        // position.
        mLayoutTitle.setTag("" + TAG_Title_NormalTabBottom);
        mImgRefreshLoading = (ImageView) findViewById(R.id.img_persionalmain_title_willrefresh);
        mHeader = findViewById(R.id.header);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPagerMain = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setTabHolderScrollingContent(this);
        mViewPagerMain.setAdapter(mPagerAdapter);
        // Single tab item; its icon callback flips mShowViewList, redraws the icon with the
        // negated flag as at creation, and pushes the new flag to the holder registered at
        // position 0.
        mPagerSlidingTabStrip.addTabItem("...", !mShowViewList, new PagerSlidingTabStrip.PagerSlidingTabStripListener() {
            @Override
            public void onImgChanged() {
                mShowViewList = !mShowViewList;
                mPagerSlidingTabStrip.refreshItemImg(0, !mShowViewList);
                ((SampleListFragmentBooksNew) mPagerAdapter.getScrollTabHolders().get(0)).changeListShowType(mShowViewList);
            }
        });
        mPagerSlidingTabStrip.setViewPager(mViewPagerMain);
        initTopViews();

        mRefreshAllTab = true;
        // Without a network the screen cannot load, so a non-cancelable dialog offers only OK,
        // which closes the activity.
        if (NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
            // doRefresh(false) also asks the current tab's fragment to refresh; the loading dialog
            // shown next is dismissed by mListener when the info answer arrives.
            doRefresh(false);
            LoadingDialog.getInstance(this).show((int) getResources().getDimension(R.dimen.width_130), "", true, false, null, null);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tip_dlg_title)
                    .setMessage(R.string.network_bad)
                    .setPositiveButton(R.string.tip_dlg_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .create().show();
        }
    }

    /**
     * Returns the cached offset from the last onScroll, not a fresh measurement.
     */
    public int getScrollY() {
        return lastScrollY;
    }

    /**
     * isEnter true refetches account info only; false, used for the first load and pull refresh,
     * also refreshes the fragment on the current page, where only page 0 has an action. Offline,
     * it clears mIsRefreshing and hides the indicator so a new pull can start.
     */
    public void doRefresh(boolean isEnter) {
        if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
            ToastUtil.show(this, R.string.str_view_net_disconnect, ToastUtil.LENGTH_SHORT);
            mIsRefreshing = false;
            mImgRefreshLoading.setVisibility(View.GONE);
            return;
        }
        if (isEnter) {
            AppLog.debug("", "get info  " + "mAccountId=" + mAccountId);
            FriendshipManager.getInstance().requestAccountInfo(UserSession.getInstance().getUserId(), mAccountId, false, mListener);
        } else {
            // If position 0 has no registered holder yet, the cast call throws and is caught here,
            // after the info request has already gone out.
            try {
                AppLog.debug("", "do refresh");
                FriendshipManager.getInstance().requestAccountInfo(UserSession.getInstance().getUserId(), mAccountId, false, mListener);
                switch (mViewPagerMain.getCurrentItem()) {
                    case 0:
                        AppLog.debug("", "do refresh   0");
                        ((SampleListFragmentBooksNew) mPagerAdapter.getScrollTabHolders().get(0)).refresh();
                        break;
                    case 1:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wires the back button and builds the header banner: two inflated pages holding the profile
     * fields and two indicator dots kept in step with the selected page.
     */
    private void initTopViews() {
        findViewById(R.id.head_back_img0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLayoutImagesViewpager = (LinearLayout) findViewById(R.id.layout_persionalmain_images_viewpager);
        // Two dots to match the two banner pages; dot 0 starts selected because the banner opens
        // on page 0.
        mImages = new ImageView[2];
        mImages[0] = new ImageView(PersonalMainActivityNew.this);
        mImages[1] = new ImageView(PersonalMainActivityNew.this);
        final int width = (int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_10));
        final int margin = (int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_5));
        // One LayoutParams object is shared by both dots, giving them the same size and side
        // margins.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(width, width);
        l.setMargins(margin, 0, margin, 0);
        mImages[0].setLayoutParams(l);
        mImages[1].setLayoutParams(l);
        mImages[0].setImageResource(R.drawable.ic_point_s);
        mImages[1].setImageResource(R.drawable.ic_point_n);
        mLayoutImagesViewpager.addView(mImages[0]);
        mLayoutImagesViewpager.addView(mImages[1]);
        mViewPagerTop = (CompatViewPagerBanner) findViewById(R.id.viewpager_persionalmain_scrollcontent_top);
        // Inflated without a parent; PersionalViewPagerAdapter adds them to the banner when their
        // pages are instantiated.
        mViewItemOne = LayoutInflater.from(this).inflate(R.layout.item_persional_main_one, null);
        mViewItemTwo = LayoutInflater.from(this).inflate(R.layout.item_persional_main_two, null);

        mTextTag = (TextView) mViewItemOne.findViewById(R.id.text_persionalmain_tag);
        mTextFansCount = (TextView) mViewItemOne.findViewById(R.id.text_persionalmain_fanscount);
        mTextFavourCount = (TextView) mViewItemOne.findViewById(R.id.text_persionalmain_favourcount);
        mImgHead = (ImageView) mViewItemOne.findViewById(R.id.img_persionalmain_imghead);
        mTextFavourBtn = (TextView) mViewItemOne.findViewById(R.id.text_persionalmain_favour);

        mTextCopiedCount = (TextView) mViewItemTwo.findViewById(R.id.text_persionalmain_copiedcount);
        mTextFavouredCount = (TextView) mViewItemTwo.findViewById(R.id.text_persionalmain_favouredcount);
        mTextRegisterTime = (TextView) mViewItemTwo.findViewById(R.id.text_persionalmain_register_time);

        mViewPagerTop.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Marks the selected dot and resets all others; position stays within mImages
                // because the banner has exactly two pages.
                mImages[position].setImageResource(R.drawable.ic_point_s);
                for (int i = 0; i < mImages.length; i++) {
                    if (i != position) {
                        mImages[i].setImageResource(R.drawable.ic_point_n);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        List<View> list = new ArrayList<>();
        list.add(mViewItemOne);
        list.add(mViewItemTwo);
        mAadapter = new PersionalViewPagerAdapter(list);
        mViewPagerTop.setAdapter(mAadapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (PersonalMainActivityNew.mRefresh) {
            PersonalMainActivityNew.mRefresh = false;
            FriendshipManager.getInstance().requestAccountInfo(UserSession.getInstance().getUserId(), mAccountId, false, mListener);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition, int lastVisiblePosition) {
        if (mViewPagerMain.getCurrentItem() == pagePosition) {
            final int scrollY = getScrollY(view, lastVisiblePosition);
            mHeader.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
        }

        lastScrollY = getScrollY(view, lastVisiblePosition);
        onScrollCtrlHeadTitle(lastScrollY);

        AppLog.debug("", "lastScrollY=" + lastScrollY);
    }

    @Override
    public void adjustScroll(int scrollHeight) {

    }

    /**
     * Estimates the scroll offset from the first visible child, assuming every row shares its
     * height: rows above times row height, plus mHeaderHeight once the first visible position is 1
     * or more, minus the child's top. Example: height 100, position 3, top -20, header 250 gives
     * 300 + 250 + 20 = 570. At position 0 with a positive top the result is -top, a pull distance.
     */
    public int getScrollY(AbsListView view, int lastVisiblePosition) {
        View c = view.getChildAt(0);
        // An empty list reports offset 0.
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = mHeaderHeight;
        }

        int lastHeight = c.getHeight() * firstVisiblePosition + headerHeight - top;
        // An exact 0 with lastVisiblePosition above 0 becomes -lastVisiblePosition, a negative
        // value that onScrollCtrlHeadTitle routes to the pull-refresh branch.
        if (lastHeight == 0 && lastVisiblePosition > 0) {
            lastHeight = -lastVisiblePosition;
        }
        return lastHeight;
    }

    /**
     * Limits value to the range given by the second and third arguments: the parameter named min
     * caps it from above and max from below, so clamp(5, 0, 3) = 3 and clamp(-1, 0, 3) = 0.
     */
    public static float clamp(float value, float max, float min) {
        return Math.max(Math.min(value, min), max);
    }

    /**
     * Fills the given rect with the view's bounds relative to its parent and returns that same
     * rect, allocating nothing.
     */
    private RectF getOnScreenRect(RectF rect, View view) {
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    /**
     * Fragment pager for the profile's tabs; its page count is the length of TITLES, and it
     * records each fragment that is a ScrollTabHolder by position so the activity can reach it.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        private final String[] TITLES = {getString(R.string.str_view_product)};
        private ScrollTabHolder mListener;
        /**
         * Position-to-holder map read by the activity through getScrollTabHolders; an entry exists
         * only after getItem or instantiateItem has run for that position.
         */
        private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            mScrollTabHolders = new SparseArrayCompat<>();
        }

        /**
         * Set before the adapter is attached in initData, so every fragment registered afterwards
         * gets the activity as its scroll listener.
         */
        public void setTabHolderScrollingContent(ScrollTabHolder listener) {
            mListener = listener;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * A holder is registered when the pager creates or restores the fragment, and get(0) stays
         * null until then. Positions without a case return null.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object f = super.instantiateItem(container, position);
            // Fragments that are not ScrollTabHolderFragment are passed through unregistered;
            // registering a fragment already added by getItem just overwrites the same key.
            if (f instanceof ScrollTabHolderFragment) {
                mScrollTabHolders.put(position, (ScrollTabHolderFragment) f);
                if (mListener != null) {
                    ((ScrollTabHolderFragment) f).setScrollTabHolder(mListener);
                }
            }
            return f;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    f = SampleListFragmentBooksNew.newInstance(position, mAccountId);
                    ScrollTabHolderFragment fragment = (ScrollTabHolderFragment) f;
                    mScrollTabHolders.put(position, fragment);
                    if (mListener != null) {
                        fragment.setScrollTabHolder(mListener);
                    }
                    break;
            }
            return f;
        }

        public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
            return mScrollTabHolders;
        }
    }

    public void refreshDetalis() {
        // Refetches account info only, without touching the tab fragments.
        doRefresh(true);
    }


    /**
     * Copies mShowAccountInfo into the title, tab count and both banner pages, and rebinds every
     * click listener on each call; with no info it does nothing.
     */
    private void refreshViews() {
        AppLog.debug("", "refreshViews=");
        if (mShowAccountInfo != null) {
            AppLog.debug("", "refreshViews=               ----------");
            mAccountName = mShowAccountInfo.user_name;
            ((TextView) findViewById(R.id.head_name_text0)).setText("" + mAccountName);
            mPagerSlidingTabStrip.updateTabCount(0, "" + mShowAccountInfo.books_count);
            // A null or empty signature shows a placeholder string instead.
            if (mShowAccountInfo.user_sign == null || mShowAccountInfo.user_sign.equals("")) {
                mTextTag.setText(R.string.str_view_no_left);
            } else {
                mTextTag.setText("" + mShowAccountInfo.user_sign);
            }

            // Each count is shown as the localized label, a space and the number.
            mTextFansCount.setText(String.format(getString(R.string.str_view_fans) + " %d", mShowAccountInfo.followers_count));
            mTextFavourCount.setText(String.format(getString(R.string.str_view_notice) + " %d", mShowAccountInfo.friends_count));
            ImageLoader.getInstance().displayImage(mShowAccountInfo.user_img_url, mImgHead, ImageOptions.getInstance().getDisplayOptions());

            mTextFansCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PersonalMainActivityNew.this, FansFavourActivity.class);
                    // FansFavourActivity gets show_fans true from the fans count and false from
                    // the follow count, and the profile id as an int.
                    intent.putExtra("show_fans", true);
                    intent.putExtra("user_id", mAccountId);
                    startActivity(intent);
                }
            });
            mTextFavourCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PersonalMainActivityNew.this, FansFavourActivity.class);
                    intent.putExtra("show_fans", false);
                    intent.putExtra("user_id", mAccountId);
                    startActivity(intent);
                }
            });

            // Ids are compared as strings, so the follow button shows only on someone else's
            // profile and is hidden on one's own.
            if (!(mShowAccountInfo.user_id.equals("" + UserSession.getInstance().getUserId()))) {
                mTextFavourBtn.setVisibility(View.VISIBLE);
                if (mShowAccountInfo.is_friend) {
                    mTextFavourBtn.setBackgroundResource(R.drawable.shape_rect_gray_15radius_stroke);
                    mTextFavourBtn.setText(R.string.str_view_cancel_notice);
                    mTextFavourBtn.setTextColor(QsHelper.getInstance().getColor(R.color.gray_black));
                } else {
                    mTextFavourBtn.setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);
                    mTextFavourBtn.setText(R.string.add_follow);
                    mTextFavourBtn.setTextColor(QsHelper.getInstance().getColor(R.color.font_red));
                }
                mTextFavourBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Offline taps only toast; signed-in users toggle at once; otherwise
                        // goLoginView is called.
                        if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
                            ToastUtil.show(PersonalMainActivityNew.this, R.string.network_bad, ToastUtil.LENGTH_SHORT);
                        } else {
                            if (UserConfig.getInstance().isLogin()) {
                                favour();
                            } else {
                                goLoginView();
                            }
                        }
                    }
                });
            } else {
                mTextFavourBtn.setVisibility(View.GONE);
            }

            mTextCopiedCount.setText(String.format(getString(R.string.str_view_learn) + " %d", mShowAccountInfo.be_copied_count));
            // The favoured figure sums two counters, so be_collected_count 5 and
            // copy_be_collected_count 3 show 8.
            mTextFavouredCount.setText(String.format(getString(R.string.str_learn_praise) + " %d", (mShowAccountInfo.be_collected_count + mShowAccountInfo.copy_be_collected_count)));
            mTextRegisterTime.setText(TimeUtil.format(mShowAccountInfo.register_date));

            mTextFavouredCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PersonalMainActivityNew.this, MineGotActivity.class);
                    // MineGotActivity receives the id as a String; selected item 1 is sent from
                    // the favoured count and 0 from the copied count.
                    intent.putExtra("bundle_key_user_id", String.valueOf(mAccountId));
                    intent.putExtra("bundle_key_selected_item", 1);
                    startActivity(intent);
                }
            });
            mTextCopiedCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PersonalMainActivityNew.this, MineGotActivity.class);
                    intent.putExtra("bundle_key_user_id", String.valueOf(mAccountId));
                    intent.putExtra("bundle_key_selected_item", 0);
                    startActivity(intent);
                }
            });

            mImgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPortraitZoomDlg();
                }
            });
        }
    }

    @Login
    private void goLoginView() {
        FriendshipManager.getInstance().requestAccountInfo(UserSession.getInstance().getUserId(), mAccountId, true, mListener);
    }

    /**
     * A non-empty image URL opens the zoom dialog; an empty string shows the cannot-set toast; a
     * null URL or no info shows the cannot-check toast.
     */
    private void showPortraitZoomDlg() {
        if (mShowAccountInfo != null && !TextUtils.isEmpty(mShowAccountInfo.user_img_url)) {
            PicShowDlg.show(this, mShowAccountInfo.user_img_url);
        } else if (mShowAccountInfo != null && mShowAccountInfo.user_img_url != null && mShowAccountInfo.user_img_url.equals("")) {
            ToastUtil.show(this, R.string.str_view_cannot_set_photo, ToastUtil.LENGTH_LONG);
        } else {
            ToastUtil.show(this, R.string.str_view_cannot_check_photo, ToastUtil.LENGTH_LONG);
        }
    }

    /**
     * Optimistic toggle: flips is_friend and restyles the button before the request answers, and
     * onFollowResult reverts both on failure. Tapping on one's own profile only shows a toast.
     */
    private void favour() {
        if (("" + UserSession.getInstance().getUserId()).equals("" + mAccountId)) {
            ToastUtil.show(PersonalMainActivityNew.this, R.string.str_view_cannot_notice_yourself, ToastUtil.LENGTH_SHORT);
        } else {
            if (mShowAccountInfo.is_friend) {
                mShowAccountInfo.is_friend = false;
                FriendshipManager.getInstance().requestFollow("" + UserSession.getInstance().getUserId(), "" + mAccountId, false, mTextFavourBtn, mListener);
            } else {
                mShowAccountInfo.is_friend = true;
                FriendshipManager.getInstance().requestFollow("" + UserSession.getInstance().getUserId(), "" + mAccountId, true, mTextFavourBtn, mListener);
            }
            // is_friend already holds the new state here: true shows the gray cancel style, false
            // the red follow style.
            if (mShowAccountInfo.is_friend) {
                mTextFavourBtn.setBackgroundResource(R.drawable.shape_rect_gray_15radius_stroke);
                mTextFavourBtn.setText(R.string.str_view_cancel_notice);
                mTextFavourBtn.setTextColor(QsHelper.getInstance().getColor(R.color.gray_black));
            } else {
                mTextFavourBtn.setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);
                mTextFavourBtn.setText(R.string.add_follow);
                mTextFavourBtn.setTextColor(QsHelper.getInstance().getColor(R.color.font_red));
            }
        }
    }

    /**
     * Positive offsets move the title bar, zero or negative ones go to scrollCtrlHeadTitle's pull
     * branch. Below mMinHeaderHeight a title in scrolling or bottom state is shifted up by the
     * offset through a negative top margin; at or past it a scrolling title is snapped to margin
     * 0, marked top and slid in over 150 ms.
     */
    private void onScrollCtrlHeadTitle(int lastHeight) {
        if (lastHeight > 0) {

            if (lastHeight >= mMinHeaderHeight) { //scrolled past the header: pin the title at the top
                // Only the scrolling state is pinned; a title already at the top is left as is.
                if (("" + mLayoutTitle.getTag()).equals(TAG_Title_Scrolling)) {
                    mLayoutTitle.setTag(TAG_Title_NormalTabTop);
                    FrameLayout.LayoutParams layoutParams
                            = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(),
                            (int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_50)));
                    layoutParams.setMargins(0, 0, 0, 0);
                    mLayoutTitle.setLayoutParams(layoutParams);
                    // Starts one title height above and ends at its place, so the pinned bar
                    // slides down into view.
                    TranslateAnimation ra = new TranslateAnimation(0f, 0f, -(int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_50)), 0f);
                    ra.setDuration(150);

                    mLayoutTitle.startAnimation(ra);
                }
                return;

            } else { //title follows the scroll
                // A pinned title in the top state matches neither tag, so it stays pinned until
                // the offset drops to zero or below and the pull branch resets it.
                if (("" + mLayoutTitle.getTag()).equals(TAG_Title_Scrolling) || ("" + mLayoutTitle.getTag()).equals(TAG_Title_NormalTabBottom)) {
                    mLayoutTitle.setTag(TAG_Title_Scrolling);

                    int distance = (int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_50)) - lastHeight;
                    // Once the offset exceeds the title height the margin stops updating. Example:
                    // if width_50 resolves to 50 px, offset 60 gives distance -10 and the bar
                    // stays where the last smaller offset put it.
                    if (distance < 0) return;
                    FrameLayout.LayoutParams layoutParams
                            = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(),
                            (int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_50)));
                    layoutParams.setMargins(0, -lastHeight, 0, 0);
                    mLayoutTitle.setLayoutParams(layoutParams);
                }
                return;
            }
        } else {//pull refresh
            scrollCtrlRefresh(lastHeight);

            // Skips the layout update when already at rest, since this branch runs on every pull
            // event.
            if (("" + mLayoutTitle.getTag()).equals(TAG_Title_NormalTabBottom)) {
                return;
            }
            mLayoutTitle.setTag(TAG_Title_NormalTabBottom);
            FrameLayout.LayoutParams layoutParams
                    = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(),
                    (int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_50)));
            layoutParams.setMargins(0, 0, 0, 0);
            mLayoutTitle.setLayoutParams(layoutParams);
        }
    }

    @SuppressLint("NewApi")
    private void scrollCtrlRefresh(int lastHeight) {
        int dis = -lastHeight;
        int distance = (int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_40));
        AppLog.debug("", "scrollDis=" + dis + "    distanceRefresh=" + distance + "  mIsRefreshing=" + mIsRefreshing);
        if (dis > 0 && !mIsRefreshing) {
            if (dis >= distance) {
                mImgRefreshLoading.setVisibility(View.VISIBLE);
                mImgRefreshLoading.setImageResource(R.drawable.ic_persional_loading1);
                AppLog.debug("", "show.................................");

                // Rotation grows with the pull past the threshold at two degrees per pixel: with a
                // 40 px threshold, a 70 px pull gives 60 degrees.
                float rotation = (dis - distance) * 2;
                try {
                    mImgRefreshLoading.setRotation(rotation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppLog.debug("", "hide.................................");
                mImgRefreshLoading.setVisibility(View.GONE);
            }
        } else {
            if (!mIsRefreshing) {
                mImgRefreshLoading.setVisibility(View.GONE);
                AppLog.debug("", "hide.................................");
            }
        }
    }

    /**
     * Title bar states, stored as the view's tag and compared as strings in onScrollCtrlHeadTitle.
     */
    private String TAG_Title_NormalTabTop = "top";
    private String TAG_Title_NormalTabBottom = "bottom";
    private String TAG_Title_Scrolling = "scrolling";
    /**
     * Set by onPullZoomEnd and cleared by the info callback and by doRefresh when offline.
     */
    private boolean mIsRefreshing = false;

    @Override
    public void onPullZooming() {

    }

    @Override
    public void onPullZoomEnd() {
        if (mImgRefreshLoading.getVisibility() == View.VISIBLE) {
            mIsRefreshing = true;
            ToastUtil.show(PersonalMainActivityNew.this, R.string.str_view_refreshing, ToastUtil.LENGTH_SHORT);

            mImgRefreshLoading.setImageResource(R.drawable.ic_persionalmain_loading_anim);
            if (mImgRefreshLoading.getVisibility() == View.GONE) {
                mImgRefreshLoading.setVisibility(View.VISIBLE);
                AppLog.debug("", "show.................................");
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doRefresh(false);
                }
            }, 1000);
        }
    }


    /**
     * Banner adapter over a fixed list of prebuilt views; each page's key object is its own view.
     */
    class PersionalViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public PersionalViewPagerAdapter() {
        }

        public PersionalViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;//构造方法，参数是页卡
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));//删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position), 0);//添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();//返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Keys are the views themselves, so identity comparison is enough.
            return arg0 == arg1;
        }
    }
}
