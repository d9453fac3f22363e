/*
 * Shows a list of `ActionItem` rows in a popup window built around a plain `ListView`. The private
 * adapter reads `mActions` and the colour and icon-background fields each time a row is bound.
 * Each setter that changes them notifies the adapter, so open rows are rebound. A tap dismisses
 * the popup first and then hands the item and its index to the listener. `show` opens the list
 * below the anchor and `showPopUp` opens it above.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinerex.bean.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of actions under (or above) a title-bar button. Each action shows its title
 * and its background; a tap closes the list and hands the action and its position to the
 * listener.
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    /**
     * Creates the rows in the adapter.
     */
    private final Context          mContext;
    private final ListView         mListView;
    /**
     * The list's data. Row positions map straight onto indexes here because the list gets no
     * headers.
     */
    private final List<ActionItem> mActions = new ArrayList<ActionItem>();
    private OnItemOnClickListener  mItemOnClickListener;
    private int                    mItemTextColor = Color.BLACK;
    /**
     * Drawable resource id for icon backgrounds. 0 means none is set.
     */
    private int                    mLeftDrawableBg;

    public TitlePopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TitlePopup(Context context, int width, int height) {
        super(context);
        mContext = context;
        setWidth(width);
        setHeight(height);
        // A focusable popup with outside touches allowed takes key and touch input itself. A touch
        // outside closes it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A transparent background lets the popup draw only its rows while still having a
        // background drawable to handle outside touches with.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mListView = new ListView(context);
        mListView.setAdapter(mAdapter);
        // Dismisses before calling back, so the listener may open another popup or reuse this one.
        // The position also indexes `mActions`.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (mItemOnClickListener != null) mItemOnClickListener.onItemClick(mActions.get(position), position);
        });
        setContentView(mListView);
    }

    public void addAction(ActionItem action) {
        // Null actions are dropped so the adapter never binds a null row.
        if (action != null) {
            mActions.add(action);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void cleanAction() {
        mActions.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mItemOnClickListener = listener;
    }

    public void setItemTextColor(int color) {
        mItemTextColor = color;
        mAdapter.notifyDataSetChanged();
    }

    /** Gives each item's icon this background. */
    public void setLeftDrawableBg(int resId) {
        mLeftDrawableBg = resId;
        mAdapter.notifyDataSetChanged();
    }

    public void setListSelector(int resId) {
        mListView.setSelector(resId);
    }

    public void setDivider(Drawable divider) {
        mListView.setDivider(divider);
    }

    /** Gives the list, and the popup, this width in pixels. */
    public void resetListViewWidth(int width) {
        setWidth(width);
        // Layout params exist only once the list has been laid out. Before that only the window
        // width changes, and the list takes it from the window.
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        if (params != null) {
            params.width = width;
            mListView.setLayoutParams(params);
        }
    }

    /** Shows the list under the anchor. */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    /** Shows the list above the anchor, shifted by xOff; yOff is the height the list takes. */
    public void showPopUp(View anchor, int xOff, int yOff) {
        // `showAsDropDown` places the top below the anchor. Shifting it up by the anchor height
        // plus `yOff` ends the list at the anchor's top edge. E.g. anchor 48 px and yOff 200 give
        // a y offset of -248.
        showAsDropDown(anchor, xOff, -(anchor.getHeight() + yOff));
    }

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mActions.size();
        }

        @Override
        public Object getItem(int position) {
            return mActions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are. New rows come from `newRow`, whose first child
            // is the icon and second is the title, as read below.
            LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : newRow();
            ImageView icon = (ImageView) row.getChildAt(0);
            TextView text = (TextView) row.getChildAt(1);
            ActionItem action = mActions.get(position);
            // Each row takes its action's background drawable; a null one leaves the row without a
            // background.
            row.setBackground(action.getmBackgroudDrawable());
            icon.setImageDrawable(action.getmIcon());
            // A missing icon or empty title is hidden with GONE so it takes no space. Which of
            // them remain decides the layout below.
            icon.setVisibility(action.getmIcon() == null ? View.GONE : View.VISIBLE);
            // Only a non-zero id is applied, so 0 leaves the icon background as it is.
            if (mLeftDrawableBg != 0) icon.setBackgroundResource(mLeftDrawableBg);
            text.setTextColor(mItemTextColor);
            text.setText(action.getmTitle());
            text.setVisibility(TextUtils.isEmpty(action.getmTitle()) ? View.GONE : View.VISIBLE);
            // An icon with a title stands above it, with a quarter of the room above and below, so both fit a narrow menu.
            boolean stacked = icon.getVisibility() == View.VISIBLE && text.getVisibility() == View.VISIBLE;
            row.setOrientation(stacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            // The vertical padding is derived from the left padding, which is never changed here,
            // so a reused row gets the same result each time. With density 2 the left padding is
            // 40 px, which gives 20 px unstacked and 5 px stacked.
            row.setPadding(row.getPaddingLeft(), row.getPaddingLeft() / (stacked ? 8 : 2), row.getPaddingRight(), row.getPaddingLeft() / (stacked ? 8 : 2));
            return row;
        }

        private LinearLayout newRow() {
            // 10 dp in pixels, e.g. 20 px at density 2. Rows get twice that at the sides and once
            // that at top and bottom.
            int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding * 2, padding, padding * 2, padding);
            row.addView(new ImageView(mContext));
            row.addView(new TextView(mContext));
            return row;
        }
    };
}
