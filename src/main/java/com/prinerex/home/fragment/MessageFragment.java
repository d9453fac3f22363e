/*
 * Builds a two-tab message screen: tab 0 holds a MessageNoticeFragment, and tab 1 holds either the
 * IM conversation fragment or a MessagePrivateEmptyFragment placeholder. The pages are assembled
 * in initData, and the custom title views are scaled and recolored as the pager scrolls.
 * replaceIMFragmentIfLogin asks IMHelper to log in. On success the placeholder in slot 1 is
 * swapped for the conversation fragment, and on failure it shows its error view. Login and tips
 * events also refresh the unread badges from UserConfig.
 */
package com.prinerex.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.graphics.ColorUtils;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.event.AppEvents.MessageTipsEvent;
import com.prinerex.common.event.user.UserEvent.UserLoginEvent;
import com.prinerex.common.im.IMHelper;
import com.prinerex.common.utils.EventUploadUtils;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.viewbind.annotation.Bind;
import com.garletix.qsbase.common.viewbind.annotation.OnClick;
import com.garletix.qsbase.mvp.adapter.QsViewPagerAdapter;
import com.garletix.qsbase.mvp.fragment.QsIFragment;
import com.garletix.qsbase.mvp.model.QsModelPager;

import org.greenrobot.eventbus.Subscribe;

public class MessageFragment extends BaseViewpagerFragment {

    @Bind(R.id.tv_title_left) TextView tv_title_left;
    @Bind(R.id.tv_title_right) TextView tv_title_right;
    @Bind(R.id.tv_tips_left) TextView tv_tips_left;
    @Bind(R.id.tv_tips_right) TextView tv_tips_right;

    /**
     * Indexed by pager position, so createModelPager only accepts 0 or 1; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] tabNames = {"通知", "私信"};
    /**
     * These are the two ends of the title color blend in setViewScale, filled in initData before
     * the pager is created.
     */
    private int fontBlackColor, fontAccentColor;

    @Override
    public int layoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public QsModelPager[] getModelPagers() {
        // Returns null because the pagers are built by hand in initData, after the IM login state
        // is checked.
        return null;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override public boolean isDelayData() {
        return true;
    }

    @Override
    protected int getTabsTitleSize() {
        return 18;
    }

    @Override
    protected int getTabsTitleColor() {
        return Color.BLACK;
    }

    @Override
    protected int getTabsSelectedTitleColor() {
        return getResources().getColor(R.color.font_red);
    }

    @Override
    protected int getTabsIndicatorColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected int getTabPaddingLeftRight() {
        return 5;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_title_left.setText(tabNames[0]);
        tv_title_right.setText(tabNames[1]);

        fontBlackColor = QsHelper.getInstance().getColor(R.color.font_dark);
        fontAccentColor = QsHelper.getInstance().getColor(R.color.colorAccent);

        QsModelPager modelPager1 = createModelPager(0);
        modelPager1.fragment = MessageNoticeFragment.getInstance();

        QsModelPager modelPager2 = createModelPager(1);
        // If IM is already logged in, slot 1 gets the conversation fragment directly. Otherwise a
        // placeholder gets a reference to this fragment, so its reload button can retry.
        if (IMHelper.getInstance().isLoggedIn()) {
            modelPager2.fragment = IMHelper.getInstance().getConversationFragment();
        } else {
            modelPager2.fragment = MessagePrivateEmptyFragment.getInstance(this);
        }

        initViewPager(new QsModelPager[]{modelPager1, modelPager2}, 3);

        // Called even when slot 1 already holds the conversation fragment; hasReplaceIMFragment
        // then stops a second swap.
        replaceIMFragmentIfLogin();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Position is the left page of the current scroll. Example: at position 0 with offset 0.4,
        // the left title gets 0.6 and the right title gets 0.4. At position 1 the left title stays
        // at its minimum.
        switch (position) {
            case 0:
                setViewScale(tv_title_left, 1 - positionOffset);
                setViewScale(tv_title_right, positionOffset);
                break;
            case 1:
                setViewScale(tv_title_left, 0);
                setViewScale(tv_title_right, 1 - positionOffset);
                break;
        }
    }

    @Override
    public void onPageSelected(View clickView, View itemView, int position, int adapterTotal) {
        super.onPageSelected(clickView, itemView, position, adapterTotal);
        switch (position) {
            // Each time the private tab is selected, an analytics event is recorded and the IM
            // swap is retried, so a tab stuck on the placeholder recovers once login succeeds.
            case 1:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.消息_私信);
                replaceIMFragmentIfLogin();
                break;
        }
    }

    @Override
    public void onFragmentSelectedInViewPager(boolean selected, int position, int total) {
        super.onFragmentSelectedInViewPager(selected, position, total);
        // When this fragment becomes visible in its parent pager, the selection is passed to the
        // notice page in slot 0 as position 0, whichever tab is shown. That page uses it to check
        // its unread count.
        if (selected) {
            QsViewPagerAdapter pagerAdapter = getViewPagerAdapter();
            if (pagerAdapter == null) return;
            QsModelPager[] pagerList = pagerAdapter.getAllData();
            if (pagerList == null || pagerList.length <= 0) return;

            QsModelPager pagerViewItem = pagerList[0];
            if (pagerViewItem != null && pagerViewItem.fragment instanceof QsIFragment) {
                ((QsIFragment) pagerViewItem.fragment).onFragmentSelectedInViewPager(true, 0, pagerList.length);
            }
        }
    }

    @OnClick({R.id.vg_title_left, R.id.vg_title_right}) @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_title_left:
                setIndex(0, true);
                break;
            case R.id.vg_title_right:
                setIndex(1, true);
                break;
        }
    }

    // Scales the title between 90% and 100% and blends its color toward the accent color.
    private void setViewScale(TextView view, float scale) {
        if (view != null) {
            int color = ColorUtils.blendARGB(fontBlackColor, fontAccentColor, scale);
            // Maps scale from 0..1 onto 0.9..1.0; for example, 0.6 becomes (0.6 + 9) / 10 = 0.96.
            // The color blend above uses the unmapped value, so it sits 60% of the way to the
            // accent color.
            scale = (scale + 9) / 10;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTextColor(color);
        }
    }

    public void replaceIMFragmentIfLogin() {
        IMHelper.getInstance().login(new IMHelper.IMLoginCallback() {
            @Override
            public void onSuccess() {
                replaceIMFragment();
            }

            @Override
            public void onFail() {
                // Acts only while slot 1 still holds the placeholder; once the conversation
                // fragment is in place, a failed login leaves it alone.
                if (!hasReplaceIMFragment()) {
                    QsViewPagerAdapter pagerAdapter = getViewPagerAdapter();
                    if (pagerAdapter == null) return;
                    QsModelPager[] pagerList = pagerAdapter.getAllData();
                    if (pagerList == null || pagerList.length < 2) return;
                    final QsModelPager pagerItem = pagerList[1];
                    Fragment fragment = pagerItem.fragment;
                    if (fragment instanceof MessagePrivateEmptyFragment) {
                        ((MessagePrivateEmptyFragment) fragment).showErrorView();
                    }
                }
            }
        });
    }

    /**
     * The ThreadPoint MAIN annotation requests the main thread, because this runs from the IM
     * login callback and changes the pager.
     */
    @ThreadPoint(ThreadType.MAIN) private void replaceIMFragment() {
        if (!hasReplaceIMFragment()) {
            QsModelPager pagerItem = createModelPager(1);
            pagerItem.fragment = IMHelper.getInstance().getConversationFragment();
            L.i(initTag(), "replace fragment:" + pagerItem.fragment);

            // The swap is skipped when IMHelper returns no conversation fragment or the adapter is
            // not ready, which leaves the placeholder in place.
            if (pagerItem.fragment != null && getViewPagerAdapter() != null) {
                replaceViewPageItem(pagerItem);
            }
        }
    }

    /**
     * True only when the adapter has at least two pages and slot 1 no longer holds a
     * MessagePrivateEmptyFragment. A null adapter or null data counts as not replaced.
     */
    private boolean hasReplaceIMFragment() {
        return getViewPagerAdapter() != null && getViewPagerAdapter().getAllData() != null
                && getViewPagerAdapter().getAllData().length > 1
                && !(getViewPagerAdapter().getData(1).fragment instanceof MessagePrivateEmptyFragment);
    }

    private QsModelPager createModelPager(int position) {
        QsModelPager bean = new QsModelPager();
        bean.position = position;
        bean.title = tabNames[position];
        return bean;
    }

    @Subscribe public void onEvent(UserLoginEvent event) {
        replaceIMFragmentIfLogin();
        updateMessageTips();
    }

    @Subscribe public void onEvent(MessageTipsEvent event) {
        updateMessageTips();
    }

    /**
     * Each badge shows its count from UserConfig when it is above zero. Otherwise the badge is
     * made INVISIBLE, which keeps its layout space so the titles do not shift.
     */
    @ThreadPoint(ThreadType.MAIN) private void updateMessageTips() {
        int messageNews = UserConfig.getInstance().messageNews;
        int privateMessageNews = UserConfig.getInstance().privateMessageNews;
        if (messageNews > 0) {
            tv_tips_left.setVisibility(View.VISIBLE);
            tv_tips_left.setText(String.valueOf(messageNews));
        } else {
            tv_tips_left.setVisibility(View.INVISIBLE);
        }

        if (privateMessageNews > 0) {
            tv_tips_right.setVisibility(View.VISIBLE);
            tv_tips_right.setText(String.valueOf(privateMessageNews));
        } else {
            tv_tips_right.setVisibility(View.INVISIBLE);
        }
    }
}
