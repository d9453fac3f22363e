/*
 * Holds the views of an options panel: a confirm button, two check boxes, two radio buttons, a
 * scroll view and seven labels. It also holds a bindable view model that subclasses set through
 * setViewModel. The constructor only assigns references and leaves mViewModel null until that
 * setter runs.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garletix.qsbase.mvvm.IView;

public abstract class OptionsPanelBinding
    extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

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
  public final AppCompatCheckBox checkBox1;

  @NonNull
  public final AppCompatCheckBox checkBox2;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatRadioButton radioButton1;

  @NonNull
  public final AppCompatRadioButton radioButton2;

  @Bindable
  public IView mViewModel;

  /**
   * Parameter order differs from field order, so match by name when adding or moving a view.
   * _localFieldCount sizes ViewDataBinding's table of observed fields.
   */
  public OptionsPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, AppCompatCheckBox checkBox1, AppCompatCheckBox checkBox2,
      AppCompatRadioButton radioButton1, AppCompatRadioButton radioButton2, RadioGroup radioGroup1,
      ScrollView scrollView, TextView textView1, TextView textView2, TextView textView3,
      TextView textView4, TextView textView5, TextView textView6, TextView textView7) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.scrollView = scrollView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
  }

  /**
   * Abstract: the concrete class decides how the model reaches the layout.
   */
  public abstract void setViewModel(@Nullable IView viewModel);
}
