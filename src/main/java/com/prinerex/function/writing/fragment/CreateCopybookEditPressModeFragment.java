/*
 * Bottom panel for choosing among three pressure modes (normal, press, press-speed), reported to a
 * listener as 0, 1 and 2. setPressModeShow must be called before initData, because initData reads
 * the brush type and current mode. The press modes are offered only when PressUtil reports 3D
 * touch support and the brush is soft. Otherwise only normal mode is enabled and selected. A
 * choice updates the highlight, notifies the listener and removes the panel.
 */
package com.prinerex.function.writing.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperFragment;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import app.brush.config.BrushConfig;
import app.util2.PressUtil;
import app.binding2.CardItemBinding;

public class CreateCopybookEditPressModeFragment extends SuperFragment {
    private CardItemBinding binding;
    private CreateCopybookEditBottomPressModeFragmentListener mListener;
    /**
     * Current mode, 0 to 2, to highlight when press modes are available.
     */
    private int mPressType;
    private int mBrushType;

    @Override public boolean interceptBackPressed() {
        return true;
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = (CardItemBinding) DataBindingUtil.inflate(inflater, R.layout.activity_create_copybook_press_mode, container, false);
        binding.setView(this);
        return binding.getRoot();
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {
        // Both checks must pass. With no 3D touch support, a notice is also shown; with support
        // but a hard brush, the rows are just locked to normal mode.
        if (PressUtil.getInstance().checkSupport3DTouch() && BrushConfig.isSoftBrush(mBrushType)) {
            showPressModeSelected(mPressType);
        } else {
            if (!PressUtil.getInstance().checkSupport3DTouch()) {
                binding.textCopybookeditPressmodesEnabledfalse.setVisibility(View.VISIBLE);
            }

            binding.llCopybookeditPressmodesNormalmode.setEnabled(true);
            binding.llCopybookeditPressmodesPressmode.setEnabled(false);
            binding.llCopybookeditPressmodesPressspeedmode.setEnabled(false);
            binding.llCopybookeditPressmodesNormalmode.setSelected(true);
            binding.llCopybookeditPressmodesPressmode.setSelected(false);
            binding.llCopybookeditPressmodesPressspeedmode.setSelected(false);
        }

    }

    /**
     * Modes 0, 1 and 2 map to the normal, press and press-speed rows. Any other value leaves none selected.
     */
    private void showPressModeSelected(int mode) {
        binding.llCopybookeditPressmodesNormalmode.setSelected(mode == 0);
        binding.llCopybookeditPressmodesPressmode.setSelected(mode == 1);
        binding.llCopybookeditPressmodesPressspeedmode.setSelected(mode == 2);
    }

    /**
     * Each mode row updates the highlight, notifies the listener and closes the panel. The off
     * button only closes it.
     */
    @Override public void onViewClick(@NonNull View v) {
        if (v == binding.llCopybookeditPressmodesNormalmode) {
            showPressModeSelected(0);
            if (mListener != null) {
                mListener.onPressModeSelected(0);
            }
            onBackPressed();
        } else if (v == binding.llCopybookeditPressmodesPressmode) {
            showPressModeSelected(1);
            if (mListener != null) {
                mListener.onPressModeSelected(1);
            }
            onBackPressed();
        } else if (v == binding.llCopybookeditPressmodesPressspeedmode) {
            showPressModeSelected(2);
            if (mListener != null) {
                mListener.onPressModeSelected(2);
            }
            onBackPressed();
        } else if (v == binding.imgradiobtnCopybookeditPressmodesOff) {
            onBackPressed();
        }
    }

    @Override public void onBackPressed() {
        // Removes the panel with the bottom slide animations. commitAllowingStateLoss lets it
        // close even after state is saved, and nothing happens when there is no FragmentManager.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction aWrapper = fm.beginTransaction();
            aWrapper.setCustomAnimations(R.anim.bottom_in_fast, R.anim.bottom_out_fast);
            aWrapper.remove(this).commitAllowingStateLoss();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        mListener = null;
    }

    public void setListener(CreateCopybookEditBottomPressModeFragmentListener listener) {
        this.mListener = listener;
    }

    public interface CreateCopybookEditBottomPressModeFragmentListener {
        void onPressModeSelected(int mode);
    }

    /**
     * The brush type comes first and the mode second; the values are only read in initData.
     */
    public void setPressModeShow(int mBrushType, int pressType) {
        this.mPressType = pressType;
        this.mBrushType = mBrushType;
    }
}
