/*
 * Connects the actionbar_searcher views to an IView. The constructor maps the inflated tree into
 * five slots, builds one click listener and calls invalidateAll(), which leaves bit 0x2 set and
 * requests a rebind. The next executeBindings() takes and clears the flags under the lock and,
 * seeing 0x2, installs the listener on titleText. A tap then arrives in
 * _internalCallbackOnClick(), which forwards the view to whatever viewModel holds at that moment,
 * so replacing the view model needs no rebind.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class ActionbarSearcherBindingImpl extends ActionbarSearcherBinding implements OnClickListener.Listener {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 2 to 4 are found by these ids. searchBar and titleText fill slots 0 and 1 with no
        // entry here.
        sViewsWithIds.put(R.id.iv_actionbar_left, 2);
        sViewsWithIds.put(R.id.et_input, 3);
        sViewsWithIds.put(R.id.iv_clean, 4);
    }

    // listeners
    @Nullable
    public final View.OnClickListener clickListener;
    // dirty flag
    public long dirtyFlags = -1;

    public ActionbarSearcherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ActionbarSearcherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (EditText) bindings[3]
                , (ImageView) bindings[2]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[1]
        );
        this.searchBar.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        // Must run after clickListener exists, because the 0x2 pass of executeBindings() installs it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the only bit executeBindings() checks. The 0x1 bit from setViewModel therefore causes no view
            // writes.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts. After setViewModel() alone, this reports pending work even
            // though executeBindings() writes nothing for 0x1.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void setViewModel(@Nullable IView ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing inside one lock means a setter that runs during this pass sets bits
        // for the next pass instead of having them wiped afterwards.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {
            this.titleText.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        IView viewModel = this.viewModel;
        boolean viewModelNotNull = false;

        viewModelNotNull = (viewModel) != (null);
        // A null view model drops the click without any effect.
        if (viewModelNotNull) {
            viewModel.onViewClicked(callbackArg_0);
        }
    }
}
