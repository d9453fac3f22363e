/*
 * Declares the view holder for the search action bar layout: a text input, a clear icon and a
 * cancel label, fixed at construction, plus one bindable view model. The static inflate overloads
 * build it from actionbar_inscription_search, and InscriptionSearchBindingImpl implements
 * setViewModel and routes each of the three views' clicks to that model.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.prinerex.R;
import com.garletix.qsbase.mvvm.IView;

public abstract class InscriptionSearchBinding extends ViewDataBinding {
  @Bindable
  public IView mViewModel;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final TextView cancelText;

  /**
   * InscriptionSearchBindingImpl passes these three views from slots 1, 2 and 3 of its binding
   * array; slot 0, the root, stays in the subclass.
   */
  public InscriptionSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  AppCompatEditText searchInput, ImageView clearButton, TextView cancelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.cancelText = cancelText;
  }

  /**
   * Inflates actionbar_inscription_search with the default component from DataBindingUtil.
   */
  @NonNull
  public static InscriptionSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                 boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InscriptionSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                 boolean attachToRoot, @Nullable Object component) {
    // The four-argument form does the inflation; the three-argument overload only supplies the
    // default component.
    return ViewDataBinding.inflateInternal(inflater, R.layout.actionbar_inscription_search, root, attachToRoot,
        component);
  }

  public abstract void setViewModel(@Nullable IView viewModel);
}
