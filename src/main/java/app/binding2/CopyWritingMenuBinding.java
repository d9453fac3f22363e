/*
 * Holds typed references to the views of the activity_inscription_copy_writing_menu layout, plus a
 * bindable view-model slot that subclasses fill through setViewModel. Callers get an instance from
 * inflate, which passes the layout to ViewDataBinding.inflateInternal. That call resolves the
 * views and builds the concrete binding, which fills the fields below through this constructor.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.view.ColorPickerNew;
import com.garletix.qsbase.mvvm.IView;

public abstract class CopyWritingMenuBinding
    extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final LinearLayout extraLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ColorPickerNew colorPicker;

  @Bindable
  public IView mViewModel;

  /**
   * Only stores the view references, which must already be resolved from the inflated tree.
   * _localFieldCount goes straight to ViewDataBinding, which sizes its table of observed fields
   * from it.
   */
  public CopyWritingMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ColorPickerNew colorPicker, TextView textView1, TextView textView2, TextView textView3,
      TextView textView4, TextView textView5, TextView textView6, TextView textView7,
      TextView textView8, TextView textView9, TextView textView10, View divider,
      LinearLayout footerLayout, LinearLayout extraLayout, LinearLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorPicker = colorPicker;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.divider = divider;
    this.footerLayout = footerLayout;
    this.extraLayout = extraLayout;
    this.contentLayout = contentLayout;
  }

  public abstract void setViewModel(@Nullable IView viewModel);

  @NonNull
  public static CopyWritingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root supplies only layout parameters and the caller must add
   * getRoot() to a parent. The component is handed through to binding adapters.
   */
  @NonNull
  @Deprecated
  public static CopyWritingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal looks up the concrete binding by this layout ID, so the layout and this
    // class must stay paired.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_inscription_copy_writing_menu, root, attachToRoot, component);
  }
}
