/*
 * A row of colored circles with a ring over the chosen one, using the same touch and setup flow as
 * ColorPicker but with the colors ordered white to black. show(width, height) sizes the views and
 * paints the circles into a bitmap. Touches pick the cell under the finger and report it to the
 * listener on up or cancel, and setShowColor selects a color given as an int or a name. Each
 * selection goes through updateBar(int position), which records the index, places a square bar
 * view over the cell and gives it an oval ring. show must run first, because updateBar uses the
 * cell width show sets.
 */
package com.prinerex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinerex.R;

public class ColorPickerNew extends LinearLayout {

    public interface ColorPickerListener {
        void onColorSelected(int colorCode, String colorName);
    }

    /**
     * Parallel arrays as in ColorPicker, ordered white to black. updateBar draws a fixed-color
     * ring for indices 0 and 1, so any reordering must keep those two positions in step.
     */
    private static final int[] COLORS = new int[]{0xFFFFFFFF, 0xFFF5F9FC, 0xFF887964, 0xFF706A6A, 0xFF47464B, 0xFF241818,
            0xFF197EB8, 0xFF69B260, 0xFFDC9835, 0xFFD41318, 0xFF812A21, 0xFF000000};
    private static final String[] COLORS_String = new String[]{"#ffffff", "#f5f9fc", "#887964", "#706a6a", "#47464b", "#241818",
            "#197eb8", "#69b260", "#dc9835", "#d41318", "#812a21", "#000000"};

    private Context mContext;

    private View mMainView;
    private ImageView mImgLine;

    private LinearLayout mLayoutLine;
    private ImageView mImgBar;

    private ColorPickerListener mListener;
    private int mBarW;

    private int mLineW;
    private int mItemW;

    // 当前颜色所在的位置
    private int mColorPositionNowSelected;

    public ColorPickerNew(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ColorPickerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.view_color_picker_new, null);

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
                            // Reports the index last recorded by updateBar.
                            mListener.onColorSelected(COLORS[mColorPositionNowSelected], COLORS_String[mColorPositionNowSelected]);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        updateBar((int) event.getX(), (int) event.getY());
                        break;
                }

                return true;
            }
        });

        addView(mMainView);
    }

    /**
     * Snaps a touch x to a cell index: with mItemW 50, x 137 gives index 2. An x past the last
     * cell gives an index at or beyond the color count, which updateBar ignores.
     */
    private void updateBar(int x, int y) {
        if (x % mItemW >= 0) {
            updateBar(x / mItemW);
        }
    }

    public void setColorPickerListener(ColorPickerListener colorChangeListener) {
        mListener = colorChangeListener;
    }

    /**
     * The loop leaves i at the first exact match; a color not in the table returns with the
     * selection unchanged.
     */
    public void setShowColor(int colorCode) {
        boolean flag = false;
        int i;
        for (i = 0; i < COLORS.length; i++) {
            if (COLORS[i] - colorCode == 0) {
                flag = true;
                break;
            }
        }

        if (!flag) {
            return;
        }
        updateBar(i);
    }

    /**
     * Sizing matches ColorPicker: width 1000 gives cell 83, row 996 and left margin 2. The float
     * values stay whole numbers because itemWidth is an int.
     */
    public void show(int width, int height) {
        // 把选择颜色View居中，其他空间平分
        int itemWidth = width / COLORS.length;
        float lineWidthF = itemWidth * COLORS.length;
        int lineWidth = (int) lineWidthF;

        RelativeLayout layout = mMainView.findViewById(R.id.layout_colorpicker_main);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lineWidth, height);
        float gapF = (width - lineWidthF) / 2;
        int gap = (int) gapF;
        params.setMargins(gap, 0, 0, 0);
        layout.setLayoutParams(params);

        // Cells are square: the row bitmap is one cell high, and the row layout gets no padding.
        float viewH = itemWidth;

        ViewGroup.LayoutParams paramsNew = mLayoutLine.getLayoutParams();
        paramsNew.height = height;
        paramsNew.width = lineWidth;
        mLayoutLine.setLayoutParams(paramsNew);
        mLayoutLine.setPadding(0, 0, 0, 0);

        mLineW = lineWidth;
        mItemW = itemWidth;

        // The radius is a third of the cell height, e.g. 83 / 3 ≈ 27.7, so each circle fits inside
        // its cell with space around it.
        float radius = viewH / 3;

        mBarW = itemWidth;

        ViewGroup.LayoutParams params1 = mImgLine.getLayoutParams();
        params1.width = lineWidth;
        params1.height = (int) viewH;
        mImgLine.setLayoutParams(params1);

        // ARGB_8888 starts fully transparent, so the space around the circles shows whatever is
        // behind the view.
        Bitmap bt = Bitmap.createBitmap(lineWidth, (int) viewH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bt);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(viewH);

        // A 1px stroke paint in a fixed color, traced over the edge of each filled circle.
        Paint paintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBorder.setStrokeWidth(1);
        paintBorder.setColor(-2565928);
        paintBorder.setStyle(Paint.Style.STROKE);

        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(COLORS[i]);
            // The center is cell i's left edge plus half the cell height, which is the cell center
            // because cells are square: cell 2 with 83px cells is centered at (207.5, 41.5).
            float centralX = i * itemWidth + viewH / 2;
            float centralY = viewH / 2;
            canvas.drawCircle(centralX, centralY, radius, paint);
            canvas.drawCircle(centralX, centralY, radius, paintBorder);
        }

        canvas.save();
        canvas.restore();
        mImgLine.setImageBitmap(bt);
    }

    private void updateBar(int position) {
        // Indices at or past the color count are ignored, so a touch beyond the last cell keeps
        // the earlier selection.
        if (position >= COLORS.length) return;

        mColorPositionNowSelected = position;

        // The bar is one cell square and sits at the cell's left offset, clamped into the row.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mBarW, mBarW);

        float positionX = position * mItemW;
        if (positionX < 0) {
            positionX = 0;
        } else if (positionX > mLineW - mBarW) {
            positionX = mLineW - mBarW;
        }
        param.setMargins((int) positionX, 0, 0, 0);
        mImgBar.setLayoutParams(param);

        // Padding from the dimension resources insets the ring drawable inside the bar.
        final int padding = (int) getResources().getDimension(R.dimen.width_2);
        mImgBar.setPadding(padding, padding, padding, padding);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        // The two lightest colors get a gray ring so the selection stays visible
        gradientDrawable.setStroke((int) getResources().getDimension(R.dimen.width_1), position == 0 || position == 1 ? -2434342 : COLORS[position]);

        mImgBar.setImageDrawable(gradientDrawable);
        mImgBar.setVisibility(View.VISIBLE);
    }

    /**
     * Matching is exact and case-sensitive; an unmatched or null name selects index 0, which is
     * white in this order.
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

        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS_String[i].equals(colorCode)) {
                updateBar(i);
                break;
            }
        }
    }
}
