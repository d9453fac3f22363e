/*
 * Shows the community hot feed as a two-column staggered grid. The grid sits under a header that
 * holds an auto-scrolling banner, a single link image and three entry icons. initData sets up the
 * banner pager and then asks CommunityHotPresenter for the feed, the banner and the link info;
 * onRefresh repeats all three, while onLoad fetches only the next feed page. Presenter results
 * arrive in updateBanner and updateLinkInfo, which post tasks to QsThreadPollHelper; those tasks
 * call the _QsThread_ methods that change the views. bannerData and linkInfo hold the last data
 * received, so the click handlers can resolve a tapped banner position or the link's type and
 * path.
 */
package com.prinerex.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupListActivity;
import com.prinerex.common.base.fragment.BasePullRecyclerFragment;
import com.prinerex.common.http.model.resp.ModelBanner;
import com.prinerex.common.http.model.resp.ModelCommunityHotListNew;
import com.prinerex.common.http.model.resp.ModelLinkInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.home.presenter.CommunityHotPresenter;
import com.prinerex.practice.FontBookHomeActivity;
import com.prinerex.ranking.BookRankingGuideActivity;
import com.prinerex.web.WebViewActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.recyclerview.QsItemDecoration;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.AutoScrollViewPager;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.CirclePageIndicator;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.InfinitePagerAdapter;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.PackageUtil;
import app.util.WxMiniProgramUtil;
import app.util.AppUtils;
import app.util.DeepLinkUtils;
import app.home.recommend.CommunityHotItem;
import app.home.callbacks.CommunityHotClickListener;
import app.home.callbacks.CommunityHotLinkTask;
import app.home.callbacks.CommunityHotBannerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区->热门
 */
@Presenter(CommunityHotPresenter.class)
public class CommunityHotFragment extends BasePullRecyclerFragment<CommunityHotPresenter, ModelCommunityHotListNew.CommunityInfo> {
    /**
     * Header views; bindViewByQsPlugin also looks them up again in the root view.
     */
    @Bind(R.id.asvp_header)
    public  AutoScrollViewPager asvp_header;
    @Bind(R.id.cpi_header)
    public  CirclePageIndicator cpi_header;
    @Bind(R.id.iv_link_info)
    public  ImageView           iv_link_info;
    @Bind(R.id.lv_link_info)
    public  View                lv_link_info;
    /**
     * Last banner response that had a non-empty list; onBannerClick reads it.
     */
    private ModelBanner         bannerData;
    /**
     * First entry of the last link response, or null when that response had none.
     */
    private ModelLinkInfo.LinkInfo linkInfo;

    @Override
    public void bindViewByQsPlugin(View rootView) {
        // Base binding runs first, and the lookups below then overwrite the annotated fields only
        // where the view exists in the root.
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) {
            return;
        }
        View headerPager = rootView.findViewById(R.id.asvp_header);
        if (headerPager != null) {
            asvp_header = (AutoScrollViewPager) headerPager;
        }
        View headerIndicator = rootView.findViewById(R.id.cpi_header);
        if (headerIndicator != null) {
            cpi_header = (CirclePageIndicator) headerIndicator;
        }
        View linkInfoImage = rootView.findViewById(R.id.iv_link_info);
        if (linkInfoImage != null) {
            iv_link_info = (ImageView) linkInfoImage;
        }
        View linkInfoLayout = rootView.findViewById(R.id.lv_link_info);
        if (linkInfoLayout != null) {
            lv_link_info = linkInfoLayout;
        }
        // One listener serves the three entry icons and the link image, and each is wired only if
        // it is present in the layout.
        CommunityHotClickListener clickListener = new CommunityHotClickListener(this);
        View intelligentBook = rootView.findViewById(R.id.iv_intelligent_book);
        if (intelligentBook != null) {
            intelligentBook.setOnClickListener(clickListener);
        }
        View ranking = rootView.findViewById(R.id.iv_ranking);
        if (ranking != null) {
            ranking.setOnClickListener(clickListener);
        }
        View more = rootView.findViewById(R.id.iv_more);
        if (more != null) {
            more.setOnClickListener(clickListener);
        }
        // Reuses the lookup made above for the link image field.
        if (linkInfoImage != null) {
            linkInfoImage.setOnClickListener(clickListener);
        }
    }

    @Override
    public Object createPresenter() {
        QsPresenter<CommunityHotFragment> presenter = new CommunityHotPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_pull_recyclerview_no_clip;
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two vertical columns; GridSpacingDecoration relies on the span index being 0 or 1.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public int getHeaderLayout() {
        return R.layout.header_main_hot_new;
    }

    @Override
    public QsItemDecoration getItemDecoration() {
        return new GridSpacingDecoration(getContext());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The banner pager must be set up before banner data arrives, because
        // updateBanner_QsThread_0 only sets the adapter and the data.
        initCustomBanner();
        getPresenter().requestData(false);
        getPresenter().requestBannerData();
        getPresenter().requestLinkInfo();
        // Also uploaded from onFragmentSelectedInViewPager whenever this page is selected.
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.社区_热门);
    }

    private InfinitePagerAdapter createPageAdapter() {
        InfinitePagerAdapter adapter = new InfinitePagerAdapter();
        // Click positions come from this adapter, and onBannerClick checks them against
        // bannerData.
        adapter.setOnPageClickListener(this::onBannerClick);
        adapter.setRoundedCorners(10, 10, 10, 10);
        return adapter;
    }

    private void initCustomBanner() {
        asvp_header.setOffscreenPageLimit(3);
        // The interval and duration factor set the auto-scroll pace, and the page margin is 16 dp
        // converted to pixels.
        asvp_header.setInterval(3000);
        asvp_header.setAutoScrollDurationFactor(6);
        asvp_header.setPageMargin(AppUtils.dp2px(16));
        // Links the indicator so it follows the pager's pages.
        asvp_header.setPageIndicator(cpi_header);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateBanner(ModelBanner data) {
        // Hands the view update to a posted task, which calls updateBanner_QsThread_0.
        QsThreadPollHelper.post(new CommunityHotBannerTask(CommunityHotFragment.this, data));
    }

    // 在主线程更新View
    public void updateBanner_QsThread_0(ModelBanner data) {
        // An empty or missing banner list keeps the previous banner and bannerData.
        if (data == null || null == data.banners || data.banners.isEmpty()) return;
        bannerData = data;

        List<String> imageList = new ArrayList<>();
        for (ModelBanner.BannerInfo info : data.banners) imageList.add(info.pic_url);
        // Each update replaces the old adapter with a new one.
        InfinitePagerAdapter adapter = createPageAdapter();
        asvp_header.setAdapter(adapter);
        // Infinite scrolling and the indicator are on only with more than one image; for example,
        // one banner gives a single static page with the indicator hidden.
        adapter.enableInfinite(imageList.size() > 1);
        adapter.setData(imageList);
        cpi_header.setVisibility(imageList.size() > 1 ? View.VISIBLE : View.GONE);
        asvp_header.setCurrentItem(0);
        asvp_header.startAutoScroll();
    }

    @Override
    public void onFragmentSelectedInViewPager(boolean isSelect, int opened, int position) {
        super.onFragmentSelectedInViewPager(isSelect, opened, position);
        if (isSelect) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.社区_热门);
        }
    }

    @Override
    public void onLoad() {
        getPresenter().requestData(true);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the banner and link info together with the first feed page.
        getPresenter().requestData(false);
        getPresenter().requestBannerData();
        getPresenter().requestLinkInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the loading state that jumpAsLinkInfo opens before starting a mini program, once
        // this screen resumes.
        loadingClose();
    }

    private void onBannerClick(int position) {
        // Rapid repeat taps are ignored.
        if (AppUtils.isFastClick()) return;
        // The position must index into the stored banners list.
        if (position >= 0 && position < bannerData.banners.size()) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.社区_Banner);
            DeepLinkUtils.handleBannerClick(bannerData.banners.get(position));
        }
    }


    @ThreadPoint(ThreadType.MAIN)
    public void updateLinkInfo(ModelLinkInfo data) {
        QsThreadPollHelper.post(new CommunityHotLinkTask(CommunityHotFragment.this, data));
    }

    public void updateLinkInfo_QsThread_1(ModelLinkInfo data) {
        // Cleared first, so a response with no entries hides the link area and link taps then do
        // nothing.
        linkInfo = null;
        if (data.data != null && data.data.bannerList != null && data.data.bannerList.size() > 0) {
            linkInfo = data.data.bannerList.get(0);
        }

        // An entry without an image path also hides the area.
        if (linkInfo == null || TextUtils.isEmpty(linkInfo.imagePath)) {
            lv_link_info.setVisibility(View.GONE);
            return;
        }
        lv_link_info.setVisibility(View.VISIBLE);

        QsHelper.getImageHelper().load(linkInfo.imagePath).into(iv_link_info);
    }

    @Override
    @OnClick({R.id.iv_more, R.id.iv_ranking, R.id.iv_intelligent_book, R.id.iv_link_info})
    public void onViewClick(@NonNull View v) {
        // Separate if blocks rather than else; the ids are distinct, so at most one branch runs.
        if (v.getId() == R.id.iv_intelligent_book) {
            intent2Activity(FontBookHomeActivity.class);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.发现_智能字帖_进入专栏);
        }
        if (v.getId() == R.id.iv_ranking) {
            intent2Activity(BookRankingGuideActivity.class);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.社区_排行);
        }
        if (v.getId() == R.id.iv_more) {
            intent2Activity(BookGroupListActivity.class);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.社区_字帖集_更多);
        }

        // The event is uploaded on every tap, but navigation happens only when a link with a
        // non-empty path is stored.
        if (v.getId() == R.id.iv_link_info) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.社区_有赞广告位);
            if (linkInfo != null && !TextUtils.isEmpty(linkInfo.path)) {
                jumpAsLinkInfo(linkInfo.type, linkInfo.path);
            }
        }
    }

    private void jumpAsLinkInfo(String type, String url) {
        //0:微信小程序   1:H5    2:浏览器
        switch (type) {
            case "0":
                // Without the checked package installed, a toast asks for it and nothing opens.
                if (!PackageUtil.isPackageInstalled("com.tencent.mm")) {
                    QsToast.show("请安装微信");
                    return;
                }
                // The loading state shown here is closed in onResume.
                loading();
                WxMiniProgramUtil.openMiniProgram(url);
                break;
            case "1":
                // Only URLs starting with http, which covers https, open; any other URL is
                // ignored.
                if (url.startsWith("http")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_url", url);
                    intent2Activity(WebViewActivity.class, bundle);
                }
                break;
            case "2":
                if (url.startsWith("http")) {
                    Intent intent = new Intent();
                    // An implicit VIEW intent lets the system pick a browser or another handler
                    // for the URL.
                    intent.setAction("android.intent.action.VIEW");
                    Uri href_url = Uri.parse(url);
                    intent.setData(href_url);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public QsRecycleAdapterItem<ModelCommunityHotListNew.CommunityInfo> getRecycleAdapterItem(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return new CommunityHotItem();
    }

    /**
     * Spacing for the two-column grid: outer edges get edgeSpacing, each side of the gap between
     * columns gets itemSpacing, and each item gets edgeSpacing above it.
     */
    public static class GridSpacingDecoration extends QsItemDecoration {
        public int edgeSpacing;

        public int itemSpacing;

        public GridSpacingDecoration(Context context) {
            // With a null context, both spacings stay 0.
            if (null == context) return;
            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            float density = dm.density;

            // 16 dp in pixels, truncated; for example, density 2.75 gives 44.
            edgeSpacing = (int) (16 * density);

            // 5 dp in pixels; density 2.75 gives 13.75, truncated to 13, so the gap between
            // columns is 26 px.
            itemSpacing = (int) (5 * density);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            // The item at adapter position 0 gets no spacing at all.
            if (position == 0) {
                outRect.set(0, 0, 0, 0);
                return;
            }

            // The cast relies on the StaggeredGridLayoutManager that getLayoutManager returns.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = params.getSpanIndex();

            // 左列外侧留边距、内侧留间隔，右列相反
            if (0 == spanIndex) {
                // At density 2.75, a left-column item gets left 44, top 44, right 13 and bottom 0.
                outRect.set(edgeSpacing, edgeSpacing, itemSpacing, 0);
            } else {
                outRect.set(itemSpacing, edgeSpacing, edgeSpacing, 0);
            }
        }
    }
}
