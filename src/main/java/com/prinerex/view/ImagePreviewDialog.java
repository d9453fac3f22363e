/*
 * Builds a full-screen black dialog in code: a vertical column with an optional caption above, the
 * image taking the leftover height, and an optional caption below. The image is loaded through the
 * app's image helper after the content view is set. A tap anywhere on the column dismisses the
 * dialog.
 */
package com.prinerex.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletix.qsbase.common.utils.QsHelper;

/**
 * A picture (a user's head, a book group's cover) shown over the whole screen; a tap closes it.
 */
public class ImagePreviewDialog {

    public static void show(Activity activity, String url) {
        showImagePreview(activity, null, null, url);
    }

    /**
     * The title and text, when given, are shown above and under the picture.
     */
    public static void showImagePreview(Activity activity, String title, String text, String url) {
        // Returns without showing anything for a null or finishing activity, or for an empty url,
        // which leaves nothing to load.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) return;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(Color.BLACK);
        if (!TextUtils.isEmpty(title)) content.addView(caption(activity, title));
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A height of 0 with weight 1 lets the image fill whatever the captions leave, so the
        // captions keep their natural height.
        content.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (!TextUtils.isEmpty(text)) content.addView(caption(activity, text));
        content.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(content);
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        QsHelper.getImageHelper().load(url).into(image);
        dialog.show();
    }

    private static TextView caption(Activity activity, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels by screen density, for example 36 px at density 3.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
