/*
 * Declares the binding for a screen made of a PtrFrameLayout wrapping a HeaderFooterRecyclerView,
 * plus a bindable view reference. Subclasses supply setView and decide what binding work happens.
 * Both inflate methods load R.layout.activity_inscription_word_list through the data binding
 * library, and the three-argument form passes the default binding component.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.recyclerview.HeaderFooterRecyclerView;
import com.garletix.qsbase.mvvm.IView;

import androidx.databinding.DataBindingUtil;

public abstract class InscriptionWordListBinding extends ViewDataBinding
{
    @Bindable public IView view;

    @NonNull public final HeaderFooterRecyclerView listView;

    @NonNull public final PtrFrameLayout ptr_frame_layout;

    /**
     * Both views arrive already located in the inflated layout, so the constructor only keeps them
     * in final fields; a subclass must resolve them before calling super.
     */
    public InscriptionWordListBinding(Object _bindingComponent, View _root, int _localFieldCount, HeaderFooterRecyclerView listView, PtrFrameLayout ptr_frame_layout)
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
        this.ptr_frame_layout = ptr_frame_layout;
    }

    @NonNull
    public static InscriptionWordListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot)
    {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static InscriptionWordListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component)
    {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_inscription_word_list, root, attachToRoot, component);
    }

    /**
     * Abstract so each layout variant decides whether setting view marks bindings dirty;
     * SwipeListBinding only stores it.
     */
    public abstract void setView(@Nullable IView view);
}
