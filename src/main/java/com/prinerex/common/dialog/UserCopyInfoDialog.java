/*
 * Shows four user stats, read from the arguments bundle, inside an animated panel. initData fills
 * the labels and then opens AnimatorChildLayout; as the animation runs the backdrop darkens, and
 * when it reports closing the dialog is dismissed. Taps on the content area or the close icon only
 * start the closing animation, so dismissal waits for onClose. The BK_ constants are the bundle
 * keys that callers must use.
 */
package com.prinerex.common.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.AnimatorChildLayout;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

import androidx.core.graphics.ColorUtils;

public class UserCopyInfoDialog extends QsDialogFragment {
    public static final String BK_PRACTICE_DAY = "bk_practice_day";
    public static final String BK_TOTAL_COPY = "bk_total_copy";
    public static final String BK_CREATE_BOOK = "bk_create_book";
    public static final String BK_BE_COPIED = "bk_be_copied";

    @Bind(R.id.tv_insist_practice_day) public TextView               tv_insist_practice_day;
    @Bind(R.id.tv_total_copy) public TextView               tv_total_copy;
    @Bind(R.id.tv_create_book) public TextView               tv_create_book;
    @Bind(R.id.tv_be_copied) public TextView               tv_be_copied;
    @Bind(R.id.vg_content) public View vg_content;
    @Bind(R.id.acl_anim) public AnimatorChildLayout acl_anim;

    @Override public int layoutId() {
        return R.layout.dialog_user_copy_info;
    }

    @Override public void initData() {
        Bundle bundle = getArguments();
        // Without arguments the labels keep their layout text.
        if (bundle != null) {
            tv_insist_practice_day.setText(getBundleValue(bundle, BK_PRACTICE_DAY));
            tv_total_copy.setText(getBundleValue(bundle, BK_TOTAL_COPY));
            tv_create_book.setText(getBundleValue(bundle, BK_CREATE_BOOK));
            tv_be_copied.setText(getBundleValue(bundle, BK_BE_COPIED));
        }

        acl_anim.setListener(new AnimatorChildLayout.AnimatorListener() {
            @Override public void onProgress(float progress) {
                // Blends the backdrop from fully transparent to 0xAA000000 channel by channel; for
                // example, at progress 0.5 the alpha is 0x55 over black.
                vg_content.setBackgroundColor(ColorUtils.blendARGB(0, 0xAA000000, progress));
            }

            @Override public void onClose() {
                dismissAllowingStateLoss();
            }

            @Override public void onOpen() {
            }
        });
        // The listener is set before the animation opens, so progress callbacks from the opening
        // can reach the backdrop.
        acl_anim.displayAnim(true);
    }

    private String getBundleValue(Bundle bundle, String key) {
        // Reads the value untyped, so ints, longs and strings all display; a missing key shows
        // "0".
        Object value = bundle.get(key);
        if (value == null) {
            return "0";
        }
        return String.valueOf(value);
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog_NoDim;
    }

    @OnClick({R.id.vg_content, R.id.iv_close}) @Override public void onViewClick(View v) {
        acl_anim.displayAnim(false);
    }
}
