/*
 * Binds the search action bar layout. The first constructor locates four views in the inflated
 * root, and the second hands them to the superclass and creates two click listeners. Its
 * invalidateAll call then schedules the one binding pass that attaches those listeners. Both
 * listeners forward the clicked view to the current IView callback. mDirtyFlags records pending
 * work: bit 0x1 comes from setViewCallback and bit 0x2 from invalidateAll, and executeBindings
 * acts only on 0x2.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class ActionbarCourseSearchBindingImpl extends SearchBarBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The edit text is found by its view id and lands in slot 3 of the four-slot array, which
        // the second constructor passes to the superclass; slots 0 to 2 are found through their
        // binding tags.
        sViewsWithIds.put(R.id.et_search, 3);
    }

    /**
     * Starts with every bit set so hasPendingBindings reports true during construction; the
     * constructor's invalidateAll then replaces it with 0x2.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;
    @Nullable
    public final View.OnClickListener clearClickListener;
    @Nullable
    public final View.OnClickListener submitClickListener;

    public ActionbarCourseSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewCallback(@Nullable IView viewCallback) {
        this.mViewCallback = viewCallback;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // The callback is read at click time, so a later setViewCallback takes effect without
        // reattaching listeners; with no callback a click does nothing.
        IView viewCallback = this.mViewCallback;
        boolean viewCallbackJavaLangObjectNull = (viewCallback) != (null);
        switch (sourceId) {
            case 1: {
                if (viewCallbackJavaLangObjectNull) {
                    viewCallback.onViewClicked(view);
                }
                break;
            }
            case 2: {
                if (viewCallbackJavaLangObjectNull) {
                    viewCallback.onViewClicked(view);
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-invalidate bit attaches listeners; a callback change alone leaves them as
        // they are, which is enough because they look the callback up when clicked.
        if ((dirtyFlags & 0x2L) != 0) {
            this.searchIcon.setOnClickListener(submitClickListener);
            this.searchHint.setOnClickListener(clearClickListener);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public ActionbarCourseSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatEditText) bindings[3], (ImageView) bindings[2], (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the tags removes the binding markers mapBindings used to find these views.
        this.rootLayout.setTag(null);
        this.searchHint.setTag(null);
        this.searchIcon.setTag(null);
        setRootTag(root);
        // Source id 1 goes to the hint view and id 2 to the search icon, as executeBindings
        // attaches them; both ids lead to the same onViewClicked call.
        this.clearClickListener = new OnClickListener(this, 1);
        this.submitClickListener = new OnClickListener(this, 2);
        invalidateAll();
    }
}
