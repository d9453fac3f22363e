/*
 * Declares the view holder for a list screen: an action label, a dark background view, a list
 * container and a root frame, with one bindable view model set through an abstract setter.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garletix.qsbase.common.widget.recyclerview.HeaderFooterRecyclerView;
import com.garletix.qsbase.mvvm.IView;

public abstract class ListContainerBinding extends ViewDataBinding {
  @Bindable
  public IView mViewModel;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final View darkBackground;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final FrameLayout rootFrame;

  /**
   * The HeaderFooterRecyclerView argument is accepted but not stored in a field; the four other
   * views go to the fields of their roles.
   */
  public ListContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              HeaderFooterRecyclerView list, TextView actionText, View darkBackground,
                              LinearLayout listContainer, FrameLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionText = actionText;
    this.darkBackground = darkBackground;
    this.listContainer = listContainer;
    this.rootFrame = root;
  }

  public abstract void setViewModel(@Nullable IView viewModel);
}
