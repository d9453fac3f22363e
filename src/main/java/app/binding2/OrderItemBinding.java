/*
 * Declares the binding for an order list row. It holds three text views for type, time and price,
 * a LinearLayout container, and three bindable inputs: view, orderInfo and checked. A concrete
 * subclass implements the three setters and decides how each value reaches the views. inflate
 * loads R.layout.item_order_list, and the three-argument form uses the default binding component.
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

import com.prinerex.common.http.model.resp.ModelOrderInfo;
import com.garletix.qsbase.common.widget.text.RelativeTextView;
import com.garletix.qsbase.mvvm.IView;

import androidx.databinding.DataBindingUtil;

public abstract class OrderItemBinding extends ViewDataBinding
{
    @Bindable public IView view;
    @Bindable public ModelOrderInfo orderInfo;
    /**
     * Primitive, so it reads false until setChecked is called.
     */
    @Bindable public boolean checked;
    @NonNull public final TextView titleView;
    @NonNull public final TextView timeView;
    @NonNull public final RelativeTextView priceView;
    @NonNull public final LinearLayout container;
    
    /**
     * Parameters follow the layout's view ids, with tv_order_type becoming titleView and so on;
     * view_line is accepted but not kept in a field.
     */
    public OrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tv_order_type, TextView tv_order_time, RelativeTextView tv_order_price, LinearLayout container, View view_line)
    {
        super(_bindingComponent, _root, _localFieldCount);
        
        this.titleView = tv_order_type;
        
        this.timeView = tv_order_time;
        
        this.priceView = tv_order_price;
        
        this.container = container;
    }
    
    @NonNull
    public static OrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot)
    {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    @NonNull
    public static OrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component)
    {
        return ViewDataBinding.inflateInternal(inflater, com.prinerex.R.layout.item_order_list, root, attachToRoot, component);
    }
    
    public abstract void setOrderInfo(@Nullable ModelOrderInfo orderInfo);
    
    public abstract void setChecked(boolean checked);
    
    public abstract void setView(@Nullable IView view);
}
