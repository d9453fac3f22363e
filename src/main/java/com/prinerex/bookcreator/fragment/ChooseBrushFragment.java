/*
 * Option panel whose choices come from the book_creator_brushes array; a tap writes the chosen
 * text onto tv_brush_choose.
 */
package com.prinerex.bookcreator.fragment;

import com.prinerex.R;

/**
 * description：选择笔刷
 */
public class ChooseBrushFragment extends ChooseOptionFragment {
    @Override
    public int optionsArrayId() {
        return R.array.book_creator_brushes;
    }

    @Override
    public int targetViewId() {
        return R.id.tv_brush_choose;
    }
}
