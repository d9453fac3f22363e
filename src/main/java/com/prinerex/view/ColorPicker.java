/*
 * A horizontal strip of twelve fixed colors with a sliding selection bar. show(width, height)
 * sizes the layouts and paints the strip into a bitmap. It must run before touches or
 * setShowColor, because those divide by and offset with the cell width it sets. Touch down and
 * move call updateBar, which snaps the touch x to a cell, moves the bar over it and records the
 * index. Touch up or cancel reports that index's int color and hex name to the listener, and
 * setShowColor moves the bar to a color given as an int or a name.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinerex.R;

public class ColorPicker extends LinearLayout {

    public interface ColorPickerListener {
        void onColorSelected(int colorCode, String colorName);
    }

    /**
     * Parallel arrays: index i in COLORS and in COLORS_String is the same color, as an int and as
     * a lowercase hex string. The array order is the left-to-right order of cells on the strip.
     */
    private static final int[] COLORS = new int[]{0xFF000000, 0xFF812A21, 0xFFD41318, 0xFFDC9835, 0xFF69B260, 0xFF197EB8,
            0xFF241818, 0xFF47464B, 0xFF706A6A, 0xFF887964, 0xFFF5F9FC, 0xFFFFFFFF};
    private static final String[] COLORS_String = new String[]{"#000000", "#812a21", "#d41318", "#dc9835", "#69b260", "#197eb8",
            "#241818", "#47464b", "#706a6a", "#887964", "#f5f9fc", "#ffffff"};

    private Context mContext;

    private View mMainView;
    private ImageView mImgLine;

    private LinearLayout mLayoutLine;
    private ImageView mImgBar;

    private ColorPickerListener mListener;
    /**
     * Sizes set by show: mItemW is one cell's width and mLineW the strip width (mItemW times the
     * color count). mBarW equals mItemW, mBarH is twice it, and mLineH is the strip height.
     */
    private int mBarW;
    private int mBarH;
    private int mLineW;
    private int mLineH;
    private int mItemW;

    // 当前颜色所在的位置
    private int mColorPositionNowSelected;

    public ColorPicker(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated with no parent, so the root's layout attributes are not applied; init attaches
        // the view with addView at its end.
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.view_color_picker, null);

        mImgLine = mMainView.findViewById(R.id.img_colorpicker_linecolors);
        mImgBar = mMainView.findViewById(R.id.img_colorpicker_bar);

        mLayoutLine = mMainView.findViewById(R.id.layout_colorpicker_linecolors);
        mLayoutLine.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mImgBar.setVisibility(View.VISIBLE);
                        updateBar((int) event.getX(), (int) event.getY());
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mListener != null) {
                            // Reports whatever index the last updateBar or setShowColor left, so a
                            // tap without movement reports the cell under the down event.
                            mListener.onColorSelected(COLORS[mColorPositionNowSelected], COLORS_String[mColorPositionNowSelected]);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        updateBar((int) event.getX(), (int) event.getY());
                        break;
                }

                // Returning true claims the gesture, so the strip keeps receiving MOVE and UP
                // events.
                return true;
            }
        });

        addView(mMainView);
    }

    private void updateBar(int x, int y) {
        // Java's remainder takes the sign of x, so this passes only for x >= 0 or for an exact
        // negative multiple of mItemW. mItemW is 0 until show runs, and the division then throws
        // ArithmeticException.
        if (x % mItemW >= 0) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mItemW, mBarH);
            param.addRule(RelativeLayout.CENTER_VERTICAL);

            // Integer division snaps x down to the left edge of its cell: with mItemW 50, x 137
            // gives 100. The result is then clamped to 0..mLineW - mItemW so the bar stays on the
            // strip.
            int positionX = x / mItemW * mItemW;
            if (positionX < 0) {
                positionX = 0;
            } else if (positionX > mLineW - mItemW) {
                positionX = mLineW - mItemW;
            }
            param.setMargins(positionX, 0, 0, 0);
            mImgBar.setLayoutParams(param);

            // Turns the snapped offset back into an index, e.g. 100 / 50 = 2.
            mColorPositionNowSelected = positionX / mItemW;
            mImgBar.setBackgroundColor(COLORS[mColorPositionNowSelected]);
        }
    }

    public void setColorPickerListener(ColorPickerListener colorChangeListener) {
        mListener = colorChangeListener;
    }

    /**
     * Linear search for an exact match in COLORS; a color not in the table returns early and
     * leaves the bar and the selection unchanged.
     */
    public void setShowColor(int colorCode) {
        boolean flag = false;
        int position = 0;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] - colorCode == 0) {
                flag = true;
                position = i;
                break;
            }
        }

        if (!flag) {
            return;
        }
        mColorPositionNowSelected = position;

        // After show, mBarW equals mItemW, so this bar has the same size as the one updateBar
        // builds.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mBarW, mBarH);
        param.addRule(RelativeLayout.CENTER_VERTICAL);

        // Cell index to left offset, e.g. index 3 with mItemW 50 gives 150, clamped like the touch
        // path.
        int positionX = position * mItemW;
        if (positionX < 0) {
            positionX = 0;
        } else if (positionX > mLineW - mBarW) {
            positionX = mLineW - mBarW;
        }
        param.setMargins(positionX, 0, 0, 0);
        mImgBar.setLayoutParams(param);

        mImgBar.setBackgroundColor(colorCode);
        mImgBar.setVisibility(View.VISIBLE);
    }

    /**
     * Names match exactly against the lowercase entries, so "#FFFFFF" or a null name falls back to
     * the first entry, "#000000".
     */
    public void setShowColor(String colorCode) {
        boolean flag = false;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS_String[i].equals(colorCode)) {
                flag = true;
                break;
            }
        }

        if (!flag) {
            colorCode = COLORS_String[0];
        }

        int position = -1;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS_String[i].equals(colorCode)) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return;
        }
        mColorPositionNowSelected = position;

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mBarW, mBarH);
        param.addRule(RelativeLayout.CENTER_VERTICAL);

        int positionX = position * mItemW;
        if (positionX < 0) {
            positionX = 0;
        } else if (positionX > mLineW - mBarW) {
            positionX = mLineW - mBarW;
        }
        param.setMargins(positionX, 0, 0, 0);
        mImgBar.setLayoutParams(param);

        mImgBar.setBackgroundColor(COLORS[position]);
        mImgBar.setVisibility(View.VISIBLE);
    }

    /**
     * Integer division leaves width % 12 pixels unused, and half of them become the left margin.
     * For example, width 1000 gives itemWidth 83, lineWidth 996 and gap 2.
     */
    public void show(int width, int height) {
        int itemWidth = width / COLORS.length;
        int lineWidth = itemWidth * COLORS.length;

        RelativeLayout layout = mMainView.findViewById(R.id.layout_colorpicker_main);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lineWidth, height);
        int gap = (width - lineWidth) / 2;
        params.setMargins(gap, 0, 0, 0);
        layout.setLayoutParams(params);

        // The bar is twice as tall as the strip.
        mBarH = itemWidth * 2;
        mLineH = itemWidth;

        // Equal top and bottom padding centers the strip vertically: height 200 with itemWidth 83
        // gives (200 - 83) / 2 = 58.
        int lineY = (height - itemWidth) / 2;
        ViewGroup.LayoutParams params2 = mLayoutLine.getLayoutParams();
        params2.height = height;
        params2.width = lineWidth;
        mLayoutLine.setLayoutParams(params2);
        mLayoutLine.setPadding(0, lineY, 0, lineY);

        mLineW = lineWidth;

        mItemW = itemWidth;
        mBarW = itemWidth;

        ViewGroup.LayoutParams params1 = mImgLine.getLayoutParams();
        params1.width = lineWidth;
        params1.height = mLineH;
        mImgLine.setLayoutParams(params1);

        // Each cell is filled by drawing a horizontal line as thick as the strip along its middle.
        // RGB_565 has no alpha channel, and every entry in COLORS is opaque.
        Bitmap bt = Bitmap.createBitmap(lineWidth, mLineH, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bt);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(mLineH);

        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(COLORS[i]);
            // Cell i spans x from i * itemWidth to (i + 1) * itemWidth.
            canvas.drawLine(i * itemWidth, mLineH / 2, (i + 1) * itemWidth, mLineH / 2, paint);
        }

        canvas.save();
        canvas.restore();
        mImgLine.setImageBitmap(bt);
    }

}
