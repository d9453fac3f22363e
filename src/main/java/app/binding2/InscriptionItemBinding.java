/*
 * Holds the image and text views of one inscription item, plus two bindable values, a view model
 * and a ModelInscriptionInfo, that concrete subclasses set through the two abstract setters.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.common.http.model.resp.ModelInscriptionInfo;
import com.garletix.qsbase.common.widget.image.RounderCornerImageView;
import com.garletix.qsbase.mvvm.IView;

public abstract class InscriptionItemBinding
    extends ViewDataBinding {
  @NonNull
  public final RounderCornerImageView image;

  @NonNull
  public final TextView text;

  @Bindable
  public IView mViewModel;

  @Bindable
  public ModelInscriptionInfo mInscriptionInfo;

  /**
   * Stores only the two view references; both bindable fields stay null until their setters run.
   */
  public InscriptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RounderCornerImageView image, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.text = text;
  }

  public abstract void setInscriptionInfo(@Nullable ModelInscriptionInfo inscriptionInfo);

  public abstract void setViewModel(@Nullable IView viewModel);
}
