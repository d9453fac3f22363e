/*
 * Holds the views of the open class list item layout and a bindable viewModel: a cover image,
 * three texts and the root LinearLayout. It inflates R.layout.item_my_open_class_list into the
 * concrete binding. Callers normally use the three-argument inflate, which supplies the default
 * binding component.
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
import com.garletix.qsbase.common.widget.image.RounderCornerImageView;
import com.garletix.qsbase.mvvm.IView;

public abstract class OpenClassListItemBinding extends ViewDataBinding {
    @NonNull
    public final RounderCornerImageView coverImage;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final LinearLayout rootLayout;
    @Bindable
    public IView viewModel;

    public OpenClassListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RounderCornerImageView coverImage, TextView firstText, TextView secondText, TextView thirdText, LinearLayout linearLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.rootLayout = linearLayout;
    }

    public abstract void setViewModel(@Nullable IView viewModel);

    @NonNull
    public static OpenClassListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the overload below with DataBindingUtil.getDefaultComponent() as the component argument.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OpenClassListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns its binding; the cast throws
        // ClassCastException if that layout maps to another binding type. With attachToRoot true
        // the new view is also added to root.
        return (OpenClassListItemBinding) inflateInternal(inflater, R.layout.item_my_open_class_list, root, attachToRoot, component);
    }
}
