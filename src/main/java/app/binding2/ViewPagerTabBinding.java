/*
 * Binds a LinearLayout holding a title text, an icon, a PagerSlidingTabStrip and a QsViewPager to
 * FragmentCommunityBinding, and forwards clicks on the title and icon to the view model.
 * mapBindings fills five slots: the tab strip and pager are found by id, and the root, title and
 * icon by tags that the constructor clears. invalidateAll sets bit 0x2 so executeBindings attaches
 * the two listeners, and _internalCallbackOnClick passes the clicked view on.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class ViewPagerTabBinding extends FragmentCommunityBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The tab strip is looked up by the platform id android.R.id.tabs, not an app id, so the
        // layout must use that id for slot 3 to be filled.
        viewIdMap.put(android.R.id.tabs, 3);
        viewIdMap.put(R.id.pager, 4);
    }

    // views
    @NonNull
    public final LinearLayout rootLayout;
    // listeners
    @Nullable
    public final View.OnClickListener clickCallback1;
    @Nullable
    public final View.OnClickListener clickCallback2;

    @Override
    public void setViewModel(@Nullable IView viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 alone does not re-attach listeners; clicks read the model field when they
            // occur.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public ViewPagerTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }

    public ViewPagerTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the icon and slot 1 the title; the pager and tab strip come from slots 4 and
        // 3.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[2], (com.garletix.qsbase.common.widget.viewpager.QsViewPager) bindings[4], (com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip) bindings[3], (androidx.appcompat.widget.AppCompatTextView) bindings[1]);
        this.icon.setTag(null);
        // Slot 0 is not among the views passed to the superclass, so the root is kept here.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback1 = new OnClickListener(this, 1);
        clickCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // icon uses source ID 2 and titleText ID 1. Both IDs make the same call, so the model
            // distinguishes them by the view passed in.
            this.icon.setOnClickListener(this.clickCallback2);
            this.titleText.setOnClickListener(this.clickCallback1);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        final IView viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        switch (sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onViewClicked(callbackArg);
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onViewClicked(callbackArg);
                }
                break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending 0x1; only 0x2 matters to executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

}
