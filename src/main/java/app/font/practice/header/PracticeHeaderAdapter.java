/*
 * Drives a two-page ViewPager header. Page 0 is a horizontal strip with one TextView per shown
 * character of the current template. Page 1 shows the practiced character's image, a contour image
 * and a radar chart. Both pages are inflated once in the constructor and reused, so
 * instantiateItem only attaches them. setTemplate rebuilds the strip from getTemplateText. It and
 * updateSelection then post a SetTabSelectedTask, which calls setTabSelectedIndex. That method
 * maps the page and char to a strip position with getFlatCharIndex, enlarges and outlines that
 * char, shrinks the rest and scrolls to centre it. selectedIndex is shared state, and
 * setHeaderText resets it to -1 so the next selection redraws.
 */
package app.font.practice.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prinerex.R;
import com.prinerex.practice.write.model.FontBookTemplete;
import com.prinerex.view.CopyWritingDotView;
import com.prinerex.view.xclchart.RadarChart01View;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.AppUtils;

import java.io.File;
import java.util.List;

public class PracticeHeaderAdapter extends PagerAdapter {
    /**
     * Page 0, the character strip, inflated once and returned by instantiateItem for every
     * position except 1.
     */
    public        View                      leftView;
    public        View                      rightView;
    /**
     * One shared 55 dp square instance for the selected char. scrollToSelected also reads its
     * width for the scroll position.
     */
    public        LinearLayout.LayoutParams bigLayoutParams;
    /**
     * One shared 35 dp square instance for unselected chars. setTabSelectedIndex compares against
     * it by identity.
     */
    public        LinearLayout.LayoutParams smallLayoutParams;
    public        ViewGroup                 charContainer;
    /**
     * Last text built into the strip. setHeaderText skips the rebuild when the same string arrives
     * again.
     */
    public        String                    text;
    /**
     * Flat strip position of the outlined char, or -1 when nothing has been selected since the
     * last rebuild.
     */
    public        int                       selectedIndex  = -1;
    public        Typeface                  typeface;
    public        ImageView                 contourBgView;
    public        ImageView                 charShowView;
    public        RadarChart01View          chartView;
    public        CopyWritingDotView        dotView;
    public        HorizontalScrollView      scrollView;
    public        FontBookTemplete          template;

    public PracticeHeaderAdapter(Context context) {
        leftView = View.inflate(context, R.layout.view_practice_header_left, null);
        scrollView = leftView.findViewById(R.id.hsv_left);
        charContainer = leftView.findViewById(R.id.vg_word_container);

        rightView = View.inflate(context, R.layout.view_practice_header_right, null);
        contourBgView = rightView.findViewById(R.id.iv_font_countour_charshow_bg);
        charShowView = rightView.findViewById(R.id.iv_fontbookpractice_charshow);
        chartView = rightView.findViewById(R.id.chart_fontbookpractice);
        dotView = rightView.findViewById(R.id.view_fontbookpracticedotview);

        chartView.setColor(0XFF333333, 0XFF81C3B1);

        scrollView.setEnabled(false);

        // Sizes are given in dp and converted to pixels, so cell sizes follow screen density.
        int bigSize = AppUtils.dp2px(55);
        int smallSize = AppUtils.dp2px(35);
        bigLayoutParams = new LinearLayout.LayoutParams(bigSize, bigSize);
        smallLayoutParams = new LinearLayout.LayoutParams(smallSize, smallSize);
    }

    /**
     * New cells start small at text size 30. setTabSelectedIndex later sets 35 or 25.
     */
    public final TextView createCharView() {
        TextView textView = new TextView(charContainer.getContext());
        textView.setLayoutParams(smallLayoutParams);
        textView.setTextColor(QsHelper.getColor(R.color.font_dark));
        textView.setTextSize(30);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        // Position 0 gives the strip and position 1 the detail page, since getCount fixes the
        // positions to those two.
        if (position == 1) {
            view = rightView;
        } else {
            view = leftView;
        }
        // Because the same views are reused, destroyItem has to remove a view before it is
        // instantiated again. Otherwise addView would throw, because the view would still have a
        // parent.
        container.addView(view);
        container.requestDisallowInterceptTouchEvent(false);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    public final void setHeaderText(String text) {
        // Null or unchanged text is ignored, so a repeated setTemplate with the same text keeps
        // the current views and selection.
        if (text == null || text.equals(this.text)) return;
        this.text = text;
        charContainer.removeAllViews();
        // Reset because the old cells are gone. Without it, setTabSelectedIndex would skip
        // highlighting a new cell at the same flat index.
        selectedIndex = -1;
        int l = text.length();
        for (int i = 0; i < l; i++) {
            TextView textView = createCharView();
            textView.setText(String.valueOf(text.charAt(i)));
            // A typeface set before the strip is built is applied here. One set later is pushed by
            // setTypeface.
            if (typeface != null) textView.setTypeface(typeface);
            textView.setTag(i);
            charContainer.addView(textView);
        }
    }

    public void setTypeface(Typeface typeface) {
        // The check is by identity, so the same Typeface object is not reapplied but an equal new
        // instance is.
        if (typeface == null || this.typeface == typeface) return;
        this.typeface = typeface;

        int children = charContainer.getChildCount();
        if (children <= 0) return;
        for (int i = 0; i < children; i++) {
            // Each child is cast to TextView, as setHeaderText adds them.
            TextView textView = (TextView) charContainer.getChildAt(i);
            textView.setTypeface(typeface);
        }
    }

    public void setContourImage(File file) {
        // Loads with no placeholder and with both memory and disk cache bypassed, so a file
        // changed at the same path is read again.
        QsHelper.getImageHelper().enableHolder(false).noMemoryCache().noDiskCache()
                .load(file).into(contourBgView);
    }

    public void setChartData(int[] data) {
        // A null array shows the dot view over an emptied chart. A non-null array hides the dot
        // view and plots the data.
        if (data == null) {
            dotView.setVisibility(View.VISIBLE);
            chartView.chartDataSet(null);
            chartView.invalidate();
        } else {
            dotView.setVisibility(View.GONE);
            chartView.chartDataSet(data);
            chartView.invalidate();
        }
    }

    /**
     * Same load as setContourImage, but a null file shows the empty placeholder instead.
     */
    public void setContourImageOrEmpty(File file) {
        if (file == null) {
            contourBgView.setImageResource(R.mipmap.pic_empty);
        } else {
            QsHelper.getImageHelper().enableHolder(false).noMemoryCache().noDiskCache()
                    .load(file).into(contourBgView);
        }
    }

    public void setCharBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            charShowView.setImageResource(R.mipmap.pic_empty);
        } else {
            charShowView.setImageBitmap(bitmap);
        }
    }

    /**
     * A null path shows the empty placeholder. Otherwise the file is loaded uncached, as in
     * setContourImage.
     */
    public void setCharImagePath(String path) {
        if (path == null) {
            charShowView.setImageResource(R.mipmap.pic_empty);
        } else {
            QsHelper.getImageHelper().enableHolder(false).noMemoryCache().noDiskCache()
                    .load(new File(path)).into(charShowView);
        }
    }

    /**
     * A null template keeps the current one. The strip is rebuilt before the selection task is
     * posted, so the task sees the new cells. smooth is true, so the first scroll waits 200 ms.
     */
    public void setTemplate(FontBookTemplete template, int inPage, int index) {
        if (template == null) return;
        this.template = template;
        setHeaderText(getTemplateText());
        postTabSelection(inPage, index, true);
    }

    /**
     * Same selection step as setTemplate, but the scroll is queued with no delay.
     */
    public void updateSelection(int inPage, int index) {
        postTabSelection(inPage, index, false);
    }

    public void setTabSelectedIndex(int inPage, int index, boolean smooth) {
        int index4Flat = getFlatCharIndex(inPage, index);
        // A request whose flat index equals selectedIndex does no work.
        if (selectedIndex == index4Flat) return;
        selectedIndex = index4Flat;

        int totalCount = charContainer.getChildCount();

        L.i("FontBookPracticeHeaderAdapter", "setTabSelectedIndex....pageIndex:" + inPage + "  charIndex:" + index + "  selectedIndex:" + selectedIndex + "  totalCount:" + totalCount);
        // An out-of-range flat index is still stored in selectedIndex but changes no view, for
        // example when the strip was built from other text.
        if (index4Flat >= 0 && index4Flat < totalCount) {
            for (int i = 0; i < totalCount; i++) {
                TextView textView = (TextView) charContainer.getChildAt(i);
                if (i == index4Flat) {
                    textView.setBackgroundResource(R.drawable.shape_rect_red_stroke);
                    textView.setTextSize(35);
                    textView.setLayoutParams(bigLayoutParams);
                } else {
                    textView.setBackgroundDrawable(null);
                    textView.setTextSize(25);
                    // The identity check avoids setting the same params again, because
                    // setLayoutParams requests a new layout.
                    if (textView.getLayoutParams() != smallLayoutParams) {
                        textView.setLayoutParams(smallLayoutParams);
                    }
                }
            }
            scrollToSelected(index4Flat, smooth);
        }
    }

    /**
     * Maps (page, char within page) to a strip position by counting the non-blank chars before it,
     * e.g. pages of 4 and 6 chars, inPage 1, index 2 gives 4 + 2 = 6. A null template or an
     * out-of-range page gives 0; index itself is not range-checked.
     */
    public final int getFlatCharIndex(int inPage, int index) {
        if (template == null) return 0;
        if (inPage < 0 || inPage >= template.pages.size()) {
            return 0;
        } else {
            int count = 0;
            List<FontBookTemplete.FontBookTempletePager> pagers = template.pages;
            for (int i = 0; i < pagers.size(); i++) {
                FontBookTemplete.FontBookTempletePager pager = pagers.get(i);
                if (i < inPage) {
                    for (int j = 0; j < pager.chars.size(); j++) {
                        if (isShownChar(pager.chars.get(j))) count++;
                    }
                } else if (inPage == i) {
                    for (int j = 0; j < index; j++) {
                        // Positions past the page's char list count as shown, so an index beyond
                        // the list still advances the count.
                        if (j >= pager.chars.size() || isShownChar(pager.chars.get(j))) count++;
                    }
                    return count;
                }
            }
            return count;
        }
    }

    /**
     * Applies the same non-null, non-blank-after-trim rule as getTemplateText, which keeps flat
     * indexes aligned with the strip cells.
     */
    private static boolean isShownChar(FontBookTemplete.FontBookTempletePagerChar c) {
        String s = c.character;
        return s != null && s.trim().length() > 0;
    }

    /**
     * Takes the first char of each trimmed, non-blank entry, so each shown template char gets one
     * cell. For example, entries " ab", "" and "c" give "ac". A null template gives null, which
     * setHeaderText ignores.
     */
    public final String getTemplateText() {
        if (template == null) return null;
        List<FontBookTemplete.FontBookTempletePager> pagers = template.pages;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pagers.size(); i++) {
            List<FontBookTemplete.FontBookTempletePagerChar> chars = pagers.get(i).chars;
            for (int j = 0; j < chars.size(); j++) {
                String string = chars.get(j).character;
                if (string != null) {
                    string = string.trim();
                    if (string.length() > 0) {
                        builder.append(string.charAt(0));
                    }
                }
            }
        }
        return builder.toString();
    }

    public final void scrollToSelected(int index, boolean smooth) {
        int totalCount = charContainer.getChildCount();
        // With 0 or 1 cells there is nothing to scroll.
        if (totalCount <= 1) return;
        // Strip width assumes one big cell and totalCount-1 small ones. With 10 chars that is 9 ×
        // 35 + 55 dp. No scroll is done when the strip fits the screen.
        float length = smallLayoutParams.width * (totalCount - 1) + bigLayoutParams.width;
        int screenWidth = AppUtils.getScreenWidth();
        if (length < screenWidth) return;

        // This is the centre of the selected cell: index small widths plus half a big one. For
        // example, index 4 with 35 px and 55 px cells gives 4*35+27 = 167. Subtracting half the
        // screen width puts that point mid-screen.
        int curSrollX = smallLayoutParams.width * index + bigLayoutParams.width / 2;
        int finalScrollX = curSrollX;
        scrollView.postDelayed(new Runnable() { // center the selected char on screen
            @Override
            public void run() {
                if (scrollView != null) {
                    scrollView.smoothScrollTo(finalScrollX - screenWidth / 2, 0);
                }
            }
        }, smooth ? 200 : 0);
    }

    @ThreadPoint(ThreadType.MAIN)
    public final void postTabSelection(int inPage, int index, boolean smooth) {
        QsThreadPollHelper.post(new SetTabSelectedTask(PracticeHeaderAdapter.this, inPage, index, smooth));
    }



}
