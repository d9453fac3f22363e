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
        // The stored press mode is shown only when 3D touch is supported and the brush is soft.
        // Otherwise only the first mode is enabled and selected.
        if (PressUtil.getInstance().checkSupport3DTouch() && BrushConfig.isSoftBrush(mBrushType)) {
            showPressModeSelected(mPressType);
        } else {
            // The hint is shown only when 3D touch itself is unsupported, not for a hard brush.
            if (!PressUtil.getInstance().checkSupport3DTouch()) {
                binding.textView1.setVisibility(View.VISIBLE);
            }

            binding.linearLayout1.setEnabled(true);
            binding.linearLayout2.setEnabled(false);
            binding.linearLayout3.setEnabled(false);
            binding.linearLayout1.setSelected(true);
            binding.linearLayout2.setSelected(false);
            binding.linearLayout3.setSelected(false);
        }

    }

    /**
     * Modes 0, 1 and 2 map to linearLayout1, 2 and 3. Any other value leaves none selected.
     */
    private void showPressModeSelected(int mode) {
        binding.linearLayout1.setSelected(mode == 0);
        binding.linearLayout2.setSelected(mode == 1);
        binding.linearLayout3.setSelected(mode == 2);
    }

    /**
     * Each option marks itself, tells the listener, then closes the panel.
     */
    @Override public void onViewClick(@NonNull View v) {
        if (v == binding.linearLayout1) {
            showPressModeSelected(0);
            if (mListener != null) {
                mListener.onPressModeSelected(0);
            }
            onBackPressed();
        } else if (v == binding.linearLayout2) {
            showPressModeSelected(1);
            if (mListener != null) {
                mListener.onPressModeSelected(1);
            }
            onBackPressed();
        } else if (v == binding.linearLayout3) {
            showPressModeSelected(2);
            if (mListener != null) {
                mListener.onPressModeSelected(2);
            }
            onBackPressed();
        } else if (v == binding.imageView1) {
            onBackPressed();
        }
    }

    /**
     * Closes through the fragment manager with the bottom_in_fast / bottom_out_fast animations.
     * Nothing happens when no manager is attached.
     */
    @Override public void onBackPressed() {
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
     * Must be called before initData, which reads both values.
     */
    public void setPressModeShow(int mBrushType, int pressType) {
        this.mPressType = pressType;
        this.mBrushType = mBrushType;
    }
}
