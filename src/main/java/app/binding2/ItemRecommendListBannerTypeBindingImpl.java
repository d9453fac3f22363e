/*
 * Fills ItemRecommendListBannerTypeBinding from an inflated tree. mapBindings() resolves five
 * slots: four go to the superclass, and the root, a TouchSubViewConstraintLayout, stays here as
 * container. No expressions are bound, so invalidateAll() only marks one pass as due and
 * executeBindings() only clears that mark.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.common.widget.viewpager.TouchSubViewConstraintLayout;
import com.garletix.qsbase.common.widget.viewpager.QsViewPager;
import com.garletix.qsbase.mvvm.IView;

public class ItemRecommendListBannerTypeBindingImpl extends ItemRecommendListBannerTypeBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 4 are found by these ids. Slot 0 is the root, which has no entry.
        sViewsWithIds.put(R.id.vp_content, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.view_line, 3);
        sViewsWithIds.put(R.id.view_bottom_line, 4);
    }

    // views
    @NonNull
    public final TouchSubViewConstraintLayout container;
    // dirty flag
    public long dirtyFlags = -1;

    public ItemRecommendListBannerTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ItemRecommendListBannerTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (View) bindings[4]
                , (View) bindings[3]
                , (QsViewPager) bindings[1]
        );
        this.container = (TouchSubViewConstraintLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings() true; the value 2 is never tested
            // elsewhere.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void setViewModel(@Nullable IView ViewModel) {
        // Only stores the field, with no dirty bit, no property notification and no rebind
        // request. Setting a view model therefore changes no view, and hasPendingBindings() stays
        // as it was.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags makes hasPendingBindings() return false after a single pass.
            this.dirtyFlags = 0;
        }
    }
}
