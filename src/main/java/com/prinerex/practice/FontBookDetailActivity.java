/*
 * Shows one font book's detail as two pages, screen writing ("屏写") and pen and paper ("纸笔"). Each
 * page is a FontBookDetailFragment given the book id and a type of "0" or "1". Page scrolling is
 * switched off on a QsViewPager, and the title views switch pages through setIndex instead. As the
 * pager moves, onPageScrolled blends each title's colour between fontBlackColor and
 * fontAccentColor and scales it between 0.9 and 1.0 to mark the active page. Those colours are
 * read in initData, so the blending depends on initData having run first.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseViewpagerActivity;
import com.prinerex.practice.fragment.FontBookDetailFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.common.widget.viewpager.QsViewPager;
import com.garletix.qsbase.mvp.model.QsModelPager;

import app.font.practice.view.FontBookDetailClickListener;
import androidx.core.graphics.ColorUtils;

public class FontBookDetailActivity extends BaseViewpagerActivity {
    @Bind(R.id.tv_title_left)
    public TextView  tv_title_left;
    @Bind(R.id.tv_title_right)
    public TextView  tv_title_right;

    /**
     * Colour a title gets at blend weight 0, which is the inactive page.
     */
    public  int fontBlackColor;
    /**
     * Colour a title gets at blend weight 1, which is the active page.
     */
    public  int fontAccentColor;
    /**
     * Indexed by page position in createModelPager, so it must have one entry for each of the two
     * pages created.
     */
    private String[] titles = {"屏写", "纸笔"};


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        fontBlackColor = QsHelper.getColor(R.color.font_dark);
        fontAccentColor = QsHelper.getColor(R.color.colorAccent);
        ViewPager mViewPager = getViewPager();
        // Turns scrolling off only when the pager is a QsViewPager; title taps then drive page
        // changes.
        if (mViewPager instanceof QsViewPager) {
            ((QsViewPager) mViewPager).setCanScroll(false);
        }
    }

    @Override
    public void initTab(PagerSlidingTabStrip mTabs) {
        super.initTab(mTabs);
        mTabs.setShouldExpand(false);
        float density = getResources().getDisplayMetrics().density;
        // Converts 20 dp to pixels and truncates the result, so a density of 3 gives 60 px and a
        // density of 1.5 gives 30 px.
        mTabs.setTextSize((int) (20 * density));
        mTabs.setSelectedTextColor(QsHelper.getColor(R.color.font_red));
        mTabs.setTextColor(QsHelper.getColor(R.color.font_dark));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // positionOffset runs from 0 to 1 while moving from position toward position+1. At
        // position 0 with offset 0 the left title has weight 1 and the right has 0, and at offset
        // 0.5 both have 0.5. Settled on page 1 (position 1, offset 0), the left has 0 and the
        // right has 1.
        switch (position) {
            case 0://屏写
                setViewScale(tv_title_left, 1f - positionOffset);
                setViewScale(tv_title_right, positionOffset);
                break;
            case 1://纸笔
                setViewScale(tv_title_left, 0);
                setViewScale(tv_title_right, 1f - positionOffset);
                break;
            default:
                break;
        }
    }

    /**
     * The alpha parameter is a blend weight from 0 to 1: it picks the colour first and is then
     * remapped to a scale.
     */
    private void setViewScale(TextView v, float alpha) {
        if (v != null) {
            int color = ColorUtils.blendARGB(fontBlackColor, fontAccentColor, alpha);
            // Maps the weight 0..1 onto a scale of 0.9..1.0, so weight 0 gives 0.9, 0.5 gives
            // 0.95, and 1 gives 1.0.
            alpha = (alpha + 9) / 10;
            v.setScaleX(alpha);
            v.setScaleY(alpha);
            v.setTextColor(color);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_font_book_detail;
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View leftField = view.findViewById(R.id.tv_title_left);
        if (leftField != null) this.tv_title_left = (TextView) leftField;
        View rightField = view.findViewById(R.id.tv_title_right);
        if (rightField != null) this.tv_title_right = (TextView) rightField;
        FontBookDetailClickListener listener = new FontBookDetailClickListener(this);
        View findField = view.findViewById(R.id.iv_actionbar_left);
        if (findField != null) findField.setOnClickListener(listener);
        if (leftField != null) leftField.setOnClickListener(listener);
        if (rightField != null) rightField.setOnClickListener(listener);
    }

    @OnClick({R.id.iv_actionbar_left, R.id.tv_title_left, R.id.tv_title_right})
    @Override
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                setIndex(0, true);
                break;
            case R.id.tv_title_right:
                setIndex(1, true);
                break;
            case R.id.iv_actionbar_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public QsModelPager[] createModelPagers() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            L.e(initTag(), "argument is null !");
            // Logs and returns no pagers when the activity was started without extras.
            return null;
        }
        // Null if the extra is absent; it is passed on to both pages as is.
        String fontBookId = bundle.getString("bundle_key_font_book_id");
        return new QsModelPager[]{createModelPager(fontBookId, 0), createModelPager(fontBookId, 1)};
    }

    private QsModelPager createModelPager(String fontBookId, int i) {
        Bundle bundle = new Bundle();
        // Page 0 gets type "0" and page 1 gets "1". These are the same values
        // FontBookPracticeRankingActivity reads under this key, where "1" means pen and paper.
        bundle.putString("bundle_key_font_book_type", i == 0 ? "0" : "1");
        bundle.putString("bundle_key_font_book_id", fontBookId);
        QsModelPager qsModelPager = new QsModelPager();
        qsModelPager.fragment = new FontBookDetailFragment();
        qsModelPager.fragment.setArguments(bundle);
        // The title text shown for the page comes from titles at the page's index.
        qsModelPager.title = titles[i];
        qsModelPager.position = i;
        return qsModelPager;
    }
}
