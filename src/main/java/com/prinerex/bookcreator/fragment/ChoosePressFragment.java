/*
 * Option panel listing book_creator_press_modes; a tap writes the chosen text onto
 * tv_set_press_type and closes the panel.
 */
package com.prinerex.bookcreator.fragment;

import com.prinerex.R;

/**
 * description：选择排版
 */
public class ChoosePressFragment extends ChooseOptionFragment {
    @Override
    public int optionsArrayId() {
        return R.array.book_creator_press_modes;
    }

    @Override
    public int targetViewId() {
        return R.id.tv_set_press_type;
    }
}
