/*
 * Declares the binding for the header_main_fragment layout. It keeps a page indicator, a
 * ConstraintLayout and an auto-scrolling pager handed in by a subclass constructor, plus a
 * bindable IView filled by the subclass's setViewModel(). Both static inflate() overloads end in
 * ViewDataBinding.inflateInternal() with R.layout.header_main_fragment, which returns the instance
 * typed as this class.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.AutoScrollViewPager;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.CirclePageIndicator;
import com.garletix.qsbase.mvvm.IView;

public abstract class HeaderMainFragmentBinding extends ViewDataBinding {
    @NonNull
    public final CirclePageIndicator indicator;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AutoScrollViewPager autoScrollPager;
    /**
     * Null until setViewModel() is called.
     */
    @Bindable
    public IView viewModel;

    /**
     * The three views are stored as passed, with no null checks, and _localFieldCount goes
     * straight to ViewDataBinding.
     */
    public HeaderMainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, CirclePageIndicator indicator, ConstraintLayout rootLayout, AutoScrollViewPager autoScrollPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicator = indicator;
        this.rootLayout = rootLayout;
        this.autoScrollPager = autoScrollPager;
    }

    @NonNull
    public static HeaderMainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, passing the component returned by DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HeaderMainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The result type is inferred from this method's declared return type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.header_main_fragment, root, attachToRoot, component);
    }

    public abstract void setViewModel(@Nullable IView viewModel);
}
