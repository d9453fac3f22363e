/*
 * Abstract base binding for the item_recomment_list_normal_type layout. It keeps two text views, a
 * LinearLayout, a divider and an empty-state view as fields, plus a bindable IView. The static
 * inflate overloads inflate that layout through ViewDataBinding.inflateInternal and cast the
 * result to this type; setView is left to the concrete binding.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.mvvm.IView;

public abstract class RecommendListItemBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final TextView textView21;
    @NonNull
    public final TextView textView22;
    @NonNull
    public final View vDivider;
    @NonNull
    public final View vgEmptyView;
    @Bindable
    public IView mViewModel;

    /**
     * The parameter order differs from the field order: the two text views come before
     * linearLayout4, so callers must pass views in this sequence.
     */
    public RecommendListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView textView21, TextView textView22, LinearLayout linearLayout4, View vDivider
            , View vgEmptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout4 = linearLayout4;
        this.textView21 = textView21;
        this.textView22 = textView22;
        this.vDivider = vDivider;
        this.vgEmptyView = vgEmptyView;
    }

    public abstract void setView(@Nullable IView view);

    @NonNull
    public static RecommendListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload, with DataBindingUtil.getDefaultComponent() as the component. That overload's
        // cast assumes the layout's binding is this type.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RecommendListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passing root with attachToRoot true adds the inflated view to root before the binding is
        // returned.
        return (RecommendListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_recomment_list_normal_type, root, attachToRoot, component);
    }
}
