/*
 * Shows a bitmap given to the constructor in a zoomable image view, limited to 3x zoom. A click on
 * ivImage removes the fragment with the bottom slide animations. The bitmap is recycled in
 * onDestroy, so the caller must not use it after handing it over.
 */
package com.prinerex.function.writing.fragment;

import android.graphics.Bitmap;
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

import app.binding2.BaseImagePreviewBinding;

public class CreateCopybookEditPreviewFragment extends SuperFragment {
    private BaseImagePreviewBinding binding;
    private Bitmap bitmap;

    @Override public boolean interceptBackPressed() {
        return true;
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = (BaseImagePreviewBinding) DataBindingUtil.inflate(inflater, R.layout.activity_create_copybook_preview, container, false);
        binding.setView(this);
        return binding.getRoot();
    }

    /**
     * The no-argument constructor leaves bitmap null, so nothing is shown.
     */
    public CreateCopybookEditPreviewFragment(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public CreateCopybookEditPreviewFragment() {
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {
        binding.ivTouchImage.setMaxZoom(3.0f);
        binding.ivTouchImage.setImageBitmap(bitmap);

    }

    @Override public void onViewClick(@NonNull View v) {
        if (v == binding.ivImage) {
            onBackPressed();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            // Frees the pixel memory. Any other holder of this same bitmap can no longer draw it.
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override public void onBackPressed() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction aWrapper = fm.beginTransaction();
            aWrapper.setCustomAnimations(R.anim.bottom_in_fast, R.anim.bottom_out_fast);
            aWrapper.remove(this).commitAllowingStateLoss();
        }
    }
}
