/*
 * Declares the binding for the fragment_community layout. It keeps the icon and title views handed
 * in by a subclass constructor, plus a bindable IView that the subclass's setViewModel() fills.
 * Both static inflate() overloads resolve to ViewDataBinding.inflateInternal() with
 * R.layout.fragment_community.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.common.widget.viewpager.QsViewPager;
import com.garletix.qsbase.mvvm.IView;

public abstract class FragmentCommunityBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final AppCompatTextView titleText;
    /**
     * Null until the subclass's setViewModel() runs.
     */
    @Bindable
    public IView viewModel;

    /**
     * The views are stored without null checks, and _localFieldCount goes straight to
     * ViewDataBinding.
     */
    public FragmentCommunityBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, QsViewPager viewPager, PagerSlidingTabStrip tabStrip, AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleText = titleText;
    }

    @NonNull
    public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, passing the component returned by DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal() infers its result type from this method's return type, so the instance
        // comes back as FragmentCommunityBinding without an explicit cast.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_community, root, attachToRoot, component);
    }

    public abstract void setViewModel(@Nullable IView viewModel);
}
