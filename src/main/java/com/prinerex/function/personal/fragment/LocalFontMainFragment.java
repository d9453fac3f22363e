/*
 * Hosts two tabs of local fonts, one sorted by time and one by author, under a pair of title
 * labels. initData styles the labels, caches the two blend colors and asks the presenter for the
 * list. updateView builds the pager on its first call and refreshes the existing child fragments
 * on later calls. Page scrolling blends each label's color and scale, clicking a label jumps to
 * its page, and a LocalFontDeletedEvent from a child triggers a fresh request, which is why the
 * event bus is turned on.
 */
package com.prinerex.function.personal.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.graphics.ColorUtils;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.common.event.local.LocalFontDeletedEvent;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.function.personal.LocalFontActivity;
import com.prinerex.function.personal.presenter.LocalFontMainPresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.viewbind.annotation.Bind;
import com.garletix.qsbase.common.viewbind.annotation.OnClick;
import com.garletix.qsbase.mvp.adapter.QsViewPagerAdapter;
import com.garletix.qsbase.mvp.model.QsModelPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class LocalFontMainFragment extends BaseViewpagerFragment<LocalFontMainPresenter> {
    /**
     * Index matches the pager position: 0 is the time-sorted page and 1 the author-sorted page.
     * createPager takes its titles from here.
     */
    private String[] tabNames = new String[]{"按下载时间", "按作者"};
    /**
     * Start and end colors for setViewScale. They are filled in initData, so label blending relies
     * on initData having run first.
     */
    private int fontBlackColor;
    private int fontAccentColor;
    @Bind(R.id.tv_title_left)
    TextView tv_title_left;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;

    @Override
    public int layoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public QsModelPager[] getModelPagers() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Initial styling marks the left label as the selected page. Later scrolls restyle both
        // labels through setViewScale.
        tv_title_left.setText(tabNames[0]);
        tv_title_left.setTextColor(getResources().getColor(R.color.font_red));
        tv_title_left.setTextSize(20);
        tv_title_right.setText(tabNames[1]);
        tv_title_right.setTextColor(getResources().getColor(R.color.font_dark));
        tv_title_right.setTextSize(20);

        fontBlackColor = QsHelper.getInstance().getColor(R.color.font_dark);
        fontAccentColor = QsHelper.getInstance().getColor(R.color.colorAccent);
        // The pager is not built here. It is created on the first updateView call, with the loaded
        // lists.
        getPresenter().requestLocalFontList();
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateView(ArrayList<ModelBookInfo> sortByTimeList, ArrayList<ModelBookInfo> sortByAuthorList) {
        QsViewPagerAdapter adapter = getViewPagerAdapter();
        // A null adapter means no pager exists yet, so this is the first load.
        if (adapter == null) {
            QsModelPager pager1 = createPager(0);
            pager1.fragment = LocalFontListFragment.getInstance(sortByTimeList);
            QsModelPager pager2 = createPager(1);
            pager2.fragment = LocalFontListFragment.getInstance(sortByAuthorList);
            initViewPager(new QsModelPager[]{pager1, pager2}, 3);
        } else {
            // On reload the existing child fragments are kept and only their data is replaced:
            // position 0 gets the time-sorted list and every other position gets the author list.
            QsModelPager[] pagers = adapter.getAllData();
            for (int i = 0; i < pagers.length; i++) {
                Fragment localFragment = pagers[i].fragment;
                if (localFragment instanceof LocalFontListFragment) {
                    if (i == 0) {
                        ((LocalFontListFragment) localFragment).setData(sortByTimeList);
                    } else {
                        ((LocalFontListFragment) localFragment).setData(sortByAuthorList);
                    }
                }
            }
        }

        // The count passed to the activity title is the author list's size, or 0 when that list is
        // null.
        FragmentActivity activity = getActivity();
        if (activity instanceof LocalFontActivity) {
            ((LocalFontActivity) activity).updateTitle(sortByAuthorList != null ? sortByAuthorList.size() : 0);
        }
    }

    private QsModelPager createPager(int position) {
        QsModelPager pager = new QsModelPager();
        pager.title = tabNames[position];
        pager.position = position;
        return pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Example: dragging from page 0 with positionOffset 0.3 gives the left label 0.7 (scale
        // 0.97, mostly accent) and the right label 0.3 (scale 0.93, mostly dark). On page 1 the
        // left label is held at its dark 0.9 state.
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
    @OnClick({R.id.vg_title_left, R.id.vg_title_right})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_title_left:
                setIndex(0, true);
                break;
            case R.id.vg_title_right:
                setIndex(1, true);
                break;
        }
    }

    // Blends the title color and scales it from 0.9 (value 0) to 1.0 (value 1)
    private void setViewScale(TextView v, float value) {
        if (v != null) {
            int color = ColorUtils.blendARGB(fontBlackColor, fontAccentColor, value);
            // Maps value 0..1 linearly to a scale of 0.9..1.0. For example, 0.5 gives 0.95 and a
            // color halfway between dark and accent.
            float scale = (9 + value) / 10;
            v.setScaleX(scale);
            v.setScaleY(scale);
            v.setTextColor(color);
        }
    }

    @Subscribe
    public void onEvent(LocalFontDeletedEvent event) {
        // Re-requests the full list after a delete in either child page instead of patching the
        // data already shown.
        getPresenter().requestLocalFontList();
    }

    @Override
    public boolean isOpenEventBus() {
        // Turns on the event bus so the @Subscribe handler above receives LocalFontDeletedEvent.
        return true;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }
}
