package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

/**
 * Dirty bits are 0x1 view callback and 0x2 full rebind. Only the full rebind changes any view.
 */
public class WordSearchListBindingImpl extends WordSearchListBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These two views are found by id, not tag, so the constructor clears no tag on them.
        sViewsWithIds.put(R.id.et_input, 3);
        sViewsWithIds.put(R.id.tv_result_count, 4);
    }

    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;

    public WordSearchListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 covers bindings indexes 0 to 4, including the two views found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewCallback(@Nullable IView viewCallback) {
        this.mViewCallback = viewCallback;
        synchronized (this) {
            // No step in g() tests 0x1. Clicks read mViewCallback when they happen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.x();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Source 1 is clearIcon and 2 is hintView. Both forward the clicked view to the callback
        // if one is set.
        switch (sourceId) {
            case 2: {
                // localize variables for thread safety
                // viewCallback != null
                boolean viewCallbackJavaLangObjectNull = false;
                // viewCallback
                IView viewCallback = mViewCallback;


                viewCallbackJavaLangObjectNull = (viewCallback) != (null);
                if (viewCallbackJavaLangObjectNull) {


                    viewCallback.onViewClicked(callbackArg_0);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewCallback != null
                boolean viewCallbackJavaLangObjectNull = false;
                // viewCallback
                IView viewCallback = mViewCallback;


                viewCallbackJavaLangObjectNull = (viewCallback) != (null);
                if (viewCallbackJavaLangObjectNull) {


                    viewCallback.onViewClicked(callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    public void g() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Click listeners are set only on a full rebind. inputField and resultCountView get
        // nothing bound here.
        if ((dirtyFlags & 0x2L) != 0) {

            this.clearIcon.setOnClickListener(mCallback3);
            this.hintView.setOnClickListener(mCallback4);
        }
    }

    @Override
    public boolean p() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void r() {
        synchronized (this) {
            // Replaces the initial all-ones value and any pending bit with the full rebind.
            mDirtyFlags = 0x2L;
        }
        x();
    }
    // dirty flag
    public long mDirtyFlags = -1L;

    public WordSearchListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The bindings order is 0 root FrameLayout, 1 clearIcon, 2 hintView, 3 inputField and 4
        // resultCountView.
        super(bindingComponent, root, 0
                , (EditText) bindings[3]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
        );
        this.clearIcon.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.hintView.setTag(null);
        z(root);
        // listeners
        mCallback4 = new com.prinerex.generated.callback.OnClickListener(this, 2);
        // Assigned before r(), so the full rebind attaches listeners that are already set.
        mCallback3 = new com.prinerex.generated.callback.OnClickListener(this, 1);
        r();
    }
}
