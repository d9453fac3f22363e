/*
 * Holds typed references to the five views of a selectable item row, plus a bindable view-model
 * slot, and leaves setViewModel to a concrete subclass. The constructor passes its first three
 * arguments to ViewDataBinding and assigns the views by name. A subclass must therefore supply
 * them in parameter order, with nameText before infoText, which differs from the field order.
 */
package app.binding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garletix.qsbase.common.widget.image.RounderCornerImageView;
import com.garletix.qsbase.common.widget.text.RelativeTextView;
import com.garletix.qsbase.mvvm.IView;

public abstract class ClassSelectItemBinding extends ViewDataBinding {
    @NonNull public final CheckBox checkBox;
    @NonNull public final RounderCornerImageView classImage;
    @NonNull public final TextView desText;
    @NonNull public final RelativeTextView infoText;
    @NonNull public final TextView nameText;

    public ClassSelectItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CheckBox checkBox
            , RounderCornerImageView classImage
            , TextView desText
            , TextView nameText
            , RelativeTextView infoText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.classImage = classImage;
        this.desText = desText;
        this.infoText = infoText;
        this.nameText = nameText;
    }

    public abstract void setViewModel(@Nullable IView ViewModel);

    @Bindable
    public IView viewModel;

}
