/*
 * Attaches six click listeners to the left and right images and the description, content, count
 * and status texts, and routes every click to the current view's onViewClicked; no text or image
 * values are bound. setView and invalidateAll mark bits in mDirtyFlags and request a rebind, and
 * executeBindings consumes them under a lock, attaching the listeners only when the rebind bit 0x2
 * is present. Listener ids 1 through 6 all take the same path in _internalCallbackOnClick.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.prinerex.inscription.view.InscriptionImageView;
import com.garletix.qsbase.mvvm.IView;

public class NotesDetailBindingImpl extends InscriptionDetailBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_pic, 7);
        sViewsWithIds.put(R.id.vg_action_bar, 8);
        sViewsWithIds.put(R.id.tv_actionbar_title, 9);
        sViewsWithIds.put(R.id.tv_actionbar_author, 10);
        sViewsWithIds.put(R.id.vg_bottom, 11);
        sViewsWithIds.put(R.id.rv_pages, 12);
        sViewsWithIds.put(R.id.vg_notes, 13);
        sViewsWithIds.put(R.id.tv_notes_content, 14);
        sViewsWithIds.put(R.id.iv_notes_anchor, 15);
    }

    @NonNull
    public final FrameLayout rootContainer;
    @Nullable
    public final View.OnClickListener clickListenerTwo;
    @Nullable
    public final View.OnClickListener clickListenerOne;
    @Nullable
    public final View.OnClickListener clickListenerFive;
    @Nullable
    public final View.OnClickListener clickListenerSix;
    @Nullable
    public final View.OnClickListener clickListenerThree;
    @Nullable
    public final View.OnClickListener clickListenerFour;
    /**
     * Starts at -1, so every bit reads dirty until invalidateAll() replaces it with 0x2.
     */
    public long mDirtyFlags = -1;

    public NotesDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots cover indexes 0 through 15, the highest being iv_notes_anchor at 15.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    public NotesDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view stored at that index, and the superclass receives them
        // positionally, so a wrong index fails with ClassCastException or fills the wrong field.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[15], (InscriptionImageView) bindings[7], (RecyclerView) bindings[12], (TextView) bindings[10], (TextView) bindings[9], (TextView) bindings[6], (TextView) bindings[3], (TextView) bindings[14], (TextView) bindings[4], (TextView) bindings[5], (FrameLayout) bindings[8], (LinearLayout) bindings[11], (FrameLayout) bindings[13]);
        // Clears the binding tags of the tag-found views now that the array holds them.
        this.imageLeft.setTag(null);
        this.imageRight.setTag(null);
        // The root container is kept in this class rather than passed to the superclass.
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.descriptionText.setTag(null);
        this.contentText.setTag(null);
        this.countText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // Each listener carries its source id; executeBindings pairs them as 1 left image, 2 right
        // image, 3 content, 4 count, 5 status and 6 description.
        clickListenerTwo = new OnClickListener(this, 2);
        clickListenerOne = new OnClickListener(this, 1);
        clickListenerFive = new OnClickListener(this, 5);
        clickListenerSix = new OnClickListener(this, 6);
        clickListenerThree = new OnClickListener(this, 3);
        clickListenerFour = new OnClickListener(this, 4);
        invalidateAll();
    }

    @Override
    public void setView(@Nullable IView view) {
        // Bit 0x1 is never read by executeBindings(), because clicks read presenter at the moment they happen.
        // The property id 11 matches the viewModel setters of the other bindings.
        this.view = view;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot and reset happen under the lock, so a setView call arriving mid-pass leaves its
        // bit set for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll() sets 0x2, so listeners are attached on a full rebind, not on presenter changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.imageLeft.setOnClickListener(clickListenerOne);
            this.imageRight.setOnClickListener(clickListenerTwo);
            this.descriptionText.setOnClickListener(clickListenerSix);
            this.contentText.setOnClickListener(clickListenerThree);
            this.countText.setOnClickListener(clickListenerFour);
            this.statusText.setOnClickListener(clickListenerFive);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // All six ids share one handler; any other id falls to default and is dropped without
        // effect.
        switch (sourceId) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                // localize variables for thread safety
                boolean presenterJavaLangObjectNull = false;
                // Reads the field once, so a concurrent setView(null) cannot land between the null
                // check and the call; a null view makes the click do nothing.
                IView presenter = this.view;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onViewClicked(callbackArg_0);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the -1 start value and bit 0x1, which
        // executeBindings never acts on.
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
            // Assigns instead of ORing, so a pending 0x1 from setView is cleared here, which is
            // harmless because no binding reads it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /* flag mapping
        flag 0 (0x1L): view
        flag 1 (0x2L): null
    flag mapping end*/
}
