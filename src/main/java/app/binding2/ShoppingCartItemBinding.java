/*
 * Abstract data-binding holder for one cart entry. The constructor takes twelve views in a fixed
 * order and keeps each in a final field, so the views never change after construction. The view
 * model is the only changeable value. It is public and @Bindable, and a subclass decides how
 * setViewModel assigns it.
 */
package app.binding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garletix.qsbase.common.widget.image.RounderCornerImageView;
import com.garletix.qsbase.common.widget.text.RelativeTextView;
import com.garletix.qsbase.mvvm.IView;

/**
 * Binds a class in the shopping cart (item_shopping_cart). Clicks on the check box, the coupon
 * row and the clear-disabled row go to the view model.
 */
public abstract class ShoppingCartItemBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final RounderCornerImageView coursePicImage;

    @NonNull
    public final TextView teacherNameText;

    @NonNull
    public final TextView courseNameText;

    @NonNull
    public final TextView deleteView;

    @NonNull
    public final TextView detailView;

    @NonNull
    public final TextView couponText;

    @NonNull
    public final TextView disabledText;

    @NonNull
    public final RelativeTextView priceText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LinearLayout clearDisabledLayout;

    @NonNull
    public final LinearLayout couponLayout;

    @Bindable
    public IView viewModel;

    /**
     * The parameter order must match the field order. Six of the views are plain TextViews, so a
     * subclass that swaps two of them would still compile but bind, for example, teacherNameText
     * to the view that shows the course name.
     */
    public ShoppingCartItemBinding(Object bindingComponent, View root, int localFieldCount
        , CheckBox checkBox
        , RounderCornerImageView coursePicImage
        , TextView teacherNameText
        , TextView courseNameText
        , TextView deleteView
        , TextView detailView
        , TextView couponText
        , TextView disabledText
        , RelativeTextView priceText
        , LinearLayout contentLayout
        , LinearLayout clearDisabledLayout
        , LinearLayout couponLayout
    ) {
        // localFieldCount goes to ViewDataBinding, which sizes its observed-field tracking from
        // it.
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.coursePicImage = coursePicImage;
        this.teacherNameText = teacherNameText;
        this.courseNameText = courseNameText;
        this.deleteView = deleteView;
        this.detailView = detailView;
        this.couponText = couponText;
        this.disabledText = disabledText;
        this.priceText = priceText;
        this.contentLayout = contentLayout;
        this.clearDisabledLayout = clearDisabledLayout;
        this.couponLayout = couponLayout;
    }

    /**
     * Abstract: a subclass decides how the IView, null allowed, is stored and how the bindings are
     * refreshed.
     */
    public abstract void setViewModel(@Nullable IView viewModel);
}
