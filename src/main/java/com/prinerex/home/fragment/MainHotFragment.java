/*
 * Shows a pull-to-refresh list whose rows are arrays of achievement items. A header holds an
 * auto-scrolling banner carousel and shortcut buttons. initData requests the banner, the header
 * data and the first page. A refresh requests only the header data and the first page, so the
 * banner is not fetched again. The presenter passes banners back through updateHeader, which
 * stores the model that banner clicks are resolved against. Banner clicks upload an event and then
 * open a screen chosen by the banner type. Book delete events go straight to the presenter.
 */
package com.prinerex.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.bookgroup.BookGroupListActivity;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.event.book.BookDeleteEvent;
import com.prinerex.common.http.model.resp.ModelBanner;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.EventUploadUtils.EventType;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.function.events.EventInfoActivity;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.home.adapter.NewestListAdapterItem;
import com.prinerex.common.http.model.response.AchievementItem;
import com.prinerex.home.presenter.MainHotPresenter;
import com.prinerex.htmlshow.HtmlShowActivty;
import com.prinerex.ranking.BookRankingGuideActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.viewbind.annotation.Bind;
import com.garletix.qsbase.common.viewbind.annotation.OnClick;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.AutoScrollViewPager;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.CirclePageIndicator;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.InfinitePagerAdapter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class MainHotFragment extends BasePullListFragment<MainHotPresenter, AchievementItem[]> {
    @Bind(R.id.asvp_header) AutoScrollViewPager asvp_header;
    @Bind(R.id.cpi_header) CirclePageIndicator cpi_header;
    /**
     * Kept only after a non-empty banner list is accepted, so clicks index the same list that
     * produced the pictures.
     */
    private ModelBanner modelBanner;

    private InfinitePagerAdapter.OnPageClickListener pageClickListener = new InfinitePagerAdapter.OnPageClickListener() {
        @Override
        public void onPageClick(int position) {
            EventUploadUtils.upload(EventType.轮播图点击);
            parseBannerClick(position);
        }
    };

    @Override
    public void onRefresh() {
        getPresenter().requestHeader();
        getPresenter().requestData(false);
    }

    @Override
    public void onLoad() {
        getPresenter().requestData(true);
    }

    @Override
    public QsListAdapterItem<AchievementItem[]> getListAdapterItem(int viewType) {
        return new NewestListAdapterItem();
    }

    @Override
    public int getHeaderLayout() {
        return R.layout.header_main_hot;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().requestBanner();

        getPresenter().requestHeader();
        getPresenter().requestData(false);
    }

    /**
     * Annotated to run on the main thread because it rebuilds views. A null or empty banner list
     * returns early and keeps the previous carousel.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void updateHeader(ModelBanner modelBanner) {
        if (modelBanner == null || modelBanner.banners == null) return;
        if (modelBanner.banners.isEmpty()) return;
        this.modelBanner = modelBanner;
        InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter();
        infinitePagerAdapter.setOnPageClickListener(pageClickListener);
        infinitePagerAdapter.setRoundedCorners(10);
        ArrayList<String> picList = new ArrayList<>();
        // Pictures keep the banner order, so a page position maps back to the same index in
        // modelBanner.banners.
        for (ModelBanner.Banner info : modelBanner.banners) {
            picList.add(info.pic_url);
        }
        infinitePagerAdapter.setData(picList);

        // Looping is on only when there are at least two pictures. With a single banner it is off,
        // and the indicator is hidden below.
        infinitePagerAdapter.enableInfinite(picList.size() > 1);
        asvp_header.setAdapter(infinitePagerAdapter);

        asvp_header.setOffscreenPageLimit(3);
        asvp_header.setInterval(3000);
        asvp_header.setAutoScrollDurationFactor(6.0);
        asvp_header.setPageMargin(ScreenUtils.dp2px(20));

        asvp_header.setOffscreenPageLimit(3);

        cpi_header.setViewPager(asvp_header);
        cpi_header.notifyDataSetChanged();
        cpi_header.setVisibility(picList.size() <= 1 ? View.GONE : View.VISIBLE);

        asvp_header.startAutoScroll();
    }

    @OnClick({R.id.vg_ranking, R.id.vg_book_group_list, R.id.vg_sign})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_ranking:
                intent2Activity(BookRankingGuideActivity.class);
                EventUploadUtils.upload(EventType.排行榜);
                break;
            case R.id.vg_book_group_list:
                intent2Activity(BookGroupListActivity.class);
                EventUploadUtils.upload(EventType.作品集);
                break;
            case R.id.vg_sign:
                Bundle bundle = new Bundle();
                // Fixed group id passed to the detail screen for the sign-in entry.
                bundle.putString("book_group_id", "1");
                intent2Activity(BookGroupDetailActivity.class, bundle);
                EventUploadUtils.upload(EventType.每日签到);
                break;
        }
    }

    @Override public void onFragmentSelectedInViewPager(boolean isVisible, int lastIndex, int currIndex) {
        super.onFragmentSelectedInViewPager(isVisible, lastIndex, currIndex);
    }

    /**
     * Positions at or beyond the banner count are ignored. Type "5" and unknown types open
     * nothing. The other types pass detail_id to their target screen.
     */
    private void parseBannerClick(int position) {
        if (modelBanner == null || modelBanner.banners == null) return;
        if (modelBanner.banners.size() > position) {
            ModelBanner.Banner info = modelBanner.banners.get(position);
            switch (info.type) {
                case "1": {//活动
                    Bundle bundle = new Bundle();
                    bundle.putInt("eventId", ScreenUtils.parseInt(info.detail_id));
                    intent2Activity(EventInfoActivity.class, bundle);
                    break;
                }
                case "2": {//网页
                    Intent intent = new Intent(getContext(), HtmlShowActivty.class);
                    intent.putExtra("title", "");
                    intent.putExtra("img_url", info.pic_url);
                    intent.putExtra("url", info.detail_id);
                    intent.putExtra("url", info.detail_id);
                    startActivity(intent);
                    break;
                }
                case "3": {//用户
                    Intent intent = new Intent(getContext(), PersonalSecondListActivity.class);
                    intent.putExtra("account_id", Integer.parseInt(info.detail_id));
                    startActivity(intent);
                    break;
                }
                case "4": {//作品
                    Bundle bundle = new Bundle();
                    bundle.putString("book_id", info.detail_id);
                    QsHelper.getInstance().intent2Activity(BookDetailActivity.class, bundle);
                    break;
                }
                case "5": {
                    break;
                }
                case "6": {//作品集
                    Intent intent = new Intent(getContext(), BookGroupDetailActivity.class);
                    intent.putExtra("book_group_id", info.detail_id);
                    startActivity(intent);
                    break;
                }
            }
        }
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Subscribe
    public void onEvent(BookDeleteEvent event) {
        // Forwards every non-null event, including ones with empty ids, to the presenter. The list
        // rows are arrays, so the presenter does the editing.
        if (event == null) return;
        L.i(initTag(),"onEvent........ bookId:"+event.bookId+"   deleteTag:"+event.deleteTag);

        getPresenter().onBookDelete(event.bookId, event.deleteTag);
    }

}
