/*
 * Declares the binding for the actionbar_searcher layout. A subclass constructor hands in five
 * views that are already resolved, and they are kept in final fields alongside a bindable IView
 * that the subclass's setViewModel() fills. Both static inflate() overloads end in
 * ViewDataBinding.inflateInternal() with R.layout.actionbar_searcher, which returns the instance
 * typed as this class.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.mvvm.IView;

public abstract class ActionbarSearcherBinding extends ViewDataBinding {
    @NonNull
    public final EditText input;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView cleanIcon;
    @NonNull
    public final LinearLayout searchBar;
    @NonNull
    public final TextView titleText;
    /**
     * Stays null until setViewModel() runs, so anything that reads it must tolerate null.
     */
    @Bindable
    public IView viewModel;

    /**
     * Each view must already have been found in the inflated tree, and the views are stored
     * without null checks. _localFieldCount passes straight to ViewDataBinding.
     */
    public ActionbarSearcherBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText input, ImageView leftIcon, ImageView cleanIcon, LinearLayout searchBar, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.input = input;
        this.leftIcon = leftIcon;
        this.cleanIcon = cleanIcon;
        this.searchBar = searchBar;
        this.titleText = titleText;
    }

    @NonNull
    public static ActionbarSearcherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, passing the component returned by DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActionbarSearcherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.actionbar_searcher, root, attachToRoot, component);
    }

    public abstract void setViewModel(@Nullable IView viewModel);
}
