/*
 * Declares the binding for the word search list screen: an input field, a clear icon, a hint view
 * and a result count view, plus a bindable view callback. inflate builds it from
 * R.layout.activity_inscription_word_search_list. WordSearchListBindingImpl attaches click
 * forwarding to the clear icon and the hint view.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.mvvm.IView;

import androidx.databinding.DataBindingUtil;

public abstract class WordSearchListBinding extends ViewDataBinding {


    @NonNull
    public final EditText inputField;

    @NonNull
    public final ImageView clearIcon;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final TextView resultCountView;

    @Bindable
    public IView mViewCallback;

    public WordSearchListBinding(Object bindingComponent, View root, int localFieldCount
        , EditText inputField
        , ImageView clearIcon
        , TextView hintView
        , TextView resultCountView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.inputField = inputField;
        this.clearIcon = clearIcon;
        this.hintView = hintView;
        this.resultCountView = resultCountView;
    }

    @NonNull
    public static WordSearchListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates with the DataBindingUtil default component, which is null unless one was
        // registered.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WordSearchListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if that layout maps to a different binding class.
        return (WordSearchListBinding) inflateInternal(inflater, R.layout.activity_inscription_word_search_list, parent, attachToParent, bindingComponent);
    }

    public abstract void setViewCallback(@Nullable IView viewCallback);

}
