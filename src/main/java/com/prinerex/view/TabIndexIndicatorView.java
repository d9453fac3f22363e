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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.TabItemIndex;

import java.util.List;

/**
 * Tab indicator with icons and message badges.
 */
public class TabIndexIndicatorView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "TitleFlowIndicator";
    private boolean DEBUG = false;
    private static final int FOOTER_COLOR = 0xFFFFC445;
    private static final float FOOTER_LINE_HEIGHT = 4.0f;//bottom的高度
    private static final float FOOTER_TRIANGLE_HEIGHT = 10.0f;//三角高度
    private int mCurrentScroll = 0;

    private Paint mPaintFooterLine;
    private Paint mPaintFooterTriangle;
    private Path mPath = new Path();

    private List<TabItemIndex> mIndexTabs;
    private LayoutInflater mInflater;

    private int mSelectedTab = 0;

    private boolean mChangeOnClick = true;

    public static final int BSSEEID = 0x00FFFF00;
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

    /**
     * This constructor reads no attributes and does not make the view focusable, so text colours
     * stay null and text sizes 0.
     */
    public TabIndexIndicatorView(Context context) {
        super(context);
        this.mContext = context;
        initDraw(FOOTER_LINE_HEIGHT, FOOTER_COLOR);
    }

    public TabIndexIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);//这里的顺序要注意
        setOnFocusChangeListener(this);
        this.mContext = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.message_tab_indicatorview);
        final int footerColor = ta.getColor(9, FOOTER_COLOR);
        mTextColor = ta.getColorStateList(2);//文字颜色状态列表
        mTextColorSelected = ta.getColorStateList(3);
        mTextSizeNormal = ta.getDimension(6, 0.0f);
        mTextSizeSelected = ta.getDimension(7, mTextSizeNormal);
        mFooterLineHeight = ta.getDimension(8, FOOTER_LINE_HEIGHT);
        mFooterTriangleHeight = ta.getDimension(10, FOOTER_TRIANGLE_HEIGHT);
        initDraw(mFooterLineHeight, footerColor);
        // Recycled only after every attribute read; the TypedArray must not be used afterwards.
        ta.recycle();

    }

    // 只取得LayoutInflater，参数未使用
    private void initDraw(float footerLineHeight, int footerColor) {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * No same-tab check here, so styles are re-applied and the pager is moved even when position
     * is already selected.
     */
    public synchronized void onSwitched(int position) {
        setCurrentTab(position);
    }

    /**
     * The pager is stored before setCurrentTab, which moves it, and list must be non-null.
     * Children are removed first so a second call replaces the tabs instead of appending. An
     * initPosition outside the list leaves no new tab selected.
     */
    public void init(int initPosition, List<TabItemIndex> list, ViewPager pager) {
        removeAllViews();
        mCurrID = 0;
        mViewPager = pager;
        mIndexTabs = list;
        mTotal = mIndexTabs.size();
        for (TabItemIndex mMessageTabItem : mIndexTabs) {
            add(mMessageTabItem);
        }
        setCurrentTab(initPosition);
        invalidate();
    }

    /**
     * A position with no child is ignored. Hiding uses INVISIBLE so the dot keeps its space and
     * the tab does not shift.
     */
    public void showHideMessage(int position, boolean show) {
        View postionview = getChildAt(position);
        if (postionview != null) {
            ImageView tabImage = (ImageView) postionview.findViewById(R.id.img_tab_index_message);
            if (show) {
                tabImage.setVisibility(View.VISIBLE);
            } else {
                tabImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 显示或隐藏tab上的未读消息数量
     *
     * @param position
     * @param number   the number of messages
     */
    public void showHideMessageCount(int position, String number, boolean show) {
        View postionview = getChildAt(position);
        if (postionview != null) {
            BadgeView tabcount = (BadgeView) postionview.findViewById(R.id.badagetext_tab_index_messagecount);
            //badge进行设置数量无论是数量还是红点 设置显示都是在left_top
            if (show) {
                AppLog.log("", "show message count index activity bottom   =-" + number + "-");
                // With show true and a null number nothing changes, so a badge shown earlier stays
                // visible.
                if (number != null) {//0的时候也显示
                    tabcount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_10));
                    tabcount.setBadgePosition(1);
                    tabcount.setBadgeMargin(0, 0);
                    tabcount.setBadgeBackgroundColor(0xFFDC4335);
                    tabcount.setText(number);
                    tabcount.show();
                }

            } else {
                tabcount.hide();
            }

        }
    }

    // 为每个tab添加子view
    protected void add(TabItemIndex mMessageTabItem) {
        // Inflating with this as root but not attaching makes the inflater build
        // LinearLayout.LayoutParams. That way the cast below gets non-null params before addView.
        View view = mInflater.inflate(R.layout.item_index_tab_indicator, this, false);
        TextView tabTitle = (TextView) view.findViewById(  R.id.index_tab_title);//找控件
        ImageView tabIcon = (ImageView) view.findViewById(R.id.img_index_tab_icon);
        if (mTextColor != null) {
            tabTitle.setTextColor(mTextColor);
        }
        // Falls back to the normal size, so selected and unselected tabs match unless index 7 is
        // set. A normal size of 0 is skipped in add().
        if (mTextSizeNormal > 0) {
            tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);//默认状态大小
        }

        if (mMessageTabItem.iconNormal > 0) {
            tabIcon.setImageResource(mMessageTabItem.iconNormal);//标签对应的图标
        }
        tabTitle.setText(mMessageTabItem.name);
        // The id is BSSEEID plus the running counter mCurrID. onClick subtracts BSSEEID to get the
        // index it passes to setCurrentTab.
        view.setId(BSSEEID + (mCurrID++));
        view.setOnClickListener(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();


        params.gravity = Gravity.CENTER;
        addView(view);
    }

    public void setDisplayedPage(int currentPage) {
        // Only records the index: no tab is restyled and the pager does not move. The next
        // setCurrentTab deselects this index as the old tab.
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
        setCurrentTab(index);
    }

    public int getTabCount() {
        return getChildCount();
    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    //设置当前tab
    public synchronized void setCurrentTab(int index) {
        AppLog.log("", "mSelectedTab=" + mSelectedTab + "   now tab= " + index);

        // Out-of-range indices are ignored without touching the views or the pager. This includes
        // any call before init adds children.
        if (index < 0 || index >= getTabCount()) {
            return;
        }
        // The old tab must be read before mSelectedTab is overwritten; swapping these steps would
        // deselect the new tab. If index equals the current tab, the same view is deselected, then
        // reselected.
        View oldSelectedView = getChildAt(mSelectedTab);
        if (oldSelectedView != null) {
            oldSelectedView.setSelected(false);
            setTabTextSize(oldSelectedView, false);
        }

        mSelectedTab = index;
        View newSelectedView = getChildAt(mSelectedTab);
        newSelectedView.setSelected(true);
        setTabTextSize(newSelectedView, true);
        //更新图标
        setTabImageSelected(oldSelectedView, mSelectedTab);
        mViewPager.setCurrentItem(mSelectedTab, false);//不使用动画

        invalidate();
    }

    /**
     * Resets every tab's icon, giving iconSelected only to the tab at mCurrentselected. Child i is
     * paired with list item i, so the child count must match the list size.
     */
    private void setTabImageSelected(View oldview, int mCurrentselected) {
        for (int i = 0; i < mIndexTabs.size(); i++) {
            TabItemIndex mMessageTabItem = mIndexTabs.get(i);
            View postionview = getChildAt(i);
            ImageView tabIcon = (ImageView) postionview.findViewById(R.id.img_index_tab_icon);
            if (i == mCurrentselected) {
                tabIcon.setImageResource(mMessageTabItem.iconSelected);
            } else {
                tabIcon.setImageResource(mMessageTabItem.iconNormal);
            }
        }
    }

    /**
     * Applies text colour as well as size; the child must contain index_tab_title.
     */
    private void setTabTextSize(View v, boolean selected) {
        TextView tabText = (TextView) v.findViewById(R.id.index_tab_title);
        float size = selected ? mTextSizeSelected : mTextSizeNormal;
        if (size > 0) {
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        ColorStateList color = selected ? mTextColorSelected : mTextColor;
        if (color != null) {
            tabText.setTextColor(color);
        }
    }

    //当前的焦点改变时
    @Override
    public void onFocusChange(View view, boolean isSelected) {
        // Focus landing on the container is handed to the selected tab's view.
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
        // 按选中页计算初始滚动位置
        if (mCurrentScroll == 0 && mSelectedTab != 0) {
            // Needs the pager from init, since a nonzero selected tab reads its page margin.
            // Example: width 720, margin 16, tab 2 gives (720 + 16) * 2 = 1472. Computed only
            // while the value is still 0.
            mCurrentScroll = (getWidth() + mViewPager.getPageMargin()) * mSelectedTab;
        }
    }


}
