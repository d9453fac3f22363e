/*
 * Declares the view holder for a row of three recommendation cards, each with a card layout, a
 * rounded image and a title, plus three bindable subject items and a view model. Callers inflate
 * it from item_recommend_list_3grid_type_child and give each card its subject through the matching
 * setter; RecommendGridChildBindingImpl turns those values into visibility, image and title
 * updates and forwards card clicks to the view model.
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
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelMainRecommendInfo;
import com.garletix.qsbase.common.widget.image.RounderCornerImageView;
import com.garletix.qsbase.mvvm.IView;

public abstract class RecommendGridChildBinding extends ViewDataBinding {
  @Bindable
  public IView mViewModel;
  /**
   * In RecommendGridChildBindingImpl a null subject here hides the first card and clears its image
   * and title; the second and third subjects work the same for their cards.
   */
  @Bindable
  public ModelMainRecommendInfo.SubjectItem mFirstSubject;
  @Bindable
  public ModelMainRecommendInfo.SubjectItem mSecondSubject;
  @Bindable
  public ModelMainRecommendInfo.SubjectItem mThirdSubject;

  @NonNull
  public final ConstraintLayout firstCard;

  @NonNull
  public final ConstraintLayout secondCard;

  @NonNull
  public final ConstraintLayout thirdCard;

  @NonNull
  public final RounderCornerImageView firstImage;

  @NonNull
  public final RounderCornerImageView secondImage;

  @NonNull
  public final RounderCornerImageView thirdImage;

  @NonNull
  public final TextView firstTitle;

  @NonNull
  public final TextView secondTitle;

  @NonNull
  public final TextView thirdTitle;

  /**
   * Parameters are grouped by kind, three cards, three images, three titles, while the subclass
   * fills them from per-card array slots: card, image, title at 1 to 3, 4 to 6 and 7 to 9.
   */
  public RecommendGridChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ConstraintLayout cardOne, ConstraintLayout cardTwo, ConstraintLayout cardThree,
                                   RounderCornerImageView imageOne, RounderCornerImageView imageTwo,
                                   RounderCornerImageView imageThree, TextView titleOne, TextView titleTwo,
                                   TextView titleThree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstCard = cardOne;
    this.secondCard = cardTwo;
    this.thirdCard = cardThree;
    this.firstImage = imageOne;
    this.secondImage = imageTwo;
    this.thirdImage = imageThree;
    this.firstTitle = titleOne;
    this.secondTitle = titleTwo;
    this.thirdTitle = titleThree;
  }

  /**
   * Uses the component from DataBindingUtil, so callers need not pass one.
   */
  @NonNull
  public static RecommendGridChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecommendGridChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot, @Nullable Object component) {
    // The three-argument overload reaches this with DataBindingUtil's default component.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_recommend_list_3grid_type_child, root,
        attachToRoot, component);
  }

  /**
   * The three subject setters are independent: setting only the first refreshes only the first
   * card in RecommendGridChildBindingImpl.
   */
  public abstract void setFirstSubject(@Nullable ModelMainRecommendInfo.SubjectItem firstSubject);

  public abstract void setSecondSubject(@Nullable ModelMainRecommendInfo.SubjectItem secondSubject);

  public abstract void setThirdSubject(@Nullable ModelMainRecommendInfo.SubjectItem thirdSubject);

  public abstract void setViewModel(@Nullable IView viewModel);
}
