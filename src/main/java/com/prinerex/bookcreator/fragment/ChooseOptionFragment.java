package com.prinerex.bookcreator.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;

/**
 * A bottom panel of the book creator with one row of choices: a tap shows the choice on the
 * creator's button that opened the panel and closes the panel.
 */
public abstract class ChooseOptionFragment extends BaseFragment {

    /** The choices, a string-array. */
    public abstract int optionsArrayId();

    /** The creator's button that shows the choice. */
    public abstract int targetViewId();

    @Override
    public int layoutId() {
        return R.layout.fragment_book_creator_options;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        View root = getView();
        if (root == null) return;
        RadioGroup group = (RadioGroup) root.findViewById(R.id.rg_options);
        final String[] options = getResources().getStringArray(optionsArrayId());
        for (int i = 0; i < options.length; i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            button.setText(options[i]);
            group.addView(button);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton checked = (RadioButton) radioGroup.findViewById(checkedId);
                View target = getActivity() == null ? null : getActivity().findViewById(targetViewId());
                if (checked != null && target instanceof TextView) {
                    ((TextView) target).setText(checked.getText());
                }
                if (getFragmentManager() != null) {
                    getFragmentManager().beginTransaction().remove(ChooseOptionFragment.this).commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }
}
