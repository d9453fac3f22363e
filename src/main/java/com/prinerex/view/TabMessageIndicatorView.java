/*
 * Builds a horizontal row of tabs for message items using the same selection mechanism, and also
 * draws a bar under the selected tab that slides as the pager scrolls. The scroll position arrives
 * through onScrolled and page changes through onSwitched; together they feed mCurrentScroll and
 * mSelectedTab, which onDraw turns into the bar's horizontal position. init builds the children
 * and stores the pager, and it must run before selection changes or a draw with tabs, since
 * setCurrentTab, onDraw and onLayout read the pager. Clicks and focus both lead to setCurrentTab,
 * which swaps text size and color between the old and new tab.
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
import com.prinerex.bean.TabItemMessage;

import java.util.List;

/**
 * Tab indicator for messages, drawing a bar under the selected tab.
 */
public class TabMessageIndicatorView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "TitleFlowIndicator";
    private boolean DEBUG = false;
    private static final int FOOTER_COLOR = 0xFFFFC445;
    private static final float FOOTER_LINE_HEIGHT = 4.0f;//bottom的高度
    private static final float FOOTER_TRIANGLE_HEIGHT = 10.0f;//三角高度
    private int mCurrentScroll = 0;

    private Paint mPaintFooterLine;
    private Paint mPaintFooterTriangle;
    private Path mPath = new Path();

    private List<TabItemMessage> mMessageTabs;
    private LayoutInflater mInflater;

    private int mSelectedTab = 0;

    private boolean mChangeOnClick = true;

    /**
     * Offset added to a tab's position to form its view ID; onClick subtracts it again, so the
     * second tab gets BSSEEID + 1 and maps back to index 1.
     */
    private final int BSSEEID = 0x00FFFF00;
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

    public TabMessageIndicatorView(Context context) {
        super(context);
        this.mContext = context;
        // This path reads no attributes, so the heights come straight from the constants; onDraw
        // needs both of them to place the bar.
        mFooterLineHeight = FOOTER_LINE_HEIGHT;
        mFooterTriangleHeight = FOOTER_TRIANGLE_HEIGHT;
        initDraw(FOOTER_LINE_HEIGHT, FOOTER_COLOR);
    }

    public TabMessageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);//这里的顺序要注意
        setOnFocusChangeListener(this);
        this.mContext = context;

        // Index mapping: 9 footer color, 2 and 3 text color lists, 6 and 7 text sizes, 8 line
        // height, 10 triangle height, which is used as the bar's height. No background colors are
        // read in this class.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.message_tab_indicatorview);
        final int footerColor = ta.getColor(9, FOOTER_COLOR);
        mTextColor = ta.getColorStateList(2);//文字颜色状态列表
        mTextColorSelected = ta.getColorStateList(3);
        mTextSizeNormal = ta.getDimension(6, 0);
        mTextSizeSelected = ta.getDimension(7, mTextSizeNormal);
        mFooterLineHeight = ta.getDimension(8, FOOTER_LINE_HEIGHT);
        mFooterTriangleHeight = ta.getDimension(10, FOOTER_TRIANGLE_HEIGHT);

        initDraw(mFooterLineHeight, footerColor);
        ta.recycle();

    }

    private void initDraw(float footerLineHeight, int footerColor) {//画笔与inflater初始化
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
        final int height = getHeight();//高度
        final int width = getWidth();//宽度

        // The bar spans from triangleTop to lineTop, so it is mFooterTriangleHeight tall and sits
        // mFooterLineHeight above the bottom edge.
        final float triangleTop = height - mFooterLineHeight - mFooterTriangleHeight;//三角上边
        final float lineTop = height - mFooterLineHeight;//划线高度
        float offset;

        if (mTotal != 0) {
            // Each tab gets an equal integer share of the width. The offset is how far the pager
            // has moved past the selected page, divided by the tab count in integer arithmetic:
            // with width 900, 3 tabs, margin 0, tab 1 and scroll 1200, each tab is 300 wide and
            // the offset is (1200 - 900) / 3 = 100, so the bar runs from 400 to 700.
            mPerItemWidth = getWidth() / mTotal;
            // 整数运算后再转为float
            offset = (mCurrentScroll - (mSelectedTab * (width + mViewPager.getPageMargin()))) / mTotal;
        } else {
            // With no tabs, the whole width counts as one item and the raw scroll value is used as
            // the offset.
            mPerItemWidth = getWidth();
            offset = mCurrentScroll;
        }

        // 在选中tab下方画矩形条
        mPath.rewind();
        // Both edges move by the same offset, so the bar always keeps exactly one tab's width
        // while it slides.
        float triangleLeft = mSelectedTab * mPerItemWidth + 0.0f + offset;
        float triangleRight = offset + ((mSelectedTab + 1) * mPerItemWidth - 0.0f);
        // The +1 on each y coordinate shifts the whole rectangle one pixel down.
        mPath.moveTo(triangleLeft, triangleTop + 1);
        mPath.lineTo(triangleRight, triangleTop + 1 );
        mPath.lineTo(triangleRight, lineTop + 1);
        mPath.lineTo(triangleLeft, lineTop + 1 );
        mPath.close();
        canvas.drawPath(mPath, mPaintFooterTriangle);
    }

    /**
     * h is expected in the same units as (width + page margin) × page index, the unit onDraw
     * compares against; each call triggers a redraw.
     */
    public void onScrolled(int h) {
        mCurrentScroll = h;
        invalidate();
    }

    /**
     * Acts only when position differs, so a page the view already shows does not reset the pager.
     */
    public synchronized void onSwitched(int position) {
        if (mSelectedTab != position) {
            setCurrentTab(position);
            invalidate();
        }
    }

    /**
     * Rebuilds every tab from list and binds pager; mTotal fixes how many equal slots onDraw
     * divides the width into. The list is kept by reference, so updateChildTips writes into the
     * caller's items.
     */
    public void init(int initPosition, List<TabItemMessage> list, ViewPager pager) {
        removeAllViews();
        mCurrID = 0;
        mViewPager = pager;
        mMessageTabs = list;
        mTotal = mMessageTabs.size();
        for (TabItemMessage mMessageTabItem : mMessageTabs) {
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
        mMessageTabs.get(postion).hasTips=show;
        mMessageTabs.get(postion).tipString=tipString;
    }


    protected void add(TabItemMessage mMessageTabItem) {
        // Inflating with this as parent but without attaching gives the view
        // LinearLayout.LayoutParams, which the cast below depends on.
        View view = mInflater.inflate(R.layout.item_message_tab_indicator, this, false);
        TextView tabText = (TextView) view.findViewById(R.id.text_tab_title);
        TextView tabTextTips = (TextView) view.findViewById(R.id.text_tab_title_tips);
        // An item whose id is 0 has its tab_line child hidden.
        if (mMessageTabItem.id == 0) {
            view.findViewById(R.id.tab_line).setVisibility(View.GONE);
        }
        if (mTextColor != null) {
            tabText.setTextColor(mTextColor);
        }
        if (mTextSizeNormal > 0) {
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
        }

        tabText.setText(mMessageTabItem.name);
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
     * Changes only the index, which moves the drawn bar on the next draw; children and pager are
     * not restyled.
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
        // Recovers the tab position from the view ID and selects it; mChangeOnClick is not
        // consulted here.
        setCurrentTab(index);
    }

    public int getTabCount() {
        return getChildCount();
    }


    /**
     * Indexes outside 0..getTabCount()-1 return with no change. mViewPager must already be set,
     * because the pager is moved to the same index before the redraw that repositions the bar.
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

    /**
     * Restyles one tab; a size not above 0 or a null color leaves that property as it is, and the
     * background is never touched here.
     */
    private void setTabTextSize(View v, boolean selected) {
        TextView tabText = (TextView) v.findViewById(R.id.text_tab_title);
        float size = selected ? mTextSizeSelected : mTextSizeNormal;
        if (size > 0) {
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        ColorStateList color = selected ? mTextColorSelected : mTextColor;
        if (color != null) {
            tabText.setTextColor(color);
        }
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
        // Seeds the scroll so that onDraw's offset starts at 0 for the selected page: with width
        // 900, margin 0, 3 tabs and tab 2 the seed is 1800, and (1800 - 2 × 900) / 3 = 0.
        if (mCurrentScroll == 0 && mSelectedTab != 0) {
            mCurrentScroll = (getWidth() + mViewPager.getPageMargin()) * mSelectedTab;
        }
    }


}
