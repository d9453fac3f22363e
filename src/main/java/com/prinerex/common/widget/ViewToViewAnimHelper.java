package com.prinerex.common.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A click on a view that, when the listener accepts it, flies a picture of the view to another
 * view (a word picked into the selection bar).
 */
public class ViewToViewAnimHelper {
    private final Activity mActivity;

    public interface OnClickListener {
        /** True stops the click there (no flight). */
        boolean onClick(View v);
    }

    public ViewToViewAnimHelper(Activity activity) {
        mActivity = activity;
    }

    /** Sets the view's click: the listener first, then the flight to target unless it refused. */
    public void clickToView(final View view, final View target, final OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && listener.onClick(v)) return;
                fly(v, target);
            }
        });
    }

    private void fly(View from, View to) {
        if (mActivity == null || to == null || from.getWidth() <= 0 || from.getHeight() <= 0) return;
        final ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(from.getWidth(), from.getHeight(), Bitmap.Config.ARGB_8888);
        from.draw(new Canvas(picture));
        final ImageView flying = new ImageView(mActivity);
        flying.setImageBitmap(picture);
        int[] start = new int[2];
        int[] end = new int[2];
        int[] origin = new int[2];
        from.getLocationInWindow(start);
        to.getLocationInWindow(end);
        decor.getLocationInWindow(origin);
        decor.addView(flying, new FrameLayout.LayoutParams(from.getWidth(), from.getHeight()));
        flying.setX(start[0] - origin[0]);
        flying.setY(start[1] - origin[1]);
        flying.animate().x(end[0] - origin[0]).y(end[1] - origin[1]).scaleX(0.3f).scaleY(0.3f).alpha(0.3f)
                .setDuration(400).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        decor.removeView(flying);
                    }
                }).start();
    }
}
