/*
 * Makes the price selection container clickable and routes its clicks to the view model. The
 * constructor maps five slots, keeps the root frame, creates a single listener with id 1 and calls
 * invalidateAll, so the first binding pass attaches it; later view model changes need no
 * rebinding.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.recyclerview.HeaderFooterRecyclerView;
import com.garletix.qsbase.mvvm.IView;

public class PtrListBindingImpl extends PtrListBinding implements OnClickListener.Listener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 2 to 4 come from this table; slot 0 (root frame) and slot 1 (the LinearLayout held as
    // swipeContainer) are found by tag.
    sViewsWithIds.put(R.id.swipe_container, 2);
    sViewsWithIds.put(android.R.id.list, 3);
    sViewsWithIds.put(R.id.tv_select_price, 4);
  }

  public long dirtyFlags = -1L;

  @NonNull
  public final FrameLayout rootFrame;

  @Nullable
  public final View.OnClickListener clickListener;

  public PtrListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public PtrListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 fills the LinearLayout parameter, so swipeContainer is that view, not the
    // PtrFrameLayout in slot 2.
    super(bindingComponent, root, 0, (HeaderFooterRecyclerView) bindings[3], (PtrFrameLayout) bindings[2],
        (TextView) bindings[4], (LinearLayout) bindings[1]);
    rootFrame = (FrameLayout) bindings[0];
    rootFrame.setTag(null);
    swipeContainer.setTag(null);
    setRootTag(root);
    clickListener = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 2 requests a full rebind; bit 1, set by setViewModel, changes no view.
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
      dirtyFlags |= 1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }


  @Override
  public void executeBindings() {
    long flags;
    synchronized (this) {
      flags = dirtyFlags;
      dirtyFlags = 0L;
    }
    if ((flags & 2L) != 0L) {
      // Attached once per full rebind; a new view model is picked up at click time because the
      // callback reads the field then.
      swipeContainer.setOnClickListener(clickListener);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // With a single listener, sourceId is not checked; each click forwards the view and is dropped
    // when no model is set.
    IView viewModel = this.mViewModel;
    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
      viewModel.onViewClicked(callbackArg_0);
    }
  }
}
