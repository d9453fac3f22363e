/*
 * Shows a two-page pager of message lists, with one MessageListFragment per tab built with type
 * "0" and "1", and keeps two unread-count badges in the title bar in step with the counts held by
 * UserConfig. The badges are refilled when data is first set up and whenever a HomeUserEvent
 * arrives, by posting a task that later calls updateMessageTips_QsThread_0. Taps on the title bar
 * switch pages, each page change uploads an analytics event, and bindViewByQsPlugin looks up the
 * badge views and wires the clickable views by hand on top of the base binding.
 */
package com.prinerex.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseViewpagerActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.user.fragment.MessageListFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.HomeUserEvent;
import app.ui.handler.MessageClickListener;
import app.ui.handler.MessageEventHandler;
import app.ui.handler.MessageTipsTask;

public class UserMessageActivity extends BaseViewpagerActivity {
    @Bind(R.id.tv_tips_left) public TextView tv_tips_left;
    @Bind(R.id.tv_tips_right) public TextView tv_tips_right;
    /**
     * Tab titles indexed by pager position; createModelPager reads index 0 and 1, so the array
     * needs at least two entries.
     */
    private String[] tabNames = {"通知", "消息"};

    @Override
    public void initData(Bundle savedInstanceState) {
        // Opens on the second page (index 1) without a scroll animation, then fills both badges
        // from the current counts.
        setIndex(1, false);
        updateMessageTips();
    }

    /**
     * Page order fixes what each index means elsewhere: position 0 holds the type "0" list and
     * position 1 the type "1" list, which the setIndex calls in onViewClick and the branch in
     * onPageSelected rely on.
     */
    @Override public QsModelPager[] createModelPagers() {
        QsModelPager modelPager1 = createModelPager(0);
        modelPager1.fragment = MessageListFragment.getInstance("0");
        QsModelPager modelPager2 = createModelPager(1);
        modelPager2.fragment = MessageListFragment.getInstance("1");
        return new QsModelPager[]{modelPager1, modelPager2};
    }

    /**
     * The position doubles as the index into tabNames for the page title.
     */
    private QsModelPager createModelPager(int position) {
        QsModelPager modelPager = new QsModelPager();
        modelPager.position = position;
        modelPager.title = tabNames[position];
        return modelPager;
    }

    @Override public void initTab(PagerSlidingTabStrip pagerSlidingTabStrip) {
        super.initTab(pagerSlidingTabStrip);
        // Sizes are given in dp and turned into pixels with the screen density; at density 3.0 the
        // text is 48 px and the indicator 90 px wide.
        float density = getResources().getDisplayMetrics().density;
        pagerSlidingTabStrip.setTextSize((int) (16 * density));
        pagerSlidingTabStrip.setSelectedTextColor(getResources().getColor(R.color.font_red));
        pagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.font_black));
        pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.font_red));
        pagerSlidingTabStrip.setIndicatorWidth((int) (30 * density));
    }

    /**
     * Any HomeUserEvent recomputes both badges; nothing in the event itself is read.
     */
    @Subscribe
    public void onEvent(HomeUserEvent event) {
        updateMessageTips();
    }

    @Override public void onPageSelected(int position, int count) {
        super.onPageSelected(position, count);
        // Position 0 maps to one event type and every other position to the second.
        EventUploadUtils.uploadEvent(position == 0 ? EventUploadUtils.EventType.消息_通知 : EventUploadUtils.EventType.消息_消息);
    }

    /**
     * The three ids handled here are the same views that bindViewByQsPlugin gives a
     * MessageClickListener.
     */
    @OnClick({R.id.iv_close, R.id.vg_title_left, R.id.vg_title_right}) @Override public void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                activityFinish();
                break;
            case R.id.vg_title_left:
                setIndex(0, true);
                break;
            case R.id.vg_title_right:
                setIndex(1, true);
                break;
        }
    }

    /**
     * Posts the badge update as a task instead of touching the views here; the view changes happen
     * in updateMessageTips_QsThread_0.
     */
    @ThreadPoint(ThreadType.MAIN) private void updateMessageTips() {
        QsThreadPollHelper.post(new MessageTipsTask(this));
    }

    // Executed on the main thread by the task posted from updateMessageTips
    public void updateMessageTips_QsThread_0() {
        int noticeNews = UserConfig.getInstance().noticeNews;
        int messageNews = UserConfig.getInstance().messageNews;
        // A count of zero or less hides the badge with INVISIBLE, so it keeps its layout space; a
        // count of 7 shows the text "7".
        if (noticeNews > 0) {
            tv_tips_left.setVisibility(View.VISIBLE);
            tv_tips_left.setText(String.valueOf(noticeNews));
        } else {
            tv_tips_left.setVisibility(View.INVISIBLE);
        }
        if (messageNews > 0) {
            tv_tips_right.setVisibility(View.VISIBLE);
            tv_tips_right.setText(String.valueOf(messageNews));
        } else {
            tv_tips_right.setVisibility(View.INVISIBLE);
        }
    }

    @Override public int layoutId() {
        return R.layout.fragment_my_message;
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    /**
     * Registers a handler for HomeUserEvent so that onEvent runs; unbindEventByQsPlugin removes
     * this activity's registration.
     */
    @Override public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new MessageEventHandler(this, HomeUserEvent.class)});
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    /**
     * The base binding runs first, then each view is looked up again; a missing id leaves the
     * field at its earlier value instead of setting it to null. One listener instance serves all
     * three clickable views.
     */
    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View tipsLeft = view.findViewById(R.id.tv_tips_left);
        if (tipsLeft != null) {
            tv_tips_left = (TextView) tipsLeft;
        }
        View tipsRight = view.findViewById(R.id.tv_tips_right);
        if (tipsRight != null) {
            tv_tips_right = (TextView) tipsRight;
        }
        MessageClickListener clickListener = new MessageClickListener(this);
        View titleLeft = view.findViewById(R.id.vg_title_left);
        if (titleLeft != null) {
            titleLeft.setOnClickListener(clickListener);
        }
        View titleRight = view.findViewById(R.id.vg_title_right);
        if (titleRight != null) {
            titleRight.setOnClickListener(clickListener);
        }
        View close = view.findViewById(R.id.iv_close);
        if (close != null) {
            close.setOnClickListener(clickListener);
        }
    }
}
