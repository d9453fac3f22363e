/*
 * Builds a popup menu that drops down below an anchor view, with one row of icon and label for
 * each menu item. setItems and setTitlePopuMenuListener must be called before initViews, which
 * builds the rows, and show must come after initViews. The rows are removed and built again on
 * every call to initViews. Tapping a row dismisses the popup and then reports that row's id to the
 * listener.
 */
package com.prinerex.jalvalio;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.prinerex.R;
import com.prinerex.common.widget.typefaceview.TypefaceTextView;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;

/**
 * 弹出菜单定义类
 */
public class TitlePopupMenuJalvaLio extends PopupWindow {

    /**
     * Gets row clicks and dismiss events. initViews reads it to decide whether to register a
     * dismiss listener at all.
     */
    private OnTitlePopuMenuListener mItemOnClickListener;
    private Context mContext;
    /**
     * The rows are built from these items. While it is null or empty, initViews adds no rows.
     */
    MenuItem[] mItems;

    /**
     * 弹出菜单布局
     */
    private LinearLayout mLayout;
    /**
     * 总布局
     */
    private View mMainView;

    /**
     * 构造函数，传入上下文
     */
    public TitlePopupMenuJalvaLio(Context context) {
        this(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 构造函数，传入上下文、宽、高
     */
    public TitlePopupMenuJalvaLio(Context context, int width, int height) {
        super(context);
        mContext = context;

        // 设置可以获得焦点
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);

        // 设置弹窗的宽度和高度
        setWidth(width);
        setHeight(height);

        // A non-null background lets the popup respond to touches outside it, so the outside-touch
        // setting above can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());

        mMainView = LayoutInflater.from(mContext).inflate(R.layout.popup_title_menu, null);
        mLayout = mMainView.findViewById(R.id.layout_popu_title_menu);
        // 设置弹窗的布局界面
        setContentView(mMainView);
        // 设置弹窗动画
        setAnimationStyle(R.style.AnimationPreview);
    }

    /**
     * 设置菜单项点击监听器
     */
    public void setTitlePopuMenuListener(OnTitlePopuMenuListener listener) {
        mItemOnClickListener = listener;
    }

    public void setItems(MenuItem[] menuItems) {
        mItems = menuItems;
    }

    public void initViews() {
        // Removes rows left from an earlier call, so calling initViews again does not stack
        // duplicate rows.
        mLayout.removeAllViews();
        if (mItems != null && mItems.length > 0) {
            for (int i = 0; i < mItems.length; i++) {
                // Held in a final local so each row's click listener sends the id of that row.
                final MenuItem item = mItems[i];
                LinearLayout linearLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(layoutParams);
                // The bottom padding is larger only on the last row. With two items, row 0 gets
                // width_5 and row 1 gets width_15.
                linearLayout.setPadding((int) QsHelper.getInstance().getDimension(R.dimen.width_20), (int) QsHelper.getInstance().getDimension(R.dimen.width_10), (int) QsHelper.getInstance().getDimension(R.dimen.width_20), (i == mItems.length - 1) ? (int) QsHelper.getInstance().getDimension(R.dimen.width_15) : (int) QsHelper.getInstance().getDimension(R.dimen.width_5));

                ImageView imageView = new ImageView(mContext);
                layoutParams = new LinearLayout.LayoutParams((int) QsHelper.getInstance().getDimension(R.dimen.width_18), (int) QsHelper.getInstance().getDimension(R.dimen.width_18));
                layoutParams.setMargins(0, 0, (int) QsHelper.getInstance().getDimension(R.dimen.width_10), 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(mItems[i].imgResourceId);

                TypefaceTextView textView = new TypefaceTextView(mContext);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                // The size is read in pixels and set with the pixel unit, so no further scaling is
                // applied.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.size_14));
                textView.setTextColor(0xff333333);
                // Concatenating an empty string shows a null title as the text "null" instead of
                // throwing.
                textView.setText(mItems[i].title + "");

                linearLayout.addView(imageView);
                linearLayout.addView(textView);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed first, and then the listener is given the item
                        // id.
                        dismiss();
                        if (mItemOnClickListener != null) {
                            mItemOnClickListener.onTitlePopuMenuItemClicked(item.id);
                        }
                    }
                });
                mLayout.addView(linearLayout);
            }
        }

        /*菜单消失时*/
        if (mItemOnClickListener != null) {
            // This is registered only when a listener was set before initViews. A listener set
            // afterwards receives clicks but not dismissals.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    mItemOnClickListener.onDismiss();
                }
            });
        }
    }

    /**
     * 显示弹出列表
     */
    public void show(View view) {
        // 在锚点视图下方显示
        showAsDropDown(view);
    }

    public static class MenuItem extends QsModel {

        public String title;
        public int imgResourceId;
        public int id;
    }

    public interface OnTitlePopuMenuListener {
        void onDismiss();

        void onTitlePopuMenuItemClicked(int id);
    }
}
