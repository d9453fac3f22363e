/*
 * Shows one picture on a black full-screen dialog, with an optional caption under it, and closes
 * on a tap. The picture comes either from a url, loaded by ImageLoader into the ImageView after
 * the dialog is built, or from a Bitmap already in memory. Both paths share build for the layout.
 * The remaining static methods forward to show.
 */
package com.prinerex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinerex.util.ImageOptions;

/**
 * 全屏看一张图（作品、头像或网页里的图），下面可带一行文字；点一下关闭。
 */
public class PicShowDlg {

    /**
     * The dialog is shown before the picture arrives, and ImageLoader fills the ImageView when
     * loading ends.
     */
    public static Dialog show(Context context, String title, String text, String url) {
        ImageView image = new ImageView(context);
        Dialog dialog = build(context, title, text, image);
        // ImageOptions is configured from the context before its picture options are asked for.
        ImageOptions.getInstance().initConfig(context);
        ImageLoader.getInstance().displayImage(url, image, ImageOptions.getInstance().getPicOptions());
        dialog.show();
        return dialog;
    }

    /** The same full-screen view of a picture that is already in memory. */
    public static Dialog showLocalPic(Context context, String title, String text, Bitmap bitmap) {
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        Dialog dialog = build(context, title, text, image);
        dialog.show();
        return dialog;
    }

    private static Dialog build(Context context, String title, String text, ImageView image) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Android requires this to be requested before setContentView, which build calls further
        // down.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A height of 0 with weight 1 gives the picture all the height the caption leaves.
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Example: title "A" with empty text gives "A". Both set gives "A\nB". Both empty gives an
        // empty caption, so no TextView is added.
        String caption = TextUtils.isEmpty(title) ? text : TextUtils.isEmpty(text) ? title : title + "\n" + text;
        if (!TextUtils.isEmpty(caption)) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            // These paddings are raw pixels, not scaled by density.
            textView.setPadding(24, 16, 24, 24);
            textView.setText(caption);
            root.addView(textView);
        }
        // Neither child has a click handler, so a tap on the picture or the caption reaches the
        // root and closes the dialog.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        // getWindow may return null, so the background is set only when a window exists.
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        return dialog;
    }

    public static Dialog showPic(Context context, String title, String text, String url) {
        return show(context, title, text, url);
    }

    public static Dialog show(Context context, String url) {
        return show(context, "", "", url);
    }

    /**
     * This has the same result as show(context, url): a picture with no caption.
     */
    public static Dialog showPortrait(Context context, String url) {
        return show(context, "", "", url);
    }
}
