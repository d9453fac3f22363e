/*
 * Declares a binding for a search bar with an editable input, a search icon and a hint text view,
 * plus a bindable view callback; unlike the other bindings here it declares no inflate method.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garletix.qsbase.mvvm.IView;

public abstract class SearchBarBinding extends ViewDataBinding {


    @NonNull
    public final AppCompatEditText searchInput;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final TextView searchHint;

    @Bindable
    public IView mViewCallback;

    public SearchBarBinding(Object bindingComponent, View root, int localFieldCount
        , AppCompatEditText searchInput
        , ImageView searchIcon
        , TextView searchHint
    ) {
        super(bindingComponent, root, localFieldCount);
        this.searchInput = searchInput;
        this.searchIcon = searchIcon;
        this.searchHint = searchHint;
    }

    /**
     * Callers set the callback through this method, although the field is also public.
     */
    public abstract void setViewCallback(@Nullable IView viewCallback);

}
