/*
 * Shows the review detail of one font book practice: a list of the practiced characters four per
 * row, the lowest, highest and average scores, and a page control that stays in step with the
 * list. initData reads the book id, name and type from the arguments and calls the presenter's
 * checkUpdate. onInitStartFinished posts a ReviewDetailInitTask carrying its arguments. On
 * success, onInitStartFinished_QsThread_0 calls refreshLocal, which reads the record and template
 * and rebuilds the rows. A FontBookCharUpdatedEvent for the same book triggers refreshLocal again.
 * The scroll listener and the page control share pagesFirstItemPosition and mIsTouching, so each
 * can move the other without the two fighting.
 */
package com.prinerex.practice.write.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.model.FontBookHistoryConfig;
import com.prinerex.practice.write.adapter.ReviewDetailAdapterItem;
import com.prinerex.practice.write.model.FontBookRecordInfo;
import com.prinerex.practice.write.model.FontBookTemplete;
import com.prinerex.practice.write.presenter.FontBookWritePracticeReviewDetailFragmentPresenter;
import com.prinerex.practice.write.util.FontBookUtil;
import com.prinerex.practice.write.views.ReviewListScrollCtrl;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.FontBookCharUpdatedEvent;
import app.practice.write.callback.ReviewDetailInitTask;
import app.practice.write.callback.WriteReviewDetailEventHandler;
import practice.data.CharacterData;

import java.util.ArrayList;

/**
 * The presenter type is declared here, and createPresenter at the bottom also builds and attaches
 * one.
 */
@Presenter(value = FontBookWritePracticeReviewDetailFragmentPresenter.class)
public class FontBookWritePracticeReviewDetailFragment extends BaseListFragment<FontBookWritePracticeReviewDetailFragmentPresenter,CharacterData> {


    @Bind(R.id.layout_header) public LinearLayout layout_header;
    @Bind(R.id.layout_fontbook_reviewdetail_top) public LinearLayout layout_fontbook_reviewdetail_top;
    @Bind(R.id.layout_reviewscrollctrl) public LinearLayout layout_reviewscrollctrl;

    @Bind(android.R.id.list) public ListView list;
    @Bind(R.id.tv_fontbook_reviewdetail_headerscoremin) public TextView tv_fontbook_reviewdetail_headerscoremin;
    @Bind(R.id.tv_fontbook_reviewdetail_scoremin) public TextView tv_fontbook_reviewdetail_scoremin;
    @Bind(R.id.tv_fontbook_reviewdetail_headerscore) public TextView tv_fontbook_reviewdetail_headerscore;
    @Bind(R.id.tv_fontbook_reviewdetail_score) public TextView tv_fontbook_reviewdetail_score;
    @Bind(R.id.tv_fontbook_reviewdetail_headerscoremax) public TextView tv_fontbook_reviewdetail_headerscoremax;
    @Bind(R.id.tv_fontbook_reviewdetail_scoremax) public TextView tv_fontbook_reviewdetail_scoremax;
    @Bind(R.id.reviewscrollctrl) public ReviewListScrollCtrl reviewscrollctrl;


    private String    mFontBookId;
    private String    mFontBookName;
    private String    mFontBookType;
    /**
     * Set from the init callback's ossPath with "record.ini" removed, and handed to every row
     * item. It is null until that callback succeeds.
     */
    private String    mOssPathStart;
    /**
     * Scroll offset in pixels past which the top bar and page control replace the header.
     */
    private int       mTopShowHeight;
    private ArrayList<CharacterData>  mData;
    private int[]     pagesFirstItemPosition;//每页的首位的position
    /**
     * The 1-based page the control currently shows. It is kept across rebuilds, so a refresh
     * re-selects the same page.
     */
    private int       mCurrentPageIndexShowing = 1;
    /**
     * Mirrors the page control's onTouching. While it is true, list scrolling neither changes the
     * selected page nor hides the top bar.
     */
    private boolean   mIsTouching;

    /**
     * Both are replaced on each refreshLocal, and initData reads them as a pair indexed by the
     * same page and character positions.
     */
    private FontBookTemplete mTempleteInfo;
    private FontBookRecordInfo mRecordInfo;


    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override public void bindEventByQsPlugin() {
        // Routes FontBookCharUpdatedEvent to this fragment. unbindEventByQsPlugin removes it
        // through EventHelper.unregister.
        EventHandler[] eventHandlers = new EventHandler[]{ new WriteReviewDetailEventHandler(this, FontBookCharUpdatedEvent.class)};
        EventHelper.register(this, eventHandlers);
    }

    @Override public void initData(Bundle bundleSaved) {
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so the fragment must be created with these
        // three keys set.
        mFontBookId = bundle.getString("bundle_key_font_book_id");
        mFontBookName = bundle.getString("bundle_key_font_book_name");
        mFontBookType = bundle.getString("bundle_key_font_book_type");

        // The list stays empty until a successful init result leads to refreshLocal building the
        // rows.
        getPresenter().checkUpdate(mFontBookId, mFontBookType);

        // getDimension returns pixels as a float, and the cast truncates it.
        mTopShowHeight = (int) getResources().getDimension(R.dimen.width_65);

        //设置滚动监听器 滚动时 显示顶部操作条
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {}
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // While the user drags the page control, the control drives the list, so scroll
                // positions are not fed back into it.
                if(!mIsTouching){
                    updatePageCtrl(firstVisibleItem);
                }
                // getScrollY gives an estimated pixel offset, compared against the top area
                // height.
                if (getScrollY() > mTopShowHeight)    //滚动超过顶部区域高度
                    showTopBar(true);
                else
                    showTopBar(false);
            }
        });
        reviewscrollctrl.setReviewListScrollCtrlListener(new ReviewListScrollCtrl.ReviewListScrollCtrlListener() {
            @Override public void onPageSelected(int page) {
                // The page is 1-based, so page n jumps to pagesFirstItemPosition[n-1]. Pages past
                // the array end are ignored.
                if(page>pagesFirstItemPosition.length){
                    return;
                }
                // The negative offset places the page's first row width_60 pixels above the list
                // top.
                list.setSelectionFromTop(pagesFirstItemPosition[page-1],-(int)QsHelper.getDimension(R.dimen.width_60));
            }
            @Override public void onTouching(boolean isTouching) {
                mIsTouching =  isTouching;
            }
        });
    }

    @Override @OnClick({}) public void onViewClick(@NonNull View v) {
        switch (v.getId()) {

        }
    }

    @Override public QsListAdapterItem<CharacterData> getListAdapterItem(int position) {
        // A fresh item is built for each position and carries the book id, type, name and OSS path
        // prefix.
        return new ReviewDetailAdapterItem(mFontBookId,mFontBookType,mFontBookName,mOssPathStart);
    }

    @Subscribe
    public void onEvent(FontBookCharUpdatedEvent fontBookCharUpdatedEvent) {
        // Events for other books are ignored. Read failures are printed and swallowed, so the
        // current rows stay.
        if (fontBookCharUpdatedEvent.fontBookId.equals(mFontBookId)) {
            try {
                refreshLocal();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a row with four empty slots. regionCount holds the 1-based page number. When a page's
     * character count is not a multiple of four, the last row keeps trailing null slots, e.g. 10
     * characters give rows of 4, 4 and 2.
     */
    private void addNewItemData(int page) {
        CharacterData characterData = new CharacterData();
        characterData.regions = new CharacterData.Region[4];
        characterData.regionCount = page;
        mData.add(characterData);
    }

    /**
     * true shows the top bar and page control and makes the header INVISIBLE, so it keeps its
     * space. false restores the header only when the page control is not being touched.
     */
    private void showTopBar(boolean b) {
        L.e(initTag(),"showTopBar   boolean="+b);
        if (b) {
            layout_fontbook_reviewdetail_top.setVisibility(View.VISIBLE);
            layout_reviewscrollctrl.setVisibility(View.VISIBLE);
            layout_header.setVisibility(View.INVISIBLE);
        } else {
            if(!mIsTouching){
                layout_fontbook_reviewdetail_top.setVisibility(View.GONE);
                layout_reviewscrollctrl.setVisibility(View.GONE);
                layout_header.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Estimates the offset by assuming every row has the first visible child's height. For
     * example, with position 3 first, a row height of 200 and a top of -50, it returns 650. It
     * returns 0 when the list has no children yet.
     */
    public int getScrollY() {
        View c = list.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = list.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Picks the last page whose first row is at or before firstVisibleItem. With first positions
     * {0,5,9} and first visible item 7, that is page 2. The control is only told when the page
     * changes. Before any data exists, the array is null and nothing happens.
     */
    private void updatePageCtrl(int firstVisibleItem) {
        if(pagesFirstItemPosition==null){
            return;
        }
        int page = 1;
        for (int i = 0; i < pagesFirstItemPosition.length; i++) {
            if (firstVisibleItem >= pagesFirstItemPosition[i]) {
                page = i + 1;
            }
        }
        if(mCurrentPageIndexShowing!=page){
            mCurrentPageIndexShowing = page;
            reviewscrollctrl.setPageSelected(page);
        }
    }

    /**
     * The annotation marks this for the main thread. The work itself is posted as a
     * ReviewDetailInitTask with the same four arguments.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void onInitStartFinished(final boolean res, final String fontBookId, final String time, final String ossPath) {
        QsThreadPollHelper.post(new ReviewDetailInitTask(this, res, fontBookId, time, ossPath));
    }

    public void onInitStartFinished_QsThread_0(boolean res, String fontBookId, String time, String ossPath) {
        // Results for a different book are dropped.
        if (!fontBookId.equals(mFontBookId)) return;
        if (res) {
            // For example, "a/b/record.ini" becomes "a/b/".
            mOssPathStart = ossPath.replace("record.ini", "");
            L.e(initTag(),"mOssPathStart ="+ mOssPathStart);
            try {
                refreshLocal();
                // The update time is stored only after refreshLocal returns without throwing. Any
                // Throwable shows the error toast and finishes the activity.
                FontBookHistoryConfig.getInstance().insertUpdateTime(mFontBookId, mFontBookType, time);
            } catch (Throwable e) {
                e.printStackTrace();
                QsToast.show("无法回顾详情，请重试");
                activityFinish();
            }
        } else {
            QsToast.show("无法回顾详情，请重试");
            activityFinish();
        }
    }

    /**
     * Needs both the record and the template. If either is null, the user gets a toast and the
     * activity finishes. Read exceptions propagate to the caller.
     */
    private void refreshLocal() throws Exception {
        mRecordInfo = FontBookUtil.readRecordInfo(mFontBookId, mFontBookType);
        mTempleteInfo = FontBookUtil.readTempleteInfo(mFontBookId);
        if (mRecordInfo != null && mTempleteInfo != null) {
            initData();
        } else {
            QsToast.show("无法回顾详情，请重试");
            activityFinish();
        }
    }

    /**
     * The loop walks the template's pages and characters and indexes the record with the same
     * indices, so the record must have at least as many pages and characters as the template.
     * pagesFirstItemPosition is sized by the record's page count. maxRecord is seeded from the
     * record's first character, so at least one page with at least one character is required.
     */
    private void initData() {//根据练习记录和模板生成列表数据，每行4个字
        mData = new ArrayList<>();
        pagesFirstItemPosition = new int[mRecordInfo.pages.size()];
        int maxRecord = mRecordInfo.pages.get(0)
                .chars.get(0).record;
        // The minimum starts at 100 and only considers characters with state 2. The maximum
        // considers every character.
        int minRecord = 100;
        int recordCount = 0;
        int recordCountSum = 0;
        for (int pagesIndex = 0; pagesIndex < mTempleteInfo.pages.size(); pagesIndex++) {
            // This is the index of the row about to be created for this page's first character.
            pagesFirstItemPosition[pagesIndex] = mData.size();
            L.e(initTag(),"pagesFirstItemPosition " + pagesIndex + "     position=" + mData.size()
                    + "    page size=" + mTempleteInfo.pages.get(pagesIndex).chars.size());
            for (int i = 0; i < mTempleteInfo.pages.get(pagesIndex).chars.size(); i++) {
                // Character i fills slot i%4, and a new row starts at every fourth character.
                int regionIndex = i % 4;
                // The sum adds every character's record, while recordCount only counts characters
                // with state 2.
                recordCountSum += mRecordInfo.pages.get(pagesIndex).chars.get(i).record;
                if(mRecordInfo.pages.get(pagesIndex).chars.get(i).state == 2){
                    recordCount++;
                }
                if (regionIndex == 0) {
                    addNewItemData(pagesIndex+1);
                    // Each region carries one char: label is the character, then its record
                    // (score), its index on the page, the 0-based page index and its state.
                    mData.get(mData.size() - 1).regions[0] = new CharacterData.Region();
                    mData.get(mData.size() - 1).regions[0].label = mTempleteInfo.pages.get(pagesIndex).chars.get(i).character;
                    mData.get(mData.size() - 1).regions[0].score = mRecordInfo.pages.get(pagesIndex).chars.get(i).record;
                    mData.get(mData.size() - 1).regions[0].charPosition = i;
                    mData.get(mData.size() - 1).regions[0].pagePosition = pagesIndex;  //页码
                    mData.get(mData.size() - 1).regions[0].state = mRecordInfo.pages.get(pagesIndex).chars.get(i).state;
                } else {
                    mData.get(mData.size() - 1).regions[regionIndex] = new CharacterData.Region();
                    mData.get(mData.size() - 1).regions[regionIndex].label = mTempleteInfo.pages.get(pagesIndex).chars.get(i).character;
                    mData.get(mData.size() - 1).regions[regionIndex].score = mRecordInfo.pages.get(pagesIndex).chars.get(i).record;
                    mData.get(mData.size() - 1).regions[regionIndex].charPosition = i;
                    mData.get(mData.size() - 1).regions[regionIndex].pagePosition = pagesIndex;  //页码
                    mData.get(mData.size() - 1).regions[regionIndex].state = mRecordInfo.pages.get(pagesIndex).chars.get(i).state;
                }
                // For example, state-2 records of 70 and 90 leave minRecord at 70.
                if(mRecordInfo.pages.get(pagesIndex).chars.get(i).state == 2
                        &&minRecord> mRecordInfo.pages.get(pagesIndex).chars.get(i).record){
                    minRecord = mRecordInfo.pages.get(pagesIndex).chars.get(i).record;
                }
                if(maxRecord<mRecordInfo.pages.get(pagesIndex).chars.get(i).record){
                    maxRecord = mRecordInfo.pages.get(pagesIndex).chars.get(i).record;
                }
            }
        }
        // When no state-2 character scored below 100 and the maximum is under 100, the min would
        // exceed the max, so 0 is shown. For example, a max of 80 with no state-2 characters shows
        // 0.
        if(minRecord>maxRecord){
            minRecord = 0;
        }
        setData(mData);
        // The control gets one page per record page, then the remembered page is re-selected.
        reviewscrollctrl.show(mRecordInfo.pages.size());

        reviewscrollctrl.setPageSelected(mCurrentPageIndexShowing);
        tv_fontbook_reviewdetail_headerscoremin.setText(minRecord+"");
        tv_fontbook_reviewdetail_scoremin.setText(minRecord+"");
        tv_fontbook_reviewdetail_headerscoremax.setText(maxRecord+"");
        tv_fontbook_reviewdetail_scoremax.setText(maxRecord+"");
        int score = 0;
        // The average rounds up. For example, a sum of 250 over 3 gives 83 with remainder 1, so 84
        // is shown. With no state-2 characters, 0 is shown.
        if(recordCount>0){
            score = recordCountSum/recordCount;
            score += (recordCountSum%recordCount>0?1:0);
        }
        tv_fontbook_reviewdetail_score.setText(score+"");
        tv_fontbook_reviewdetail_headerscore.setText(score+"");
    }


    @Override public int getHeaderLayout() {
        return R.layout.fragment_fontbook_review_detail_header;
    }

    @Override public int layoutId() {
        return R.layout.fragment_fontbook_review_detail;
    }

    @Override public boolean isOpenViewState() {
        return true;
    }

    /**
     * Runs after the superclass binding. Each view found in rootView overwrites its field, and
     * views that are not found leave the field as it was.
     */
    @Override public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) {
            return;
        }

        View res;

        res = rootView.findViewById(android.R.id.list);
        if (res != null) {
            list = (ListView) res;
        }

        res = rootView.findViewById(R.id.layout_header);
        if (res != null) {
            layout_header = (LinearLayout) res;
        }

        res = rootView.findViewById(R.id.layout_fontbook_reviewdetail_top);
        if (res != null) {
            layout_fontbook_reviewdetail_top = (LinearLayout) res;
        }

        res = rootView.findViewById(R.id.tv_fontbook_reviewdetail_headerscoremin);
        if (res != null) {
            tv_fontbook_reviewdetail_headerscoremin = (TextView) res;
        }

        res = rootView.findViewById(R.id.tv_fontbook_reviewdetail_headerscore);
        if (res != null) {
            tv_fontbook_reviewdetail_headerscore = (TextView) res;
        }

        res = rootView.findViewById(R.id.tv_fontbook_reviewdetail_headerscoremax);
        if (res != null) {
            tv_fontbook_reviewdetail_headerscoremax = (TextView) res;
        }

        res = rootView.findViewById(R.id.tv_fontbook_reviewdetail_scoremin);
        if (res != null) {
            tv_fontbook_reviewdetail_scoremin = (TextView) res;
        }

        res = rootView.findViewById(R.id.tv_fontbook_reviewdetail_score);
        if (res != null) {
            tv_fontbook_reviewdetail_score = (TextView) res;
        }

        res = rootView.findViewById(R.id.tv_fontbook_reviewdetail_scoremax);
        if (res != null) {
            tv_fontbook_reviewdetail_scoremax = (TextView) res;
        }

        res = rootView.findViewById(R.id.reviewscrollctrl);
        if (res != null) {
            reviewscrollctrl = (ReviewListScrollCtrl) res;
        }

        res = rootView.findViewById(R.id.layout_reviewscrollctrl);
        if (res != null) {
            layout_reviewscrollctrl = (LinearLayout) res;
        }

    }

    /**
     * The fragment is attached to the presenter before the presenter is returned.
     */
    @Override public Object createPresenter() {
        QsPresenter<FontBookWritePracticeReviewDetailFragment> presenter = new FontBookWritePracticeReviewDetailFragmentPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
