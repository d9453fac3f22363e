/*
 * Abstract base for the image-preview binding, holding a plain ImageView and a TouchImageView that
 * the subclass constructor passes in once, and a bindable IView that subclasses set through
 * setView.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.view.TouchImageView;
import com.garletix.qsbase.mvvm.IView;

public abstract class BaseImagePreviewBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final TouchImageView ivTouchImage;

    @Bindable
    public IView mViewModel;

    public BaseImagePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivImage, TouchImageView ivTouchImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.ivTouchImage = ivTouchImage;
    }

    public abstract void setView(@Nullable IView view);

}
