/*
 * Binds one inscription list item: a rounded cover image, a name text and a clickable
 * ConstraintLayout root. setViewModel and setInscriptionInfo raise separate bits in dirtyFlags.
 * executeBindings rereads the info's cover image and name when bit 0x2 or 0x4 is set, and attaches
 * the single click callback when 0x4 is set. Clicks go to the view model's onViewClicked, read at
 * click time.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.common.http.model.resp.ModelInscriptionInfo;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.common.widget.image.RounderCornerImageView;
import com.garletix.qsbase.mvvm.IView;

public class ItemInscriptionListBindingImpl extends InscriptionItemBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // No views are found by layout id; all three slots hold tagged views.
        sViewsWithIds = null;
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    // Untargeted callbacks
    @Nullable
    public final View.OnClickListener clickListener;
    // bit 0: view model set, bit 1: inscription info set, bit 2: listener still to be bound
    public long dirtyFlags = -1L;

    public ItemInscriptionListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root, 1 the image and 2 the text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ItemInscriptionListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RounderCornerImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.image.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        // Sets the flags to 0x4, so the first pass attaches the listener and also binds the image
        // and text, because 0x4 lies inside the 0x6 mask.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setInscriptionInfo(@Nullable ModelInscriptionInfo InscriptionInfo) {
        this.mInscriptionInfo = InscriptionInfo;
        synchronized (this) {
            // Bit 0x2 makes the next pass rebind the image and text; property id 4 names
            // inscriptionInfo to observers.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable IView ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 lies outside both masks in executeBindings, so this changes no view; the new
            // model is used from the next click on.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.prinerex.common.http.model.resp.ModelInscriptionInfo inscriptionInfo = this.mInscriptionInfo;
        java.lang.String inscriptionInfoCoverImage = null;
        java.lang.String inscriptionInfoName = null;

        // Mask 0x6 matches a new info (0x2) or a full invalidate (0x4). When the info is null,
        // both strings stay null, and null is what gets bound to the image and text.
        if ((dirtyFlags & 0x6L) != 0) {

            if (inscriptionInfo != null) {
                // read inscriptionInfo.coverImage
                inscriptionInfoCoverImage = inscriptionInfo.getCoverImage();
                // read inscriptionInfo.name
                inscriptionInfoName = inscriptionInfo.getName();
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // Image and text are updated together whenever the mask matches, even if only one of
            // the values changed.
            app.binding.BindingAdapters.bindImageUrl(this.image, inscriptionInfoCoverImage, null, false, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, inscriptionInfoName);
        }
        // The listener is attached only when 0x4 is set, which neither setter raises.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }

    // callback impls

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelNotNull = false;
        // viewModel
        IView viewModel = this.mViewModel;


        // There is only one callback, so sourceId is not checked; a null view model turns the
        // click into a no-op.
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
            viewModel.onViewClicked(callbackArg_0);
        }
    }

}
