/*
 * Attaches view-model click handling to a list screen's root frame and action label. Views come
 * from a five-slot array, slots 2 to 4 located through the id table and slots 0 and 1 through
 * binding tags; two numbered listeners are created and invalidateAll makes the first
 * executeBindings attach them. Clicks are forwarded to onViewClicked on the current view model.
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
import com.garletix.qsbase.common.widget.recyclerview.HeaderFooterRecyclerView;
import com.garletix.qsbase.mvvm.IView;

public class ListContainerBindingImpl extends ListContainerBinding implements OnClickListener.Listener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Id-to-slot table: dark background 2, list container 3, list 4; slot 0 (root frame) and slot
    // 1 (action label) are not in it.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.v_bg_dark, 2);
    sViewsWithIds.put(R.id.vg_list_container, 3);
    sViewsWithIds.put(android.R.id.list, 4);
  }

  public long dirtyFlags = -1L;

  @Nullable
  public final View.OnClickListener clickListenerOne;

  @Nullable
  public final View.OnClickListener clickListenerTwo;

  public ListContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public ListContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (HeaderFooterRecyclerView) bindings[4], (TextView) bindings[1], (View) bindings[2],
        (LinearLayout) bindings[3], (FrameLayout) bindings[0]);
    actionText.setTag(null);
    rootFrame.setTag(null);
    setRootTag(root);
    // Id 1 belongs to the root frame and id 2 to the action label, matching the assignments in
    // executeBindings.
    clickListenerOne = new OnClickListener(this, 1);
    clickListenerTwo = new OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 2 is the full-rebind flag that executeBindings checks; bit 1 only marks a new view
      // model.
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
    // Listeners are attached only on a full rebind; a later setViewModel sets bit 1 alone and
    // leaves them in place, since the callback reads mViewModel at click time.
    if ((flags & 2L) != 0L) {
      actionText.setOnClickListener(clickListenerTwo);
      rootFrame.setOnClickListener(clickListenerOne);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // Both cases behave alike, so the model tells frame and label apart by the clicked view; a
    // null model drops the click.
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
    }
  }
}
