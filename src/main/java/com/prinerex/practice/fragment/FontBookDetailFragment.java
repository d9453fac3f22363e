/*
 * Shows the detail screen of one font book: a header with banner images, progress counts, tags and
 * avatars of practising users, above a two-page pager of dynamic lists for all users and then for
 * the current user. initData asks FontBookDetailPresenter for header data. The reply comes back
 * through updateHeader, which stores it in mFontBookInfo and fills the header. The click handlers
 * read that stored model, so until it arrives they do nothing or show a toast. Pull-to-refresh and
 * the two subscribed change events reload the header, and a full refresh also reloads each list
 * page.
 */
package com.prinerex.practice.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullHeaderViewpagerFragment;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.dialog.FontBookDownloadTipsDialog;
import com.prinerex.common.dialog.share.OnShareListener;
import com.prinerex.common.dialog.share.ShareBuilder;
import com.prinerex.common.http.model.resp.ModelFontBookInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.EventUploadUtils.EventType;
import com.prinerex.photo.PhotoViewpagerActivity;
import com.prinerex.practice.FontBookPracticeRankingActivity;
import com.prinerex.practice.presenter.FontBookDetailPresenter;
import com.prinerex.practice.write.FontBookWritePracticeDetailActivity;
import com.prinerex.practice.write.FontBookWritePracticeReviewActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.AutoScrollViewPager;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.InfinitePagerAdapter;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.mvvm.model.MvModelPager;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import androidx.core.graphics.ColorUtils;

import app.practice.FontBookDetailClickListener;
import app.main.practice.fragment.FontBookDetailDynamicCountTask;
import app.practice.FontBookDetailEventHandler;
import app.practice.FontBookDetailHeaderTask;
import app.practice.FontBookDetailUpdateEventHandler;
import app.core.common.event.PracticeChangedEvent;
import app.core.common.event.FontBookChangedEvent;
import app.util.AppUtils;
import com.prinerex.common.widget.viewpager.ScalePageTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The presenter is named in the annotation and also built in createPresenter; implementing
 * OnPageClickListener lets banner taps reach onPageClick.
 */
@Presenter(FontBookDetailPresenter.class)
public class FontBookDetailFragment extends BasePullHeaderViewpagerFragment<FontBookDetailPresenter> implements InfinitePagerAdapter.OnPageClickListener {

    /**
     * Read from the arguments bundle; compared with the id of incoming change events and passed to
     * the presenter and to both list pages.
     */
    @BindBundle("bundle_key_font_book_id")
    public String fontBookId;

    /**
     * Book type string; "0" and "1" select different labels, icons and analytics events in the
     * click and header code.
     */
    @BindBundle("bundle_key_font_book_type")
    public String fontBookType;

    @Bind(R.id.tv_complete_word_count)
    public TextView         tv_complete_word_count;
    @Bind(R.id.tv_total_word_count)
    public TextView         tv_total_word_count;
    @Bind(R.id.tv_complete_page_count)
    public TextView         tv_complete_page_count;
    @Bind(R.id.tv_total_page_count)
    public TextView         tv_total_page_count;
    @Bind(R.id.tv_average_score)
    public TextView         tv_average_score;
    /**
     * Banner filled by initBanner with the design_pic images; taps reach onPageClick.
     */
    @Bind(R.id.asvp_banner)
    public AutoScrollViewPager asvp_banner;
    /**
     * Receives one TextView per mark, rebuilt on each header update.
     */
    @Bind(R.id.vg_mark_container)
    public ViewGroup        vg_mark_container;
    @Bind(R.id.tv_font_book_name)
    public TextView         tv_font_book_name;
    @Bind(R.id.tv_typeface_name)
    public TextView         tv_typeface_name;
    @Bind(R.id.tv_word_page_count)
    public TextView         tv_word_page_count;
    @Bind(R.id.vg_practice_user)
    public ViewGroup        vg_practice_user;
    @Bind(R.id.tv_practice_user_count)
    public TextView         tv_practice_user_count;
    /**
     * Avatars are placed in it by absolute x position, and its measured width sets the avatar
     * size.
     */
    @Bind(R.id.rl_user_header_container)
    public RelativeLayout   rl_user_header_container;
    /**
     * Tab label whose scale and color follow the pager scroll in onPageScrolled.
     */
    @Bind(R.id.tv_all_dynamic)
    public TextView         tv_all_dynamic;
    @Bind(R.id.tv_my_dynamic)
    public TextView         tv_my_dynamic;
    @Bind(R.id.tv_start_practise)
    public TextView         tv_start_practise;
    @Bind(R.id.tv_see_back)
    public TextView         tv_see_back;
    /**
     * In this code only a header update for type "1" makes this visible.
     */
    @Bind(R.id.vg_download)
    public LinearLayout     vg_download;

    /**
     * Last header model from the presenter; null before the first response, and every click path
     * that reads it checks for null first.
     */
    private ModelFontBookInfo mFontBookInfo;
    /**
     * Color reached at scale 1 in setViewScale, the fully selected tab.
     */
    private int fontBlackColor;
    /**
     * Color used at scale 0 in setViewScale, the unselected tab.
     */
    private int fontAccentColor;
    /**
     * Titles of the two list pages, indexed by createModelPager: 0 is all dynamics, 1 is the
     * user's own.
     */
    private final int[] titleResIds = {R.string.all_dynimac, R.string.my_dynimac};

    @Override
    public int layoutId() {
        return R.layout.fragment_font_book_detail;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Fills both tab labels with placeholder text before the real counts arrive.
        updateDynamicCount("", "");
        // Both colors must be set before any scroll callback reaches setViewScale.
        fontBlackColor = QsHelper.getColor(R.color.font_red);
        fontAccentColor = QsHelper.getColor(R.color.font_gray);
        // Starts the header load; the reply arrives through updateHeader.
        getPresenter().requestHeaderData(fontBookId, fontBookType);

        EventUploadUtils.uploadEvent(EventType.练字_字帖详情);
    }

    @NonNull
    @Override
    public View onCreateHeaderView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false, so the base class decides where the header view is added.
        return inflater.inflate(R.layout.header_font_book_detail, parent, false);
    }

    @OnClick({R.id.tv_all_dynamic, R.id.tv_my_dynamic, R.id.vg_start_practise, R.id.vg_see_back, R.id.vg_download, R.id.vg_share, R.id.vg_go_practice_list})
    @Override
    public void onViewClick(@NonNull View v) {
        // Every branch except the two tab clicks needs mFontBookInfo, which only exists after the
        // first header response.
        switch (v.getId()) {
            case R.id.tv_all_dynamic:
                // Tab clicks switch the pager page; 0 and 1 match the page order in
                // createModelPagers.
                setIndex(0, true);
                break;
            case R.id.tv_my_dynamic:
                setIndex(1, true);
                break;
            case R.id.vg_start_practise:
                // getArguments returns the fragment's own Bundle, so the book name put here stays
                // in the arguments for later navigations too.
                Bundle bundle = getArguments();
                if (bundle != null && mFontBookInfo != null) {
                    bundle.putString("bundle_key_font_book_name", mFontBookInfo.book_name);
                    intent2Activity(FontBookWritePracticeDetailActivity.class, bundle);
                    // Type "0" reports continue or start, depending on whether the user has
                    // written yet; any other type reports a scan upload.
                    if ("0".equals(fontBookType)) {
                        if (mFontBookInfo.isWrite()) {
                            EventUploadUtils.uploadEvent(EventType.练字_字帖详情_继续练习);
                        } else {
                            EventUploadUtils.uploadEvent(EventType.练字_字帖详情_开始练习);
                        }
                    } else {
                        EventUploadUtils.uploadEvent(EventType.练字_字帖详情_纸笔_扫描上传);
                    }
                }
                break;
            case R.id.vg_see_back:
                // The event is uploaded before the null check, so it is recorded even when no data
                // has loaded.
                EventUploadUtils.uploadEvent("0".equals(fontBookType) ? EventType.练字_字帖详情_回顾 : EventType.练字_字帖详情_纸笔_回顾);
                if (mFontBookInfo != null) {
                    // Review opens only after the user has practised; otherwise a toast, whose
                    // text depends on the book type, says why.
                    if (mFontBookInfo.isWrite()) {
                        intent2Activity(FontBookWritePracticeReviewActivity.class, getArguments());
                    } else {
                        QsToast.show("0".endsWith(fontBookType) ? "还没有开始练习，不能回顾" : "还没有扫描上传，不能回顾");
                    }
                }
                break;
            case R.id.vg_download: {
                EventUploadUtils.uploadEvent(EventType.练字_字帖详情_纸笔_下载字帖);
                // Sends the PDF link through the share presenter, limited to the WeChat and QQ
                // friend channels, with the launcher icon as the thumbnail.
                if (mFontBookInfo != null && !TextUtils.isEmpty(mFontBookInfo.h5_pdfpath)) {
                    String url = mFontBookInfo.h5_pdfpath;
                    String title = mFontBookInfo.book_name + getString(R.string.book);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    ShareBuilder.ShareChannel[] channels = new ShareBuilder.ShareChannel[]{ShareBuilder.ShareChannel.TYPE_WECHAT, ShareBuilder.ShareChannel.TYPE_QQ_FRIEND};
                    // The null listener means this share reports no per-channel analytics.
                    getPresenter().requestShare("发送字帖到", channels, title, "将字帖下载并打印即可书写", url, bitmap, null);
                } else {
                    QsToast.show(getString(R.string.data_error_please_pull_to_refresh));
                }
                break;
            }
            case R.id.vg_share: {
                EventUploadUtils.uploadEvent(EventType.练字_字帖详情_分享);
                // Needs a non-empty share link; without one the user is asked to pull to refresh.
                if (mFontBookInfo != null && !TextUtils.isEmpty(mFontBookInfo.shareInfo)) {
                    String url = mFontBookInfo.shareInfo;
                    // The share text starts with the current user's nickname from UserConfig.
                    String label = UserConfig.getInstance().nikeName + " 邀请你在写字先生一起练字";
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    getPresenter().requestShare("指耕不辍，汉字不冷", label, url, bitmap, new OnShareListener() {
                        @Override
                        public void onShare(ShareBuilder.ShareChannel channel) {
                            // Maps the channel picked in the share dialog to its analytics event;
                            // a channel outside these five uploads nothing.
                            switch (channel) {
                                case TYPE_WECHAT:
                                    EventUploadUtils.uploadEvent(EventType.练字_字帖详情_分享_微信好友);
                                    break;
                                case TYPE_FRIEND_CIRCLE:
                                    EventUploadUtils.uploadEvent(EventType.练字_字帖详情_分享_微信朋友圈);
                                    break;
                                case TYPE_WEIBO:
                                    EventUploadUtils.uploadEvent(EventType.练字_字帖详情_分享_微博);
                                    break;
                                case TYPE_QQ_FRIEND:
                                    EventUploadUtils.uploadEvent(EventType.练字_字帖详情_分享_QQ);
                                    break;
                                case TYPE_QQ_SPACE:
                                    EventUploadUtils.uploadEvent(EventType.练字_字帖详情_分享_QQ空间);
                                    break;
                            }
                        }
                    });
                } else {
                    QsToast.show(getString(R.string.data_error_please_pull_to_refresh));
                }
                break;
            }
            case R.id.vg_go_practice_list:
                Bundle arguments = getArguments();
                // The book name is added to the arguments bundle, and that same bundle is passed
                // to the ranking screen.
                if (mFontBookInfo != null && arguments != null) {
                    arguments.putString("bundle_key_font_book_name", mFontBookInfo.book_name);
                    intent2Activity(FontBookPracticeRankingActivity.class, getArguments());
                    EventUploadUtils.uploadEvent("0".equals(fontBookType) ? EventType.练字_字帖详情_练字排行 : EventType.练字_字帖详情_纸笔_练字排行);
                }
                break;
        }
    }

    @Override
    public void onFragmentSelectedInViewPager(boolean open, int currentPosition, int pagerCount) {
        super.onFragmentSelectedInViewPager(open, currentPosition, pagerCount);
        // Fires when page 1, the user's own dynamics, is opened while the tip flag is false; the
        // flag is set and committed before the dialog shows, so it does not show again while the
        // flag stays true.
        if (open && currentPosition == 1 && !UserConfig.getInstance().fontBookDownloadTipShow) {
            UserConfig.getInstance().fontBookDownloadTipShow = true;
            UserConfig.getInstance().commit();
            new FontBookDownloadTipsDialog().show(getActivity());
        }
    }

    @Subscribe
    public void onEvent(FontBookChangedEvent event) {
        L.i(initTag(), "onEvent.............WhenExitFontBookWritingYouNeedRefreshUIAfterInfoChanged");
        // A book change triggers a full refresh: the header plus both list pages.
        if (event.fontBookId.equals(fontBookId)) onRefresh();
    }

    @Subscribe
    public void onEvent(PracticeChangedEvent event) {
        L.i(initTag(), "onEvent.............OnFontBookAdded");
        // A practice change reloads only the header counts, not the lists.
        if (event.fontBookId.equals(fontBookId)) {
            getPresenter().requestHeaderData(fontBookId, fontBookType);
        }
    }

    @Override
    public void onRefresh() {
        L.i(initTag(), "onRefresh.............");
        getPresenter().requestHeaderData(fontBookId, fontBookType);
        // Each list page that is a BasePullListFragment reloads too; other fragment types are
        // skipped.
        List<MvModelPager> modelPagers = getViewPagerAdapter().getModelPagers();
        for (MvModelPager pager : modelPagers) {
            Fragment fragment = pager.fragment;
            if (fragment instanceof BasePullListFragment) ((BasePullListFragment) fragment).onRefresh();
        }
    }


    @Override
    public void onPageClick(int i) {
        // i is passed to the photo viewer as its start index into design_pic.
        if (mFontBookInfo == null || mFontBookInfo.design_pic == null) return;
        showPhotoViewpager(mFontBookInfo.design_pic, i);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateDynamicCount(String allNumber, String myNumber) {
        // Annotated to run on the main thread; the counts are handed to a
        // FontBookDetailDynamicCountTask posted through QsThreadPollHelper.
        QsThreadPollHelper.post(new FontBookDetailDynamicCountTask(this, allNumber, myNumber));
    }

    public void updateDynamicCount_QsThread_1(String allNumber, String myNumber) {
        // A null count leaves that label's text as it was, so one count can change without the
        // other.
        if (allNumber != null) {
            tv_all_dynamic.setText(QsHelper.getString(R.string.all_dynamic_replace, allNumber));
        }
        if (myNumber != null) {
            tv_my_dynamic.setText(QsHelper.getString(R.string.my_dynamic_replace, myNumber));
        }
    }

    /**
     * Draws up to three avatars, plus a "more" icon at the right edge when moreUser is true; a
     * null or empty list hides the whole row.
     */
    private void setPracticeUserHeader(List<ModelFontBookInfo.PractiseUserModel> practUsers, boolean moreUser) {
        if (practUsers == null || practUsers.isEmpty()) {
            vg_practice_user.setVisibility(View.GONE);
            return;
        }
        // Old avatars are removed so that repeated header updates do not stack views.
        rl_user_header_container.removeAllViews();
        vg_practice_user.setVisibility(View.VISIBLE);
        // Sizes come from the container's measured width, so the result depends on a layout pass
        // having run before this.
        int containerWidth = rl_user_header_container.getMeasuredWidth();
        int containerHeight = rl_user_header_container.getMeasuredHeight();
        // one full item plus three items overlapped by a fifth of their width
        float showCount = 4 - 0.60000014F;
        // Example: a width of 340 gives 340 / 3.4 = 100 px squares.
        int singleSize = (int) (containerWidth / showCount);
        L.i(initTag(), "setPracticeUserHeader... parentWidth:" + containerWidth + "  parentHeight:" + containerHeight + "  itemSize:" + singleSize);

        if (moreUser) {
            ImageView ivMore = new ImageView(rl_user_header_container.getContext());
            ivMore.setLayoutParams(new ViewGroup.LayoutParams(singleSize, singleSize));
            ivMore.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The "more" icon takes the rightmost slot, x = 340 - 100 = 240 in the example.
            ivMore.setX(containerWidth - singleSize);
            ivMore.setY(0f);
            ivMore.setImageResource(R.mipmap.ic_bookdetail_copy_more);
            rl_user_header_container.addView(ivMore);
        }
        List<ModelFontBookInfo.PractiseUserModel> temp = new ArrayList<>();
        int length = practUsers.size();
        for (int i = 0; i < length; i++) {
            // Only the first three users are kept; reversing them puts the first user last, so it
            // is placed leftmost and added on top of its overlapping neighbours.
            if (i < 3) temp.add(practUsers.get(i));
        }
        Collections.reverse(temp);

        length = temp.size();
        for (int i = 0; i < length; i++) {
            float singleWidthP = 0.20000005F;
            // Each step moves left by 80% of the item size. Example with 100 px items and
            // moreUser: offsets 80, 160, 240 give x = 160, 80, 0; without moreUser the offsets 0,
            // 80, 160 give x = 240, 160, 80.
            float width = (singleSize - singleWidthP * singleSize) * (i + (moreUser ? 1 : 0));
            ModelFontBookInfo.PractiseUserModel user = temp.get(i);
            ImageView userView = new ImageView(rl_user_header_container.getContext());
            userView.setLayoutParams(new ViewGroup.LayoutParams(singleSize, singleSize));
            userView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            userView.setX((int) (containerWidth - singleSize - width));
            userView.setY(0f);

            // The avatar URL is loaded with a circle crop through QsHelper's image helper.
            QsHelper.getImageHelper().circleCrop().load(user.user_img).into(userView);
            rl_user_header_container.addView(userView);
        }
    }

    private void showPhotoViewpager(List<String> urls, int clickIndex) {
        Bundle bundle = new Bundle();
        // The viewer gets the URLs as an array plus the index to open at, and it opens with a
        // fade-in and no exit animation.
        bundle.putStringArray("bundle_key_url_string_array", urls.toArray(new String[urls.size()]));
        bundle.putInt("bundle_key_show_index", clickIndex);
        QsHelper.intent2Activity(PhotoViewpagerActivity.class, bundle, android.R.anim.fade_in, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // At position 0 the offset runs from 0 to 1 while dragging from the all tab toward the own
        // tab, so the two labels change in opposite directions; an offset of 0.5 gives both labels
        // scale 0.5.
        if (position == 0) {
            setViewScale(tv_all_dynamic, 1f - positionOffset);
            setViewScale(tv_my_dynamic, positionOffset);
        } else if (position == 1) {
            // At position 1 the all label is pinned at scale 0 and the own label follows 1 -
            // offset.
            setViewScale(tv_all_dynamic, 0f);
            setViewScale(tv_my_dynamic, 1f - positionOffset);
        }
    }

    private void setViewScale(TextView textView, float scale) {
        if (textView != null) {
            // Scale 0 to 1 maps to a size factor of 0.9 to 1.0 and to a blend from fontAccentColor
            // to fontBlackColor; 0.5 gives 0.95 and a half blend.
            int color = ColorUtils.blendARGB(fontAccentColor, fontBlackColor, scale);
            float textSize = (scale + 9f) / 10f;
            textView.setScaleX(textSize);
            textView.setScaleY(textSize);
            textView.setTextColor(color);
        }
    }

    @Override
    public QsModelPager[] createModelPagers() {
        // Page 0 lists all users' dynamics with a null user id, and page 1 is filtered by the
        // current user's id; setIndex, onPageScrolled and the download tip rely on this order.
        QsModelPager allPager = createModelPager(0);
        FontBookDynamicFragment fragment = FontBookDynamicFragment.getInstance(this, fontBookId, fontBookType, null);
        allPager.fragment = fragment;

        QsModelPager myPager = createModelPager(1);
        FontBookDynamicFragment myFragment = FontBookDynamicFragment.getInstance(this, fontBookId, fontBookType, UserConfig.getInstance().getUserId());
        myPager.fragment = myFragment;

        return new QsModelPager[]{allPager, myPager};
    }

    private QsModelPager createModelPager(int index) {
        QsModelPager pager = new QsModelPager();
        // index must be 0 or 1, the size of titleResIds.
        pager.title = QsHelper.getString(titleResIds[index]);
        return pager;
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateHeader(ModelFontBookInfo bookInfo) {
        // Same main-thread step as updateDynamicCount: the model goes into a
        // FontBookDetailHeaderTask posted through QsThreadPollHelper.
        QsThreadPollHelper.post(new FontBookDetailHeaderTask(this, bookInfo));
    }

    public void updateHeader_QsThread_0(ModelFontBookInfo fontBookInfo) {
        // Stored even when null, so a null response clears the model and the guarded click actions
        // stop working; the content is still shown and refreshing stopped.
        this.mFontBookInfo = fontBookInfo;
        if (fontBookInfo != null) { // 基础信息
            List<String> design_pic = fontBookInfo.design_pic;
            if (design_pic != null) { // 轮播图
                initBanner(design_pic);
            }
            // Type "1" shows the scan-upload label and icon and reveals the download group;
            // otherwise the label depends on whether the user has written yet.
            if ("1".equals(fontBookType)) {
                tv_start_practise.setText(R.string.scanning_upload);
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_scaner);
                // setCompoundDrawables needs explicit bounds; here they are the drawable's minimum
                // size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_start_practise.setCompoundDrawables(drawable, null, null, null);
                vg_download.setVisibility(View.VISIBLE);
            } else if (fontBookInfo.isWrite()) {
                tv_start_practise.setText(R.string.goon_practice);
            } else {
                tv_start_practise.setText(R.string.start_parctice);
            }
            // The review button gets a dark icon and text when there is practice to review and a
            // gray look otherwise, matching the isWrite check in the click handler.
            if (fontBookInfo.isWrite()) {
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_see_back);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_see_back.setCompoundDrawables(drawable, null, null, null);
                tv_see_back.setTextColor(QsHelper.getColor(R.color.font_dark));
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_see_back_gray);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_see_back.setCompoundDrawables(drawable, null, null, null);
                tv_see_back.setTextColor(QsHelper.getColor(R.color.font_disable));
            }
            // Completed counts go through a separator format string, while the totals are set as
            // they are.
            tv_complete_word_count.setText(QsHelper.getString(R.string.score_separator_replace, fontBookInfo.complete_count));
            tv_total_word_count.setText(fontBookInfo.total_count);
            tv_complete_page_count.setText(QsHelper.getString(R.string.score_separator_replace, fontBookInfo.getCompletePageCount()));
            tv_total_page_count.setText(fontBookInfo.page_count);
            tv_average_score.setText(fontBookInfo.average_score);
            tv_font_book_name.setText(fontBookInfo.book_name);
            tv_typeface_name.setText(fontBookInfo.ziku_name);
            tv_word_page_count.setText(QsHelper.getString(R.string.word_count_page_count_replace, fontBookInfo.total_count, fontBookInfo.page_count));
            tv_practice_user_count.setText(QsHelper.getString(R.string.practice_people_count_replace, fontBookInfo.join_count));

            // join_count is parsed with AppUtils.parseIntSafe; more than 3 practising users, for
            // example "5", adds the "more" icon.
            setPracticeUserHeader(fontBookInfo.pract_user, AppUtils.parseIntSafe(mFontBookInfo.join_count) > 3);

            List<ModelFontBookInfo.MarkModel> mark = fontBookInfo.mark;
            // Marks are rebuilt from scratch, and each mark except the last gets a " | " suffix,
            // so A, B, C read "A | B | C".
            if (mark != null && !mark.isEmpty()) {
                vg_mark_container.setVisibility(View.VISIBLE);
                vg_mark_container.removeAllViews();
                int count = fontBookInfo.mark.size();
                for (int i = 0; i < count; i++) {
                    ModelFontBookInfo.MarkModel model = fontBookInfo.mark.get(i);
                    vg_mark_container.addView(createMarkItemView(model, vg_mark_container.getContext(), i != count - 1));
                }
            } else {
                vg_mark_container.setVisibility(View.GONE);
            }
        }
        // Runs for null data too, so the loading state and the refresh spinner end either way.
        showContentView();
        stopRefreshing();
    }


    private void initBanner(List<String> resUrls) {
        // A null or empty image list leaves the banner untouched.
        if (resUrls == null || resUrls.isEmpty()) return;

        InfinitePagerAdapter adapter = asvp_banner.getAdapter();
        // An existing adapter is reused and only its data is replaced, so the click listener and
        // pager settings from the first call remain.
        if (adapter != null) {
            InfinitePagerAdapter rrAdapter = asvp_banner.getAdapter();
            // Infinite looping is on only with more than one image, so a single image does not
            // wrap.
            rrAdapter.enableInfinite(resUrls.size() > 1);
            rrAdapter.setData(resUrls);
            rrAdapter.notifyDataSetChanged();
        } else {
            InfinitePagerAdapter rrAdapter = new InfinitePagerAdapter() {
                @Override
                public View getPageView(Context context, int index, int realSize) {
                    View view = View.inflate(context, R.layout.item_font_book_banner, null);
                    TextView tv_index = view.findViewById(R.id.tv_index);
                    // The page label is one-based: index 0 of 3 images shows "1/3".
                    tv_index.setText(String.valueOf((index + 1) + "/" + realSize));
                    return view;
                }
            };
            rrAdapter.setOnPageClickListener(this);
            // First-time setup: scale transformer, two offscreen pages, interval 3000, a 5 dp page
            // margin and a slowed auto-scroll factor of 6.
            asvp_banner.setPageTransformer(true, new ScalePageTransformer());
            asvp_banner.setOffscreenPageLimit(2);
            asvp_banner.setInterval(3000);
            asvp_banner.setPageMargin(AppUtils.dp2px(5));
            asvp_banner.setAutoScrollDurationFactor(6);
            asvp_banner.setAdapter(rrAdapter);
            rrAdapter.enableInfinite(resUrls.size() > 1);
            rrAdapter.setData(resUrls);
            rrAdapter.notifyDataSetChanged();
        }
        // Auto-scroll is started again on every call that has images.
        asvp_banner.startAutoScroll();
    }


    private View createMarkItemView(ModelFontBookInfo.MarkModel markModel, Context context, boolean isNotLast) {
        TextView markTv = new TextView(context);
        markTv.setTextSize(16);
        markTv.setTextColor(QsHelper.getColor(R.color.font_dark));
        // The separator is appended only when isNotLast is true.
        markTv.setText(String.valueOf(markModel.mark_name + (isNotLast ? " | " : "")));
        // setPadding takes pixels, 10 above and 10 below; setTextSize(16) is in sp.
        markTv.setPadding(0, 10, 0, 10);
        return markTv;
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // A null bundle leaves fontBookId and fontBookType unchanged.
        if (bundle == null) {
            return;
        }
        fontBookId = ViewBindHelper.getString(bundle, "bundle_key_font_book_id");
        fontBookType = ViewBindHelper.getString(bundle, "bundle_key_font_book_type");
    }

    @Override
    public void bindEventByQsPlugin() {
        // Registers two handlers, one created for FontBookChangedEvent and one for
        // PracticeChangedEvent; unbindEventByQsPlugin removes them.
        EventHelper.register(this, new EventHandler[]{new FontBookDetailEventHandler(this, FontBookChangedEvent.class), new FontBookDetailUpdateEventHandler(this, PracticeChangedEvent.class)});
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // Each field is assigned only when its view is found, so a missing id keeps the field's
        // previous value.
        if (view == null) {
            return;
        }
        View completeWordCountView = view.findViewById(R.id.tv_complete_word_count);
        if (completeWordCountView != null) {
            tv_complete_word_count = (TextView) completeWordCountView;
        }
        View totalWordCountView = view.findViewById(R.id.tv_total_word_count);
        if (totalWordCountView != null) {
            tv_total_word_count = (TextView) totalWordCountView;
        }
        View completePageCountView = view.findViewById(R.id.tv_complete_page_count);
        if (completePageCountView != null) {
            tv_complete_page_count = (TextView) completePageCountView;
        }
        View totalPageCountView = view.findViewById(R.id.tv_total_page_count);
        if (totalPageCountView != null) {
            tv_total_page_count = (TextView) totalPageCountView;
        }
        View averageScoreView = view.findViewById(R.id.tv_average_score);
        if (averageScoreView != null) {
            tv_average_score = (TextView) averageScoreView;
        }
        View bannerView = view.findViewById(R.id.asvp_banner);
        if (bannerView != null) {
            asvp_banner = (AutoScrollViewPager) bannerView;
        }
        View markContainerView = view.findViewById(R.id.vg_mark_container);
        if (markContainerView != null) {
            vg_mark_container = (ViewGroup) markContainerView;
        }
        View fontBookNameView = view.findViewById(R.id.tv_font_book_name);
        if (fontBookNameView != null) {
            tv_font_book_name = (TextView) fontBookNameView;
        }
        View typefaceNameView = view.findViewById(R.id.tv_typeface_name);
        if (typefaceNameView != null) {
            tv_typeface_name = (TextView) typefaceNameView;
        }
        View wordPageCountView = view.findViewById(R.id.tv_word_page_count);
        if (wordPageCountView != null) {
            tv_word_page_count = (TextView) wordPageCountView;
        }
        View practiceUserView = view.findViewById(R.id.vg_practice_user);
        if (practiceUserView != null) {
            vg_practice_user = (ViewGroup) practiceUserView;
        }
        View practiceUserCountView = view.findViewById(R.id.tv_practice_user_count);
        if (practiceUserCountView != null) {
            tv_practice_user_count = (TextView) practiceUserCountView;
        }
        View userHeaderContainerView = view.findViewById(R.id.rl_user_header_container);
        if (userHeaderContainerView != null) {
            rl_user_header_container = (RelativeLayout) userHeaderContainerView;
        }
        View allDynamicView = view.findViewById(R.id.tv_all_dynamic);
        if (allDynamicView != null) {
            tv_all_dynamic = (TextView) allDynamicView;
        }
        View myDynamicView = view.findViewById(R.id.tv_my_dynamic);
        if (myDynamicView != null) {
            tv_my_dynamic = (TextView) myDynamicView;
        }
        View startPractiseTextView = view.findViewById(R.id.tv_start_practise);
        if (startPractiseTextView != null) {
            tv_start_practise = (TextView) startPractiseTextView;
        }
        View seeBackTextView = view.findViewById(R.id.tv_see_back);
        if (seeBackTextView != null) {
            tv_see_back = (TextView) seeBackTextView;
        }
        View downloadView = view.findViewById(R.id.vg_download);
        if (downloadView != null) {
            vg_download = (LinearLayout) downloadView;
        }
        // One FontBookDetailClickListener instance serves all seven clickable views, the same ids
        // listed in the @OnClick annotation.
        FontBookDetailClickListener clickListener = new FontBookDetailClickListener(this);
        if (downloadView != null) {
            downloadView.setOnClickListener(clickListener);
        }
        View shareView = view.findViewById(R.id.vg_share);
        if (shareView != null) {
            shareView.setOnClickListener(clickListener);
        }
        View seeBackView = view.findViewById(R.id.vg_see_back);
        if (seeBackView != null) {
            seeBackView.setOnClickListener(clickListener);
        }
        View startPractiseView = view.findViewById(R.id.vg_start_practise);
        if (startPractiseView != null) {
            startPractiseView.setOnClickListener(clickListener);
        }
        View goPracticeListView = view.findViewById(R.id.vg_go_practice_list);
        if (goPracticeListView != null) {
            goPracticeListView.setOnClickListener(clickListener);
        }
        if (allDynamicView != null) {
            allDynamicView.setOnClickListener(clickListener);
        }
        if (myDynamicView != null) {
            myDynamicView.setOnClickListener(clickListener);
        }
    }

    @Override
    public Object createPresenter() {
        // Creates the presenter and binds it to this fragment before returning it.
        QsPresenter<FontBookDetailFragment> presenter = new FontBookDetailPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
