/*
 * Abstract binding for the cart screen. It keeps final references to the select-all checkbox, the
 * price and discount views, the normal and manage layouts with their count texts, four clickable
 * panels and a nested binding for the included action bar. It also holds the view model that
 * clicks are sent to. The constructor receives every view that CartFragmentBindingImpl pulls from
 * the layout and stores the ones it exposes. setViewModel is left to the subclass.
 */
package app.binding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.recyclerview.HeaderFooterRecyclerView;
import com.garletix.qsbase.common.widget.text.RelativeTextView;
import com.garletix.qsbase.mvvm.IView;

/**
 * The fields are public and final: the concrete binding fills them once from its bindings array,
 * and they cannot be reassigned.
 */
public abstract class CartFragmentBinding extends ViewDataBinding {
    // check_all
    @NonNull
    public final CheckBox checkAll;
    // img_discount_arrow
    @NonNull
    public final ImageView discountArrow;
    // actionbar_base
    @NonNull
    public final StatusLayoutBinding actionbarBase;
    /**
     * Comes from slot 5, and CartFragmentBindingImpl gives it click source 4.
     */
    @NonNull
    public final LinearLayout leftPanel;
    /**
     * Comes from slot 4 and gets click source 3.
     */
    @NonNull
    public final LinearLayout rightPanel;
    // tv_discount
    @NonNull
    public final TextView discountText;
    // tv_price
    @NonNull
    public final RelativeTextView priceText;
    // tv_select_count_manage
    @NonNull
    public final TextView manageCountText;
    // tv_select_count_normal
    @NonNull
    public final TextView normalCountText;
    // vg_discount
    @NonNull
    public final LinearLayout discountPanel;
    // vg_manage
    @NonNull
    public final LinearLayout manageLayout;
    // vg_normal
    @NonNull
    public final LinearLayout normalLayout;
    /**
     * Comes from slot 3 and gets click source 2.
     */
    @NonNull
    public final LinearLayout extraPanel;
    /**
     * Comes from slot 2 and gets click source 1.
     */
    @NonNull
    public final LinearLayout footerPanel;
    // view model
    @Bindable
    public IView viewModel;

    /**
     * Arguments arrive in the order that CartFragmentBindingImpl casts its bindings array, for
     * example the checkbox from slot 9 and the price text from slot 11. localFieldCount is handed
     * to ViewDataBinding unchanged.
     */
    public CartFragmentBinding(Object bindingComponent, View root, int localFieldCount
            , CheckBox checkAll
            , ImageView discountArrow
            , StatusLayoutBinding actionbarBase
            , HeaderFooterRecyclerView recyclerView
            , LinearLayout leftPanel
            , LinearLayout rightPanel
            , PtrFrameLayout ptrFrameLayout
            , TextView discountText
            , RelativeTextView priceText
            , TextView manageCountText
            , TextView normalCountText
            , LinearLayout discountPanel
            , LinearLayout discountDetailLayout
            , LinearLayout manageLayout
            , LinearLayout normalLayout
            , LinearLayout extraPanel
            , LinearLayout footerPanel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.checkAll = checkAll;
        this.discountArrow = discountArrow;
        this.actionbarBase = actionbarBase;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.discountText = discountText;
        this.priceText = priceText;
        this.manageCountText = manageCountText;
        this.normalCountText = normalCountText;
        this.discountPanel = discountPanel;
        this.manageLayout = manageLayout;
        this.normalLayout = normalLayout;
        this.extraPanel = extraPanel;
        this.footerPanel = footerPanel;
    }

    /**
     * CartFragmentBindingImpl stores the model, sets dirty bit 0x2 and requests a rebind.
     */
    public abstract void setViewModel(@Nullable IView viewModel);

}
