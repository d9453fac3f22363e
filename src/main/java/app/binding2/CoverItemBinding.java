/*
 * Holds the views of a cover item layout as final fields: a rounded-corner cover image, a name
 * text and the root ConstraintLayout. It also keeps a bindable viewModel, which a subclass must
 * set through setViewModel.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garletix.qsbase.common.widget.image.RounderCornerImageView;
import com.garletix.qsbase.mvvm.IView;

public abstract class CoverItemBinding extends ViewDataBinding {
    @NonNull
    public final RounderCornerImageView coverImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ConstraintLayout itemRoot;
    @Bindable
    public IView viewModel;

    /**
     * Passes the component, root and local field count up to ViewDataBinding, then stores the
     * three views exactly as the subclass supplies them, with no null checks.
     */
    public CoverItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RounderCornerImageView coverImage, TextView nameText, ConstraintLayout itemRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.nameText = nameText;
        this.itemRoot = itemRoot;
    }

    public abstract void setViewModel(@Nullable IView viewModel);
}
