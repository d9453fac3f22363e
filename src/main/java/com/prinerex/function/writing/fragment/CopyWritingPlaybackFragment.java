/*
 * Plays back the recorded handwriting of a list of characters, with one pager page per character,
 * and moves to the next page when a page's replay finishes, wrapping from the last page to the
 * first. On a page change the old page's replay is stopped first, and the new page starts only
 * after that stop is reported. If there is no valid old page, or it is not showing a replay, the
 * new page starts after 500 ms. The callers must set mCharacters, mLogicVideo, the size fields and
 * targetPosition before the pages are created, because createModelPagers copies them into each
 * child. The flags isPreNexting and isGoingToDetach decide whether a pending callback may still
 * start a replay.
 */
package com.prinerex.function.writing.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writing.adapter.CopyWritingTabAdapterItem;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.view.DemoPath;
import com.prinerex.view.ReplaySpeedPicker;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.glide.transform.BlurTransformation;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.mvp.adapter.QsTabAdapterItem;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppLog;
import com.prinerex.common.utils.ScreenUtils;
import app.brush.config.StorageManager;
import app.core.util.ClickUtils;
import app.core.page.writing.playback.PlaybackClickListener;
import app.core.page.writing.playback.ReplayFinishedTask;
import app.core.page.writing.playback.ReplayStoppedTask;
import app.core.page.writing.playback.SetIndexShowTask;

import java.io.File;
import java.util.ArrayList;

public class CopyWritingPlaybackFragment extends BaseViewpagerFragment {
    @Bind(R.id.writing_char_bg) public       ImageView       writing_char_bg;
    @Bind(R.id.writing_bg_blur) public       ImageView       writing_bg_blur;
    @Bind(R.id.speedpicker_replay) public    ReplaySpeedPicker       speedpicker_replay;
    @Bind(R.id.layout_replay_tab) public     LinearLayout    layout_replay_tab;

    /**
     * The page to open first: initData jumps to it with setIndex when it is above 0, otherwise it
     * starts page 0 directly.
     */
    public int              targetPosition;
    /**
     * This value and wrigintWidthHeight are copied into every child page; wrigintWidthHeight also
     * centers the writing area horizontally in applyWritingPlayBack.
     */
    public int              mLeftTopImgWH;
    public int              wrigintWidthHeight;
    /**
     * There is one page per entry, so the list must be set before createModelPagers runs; its size
     * is also the total shown in the title.
     */
    public ArrayList<FontCharacterInfo> mCharacters;
    public String           mFontId;
    /**
     * Set by stopNowReplayAndGoingtoDetach and reset by initData; while it is true, delayed starts
     * and stop callbacks no longer start a replay.
     */
    public boolean            isGoingToDetach;
    public StorageManager mLogicVideo;
    /**
     * Built once and cached, so every lookup by position reaches the same child fragments.
     */
    private QsModelPager[]  mPagers;
    /**
     * Screen x and y of the writing area, computed on the first page apply and reused for every
     * later page.
     */
    private int[]           mLocationChildWriting;
    /**
     * True while a previous/next stop is pending; only the stop callbacks in preOrNext clear it,
     * so until the child reports a stop, further previous/next presses are ignored.
     */
    private boolean  isPreNexting;
    /**
     * The shared listener for every replay started automatically; only the finish event is
     * handled, and it drives the advance to the next page.
     */
    public DemoPath.ReplayListener mReplayListeer=new DemoPath.ReplayListener() {
        @Override public void onReplayStoped(final int position) {
        }

        @Override public void onReplayPoint(int position) {
        }

        @Override public void onReplayFinished(final int position) {
            AppLog.error(initTag(), "onReplayFinished---------------------------position="+position+"    getViewPager().getCurrentItem()="+getViewPager().getCurrentItem());
            onChildReplayFinished(position);

        }
    };






    /**
     * A null bundle leaves the arguments unset.
     */
    public static CopyWritingPlaybackFragment getInstance(Bundle bundle) {
        CopyWritingPlaybackFragment fragment = new CopyWritingPlaybackFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Looks the views up again by id, replacing a field only when the view exists; both navigation
     * buttons share one PlaybackClickListener built around this fragment.
     */
    @Override public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        if(rootView==null){
            return;
        }
        View viewById = rootView.findViewById(R.id.speedpicker_replay);
        if(viewById!=null)speedpicker_replay=(ReplaySpeedPicker)viewById;
        viewById=rootView.findViewById(R.id.writing_char_bg);
        if(viewById!=null)writing_char_bg=(ImageView)viewById;
        viewById=rootView.findViewById(R.id.writing_bg_blur);
        if(viewById!=null)writing_bg_blur=(ImageView)viewById;
        viewById=rootView.findViewById(R.id.layout_replay_tab);
        if(viewById!=null)layout_replay_tab=(LinearLayout)viewById;
        View.OnClickListener mCalcelSchemeListener=new PlaybackClickListener(this);
        viewById = rootView.findViewById(R.id.iv_previous);
        if(viewById!=null)viewById.setOnClickListener(mCalcelSchemeListener);
         viewById = rootView.findViewById(R.id.iv_next);
        if(viewById!=null)viewById.setOnClickListener(mCalcelSchemeListener);

    }

    @Override public int layoutId() {
        return R.layout.fragment_play_back_main;
    }
    @Override public boolean interceptBackPressed() {
        return true;
    }



    @Override public void initData(Bundle savedInstanceState) {
        isGoingToDetach=false;
        getTab().getTabsContainer().setGravity(Gravity.CENTER_HORIZONTAL);

        // The picker spans the screen width minus two width_20 margins and is width_60 high; the
        // static replay speed is reset to normal so a speed chosen earlier does not carry over.
        speedpicker_replay.show(ScreenUtils.getScreenWidth() - ((int) QsHelper
                .getDimension(R.dimen.width_20)) * 2, (int) QsHelper.getDimension(R.dimen.width_60), DemoPath.Replay_Speed_Normal);
        DemoPath.Replay_Speed = DemoPath.Replay_Speed_Normal;
        // Picker changes write straight to the static DemoPath.Replay_Speed, so every page replays
        // at the same chosen speed.
        speedpicker_replay
                .setPickerListener(differentiate -> DemoPath.Replay_Speed = differentiate);
        getTab().setOnTabClickListener(index -> onTabClickThrottled(index));

        FragmentActivity activity = getActivity();
        if (activity instanceof CopyWritingActivity) {
            CopyWritingActivity baseActivity = (CopyWritingActivity) activity;
            // The background bitmap is taken from the host only when it is a CopyWritingActivity.
            writing_char_bg.setImageBitmap(baseActivity.mBitmapTempBg);
        }
        if(targetPosition>0){
            setIndex(targetPosition,false);
        }else {
            // Page 0 is started here directly; an oldPos of -1 makes applyWritingPlayBack take its
            // delayed-start branch.
            applyWritingPlayBack(targetPosition,-1);
        }
        QsHelper.getImageHelper().transform(new BlurTransformation(4, 3))
                .load(new File(TFontsInfo.getPathBg(mFontId, false)))
                .into(writing_bg_blur);
    }

    @Override public void initTab(PagerSlidingTabStrip tab) {
        super.initTab(tab);
        // Hides the indicator, removes tab padding and keeps the tabs from stretching to fill the
        // strip.
        tab.setIndicatorColor(Color.TRANSPARENT);
        tab.setTabPadding(0, 0, 0, 0);
        tab.setShouldExpand(false);
    }


    @Override public QsModelPager[] createModelPagers() {
        if (mPagers == null) {
            // Each child gets its own character, its index as mCurrentPosition and a back
            // reference to this fragment, plus the shared mLogicVideo and sizes; the tab title is
            // just the index as text.
            mPagers = new QsModelPager[mCharacters.size()];
            for (int i=0;i<mCharacters.size();i++) {
                FontCharacterInfo characterInfo = mCharacters.get(i);
                mPagers[i]=new QsModelPager();
                mPagers[i].position=i;
                mPagers[i].title=""+i;
                mPagers[i].fragment=new PlaybackChildFragment();
                ((PlaybackChildFragment)mPagers[i].fragment).mFontCharInfo=characterInfo;
                ((PlaybackChildFragment)mPagers[i].fragment).mLogicVideo=mLogicVideo;
                ((PlaybackChildFragment)mPagers[i].fragment).mLeftTopImgWH=mLeftTopImgWH;
                ((PlaybackChildFragment)mPagers[i].fragment).wrigintWidthHeight=wrigintWidthHeight;
                ((PlaybackChildFragment)mPagers[i].fragment).mCurrentPosition=i;
                ((PlaybackChildFragment)mPagers[i].fragment).mParentFragment=this;
            }
        }
        return mPagers;
    }

    @Override public QsTabAdapterItem createTabAdapterItem(int position) {
        return new CopyWritingTabAdapterItem(position);
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    @OnClick({R.id.iv_previous, R.id.iv_next}) @Override public void onViewClick(@NonNull View v) {
        // A 1000 ms fast-click guard runs before preOrNext's own isPreNexting guard.
        if (ClickUtils.isFastClick(1000)) {
            L.e(initTag(),"111111111111111111111111111111点击太快啦！");
            return;
        }
        switch (v.getId()) {
            case R.id.iv_previous: {
                preOrNext(true);
                break;
            }
            case R.id.iv_next: {
                preOrNext(false);
                break;
            }
        }
    }
    /**
     * Stops the current page's replay and moves only from the stop callback. With a single
     * character it just stops and calls onChildReplayStoped(0,0,0), which restarts page 0 because
     * p equals oldPosition. Example with 5 characters: previous on page 0 gives (5)-1=4, and next
     * on page 4 gives (-1)+1=0.
     */
    private void preOrNext(boolean ispre){
        try{
            if(isPreNexting){
                L.e(initTag(),"111111111111111111111111111111点击太快啦！");
                return;
            }
            isPreNexting=true;
            if(mCharacters.size()==1){
                ((PlaybackChildFragment)mPagers[0].fragment).showVideo(false, new DemoPath.ReplayListener() {
                    @Override
                    public void onReplayStoped(int position) {
                        isPreNexting=false;
                        L.e(initTag()," on replay stoped p ="+position);
                        onChildReplayStoped(0,0,0);
                    }

                    @Override
                    public void onReplayPoint(int position) {

                    }

                    @Override
                    public void onReplayFinished(int position) {

                    }
                });
            }else {
                // Captured before the stop so that the callback can check that the stopped page is
                // the one that was current at the press; a stop from another page is ignored,
                // though it still clears isPreNexting.
                final int currentItem = getViewPager().getCurrentItem();
                ((PlaybackChildFragment)mPagers[currentItem].fragment).showVideo(false, new DemoPath.ReplayListener() {
                    @Override
                    public void onReplayStoped(int p) {
                        isPreNexting=false;
                        L.e(initTag()," on replay stoped p ="+p+"    currentItem="+currentItem);
                        if (p == currentItem) {
                            try {
                                // wrap around at both ends of the character list
                                if (ispre) {
                                    setIndexshow(((currentItem == 0) ? mCharacters.size() : currentItem) - 1);
                                } else {
                                    setIndexshow((currentItem == mCharacters.size() - 1 ? -1 : currentItem) + 1);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onReplayPoint(int position) {

                    }

                    @Override
                    public void onReplayFinished(int position) {

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @ThreadPoint(ThreadType.MAIN)
    public void setIndexshow(int cur) {
        QsThreadPollHelper.post(new SetIndexShowTask(this, cur));
    }
    public void setIndexshow_QsThread_1(int cur) {
        setIndex(cur,false);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onChildReplayFinished(final int position) {
        QsThreadPollHelper.post(new ReplayFinishedTask(this, position));
    }
    public void onChildReplayFinished_QsThread_2(final int position) {
            // Returns if the fragment is detached or has no activity, so that a late finish does
            // not change pages.
            if (isDetached() || getActivity() == null)
                return;
            // With one character the same page replays again with the shared listener, so playback
            // loops indefinitely.
            if(mCharacters.size()==1){
                ((PlaybackChildFragment)mPagers[0].fragment).showVideo(true,mReplayListeer);
            }else{
                // advance to the next character, looping back to the first one
                if (getViewPager().getCurrentItem() == position) {
                    // Advances only if the finished page is still current, so a late finish from a
                    // page already left does not jump; for example, with 3 characters a finish on
                    // page 2 goes to page 0.
                    if (position == mCharacters.size() - 1) {
                        setIndex(0, false);
                    } else {
                        setIndex(position + 1, false);
                    }
                }
            }

    }

    @Override public void onPageSelected(int position, int oldPos) {
        super.onPageSelected(position, oldPos);
        L.e(initTag(),"onPageSelected.... currentPosition = " + position+"   oldPosition = " + oldPos+"    targetPosition="+targetPosition);
        final FragmentActivity activity = getActivity();
        if (isDetached() || activity == null)
            return;
        applyWritingPlayBack(position, oldPos);
    }

    /**
     * Starts the replay for position. If oldPos is out of range or has no fragment (such as the -1
     * from initData), the new page starts after 500 ms. If the old page is still showing a replay,
     * it is stopped and the new page starts only once onChildReplayStoped sees that stop.
     * Otherwise the new page starts after 500 ms. Each delayed start checks the range and the
     * detach flags again, since the fragment may be leaving by then.
     */
    private void applyWritingPlayBack(final int position, int oldPos) {
        FragmentActivity activity = getActivity();
        if (activity instanceof CopyWritingActivity) {
            if (isDetached()) {
                return;
            }
            final CopyWritingActivity baseActivity = (CopyWritingActivity) activity;
            final int oldPosition=oldPos;
            if(oldPosition<0||oldPosition>=mPagers.length||(mPagers[oldPosition].fragment==null)){
                QsHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(position >=0&&position <mPagers.length&&(mPagers[position].fragment!=null)) {
                            L.e(initTag(), "initData   ------------------------------------2  111isDetached()=" + isDetached() + "    isGoingToDetach=" + isGoingToDetach);
                            if (isDetached()||isGoingToDetach )
                                return;
                            ((PlaybackChildFragment) mPagers[position].fragment).showVideo(true,mReplayListeer);

                        }
                    }
                },500);
            }else {
                // stop the previous page's replay first, then start the new one
                if(((PlaybackChildFragment)mPagers[oldPosition].fragment).isVideoShow()){
                    ((PlaybackChildFragment)mPagers[oldPosition].fragment).showVideo(false, new DemoPath.ReplayListener() {
                        @Override
                        public void onReplayStoped(int p) {
                            L.e(initTag()," on replay stoped p ="+p+"    oldPosition="+oldPosition);
                            onChildReplayStoped(p,oldPosition,position);
                        }

                        @Override
                        public void onReplayPoint(int position) {

                        }

                        @Override
                        public void onReplayFinished(int position) {

                        }
                    });
                }else {
                    QsHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(position >=0&&position <mPagers.length&&(mPagers[position].fragment!=null)) {
                                L.e(initTag(), "initData   ------------------------------------2  isDetached()=" + isDetached() + "    isGoingToDetach=" + isGoingToDetach);
                                if (isDetached()||isGoingToDetach )
                                    return;
                                ((PlaybackChildFragment) mPagers[position].fragment).showVideo(true,mReplayListeer);

                            }
                        }
                    },500);
                }
            }
            try {
                // Computed once: x = (screen width - wrigintWidthHeight) / 2, so 1080 and 600 give
                // 240; y is the tab layout's top on screen plus width_100. Throwable is caught so
                // that a failure here still lets the title update.
                if (mLocationChildWriting == null) {
                    mLocationChildWriting = new int[2];
                    mLocationChildWriting[0] = (ScreenUtils.getScreenWidth() - wrigintWidthHeight) / 2;
                    int[] location = new int[2];
                    layout_replay_tab.getLocationOnScreen(location);
                    mLocationChildWriting[1] = location[1] + (int) QsHelper.getDimension(R.dimen.width_100);
                    L.e(initTag(),"mLocationChildWriting     x="+mLocationChildWriting[0]+"    y="+mLocationChildWriting[1]);
                }
                baseActivity.resetImageBg(mLocationChildWriting, writing_char_bg, position);
            }catch (Throwable e) {
                e.printStackTrace();
            }

            // The title shows a 1-based index over the count, so position 0 of 5 reads "1/5".
            baseActivity.updateTitleText(false,
                    String.format(getString(R.string.str_writing_replay) + " %d/%d", position + 1, mCharacters
                            .size()));
        }
    }
    private void onTabClickThrottled(int position) {
        // Tab clicks within 500 ms of the last one are dropped.
        if (ClickUtils.isFastClick(500)) return;
        setIndex(position, false);
    }
    @ThreadPoint(ThreadType.MAIN)
    public void onChildReplayStoped(int p, int oldPosition,int targetPosition) {
        QsThreadPollHelper.post(new ReplayStoppedTask(this, p, oldPosition, targetPosition));
    }
    public void onChildReplayStoped_QsThread_0(int p,int oldPosition,int targetPosition) {
                // Starts the target only when the stop came from the page being left and no detach
                // is under way; the target must be in range and have a fragment.
                if(p==oldPosition&&!isGoingToDetach){
                    if (targetPosition >=0&&targetPosition <mPagers.length&&(mPagers[targetPosition].fragment!=null)) {
                        ((PlaybackChildFragment)mPagers[targetPosition].fragment).showVideo(true,mReplayListeer);
                    }
                }


    }

    /**
     * Marks the detach first so that pending delayed starts and stop callbacks no longer start a
     * replay, then stops the current page with the caller's listener. If that throws, the listener
     * gets onReplayStoped(0) directly so the caller is still notified.
     */
    public void stopNowReplayAndGoingtoDetach(DemoPath.ReplayListener listener){
        this.isGoingToDetach=true;
        try{
            ((PlaybackChildFragment)mPagers[getViewPager().getCurrentItem()].fragment).showVideo(false,listener);
        }catch (Exception e){
            e.printStackTrace();
            listener.onReplayStoped(0);
        }

    }


}
