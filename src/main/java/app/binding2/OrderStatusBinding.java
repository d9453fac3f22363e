/*
 * Declares the typed binding for the order status fragment: a countdown text view and three
 * bindable values, namely a view callback, an int countdown and a status string. inflate builds it
 * from R.layout.fragment_order_status.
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
import com.garletix.qsbase.mvvm.IView;

import androidx.databinding.DataBindingUtil;

public abstract class OrderStatusBinding extends ViewDataBinding {


    @NonNull
    public final TextView countdownView;

    @Bindable
    public IView mViewCallback;

    /**
     * A primitive int, so it reads 0 before any setCountdown call.
     */
    @Bindable
    public int mCountdown;

    @Bindable
    public String mStatusText;

    public OrderStatusBinding(Object bindingComponent, View root, int localFieldCount
        , TextView countdownView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.countdownView = countdownView;
    }

    @NonNull
    public static OrderStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OrderStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if fragment_order_status maps to a different binding
        // class.
        return (OrderStatusBinding) inflateInternal(inflater, R.layout.fragment_order_status, parent, attachToParent, bindingComponent);
    }

    public abstract void setViewCallback(@Nullable IView viewCallback);

    /**
     * In OrderStatusBindingImpl a change sets dirty bit 0x1 and requests a rebind.
     */
    public abstract void setCountdown(int countdown);

    public abstract void setStatusText(@Nullable String statusText);

}
