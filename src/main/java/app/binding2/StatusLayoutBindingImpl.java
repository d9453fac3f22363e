/*
 * Binds the status row's six inputs to its views and forwards icon and label clicks to the view
 * callback. Each setter stores its value, ORs its own dirty bit under the instance lock, notifies
 * a property id and requests a rebind. executeBindings takes and clears the bits and derives
 * visibility values for the end icon, label and divider. It then runs each view update only when
 * its bit or the full-rebind bit 0x40 is set. Three OnClickListener objects made in the
 * constructor carry source ids 1 to 3 into _internalCallbackOnClick.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.BindingAdapters;

import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

/**
 * Dirty bits are 0x1 count, 0x2 text, 0x4 divider visibility, 0x8 view callback, 0x10 text color,
 * 0x20 subtitle and 0x40 full rebind. Bits 0x80 to 0x1000 record which branch executeBindings() took.
 */
public class StatusLayoutBindingImpl extends StatusLayoutBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view used here is found by its binding tag, in slots 0 to 5.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * Source id 2, attached to label.
     */
    @Nullable
    public final View.OnClickListener mCallback7;
    /**
     * Source id 1, attached to iconStart.
     */
    @Nullable
    public final View.OnClickListener mCallback5;
    /**
     * Source id 3, attached to iconEnd.
     */
    @Nullable
    public final View.OnClickListener mCallback6;

    public StatusLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the tagged views under root into six slots and hands them to the
        // array constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewCallback(@Nullable IView viewCallback) {
        this.mViewCallback = viewCallback;
        // Flags are set under the same lock executeBindings() takes, so a change made while executeBindings() runs lands in
        // the next pass instead of being lost.
        synchronized (this) {
            // No step in executeBindings() tests 0x8. Clicks read mViewCallback when they happen, so a new
            // callback takes effect without a rebind.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setCount(int count) {
        this.mCount = count;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable java.lang.CharSequence text) {
        this.mText = text;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setDividerVisible(boolean dividerVisible) {
        this.mDividerVisible = dividerVisible;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable java.lang.CharSequence subtitle) {
        this.mSubtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Ids 1 to 3 all take the same path. The callback is read once into a local, and
        // onViewClicked gets the clicked view only if that local is non-null, so a click before
        // any callback is set does nothing. Only the view argument lets the callback tell the
        // icons and the label apart.
        switch (sourceId) {
            case 2: {
                // localize variables for thread safety
                // viewCallback != null
                boolean viewCallbackJavaLangObjectNull = false;
                // viewCallback
                IView viewCallback = mViewCallback;


                viewCallbackJavaLangObjectNull = (viewCallback) != (null);
                if (viewCallbackJavaLangObjectNull) {


                    viewCallback.onViewClicked(callbackArg_0);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewCallback != null
                boolean viewCallbackJavaLangObjectNull = false;
                // viewCallback
                IView viewCallback = mViewCallback;


                viewCallbackJavaLangObjectNull = (viewCallback) != (null);
                if (viewCallbackJavaLangObjectNull) {


                    viewCallback.onViewClicked(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewCallback != null
                boolean viewCallbackJavaLangObjectNull = false;
                // viewCallback
                IView viewCallback = mViewCallback;


                viewCallbackJavaLangObjectNull = (viewCallback) != (null);
                if (viewCallbackJavaLangObjectNull) {


                    viewCallback.onViewClicked(callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // countCase
        boolean countCase = false;
        // text
        java.lang.CharSequence text = mText;
        // dividerVisible
        boolean dividerVisible = mDividerVisible;
        // count
        int count = mCount;
        // textColor
        int textColor = mTextColor;
        // countCase ? View.GONE : View.VISIBLE
        int iconEndAndroidViewViewGONEViewVISIBLE = 0;
        // text != null
        boolean textJavaLangObjectNull = false;
        // textJavaLangObjectNull ? View.VISIBLE : View.GONE
        int labelAndroidViewViewGONEViewVISIBLE = 0;
        // dividerVisible ? View.VISIBLE : View.GONE
        int dividerVisibleViewVISIBLEViewGONE = 0;
        // subtitle
        java.lang.CharSequence subtitle = mSubtitle;

        // 0x41 means count changed or full rebind. Example: setCount(0) sets 0x1, countCase is
        // true and iconEnd gets View.GONE; setCount(3) gives View.VISIBLE.
        if ((dirtyFlags & 0x41L) != 0) {
            countCase = count == (0);
            if (countCase) {
                dirtyFlags |= 0x1000L;
            } else {
                dirtyFlags |= 0x800L;
            }
            iconEndAndroidViewViewGONEViewVISIBLE = countCase ? View.GONE : View.VISIBLE;
        }
        // 0x42 means text changed or full rebind. Only a null text hides the label, so an empty
        // string still shows it.
        if ((dirtyFlags & 0x42L) != 0) {

                textJavaLangObjectNull = (text) != (null);
            if (textJavaLangObjectNull) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x400L;
            }
            labelAndroidViewViewGONEViewVISIBLE = textJavaLangObjectNull ? View.VISIBLE : View.GONE;
        }
        // 0x44 means divider visibility changed or full rebind. true gives View.VISIBLE and false
        // gives View.GONE.
        if ((dirtyFlags & 0x44L) != 0) {
            if (dividerVisible) {
                dirtyFlags |= 0x100L;
            } else {
                dirtyFlags |= 0x80L;
            }
            dividerVisibleViewVISIBLEViewGONE = dividerVisible ? View.VISIBLE : View.GONE;
        }
        // Listeners are set only on a full rebind, since the three callback fields are final and
        // never change after construction.
        if ((dirtyFlags & 0x40L) != 0) {

            this.iconStart.setOnClickListener(mCallback5);
            this.iconEnd.setOnClickListener(mCallback6);
            this.label.setOnClickListener(mCallback7);
        }
        // bindImageResource gets the raw count even when it is 0, and the visibility set right
        // after then hides the icon.
        if ((dirtyFlags & 0x41L) != 0) {

            BindingAdapters.bindImageResource(
                    this.iconEnd, count
            );
            this.iconEnd.setVisibility(iconEndAndroidViewViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            // Text and visibility are set in the same step, so after a pass they always agree.
            TextViewBindingAdapter.setText(this.label, text)
            ;
            this.label.setVisibility(labelAndroidViewViewGONEViewVISIBLE);
        }
        // 0x50 means text color changed or full rebind. Before any setTextColor call the field is
        // 0, and 0 is what gets passed.
        if ((dirtyFlags & 0x50L) != 0) {

            this.label.setTextColor(textColor);
        }
        // 0x60 means subtitle changed or full rebind. A null subtitle is passed straight to the
        // adapter.
        if ((dirtyFlags & 0x60L) != 0) {

            TextViewBindingAdapter.setText(this.valueView, subtitle)
            ;
        }
        // Uses the same 0x44 mask as the computation at the top, so it always applies the value
        // computed in this pass.
        if ((dirtyFlags & 0x44L) != 0) {

            this.divider.setVisibility(dividerVisibleViewVISIBLEViewGONE);
        }
    }

    /**
     * True while any change is flagged and not yet applied by executeBindings().
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs, which drops the initial all-ones value and any pending
            // bits. 0x40 alone runs every step in executeBindings().
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
    // dirty flag
    public long mDirtyFlags = -1L;

    public StatusLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the StatusLayoutBinding constructor: container 0, iconStart 2,
        // iconEnd 5, label 4, valueView 3, divider 1.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
                , (ImageView) bindings[2]
                , (ImageView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (View) bindings[1]
        );
        // Clears the binding markers on all six views now that each one sits in a field.
        this.container.setTag(null);
        this.iconStart.setTag(null);
        this.iconEnd.setTag(null);
        this.label.setTag(null);
        this.valueView.setTag(null);
        this.divider.setTag(null);
        // Links root back to this binding so DataBindingUtil.getBinding(root) can find it.
        setRootTag(root);
        // listeners
        mCallback7 = new com.prinerex.generated.callback.OnClickListener(this, 2);
        // The callbacks must exist before invalidateAll() below, because the full rebind attaches them as
        // click listeners.
        mCallback5 = new com.prinerex.generated.callback.OnClickListener(this, 1);
        mCallback6 = new com.prinerex.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }
}
