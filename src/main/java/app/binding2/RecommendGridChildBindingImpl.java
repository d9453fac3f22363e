/*
 * Binds up to three recommendation subjects to three cards and routes card clicks to the view
 * model. Each setter stores its value, sets its own dirty bit under the object lock and requests a
 * rebind; executeBindings then takes and clears the bits and updates only the cards whose subject
 * changed, or all three after invalidateAll. For each such card it sets the subject as the card's
 * tag, shows or hides the card, loads the image URL and sets the title.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.BindingAdapters;

import com.prinerex.common.http.model.resp.ModelMainRecommendInfo;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.common.widget.image.RounderCornerImageView;
import com.garletix.qsbase.mvvm.IView;

public class RecommendGridChildBindingImpl extends RecommendGridChildBinding implements OnClickListener.Listener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  public long dirtyFlags = -1L;

  @NonNull
  public final LinearLayout rootLayout;

  @Nullable
  public final View.OnClickListener clickListenerThird;

  @Nullable
  public final View.OnClickListener clickListenerSecond;

  @Nullable
  public final View.OnClickListener clickListenerFirst;

  public RecommendGridChildBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // All ten slots are found by tag: 0 is the root, then card, image and title for each card at 1
    // to 3, 4 to 6 and 7 to 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  public RecommendGridChildBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[4],
        (ConstraintLayout) bindings[7], (RounderCornerImageView) bindings[2], (RounderCornerImageView) bindings[5],
        (RounderCornerImageView) bindings[8], (TextView) bindings[3], (TextView) bindings[6], (TextView) bindings[9]);
    // Clearing the lookup tags matters here, since executeBindings later stores each card's
    // subject in its tag.
    firstCard.setTag(null);
    secondCard.setTag(null);
    thirdCard.setTag(null);
    firstImage.setTag(null);
    secondImage.setTag(null);
    thirdImage.setTag(null);
    rootLayout = (LinearLayout) bindings[0];
    rootLayout.setTag(null);
    firstTitle.setTag(null);
    secondTitle.setTag(null);
    thirdTitle.setTag(null);
    setRootTag(root);
    // Ids 3, 2 and 1 go to the third, second and first card in executeBindings.
    clickListenerThird = new OnClickListener(this, 3);
    clickListenerSecond = new OnClickListener(this, 2);
    clickListenerFirst = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x10 is the full rebind; the low bits are third subject 1, first subject 2, view model
      // 4, second subject 8.
      dirtyFlags = 16L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setFirstSubject(@Nullable ModelMainRecommendInfo.SubjectItem firstSubject) {
    this.mFirstSubject = firstSubject;
    synchronized (this) {
      // Only the 0x12 mask tests bit 2: from 0, flags become 2, 2 & 0x12 is non-zero, while 2 &
      // 0x18 and 2 & 0x11 are zero, so only the first card is refreshed.
      dirtyFlags |= 2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setSecondSubject(@Nullable ModelMainRecommendInfo.SubjectItem secondSubject) {
    this.mSecondSubject = secondSubject;
    synchronized (this) {
      // Bit 8 is tested only by the 0x18 mask, the second card's.
      dirtyFlags |= 8L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public void setThirdSubject(@Nullable ModelMainRecommendInfo.SubjectItem thirdSubject) {
    this.mThirdSubject = thirdSubject;
    synchronized (this) {
      // Bit 1 is tested only by the 0x11 mask, the third card's.
      dirtyFlags |= 1L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable IView viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      // Bit 4 is under none of the card masks, so a new view model updates no view; clicks read
      // mViewModel when they fire.
      dirtyFlags |= 4L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }


  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Taking and clearing the flags under the lock lets a setter called mid-pass leave bits for
      // the next pass instead of losing them.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // Each subject is read once into a local, so one pass binds every part of a card from the same
    // value.
    ModelMainRecommendInfo.SubjectItem thirdSubject = this.mThirdSubject;
    ModelMainRecommendInfo.SubjectItem firstSubject = this.mFirstSubject;
    ModelMainRecommendInfo.SubjectItem secondSubject = this.mSecondSubject;
    boolean thirdSubjectNull = false;
    boolean firstSubjectNull = false;
    boolean secondSubjectNull = false;
    int thirdCardVisibility = 0;
    int firstCardVisibility = 0;
    int secondCardVisibility = 0;
    // a card without a subject stays in the layout but is hidden
    if ((dirtyFlags & 0x11L) != 0) {
      // The null check also picks derived bits: a present subject adds the bits that gate reading
      // its image and title below, here 0x2000 and 0x8000, a null one adds a different group. E.g.
      // after setThirdSubject(item) flags are 1, 1 & 0x11 hits, item is non-null, so 0x2000 and
      // 0x8000 are added.
      thirdSubjectNull = (thirdSubject) == (null);
      if ((dirtyFlags & 0x11L) != 0) {
        if (thirdSubjectNull) {
          dirtyFlags |= 0x4000L;
          dirtyFlags |= 0x10000L;
          dirtyFlags |= 0x400000L;
        } else {
          dirtyFlags |= 0x2000L;
          dirtyFlags |= 0x8000L;
          dirtyFlags |= 0x200000L;
        }
      }
      thirdCardVisibility = (thirdSubjectNull) ? (View.INVISIBLE)
          : (View.VISIBLE);
    }
    if ((dirtyFlags & 0x12L) != 0) {
      firstSubjectNull = (firstSubject) == (null);
      if ((dirtyFlags & 0x12L) != 0) {
        if (firstSubjectNull) {
          dirtyFlags |= 0x400L;
          dirtyFlags |= 0x1000L;
          dirtyFlags |= 0x100000L;
        } else {
          dirtyFlags |= 0x200L;
          dirtyFlags |= 0x800L;
          dirtyFlags |= 0x80000L;
        }
      }
      firstCardVisibility = (firstSubjectNull) ? (View.INVISIBLE)
          : (View.VISIBLE);
    }
    if ((dirtyFlags & 0x18L) != 0) {
      secondSubjectNull = (secondSubject) == (null);
      if ((dirtyFlags & 0x18L) != 0) {
        if (secondSubjectNull) {
          dirtyFlags |= 0x40L;
          dirtyFlags |= 0x100L;
          dirtyFlags |= 0x40000L;
        } else {
          dirtyFlags |= 0x20L;
          dirtyFlags |= 0x80L;
          dirtyFlags |= 0x20000L;
        }
      }
      secondCardVisibility = (secondSubjectNull) ? (View.INVISIBLE)
          : (View.VISIBLE);
    }
    String firstSubjectItemTitle = null;
    String thirdSubjectItemImage = null;
    String secondSubjectItemImage = null;
    String thirdSubjectItemTitle = null;
    String firstSubjectItemImage = null;
    String secondSubjectItemTitle = null;
    // Each field read is gated by a present-subject bit and guarded again by its own null check,
    // so a null subject is never dereferenced.
    if ((dirtyFlags & 0x80000L) != 0) {
      if (firstSubject != null) {
        firstSubjectItemTitle = firstSubject.itemTitle;
      }
    }
    if ((dirtyFlags & 0x2000L) != 0) {
      if (thirdSubject != null) {
        thirdSubjectItemImage = thirdSubject.itemImage;
      }
    }
    if ((dirtyFlags & 0x20L) != 0) {
      if (secondSubject != null) {
        secondSubjectItemImage = secondSubject.itemImage;
      }
    }
    if ((dirtyFlags & 0x8000L) != 0) {
      if (thirdSubject != null) {
        thirdSubjectItemTitle = thirdSubject.itemTitle;
      }
    }
    if ((dirtyFlags & 0x800L) != 0) {
      if (firstSubject != null) {
        firstSubjectItemImage = firstSubject.itemImage;
      }
    }
    if ((dirtyFlags & 0x80L) != 0) {
      if (secondSubject != null) {
        secondSubjectItemTitle = secondSubject.itemTitle;
      }
    }
    String secondImageUrl = null;
    String secondTitleText = null;
    String firstImageUrl = null;
    String firstTitleText = null;
    String thirdImageUrl = null;
    String thirdTitleText = null;
    // Values are computed only for cards whose mask hit; a null subject gives a null URL and
    // title.
    if ((dirtyFlags & 0x18L) != 0) {
      secondImageUrl = (secondSubjectNull) ? (null) : (secondSubjectItemImage);
      secondTitleText = (secondSubjectNull) ? (null) : (secondSubjectItemTitle);
    }
    if ((dirtyFlags & 0x12L) != 0) {
      firstImageUrl = (firstSubjectNull) ? (null) : (firstSubjectItemImage);
      firstTitleText = (firstSubjectNull) ? (null) : (firstSubjectItemTitle);
    }
    if ((dirtyFlags & 0x11L) != 0) {
      thirdImageUrl = (thirdSubjectNull) ? (null) : (thirdSubjectItemImage);
      thirdTitleText = (thirdSubjectNull) ? (null) : (thirdSubjectItemTitle);
    }
    // Listeners are attached only on a full rebind and stay through later subject changes.
    if ((dirtyFlags & 0x10L) != 0) {
      this.firstCard.setOnClickListener(clickListenerFirst);
      this.secondCard.setOnClickListener(clickListenerSecond);
      this.thirdCard.setOnClickListener(clickListenerThird);
    }
    if ((dirtyFlags & 0x12L) != 0) {
      // The tag carries the subject, or null, so onViewClicked, which receives the card view, can
      // read the item from it.
      this.firstCard.setTag(firstSubject);
      this.firstCard.setVisibility(firstCardVisibility);
      // A hidden card still gets a null URL and title, clearing what an earlier subject put there.
      BindingAdapters.bindImageUrl(this.firstImage, firstImageUrl, null, false, false);
      TextViewBindingAdapter.setText(this.firstTitle, firstTitleText);
    }
    if ((dirtyFlags & 0x18L) != 0) {
      this.secondCard.setTag(secondSubject);
      this.secondCard.setVisibility(secondCardVisibility);
      BindingAdapters.bindImageUrl(this.secondImage, secondImageUrl, null, false, false);
      TextViewBindingAdapter.setText(this.secondTitle, secondTitleText);
    }
    if ((dirtyFlags & 0x11L) != 0) {
      this.thirdCard.setTag(thirdSubject);
      this.thirdCard.setVisibility(thirdCardVisibility);
      BindingAdapters.bindImageUrl(this.thirdImage, thirdImageUrl, null, false, false);
      TextViewBindingAdapter.setText(this.thirdTitle, thirdTitleText);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // The ids match the listeners; all three cases forward the card view, so the model tells the
    // cards apart by view; with no model set the click is dropped.
    switch (sourceId) {
      case 1: {
        IView viewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.onViewClicked(callbackArg_0);
        }
        break;
      }
      case 2: {
        IView viewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.onViewClicked(callbackArg_0);
        }
        break;
      }
      case 3: {
        IView viewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.onViewClicked(callbackArg_0);
        }
        break;
      }
    }
  }
}
