/*
 * Abstract base for a recommendation item laid out as four cards, each with an image, title, price
 * and old price, plus a count label, a tag label and two dividers. The constructor fills the final
 * view references once. A subclass supplies setModel for the bindable IView. The static inflate
 * methods create a binding for the item_recommend_list_2grid_type layout through
 * ViewDataBinding.inflateInternal.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.image.RounderCornerImageView;
import com.garletix.qsbase.mvvm.IView;

public abstract class RecommendItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final View firstDivider;
    @NonNull
    public final ConstraintLayout firstCard;
    @NonNull
    public final RounderCornerImageView firstImage;
    @NonNull
    public final TextView firstOldPrice;
    @NonNull
    public final TextView firstPrice;
    @NonNull
    public final TextView firstTitle;
    @NonNull
    public final TextView countLabel;
    @NonNull
    public final TextView fourthOldPrice;
    @NonNull
    public final ConstraintLayout fourthCard;
    @NonNull
    public final RounderCornerImageView fourthImage;
    @NonNull
    public final TextView fourthPrice;
    @NonNull
    public final TextView fourthTitle;
    @NonNull
    public final TextView tagLabel;
    @NonNull
    public final View secondDivider;
    @NonNull
    public final ConstraintLayout secondCard;
    @NonNull
    public final RounderCornerImageView secondImage;
    @NonNull
    public final TextView secondOldPrice;
    @NonNull
    public final TextView secondPrice;
    @NonNull
    public final TextView secondTitle;
    @NonNull
    public final ConstraintLayout thirdCard;
    @NonNull
    public final RounderCornerImageView thirdImage;
    @NonNull
    public final TextView thirdOldPrice;
    @NonNull
    public final TextView thirdPrice;
    @NonNull
    public final TextView thirdTitle;
    /**
     * Holds the model given to setModel; it may be null.
     */
    @Bindable
    public IView mModel;

    /**
     * Parameters list the four cards, then the four images, then title, price and old price per
     * card, then labels and dividers, which is not the field order; since many neighbours are
     * TextViews, a swapped argument compiles and wires the wrong view.
     */
    public RecommendItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout firstCard, ConstraintLayout secondCard, ConstraintLayout thirdCard, ConstraintLayout fourthCard, RounderCornerImageView firstImage, RounderCornerImageView secondImage, RounderCornerImageView thirdImage, RounderCornerImageView fourthImage, TextView firstTitle, TextView firstPrice, TextView firstOldPrice, TextView secondTitle, TextView secondPrice, TextView secondOldPrice, TextView thirdTitle, TextView thirdPrice, TextView thirdOldPrice, TextView fourthTitle, TextView fourthPrice, TextView fourthOldPrice, TextView countLabel, TextView tagLabel, View firstDivider, View secondDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstDivider = firstDivider;
        this.firstCard = firstCard;
        this.firstImage = firstImage;
        this.firstOldPrice = firstOldPrice;
        this.firstPrice = firstPrice;
        this.firstTitle = firstTitle;
        this.countLabel = countLabel;
        this.fourthOldPrice = fourthOldPrice;
        this.fourthCard = fourthCard;
        this.fourthImage = fourthImage;
        this.fourthPrice = fourthPrice;
        this.fourthTitle = fourthTitle;
        this.tagLabel = tagLabel;
        this.secondDivider = secondDivider;
        this.secondCard = secondCard;
        this.secondImage = secondImage;
        this.secondOldPrice = secondOldPrice;
        this.secondPrice = secondPrice;
        this.secondTitle = secondTitle;
        this.thirdCard = thirdCard;
        this.thirdImage = thirdImage;
        this.thirdOldPrice = thirdOldPrice;
        this.thirdPrice = thirdPrice;
        this.thirdTitle = thirdTitle;
    }

    /**
     * Uses the default DataBindingComponent, which is null unless one was registered through
     * DataBindingUtil.setDefaultComponent; root and attachToRoot behave as in
     * LayoutInflater.inflate.
     */
    @NonNull
    public static RecommendItemBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the component explicitly; being deprecated, it steers callers to the three-argument
     * form.
     */
    @NonNull
    @Deprecated
    public static RecommendItemBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding the data binding mapper
        // builds for it, typed as this class; which concrete subclass that is depends on the
        // mapper.
        return ViewDataBinding.<RecommendItemBaseBinding>inflateInternal(inflater, R.layout.item_recommend_list_2grid_type, root, attachToRoot, component);
    }

    /**
     * A subclass decides how a stored model reaches the views, for example by marking itself dirty
     * and requesting a rebind.
     */
    public abstract void setModel(@Nullable IView model);
}
