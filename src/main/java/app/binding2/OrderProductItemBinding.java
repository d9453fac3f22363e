/*
 * Declares the typed binding for one order product row. It holds the rounded product image, the
 * price, teacher and course name text views and a divider, plus a bindable view callback and a
 * product info model. inflate builds the row from R.layout.item_order_product, and
 * OrderProductItemBindingImpl fills the views from the model's cover picture, price text, teacher
 * name and course name.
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
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.garletix.qsbase.mvvm.IView;

import androidx.databinding.DataBindingUtil;

public abstract class OrderProductItemBinding extends ViewDataBinding {


    @NonNull
    public final com.garletix.qsbase.common.widget.image.RounderCornerImageView productImage;

    @NonNull
    public final com.garletix.qsbase.common.widget.text.RelativeTextView priceView;

    @NonNull
    public final TextView teacherView;

    @NonNull
    public final TextView courseNameView;

    @NonNull
    public final View divider;

    @Bindable
    public IView mViewCallback;

    @Bindable
    public ModelOpenVideoDetailJava.InfoModelJava mProductInfo;

    /**
     * OrderProductItemBindingImpl passes bindings slots 1, 4, 3, 2 and 5 here, so the argument
     * order must stay image, price, teacher, course name, divider.
     */
    public OrderProductItemBinding(Object bindingComponent, View root, int localFieldCount
        , com.garletix.qsbase.common.widget.image.RounderCornerImageView productImage
        , com.garletix.qsbase.common.widget.text.RelativeTextView priceView
        , TextView teacherView
        , TextView courseNameView
        , View divider
    ) {
        super(bindingComponent, root, localFieldCount);
        this.productImage = productImage;
        this.priceView = priceView;
        this.teacherView = teacherView;
        this.courseNameView = courseNameView;
        this.divider = divider;
    }

    @NonNull
    public static OrderProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates with the DataBindingUtil default component, which is null unless one was
        // registered.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OrderProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if item_order_product maps to a different binding
        // class.
        return (OrderProductItemBinding) inflateInternal(inflater, R.layout.item_order_product, parent, attachToParent, bindingComponent);
    }

    public abstract void setViewCallback(@Nullable IView viewCallback);

    /**
     * In OrderProductItemBindingImpl this setter sets a dirty bit and requests a rebind, while
     * setViewCallback there only stores the field.
     */
    public abstract void setProductInfo(@Nullable ModelOpenVideoDetailJava.InfoModelJava productInfo);

}
