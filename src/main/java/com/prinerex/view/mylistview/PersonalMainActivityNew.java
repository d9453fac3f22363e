/*
 * Shows a user's profile screen: a header holding a two-page banner of profile details, and three
 * tabbed list fragments for the account named in the launch extras, or else the signed-in user.
 * Account data is requested through PersonalInfoService with infoCallback. Once accountInfo is
 * set, refreshViews copies it into the title, the banner pages, the tab strip and the follow
 * button. Each tab fragment gets this activity as its scroll listener, so onListScroll can shift
 * the header, move the title bar and rotate a refresh icon when a list is pulled down past its
 * top. Per-tab scroll offsets are stored so that choosing a tab can align its list with the
 * header, and releasing a long enough pull starts a delayed refresh.
 */
package com.prinerex.view.mylistview;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.compat.view.TranslationHelper;
import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.AccountInfo;
import com.prinerex.function.personal.PersonalInfoCallback;
import com.prinerex.function.personal.PersonalInfoService;
import com.prinerex.old.UserSession;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.DateFormatter;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.CompatViewPagerBanner;
import com.prinerex.view.ImageBrowser;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the scroll listener handed to every tab fragment; its onHeaderOffset and onPullStart do
 * nothing here.
 */
public class PersonalMainActivityNew extends android.support.v4.app.f implements ViewPager.f, ScrollPositionListener {
    /**
     * One-shot flag read in onResume: when true the account info is requested again and the flag
     * is cleared, so each setting triggers a single reload.
     */
    public static boolean needRefresh = false;

    private CompatViewPagerBanner topBanner;
    private TabPagerAdapter pagerAdapter;
    private ViewListPagerAdapter bannerAdapter;

    private TextView copiedCountText;
    private TextView favouredCountText;
    private TextView favourCountText;
    private TextView fansCountText;
    private TextView userSignText;
    private TextView favourButton;
    private TextView registerTimeText;

    private RelativeLayout titleLayout;
    private LinearLayout pointsLayout;
    /**
     * Two dot indicators under the top banner, one per banner page.
     */
    ImageView[] pointImages;
    private ImageView headImage;
    ImageView refreshIcon;

    private View headerView;
    private View profileView;
    private View statsView;

    private static AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Scroll distance, read from width_200, beyond which the header stops moving up and the title
     * bar snaps to its top state.
     */
    private int thresholdPx;
    /**
     * Height, read from width_250, that computeScrollY counts for the list's first row once that
     * row has scrolled out of view.
     */
    private int listOffsetPx;
    /**
     * Cached negation of thresholdPx, used as the lower bound of the header translation.
     */
    private int negativeThresholdPx;
    private RectF tempRectF = new RectF();
    private RectF tempRectF2 = new RectF();
    /**
     * Last offsets reported by tabs 0, 1 and 2, updated even while a tab is offscreen and compared
     * with thresholdPx in a(int).
     */
    private int scrollOffset0 = 0;
    private int scrollOffset1 = 0;
    private int scrollOffset2 = 0;
    private int currentScrollY = 0;

    public int accountId;
    public String userName;

    boolean initialized;
    AccountInfo accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dimensions are read here, before any scroll callback can arrive, because onListScroll
        // clamps with negativeThresholdPx.
        thresholdPx = (int) getResources().getDimension(R.dimen.width_200);
        listOffsetPx = (int) getResources().getDimension(R.dimen.width_250);
        negativeThresholdPx = -thresholdPx;
        setContentView(R.layout.activity_persionalmain_new);

        ActivityHelper.addActivity(this);

        // Defaults to the signed-in user, and an integer string in the user_id extra overrides it.
        // If parsing throws, the exception is printed, accountId keeps the session value and
        // user_name is not read either.
        accountId = UserSession.getInstance().getUserId();
        try {
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null && bundle.containsKey("user_id")) {
                accountId = Integer.parseInt(bundle.getString("user_id"));
            }
            if (bundle != null && bundle.containsKey("user_name")) {
                userName = bundle.getString("user_name");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        titleLayout = (RelativeLayout) findViewById(R.id.layout_persionalmain_title0);
        // The title starts in the bottom state that updateTitleLayout expects; tagBottom is
        // already assigned here because field initializers run before onCreate.
        titleLayout.setTag("" + tagBottom);
        refreshIcon = (ImageView) findViewById(R.id.img_persionalmain_title_willrefresh);
        headerView = findViewById(R.id.header);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // With three tabs, a limit of 3 keeps every tab fragment alive, so refresh and a(int) can
        // look the fragments up by index.
        viewPager.setOffscreenPageLimit(3);

        pagerAdapter = new TabPagerAdapter(e());
        // The adapter gives each fragment it creates this activity as listener, which routes list
        // scrolls to onListScroll.
        pagerAdapter.setScrollListener(this);
        viewPager.setAdapter(pagerAdapter);

        tabStrip.a(R.drawable.ic_persional_book_n, R.drawable.ic_persional_book_p, "作品", "...", true);
        tabStrip.a(R.drawable.ic_persional_copy_n, R.drawable.ic_persional_copy_p, "临摹", "...", false);
        tabStrip.a(R.drawable.ic_persional_favour_n, R.drawable.ic_persional_favour_p, "赞", "...", false);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
        initViews();
        initialized = true;
        // refresh(false) requests the account info and also asks the first tab's fragment to
        // reload; if that fragment cannot be found yet, the failure is swallowed inside refresh.
        this.refresh(false);
        LoadingDialog.with(this).show("", true, false, null, null);
    }

    /**
     * Requests the profile of accountId on behalf of the session user through infoCallback, or
     * shows a toast when there is no network. firstTime true only fetches the profile; false also
     * reloads the list of the current tab.
     */
    public void refresh(final boolean firstTime) {
        if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            if (firstTime) {
                AppLog.debug("", "get info  mAccountId=" + accountId);
                PersonalInfoService.getInstance().requestUserInfo(UserSession.getInstance().getUserId(), accountId, false, infoCallback);
            } else {
                try {
                    AppLog.debug("", "do refresh");
                    PersonalInfoService.getInstance().requestUserInfo(UserSession.getInstance().getUserId(), accountId, false, infoCallback);
                    // The fragment is looked up by the current index and cast to that tab's type.
                    // If it is absent or of another type, the exception is printed and the profile
                    // request already sent still stands.
                    switch (this.viewPager.getCurrentItem()) {
                        case 0:
                            AppLog.debug("", "do refresh   0");
                            ((FavourLoginCallback) this.pagerAdapter.d().a(0)).refreshData();
                            break;

                        case 1:
                            AppLog.debug("", "do refresh   1");
                            ((CopyListFragment) this.pagerAdapter.d().a(1)).refreshData();
                            break;

                        case 2:
                            AppLog.debug("", "do refresh   2");
                            ((CommentTextWatcher) this.pagerAdapter.d().a(2)).refreshData();
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            ToastUtil.show(this, "未连接网络，无法刷新", ToastUtil.TYPE_INFO);
        }
    }


    /**
     * Builds the header pieces: the back button listener, the two page dots and two inflated
     * banner pages whose text and image views are kept in fields for refreshViews.
     */
    private void initViews() {
        findViewById(R.id.head_back_img0).setOnClickListener(new RecommendFriendsCallback(this));
        this.pointsLayout = (LinearLayout) findViewById(R.id.layout_persionalmain_images_viewpager);
        // Index 0 starts with the selected drawable, matching the banner's first page.
        this.pointImages = new ImageView[2];
        this.pointImages[0] = new ImageView(this);
        this.pointImages[1] = new ImageView(this);
        // Dot size comes from width_10 and the side margins from width_5; both dots share one
        // LayoutParams instance.
        int size = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_10);
        int margin = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_5);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size, size);
        param.setMargins(margin, 0, margin, 0);
        this.pointImages[0].setLayoutParams(param);
        this.pointImages[1].setLayoutParams(param);
        this.pointImages[0].setImageResource(R.drawable.ic_point_s);
        this.pointImages[1].setImageResource(R.drawable.ic_point_n);
        this.pointsLayout.addView(this.pointImages[0]);
        this.pointsLayout.addView(this.pointImages[1]);
        this.topBanner = (CompatViewPagerBanner) findViewById(R.id.viewpager_persionalmain_scrollcontent_top);
        LayoutInflater inflater = LayoutInflater.from(this);
        this.profileView = inflater.inflate(R.layout.item_persional_main_one, null);
        this.statsView = inflater.inflate(R.layout.item_persional_main_two, null);
        this.userSignText = (TextView) this.profileView.findViewById(R.id.text_persionalmain_tag);
        this.fansCountText = (TextView) this.profileView.findViewById(R.id.text_persionalmain_fanscount);
        this.favourCountText = (TextView) this.profileView.findViewById(R.id.text_persionalmain_favourcount);
        this.headImage = (ImageView) this.profileView.findViewById(R.id.img_persionalmain_imghead);
        this.favourButton = (TextView) this.profileView.findViewById(R.id.text_persionalmain_favour);
        this.copiedCountText = (TextView) this.statsView.findViewById(R.id.text_persionalmain_copiedcount);
        this.favouredCountText = (TextView) this.statsView.findViewById(R.id.text_persionalmain_favouredcount);
        this.registerTimeText = (TextView) this.statsView.findViewById(R.id.text_persionalmain_register_time);

        topBanner.setOnPageChangeListener(new SinaShareListener(this));
        List<View> listViews = new ArrayList<View>();
        listViews.add(this.profileView);
        listViews.add(this.statsView);

        // The banner reuses these two inflated views rather than inflating per page, so the view
        // fields found above stay valid for refreshViews.
        this.bannerAdapter = new ViewListPagerAdapter(listViews);
        topBanner.setAdapter(this.bannerAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the ActivityHelper.addActivity call in onCreate.
        ActivityHelper.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHelper.hideSoftInput(this);
        // Paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        // Only the profile is reloaded here; the tab lists are not refreshed.
        if (needRefresh) {
            needRefresh = false;
            PersonalInfoService.getInstance().requestUserInfo(UserSession.getInstance().getUserId(), accountId, false, infoCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void b(int state) {

    }

    @Override
    public void a(int i, float f, int j) {
    }

    @Override
    public void a(int page) {
        // Align the newly selected list with the header unless both are already scrolled past the threshold
        switch (page) {
            case 0:
                if (!(scrollOffset0 >= thresholdPx && currentScrollY >= thresholdPx)) {
                    // The offset is where the header's bottom edge currently sits. For example, a
                    // 600 px header translated by -200 gives 400, which the tab's fragment
                    // receives through onHeaderOffset.
                    int offset = (int) (headerView.getHeight() + TranslationHelper.getTranslationY(headerView));
                    ((ScrollPositionListener) pagerAdapter.d().c(page)).onHeaderOffset(offset);
                }
                break;
            case 1:
                // Example with thresholdPx 200: a stored offset of 350 and a currentScrollY of 500
                // skip the call, while a stored offset of 120 sends it.
                if (!(scrollOffset1 >= thresholdPx && currentScrollY >= thresholdPx)) {
                    int offset = (int) (headerView.getHeight() + TranslationHelper.getTranslationY(headerView));
                    ((ScrollPositionListener) pagerAdapter.d().c(page)).onHeaderOffset(offset);
                }
                break;
            case 2:
                if (!(scrollOffset2 >= thresholdPx && currentScrollY >= thresholdPx)) {
                    int offset = (int) (headerView.getHeight() + TranslationHelper.getTranslationY(headerView));
                    ((ScrollPositionListener) pagerAdapter.d().c(page)).onHeaderOffset(offset);
                }
                break;
        }
    }

    @Override
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int page, int scrollY) {
        // Only the visible tab moves the header and title. Offscreen lists still update their
        // stored offset below.
        if (viewPager.getCurrentItem() == page) {
            int offset = computeScrollY(view, scrollY);
            // Clamps the header's upward shift at thresholdPx, and a pull-down gives a negative
            // offset and so a positive translation. With thresholdPx 200, offset 480 gives -200,
            // offset 150 gives -150 and offset -60 gives 60.
            int translationY = Math.max(-offset, negativeThresholdPx);
            TranslationHelper.setTranslationY(headerView, translationY);
            // Holds the offset from the latest callback of the visible tab.
            currentScrollY = offset;
            // The title bar and refresh icon follow only the visible tab, since a hidden list's
            // offset would move them out of step with what is shown.
            updateTitleLayout(currentScrollY);
        }
        // These stored values are what a(int) compares against thresholdPx when a tab is chosen.
        switch (page) {
            case 0:
                scrollOffset0 = computeScrollY(view, scrollY);
                break;
            case 1:
                scrollOffset1 = computeScrollY(view, scrollY);
                break;
            case 2:
                scrollOffset2 = computeScrollY(view, scrollY);
                break;
        }
    }

    @Override
    public void onHeaderOffset(int offset) {

    }

    // Scroll distance of the list; negative when the list is pulled down past its top
    public int computeScrollY(AbsListView view, int scrollY) {
        // A list with no child views yields 0.
        int offset = 0;

        View firstView = view.getChildAt(0);
        if (firstView != null) {
            int firstPosition = view.getFirstVisiblePosition();
            int firstTop = firstView.getTop();
            int headerTop = 0;
            // Rows above the first visible one count as listOffsetPx when the first visible row is
            // not row 0, plus the first view's height for each earlier row. For example,
            // firstPosition 2, top -30, height 100 and listOffsetPx 250 give 250 + 30 + 200 = 480,
            // while firstPosition 0 with top -40 gives 40.
            if (firstPosition >= 1) {
                headerTop = listOffsetPx;
            }
            offset = headerTop + -firstTop + (firstView.getHeight() * firstPosition);
            // A list sitting at its very top yields 0, so a positive scrollY from the fragment is
            // turned into a negative offset. For example, scrollY 60 yields -60, which
            // updateTitleLayout treats as a pull-down.
            if (offset == 0 && scrollY > 0) {
                offset = -scrollY;
            }
        }

        return offset;
    }

    /**
     * Copies accountInfo into the title, the tab counts, the banner pages and the follow button,
     * and does nothing while accountInfo is null. Click listeners are created anew on each call.
     */
    final void refreshViews() {
        AppLog.debug("", "refreshViews=");
        if (accountInfo != null) {
            AppLog.debug("", "refreshViews=               ----------");
            userName = accountInfo.user_name;
            ((TextView) findViewById(R.id.head_name_text0)).setText("" + userName);
            tabStrip.a(0, "" + accountInfo.books_count);
            tabStrip.a(1, "" + accountInfo.copies_count);
            // The third tab shows the sum of collect_count and collected_copy_count.
            tabStrip.a(2, "" + (accountInfo.collect_count + accountInfo.collected_copy_count));
            // A null or empty signature is replaced by a fixed placeholder text.
            if (accountInfo.user_sign != null && !accountInfo.user_sign.equals("")) {
                userSignText.setText(accountInfo.user_sign);
            } else {
                userSignText.setText("这家伙很懒什么都没有留下~");
            }
            fansCountText.setText(String.format("粉丝%d", accountInfo.followers_count));
            favourCountText.setText(String.format("关注%d", accountInfo.friends_count));
            ImageLoader.getInstance().displayImage(accountInfo.user_img_url, headImage, ImageOptions.getInstance().getHeadOptions());
            fansCountText.setOnClickListener(new FansClickListener(this));
            favourCountText.setOnClickListener(new FollowingClickListener(this));

            // The follow button is hidden on one's own page, found by comparing user_id with the
            // session id as strings. Otherwise its style and text follow is_friend.
            if (!accountInfo.user_id.equals("" + UserSession.getInstance().getUserId())) {
                favourButton.setVisibility(View.VISIBLE);
                if (accountInfo.is_friend) {
                    favourButton.setBackgroundResource(R.drawable.shape_bg_personalmain_unfavour);
                    favourButton.setText("取消关注");
                    favourButton.setTextColor(0xffffffff);
                } else {
                    favourButton.setBackgroundResource(R.drawable.shape_bg_personalmain_favour);
                    favourButton.setText("+关注");
                    favourButton.setTextColor(0xffdc4537);
                }
                favourButton.setOnClickListener(new FollowButtonClickListener(this));
            } else {
                favourButton.setVisibility(View.GONE);
            }
            copiedCountText.setText(String.format("临摹%d", accountInfo.be_copied_count));
            // The liked count is the sum of be_collected_count and copy_be_collected_count.
            favouredCountText.setText(String.format("赞%d", accountInfo.be_collected_count + accountInfo.copy_be_collected_count));
            registerTimeText.setText(DateFormatter.formatDate(accountInfo.register_date));
            favouredCountText.setOnClickListener(new FavouredClickListener(this));
            copiedCountText.setOnClickListener(new CopiedClickListener(this));
            headImage.setOnClickListener(new HeadImageClickListener(this));
        }
    }

    /**
     * Opens the avatar in ImageBrowser when a URL is present. An empty URL gives one error toast,
     * and a null accountInfo or a null URL gives another.
     */
    final void viewAvatar() {
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.user_img_url)) {
            ImageBrowser.show(this, accountInfo.user_img_url);
        } else if (accountInfo != null && accountInfo.user_img_url != null && accountInfo.user_img_url.equals("")) {
            ToastUtil.show(this, "未设置头像，无法查看", ToastUtil.TYPE_ERROR);
        } else {
            ToastUtil.show(this, "无法查看头像", ToastUtil.TYPE_ERROR);
        }
    }

    /**
     * Rejects following oneself, found by comparing the session id and accountId as strings.
     * Otherwise is_friend is flipped before the request is sent, and the request asks to follow
     * when the new value is true. The button is restyled from the new value at once, without
     * waiting for the reply; for example, a followed account sends false and the button takes the
     * follow style.
     */
    final void toggleFavour() {
        if (("" + UserSession.getInstance().getUserId()).equals("" + accountId)) {
            ToastUtil.show(this, "关注失败，不能关注自己", ToastUtil.TYPE_INFO);
        } else {
            if (accountInfo.is_friend) {
                accountInfo.is_friend = false;
                PersonalInfoService.getInstance().requestFollow(UserSession.getInstance().getUserId(), "" + accountId, false, favourButton, infoCallback);
            } else {
                accountInfo.is_friend = true;
                PersonalInfoService.getInstance().requestFollow(UserSession.getInstance().getUserId(), "" + accountId, true, favourButton, infoCallback);
            }
            if (accountInfo.is_friend) {
                favourButton.setBackgroundResource(R.drawable.shape_bg_personalmain_unfavour);
                favourButton.setText("取消关注");
                favourButton.setTextColor(0xffffffff);
            } else {
                favourButton.setBackgroundResource(R.drawable.shape_bg_personalmain_favour);
                favourButton.setText("+关注");
                favourButton.setTextColor(0xffdc4537);
            }
        }
    }

    /**
     * Supplies the three list tabs. The titles array fixes the page count, each created fragment
     * receives its position and accountId, and the fragments are kept in registeredFragments,
     * which d() exposes.
     */
    public class TabPagerAdapter extends android.support.v4.app.o {

        private final String[] titles = {"作品", "临摹", "赞"};
        private ScrollPositionListener scrollListener;
        private android.support.v4.c.c<ScrollPositionListener> registeredFragments = new android.support.v4.c.c<ScrollPositionListener>();

        public TabPagerAdapter(android.support.v4.app.j fm) {
            super(fm);
        }

        public void setScrollListener(ScrollPositionListener scrollListener) {
            this.scrollListener = scrollListener;
        }

        @Override
        public CharSequence c(int position) {
            return titles[position];
        }

        @Override
        public int b() {
            return titles.length;
        }

        /**
         * Builds the fragment for a position, passes it with that position to registeredFragments
         * and gives it the scroll listener if one was set. A position outside 0 to 2 returns null.
         */
        @Override
        public Fragment a(int position) {
            SearchPagerAdapter searchPagerAdapter = null;
            switch (position) {
                case 0:
                    searchPagerAdapter = (SearchPagerAdapter) FavourLoginCallback.newInstance(position, accountId);
                    registeredFragments.b(position, searchPagerAdapter);
                    if (scrollListener != null) {
                        searchPagerAdapter.setScrollListener(scrollListener);
                    }
                    break;
                case 1:
                    searchPagerAdapter = (SearchPagerAdapter) CopyListFragment.newInstance(position, accountId);
                    registeredFragments.b(position, searchPagerAdapter);
                    if (scrollListener != null) {
                        searchPagerAdapter.setScrollListener(scrollListener);
                    }
                    break;
                case 2:
                    searchPagerAdapter = (SearchPagerAdapter) CommentTextWatcher.newInstance(position, accountId);
                    registeredFragments.b(position, searchPagerAdapter);
                    if (scrollListener != null) {
                        searchPagerAdapter.setScrollListener(scrollListener);
                    }
                    break;
            }
            return searchPagerAdapter;
        }

        public android.support.v4.c.c<ScrollPositionListener> d() {
            return registeredFragments;
        }
    }

    /**
     * Pages a fixed list of views: a page's view is added at index 0 of the container when needed
     * and removed when released, and the view itself serves as the page key, matched by identity.
     */
    class ViewListPagerAdapter extends android.support.v4.view.l {
        private List<View> views;

        public ViewListPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object a(ViewGroup container, int position) {
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public int b() {
            return views.size();
        }

        @Override
        public boolean a(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Shared callback for profile and follow requests; it is created with the field initializers,
     * so it exists before onCreate calls refresh.
     */
    PersonalInfoCallback infoCallback = new AccountInfoCallback(this);
    /**
     * Title states kept in titleLayout's tag: bottom at rest, scrolling while the title follows
     * the list up, and top once it has slid back into view.
     */
    private String tagTop = "top";
    private String tagBottom = "bottom";
    private String tagScrolling = "scrolling";

    // Moves the title bar along with the list and snaps it back once the threshold is passed
    private void updateTitleLayout(int currentScrollY) {
        // A positive offset means the list has scrolled up, and zero or a negative offset means it
        // is at its top or pulled past it.
        if (currentScrollY > 0) {
            if (currentScrollY >= thresholdPx) {
                // Only the scrolling state moves to top, so the slide-in runs once per pass over
                // the threshold.
                if (("" + this.titleLayout.getTag()).equals(this.tagScrolling)) {
                    this.titleLayout.setTag(this.tagTop);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FontApplication.getInstance().getScreenWidth(), (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_50));
                    params.setMargins(0, 0, 0, 0);
                    titleLayout.setLayoutParams(params);
                    // The title is reset to margin 0 and animated from one title height, width_50,
                    // above its place over 150 ms.
                    TranslateAnimation anim = new TranslateAnimation(0, 0, -(int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_50), 0);
                    anim.setDuration(150);
                    titleLayout.startAnimation(anim);
                }
            } else {
                // In the top state nothing happens here, so after snapping back the title stays
                // put until the list returns to its top.
                if (("" + this.titleLayout.getTag()).equals(this.tagScrolling) || ("" + this.titleLayout.getTag()).equals(this.tagBottom)) {
                    this.titleLayout.setTag(this.tagScrolling);
                    int rightHeight = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_50) - currentScrollY;
                    // The title follows only while the offset is within its height. With a 50 px
                    // title, offset 30 sets margin -30, and offset 70 leaves the margin from the
                    // last smaller offset.
                    if (rightHeight >= 0) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FontApplication.getInstance().getScreenWidth(), (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_50));
                        params.setMargins(0, -currentScrollY, 0, 0);
                        titleLayout.setLayoutParams(params);
                    }
                }
            }
        } else {
            // The refresh icon is updated only on this branch, that is, when the offset is zero or
            // negative.
            this.updateRefreshIcon(currentScrollY);
            if (!("" + this.titleLayout.getTag()).equals(this.tagBottom)) {
                this.titleLayout.setTag(this.tagBottom);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FontApplication.getInstance().getScreenWidth(), (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_50));
                params.setMargins(0, 0, 0, 0);
                titleLayout.setLayoutParams(params);
            }
        }
    }

    @SuppressLint({"NewApi"})
    private void updateRefreshIcon(int currentScrollY) {
        // scrolledY is the pull-down distance, positive when the list is pulled past its top.
        int scrolledY = -currentScrollY;
        int threshold = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_40);
        if (scrolledY > 0 && (!refreshing)) {
            if (scrolledY >= threshold) {
                refreshIcon.setVisibility(View.VISIBLE);
                refreshIcon.setImageResource(R.drawable.ic_persional_loading1);
                AppLog.debug("", "show.................................");
                // Rotation is 2 degrees per pixel beyond the width_40 threshold. With a 40 px
                // threshold, a 55 px pull turns the icon 30 degrees.
                float rotation = (scrolledY - threshold) * (float) 2.0;
                try {
                    // setRotation needs API level 11, which the lint suppression above covers; any
                    // exception is printed and the icon keeps its old angle.
                    refreshIcon.setRotation(rotation);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                refreshIcon.setVisibility(View.GONE);
            }
        } else {
            // While refreshing, the icon is left as onPullRelease set it.
            if (!refreshing) {
                refreshIcon.setVisibility(View.GONE);
                AppLog.debug("", "hide.................................");
            }
        }
    }

    /**
     * Set by onPullRelease; while it is true, updateRefreshIcon leaves the icon untouched.
     */
    boolean refreshing = false;

    @Override
    public void onPullStart() {
    }

    // Starts a refresh when the pull-down was far enough to show the refresh icon
    @Override
    public void onPullRelease() {
        if (refreshIcon.getVisibility() == View.VISIBLE) {
            refreshing = true;
            ToastUtil.show(this, "正在刷新...", ToastUtil.TYPE_INFO);
            refreshIcon.setImageResource(R.drawable.ic_persionalmain_loading_anim);
            if (refreshIcon.getVisibility() == View.GONE) {
                refreshIcon.setVisibility(View.VISIBLE);
                AppLog.debug("", "show.................................");
            }
            // The Handler is bound to the calling thread's looper, and RefreshRunnable runs one
            // second later with this activity.
            new Handler().postDelayed(new RefreshRunnable(this), 1000);
        }
    }
}
