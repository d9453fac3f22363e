/*
 * Declares the view holder for a pull-to-refresh list layout, exposing a price selection label and
 * a container, with one bindable view model set through an abstract setter.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.recyclerview.HeaderFooterRecyclerView;
import com.garletix.qsbase.mvvm.IView;

public abstract class PtrListBinding extends ViewDataBinding {
  @Bindable
  public IView mViewModel;

  @NonNull
  public final TextView selectPriceText;

  @NonNull
  public final LinearLayout swipeContainer;

  /**
   * Only two of the four views are kept: the TextView becomes selectPriceText, and swipeContainer
   * holds the LinearLayout argument, not the PtrFrameLayout one.
   */
  public PtrListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                        HeaderFooterRecyclerView list, PtrFrameLayout swipeContainer, TextView tvSelectPrice,
                        LinearLayout vgSelectPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectPriceText = tvSelectPrice;
    this.swipeContainer = vgSelectPrice;
  }

  public abstract void setViewModel(@Nullable IView viewModel);
}
