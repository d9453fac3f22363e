/*
 * Shows a row of tabs, one inflated row per TabItemMineGot, keeps one of them styled as selected,
 * and moves a ViewPager to the page with the same index. init clears the row, resets the id
 * counter and adds each tab through add, then selects the start position. It must run first,
 * because it also supplies the ViewPager that setCurrentTab moves. Clicks turn a view id back into
 * an index, focus changes find the index by scanning the children, and both go through
 * setCurrentTab. setCurrentTab restyles the old and new child from attributes read in the
 * two-argument constructor. Count badges for the first two tabs are built lazily by
 * updateChildTips and showGotsCountNew.
 */
package com.prinerex.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.TabItemMineGot;

import java.util.List;

public class TabMineGotIndicatorView extends LinearLayout implements View.OnClickListener,
        View.OnFocusChangeListener {
    private final static String TAG = "TitleFlowIndicator";
    private static final float FOOTER_LINE_HEIGHT = 4.0f;
    private static final float FOOTER_TRIANGLE_HEIGHT = 10.0f;

    private static final int FOOTER_COLOR = 0xffffc445;

    private boolean DEBUG = false;

    private Paint mPaintFooterLine;
    private Paint mPaintFooterTriangle;

    private int mCurrentScroll = 0;
    private Path mPath = new Path();
    private int mSelectedTab = 0;

    private ViewPager mViewPager;
    private LayoutInflater mInflater;

    private List<TabItemMineGot> mMineGotTabs;

    private ColorStateList mTextColor;
    private ColorStateList mTextColorSelected;
    private int mbgColor, mbgColorSelected;
    private float mTextSizeNormal;
    private float mTextSizeSelected;
    private float mFooterLineHeight;
    private float mFooterTriangleHeight;

    private final int BSSEEID = 0x00FFFF00;

    private boolean mChangeOnClick = true;
    /**
     * Counts the tabs added since the last init, which resets it to 0, so the children of a
     * rebuilt row get ids that start again from BSSEEID + 0.
     */
    private int mCurrID = 0;
    private int mPerItemWidth = 0;
    private int mTotal = 0;

    private TextView mNewCountMessage1;
    private TextView mNewCountMessage2;
    private Context mContext;
    /**
     * Each badge is built once, on the tips TextView held at that moment, and is reused on every
     * later call.
     */
    private BadgeView bvNewCountMessage1;
    private BadgeView bvNewCountMessage2;


    public TabMineGotIndicatorView(Context context) {
        super(context);
        // mContext must be set before initDraw, because initDraw gets the LayoutInflater from it.
        // With this constructor, colors and sizes keep their field defaults: color lists stay null
        // and text sizes stay 0, so text styling is skipped.
        mContext = context;
        initDraw(FOOTER_LINE_HEIGHT, FOOTER_COLOR);
    }

    public TabMineGotIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        // When the strip itself gains focus, onFocusChange passes the focus on to the selected
        // child.
        setOnFocusChangeListener(this);
        mContext = context;

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.message_tab_indicatorview);

        final int footerColor = a.getColor(R.styleable.message_tab_indicatorview_mcolorbg, FOOTER_COLOR);
        mbgColor = a.getColor(R.styleable.message_tab_indicatorview_mcolornormal, 0xFFFFFF);
        mbgColorSelected = a.getColor(R.styleable.message_tab_indicatorview_mcolorselected, 0xFFFFFF);
        mTextColor = a.getColorStateList(R.styleable.message_tab_indicatorview_mtextcolornormal);
        mTextColorSelected = a.getColorStateList(R.styleable.message_tab_indicatorview_mtextcolorselected);
        // A size of 0 means no size was given, and add and setTabTextSize then leave the layout's
        // text size alone.
        mTextSizeNormal = a.getDimension(R.styleable.message_tab_indicatorview_mtextsizenormal, 0.0f);
        // Falls back to the normal size, so if the attribute is missing, selecting a tab does not
        // change its text size.
        mTextSizeSelected = a.getDimension(R.styleable.message_tab_indicatorview_mtextsizeselected, mTextSizeNormal);
        mFooterLineHeight = a.getDimension(R.styleable.message_tab_indicatorview_fbheight, FOOTER_LINE_HEIGHT);
        mFooterTriangleHeight = a.getDimension(R.styleable.message_tab_indicatorview_fjheight, FOOTER_TRIANGLE_HEIGHT);

        initDraw(mFooterLineHeight, footerColor);
        a.recycle();
    }

    private void initDraw(float lineHeight, int footerColor) {
        mPaintFooterLine = new Paint();
        mPaintFooterLine.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintFooterLine.setStrokeWidth(lineHeight);
        mPaintFooterLine.setColor(footerColor);

        mPaintFooterTriangle = new Paint();
        mPaintFooterTriangle.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintFooterTriangle.setColor(footerColor);

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

    public void init(int initPosition, final List<TabItemMineGot> mTabs, ViewPager viewPager) {

        // Clearing the children and the counter together keeps each new view id equal to BSSEEID
        // plus its index.
        removeAllViews();
        mCurrID = 0;

        mViewPager = viewPager;

        mMineGotTabs = mTabs;
        mTotal = mMineGotTabs.size();

        for (TabItemMineGot tab : mMineGotTabs) {
            add(tab);
        }

        // If initPosition is outside 0..size-1, setCurrentTab returns early, so every fresh tab
        // stays unselected and the pager is not moved.
        setCurrentTab(initPosition);

        invalidate();
    }

    //index 从0开始
    public void updateChildTips(int index, boolean showTips, String tips) {
        // index must name an existing child. Index 0 updates the first badge, and every other
        // index updates the second.
        View convertView = getChildAt(index);
        if (index == 0) {
            mNewCountMessage1 = (TextView) convertView.findViewById(R.id.text_tab_title_tips);
            showGotsCountNew(showTips, tips, 1);
        } else {
            mNewCountMessage2 = (TextView) convertView.findViewById(R.id.text_tab_title_tips);
            showGotsCountNew(showTips, tips, 2);
        }
    }

    protected void add(TabItemMineGot tab) {

        // The layout is inflated with this as parent but not attached, so it gets
        // LinearLayout.LayoutParams, which the cast below depends on.
        View convertView = mInflater.inflate(R.layout.item_minegot_tab_indicator, this, false);
        TextView textview = (TextView) convertView
                .findViewById(R.id.text_tab_title);
        TextView tips = (TextView) convertView
                .findViewById(R.id.text_tab_title_tips);
        if (mTextColor != null)
            textview.setTextColor(mTextColor);
        convertView.setBackgroundColor(mbgColor);

        if (mTextSizeNormal > 0) {
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
        }

        textview.setText(tab.name);

        // tab.icon is a drawable resource id placed left of the title. Values of 0 or less add no
        // icon.
        if (tab.icon > 0) {
            textview.setCompoundDrawablesWithIntrinsicBounds(tab.icon, 0, 0, 0);
        }

        // Only sets the starting tips state from the bean. Later changes go through
        // updateChildTips.
        if (tab.hasTips) {
            tips.setVisibility(View.VISIBLE);
            tips.setText(tab.tipString);
        } else {
            tips.setVisibility(View.GONE);
        }

        // The view id is BSSEEID plus mCurrID, which counts every tab added since the last init;
        // onClick subtracts BSSEEID to get the tab index.
        convertView.setId(BSSEEID + mCurrID++);
        convertView.setOnClickListener(this);

        LinearLayout.LayoutParams layoutParams = (LayoutParams) convertView
                .getLayoutParams();
        // The gravity is set on the view's own params object, which addView then uses.
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(convertView);
    }

    /**
     * Only changes which child setCurrentTab treats as the previous selection. No child is
     * restyled and the pager is not moved.
     */
    public void setDisplayedPage(int id) {
        mSelectedTab = id;
    }

    public void setChangeOnClick(boolean change) {
        mChangeOnClick = change;
    }

    public boolean getChangeOnClick() {
        return mChangeOnClick;
    }

    @Override
    public void onClick(View v) {
        // Subtracting the offset that add applied gives the index. For example, id BSSEEID + 2
        // gives tab 2, and any id outside the range fails the bounds check in setCurrentTab.
        int id = v.getId();
        setCurrentTab(id - BSSEEID);
    }

    public int getTabCount() {
        return getChildCount();
    }

    public synchronized void setCurrentTab(int index) {

        if (index < 0 || index >= getTabCount()) {
            return;
        }

        // The previous child, if it still exists, is reset before the new one is styled.
        View oldSelectedView = getChildAt(mSelectedTab);
        if (oldSelectedView != null) {
            oldSelectedView.setSelected(false);
            setTabTextSize(oldSelectedView, false);
        }

        mSelectedTab = index;
        View childTabView = getChildAt(mSelectedTab);
        childTabView.setSelected(true);
        setTabTextSize(childTabView, true);

        // Tab index and pager page are the same number, so tabs must be listed in page order.
        mViewPager.setCurrentItem(mSelectedTab);


        invalidate();
    }

    private void setTabTextSize(View childTabView, boolean selected) {
        TextView textView = (TextView) childTabView
                .findViewById(R.id.text_tab_title);

        // A size of 0 or less leaves the TextView's current size, and a null color list leaves its
        // current color. The background color is always applied.
        if ((selected ? mTextSizeSelected : mTextSizeNormal) > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mTextSizeSelected : mTextSizeNormal);
        }
        if ((selected ? mTextColorSelected : mTextColor) != null) {
            textView.setTextColor(selected ? mTextColorSelected : mTextColor);
        }
        childTabView.setBackgroundColor(selected ? mbgColorSelected : mbgColor);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The return keeps the scan below from running for the strip itself.
        if (v == this && hasFocus && getTabCount() > 0) {
            getChildAt(mSelectedTab).requestFocus();
            return;
        }
        if (hasFocus) {
            int i = 0;
            int numTabs = getTabCount();
            // Only a direct child matches. Any other view leaves the selection unchanged.
            while (i < numTabs) {
                if (getChildAt(i) == v) {
                    setCurrentTab(i);
                    break;
                }
                i++;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Computed once, while it is still 0 and a non-first tab is selected. For example, width
        // 1080, margin 0 and tab 2 give 2160.
        if (mCurrentScroll == 0 && mSelectedTab != 0) {
            mCurrentScroll = (getWidth() + mViewPager.getPageMargin()) * mSelectedTab;
        }
    }


    /**
     * flag标志是否显示
     * size是显示的数字
     * idx 1第一个tab 2第二个tab
     */
    public void showGotsCountNew(boolean flag, String size, int idx) {
        // idx 1 updates the first badge, and any other value updates the second.
        if (idx == 1) {
            if (flag) {
                // With flag true, a null or empty size leaves the badge as it was, neither shown
                // nor hidden.
                if (size != null && size.length() > 0) {
                    // Created on the first show with fixed styling, so later calls only change its
                    // text and visibility.
                    if (bvNewCountMessage1 == null) {
                        bvNewCountMessage1 = new BadgeView(mContext, mNewCountMessage1);
                        bvNewCountMessage1.setTextSize(10);
                        bvNewCountMessage1.setBadgePosition(2);
                        bvNewCountMessage1.setBadgeBackgroundColor(0xffDC4335);
                    }
                    bvNewCountMessage1.setText(size);
                    bvNewCountMessage1.show();
                }
            } else {
                // Hiding before any show does nothing, because no badge exists yet.
                if (bvNewCountMessage1 != null)
                    bvNewCountMessage1.hide();
            }
        } else {
            if (flag) {
                if (size != null && size.length() > 0) {
                    if (bvNewCountMessage2 == null) {
                        bvNewCountMessage2 = new BadgeView(mContext, mNewCountMessage2);
                        bvNewCountMessage2.setTextSize(10);
                        bvNewCountMessage2.setBadgePosition(2);
                        bvNewCountMessage2.setBadgeBackgroundColor(0xffDC4335);
                    }
                    bvNewCountMessage2.setText(size);
                    bvNewCountMessage2.show();
                }
            } else {
                if (bvNewCountMessage2 != null)
                    bvNewCountMessage2.hide();
            }
        }
    }

}
