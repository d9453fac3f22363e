/*
 * Shows a privacy-policy prompt configured through the nested Builder. The prompt holds a title, a
 * message, up to three buttons and two links. The Builder collects ItemInfo records (id, text,
 * colour resource, size), and showDialog creates the dialog, passes them in through private
 * setters and shows it. initData applies each record to its TextView through setView, hides views
 * that have no record, and routes clicks to the SimpleClickListener: buttons send their own ids,
 * and the two links send 999 and 888. A button click also reports to MobSDK whether the user
 * agreed, judged by the button's text.
 */
package com.prinerex.common.dialog;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

/**
 * 用户隐私协议弹窗
 */
public class PrivacyPolicyDialog extends QsDialogFragment {
    @Bind(R.id.tv_title) public TextView tv_title;      // 标题内容
    @Bind(R.id.tv_message) public TextView tv_message;  // 信息内容

    @Bind(R.id.tv_positive) public TextView tv_positive;  // 确定按钮
    @Bind(R.id.tv_negative) public TextView tv_negative;  // 取消按钮
    @Bind(R.id.tv_neutral) public TextView tv_neutral;    // 中立按钮

    @Bind(R.id.tv_user_p) public TextView tv_user_p;    // 用户协议
    @Bind(R.id.tv_user_pp) public TextView tv_user_pp;  // 隐私政策
    @Bind(R.id.scroll) public ScrollView scroll;        // 滚动

    /**
     * Each record stays null unless the Builder supplied it, and setView hides the matching view
     * when it is null. The Builder has no setter for the neutral item, so that item is set only if
     * a caller assigns Builder.neutralButton directly.
     */
    private ItemInfo          positiveButton;            // 确定按钮信息
    private ItemInfo          negativeButton;            // 取消按钮信息
    private ItemInfo          neutralButton;             // 中立按钮信息
    private ItemInfo          titleItem;                 // 标题信息
    private ItemInfo          messageItem;               // 信息体

    private SimpleClickListener mListener; // 监听器

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        // title
        View tv_title = view.findViewById(R.id.tv_title);
        if (tv_title != null) this.tv_title = (TextView) tv_title;
        // 信息体
        View tv_message = view.findViewById(R.id.tv_message);
        if (tv_message != null) this.tv_message = (TextView) tv_message;
        // 中立选项
        View tv_neutral = view.findViewById(R.id.tv_neutral);
        if (tv_neutral != null) this.tv_neutral = (TextView) tv_neutral;
        // 取消选项
        View tv_negative = view.findViewById(R.id.tv_negative);
        if (tv_negative != null) this.tv_negative = (TextView) tv_negative;
        // 确定选项
        View tv_positive = view.findViewById(R.id.tv_positive);
        if (tv_positive != null) this.tv_positive = (TextView) tv_positive;
        // 用户协议
        View tv_user_p = view.findViewById(R.id.tv_user_p);
        if (tv_user_p != null) this.tv_user_p = (TextView) tv_user_p;
        // 用户隐私政策
        View tv_user_pp = view.findViewById(R.id.tv_user_pp);
        if (tv_user_pp != null) this.tv_user_pp = (TextView) tv_user_pp;
        // 滚动
        View scroll = view.findViewById(R.id.scroll);
        if (scroll != null) this.scroll = (ScrollView) scroll;
    }

    @Override
    public int layoutId() {
        return R.layout.dialog_privacy_policy;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    /**
     * Title and message are for display only; setView adds click handlers only to the three
     * buttons.
     */
    @Override
    public void initData() {
        // 标题内容
        setView(tv_title, titleItem, false);
        // message
        setView(tv_message, messageItem, false);
        // 中立
        setView(tv_neutral, neutralButton, true);
        // 取消
        setView(tv_negative, negativeButton, true);
        // 同意
        setView(tv_positive, positiveButton, true);
        // 用户协议
        tv_user_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user-agreement link always sends the fixed id 999; a button created with id
                // 999 or 888 could not be told apart from the links.
                if (mListener != null) mListener.onItemClick(999);
            }
        });
        // 隐私政策
        tv_user_pp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(888);
            }
        });
        // 是否能取消dialog
        if (isCancelable()) {
            // When the dialog is cancelable, a click anywhere on the root view dismisses it; with
            // setCancelable(false) this handler is not installed and the framework also blocks
            // back and outside-touch cancel.
            if (getView() != null) {
                getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                    }
                });
            }
        }
    }

    // set View
    private void setView(TextView textView, final ItemInfo itemInfo, boolean isButton) {
        // A null record hides the view; otherwise the text, colour and size come from the record.
        if (itemInfo != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(ItemInfo.getText(itemInfo));
            // textColor is resolved as a colour resource id, so ItemInfo.textColor must hold a
            // @ColorRes value; the size passed to setTextSize is in sp.
            textView.setTextColor(textView.getResources().getColor(itemInfo.textColor));
            textView.setTextSize(itemInfo.textSize);
            if (isButton) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order of steps: notify the listener, dismiss, then report to MobSDK.
                        // Consent is true only if the text is a String exactly equal to 同意; any
                        // other button, or a styled CharSequence that is not a String, reports
                        // false.
                        if (mListener != null) mListener.onItemClick(ItemInfo.getId(itemInfo));
                        dismissAllowingStateLoss();
                        // 隐私政策提示框提交特定状态
                        if ("同意".equals(ItemInfo.getText(itemInfo))) {
                            submitPrivacyGrantResult(true);
                        } else {
                            submitPrivacyGrantResult(false);
                        }
                    }
                });
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    // 隐私政策提示框提交特定状态
    private void submitPrivacyGrantResult(boolean b) {
        // Any Exception thrown by MobSDK is caught and printed, so the click flow carries on; the
        // callback only logs success or failure.
        try {
            MobSDK.submitPolicyGrantResult(b, new OperationCallback<Void>() {
                // 成功
                @Override
                public void onComplete(Void aVoid) {
                    L.d("mob", "隐私协议授权结果提交：成功");
                }

                // 失败
                @Override
                public void onFailure(Throwable throwable) {
                    L.d("mob", "隐私协议授权结果提交：失败");
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * set内容
     */
    private void setTitleItem(ItemInfo titleItem) {
        this.titleItem = titleItem;
    }

    private void setMessageItem(ItemInfo messageItem) {
        this.messageItem = messageItem;
    }

    /**
     * The arguments come in the order positive, neutral, negative, unlike the field order, and
     * showDialog passes them in that order.
     */
    private void setButton(ItemInfo positiveButton, ItemInfo neutralButton, ItemInfo negativeButton) {
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
    }

    /**
     * set监听器
     */
    private void setItemClickListener(SimpleClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 创建builder
     *
     * @return Builder
     */
    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * 弹框item内容
     */
    public static class ItemInfo {
        /**
         * Plain data record; the static helpers read or write the instance passed in, and each
         * setter returns the value it stored.
         */
        public CharSequence text;               // 文本内容
        public int          id;                 // id
        public int          textColor;          // 文本颜色
        public float        textSize;           // 文本大小

        public static CharSequence getText(ItemInfo info) {
            return info.text;
        }

        public static int getId(ItemInfo info) {
            return info.id;
        }

        public static CharSequence setText(ItemInfo info, CharSequence text) {
            info.text = text;
            return info.text;
        }

        public static int setId(ItemInfo info, int id) {
            info.id = id;
            return info.id;
        }

        public static float setTextSize(ItemInfo info, float textSize) {
            info.textSize = textSize;
            return info.textSize;
        }

        public static int setTextColor(ItemInfo info, int addresscolor) {
            info.textColor = addresscolor;
            return info.textColor;
        }
    }

    /**
     * 提示框Builder
     */
    public static class Builder {
        /**
         * Default colours and sizes are read when the short setters are called, so change fields
         * such as positiveColor or buttonTextSize before calling setPositive and the others.
         */
        public ItemInfo             positiveButton;         // 确定按钮信息
        public ItemInfo             negativeButton;         // 取消按钮信息
        public ItemInfo             neutralButton;          // 中立按钮信息
        public ItemInfo             titleItem;              // 标题信息
        public ItemInfo             messageItem;            // 信息体
        public SimpleClickListener  itemClickListener;      // 监听器
        /**
         * The colour defaults are resource ids that setView later resolves through the view's
         * resources.
         */
        public @ColorRes int        positiveColor   = R.color.colorAccent;  // 确定按钮颜色
        public @ColorRes int        negativeColor   = R.color.translucent_black;// 取消按钮颜色
        public @ColorRes int        titleColor      = R.color.black;        // 标题颜色
        public @ColorRes int        messageColor    = R.color.translucent_black;// 信息颜色
        public float                buttonTextSize  = 16;                   // 按钮文字大小
        public float                titleTextSize   = 18;                   // 标题文字大小
        public float                messageTextSize = 16;                   // 信息文字大小
        public boolean              cancelable      = true;                 // 是否可以点击外侧消失

        /**
         * 设置正确选项(默认样式)
         *
         * @param id item id
         */
        public Builder setPositive(int id, CharSequence text) {
            // Example: setPositive(1, "同意") produces an item with id 1, size 16 and colour
            // R.color.colorAccent.
            setPositiveStyled(id, text, buttonTextSize, positiveColor);
            return this;
        }

        /**
         * 正确选项
         *
         * @param id        item id
         * @param textColor 颜色
         * @param textSize  text size
         */
        public Builder setPositiveStyled(int id, CharSequence text, float textSize, @ColorRes int textColor) {
            this.positiveButton = createItem(id, text, textSize, textColor);
            return this;
        }

        /**
         * 设置取消选项(默认样式)
         *
         * @param id item id
         */
        public Builder setNegative(int id, CharSequence text) {
            setNegativeStyled(id, text, buttonTextSize, negativeColor);
            return this;
        }

        /**
         * 取消选项
         *
         * @param id        item id
         * @param textColor 颜色
         * @param textSize  text size
         */
        public Builder setNegativeStyled(int id, CharSequence text, float textSize, int textColor) {
            this.negativeButton = createItem(id, text, textSize, textColor);
            return this;
        }

        /**
         * 创建选项
         *
         * @param textSize  text size
         * @param id        item id
         * @param textColor 颜色
         * @return ItemInfo
         */
        public final ItemInfo createItem(int id, CharSequence text, float textSize, @ColorRes int textColor) {
            // Builds a new ItemInfo each time, so items made by separate calls share no state.
            ItemInfo info = new ItemInfo();
            ItemInfo.setId(info, id);
            ItemInfo.setText(info, text);
            ItemInfo.setTextSize(info, textSize);
            ItemInfo.setTextColor(info, textColor);
            return info;
        }

        /**
         * 设置标题(默认样式)
         *
         * @param title title
         */
        public Builder setTitle(CharSequence title) {
            setTitleStyled(title, titleTextSize, titleColor);
            return this;
        }

        /**
         * 设置标题
         *
         * @param title     title
         * @param textColor 颜色
         * @param textSize  text size
         */
        public Builder setTitleStyled(CharSequence title, float textSize, @ColorRes int textColor) {
            // Title and message use id 0; that id is not read, because setView does not make them
            // clickable.
            this.titleItem = createItem(0, title, textSize, textColor);
            return this;
        }

        /**
         * 设置信息(默认样式)
         *
         * @param text text
         */
        public Builder setMessage(CharSequence text) {
            setMessageStyled(text, messageTextSize, messageColor);
            return this;
        }

        /**
         * 设置信息
         *
         * @param text      text
         * @param textColor 颜色
         * @param textSize  text size
         */
        public Builder setMessageStyled(CharSequence text, float textSize, @ColorRes int textColor) {
            this.messageItem = createItem(0, text, textSize, textColor);
            return this;
        }

        /**
         * 点击监听器
         *
         * @param itemClickListener 监听器
         */
        public Builder setItemClickListener(SimpleClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        /**
         * 设置是否可以点击弹窗外侧消失
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 显示dialog
         *
         * @param activity 调用dialog的activity
         */
        public void showDialog(FragmentActivity activity) {
            // Each call creates a new dialog, but every dialog from the same Builder shares the
            // same ItemInfo objects and listener.
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog();
            dialog.setCancelable(cancelable);
            dialog.setButton(positiveButton, neutralButton, negativeButton);
            dialog.setTitleItem(titleItem);
            dialog.setMessageItem(messageItem);
            dialog.setItemClickListener(itemClickListener);
            dialog.show(activity);
        }
    }
}
