/*
 * Declares the binding for a status row: a container, start and end icons, a label, a value text
 * view, a divider and six bindable inputs. StatusLayoutBindingImpl maps count to the end icon,
 * text and text color to the label, subtitle to the value view and dividerVisible to the divider.
 * It routes clicks on both icons and the label to the view callback.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garletix.qsbase.mvvm.IView;

public abstract class StatusLayoutBinding extends ViewDataBinding {


    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView iconStart;

    @NonNull
    public final ImageView iconEnd;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView valueView;

    @NonNull
    public final View divider;

    @Bindable
    public IView mViewCallback;

    /**
     * In StatusLayoutBindingImpl, zero hides iconEnd and any other value shows it.
     */
    @Bindable
    public int mCount;

    /**
     * Only null hides the label; an empty but non-null sequence keeps it visible.
     */
    @Bindable
    public CharSequence mText;

    @Bindable
    public int mTextColor;

    @Bindable
    public boolean mDividerVisible;

    @Bindable
    public CharSequence mSubtitle;

    public StatusLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , FrameLayout container
        , ImageView iconStart
        , ImageView iconEnd
        , TextView label
        , TextView valueView
        , View divider
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.label = label;
        this.valueView = valueView;
        this.divider = divider;
    }

    public abstract void setViewCallback(@Nullable IView viewCallback);

    public abstract void setCount(int count);

    public abstract void setText(@Nullable CharSequence text);

    public abstract void setTextColor(int textColor);

    public abstract void setDividerVisible(boolean dividerVisible);

    public abstract void setSubtitle(@Nullable CharSequence subtitle);

}
