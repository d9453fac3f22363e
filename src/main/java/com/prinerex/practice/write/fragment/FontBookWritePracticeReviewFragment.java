/*
 * Shows a review of one font book's writing practice: it takes the book id and type from the
 * fragment arguments, asks the presenter for review info, and fills the completion, score, name
 * and image-banner views from the reply. refreshReviewInfo receives the presenter's result and
 * posts a WriteReviewRefreshRunnable, while refreshReviewInfo_QsThread_0 does the rendering and
 * stores the reply in mInfo. The click handler, the share flow and banner page clicks all read
 * mInfo. FontBookChangedEvent and FontBookUpdateEvent for the same book id repeat the initial
 * request, and the handlers for those events are registered and unregistered in the Qs plugin
 * hooks.
 */
package com.prinerex.practice.write.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.dialog.share.OnShareListener;
import com.prinerex.common.dialog.share.ShareBuilder;
import com.prinerex.common.http.model.resp.ModelFontBookReviewInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.EventUploadUtils.EventType;
import com.prinerex.photo.PhotoViewpagerActivity;
import com.prinerex.practice.write.FontBookWritePracticeDetailActivity;
import com.prinerex.practice.write.FontBookWritePracticeReviewDetailActivity;
import com.prinerex.practice.write.presenter.FontBookWritePracticeReviewFragmentPresenter;
import com.garletix.annotation.bind.Bind;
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
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.practice.write.callback.WriteReviewUpdateEventHandler;
import app.practice.write.callback.WriteReviewClickListener;
import app.practice.write.callback.WriteReviewEventHandler;
import app.practice.write.callback.WriteReviewRefreshRunnable;
import app.util.AppUtils;
import app.util2.CountFormatter;
import com.prinerex.common.widget.viewpager.ScalePageTransformer;
import app.core.common.event.FontBookChangedEvent;
import app.core.common.event.FontBookUpdateEvent;

import java.util.List;

/**
 * The presenter class named here is also the one built in createPresenter, which binds it to this
 * fragment.
 */
@Presenter(FontBookWritePracticeReviewFragmentPresenter.class)
public class FontBookWritePracticeReviewFragment extends BaseFragment<FontBookWritePracticeReviewFragmentPresenter> implements InfinitePagerAdapter.OnPageClickListener {

    /**
     * The finished and unfinished layouts are toggled as a pair, so that only one is visible after
     * a successful refresh.
     */
    @Bind(R.id.layout_fontbook_review_finished) public LinearLayout layout_fontbook_review_finished;
    @Bind(R.id.tv_fontbook_review_finished_rate) public TextView    tv_fontbook_review_finished_rate;

    @Bind(R.id.layout_fontbook_review_unfinished) public LinearLayout layout_fontbook_review_unfinished;
    /**
     * The completed count and the total count go in two separate views: with complete_count 3 and
     * total_count 10 they read "3/" and "10".
     */
    @Bind(R.id.tv_fontbook_review_unfinished_countfinish) public TextView tv_fontbook_review_unfinished_countfinish;
    @Bind(R.id.tv_fontbook_review_unfinished_countall)    public TextView tv_fontbook_review_unfinished_countall;

    @Bind(R.id.tv_fontbook_review_score) public TextView tv_fontbook_review_score;

    @Bind(R.id.tv_fontbook_review_bookname) public TextView tv_fontbook_review_bookname;

    /**
     * The banner and the empty-banner layout below are also toggled as a pair, depending on
     * whether big_pic has any entries.
     */
    @Bind(R.id.asvp_banner_fontbook_review)              public AutoScrollViewPager asvp_banner;

    @Bind(R.id.layout_asvp_banner_fontbook_review_null) public LinearLayout layout_asvp_banner_fontbook_review_null;
    @Bind(R.id.tv_asvp_banner_fontbook_review_null)     public TextView     tv_asvp_banner_fontbook_review_null;


    /**
     * The id and type come only from the arguments. A type of "0" selects one set of labels and
     * event types, and any other value, including null, selects the other set.
     */
    private String                   mFontBookId;
    private String                   mFontBookType;
    /**
     * Null until the first successful refresh. After that it holds the latest reply and is
     * replaced on each later success.
     */
    private ModelFontBookReviewInfo mInfo;

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments no request is made and both ids stay null. String.equals(null) is
        // false, so the event handlers below then never reload either.
        if (bundle == null) return;

        mFontBookId = bundle.getString("bundle_key_font_book_id");//字帖ID
        mFontBookType = bundle.getString("bundle_key_font_book_type"); //字帖类型

        // Both event handlers repeat this exact call, so the first load and later reloads share
        // one presenter path.
        getPresenter().requestReviewInifo(mFontBookId, mFontBookType);
    }

    @Subscribe
    public void onEvent(FontBookChangedEvent event) {
       // Events for other font books are ignored. This handler and the update handler below react
       // in the same way.
       if(event.fontBookId.equals(mFontBookId)){
           getPresenter().requestReviewInifo(mFontBookId, mFontBookType);
       }
    }

    @Subscribe
    public void onEvent(FontBookUpdateEvent event) {
        if(event.fontBookId.equals(mFontBookId)){
            getPresenter().requestReviewInifo(mFontBookId, mFontBookType);
        }
    }
    @Override public int layoutId() {
        return R.layout.fragment_fontbook_review;
    }

    /**
     * Branches on the clicked view's id, compared with R ids. Any id not matched here does
     * nothing.
     */
    @Override
    @OnClick({2131298329, 2131298411, 2131297793})
    public void onViewClick(@NonNull View v) {
        int id = v.getId();
        // Opens the practice detail screen with the book name, id and type. The name is read from
        // mInfo.
        if (id == R.id.tv_asvp_banner_fontbook_review_null) {//点击去练字
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_font_book_name", mInfo.data.book_name);
            bundle.putString("bundle_key_font_book_id", mFontBookId);
            bundle.putString("bundle_key_font_book_type", mFontBookType);
            intent2Activity(FontBookWritePracticeDetailActivity.class, bundle);
        } else if (id == R.id.vg_fontbook_review_score) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_font_book_id", mFontBookId);
            bundle.putString("bundle_key_font_book_name",mInfo.data.book_name);
            bundle.putString("bundle_key_font_book_type", mFontBookType);
            intent2Activity(FontBookWritePracticeReviewDetailActivity.class, bundle);
        } else if (id == R.id.vg_share) {
            // The share tap is recorded before mInfo is checked, so it is counted even when
            // nothing has loaded yet.
            EventUploadUtils.uploadEvent("0".equals(mFontBookType)?
                    EventType.练字_字帖详情_回顾_分享: EventType.练字_字帖详情_纸笔_回顾_分享);
            if (mInfo == null) return;
            List<String> bannerUrls = mInfo.data.big_pic;
            // Sharing is offered only when there is at least one banner image. Otherwise a dialog
            // explains why it is unavailable.
            if(bannerUrls != null && bannerUrls.size() > 0){
                String shareText = UserConfig.getInstance().nikeName + "邀请你欣赏TA在【写字先生】书写的字帖";
                String slogan = "指耕不辍，汉字不冷";
                // The app launcher icon is decoded into a bitmap and passed along with the slogan,
                // text and shareInfo to the presenter's share request.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                getPresenter().requestShare(slogan, shareText, mInfo.data.shareInfo, bitmap, new OnShareListener() {
                    @Override public void onShare(ShareBuilder.ShareChannel channel) {
                        // Each listed channel records its own event, again split by type "0".
                        // Channels not listed here record nothing.
                        switch (channel) {
                            case TYPE_WECHAT:
                                EventUploadUtils.uploadEvent("0".equals(mFontBookType)?
                                        EventType.练字_字帖详情_回顾_分享_微信好友: EventType.练字_字帖详情_纸笔_回顾_分享_微信好友);
                                break;
                            case TYPE_FRIEND_CIRCLE:
                                EventUploadUtils.uploadEvent("0".equals(mFontBookType)?
                                        EventType.练字_字帖详情_回顾_分享_微信朋友圈: EventType.练字_字帖详情_纸笔_回顾_分享_微信朋友圈);
                                break;
                            case TYPE_QQ_FRIEND:
                                EventUploadUtils.uploadEvent("0".equals(mFontBookType)?
                                        EventType.练字_字帖详情_回顾_分享_QQ: EventType.练字_字帖详情_纸笔_回顾_分享_QQ);
                                break;
                            case TYPE_QQ_SPACE:
                                EventUploadUtils.uploadEvent("0".equals(mFontBookType)?
                                        EventType.练字_字帖详情_回顾_分享_QQ空间: EventType.练字_字帖详情_纸笔_回顾_分享_QQ空间);
                                break;
                            case TYPE_WEIBO:
                                EventUploadUtils.uploadEvent("0".equals(mFontBookType)?
                                        EventType.练字_字帖详情_回顾_分享_微博: EventType.练字_字帖详情_纸笔_回顾_分享_微博);
                                break;
                        }
                    }
                });
            }else {
                // The dialog cannot be cancelled. Its button ids are 100 and 200, and only 100 has
                // an action in the listener below.
                CommonDialog.Builder builder = CommonDialog.createBuilder();
                builder.setMessage("还没有写完整页字帖，还不能分享成果");
                // The button label depends on the book type, in the same way as the empty-banner
                // text.
                builder.setThirdButton(100, "0".equals(mFontBookType) ?"去练字":"去扫描");
                builder.setSecondButton(200, "确定");
                builder.setCancelable(false);
                builder.setItemClickListener(new SimpleClickListener(){
                    @Override
                    public void onItemClick(int id) {
                        if(id == 100){
                            // Builds the same bundle as the empty-banner click and opens the same
                            // practice detail screen.
                            Bundle bundle = new Bundle();
                            bundle.putString("bundle_key_font_book_name", mInfo.data.book_name);
                            bundle.putString("bundle_key_font_book_id", mFontBookId);
                            bundle.putString("bundle_key_font_book_type", mFontBookType);
                            intent2Activity(FontBookWritePracticeDetailActivity.class, bundle);
                        }
                    }
                });
                builder.showInCurrentActivity();
            }
        }
    }

    @Override public void bindEventByQsPlugin() {
        // One handler per event class, each built with this fragment. unbindEventByQsPlugin
        // removes them all at once.
        EventHelper.register(this, new EventHandler[]{new WriteReviewEventHandler(this, FontBookChangedEvent.class),
                                    new WriteReviewUpdateEventHandler(this, FontBookUpdateEvent.class)});
    }

    /**
     * A field is assigned only when its id is found, so a layout without one of these ids leaves
     * that field unchanged. emptyBannerText is both bound as a field and made clickable.
     */
    @Override public void bindViewByQsPlugin(View view) {
        // The superclass binding runs first, and a null view stops the method before any lookup.
        super.bindViewByQsPlugin(view);
        if(view==null)return;
        View finishedLayout = view.findViewById(R.id.layout_fontbook_review_finished);
        if(finishedLayout!=null)  layout_fontbook_review_finished=(LinearLayout)finishedLayout;
        View finishedRateText = view.findViewById(R.id.tv_fontbook_review_finished_rate);
        if(finishedRateText!=null)  tv_fontbook_review_finished_rate=(TextView)finishedRateText;
        View unfinishedLayout = view.findViewById(R.id.layout_fontbook_review_unfinished);
        if(unfinishedLayout!=null)  layout_fontbook_review_unfinished=(LinearLayout)unfinishedLayout;
        View finishedCountText = view.findViewById(R.id.tv_fontbook_review_unfinished_countfinish);
        if(finishedCountText!=null)  tv_fontbook_review_unfinished_countfinish=(TextView)finishedCountText;
        View allCountText = view.findViewById(R.id.tv_fontbook_review_unfinished_countall);
        if(allCountText!=null)  tv_fontbook_review_unfinished_countall=(TextView)allCountText;
        View scoreText = view.findViewById(R.id.tv_fontbook_review_score);
        if(scoreText!=null)  tv_fontbook_review_score=(TextView)scoreText;
        View bookNameText = view.findViewById(R.id.tv_fontbook_review_bookname);
        if(bookNameText!=null)  tv_fontbook_review_bookname=(TextView)bookNameText;
        View bannerPager = view.findViewById(R.id.asvp_banner_fontbook_review);
        if(bannerPager!=null)  asvp_banner=(AutoScrollViewPager)bannerPager;
        View emptyBannerLayout = view.findViewById(R.id.layout_asvp_banner_fontbook_review_null);
        if(emptyBannerLayout!=null)  layout_asvp_banner_fontbook_review_null=(LinearLayout)emptyBannerLayout;
        View emptyBannerText = view.findViewById(R.id.tv_asvp_banner_fontbook_review_null);
        if(emptyBannerText!=null)  tv_asvp_banner_fontbook_review_null=(TextView)emptyBannerText;
        // A single listener instance serves the score group, the share group and the empty-banner
        // text, which are the three ids that onViewClick checks. The two groups are not kept as
        // fields.
        WriteReviewClickListener lw=new WriteReviewClickListener(this);
        View scoreGroup = view.findViewById(R.id.vg_fontbook_review_score);
        if(scoreGroup!=null)  scoreGroup.setOnClickListener(lw);
        View shareGroup = view.findViewById(R.id.vg_share);
        if(shareGroup!=null)  shareGroup.setOnClickListener(lw);
        if(emptyBannerText!=null)   emptyBannerText.setOnClickListener(lw);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void refreshReviewInfo(final boolean isSuccess, final ModelFontBookReviewInfo info) {
        // The result is not rendered inline. It is wrapped with this fragment and both arguments
        // in a runnable that is posted to QsThreadPollHelper.
        QsThreadPollHelper.post(new WriteReviewRefreshRunnable(this,isSuccess,info));
    }
    /**
     * Renders a reply. On failure it shows a toast and finishes the hosting activity, and mInfo
     * keeps its previous value.
     */
    public void refreshReviewInfo_QsThread_0(boolean isSuccess, ModelFontBookReviewInfo info) {
        if (isSuccess) {
            showContentView();
            // mInfo is stored before any view is updated, so clicks and page clicks that follow
            // read this reply.
            mInfo = info;
            //顶部，完成度显示
            if("1".equals(info.data.complete_state)){//已完成
                layout_fontbook_review_finished.setVisibility(View.VISIBLE);
                layout_fontbook_review_unfinished.setVisibility(View.GONE);
                tv_fontbook_review_finished_rate.setText(String.valueOf(info.data.percent + "%"));
            }else {
                layout_fontbook_review_finished.setVisibility(View.GONE);
                layout_fontbook_review_unfinished.setVisibility(View.VISIBLE);
                tv_fontbook_review_unfinished_countfinish.setText(String.valueOf(info.data.complete_count + "/"));
                tv_fontbook_review_unfinished_countall.setText(info.data.total_count);
            }
            // The score and the book name are set exactly as received.
            tv_fontbook_review_score.setText(info.data.average_score); //显示成绩
            tv_fontbook_review_bookname.setText(info.data.book_name); //显示字帖名称
            //轮播信息
            List<String> bannerUrls = info.data.big_pic;
            // A non-empty list builds or refreshes the banner. A null or empty list shows the
            // placeholder, whose closing prompt depends on the book type.
            if(bannerUrls != null && bannerUrls.size()>0){
                initBanner(info.data.big_pic);
                layout_asvp_banner_fontbook_review_null.setVisibility(View.GONE);
                asvp_banner.setVisibility(View.VISIBLE);
            }else {
                layout_asvp_banner_fontbook_review_null.setVisibility(View.VISIBLE);
                asvp_banner.setVisibility(View.GONE);
                tv_asvp_banner_fontbook_review_null.setText(CountFormatter.buildColoredText(new String[]{"还没有写完整页字帖，没有图片生成，",
                        "0".equals(mFontBookType)?"快去练字～":"快去扫描～"},
                        R.color.font_black, R.color.font_red));
            }
        } else {
            QsToast.show("无法回顾，请稍候重试");
            activityFinish();
        }
    }
    /**
     * Builds the adapter and configures the pager only while the pager has no adapter. Later calls
     * reuse that adapter and only swap its data and its infinite flag. Auto-scroll is started on
     * every call that gets past the guard.
     */
    private void initBanner(List<String> images) {
        L.e(initTag(), "initBanner---------------------------"+images.toString());
        // Returns before any adapter work when the list is null or empty.
        if (images == null || images.isEmpty()) return;

        if (asvp_banner.getAdapter() == null) {
            InfinitePagerAdapter adapter = new InfinitePagerAdapter() {
                // Each page shows its 1-based position over the total: index 0 of 3 pages shows
                // "1/3".
                @Override public View getPageView(Context context, int index, int totalPage) {
                    View view = View.inflate(context, R.layout.item_font_book_banner, null);
                    TextView textView = (TextView) view.findViewById(R.id.tv_index);
                    textView.setText(String.valueOf((index + 1) + "/" + totalPage));
                    return view;
                }
            };
            adapter.setData(images);
            // Page taps reach onPageClick on this fragment.
            adapter.setOnPageClickListener(this);

            // Wrap-around paging is enabled only for two or more images, so a single image does
            // not loop.
            adapter.enableInfinite(images.size() > 1);
            // The transformer, offscreen limit, interval, margin and duration factor are set only
            // here, when the adapter is first created.
            asvp_banner.setPageTransformer(true, new ScalePageTransformer());
            asvp_banner.setOffscreenPageLimit(2);
            asvp_banner.setInterval(3000);
            asvp_banner.setPageMargin(AppUtils.dp2px(5.0F));
            asvp_banner.setAutoScrollDurationFactor(6);
            asvp_banner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            InfinitePagerAdapter adapter = asvp_banner.getAdapter();
            // The infinite flag is recomputed from the new list size before the data is replaced.
            adapter.enableInfinite(images.size() > 1);
            adapter.setData(images);
            adapter.notifyDataSetChanged();
        }
        asvp_banner.startAutoScroll();
    }


    @Override public void onPageClick(int position) {
        // The position is used as an index into the full big_pic list of mInfo, which
        // refreshReviewInfo_QsThread_0 sets before initBanner runs.
        showPhotoViewpager(mInfo.data.big_pic, position);
    }

    private void showPhotoViewpager(List<String> urls, int index) {
        Bundle bundle = new Bundle();
        // The list is copied into an array so that it can go in the bundle together with the index
        // to show first.
        bundle.putStringArray("bundle_key_url_string_array", urls.toArray(new String[urls.size()]));
        bundle.putInt("bundle_key_show_index", index);
        // Opens the photo viewer with a fade-in enter animation and 0 as the exit animation.
        QsHelper.intent2Activity(PhotoViewpagerActivity.class, bundle, android.R.anim.fade_in, 0);
    }

    @Override public Object createPresenter() {
        QsPresenter<FontBookWritePracticeReviewFragment> presenter = new FontBookWritePracticeReviewFragmentPresenter();
        // The presenter is bound to this fragment before it is returned.
        presenter.initPresenter(this);
        return presenter;
    }

    @Override public void unbindEventByQsPlugin() {
        // Removes the handlers that bindEventByQsPlugin registered for this fragment.
        EventHelper.unregister(this);
    }
}
