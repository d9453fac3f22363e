/*
 * Builds a horizontal row of tabs from a list of local-font items, one inflated child per item,
 * and keeps that row in step with a ViewPager. init must run before any selection change, because
 * setCurrentTab pushes the chosen index into the pager that init stores. Selection state lives in
 * mSelectedTab. setCurrentTab unselects the old child and restyles both old and new through
 * setTabTextSize, which switches text size, text color and background. Clicks and focus both end
 * in setCurrentTab, and updateChildTips rewrites one tab's tip label along with the matching list
 * item.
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
import com.prinerex.bean.TabItemLocalFont;

import java.util.List;

/**
 * Tab indicator for local fonts with tip labels.
 */
public class TabLocalFontIndicatorView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "TitleFlowIndicator";
    private boolean DEBUG = false;
    private static final int FOOTER_COLOR = 0xFFFFC445;
    private static final float FOOTER_LINE_HEIGHT = 4.0f;
    private static final float FOOTER_TRIANGLE_HEIGHT = 10.0f;
    private int mCurrentScroll = 0;

    private Paint mPaintFooterLine;
    private Paint mPaintFooterTriangle;
    private Path mPath = new Path();

    private List<TabItemLocalFont> mLocalFontTabs;
    private LayoutInflater mInflater;

    private int mSelectedTab = 0;

    private boolean mChangeOnClick = true;

    /**
     * Offset added to a tab's position to form its view ID; onClick subtracts it to recover the
     * position, so the third tab gets BSSEEID + 2 and a click on it yields index 2.
     */
    private final int BSSEEID = 0x00FFFF00;
    /**
     * Next position handed out by add; init resets it to 0 so IDs restart with each rebuilt row.
     */
    private int mCurrID = 0;
    private int mPerItemWidth = 0;
    private int mTotal = 0;

    private float mFooterLineHeight;
    private float mFooterTriangleHeight;


    private ViewPager mViewPager;
    private Context mContext;


    private ColorStateList mTextColor;
    private ColorStateList mTextColorSelected;

    private float mTextSizeNormal;//默认tab大小
    private float mTextSizeSelected;//选中的tab大小

    private int mbgColor;
    private int mbgColorSelected;

    public TabLocalFontIndicatorView(Context context) {
        super(context);
        this.mContext = context;
        initDraw(FOOTER_LINE_HEIGHT, FOOTER_COLOR);
    }

    /**
     * Reads styling from the styleable by index: 9 footer color, 4 and 5 normal and selected
     * background, 2 and 3 text color lists, 6 and 7 text sizes, 8 and 10 footer heights. Focus is
     * enabled here so onFocusChange can pass focus on to the selected tab.
     */
    public TabLocalFontIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setOnFocusChangeListener(this);
        this.mContext = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.message_tab_indicatorview);
        final int footerColor = ta.getColor(9, FOOTER_COLOR);
        mbgColor=ta.getColor(4,0x00ffffff);
        mbgColorSelected=ta.getColor(5,0x00ffffff);
        mTextColor = ta.getColorStateList(2);
        mTextColorSelected = ta.getColorStateList(3);
        mTextSizeNormal = ta.getDimension(6, 0);
        // The selected size falls back to the normal size; a normal size of 0 keeps the layout's
        // own text size, since every size setter here skips values that are not above 0.
        mTextSizeSelected = ta.getDimension(7, mTextSizeNormal);
        mFooterLineHeight = ta.getDimension(8, FOOTER_LINE_HEIGHT);
        mFooterTriangleHeight = ta.getDimension(10, FOOTER_TRIANGLE_HEIGHT);

        initDraw(mFooterLineHeight, footerColor);
        ta.recycle();

    }

    /**
     * Creates both footer paints in the given color and fetches the inflater that add needs, so
     * each constructor calls it before init can be used.
     */
    private void initDraw(float footerLineHeight, int footerColor) {
        mPaintFooterLine = new Paint();
        mPaintFooterLine.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintFooterLine.setStrokeWidth(footerLineHeight);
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

    /**
     * Rebuilds every tab from list and binds pager; the list is kept by reference, so
     * updateChildTips later writes into the caller's items. An initPosition outside 0..size-1 is
     * ignored by setCurrentTab, leaving mSelectedTab unchanged.
     */
    public void init(int initPosition, List<TabItemLocalFont> list, ViewPager pager) {
        removeAllViews();
        mCurrID = 0;
        mViewPager = pager;
        mLocalFontTabs = list;
        mTotal=mLocalFontTabs.size();
        for (TabItemLocalFont mMessageTabItem : mLocalFontTabs) {
            add(mMessageTabItem);
        }
        setCurrentTab(initPosition);
        invalidate();
    }
    /**
     * @param postion
     * @param show true will show the tips; otherwise will hide
     * @param tipString the content of tips
     */
    public void updateChildTips(int postion, boolean show ,String tipString) {
        // postion must be an existing tab index; for any other value getChildAt gives null and the
        // findViewById call fails.
        View postionview = getChildAt(postion);
        TextView tabText = (TextView) postionview.findViewById(R.id.text_tab_title_tips);
        if (show ) {
            tabText.setText(tipString);
            tabText.setVisibility(View.VISIBLE);
        } else {
            tabText.setVisibility(View.GONE);
        }
        // Stored back on the item so that a later init rebuilds this tab with the same tip state.
        mLocalFontTabs.get(postion).hasTips=show;
        mLocalFontTabs.get(postion).tipString=tipString;
    }

    protected void add(TabItemLocalFont mMessageTabItem) {
        // Inflating with this as parent but without attaching gives the view
        // LinearLayout.LayoutParams, which the cast below depends on.
        View view = mInflater.inflate(R.layout.item_localfont_tab_indicator, this, false);
        TextView tabText = (TextView) view.findViewById(R.id.text_tab_title);
        TextView tabTextTips = (TextView) view.findViewById(R.id.text_tab_title_tips);
        if (mTextColor != null) {
            tabText.setTextColor(mTextColor);
        }
        view.setBackgroundColor(mbgColor);
        if (mTextSizeNormal > 0) {
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
        }

        tabText.setText(mMessageTabItem.name);
        // A positive icon is used as a drawable resource and placed to the left of the title.
        if (mMessageTabItem.icon > 0) {
            tabText.setCompoundDrawablesWithIntrinsicBounds(mMessageTabItem.icon,0,0,0);
        }
        if(mMessageTabItem.hasTips) {
            tabTextTips.setVisibility(View.VISIBLE);
            tabTextTips.setText(mMessageTabItem.tipString);
        }else {
            tabTextTips.setVisibility(View.GONE);
        }

        view.setId(BSSEEID + (mCurrID++));
        view.setOnClickListener(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(view);
    }

    /**
     * Changes only the index: children and pager are not restyled, and the next setCurrentTab
     * unselects the child at this index.
     */
    public void setDisplayedPage(int currentPage) {
        mSelectedTab = currentPage;
    }

    public void setChangeOnClick(boolean change) {
        mChangeOnClick = change;
    }

    public boolean getChangeOnClick() {
        return mChangeOnClick;
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        int index = resId - BSSEEID;
        // With mChangeOnClick false, clicks leave the selection as it is.
        if (mChangeOnClick) {
            setCurrentTab(index);
        }
    }

    public int getTabCount() {
        return getChildCount();
    }


    /**
     * Indexes outside 0..getTabCount()-1 return with no change. mViewPager must already be set by
     * init, because the pager is moved to the same index.
     */
    public synchronized void setCurrentTab(int index) {
        if (index < 0 || index >= getTabCount()) {
            return;
        }
        View oldSelectedView = getChildAt(mSelectedTab);
        if (oldSelectedView != null) {
            oldSelectedView.setSelected(false);
            setTabTextSize(oldSelectedView, false);
        }

        mSelectedTab = index;
        View newSelectedView = getChildAt(mSelectedTab);
        newSelectedView.setSelected(true);
        setTabTextSize(newSelectedView, true);
        mViewPager.setCurrentItem(mSelectedTab);

        invalidate();
    }

    private void setTabTextSize(View v, boolean selected) {
        TextView tabText = (TextView) v.findViewById(R.id.text_tab_title);
        float textSize = selected ? mTextSizeSelected : mTextSizeNormal;
        if (textSize > 0) {
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        ColorStateList textColor = selected ? mTextColorSelected : mTextColor;
        if (textColor != null) {
            tabText.setTextColor(textColor);
        }
        // The background switches between the two colors read in the constructor, so selection
        // changes the tab's fill as well as its text.
        v.setBackgroundColor(selected? mbgColorSelected:mbgColor);
    }

    @Override
    public void onFocusChange(View view, boolean isSelected) {
        // Focus arriving on the row itself is handed to the selected tab; focus reported for one
        // of the tab children makes that child the current tab.
        if (view == this && isSelected && getTabCount() > 0) {
            getChildAt(mSelectedTab).requestFocus();
        } else if (isSelected) {
            int tabCount = getTabCount();
            for (int i = 0; i < tabCount; i++) {
                if (getChildAt(i) == view) {
                    setCurrentTab(i);
                    return;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Until a scroll position is known, it is seeded with the offset the pager would have at
        // the selected page; for example width 900, page margin 0 and tab 2 give 1800.
        if (mCurrentScroll == 0 && mSelectedTab != 0) {
            mCurrentScroll = (getWidth() + mViewPager.getPageMargin()) * mSelectedTab;
        }
    }


}
