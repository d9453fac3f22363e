/*
 * Exposes typed references to the views of the view_handwrite_params_setting layout: check boxes,
 * twelve MultipleSliderSeekBar sliders, many labels, a scroll view, a sliding container and the
 * brush shader and tips views. It also holds a bindable click listener that subclasses apply
 * through setClickListener. inflate passes the layout to ViewDataBinding.inflateInternal, which
 * resolves the views and builds the concrete binding through this constructor.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.common.handwrite.extra.BrushShaderView;
import com.prinerex.common.handwrite.extra.BrushTipsView;
import com.prinerex.common.handwrite.extra.MultipleSliderSeekBar;
import com.prinerex.view.ObservableScrollView;
import com.garletix.qsbase.common.widget.sliding.SlidingLinearLayout;

public abstract class HandWriteParamsBinding
    extends ViewDataBinding {
  @Bindable
  public View.OnClickListener mClickListener;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final AppCompatCheckBox checkBox1;

  @NonNull
  public final AppCompatCheckBox checkBox2;

  /**
   * Each of the twelve slider fields is assigned from the constructor parameter of the same name.
   */
  @NonNull
  public final MultipleSliderSeekBar seekBar1;

  @NonNull
  public final MultipleSliderSeekBar seekBar2;

  @NonNull
  public final MultipleSliderSeekBar seekBar3;

  @NonNull
  public final MultipleSliderSeekBar seekBar4;

  @NonNull
  public final MultipleSliderSeekBar seekBar5;

  @NonNull
  public final MultipleSliderSeekBar seekBar6;

  @NonNull
  public final MultipleSliderSeekBar seekBar7;

  @NonNull
  public final MultipleSliderSeekBar seekBar8;

  @NonNull
  public final MultipleSliderSeekBar seekBar9;

  @NonNull
  public final MultipleSliderSeekBar seekBar10;

  @NonNull
  public final MultipleSliderSeekBar seekBar11;

  @NonNull
  public final MultipleSliderSeekBar seekBar12;

  @NonNull
  public final ObservableScrollView scrollView;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final SlidingLinearLayout slidingLayout;

  @NonNull
  public final BrushShaderView shaderView;

  @NonNull
  public final BrushTipsView tipsView;

  /**
   * Assigns each field from the parameter of the same name. _localFieldCount goes to
   * ViewDataBinding, which sizes its table of observed fields from it.
   */
  public HandWriteParamsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView1, TextView textView2, TextView textView3, AppCompatCheckBox checkBox1,
      AppCompatCheckBox checkBox2, MultipleSliderSeekBar seekBar1, MultipleSliderSeekBar seekBar2,
      MultipleSliderSeekBar seekBar3, MultipleSliderSeekBar seekBar4, MultipleSliderSeekBar seekBar5,
      MultipleSliderSeekBar seekBar6, MultipleSliderSeekBar seekBar7, MultipleSliderSeekBar seekBar8,
      MultipleSliderSeekBar seekBar9, MultipleSliderSeekBar seekBar10, MultipleSliderSeekBar seekBar11,
      MultipleSliderSeekBar seekBar12, ObservableScrollView scrollView, TextView textView4,
      TextView textView5, TextView textView6, TextView textView7, TextView textView8,
      TextView textView9, TextView textView10, TextView textView11, TextView textView12,
      TextView textView13, TextView textView14, TextView textView15, TextView textView16,
      TextView textView17, TextView textView18, TextView textView19, TextView textView20,
      TextView textView21, TextView textView22, TextView textView23, TextView textView24,
      TextView textView25, TextView textView26, TextView textView27, TextView textView28,
      TextView textView29, AppCompatTextView appCompatTextView1, AppCompatTextView appCompatTextView2,
      AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, FrameLayout frameLayout1,
      SlidingLinearLayout slidingLayout, BrushShaderView shaderView, BrushTipsView tipsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.seekBar1 = seekBar1;
    this.seekBar2 = seekBar2;
    this.seekBar3 = seekBar3;
    this.seekBar4 = seekBar4;
    this.seekBar5 = seekBar5;
    this.seekBar6 = seekBar6;
    this.seekBar7 = seekBar7;
    this.seekBar8 = seekBar8;
    this.seekBar9 = seekBar9;
    this.seekBar10 = seekBar10;
    this.seekBar11 = seekBar11;
    this.seekBar12 = seekBar12;
    this.scrollView = scrollView;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView29 = textView29;
    this.slidingLayout = slidingLayout;
    this.shaderView = shaderView;
    this.tipsView = tipsView;
  }

  /**
   * Each call inflates a new copy of the layout and returns a new binding for it.
   */
  @NonNull
  public static HandWriteParamsBinding inflate(@NonNull LayoutInflater inflater,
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
  public static HandWriteParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal looks up the concrete binding by this layout ID, so the layout and this
    // class must stay paired.
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_handwrite_params_setting, root, attachToRoot, component);
  }

  /**
   * Abstract: the concrete class decides how a new listener reaches the views.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
