/*
 * Declares the typed view holder for the common dialog layout. It exposes the title, message,
 * three button labels and a divider as final fields fixed at construction, plus two bindable
 * inputs: a view model and a dialog builder config. Callers get an instance from the inflate
 * overloads, then hand in data through the two abstract setters, which a concrete subclass
 * implements.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.prinerex.R;
import com.prinerex.common.dialog.CommonDialog;
import com.garletix.qsbase.mvvm.IView;

public abstract class CommonDialogBinding extends ViewDataBinding {
  @Bindable
  public IView mViewModel;
  @Bindable
  public CommonDialog.Builder mDialogConfig;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView positiveText;

  @NonNull
  public final TextView negativeText;

  @NonNull
  public final TextView neutralText;

  @NonNull
  public final View divider;

  /**
   * The views arrive already resolved from the inflated layout in the order title, content,
   * positive, negative, neutral, divider, and each goes to the field of its role; the ScrollView
   * root argument is not kept in a field.
   */
  public CommonDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, ScrollView root,
                             TextView tvTitle, TextView tvContent, TextView positiveButton, TextView negativeButton,
                             TextView neutralButton, View divider3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = tvTitle;
    this.messageText = tvContent;
    this.positiveText = positiveButton;
    this.negativeText = negativeButton;
    this.neutralText = neutralButton;
    this.divider = divider3;
  }

  /**
   * Inflates dialog_common with the default component from DataBindingUtil.
   */
  @NonNull
  public static CommonDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                            boolean attachToRoot) {
    // Passing DataBindingUtil's default component here means every caller of the short form gets
    // the same component, so binding adapters resolve the same way everywhere.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                            boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates dialog_common and returns the binding built for it; with
    // attachToRoot true the inflated view is also added to root, otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_common, root, attachToRoot, component);
  }

  public abstract void setViewModel(@Nullable IView viewModel);

  public abstract void setDialogConfig(@Nullable CommonDialog.Builder dialogConfig);
}
