/*
 * Declares the binding for an order payment panel and exposes only the diamonds count, other-pay
 * and pay-option text views and a bindable view. RechargeBinding subclasses it, maps the layout's
 * views into this constructor, and attaches a click listener to payOptionView that forwards clicks
 * to view.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garletix.qsbase.mvvm.IView;

import androidx.databinding.DataBindingUtil;

public abstract class OrderPayInfoBinding extends ViewDataBinding
{
    @Bindable public IView view;
    @NonNull public final TextView diamondsCountView;
    @NonNull public final TextView otherPayView;
    @NonNull public final AppCompatTextView payOptionView;
    
    /**
     * Seven views are passed to match the layout, but only three are stored; the two images, the
     * title and the divider line stay reachable only through the layout itself.
     */
    public OrderPayInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iv_pay_wx, ImageView iv_recharge, TextView tv_diamonds_count, TextView tv_other_pay, TextView tv_pay_title, AppCompatTextView tv_pay_option, View view_line)
    {
        super(_bindingComponent, _root, _localFieldCount);
        
        this.diamondsCountView = tv_diamonds_count;
        
        this.otherPayView = tv_other_pay;
        
        this.payOptionView = tv_pay_option;
    }
    
    @NonNull
    public static OrderPayInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot)
    {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    @NonNull
    public static OrderPayInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component)
    {
        return ViewDataBinding.inflateInternal(inflater, com.prinerex.R.layout.fragment_order_pay_info, root, attachToRoot, component);
    }
    
    /**
     * RechargeBinding reads view only when a click happens, so it may be set at any time after
     * binding.
     */
    public abstract void setView(@Nullable IView view);
}
