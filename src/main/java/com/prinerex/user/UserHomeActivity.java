/*
 * Shows one user's profile as a pull-down header above a tabbed view pager of that user's lists.
 * initData picks the target user, hides the follow button when it is the logged-in user, sets the
 * pull frame so pulling only scales the background, and asks the presenter for the user info. Each
 * header update fills the views; only the first one builds the pages, two or four of them
 * depending on certification, which is why key indices are mapped to adapter positions. The follow
 * button flips before its request, and its text is then compared against the stored state to block
 * repeat taps.
 */
package com.prinerex.user;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.base.activity.BasePullHeaderViewpagerActivity;
import com.prinerex.common.dialog.AchievementType;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.fragment.UserAboutFragment;
import com.prinerex.user.fragment.UserBookListFragment;
import com.prinerex.user.fragment.UserCourseListFragment;
import com.prinerex.user.fragment.UserDynamicListFragment;
import com.prinerex.user.presenter.UserMainPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.glide.transform.BlurTransformation;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandlerImpl;
import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.mvvm.adapter.MvIPagerAdapter;
import com.garletix.qsbase.mvvm.model.MvModelPager;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import androidx.core.graphics.ColorUtils;

import app.event.follow.NamedFlag;
import app.util.AppUtils;
import app.image.LookerHelper;
import app.ui.handler.HomeEventHandler;
import app.ui.handler.HomeClickListener;
import app.ui.handler.HomeUserInfoTask;
import app.core.user.RefreshInfoShowRunnable;
import app.ui.handler.HomeFollowStateTask;
import app.util2.CountFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Presenter(value = UserMainPresenter.class)
public class UserHomeActivity extends BasePullHeaderViewpagerActivity<UserMainPresenter> {
    @Bind(R.id.vg_header) public       View            vg_header;
    @Bind(R.id.iv_user_header) public  ImageView       iv_user_header;
    @Bind(R.id.tv_follow) public       TextView        tv_follow;
    @Bind(R.id.vg_actionbar) public    ViewGroup       vg_actionbar;
    @Bind(R.id.iv_actionbar_left) public ImageView     iv_actionbar_left;
    @Bind(R.id.tv_user_name) public    TextView        tv_user_name;
    @Bind(R.id.iv_header_bg) public    ImageView       iv_header_bg;
    @Bind(R.id.iv_header_bg_frame) public     View     iv_header_bg_frame;
    @Bind(R.id.tv_join_time) public    TextView        tv_join_time;
    @Bind(R.id.tv_follow_count) public TextView        tv_follow_count;
    @Bind(R.id.tv_fans_count) public   TextView        tv_fans_count;
    @Bind(R.id.tv_zan_count) public    TextView        tv_zan_count;
    @Bind(R.id.tv_sign) public         TextView        tv_sign;
    @Bind(R.id.iv_emblem) public       ImageView       iv_emblem;
    /**
     * Empty or missing means the logged-in user; initData replaces it before any request is made.
     */
    @BindBundle("bundle_key_user_id") public       String    targetUserId;
    /**
     * A key index into titles; only 1 and 2 map to a page, any other value leaves the pager where
     * initViewPager put it.
     */
    @BindBundle("bundle_key_user_show_index") public int showIndex;
    /**
     * Created once; the null check keeps a second handler from being added if initData runs again.
     */
    private PtrUIHandlerImpl ptrUIHandler;
    /**
     * Set only by a header update whose info and data are both non-null; the follow click does
     * nothing while it is null.
     */
    private ModelUserInfoJava mUserInfo;                                       //用户个人信息
    /**
     * Full list of tab titles; positions here are the key indices. Entries 0 and 3 appear only for
     * certified users.
     */
    private final String[]    titles = {"主页", "作品", "动态", "关于Ta"};


    /*选择viewpager的项*/
    private void selectShowIndex() {
        // Runs after the pages exist, so the adapter count reflects the final page set.
        int index = getRealIndex(showIndex);
        if (index >= 0) {
            setIndex(index, false);
        }
    }

    /**
     * Maps a key index to an adapter position. Uncertified users have two pages (作品, 动态), so key 1
     * gives 0 and key 2 gives 1; with four pages the position equals the key. Keys 0 and 3 give -1
     * in both cases, as does any other value.
     */
    private int getRealIndex(int index) {
        int count = getViewPagerAdapter().getCount();
        if (index == 1) {
            return count == 2 ? 0 : 1;
        } else if (index == 2) {
            return count == 2 ? 1 : 2;
        } else {
            return -1;
        }
    }

    /**
     * UserAchievementActivity gets the profile's user id and the type string that picks which list
     * it shows.
     */
    private void goAchievementView(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_user_id", targetUserId);
        bundle.putString("bundle_key_achievement_type", type);
        intent2Activity(UserAchievementActivity.class, bundle);
    }

    /*当前关注按钮已经被点击*/
    private boolean isFollowButtonClicked(TextView tv_follow) {
        // Returns true when the shown text disagrees with the stored isFriend. Example: stored
        // isFriend false, a tap switches the text to cancel_follow; a second tap reads clickFollow
        // false, so dbFollow true, and false != true returns true. With null info or data it
        // returns false.
        String buttonText = tv_follow.getText().toString();
        boolean clickFollow = QsHelper.getString(R.string.follow).equals(buttonText); // true:点击的关注按钮,false:点击的取关按钮
        boolean dbFollow = !clickFollow;
        return mUserInfo != null && mUserInfo.data != null && mUserInfo.data.isFriend != dbFollow;
    }

    /**
     * 以 # 分隔的文字分段着色
     */
    private void setTextReplace(TextView tool, int res, String param) {
        // The formatted resource is split on '#' and the segments are coloured with the two
        // colours, so the count lands in its own segment.
        CharSequence spanned = CountFormatter.buildColoredText(QsHelper.getString(res, CountFormatter.markHighlight(param)).split("#"), R.color.font_dark, R.color.font_black);
        tool.setText(spanned);
    }


    /**
     * Pages can only be known once the user info says whether the user is certified; they are
     * built in updateHeader_QsThread_0.
     */
    @Override public MvModelPager[] createModelPagers() {
        return null;
    }

    @Override public void initData(Bundle bundle) {
        super.initData(bundle);
        if (TextUtils.isEmpty(targetUserId)) {
            targetUserId = UserConfig.getInstance().getUserId();
        }
        // Compared after the fallback above, so an empty id always hides the follow button too.
        if (UserConfig.getInstance().getUserId().equals(targetUserId)) {
            tv_follow.setVisibility(View.GONE);
        }

        // With the header hidden and not kept, a pull shows nothing but the scaled background.
        getPtrFrameLayout().getHeaderView().setVisibility(View.INVISIBLE);
        getPtrFrameLayout().setKeepHeaderWhenRefresh(false);
        getPtrFrameLayout().setBackgroundColor(Color.TRANSPARENT);

        if (ptrUIHandler == null) {
            ptrUIHandler = new PtrUIHandlerImpl() {
                @Override public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
                    float percent = indicator.getCurrentPercent();
                    // Scale runs from 1.0 at rest to 1.7 at percent 1.0, e.g. percent 0.5 gives
                    // 1.35.
                    iv_header_bg.setScaleX(percent * 0.7f + 1f);
                    iv_header_bg.setScaleY(percent * 0.7f + 1f);
                }
            };
            getPtrFrameLayout().addPtrUIHandler(ptrUIHandler);
        }
        // isFirst is true only here, so this response is the one that builds the pages.
        getPresenter().requestUserInfo(targetUserId, true);
    }

    @Override public void initTab(@NonNull PagerSlidingTabStrip tabStrip) {
        super.initTab(tabStrip);
        // Selected tab text and the indicator share this red; padding is zeroed so tab width comes
        // from the strip.
        int realColor = getResources().getColor(R.color.font_red);
        tabStrip.setTextSize(getResources().getDimension(R.dimen.width_16));
        tabStrip.setIndicatorWidth(getResources().getDimension(R.dimen.width_22));
        tabStrip.setTabPadding(0, 0, 0, 0);
        tabStrip.setSelectedTextColor(realColor);
        tabStrip.setIndicatorColor(realColor);
    }

    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_user_main, viewGroup, false);
    }

    @Override public View onCreateHeaderView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflater.inflate(R.layout.header_user_main, parent, false);
    }

    /*收到事件后重新请求用户信息*/
    @Subscribe public void onEvent(NamedFlag event) {
        // isFirst false: the header and follow state refresh, the existing pages are kept.
        getPresenter().requestUserInfo(targetUserId, false);
    }

    /*头部滚动时更新标题栏*/
    @Override public void onHeaderScroll(int currentY, int maxY) {
        super.onHeaderScroll(currentY, maxY);
        int actionBarHeight = vg_actionbar.getHeight();

        // The background moves up one pixel per pixel of scroll so it stays aligned with the
        // header content.
        iv_header_bg.setTranslationY(-currentY);

        // 0 at the top, 1 when only the action bar height of the header is left. Example: header
        // 600, bar 100, currentY 375 gives 0.75.
        float percent = (currentY * 1.0f) / (vg_header.getHeight() - actionBarHeight);

        if (percent > 0.5f) {
            // Remaps 0.5..1 onto 0..1; 0.75 becomes 0.5, so the back icon is half transparent and
            // the bar and name colours are halfway blended.
            percent = percent * 2.0f - 1.0f;
            iv_actionbar_left.setAlpha(1.0f - percent);
            // Color.WHITE & 0XFFFFFF is white with zero alpha, so the blend only fades the bar's
            // opacity in, never its hue.
            vg_actionbar.setBackgroundColor(ColorUtils.blendARGB(Color.WHITE & 0XFFFFFF, Color.WHITE, percent));
            tv_user_name.setTextColor(ColorUtils.blendARGB(Color.WHITE, 0xFF333333, percent));
        } else {
            // In the first half of the scroll the bar stays fully transparent with a white title.
            iv_actionbar_left.setAlpha(1f);
            vg_actionbar.setBackgroundColor(Color.TRANSPARENT);
            tv_user_name.setTextColor(Color.WHITE);
        }
    }

    @Override public void onPause() {
        super.onPause();
    }

    /*不做刷新，直接结束*/
    @Override public void onRefresh() {
        // The pull gesture is used only for the background zoom, so a refresh is ended at once.
        stopRefreshing();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void unbindEventByQsPlugin() {
        // Undoes the registration made in bindEventByQsPlugin.
        EventHelper.unregister(this);
    }

    /*在主线程刷新头部信息*/
    @SuppressLint("SetTextI18n")
    @ThreadPoint(ThreadType.MAIN)
    public void updateHeader(ModelUserInfoJava info, boolean isFirst) {
        // The work is handed to a HomeUserInfoTask posted through QsThreadPollHelper; the header
        // logic itself is in updateHeader_QsThread_0.
        QsThreadPollHelper.post(new HomeUserInfoTask(this, info, isFirst));
    }

    public void updateHeader_QsThread_0(ModelUserInfoJava info, boolean isFirst) {

        // Bad info leaves every view and the stored info unchanged and never calls
        // showContentView.
        if (info == null || info.data == null) {
            return;
        }
        mUserInfo = info;

        // The frame is shown only together with a blurred background image; with no image it is
        // hidden.
        if (!TextUtils.isEmpty(info.data.bgPic)) {
            QsHelper.getImageHelper().load(info.data.bgPic).enableHolder(false).transform(new BlurTransformation(15)).into(iv_header_bg);
            iv_header_bg_frame.setVisibility(View.VISIBLE);
        } else {
            iv_header_bg_frame.setVisibility(View.GONE);
        }
        QsHelper.getImageHelper().load(info.data.userImg).circleCrop().into(iv_user_header);

        // Attaches a LookerHelper built for this activity to the avatar, with the avatar URL as
        // its source.
        LookerHelper.Builder builder = LookerHelper.newBuilder(getActivity());
        builder.withSources(info.data.userImg);
        builder.attachOnMain(iv_user_header);

        tv_user_name.setText(info.data.userName);
        tv_sign.setText("个性签名：" + info.data.userSign);

        // registerDate is read as epoch milliseconds; a missing or unparsable value leaves the
        // join time text as it was.
        if (!TextUtils.isEmpty(info.data.registerDate)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日加入", Locale.getDefault());
                tv_join_time.setText(sdf.format(Long.parseLong(info.data.registerDate)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resets the button from the server's isFriend, which is what lets isFollowButtonClicked
        // pass again.
        setFollowButtonState(info.data.isFriend);

        setTextReplace(tv_follow_count, R.string.replace_follow, CountFormatter.formatCount(info.data.friends));
        setTextReplace(tv_fans_count, R.string.replace_fans, CountFormatter.formatCount(info.data.followers));
        // The like total adds the dynamic, font and practice collected counts before formatting.
        setTextReplace(tv_zan_count, R.string.replace_zan, CountFormatter.formatCount(info.data.dynamicCollectedCount + info.data.fontsCollectedCount + info.data.practiceCollectedCount));

        // Only the first emblem is used; an unknown type or level hides the emblem like an empty
        // list does.
        if (info.data.emblems != null && !info.data.emblems.isEmpty()) {
            ModelUserInfoJava.ModelEmblemUserInfoJava emblemInfo = info.data.emblems.get(0);
            AchievementType type = AchievementType.getAchievementType(emblemInfo.emblemType, emblemInfo.emblemLevel);
            if (type != null) {
                iv_emblem.setVisibility(View.VISIBLE);
                iv_emblem.setImageResource(type.getImageResId());
            } else {
                iv_emblem.setVisibility(View.GONE);
            }
        } else {
            iv_emblem.setVisibility(View.GONE);
        }

        if (isFirst) {
            // Every page gets the same intent extras as its arguments.
            Bundle bundle = getIntent().getExtras();
            // Handed to the book and dynamic lists so they can report their item counts back into
            // the tab titles.
            OnChildListTitleChanged listener = this::updateTabTitle;

            List<MvModelPager> pagerList = new ArrayList<>();
            // Certified users get 主页 first and 关于Ta last, four pages in all; others get only 作品
            // and 动态.
            if (info.data.isSirCertificated()) { //判断是否为书法名人
                MvModelPager tabInfo1 = new MvModelPager();
                tabInfo1.fragment = new UserCourseListFragment();
                tabInfo1.fragment.setArguments(bundle);
                tabInfo1.title = titles[0];
                pagerList.add(tabInfo1);
            }
            MvModelPager tabInfo2 = new MvModelPager();
            tabInfo2.fragment = UserBookListFragment.getInstance(listener);
            tabInfo2.fragment.setArguments(bundle);
            tabInfo2.title = titles[1];
            pagerList.add(tabInfo2);

            MvModelPager tabInfo3 = new MvModelPager();
            tabInfo3.fragment = UserDynamicListFragment.getInstance(listener);
            tabInfo3.fragment.setArguments(bundle);
            tabInfo3.title = titles[2];
            pagerList.add(tabInfo3);

            if (info.data.isSirCertificated()) { //判断是否为书法名人
                MvModelPager tabInfo4 = new MvModelPager();
                tabInfo4.fragment = UserAboutFragment.getInstance(info.data.validateDesc);
                tabInfo4.fragment.setArguments(bundle);
                tabInfo4.title = titles[3];
                pagerList.add(tabInfo4);
            }

            initViewPager(pagerList);
            // Selection comes after initViewPager so getRealIndex sees the final adapter count.
            setViewPageShowIndex();
        }
        showContentView();
    }

    /**
     * 设置项目个数
     */
    public interface OnChildListTitleChanged {
        /**
         * 某一项项目个数改变
         *
         * @param keyIndex 在完整标题列表中的index
         * @param count    项目个数
         */
        void onChanged(int keyIndex, int count);
    }

    private void setViewPageShowIndex() {
        // Runs selectShowIndex on the activity's postDelayed after 100 ms instead of straight
        // away.
        postDelayed(this::selectShowIndex, 100);
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateTabTitle(int keyIndex, int count) {
        // Posts a RefreshInfoShowRunnable with the key index and count; the title logic is in
        // updateTabTitle_QsThread_1.
        QsThreadPollHelper.post(new RefreshInfoShowRunnable(this, keyIndex, count));
    }

    public void updateTabTitle_QsThread_1(int keyIndex, int count) {
        MvIPagerAdapter adapter = getViewPagerAdapter();
        // A count reported before the pages exist is dropped.
        if (adapter == null || adapter.getModelPagers() == null) {
            return;
        }
        int realIndex = getRealIndex(keyIndex);

        if (L.isEnable()) {
            L.i(initTag(), "updateTabTitle......keyIndex:" + keyIndex + ", realIndex:" + realIndex);
        }
        if (realIndex >= 0) {
            // Title is the base title plus the count, e.g. key 1 with 12 items gives "作品12". Only
            // keys 1 and 2 get here, so titles[keyIndex] stays in range.
            getModelPager(realIndex).title = titles[keyIndex] + count;
            getTab().notifyDataSetChanged();
        }
    }

    /**
     * Fixed behaviour switches for the base activity: view state, transparent status bar with dark
     * icons, and a back button in the default view.
     */
    @Override public boolean isOpenViewState() {
        return true;
    }


    @Override public boolean isTransparentStatusBar() {
        return true;
    }

    @Override public boolean isBlackIconStatusBar() {
        return true;
    }

    @Override public boolean isShowBackButtonInDefaultView() {
        return true;
    }

    @Override
    @OnClick({R.id.tv_title_left, R.id.tv_title_right, R.id.iv_actionbar_left, R.id.tv_follow, R.id.tv_follow_count, R.id.tv_fans_count, R.id.tv_zan_count})
    public void onViewClick(@NonNull View v) {
        // The title buttons use adapter positions 0 and 1, not key indices, so for uncertified
        // users position 1 is 动态.
        switch (v.getId()) {
            case R.id.tv_title_left:
                getViewPager().setCurrentItem(0);
                break;

            case R.id.tv_title_right:
                getViewPager().setCurrentItem(1);
                break;

            case R.id.tv_fans_count: // 粉丝
                goAchievementView("achievement_type_fans");
                break;
            case R.id.tv_follow_count: // 关注
                goAchievementView("achievement_type_follow");
                break;
            case R.id.tv_zan_count: // 被赞成就
                goAchievementView("achievement_type_fabulous");
                break;
            case R.id.iv_actionbar_left:
                activityFinish();
                break;
            case R.id.tv_follow:
                // No loaded info or no network means the tap is ignored.
                if (mUserInfo == null || !getPresenter().isNetworkAvailable(true)) return;
                // A tap while the button text and the stored state disagree only shows a toast.
                if (isFollowButtonClicked(tv_follow)) {
                    QsToast.show("您点得太快了~");
                    return;
                }

                // The button is flipped before the request and isFriend is not touched here, so
                // later taps are blocked until the stored state matches the button again.
                final boolean isFollow = !mUserInfo.data.isFriend; // 请求前改变状态

                setFollowButtonState(isFollow);
                getPresenter().requestFollowUser(mUserInfo, targetUserId);
                break;
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void setFollowButtonState(boolean isFollow) {
        // Posts a HomeFollowStateTask; the button drawing is in setFollowButtonState_QsThread_2.
        QsThreadPollHelper.post(new HomeFollowStateTask(this, isFollow));
    }

    /**
     * Following shows an icon and 已关注 with 15dp side padding. Not following shows the follow text
     * with 50dp side padding. Vertical padding is 4dp in both cases.
     */
    public void setFollowButtonState_QsThread_2(boolean isFollow) {
        int dpHor, dpVer = AppUtils.dp2px(4);
        if (isFollow) {
            dpHor = AppUtils.dp2px(15);
            // The text is other than R.string.follow on purpose: isFollowButtonClicked reads the button
            // text against R.string.follow to work out which state is shown.
            tv_follow.setText(R.string.cancel_follow);
            Drawable drawable = QsHelper.getDrawable(R.mipmap.ic_already_follow);
            tv_follow.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv_follow.setBackgroundResource(R.drawable.shape_rect_gray_20radius_stroke);
        } else {
            dpHor = AppUtils.dp2px(50);
            tv_follow.setText(R.string.follow);
            // Clears the icon the following branch sets, so going back to "follow" leaves no stale
            // drawable.
            tv_follow.setCompoundDrawables(null, null, null, null);
            tv_follow.setBackgroundResource(R.drawable.shape_rect_red_20radius);
        }
        // Padding is set last so both branches share the same 4dp vertical padding.
        tv_follow.setPadding(dpHor, dpVer, dpHor, dpVer);
    }

    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // With a null bundle both fields keep their defaults; initData then falls back to the
        // logged-in user.
        if (bundle == null) return;
        targetUserId = ViewBindHelper.getString(bundle, "bundle_key_user_id");
        showIndex = ViewBindHelper.getInt(bundle, "bundle_key_user_show_index");
    }

    /**
     * Each field is replaced only when its id is found in this view, so a missing id keeps the
     * earlier value.
     */
    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View headerGroup = view.findViewById(R.id.vg_header);
        if (headerGroup != null) vg_header = headerGroup;
        View userHeaderImage = view.findViewById(R.id.iv_user_header);
        if (userHeaderImage != null) iv_user_header = (ImageView) userHeaderImage;
        View followText = view.findViewById(R.id.tv_follow);
        if (followText != null) tv_follow = (TextView) followText;
        View actionbarGroup = view.findViewById(R.id.vg_actionbar);
        if (actionbarGroup != null) vg_actionbar = (ViewGroup) actionbarGroup;
        View actionbarLeftIcon = view.findViewById(R.id.iv_actionbar_left);
        if (actionbarLeftIcon != null) iv_actionbar_left = (ImageView) actionbarLeftIcon;
        View userNameText = view.findViewById(R.id.tv_user_name);
        if (userNameText != null) tv_user_name = (TextView) userNameText;
        View headerBgImage = view.findViewById(R.id.iv_header_bg);
        if (headerBgImage != null) iv_header_bg = (ImageView) headerBgImage;
        View headerBgFrame = view.findViewById(R.id.iv_header_bg_frame);
        if (headerBgFrame != null) iv_header_bg_frame = headerBgFrame;
        View joinTimeText = view.findViewById(R.id.tv_join_time);
        if (joinTimeText != null) tv_join_time = (TextView) joinTimeText;
        View followCountText = view.findViewById(R.id.tv_follow_count);
        if (followCountText != null) tv_follow_count = (TextView) followCountText;
        View fansCountText = view.findViewById(R.id.tv_fans_count);
        if (fansCountText != null) tv_fans_count = (TextView) fansCountText;
        View likeCountText = view.findViewById(R.id.tv_zan_count);
        if (likeCountText != null) tv_zan_count = (TextView) likeCountText;
        View signText = view.findViewById(R.id.tv_sign);
        if (signText != null) tv_sign = (TextView) signText;
        View emblemImage = view.findViewById(R.id.iv_emblem);
        if (emblemImage != null) iv_emblem = (ImageView) emblemImage;

        // One shared listener serves the same seven ids that onViewClick's @OnClick lists.
        HomeClickListener listener = new HomeClickListener(this);
        View titleLeftText = view.findViewById(R.id.tv_title_left);
        if (titleLeftText != null) titleLeftText.setOnClickListener(listener);
        View titleRightText = view.findViewById(R.id.tv_title_right);
        if (titleRightText != null) titleRightText.setOnClickListener(listener);
        if (actionbarLeftIcon != null) actionbarLeftIcon.setOnClickListener(listener);
        if (followText != null) followText.setOnClickListener(listener);
        if (followCountText != null) followCountText.setOnClickListener(listener);
        if (fansCountText != null) fansCountText.setOnClickListener(listener);
        if (likeCountText != null) likeCountText.setOnClickListener(listener);
    }

    @Override public void bindEventByQsPlugin() {
        EventHandler[] handlers = new EventHandler[1];
        // One handler for NamedFlag events; onEvent reloads the header when one arrives.
        handlers[0] = new HomeEventHandler(this, NamedFlag.class);
        EventHelper.register(this, handlers);
    }

    @Override public Object createPresenter() {
        // The presenter is bound to this activity with initPresenter before it is returned.
        QsPresenter<UserHomeActivity> presenter = new UserMainPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
