/*
 * Wires the search bar's three views to the view model's click handler. The constructor maps the
 * layout into a four-slot array, creates one numbered listener per view and calls invalidateAll,
 * so the first executeBindings attaches the listeners. A click comes back through
 * _internalCallbackOnClick, which hands the clicked view to whichever view model is set at that
 * moment.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class InscriptionSearchBindingImpl extends InscriptionSearchBinding implements OnClickListener.Listener {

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
  public final View.OnClickListener clickListenerFirst;

  @Nullable
  public final View.OnClickListener clickListenerSecond;

  public InscriptionSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slot 0 is the root LinearLayout, 1 the input, 2 the clear icon, 3 the cancel label; with no
    // id table, all four are found through the layout's binding tags.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public InscriptionSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (AppCompatEditText) bindings[1], (ImageView) bindings[2],
        (TextView) bindings[3]);
    // Clearing the tags used for lookup frees each view's tag slot once mapping is done.
    searchInput.setTag(null);
    clearButton.setTag(null);
    rootLayout = (LinearLayout) bindings[0];
    rootLayout.setTag(null);
    cancelText.setTag(null);
    setRootTag(root);
    // The ids 1 to 3 are the sourceId values _internalCallbackOnClick receives, one per view.
    clickListenerThird = new OnClickListener(this, 3);
    clickListenerFirst = new OnClickListener(this, 1);
    clickListenerSecond = new OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs: bit 2 marks a full rebind, the only bit executeBindings acts on;
      // e.g. flags 1 from setViewModel become 2.
      dirtyFlags = 2L;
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
  public void setViewModel(@Nullable IView viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      // Bit 1 triggers a pass that changes no view; clicks read mViewModel when they arrive, so
      // the new model takes effect without rebinding the listeners.
      dirtyFlags |= 1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }


  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Copying and clearing under the lock means a setter called during this pass adds bits for a
      // later pass instead of having them wiped.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    if ((dirtyFlags & 0x2L) != 0) {
      this.searchInput.setOnClickListener(clickListenerFirst);
      this.clearButton.setOnClickListener(clickListenerSecond);
      this.cancelText.setOnClickListener(clickListenerThird);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // Every case forwards the clicked view itself, so the model tells input, clear icon and cancel
    // label apart by view; with no model set the click is dropped.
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
