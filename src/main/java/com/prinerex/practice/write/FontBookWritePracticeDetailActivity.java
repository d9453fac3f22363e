/*
 * Opens the practice screen for one font book. It picks the fragment by the book type in the
 * launching intent's extras and hands those same extras on to it.
 */
package com.prinerex.practice.write;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.practice.write.fragment.FontBookCameraPracticeDetailFragment;
import com.prinerex.practice.write.fragment.FontBookWritePracticeDetailFragment;

/**
 * 练一本字帖：字帖类型 "0" 在屏幕上写，其他类型（纸笔）拍照扫描上传。
 */
public class FontBookWritePracticeDetailActivity extends BaseActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Extras may be absent. Type then stays null and falls through to the camera fragment.
        String type = extras == null ? null : extras.getString("bundle_key_font_book_type");
        // Only the exact string "0" selects on-screen writing. Any other type, including empty or
        // null, gets the camera scan fragment.
        Fragment fragment = "0".equals(type) ? new FontBookWritePracticeDetailFragment() : new FontBookCameraPracticeDetailFragment();
        fragment.setArguments(extras);
        commitFragment(fragment);
    }
}
