/*
 * Abstract binding for the item_recommend_list_3grid_type list item. It holds an action button, a
 * title, a container, an empty-state layout and two line views, plus the view model that clicks
 * are sent to. Callers get an instance through inflate. RecommendGridItemBindingImpl supplies
 * setViewModel and wires the action button.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.mvvm.IView;

public abstract class RecommendGridItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView actionButton;
    // item title
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final LinearLayout emptyLayout;
    // bottom line
    @NonNull
    public final View bottomLineView;
    @NonNull
    public final View lineView;
    // view model
    @Bindable
    public IView viewModel;

    /**
     * Parameters follow RecommendGridItemBindingImpl's slots 1, 2, 3, 4, 6 and 5, so
     * bottomLineView comes from slot 6 and lineView from slot 5.
     */
    public RecommendGridItemBinding(Object bindingComponent, View root, int localFieldCount
            , TextView actionButton
            , TextView titleText
            , LinearLayout containerLayout
            , LinearLayout emptyLayout
            , View bottomLineView
            , View lineView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.containerLayout = containerLayout;
        this.emptyLayout = emptyLayout;
        this.bottomLineView = bottomLineView;
        this.lineView = lineView;
    }

    /**
     * The implementation stores the model, sets dirty bit 0x1 and requests a rebind.
     */
    public abstract void setViewModel(@Nullable IView viewModel);

    @NonNull
    public static RecommendGridItemBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root,
                                                   boolean attachToRoot) {
        // Uses the component set through DataBindingUtil.setDefaultComponent, which is null when
        // none was set.
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RecommendGridItemBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root,
                                                   boolean attachToRoot,
                                                   @Nullable Object bindingComponent) {
        // Inflates the item layout and returns the binding that the library maps to it. root and
        // attachToRoot are passed through to the inflation unchanged.
        return ViewDataBinding.<RecommendGridItemBinding>inflateInternal(inflater,
                R.layout.item_recommend_list_3grid_type, root, attachToRoot, bindingComponent);
    }

}
