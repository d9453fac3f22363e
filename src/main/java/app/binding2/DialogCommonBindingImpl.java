/*
 * Renders a CommonDialog.Builder into the dialog's text views and dividers, and routes button taps
 * to an IView. State lives in dirtyFlags: setDialogConfig() sets 0x1, setViewModel() sets 0x2 and
 * invalidateAll() sets 0x4, and each is followed by requestRebind(). executeBindings() copies and
 * clears the flags. When 0x5 matches, it rewrites the text, colour and visibility of every view;
 * when 0x4 matches, it installs the three click listeners. Taps come back through
 * _internalCallbackOnClick(), which hands the clicked view to the current view model.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.prinerex.R;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class DialogCommonBindingImpl extends CommonDialogBinding implements OnClickListener.Listener {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 9, the scroll view, is the only view found by id. Slots 0 to 8 are filled by
        // mapBindings() without an entry here.
        sViewsWithIds.put(R.id.sv_msg_container, 9);
    }

    // views
    @NonNull
    public final LinearLayout container;
    /**
     * Slot 5. It is shown only when the builder reports hasMultipleButtons().
     */
    @NonNull
    public final View topDivider;
    /**
     * Slot 7. It is shown only when the builder reports hasSecondAndThirdButton().
     */
    @NonNull
    public final View bottomDivider;
    // listeners
    @Nullable
    public final View.OnClickListener thirdButtonClickListener;
    @Nullable
    public final View.OnClickListener firstButtonClickListener;
    @Nullable
    public final View.OnClickListener secondButtonClickListener;
    // dirty flag
    public long dirtyFlags = -1;

    public DialogCommonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, indices 0 to 9, match the highest index the next constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0 is the root LinearLayout, kept as container. Slots 5 and 7 are plain Views, kept as
     * the two dividers. The remaining slots go to the superclass.
     */
    public DialogCommonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the scroll view, five text views and the View in slot 3 in the superclass's
        // parameter order.
        super(bindingComponent, root, 0
                , (ScrollView) bindings[9]
                , (TextView) bindings[2]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
                , (TextView) bindings[1]
                , (View) bindings[3]
        );
        this.container = (LinearLayout) bindings[0];
        // Tags on the captured views are cleared so that they no longer carry the markers
        // mapBindings() used to find them.
        this.container.setTag(null);
        this.topDivider = (View) bindings[5];
        this.topDivider.setTag(null);
        this.bottomDivider = (View) bindings[7];
        this.bottomDivider.setTag(null);
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        this.positiveText.setTag(null);
        this.negativeText.setTag(null);
        this.neutralText.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        // listeners
        thirdButtonClickListener = new OnClickListener(this, 3);
        firstButtonClickListener = new OnClickListener(this, 1);
        secondButtonClickListener = new OnClickListener(this, 2);
        // Must run after the listeners exist, because the 0x4 pass of executeBindings() installs them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 requests every section, because it satisfies both the 0x5 view block and the 0x4
            // listener block in executeBindings().
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit counts, so a lone 0x2 from setViewModel() reports pending work that
        // executeBindings() will only clear.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void setDialogConfig(@Nullable CommonDialog.Builder DialogConfig) {
        // The builder is stored before the flag is set, so the pass this call requests sees the
        // new builder.
        this.mDialogConfig = DialogConfig;
        synchronized (this) {
            // 0x1 falls inside the 0x5 mask, so a new builder rewrites every text view and divider
            // on the next pass but leaves the listeners alone.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable IView ViewModel) {
        // Sets 0x2, but executeBindings() tests only 0x5 and 0x4, so no view is rewritten. Click callbacks read
        // the field at click time instead.
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. Setters that fire during the pass then set bits for a
        // later pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.CharSequence message = null;
        java.lang.CharSequence title = null;
        java.lang.CharSequence firstButtonText = null;
        java.lang.CharSequence secondButtonText = null;
        java.lang.CharSequence thirdButtonText = null;
        int messageColor = 0;
        int titleColor = 0;
        int firstButtonColor = 0;
        int secondButtonColor = 0;
        int thirdButtonColor = 0;
        int topDividerVisibility = 0;
        int bottomDividerVisibility = 0;
        int dividerVisibility = 0;
        int titleTextVisibility = 0;
        int messageTextVisibility = 0;
        int positiveTextVisibility = 0;
        int negativeTextVisibility = 0;
        int neutralTextVisibility = 0;
        boolean hasMultipleButtonsBase = false;
        boolean hasAnyButtonTextBase = false;
        boolean hasSecondAndThirdButtonBase = false;
        boolean valueNullMessage = false;
        boolean valueNullTitle = false;
        boolean valueNullFirstButtonText = false;
        boolean valueNullSecondButtonText = false;
        boolean valueNullThirdButtonText = false;
        // Read once, so the whole pass uses a single builder even if setDialogConfig() replaces
        // the field meanwhile.
        CommonDialog.Builder dialogConfig = this.mDialogConfig;

        // Example: right after construction the flags are 4, and 4 & 0x5 is 4, so this block and
        // the listener block both run. After only setDialogConfig() the flags are 1, so this block
        // runs and the listener block is skipped.
        if ((dirtyFlags & 0x5L) != 0) {

            // A null builder takes the else branch, where every text is null, every colour is 0
            // and every predicate is false. As a result, every text view and all three dividers
            // become GONE.
            if (dialogConfig != null) {
                // read dialogConfig.secondButtonColor
                secondButtonColor = dialogConfig.secondButtonColor;
                // read dialogConfig.hasMultipleButtons()
                hasMultipleButtonsBase = dialogConfig.hasMultipleButtons();
                // read dialogConfig.hasAnyButtonText()
                hasAnyButtonTextBase = dialogConfig.hasAnyButtonText();
                // read dialogConfig.hasSecondAndThirdButton()
                hasSecondAndThirdButtonBase = dialogConfig.hasSecondAndThirdButton();
                // read dialogConfig.message
                message = dialogConfig.message;
                // read dialogConfig.firstButtonColor
                firstButtonColor = dialogConfig.firstButtonColor;
                // read dialogConfig.title
                title = dialogConfig.title;
                // read dialogConfig.thirdButtonColor
                thirdButtonColor = dialogConfig.thirdButtonColor;
                // read dialogConfig.secondButtonText
                secondButtonText = dialogConfig.secondButtonText;
                // read dialogConfig.firstButtonText
                firstButtonText = dialogConfig.firstButtonText;
                // read dialogConfig.thirdButtonText
                thirdButtonText = dialogConfig.thirdButtonText;
                // read dialogConfig.titleColor
                titleColor = dialogConfig.titleColor;
                // read dialogConfig.messageColor
                messageColor = dialogConfig.messageColor;
            } else {
                secondButtonColor = 0;
                hasMultipleButtonsBase = false;
                hasAnyButtonTextBase = false;
                hasSecondAndThirdButtonBase = false;
                message = null;
                firstButtonColor = 0;
                title = null;
                thirdButtonColor = 0;
                secondButtonText = null;
                firstButtonText = null;
                thirdButtonText = null;
                titleColor = 0;
                messageColor = 0;
            }

            // These branch bits are ORed into the local copy only. The field was already cleared,
            // so hasPendingBindings() does not see them.
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasMultipleButtonsBase) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasAnyButtonTextBase) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasSecondAndThirdButtonBase) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }

            // read hasMultipleButtonsBase ? View.VISIBLE : View.GONE
            topDividerVisibility = ((hasMultipleButtonsBase) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read hasAnyButtonTextBase ? View.VISIBLE : View.GONE
            dividerVisibility = ((hasAnyButtonTextBase) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read hasSecondAndThirdButtonBase ? View.VISIBLE : View.GONE
            bottomDividerVisibility = ((hasSecondAndThirdButtonBase) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read dialogConfig.message == null
            valueNullMessage = (message) == (null);
            // read dialogConfig.title == null
            valueNullTitle = (title) == (null);
            // read dialogConfig.secondButtonText == null
            valueNullSecondButtonText = (secondButtonText) == (null);
            // read dialogConfig.firstButtonText == null
            valueNullFirstButtonText = (firstButtonText) == (null);
            // read dialogConfig.thirdButtonText == null
            valueNullThirdButtonText = (thirdButtonText) == (null);

            // Each text view becomes GONE exactly when the CharSequence it is given below is null,
            // and VISIBLE when that value is non-null.
            if ((dirtyFlags & 0x5L) != 0) {
                if (valueNullMessage) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (valueNullTitle) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (valueNullSecondButtonText) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (valueNullFirstButtonText) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (valueNullThirdButtonText) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }

            // read dialogConfig.thirdButtonText == null ? View.GONE : View.VISIBLE
            negativeTextVisibility = ((valueNullThirdButtonText) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read dialogConfig.message == null ? View.GONE : View.VISIBLE
            titleTextVisibility = ((valueNullMessage) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read dialogConfig.title == null ? View.GONE : View.VISIBLE
            neutralTextVisibility = ((valueNullTitle) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read dialogConfig.firstButtonText == null ? View.GONE : View.VISIBLE
            positiveTextVisibility = ((valueNullFirstButtonText) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read dialogConfig.secondButtonText == null ? View.GONE : View.VISIBLE
            messageTextVisibility = ((valueNullSecondButtonText) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Worked case: a builder with a title and firstButtonText but no other text leaves visible
        // only the two views that receive those values. Their colours come from titleColor and
        // firstButtonColor.
        if ((dirtyFlags & 0x5L) != 0) {
            this.topDivider.setVisibility(topDividerVisibility);
            this.bottomDivider.setVisibility(bottomDividerVisibility);
            TextViewBindingAdapter.setText(this.titleText, message);
            // A colour of 0 is fully transparent, which is what a null builder supplies; those
            // views are GONE in that case anyway.
            this.titleText.setTextColor(messageColor);
            this.titleText.setVisibility(titleTextVisibility);
            TextViewBindingAdapter.setText(this.messageText, secondButtonText);
            this.messageText.setTextColor(secondButtonColor);
            this.messageText.setVisibility(messageTextVisibility);
            TextViewBindingAdapter.setText(this.positiveText, firstButtonText);
            this.positiveText.setTextColor(firstButtonColor);
            this.positiveText.setVisibility(positiveTextVisibility);
            TextViewBindingAdapter.setText(this.negativeText, thirdButtonText);
            this.negativeText.setTextColor(thirdButtonColor);
            this.negativeText.setVisibility(negativeTextVisibility);
            TextViewBindingAdapter.setText(this.neutralText, title);
            this.neutralText.setTextColor(titleColor);
            this.neutralText.setVisibility(neutralTextVisibility);
            // divider follows hasAnyButtonText(), independent of the null checks on the texts.
            this.divider.setVisibility(dividerVisibility);
        }
        // Only invalidateAll() sets 0x4. Listeners are therefore attached on the first pass after
        // construction and after any later invalidateAll(), never because of a setter.
        if ((dirtyFlags & 0x4L) != 0) {
            // messageText, positiveText and negativeText get listeners 2, 1 and 3. titleText and
            // neutralText get none here.
            this.messageText.setOnClickListener(secondButtonClickListener);
            this.positiveText.setOnClickListener(firstButtonClickListener);
            this.negativeText.setOnClickListener(thirdButtonClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The three cases behave identically; the clicked view itself is what tells the view model
        // which button was tapped. A null view model, or an id outside 1 to 3, drops the click.
        switch (sourceId) {
            case 1: {
                IView viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            case 2: {
                IView viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            case 3: {
                IView viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
        }
    }
}
