/*
 * Fills FragmentWebviewBinding from an inflated tree. mapBindings() resolves three slots: the web
 * view and progress bar go to the superclass, and the root FrameLayout stays here as container.
 * There are no bound expressions, so the dirty-flag cycle only records that one initial pass is
 * due and clears that record when executeBindings() runs.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.common.widget.WebViewProgressBar;

public class FragmentWebviewBindingImpl extends FragmentWebviewBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is the web view and slot 2 the progress bar. Slot 0, the root, has no entry.
        sViewsWithIds.put(R.id.web_view, 1);
        sViewsWithIds.put(R.id.iv_progressbar, 2);
    }

    // views
    @NonNull
    public final FrameLayout container;
    // dirty flag
    public long dirtyFlags = -1;

    public FragmentWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots cover indices 0 to 2, matching the casts in the next constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public FragmentWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (WebViewProgressBar) bindings[2]
                , (WebView) bindings[1]
        );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 marks the initial bind. executeBindings() has nothing to write and only clears the flag.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings(), since nothing else sets a bit.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag makes hasPendingBindings() return false after a single pass.
            this.dirtyFlags = 0;
        }
    }
}
