/*
 * A two-page PagerAdapter whose pages are inflated once in the constructor and reused by
 * instantiateItem. Page 0 is a horizontal strip of one-character TextViews. Page 1 holds the
 * contour and standard images, a radar chart and a dot view. showText rebuilds the strip through
 * setCharacters and then posts a selection. updateSelection enlarges and outlines the chosen
 * character, shrinks the others and scrolls so that the chosen one is centred.
 */
package font.practice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prinerex.R;
import com.prinerex.view.CopyWritingDotView;
import com.prinerex.view.xclchart.RadarChart01View;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.AppUtils;

import java.io.File;

public class PracticeHeaderAdapter extends PagerAdapter {
    public HorizontalScrollView scrollView;
    public ViewGroup            charContainer;
    public String               currentText;
    public Typeface             typeface;
    /**
     * -1 means no selection. setCharacters resets it, so the first updateSelection after a rebuild
     * is never skipped as a repeat.
     */
    public int                  selectedIndex       = -1;
    /**
     * Each params object is a single instance shared by every child; updateSelection compares by
     * reference to tell whether a child already has normalParams.
     */
    public LinearLayout.LayoutParams selectedParams;
    public LinearLayout.LayoutParams normalParams;

    public View          leftView;
    public View          rightView;
    public ImageView     contourImage;
    public ImageView     standardImage;
    public RadarChart01View chart;
    public CopyWritingDotView dotView;

    public PracticeHeaderAdapter(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        leftView = inflater.inflate(R.layout.view_practice_header_left, null);
        scrollView = leftView.findViewById(R.id.hsv_left);
        charContainer = leftView.findViewById(R.id.vg_word_container);

        rightView = inflater.inflate(R.layout.view_practice_header_right, null);
        contourImage = rightView.findViewById(R.id.iv_font_countour_charshow_bg);
        standardImage = rightView.findViewById(R.id.iv_fontbookpractice_charshow);
        chart = rightView.findViewById(R.id.chart_fontbookpractice);
        dotView = rightView.findViewById(R.id.view_fontbookpracticedotview);

        chart.setColor(0xff333333, 0xff81C3B1);

        scrollView.setEnabled(false);
        // 55 dp for the selected cell and 35 dp for the others; scrollToChar's width arithmetic
        // depends on these two sizes.
        int selectedSize = AppUtils.dp2px(55);
        int normalSize = AppUtils.dp2px(35);
        selectedParams = new LinearLayout.LayoutParams(selectedSize, selectedSize);
        normalParams = new LinearLayout.LayoutParams(normalSize, normalSize);
    }

    public final TextView createCharView() {
        TextView view = new TextView(charContainer.getContext());
        view.setLayoutParams(normalParams);
        view.setTextColor(QsHelper.getColor(R.color.font_dark));
        view.setTextSize(30);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public final void scrollToChar(final int position, boolean delay) {
        final int childCount = charContainer.getChildCount();
        if (childCount <= 1) return;
        // Strip width is one selected cell plus (n-1) normal cells, e.g. 10 chars at density 3:
        // 165 + 9*105 = 1110 px. If that fits the screen, there is nothing to scroll.
        final float totalWidth = selectedParams.width + normalParams.width * (childCount - 1);
        final int screenWidth = AppUtils.getScreenWidth();
        if (totalWidth < screenWidth) return;

        // Centre of the target cell, counting from the left, e.g. position 4: 165/2 + 105*4 = 82 +
        // 420 = 502, scrolled to 502 - screenWidth/2.
        final int centerX = selectedParams.width / 2 + normalParams.width * position;
        scrollView.postDelayed(new Runnable() {
            @Override public void run() {
                if (scrollView != null) scrollView.smoothScrollTo(centerX - screenWidth / 2, 0);
            }
        }, delay ? 200 : 0);
    }

    public final void setCharacters(String text) {
        // Null text, or text equal to the current text, leaves the strip and the selection as they
        // are.
        if (text == null || text.equals(currentText)) return;
        currentText = text;
        charContainer.removeAllViews();
        selectedIndex = -1;
        int textLen = text.length();
        for (int i = 0; i < textLen; i++) {
            TextView view = createCharView();
            view.setText(String.valueOf(text.charAt(i)));
            if (typeface != null) view.setTypeface(typeface);
            // The tag holds the character's index in text.
            view.setTag(i);
            charContainer.addView(view);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public final void postSelection(int position, boolean delay) {
        // Defers the update through PositionRunnable instead of calling updateSelection directly.
        QsThreadPollHelper.post(new PositionRunnable(this, position, delay));
    }

    public void updateSelection(int position, boolean delay) {
        if (selectedIndex == position) return;
        // Stored before the range check, so an out-of-range position is remembered and an
        // identical later call returns early.
        selectedIndex = position;

        int childCount = charContainer.getChildCount();
        if (position < 0 || position >= childCount) return;
        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) charContainer.getChildAt(i);
            if (i == position) {
                child.setBackgroundResource(R.drawable.shape_rect_red_stroke);
                // Characters start at size 30 from createCharView and switch to 35 or 25 only once
                // a selection is made.
                child.setTextSize(35);
                child.setLayoutParams(selectedParams);
            } else {
                child.setBackgroundDrawable(null);
                child.setTextSize(25);
                // Reference check on the shared params object, so the layout params are set again
                // only when the child still has selectedParams or other params.
                if (child.getLayoutParams() != normalParams) child.setLayoutParams(normalParams);
            }
        }

        scrollToChar(position, delay);
    }

    @Override public int getCount() {
        return 2;
    }

    @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        // Any position other than 1 gets the left page.
        switch (position) {
            case 1:
                view = rightView;
                break;
            case 0:
            default:
                view = leftView;
                break;
        }
        container.addView(view);
        // Lets ancestor views intercept touch events on this container again.
        container.requestDisallowInterceptTouchEvent(false);
        return view;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void showText(String text, int position) {
        // Null or empty text changes neither the strip nor the selection.
        if (TextUtils.isEmpty(text)) return;
        setCharacters(text);
        postSelection(position, true);
    }

    public void selectIndex(int position) {
        postSelection(position, false);
    }

    public void setTypeface(Typeface font) {
        // Null or the same typeface is ignored. The new one is stored before the child check, so a
        // strip built later by setCharacters also uses it.
        if (font != null && typeface != font) {
            typeface = font;
            int childCount = charContainer.getChildCount();
            if (childCount <= 0) return;
            for (int i = 0; i < childCount; i++) {
                TextView textView = (TextView) charContainer.getChildAt(i);
                textView.setTypeface(font);
            }
        }
    }

    public void setChartData(int[] data) {
        // Null data shows the dot view over a chart that has no data; real data hides the dot
        // view.
        if (data == null) {
            dotView.setVisibility(View.VISIBLE);
            chart.chartDataSet(null);
            chart.invalidate();
        } else {
            dotView.setVisibility(View.GONE);
            chart.chartDataSet(data);
            chart.invalidate();
        }
    }

    public void setContourImage(File image) {
        if (image == null) {
            contourImage.setImageResource(R.mipmap.pic_empty);
        } else {
            // Loads with no placeholder and no memory or disk cache, so each call reads the file
            // again instead of showing a cached copy.
            QsHelper.getImageHelper().enableHolder(false).noMemoryCache().noDiskCache().load(image).into(contourImage);
        }
    }

    public void setStandardBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            standardImage.setImageResource(R.mipmap.pic_empty);
        } else {
            standardImage.setImageBitmap(bitmap);
        }
    }
}
