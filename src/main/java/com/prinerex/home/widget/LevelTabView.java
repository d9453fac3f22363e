/*
 * Draws a task name with an arrow icon at the left and three right-aligned level tabs, all above a
 * thin underline that carries a rounded indicator sliding under the selected tab. setData builds
 * the tabs from a ModelGameTask. A tab is marked in development when its level has no children,
 * and locked when its index is above the task's max level. Setting the same task id again keeps
 * the previous selection where it is still allowed. onMeasure fixes the height and lays the tabs
 * out against the measured width, which also starts the indicator animation. A touch selects an
 * enabled tab when the finger lifts and reports its index, or reports a title tap, through
 * OnSelectedChangedListener.
 */
package com.prinerex.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelGameTask;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LevelTabView extends View {

    /**
     * Draws nothing until setData supplies tabs. The order is name and arrow, then tab labels,
     * then the full-width underline, then the indicator on top of it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (tabItems == null) return;

        drawTaskName(canvas);

        for (TabItem tab : tabItems) {
            TabItem.drawTab(tab, canvas);
        }

        // Uses the same center line as the indicator rect set in init, so the underline runs
        // through the middle of the indicator.
        float lineY = tabTextHeight + underlineMargin + indicateHeight / 2;
        paint.setColor(tabDefaultColor);
        canvas.drawRect(0, lineY - underlineHeight / 2, getWidth(), lineY + underlineHeight / 2, paint);

        // A corner radius of half the height gives a pill shape. Until the animator first runs,
        // left and right are both 0, so the pill has no width.
        if (indicateRect.height() > 0) {
            paint.setColor(tabSelectedColor);
            canvas.drawRoundRect(indicateRect, indicateRect.height() / 2, indicateRect.height() / 2, paint);
        }
    }


    private String TAG = "LevelTabView";

    private float density;
    private float tabItemMargin;
    private float underlineHeight;
    private float underlineMargin;
    private float indicateHeight;

    private int tabSelectedColor;
    private int tabDefaultColor;
    private int tabDisableColor;
    private boolean boldWhenSelected;

    private float     textBaseline;
    private float     tabTextHeight;
    /**
     * Width of the first label, used for all three tabs. Hit areas, layout and the indicator width
     * all rely on this single value.
     */
    private float     tabItemWidth;
    private Drawable  arrowDrawable;
    private Paint     paint;
    private Paint.FontMetrics metrics;
    private RectF             indicateRect;
    private RectF             titleRect;

    private List<TabItem>               tabItems;
    private ModelGameTask               mData;
    private TabIndicatorAnimator        animRunnable;
    private OnSelectedChangedListener   listener;
    private TabItem                     touchedItem;
    /**
     * Caches measured name widths by name text, so redraws of the same name skip measureText.
     */
    private HashMap<String, Integer>    nameWidthHolder = new HashMap<>();
    /**
     * Set when a down event lands in the title area. On up, a title tap is reported only if the
     * finger is still inside that area.
     */
    private boolean                     touchedTitle;

    /**
     * All sizes scale with screen density. At density 3, for example, the tab gap is 42 px, the
     * indicator is 6 px tall and the underline is 1.8 px.
     */
    private void init() {
        density = getResources().getDisplayMetrics().density;
        tabItemMargin = density * 14;
        underlineHeight = density * 0.6f;
        indicateHeight = density * 2;
        underlineMargin = density * 5;

        tabSelectedColor = 0xFFF2CF83;
        tabDefaultColor = 0xFFC1A76B;
        tabDisableColor = 0xFF745921;
        boldWhenSelected = true;

        indicateRect = new RectF();
        titleRect = new RectF();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(density * 14);
        paint.setColor(tabDefaultColor);
        tabItemWidth = paint.measureText("初级");
        metrics = paint.getFontMetrics();

        // A baseline at -ascent puts the top of the ascent at y=0. tabTextHeight spans the font's
        // full top to bottom, so the underline sits below the descenders.
        textBaseline = -metrics.ascent;
        tabTextHeight = metrics.bottom - metrics.top;
        arrowDrawable = getResources().getDrawable(R.mipmap.ic_triangle_gold);

        animRunnable = new TabIndicatorAnimator();

        // The indicator starts with zero width at x=0. Only its vertical band is fixed here, and
        // the animator moves it sideways.
        float centerY = tabTextHeight + underlineMargin + indicateHeight / 2;
        indicateRect.set(0, centerY - indicateHeight / 2, 0, centerY + indicateHeight / 2);
    }

    /**
     * Needs mData to be non-null. onDraw calls this only while tabItems is set, and setData sets
     * tabItems only together with mData.
     */
    private void drawTaskName(Canvas canvas) {
        paint.setColor(tabDefaultColor);
        paint.setFakeBoldText(false);
        canvas.drawText(mData.name, 0, textBaseline, paint);

        int drawableOriginLeft;
        Integer nameWidth = nameWidthHolder.get(mData.name);

        // Half the ascent-to-descent span. Because the text top is at 0, this is the vertical
        // middle of the name text, and the arrow is centered on it.
        float centerY = (metrics.descent - metrics.ascent) / 2;
        if (nameWidth != null) {
            // The arrow starts 4 dp to the right of the name.
            drawableOriginLeft = (int) (nameWidth + density * 4);
        } else {
            nameWidth = (int) paint.measureText(mData.name);
            nameWidthHolder.put(mData.name, nameWidth);
            drawableOriginLeft = (int) (nameWidth + density * 4);
        }
        float halfHeight = arrowDrawable.getIntrinsicHeight() * 0.5f;
        arrowDrawable.setBounds(drawableOriginLeft, (int) (centerY - halfHeight), drawableOriginLeft + arrowDrawable.getIntrinsicWidth(), (int) (centerY + halfHeight));
        // Spans from x=0 to the arrow's right edge over the full height. onTouchEvent uses its x
        // range for title taps, so that range is only set after the first draw.
        titleRect.set(0, 0, drawableOriginLeft + arrowDrawable.getIntrinsicWidth(), getHeight());
        arrowDrawable.draw(canvas);
    }

    public LevelTabView(Context context) {
        super(context);
        init();
    }

    public LevelTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public LevelTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact height of text height plus margin plus indicator plus padding, whatever
        // the parent requests. The width keeps the parent's spec.
        int height = Math.round(tabTextHeight + underlineMargin + indicateHeight + getPaddingTop() + getPaddingBottom());
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        if (tabItems != null) {
            // Uses the spec size, so the tabs align to the right edge of the width on offer.
            updateItemLocation(MeasureSpec.getSize(widthMeasureSpec));
        }
    }

    /**
     * Right-aligns the tabs. Tab i of count starts at parentWidth minus (count−i) tab widths minus
     * (count−1−i) gaps. Example with width 1080, tab width 84 and gap 42: tab 0 starts at 744, tab
     * 1 at 870 and tab 2 at 996, ending exactly at 1080.
     */
    private void updateItemLocation(int parentWidth) {
        if (parentWidth <= 0 || tabItems == null) return;

        int count = tabItems.size();
        TabItem selectedItem = null;
        for (int index = 0; index < count; index++) {
            TabItem item = tabItems.get(index);
            float left = parentWidth - (count - index) * tabItemWidth - (count - 1 - index) * tabItemMargin;
            TabItem.layoutAt(item, left);
            if (TabItem.isSelected(item)) selectedItem = item;
        }
        if (selectedItem != null) {
            if (L.isEnable()) Log.i(TAG, "onMeasure...... start tab translate anim, tab:" + TabItem.getTitle(selectedItem));
            // Layout may move the tabs, so the indicator is animated to the selected tab's new x.
            TabIndicatorAnimator.start(animRunnable, selectedItem);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // With no tabs, events get the default View handling.
        if (tabItems == null) return super.onTouchEvent(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A down event claims the gesture on any tab that is not already selected, because
                // hitTest without a toast returns !selected. This includes disabled tabs, so that
                // the up event can show their message.
                for (TabItem tab : tabItems) {
                    if (TabItem.hitTest(tab, false, x)) {
                        touchedItem = tab;
                        return true;
                    }
                }
                // Otherwise a down event inside the title's x range claims the gesture.
                if (x > titleRect.left && x < titleRect.right) {
                    touchedTitle = true;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The second hitTest shows a toast and fails for in-development or locked tabs. It
                // also fails if the finger left the tab's span. Only when it passes does the
                // selection change and the listener hear of it.
                if (touchedItem != null && TabItem.hitTest(touchedItem, true, x)) {
                    for (TabItem tab : tabItems) {
                        TabItem.setSelected(tab, tab == touchedItem);
                    }
                    TabIndicatorAnimator.start(animRunnable, touchedItem);
                    if (listener != null) listener.onChanged(TabItem.getIndex(touchedItem));
                } else if (touchedTitle) {
                    if (x > titleRect.left && x < titleRect.right && listener != null) {
                        listener.onTitleClicked();
                    }
                }
                // Both flags are cleared after every up event, whatever the outcome.
                touchedItem = null;
                touchedTitle = false;
                break;
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * 设置数据
     *
     * @param data {@link ModelGameTask}
     */
    public void setData(ModelGameTask data) {
        // Stays null unless the same task is set again, which means a new task always starts from
        // its highest unlocked level.
        TabItem selectedItem = null;
        // Null data clears the name and tabs, redraws and reports -1.
        if (data == null) {
            mData = null;
            tabItems = null;
            updateItemLocation(getWidth());
            postInvalidate();
            if (listener != null) listener.onChanged(-1);
            return;
        }
        // For the same taskId, the tab selected before becomes the candidate to keep.
        if (mData != null && mData.taskId != null && mData.taskId.equals(data.taskId)) {
            selectedItem = getSelectedItem();
            if (L.isEnable())
                Log.i(TAG, "setData......same task....last selected tab:" + (selectedItem == null ? "null" : TabItem.getTitle(selectedItem)));
        } else {
            if (L.isEnable()) Log.i(TAG, "setData......task changed, task name:" + data.name);
        }
        mData = data;
        List<ModelGameTask.LevelList> levelList = mData.levelList;

        // All three tabs are both in development and locked, and none is selected. The indicator
        // is therefore not moved, and the listener gets -1.
        if (levelList == null || levelList.isEmpty()) {//3个都在制作中
            tabItems = new ArrayList<>();
            TabItem beginTab = new TabItem(0, true, true, "初级");
            TabItem intermediateTab = new TabItem(1, true, true, "中级");
            TabItem highTab = new TabItem(2, true, true, "高级");
            tabItems.add(beginTab);
            tabItems.add(intermediateTab);
            tabItems.add(highTab);
            updateItemLocation(getWidth());
            postInvalidate();
            if (listener != null) listener.onChanged(-1);
        } else {
            // maxLevel counts from 1, so maxLevel 2 gives levelSelect 1. Values outside 1–3, such
            // as 0 or 5, fall back to 0.
            int levelSelect = mData.maxLevel - 1;
            if (levelSelect < 0 || levelSelect > 2) levelSelect = 0;
            tabItems = new ArrayList<>();
            TabItem beginTab = new TabItem(0, isLevelEmpty(levelList, 0), false, "初级");
            // A tab is locked when its index exceeds levelSelect. With maxLevel 2, the middle tab
            // is open and the last is locked. The first tab is never locked in this branch.
            TabItem intermediateTab = new TabItem(1, isLevelEmpty(levelList, 1), levelSelect < 1, "中级");
            TabItem highTab = new TabItem(2, isLevelEmpty(levelList, 2), levelSelect < 2, "高级");
            int selectIndex;
            // Keeps the previous tab unless it is now above the unlocked level. Example: previous
            // tab 2 with new maxLevel 2 gives levelSelect 1, which is below 2, so the selection
            // drops to tab 1.
            if (selectedItem == null || levelSelect < TabItem.getIndex(selectedItem)) {
                selectIndex = levelSelect;
                if (L.isEnable())
                    Log.i(TAG, "setData...... set selected tab:" + selectIndex);
            } else {
                selectIndex = TabItem.getIndex(selectedItem);
                if (L.isEnable())
                    Log.i(TAG, "setData...... not change selected tab:" + TabItem.getTitle(selectedItem));
            }
            TabItem.setSelected(beginTab, selectIndex == TabItem.getIndex(beginTab));
            TabItem.setSelected(intermediateTab, selectIndex == TabItem.getIndex(intermediateTab));
            TabItem.setSelected(highTab, selectIndex == TabItem.getIndex(highTab));

            tabItems.add(beginTab);
            tabItems.add(intermediateTab);
            tabItems.add(highTab);
            // Before the first layout getWidth() is 0, so updateItemLocation returns without
            // placing tabs. onMeasure places them later.
            updateItemLocation(getWidth());
            postInvalidate();
            if (listener != null) listener.onChanged(selectIndex);

            TabItem currentSelected = getSelectedItem();
            // animateTo skips tabs whose x is not yet positive, so this only moves the indicator
            // when the tabs are already laid out.
            if (currentSelected != null) TabIndicatorAnimator.start(animRunnable, currentSelected);
        }
    }

    /**
     * A level counts as empty when it is missing from the list, null, or has null or empty
     * children. With a two-item list, for example, index 2 is empty.
     */
    private boolean isLevelEmpty(List<ModelGameTask.LevelList> levelList, int index) {
        if (levelList != null && levelList.size() > index) {
            ModelGameTask.LevelList level = levelList.get(index);
            if (level != null && level.children != null && !level.children.isEmpty()) return false;
        }
        return true;
    }

    /**
     * Returns the first selected tab, or null when there are no tabs or no tab is selected.
     */
    private TabItem getSelectedItem() {
        if (tabItems == null) return null;

        TabItem currentSelectItem = null;
        for (TabItem item : tabItems) {
            if (TabItem.isSelected(item)) {
                currentSelectItem = item;
                break;
            }
        }
        if (currentSelectItem == null) return null;
        return currentSelectItem;
    }

    public int getSelectedIndex() {
        TabItem item = getSelectedItem();
        return item == null ? -1 : TabItem.getIndex(item);
    }


    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        this.listener = listener;
    }

    /**
     * onChanged receives the selected tab index 0–2, or -1 when the data is cleared or has no
     * levels.
     */
    public interface OnSelectedChangedListener {
        void onChanged(int index);

        void onTitleClicked();
    }

    /**
     * One tab's state and horizontal span. Drawing and hit testing use the outer view's shared
     * paint, colors and tab width.
     */
    public class TabItem {
        public String  title;
        public boolean selected;
        public int     index;
        public boolean locked;
        public boolean inDevelopment;
        public float   x;
        public float   right;

        public TabItem(int index, boolean inDevelopment, boolean locked, String title) {
            this.index = index;
            this.locked = locked;
            this.title = title;
            this.inDevelopment = inDevelopment;
        }

        public static String getTitle(TabItem tab) {
            return tab.title;
        }

        public static int getIndex(TabItem tab) {
            return tab.index;
        }

        public static float getX(TabItem tab) {
            return tab.x;
        }

        public static boolean isSelected(TabItem tab) {
            return tab.selected;
        }

        public static boolean setSelected(TabItem tab, boolean selected) {
            tab.selected = selected;
            return tab.selected;
        }

        public static void layoutAt(TabItem tab, float x) {
            tab.updatePosition(x);
        }

        public static void drawTab(TabItem tab, Canvas canvas) {
            tab.drawLabel(canvas);
        }

        public static boolean hitTest(TabItem tab, boolean needToast, float x) {
            return tab.checkTouch(needToast, x);
        }

        /**
         * The disabled look takes priority over selection, so a selected tab that is locked or in
         * development still draws in the disable color.
         */
        public final void drawLabel(Canvas canvas) {
            if (inDevelopment || locked) {
                paint.setColor(tabDisableColor);
                paint.setFakeBoldText(false);
            } else if (selected) {
                paint.setColor(tabSelectedColor);
                if (boldWhenSelected) {
                    paint.setFakeBoldText(true);
                }
            } else {
                paint.setColor(tabDefaultColor);
                paint.setFakeBoldText(false);
            }
            canvas.drawText(title, x, textBaseline, paint);
        }

        /**
         * Both edges are exclusive, and a tap on the already-selected tab returns false. With
         * needToast, a tab in development or a locked tab shows its message and returns false.
         * Without needToast, these tabs pass so that a down event can claim them.
         */
        public final boolean checkTouch(boolean needToast, float x) {
            if (x > this.x && x < this.right) {
                if (needToast) {
                    if (inDevelopment) {
                        QsToast.show("制作中，敬请期待...");
                        return false;
                    }
                    if (locked) {
                        QsToast.show("等级尚未解锁");
                        return false;
                    }
                }
                return !selected;
            } else {
                return false;
            }
        }


        //起始点
        public final void updatePosition(float anchorX) {
            // right is always x plus the shared tab width, so every tab's span has the same
            // length.
            x = anchorX;
            right = x + tabItemWidth;
        }
    }

    /**
     * Moves the indicator's left edge from where it is now to the target x. It takes about 20
     * steps of 0.05 progress, posted every 16 ms (roughly 320 ms), with an overshoot of tension 2
     * that passes the target before settling.
     */
    public class TabIndicatorAnimator implements Runnable {
        public final  Interpolator interpolator = new OvershootInterpolator(2);
        public float   progress;
        public float   startLeft;
        public float   targetLeft;

        public static void start(TabIndicatorAnimator animator, TabItem target) {
            animator.animateTo(target);
        }

        public final void animateTo(TabItem target) {
            float left = TabItem.getX(target);
            // Skipped while the target has no positive x, for example before the first layout.
            if (left <= 0) return;
            TabItem.getIndex(target);

            // Drops a pending step so that a new target restarts from the indicator's current
            // position, instead of two runs pulling against each other.
            removeCallbacks(this);
            startLeft = indicateRect.left;
            targetLeft = left;
            progress = 0;
            post(this);
        }

        @Override
        public void run() {
            // Stops once progress reaches 1 or the left edge already equals the target.
            if (progress < 1 && indicateRect.left != targetLeft) {
                progress += 0.05f;
                float fraction = interpolator.getInterpolation(progress);
                float left = startLeft + (targetLeft - startLeft) * fraction;
                indicateRect.left = left;
                // The width stays at the tab width, so the indicator covers exactly one tab's
                // span.
                indicateRect.right = left + tabItemWidth;
                invalidate();
                postDelayed(this, 16);
            }
        }
    }
}
