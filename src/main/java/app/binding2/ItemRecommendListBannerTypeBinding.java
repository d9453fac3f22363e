/*
 * Declares the binding for the item_recommend_list_banner_type layout, holding a title, two line
 * views and a pager passed in by a subclass constructor. The bindable view model is kept in
 * mViewModel, a different name from the viewModel field of the other bindings in this package, so
 * code that reads it must use that name. Instances come from the static inflate() overloads via
 * ViewDataBinding.inflateInternal().
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.viewpager.QsViewPager;
import com.garletix.qsbase.mvvm.IView;

public abstract class ItemRecommendListBannerTypeBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;
    @NonNull
    public final View viewBottomLine;
    @NonNull
    public final View lineView;
    @NonNull
    public final QsViewPager viewPager;
    /**
     * Written directly by the subclass's setViewModel(), with no rebind.
     */
    @Bindable
    public IView mViewModel;

    /**
     * The views are stored in argument order, without null checks.
     */
    public ItemRecommendListBannerTypeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, View viewBottomLine, View lineView, QsViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.viewBottomLine = viewBottomLine;
        this.lineView = lineView;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ItemRecommendListBannerTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, passing the component returned by DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemRecommendListBannerTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_recommend_list_banner_type, root, attachToRoot, component);
    }

    public abstract void setViewModel(@Nullable IView viewModel);
}
