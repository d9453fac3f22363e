/*
 * Shows a two-tab pager, "发起" and "参与", each page backed by a list fragment. Both list fragments
 * receive this fragment's own arguments and so query the same account id. The tab titles are
 * separate TextViews: clicking one switches page. While the pager scrolls, each title's color
 * blends between dark and accent and its scale moves between 0.9 and 1.0. The scroll handler uses
 * the two colors that initData stores.
 */
package com.prinerex.function.persionalmain.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.model.QsModelPager;

import lib.graphics.color.ColorEvaluator;

public class MyBookSetMainFragment extends BaseViewpagerFragment {
    /**
     * Array index equals pager position; createPager, initData and the scroll highlighting all
     * rely on index 0 being the left title.
     */
    private String[] tabNames = new String[]{"发起", "参与"};
    @Bind(R.id.tv_title_left)
    public TextView tv_title_left;
    @Bind(R.id.tv_title_right)
    public TextView tv_title_right;
    private int fontAccentColor, fontBlackColor;

    private QsModelPager createPager(int position) {
        QsModelPager model = new QsModelPager();
        model.title = tabNames[position];
        model.position = position;
        return model;
    }

    /**
     * progress 1 means fully selected (accent color, scale 1.0) and 0 means unselected (dark,
     * scale 0.9); for example progress 0.5 gives scale (0.5 + 9) / 10 = 0.95 and a color halfway
     * between.
     */
    private void setViewScale(TextView v, float progress) {
        if (v != null) {
            int color = ColorEvaluator.evaluate(fontBlackColor, fontAccentColor, progress);
            float scale = (progress + 9f) / 10;
            v.setScaleX(scale);
            v.setScaleY(scale);
            v.setTextColor(color);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // On page 0 with offset 0.3 (swiping toward page 1), the left title gets 0.7 (scale 0.97)
        // and the right gets 0.3 (scale 0.93); on page 1 the left is pinned to 0 and the right
        // gets 1 - offset.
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
    public void initData(Bundle savedInstanceState) {
        tv_title_left.setText(tabNames[0]);
        // Before any scroll callback the left title starts highlighted in font_red; once scrolling
        // begins, setViewScale recolors both titles from font_dark and colorAccent.
        tv_title_left.setTextColor(getResources().getColor(R.color.font_red));
        tv_title_left.setTextSize(20);
        tv_title_right.setText(tabNames[1]);
        tv_title_right.setTextColor(getResources().getColor(R.color.font_dark));
        tv_title_right.setTextSize(20);
        // These two colors feed setViewScale and are read on every scroll callback.
        fontBlackColor = QsHelper.getColor(R.color.font_dark);
        fontAccentColor = QsHelper.getColor(R.color.colorAccent);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_my_book_set;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @OnClick({R.id.vg_title_left, R.id.vg_title_right})
    @Override
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.vg_title_left:
                setIndex(0, true);
                break;
            case R.id.vg_title_right:
                setIndex(1, true);
                break;
        }
    }

    @Override
    public QsModelPager[] createModelPagers() {
        QsModelPager left = createPager(0);
        // Both tabs are given the same Bundle reference, so each list fragment reads the same
        // "account_id".
        left.fragment = MyBookSetLaunchFragment.getInstance(getArguments());
        QsModelPager right = createPager(1);
        right.fragment = MyBookSetPartakeFragment.getInstance(getArguments());
        return new QsModelPager[]{left, right};
    }
}
