/*
 * Binds the mine-tab container fragment layout, exposing its image view and a bindable view model
 * that a concrete subclass sets. The static inflate methods inflate fragment_main_mine_container
 * and cast the result to this type. The three-argument form supplies DataBindingUtil's default
 * component and delegates to the four-argument form.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.mvvm.IView;

public abstract class MainMineContainerBinding extends ViewDataBinding {
    @NonNull public final ImageView imageView;

    @Bindable
    public IView viewModel;

    public MainMineContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView imageView
            , PtrFrameLayout ptrLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }

    public abstract void setViewModel(@Nullable IView ViewModel);

    @NonNull
    public static MainMineContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MainMineContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // A ClassCastException here means the layout's generated binding does not extend this
        // class.
        return (MainMineContainerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main_mine_container, root, attachToRoot, bindingComponent);
    }
}
