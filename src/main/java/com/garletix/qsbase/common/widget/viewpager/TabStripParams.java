/*
 * Holds the look of a tab strip: text size, colour and style for normal and selected tabs, plus
 * the indicator, divider, tab padding and margin, and scroll offset. The constructor first fills
 * screen-scaled defaults. When attrs is given, it then overrides them from the
 * PagerSlidingTabStrip styleable. After that, every value is read and changed only through plain
 * getters and setters, which just assign or return the field.
 */
package com.garletix.qsbase.common.widget.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.garletix.qsbase.R;

public class TabStripParams {
    /**
     * Negative markers that indicatorWidth or indicatorHeight can hold in place of a pixel size.
     * The constructor makes SIZE_FIT_TAB_SIZE the width default.
     */
    public final static int SIZE_FIT_TAB_SIZE = -2;
    public final static int SIZE_WRAP_CONTENT  = -1;

    /**
     * Values for indicatorStyle. Both the field default and the psts_IndicatorStyle read fall back
     * to 0, which is STYLE_UNDER_TEXT.
     */
    public final static int STYLE_UNDER_TEXT = 0;
    public final static int STYLE_BEHIND_TEXT = 1;

    /**
     * Both stay false unless an attribute or a setter turns them on.
     */
    private boolean shouldExpand;
    private boolean textAllCaps;

    //scroll view params
    private float scrollOffset;// px

    //indicator params
    private float indicatorHeight;// px 或者  {@{link #SIZE_FIT_TAB_SIZE} ,{@{link #SIZE_WRAP_CONTENT}
    /**
     * Kept as a float so it can carry either a pixel length or one of the negative SIZE_ markers.
     */
    private float indicatorWidth;// px 或者  {@{link #SIZE_FIT_TAB_SIZE} ,{@{link #SIZE_WRAP_CONTENT}
    private float indicatorCorner;// px
    private int indicatorColor;//color
    private Drawable indicatorDrawable;
    private int indicatorStyle;// 0:under text;  1:behind  text;

    //divider params
    private int dividerColor;
    private float dividerWidth;// px
    private float dividerHeight;// px

    //tab padding params
    private float tabPaddingL;// px
    private float tabPaddingT;// px
    private float tabPaddingR;// px
    private float tabPaddingB;// px

    //tab margin params
    private float tabMarginLeft;// px
    private float tabMarginTop;// px
    private float tabMarginRight;// px
    private float tabMarginBottom;// px

    //tab params
    private float tabTextSize;// px
    private float selectedTabTextSize;// px
    private int tabTextColor;
    private int selectedTabTextColor;
    /**
     * Both stay null unless a setter supplies them. The constructor reads only the style ints
     * below.
     */
    private Typeface tabTypeface, selectedTabTypeface;
    /**
     * Typeface style flags such as Typeface.BOLD, read from psts_TextStyle and
     * psts_SelectedTextStyle. They stay NORMAL when those are absent.
     */
    private int tabTypefaceStyle = Typeface.NORMAL, selectedTabTypefaceStyle = Typeface.NORMAL;
    /**
     * Resource ids, 0 when the attribute is absent or attrs is null.
     */
    private int itemBackgroundResId;
    private int selectedItemBackgroundResId;


    /**
     * Works in two passes: hard-coded defaults converted to px for the current screen, then
     * per-attribute overrides. Several later reads fall back to values set by earlier ones, so the
     * order of the statements matters.
     */
    public TabStripParams(Context context, AttributeSet attrs) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // dp goes through applyDimension, so at a density of 2.0, 52dp becomes 104px and 3dp
        // becomes 6px. sp sizes also follow the user's font scale.
        scrollOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);

        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        indicatorWidth = SIZE_FIT_TAB_SIZE;

        tabPaddingL = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        tabPaddingT = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        tabPaddingR = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        tabPaddingB = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);

        tabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);
        selectedTabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);
        // Opaque black as an ARGB int. The divider default below is an opaque grey.
        tabTextColor = 0xFF000000;
        // Selected text and indicator both start as the app's colorAccent resource.
        selectedTabTextColor = context.getResources().getColor(R.color.colorAccent);
        indicatorColor = context.getResources().getColor(R.color.colorAccent);
        dividerColor = 0xFF909090;

        // With null attrs, as when built from code, every default above stands. Divider width and
        // height, indicator corner, margins and indicator style stay zero.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
            tabTextSize = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_TextSize, tabTextSize);
            // Falls back to tabTextSize as just read, not to the 14sp default. Setting only
            // psts_TextSize therefore sizes both states alike.
            selectedTabTextSize = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_SelectedTextSize, tabTextSize);
            tabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_psts_UnSelectedTextColor, tabTextColor);
            selectedTabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_psts_SelectedTextColor, selectedTabTextColor);
            tabTypefaceStyle = a.getInt(R.styleable.PagerSlidingTabStrip_psts_TextStyle, tabTypefaceStyle);
            selectedTabTypefaceStyle = a.getInt(R.styleable.PagerSlidingTabStrip_psts_SelectedTextStyle, selectedTabTypefaceStyle);
            // Defaults to selectedTabTextColor after its own attribute read, so the indicator
            // follows the selected text colour unless psts_IndicatorColor is given. The earlier
            // accent assignment to indicatorColor only matters when attrs is null.
            indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_psts_IndicatorColor, selectedTabTextColor);
            indicatorCorner = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_IndicatorCorner, 0);
            indicatorStyle = a.getInt(R.styleable.PagerSlidingTabStrip_psts_IndicatorStyle, 0);
            // Null when the attribute is absent.
            indicatorDrawable = a.getDrawable(R.styleable.PagerSlidingTabStrip_psts_IndicatorDrawable);

            // Read only when present, so otherwise SIZE_FIT_TAB_SIZE stays. The value is first
            // read as an integer, which admits the negative SIZE_ markers. If that throws, it is
            // read as a dimension in px. If that also throws, the default is kept.
            int attrIndicatorWidth = R.styleable.PagerSlidingTabStrip_psts_IndicatorWidth;
            if (a.hasValue(attrIndicatorWidth)) {
                try {
                    indicatorWidth = a.getInt(attrIndicatorWidth, SIZE_FIT_TAB_SIZE);
                } catch (Exception e) {
                    try {
                        indicatorWidth = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_IndicatorWidth, SIZE_FIT_TAB_SIZE);
                    } catch (Exception e1) {
                    }
                }
            }
            // Same two-step read as the width, but the integer read has 0 as its default. The
            // dimension fallback keeps the 3dp default.
            int attrIndicatorHeight = R.styleable.PagerSlidingTabStrip_psts_IndicatorHeight;
            if (a.hasValue(attrIndicatorHeight)) {
                try {
                    indicatorHeight = a.getInt(attrIndicatorHeight, 0);
                } catch (Exception e) {
                    try {
                        indicatorHeight = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_IndicatorHeight, indicatorHeight);
                    } catch (Exception ex) {
                    }
                }
            }

            dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_psts_DividerColor, dividerColor);
            dividerWidth = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_DividerWidth, dividerWidth);
            dividerHeight = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_DividerHeight, dividerHeight);


            // Integer.MIN_VALUE serves as the default, marking the attribute as absent. Any other
            // result means psts_TabPadding was set, and it applies to all four sides.
            float param = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_TabPadding, Integer.MIN_VALUE);
            if (param != Integer.MIN_VALUE) {
                tabPaddingL = tabPaddingT = tabPaddingR = tabPaddingB = param;
            }
            // Per-side attributes are read after the shared one and default to it. For example,
            // psts_TabPadding=8px with psts_TabPaddingLeft=4px gives left 4 and top, right and
            // bottom 8.
            tabPaddingL = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_TabPaddingLeft, tabPaddingL);
            tabPaddingT = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_TabPaddingTop, tabPaddingT);
            tabPaddingR = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_TabPaddingRight, tabPaddingR);
            tabPaddingB = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_TabPaddingBottom, tabPaddingB);

            // The shared margin is cut to whole pixels by the int casts, so 2.7px becomes 2. The
            // per-side reads below keep fractions. The same MIN_VALUE marker tells an absent
            // attribute.
            param = (int) a.getDimension(R.styleable.PagerSlidingTabStrip_psts_TabMargin, Integer.MIN_VALUE);
            if (param != Integer.MIN_VALUE) {
                tabMarginLeft = tabMarginTop = tabMarginRight = tabMarginBottom = (int) param;
            }
            // As with padding, each side's own attribute overrides the shared margin. A side with
            // no attribute keeps the shared margin, or 0 if none was set.
            tabMarginLeft = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_TabMarginLeft, tabMarginLeft);
            tabMarginTop = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_TabMarginTop, tabMarginTop);
            tabMarginRight = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_TabMarginRight, tabMarginRight);
            tabMarginBottom = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_TabMarginBottom, tabMarginBottom);

            // Booleans default to the current field, which is false at this point.
            shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_psts_ShouldExpand, shouldExpand);
            // Overrides the 52dp default when present.
            scrollOffset = a.getDimension(R.styleable.PagerSlidingTabStrip_psts_ScrollOffset, scrollOffset);
            textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_psts_TextAllCaps, textAllCaps);

            // 0 means no background resource was given.
            itemBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_psts_TabBackground, 0);
            selectedItemBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_psts_SelectedTabBackground, 0);
            // Returns the TypedArray for reuse. It must not be read after this, so every attribute
            // read has to stay above this line.
            a.recycle();
        }
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public float getDividerHeight() {
        return dividerHeight;
    }

    public float getDividerWidth() {
        return dividerWidth;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public float getIndicatorCorner() {
        return indicatorCorner;
    }

    public Drawable getIndicatorDrawable() {
        return indicatorDrawable;
    }

    /**
     * Pixel height, or a negative SIZE_ marker if one was read from attrs or set. A negative value
     * is a marker rather than a length.
     */
    public float getIndicatorHeight() {
        return indicatorHeight;
    }

    public int getIndicatorStyle() {
        return indicatorStyle;
    }

    /**
     * Returns SIZE_FIT_TAB_SIZE (-2) unless attrs or setIndicatorWidth gave another value.
     */
    public float getIndicatorWidth() {
        return indicatorWidth;
    }

    /**
     * Resource id, 0 when none was given.
     */
    public int getItemBackground() {
        return itemBackgroundResId;
    }

    public float getScrollOffset() {
        return scrollOffset;
    }

    public int getSelectedItemBackground() {
        return selectedItemBackgroundResId;
    }

    public int getSelectedTabTextColor() {
        return selectedTabTextColor;
    }

    public float getSelectedTabTextSize() {
        return selectedTabTextSize;
    }

    /**
     * Null unless setSelectedTabTypeface was called.
     */
    public Typeface getSelectedTabTypeface() {
        return selectedTabTypeface;
    }

    public int getSelectedTabTypefaceStyle() {
        return selectedTabTypefaceStyle;
    }

    public float getTabMarginBottom() {
        return tabMarginBottom;
    }

    public float getTabMarginLeft() {
        return tabMarginLeft;
    }

    public float getTabMarginRight() {
        return tabMarginRight;
    }

    public float getTabMarginTop() {
        return tabMarginTop;
    }

    public float getTabPaddingBottom() {
        return tabPaddingB;
    }

    public float getTabPaddingLeft() {
        return tabPaddingL;
    }

    public float getTabPaddingRight() {
        return tabPaddingR;
    }

    public float getTabPaddingTop() {
        return tabPaddingT;
    }

    public int getTabTextColor() {
        return tabTextColor;
    }

    public float getTabTextSize() {
        return tabTextSize;
    }

    /**
     * Null unless setTabTypeface was called; only tabTypefaceStyle comes from attrs.
     */
    public Typeface getTabTypeface() {
        return tabTypeface;
    }

    public int getTabTypefaceStyle() {
        return tabTypefaceStyle;
    }

    public boolean isShouldExpand() {
        return shouldExpand;
    }

    public boolean isTextAllCaps() {
        return textAllCaps;
    }

    /**
     * Takes an ARGB colour int, not a resource id.
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setDividerHeight(float dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDividerWidth(float dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setIndicatorCorner(float indicatorCorner) {
        this.indicatorCorner = indicatorCorner;
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
    }

    /**
     * Accepts a px length or a SIZE_ marker; no range check is made.
     */
    public void setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
    }

    /**
     * Accepts a px length, SIZE_FIT_TAB_SIZE or SIZE_WRAP_CONTENT, stored as given.
     */
    public void setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    /**
     * Takes a resource id, unlike the colour setters, which take ARGB values.
     */
    public void setItemBackground(int itemBackgroundResId) {
        this.itemBackgroundResId = itemBackgroundResId;
    }

    public void setScrollOffset(float scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public void setSelectedItemBackground(int selectedItemBackgroundResId) {
        this.selectedItemBackgroundResId = selectedItemBackgroundResId;
    }

    public void setSelectedTabTextColor(int selectedTabTextColor) {
        this.selectedTabTextColor = selectedTabTextColor;
    }

    /**
     * Changing tabTextSize later leaves this value alone. The two sizes are linked only while the
     * constructor reads attrs.
     */
    public void setSelectedTabTextSize(float selectedTabTextSize) {
        this.selectedTabTextSize = selectedTabTextSize;
    }

    public void setSelectedTabTypeface(Typeface selectedTabTypeface) {
        this.selectedTabTypeface = selectedTabTypeface;
    }

    public void setSelectedTabTypefaceStyle(int selectedTabTypefaceStyle) {
        this.selectedTabTypefaceStyle = selectedTabTypefaceStyle;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    /**
     * Stores the float as given, without the whole-pixel cut the constructor applies to
     * psts_TabMargin.
     */
    public void setTabMarginBottom(float tabMarginBottom) {
        this.tabMarginBottom = tabMarginBottom;
    }

    public void setTabMarginLeft(float tabMarginLeft) {
        this.tabMarginLeft = tabMarginLeft;
    }

    public void setTabMarginRight(float tabMarginRight) {
        this.tabMarginRight = tabMarginRight;
    }

    public void setTabMarginTop(float tabMarginTop) {
        this.tabMarginTop = tabMarginTop;
    }

    public void setTabPaddingBottom(float tabPaddingB) {
        this.tabPaddingB = tabPaddingB;
    }

    public void setTabPaddingLeft(float tabPaddingL) {
        this.tabPaddingL = tabPaddingL;
    }

    public void setTabPaddingRight(float tabPaddingR) {
        this.tabPaddingR = tabPaddingR;
    }

    public void setTabPaddingTop(float tabPaddingT) {
        this.tabPaddingT = tabPaddingT;
    }

    public void setTabTextColor(int tabTextColor) {
        this.tabTextColor = tabTextColor;
    }

    public void setTabTextSize(float tabTextSize) {
        this.tabTextSize = tabTextSize;
    }

    /**
     * Sets the typeface for unselected tabs only; selectedTabTypeface is held separately.
     */
    public void setTabTypeface(Typeface tabTypeface) {
        this.tabTypeface = tabTypeface;
    }

    public void setTabTypefaceStyle(int tabTypefaceStyle) {
        this.tabTypefaceStyle = tabTypefaceStyle;
    }

    public void setTextAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
    }
}
