/*
 * Abstract base for the price bar binding. It holds final references to the layout's views, filled
 * once by the constructor, and the bindable IView model that a subclass stores through setModel
 * and reads when handling clicks.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.text.RelativeTextView;
import com.garletix.qsbase.mvvm.IView;

public abstract class PriceBarBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView allPriceText;
    @NonNull
    public final TextView bestCouponText;
    @NonNull
    public final LinearLayout classesLayout;
    @NonNull
    public final LinearLayout classesNameLayout;
    @NonNull
    public final View darkBackground;
    @NonNull
    public final FrameLayout discountContainer;
    @NonNull
    public final ImageView discountArrow;
    @NonNull
    public final TextView discountPriceAllText;
    @NonNull
    public final TextView discountPriceText;
    @NonNull
    public final LinearLayout discountShowLayout;
    @NonNull
    public final TextView makeupDiscountText;
    @NonNull
    public final RelativeTextView makeupLabel;
    @NonNull
    public final RelativeTextView makeupLessText;
    @NonNull
    public final LinearLayout makeupLayout;
    @NonNull
    public final RelativeTextView priceText;
    @NonNull
    public final PtrFrameLayout refreshLayout;
    @NonNull
    public final TextView selectedCouponName;
    /**
     * Written by the subclass's setModel and read by its click handler; in MakeupPriceBinding a
     * null value makes clicks do nothing.
     */
    @Bindable
    public IView mModel;

    /**
     * The parameters come in a different order from the fields, and several neighbours share a
     * type, so a caller that swaps two TextViews or LinearLayouts still compiles but wires the
     * wrong views.
     */
    public PriceBarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView discountArrow, PtrFrameLayout refreshLayout, TextView allPriceText, TextView bestCouponText, TextView discountPriceText, TextView discountPriceAllText, TextView makeupDiscountText, RelativeTextView makeupLabel, RelativeTextView makeupLessText, RelativeTextView priceText, TextView selectedCouponName, View darkBackground, LinearLayout classesNameLayout, LinearLayout discountShowLayout, LinearLayout makeupLayout, FrameLayout discountContainer, LinearLayout classesLayout) {
        // The component, root and observed-field count go straight to ViewDataBinding;
        // MakeupPriceBinding passes 0 for the count.
        super(_bindingComponent, _root, _localFieldCount);
        this.allPriceText = allPriceText;
        this.bestCouponText = bestCouponText;
        this.classesLayout = classesLayout;
        this.classesNameLayout = classesNameLayout;
        this.darkBackground = darkBackground;
        this.discountContainer = discountContainer;
        this.discountArrow = discountArrow;
        this.discountPriceAllText = discountPriceAllText;
        this.discountPriceText = discountPriceText;
        this.discountShowLayout = discountShowLayout;
        this.makeupDiscountText = makeupDiscountText;
        this.makeupLabel = makeupLabel;
        this.makeupLessText = makeupLessText;
        this.makeupLayout = makeupLayout;
        this.priceText = priceText;
        this.refreshLayout = refreshLayout;
        this.selectedCouponName = selectedCouponName;
    }

    /**
     * MakeupPriceBinding's version stores the model, sets dirty bit 0x1 and requests a rebind.
     */
    public abstract void setModel(@Nullable IView model);
}
