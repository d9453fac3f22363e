/*
 * Abstract binding for the main fragment's action bar. It holds the left icon view, the title view
 * and the view model that clicks are sent to, and it builds an instance by inflating the
 * actionbar_fragment_main layout. ActionbarFragmentMainBindingImpl supplies setViewModel and
 * attaches the click listeners.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.mvvm.IView;

public abstract class ActionbarFragmentMainBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final AppCompatTextView titleText;
    // view model
    @Bindable
    public IView viewModel;

    public ActionbarFragmentMainBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView leftIcon
            , AppCompatTextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.leftIcon = leftIcon;
        this.titleText = titleText;
    }

    /**
     * ActionbarFragmentMainBindingImpl stores the model in the field above, marks it dirty and
     * requests a rebind.
     */
    public abstract void setViewModel(@Nullable IView viewModel);

    @NonNull
    public static ActionbarFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root,
                                                       boolean attachToRoot) {
        // Passes the component set through DataBindingUtil.setDefaultComponent, which is null when
        // none was set.
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActionbarFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root,
                                                       boolean attachToRoot,
                                                       @Nullable Object bindingComponent) {
        // Inflates the layout and returns the binding that the data binding library maps to it.
        // The cast holds only if that binding is this type or a subclass of it.
        return ViewDataBinding.<ActionbarFragmentMainBinding>inflateInternal(inflater,
                R.layout.actionbar_fragment_main, root, attachToRoot, bindingComponent);
    }

}
