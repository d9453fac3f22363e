/*
 * A pager tab that shows the standard picture of the character held by each page's fragment, in a
 * padded ImageView. bindData loads that picture and sets the starting highlight, and
 * onPageSelectChanged later swaps a white stroked rectangle background on or off.
 */
package com.prinerex.function.writing.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.function.writing.fragment.PlaybackChildFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsTabAdapterItem;
import com.garletix.qsbase.mvvm.model.MvModelPager;

import java.io.File;

/**
 * 回放页的 tab,显示字的标准图片
 */
public class CopyWritingTabAdapterItem extends QsTabAdapterItem {
    @Bind(R.id.iv_tab) public ImageView iv_tab;
    /**
     * One drawable per item, created when the item is built; onPageSelectChanged sets it for the
     * selected state and null otherwise.
     */
    private final Drawable background = QsHelper.getDrawable(R.drawable.shape_rect_white_stroke);

    public CopyWritingTabAdapterItem(int itemId) {
        super(itemId);
    }

    @Override public int tabItemLayoutId() {
        return R.layout.tab_play_back;
    }

    @Override public void bindData(@NonNull MvModelPager pager, int position) {
        int bp = (int) QsHelper.getDimension(R.dimen.width_10);
        iv_tab.setPadding(bp, bp, bp, bp);
        // Casts pager.fragment to PlaybackChildFragment, so a pager built on any other fragment
        // type throws ClassCastException here.
        QsHelper.getImageHelper().fitCenter().load(new File(((PlaybackChildFragment) pager.fragment).mFontCharInfo.getStandardPicFileDir(false))).into(iv_tab);
        // Only the pager at position 0 starts highlighted; later highlights come from
        // onPageSelectChanged.
        onPageSelectChanged(pager.position == 0);
    }

    @Override public void onPageSelectChanged(boolean select) {
        iv_tab.setBackground(select ? background : null);
    }

    @Override public void bindViewByQsPlugin(View v) {
        super.bindViewByQsPlugin(v);
        if (v == null) return;
        View viewById = v.findViewById(R.id.iv_tab);
        // iv_tab is replaced only when the layout holds R.id.iv_tab, so a missing id keeps any
        // earlier binding.
        if (viewById != null) iv_tab = (ImageView) viewById;
    }
}
