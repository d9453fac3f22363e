/*
 * Shows a configurable confirm-style dialog with up to three buttons. Callers fill a
 * CommonDialog.Builder with title, message, button texts, colors and caller-chosen indexes, then
 * call one of its show methods. That method creates the fragment, hands it the Builder itself
 * rather than a copy, picks a click listener and shows it under the tag "CommonDialog". When the
 * content view is created, the Builder is bound to the layout as the dialog config. Each button
 * click dismisses the dialog before reporting the index that was stored for that button.
 */
package com.prinerex.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.binding2.CommonDialogBinding;

import com.prinerex.R;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class CommonDialog extends QsDialogFragment {

    /**
     * Set only by Builder.show(FragmentManager) before the fragment is shown; onCreateContentView
     * replaces a null value with an empty Builder.
     */
    private Builder                builder;
    private CommonDialogBinding    contentBinding;

    public static Builder createBuilder() {
        return new Builder();
    }

    private void setBuilder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public int[] getPadding() {
        // One dimension resource gives the same inset on the left, top, right and bottom.
        int padding = (int) QsHelper.getDimension(R.dimen.width_20);
        return new int[]{padding, padding, padding, padding};
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflates into container with attachToParent true, and the dialog itself is set as the
        // binding's view model.
        contentBinding = CommonDialogBinding.inflate(inflater, container, true);
        contentBinding.setViewModel(this);
        // builder is only set through Builder.show. When the system recreates this fragment
        // without it, an empty builder is used and the dialog is closed.
        if (builder == null) {
            builder = new Builder();
            dismissAllowingStateLoss();
        }
        contentBinding.setDialogConfig(builder);
        // Title gravity comes from the public Builder.gravity field, which defaults to
        // Gravity.CENTER; no Builder setter changes it.
        contentBinding.titleText.setGravity(builder.gravity);
        return contentBinding.getRoot();
    }

    @Override
    public void onViewClick(View v) {
        // Dismissal comes first and happens on every click, even when no listener is set.
        dismissAllowingStateLoss();
        if (getClickListener() == null) return;
        // The reported number is the index the caller gave the matching setter, not a screen
        // position: negativeText reports the third button's index and positiveText the first's. An
        // index never set reads as 0.
        if (v == contentBinding.negativeText) {
            getClickListener().onClicked(Builder.getThirdButtonIndex(builder));
        } else if (v == contentBinding.positiveText) {
            getClickListener().onClicked(Builder.getFirstButtonIndex(builder));
        } else if (v == contentBinding.messageText) {
            getClickListener().onClicked(Builder.getSecondButtonIndex(builder));
        }
    }

    @Override
    public void setAttribute(WindowManager.LayoutParams params) {
        // Full-width, content-height window, centred on screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    /**
     * Holds every display setting and both listeners. The whole object is passed to the binding as
     * dialog config, so its public fields are what the layout reads. A null button text means that
     * button is not set, which is what the has... checks test.
     */
    public static class Builder {
        public CharSequence               title, message, firstButtonText, secondButtonText, thirdButtonText;
        public int                        firstButtonColor, secondButtonColor, thirdButtonColor, titleColor, messageColor;
        /**
         * Caller-chosen values reported back on click. They default to 0, so two buttons whose
         * index was never set report the same number.
         */
        public int                        firstButtonIndex, secondButtonIndex, thirdButtonIndex;
        /**
         * Takes precedence over itemClickListener in show; when both are set, itemClickListener is
         * never called.
         */
        private com.garletix.qsbase.common.widget.dialog.SimpleClickListener clickListener;
        public SimpleClickListener
                                          itemClickListener;
        private boolean                   cancelable = true;
        public int                        gravity = Gravity.CENTER;

        /**
         * Static accessors used by CommonDialog.onViewClick to read the stored index for each
         * button.
         */
        public static int getThirdButtonIndex(CommonDialog.Builder builder) {
            return builder.thirdButtonIndex;
        }

        public static int getFirstButtonIndex(CommonDialog.Builder builder) {
            return builder.firstButtonIndex;
        }

        public static int getSecondButtonIndex(CommonDialog.Builder builder) {
            return builder.secondButtonIndex;
        }

        /**
         * Reached only through the lambda that show installs when no clickListener is set; a null
         * itemClickListener makes it a no-op.
         */
        private void dispatchItemClick(int index) {
            if (itemClickListener != null) itemClickListener.onItemClick(index);
        }

        public boolean hasAnyButtonText() {
            return thirdButtonText != null || secondButtonText != null || firstButtonText != null;
        }

        /**
         * True only when the first button and at least one other are set. For example, first plus
         * third gives true, while second plus third without first gives false.
         */
        public boolean hasMultipleButtons() {
            if (firstButtonText != null) {
                if (secondButtonText != null) {
                    return true;
                } else {
                    return thirdButtonText != null;
                }
            }
            return false;
        }

        /**
         * True only when both second and third texts are non-null; the first button is not
         * checked.
         */
        public boolean hasSecondAndThirdButton() {
            if (secondButtonText != null) {
                return thirdButtonText != null;
            }
            return false;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setClickListener(com.garletix.qsbase.common.widget.dialog.SimpleClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Overloads without a color use font_dark for the title, message and third button, and
         * font_gray for the first and second buttons. Resource ids are resolved to text
         * immediately through QsHelper.
         */
        public Builder setMessage(@StringRes int messageId) {
            return setMessage(QsHelper.getString(messageId), QsHelper.getColor(R.color.font_dark));
        }

        public Builder setMessage(CharSequence message) {
            return setMessage(message, QsHelper.getColor(R.color.font_dark));
        }

        public Builder setMessage(CharSequence message, @ColorInt int color) {
            this.message = message;
            this.messageColor = color;
            return this;
        }

        public Builder setSecondButton(int index, @StringRes int messageId) {
            return setSecondButton(index, QsHelper.getString(messageId), QsHelper.getColor(R.color.font_gray));
        }

        public Builder setSecondButton(int index, CharSequence text) {
            return setSecondButton(index, text, QsHelper.getColor(R.color.font_gray));
        }

        public Builder setSecondButton(int index, CharSequence text, @ColorInt int color) {
            this.secondButtonIndex = index;
            this.secondButtonText = text;
            this.secondButtonColor = color;
            return this;
        }

        /**
         * Same as setFirstButton, so it overwrites the first button's text, index and color.
         */
        public Builder setButton(int index, CharSequence text) {
            return setFirstButton(index, text);
        }

        /** The next free button of the three. */
        public Builder addButton(int index, CharSequence text) {
            // Fills first, then second, then third; once all three are set, every further call
            // overwrites the third. Example: calls with indexes 5, 6 and 7 give first=5, second=6
            // and third=7, and a fourth call with 8 replaces third.
            if (firstButtonText == null) return setFirstButton(index, text);
            return secondButtonText == null ? setSecondButton(index, text) : setThirdButton(index, text);
        }

        public Builder setFirstButton(int index, CharSequence text) {
            return setFirstButton(index, text, QsHelper.getColor(R.color.font_gray));
        }

        public Builder setFirstButton(int index, CharSequence text, @ColorInt int color) {
            this.firstButtonIndex = index;
            this.firstButtonText = text;
            this.firstButtonColor = color;
            return this;
        }

        public Builder setItemClickListener(SimpleClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        /** The confirm button (the first). */
        public Builder setPositiveButton(int index, @StringRes int messageId) {
            // Goes through setFirstButton, so the color is font_gray.
            return setFirstButton(index, QsHelper.getString(messageId));
        }

        /** The cancel button (the third). */
        public Builder setNegativeButton(int index, @StringRes int messageId) {
            // Delegates to the resource overload of setThirdButton, which applies font_dark.
            return setThirdButton(index, messageId);
        }

        /**
         * Alias for setItemClickListener; it does not touch clickListener.
         */
        public Builder setOnClickListener(SimpleClickListener itemClickListener) {
            return setItemClickListener(itemClickListener);
        }

        public Builder setThirdButton(int index, @StringRes int messageId) {
            return setThirdButton(index, QsHelper.getString(messageId), QsHelper.getColor(R.color.font_dark));
        }

        public Builder setThirdButton(int index, CharSequence text) {
            return setThirdButton(index, text, QsHelper.getColor(R.color.font_dark));
        }

        public Builder setThirdButton(int index, CharSequence text, @ColorInt int color) {
            this.thirdButtonIndex = index;
            this.thirdButtonText = text;
            this.thirdButtonColor = color;
            return this;
        }

        public Builder setTitle(@StringRes int messageId) {
            return setTitle(QsHelper.getString(messageId), QsHelper.getColor(R.color.font_dark));
        }

        public Builder setTitle(CharSequence title) {
            return setTitle(title, QsHelper.getColor(R.color.font_dark));
        }

        public Builder setTitle(CharSequence title, @ColorInt int color) {
            this.title = title;
            this.titleColor = color;
            return this;
        }

        public void show() {
            // Shows over whatever activity QsHelper's screen helper reports as current.
            showInCurrentActivity();
        }

        public void showInCurrentActivity() {
            Activity activity = QsHelper.getScreenHelper().currentActivity();
            // Any activity that is not a FragmentActivity, including null, means nothing is shown
            // and no error is raised.
            if (activity instanceof FragmentActivity) {
                show((FragmentActivity) activity);
            }
        }

        public void show(Fragment fragment) {
            if (fragment != null) {
                // Uses the manager the fragment is hosted in, not its child manager.
                show(fragment.getFragmentManager());
            }
        }

        public void show(FragmentActivity activity) {
            // A null or finishing activity is skipped, so nothing is shown.
            if (activity != null && !activity.isFinishing()) {
                show(activity.getSupportFragmentManager());
            }
        }

        public void show(FragmentManager manager) {
            if (manager == null) return;
            // A new fragment is created per call, so one Builder shown several times is shared by
            // every resulting dialog.
            CommonDialog dialog = new CommonDialog();
            dialog.setCancelable(this.cancelable);
            // Must happen before dialog.show so that onCreateContentView finds this Builder
            // instead of closing itself.
            dialog.setBuilder(this);
            if (this.clickListener != null) {
                dialog.setClickListener(clickListener);
            } else if (itemClickListener != null) {
                // Adapts the dialog's index callback to itemClickListener through
                // dispatchItemClick.
                dialog.setClickListener(index -> dispatchItemClick(index));
            }
            dialog.show(manager, "CommonDialog");
        }
    }
}
