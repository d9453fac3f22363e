/*
 * Abstract binding for a pull-to-refresh list screen. It keeps the refresh layout, a retry text, a
 * dark overlay view and a container frame, plus the view model that clicks are sent to.
 * PtrListFragmentBindingImpl fills these fields from its mapped slots and supplies setViewModel.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.recyclerview.HeaderFooterRecyclerView;
import com.garletix.qsbase.mvvm.IView;

public abstract class PtrListFragmentBinding extends ViewDataBinding {
    @NonNull
    public final PtrFrameLayout refreshLayout;
    @NonNull
    public final TextView retryText;
    // v_bg_dark
    @NonNull
    public final View darkOverlay;
    @NonNull
    public final FrameLayout containerFrame;
    // view model
    @Bindable
    public IView viewModel;

    /**
     * Parameters follow PtrListFragmentBindingImpl's cast order, slots 4, 0, 2, 3 and 1, so
     * refreshLayout is the root of the inflated layout.
     */
    public PtrListFragmentBinding(Object bindingComponent, View root, int localFieldCount
            , HeaderFooterRecyclerView recyclerView
            , PtrFrameLayout refreshLayout
            , TextView retryText
            , View darkOverlay
            , FrameLayout containerFrame
    ) {
        super(bindingComponent, root, localFieldCount);
        this.refreshLayout = refreshLayout;
        this.retryText = retryText;
        this.darkOverlay = darkOverlay;
        this.containerFrame = containerFrame;
    }

    public abstract void setViewModel(@Nullable IView viewModel);

}
