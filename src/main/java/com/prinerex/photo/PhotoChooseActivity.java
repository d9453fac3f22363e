/*
 * Hosts the photo-picking fragment under an action bar that shows how many of the allowed photos
 * are already chosen. The selected paths and the maximum count arrive in the launch extras and are
 * bound into the fields by bindBundleByQsPlugin. initData prunes and defaults them, then writes
 * them back into the extras handed to PhotoChooseFragment. The right action-bar button is passed
 * through to the fragment, and the left one cancels.
 */
package com.prinerex.photo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.photo.fragment.PhotoChooseFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import photo.ui.PhotoChooseClickListener;

import java.io.File;
import java.util.ArrayList;

public class PhotoChooseActivity extends BaseActivity {
    @Bind(R.id.tv_actionbar_title) public TextView  tv_actionbar_title;
    @Bind(R.id.iv_actionbar_right) public ImageView iv_actionbar_right;
    /**
     * Maximum number of photos; a zero value becomes 9 in initData.
     */
    @BindBundle("bundle_key_max_choose_count") public  int                maxCount;
    /**
     * Previously chosen file paths. It may be null, and entries that point at no usable file are
     * dropped before use.
     */
    @BindBundle("bundle_key_max_selected_path") public ArrayList<String> selectedList;

    private PhotoChooseFragment fragment;

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        iv_actionbar_right.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setText(R.string.button_word_done);

        if (selectedList != null && !selectedList.isEmpty()) {
            // Loops over a copy, because removing from selectedList while iterating it would throw
            // ConcurrentModificationException. A path is kept only when it is non-empty, exists
            // and has a non-zero length. For example, ["a.jpg", "", "gone.jpg"] with only a.jpg on
            // disk leaves ["a.jpg"].
            ArrayList<String> remove = new ArrayList<>(selectedList);
            for (String path : remove) {
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists() && file.length() > 0) continue;
                }
                selectedList.remove(path);
            }
        }
        maxCount = maxCount == 0 ? 9 : maxCount;

        // The title reads "selected/max", so 3 kept paths with the default maximum give "3/9".
        String selectedCount = selectedList != null && selectedList.size() > 0 ? String.valueOf(selectedList.size()) : "0";
        tv_actionbar_title.setText(QsHelper.getString(R.string.photo_choose_title_replace, selectedCount + "/" + maxCount));

        fragment = new PhotoChooseFragment();
        // The original extras are reused so any other keys reach the fragment too. The normalized
        // count and the pruned list overwrite the incoming values.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) bundle = new Bundle();
        bundle.putInt("bundle_key_max_choose_count", maxCount);
        if (selectedList != null) {
            bundle.putStringArrayList("bundle_key_max_selected_path", selectedList);
        }
        fragment.setArguments(bundle);
        commitFragment(fragment);
    }

    @Override public void setActivityTitle(CharSequence title, int resId) {
        super.setActivityTitle(title, resId);
        tv_actionbar_title.setText(String.valueOf(title));
    }

    @OnClick({R.id.vg_actionbar_left, R.id.vg_actionbar_right}) @Override
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                // Result code 0 equals Activity.RESULT_CANCELED.
                setResult(0);
                activityFinish();
                break;
            case R.id.vg_actionbar_right:
                // The done action is handed to the fragment along with the clicked view.
                fragment.onViewClick(v);
                break;
        }
    }

    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) return;

        // Fills the annotated fields from the same two keys; nothing is bound when the bundle is
        // null.
        selectedList = (ArrayList) ViewBindHelper.get(bundle, "bundle_key_max_selected_path");
        maxCount = ViewBindHelper.getInt(bundle, "bundle_key_max_choose_count");
    }

    @Override public void bindViewByQsPlugin(View target) {
        super.bindViewByQsPlugin(target);
        if (target == null) return;

        // Each view is assigned only when found, so a layout without it leaves the field
        // unchanged.
        View id_tv_actionbar_title = target.findViewById(R.id.tv_actionbar_title);
        if (id_tv_actionbar_title != null) {
            tv_actionbar_title = (TextView) id_tv_actionbar_title;
        }

        View id_iv_actionbar_right = target.findViewById(R.id.iv_actionbar_right);
        if (id_iv_actionbar_right != null) {
            iv_actionbar_right = (ImageView) id_iv_actionbar_right;
        }

        // Both action-bar groups share this one listener instance.
        PhotoChooseClickListener listener = new PhotoChooseClickListener(this);

        View id_vg_actionbar_right = target.findViewById(R.id.vg_actionbar_right);
        if (id_vg_actionbar_right != null) {
            id_vg_actionbar_right.setOnClickListener(listener);
        }

        View id_vg_actionbar_left = target.findViewById(R.id.vg_actionbar_left);
        if (id_vg_actionbar_left != null) {
            id_vg_actionbar_left.setOnClickListener(listener);
        }
    }
}
