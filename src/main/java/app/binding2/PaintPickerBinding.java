/*
 * Binds the paint picker menu: 16 views are mapped and the root FrameLayout is kept in rootFrame.
 * Eleven click callbacks with source ids 1 to 11 are created in the constructor and attached in
 * the first executeBindings. Every click, whatever its id, is forwarded to the view model's
 * onViewClicked, using mViewModel as it is at click time. Source ids do not follow view names:
 * textView1, textView2, divider and textView10 get ids 10, 11, 2 and 1, while textView3 to
 * textView9 get ids equal to their numbers. Setters OR bits into dirtyFlags, and executeBindings
 * takes and clears them under the lock.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class PaintPickerBinding extends CopyWritingMenuBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 12 to 15 are found by layout id; slot 13 is the ColorPickerNew and the other three
        // are LinearLayouts. Slots 0 to 11 hold the root, ten text views and the divider.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vg_paint, 12);
        sViewsWithIds.put(R.id.colorpicker_copybookedit_paintcolor, 13);
        sViewsWithIds.put(R.id.vg_paints, 14);
        sViewsWithIds.put(R.id.vg_lines, 15);
    }

    @NonNull
    public final FrameLayout rootFrame;
    // Untargeted callbacks
    @Nullable
    public final View.OnClickListener clickListener4;
    @Nullable
    public final View.OnClickListener clickListener2;
    @Nullable
    public final View.OnClickListener clickListener10;
    @Nullable
    public final View.OnClickListener clickListener8;
    @Nullable
    public final View.OnClickListener clickListener6;
    @Nullable
    public final View.OnClickListener clickListener7;
    @Nullable
    public final View.OnClickListener clickListener3;
    @Nullable
    public final View.OnClickListener clickListener1;
    @Nullable
    public final View.OnClickListener clickListener11;
    @Nullable
    public final View.OnClickListener clickListener9;
    @Nullable
    public final View.OnClickListener clickListener5;
    // bit 0: view model set, bit 1: listeners still to be bound
    public long dirtyFlags = -1L;

    public PaintPickerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 slots cover indices 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    public PaintPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are not passed in ascending order: slot 13 comes first, slot 4 comes before
        // slot 3, and slots 2 and 1 follow slot 11. Any change to the layout or to the superclass
        // must keep each slot paired with the right parameter.
        super(bindingComponent, root, 0
                , (com.prinerex.view.ColorPickerNew) bindings[13]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[1]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[14]
        );
        // The root has no superclass field, so it is stored here; the tags of all views in slots 0
        // to 11 are cleared after mapping.
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.textView4.setTag(null);
        this.textView3.setTag(null);
        this.textView5.setTag(null);
        this.textView6.setTag(null);
        this.textView7.setTag(null);
        this.textView8.setTag(null);
        this.textView9.setTag(null);
        this.textView1.setTag(null);
        this.textView2.setTag(null);
        // The divider, typed as a plain View, is cleared and later given a click listener just
        // like the text views.
        this.divider.setTag(null);
        this.textView10.setTag(null);
        setRootTag(root);
        // listeners
        clickListener4 = new com.prinerex.generated.callback.OnClickListener(this, 4);
        clickListener2 = new com.prinerex.generated.callback.OnClickListener(this, 2);
        clickListener10 = new com.prinerex.generated.callback.OnClickListener(this, 10);
        clickListener8 = new com.prinerex.generated.callback.OnClickListener(this, 8);
        clickListener6 = new com.prinerex.generated.callback.OnClickListener(this, 6);
        clickListener7 = new com.prinerex.generated.callback.OnClickListener(this, 7);
        clickListener3 = new com.prinerex.generated.callback.OnClickListener(this, 3);
        clickListener1 = new com.prinerex.generated.callback.OnClickListener(this, 1);
        clickListener11 = new com.prinerex.generated.callback.OnClickListener(this, 11);
        clickListener9 = new com.prinerex.generated.callback.OnClickListener(this, 9);
        clickListener5 = new com.prinerex.generated.callback.OnClickListener(this, 5);
        // Narrows the initial -1L to 0x2 so the first pass attaches all eleven listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 drops a pending 0x1, a bit that executeBindings does not check.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true for any set bit until the next executeBindings clears the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable IView ViewModel) {
        // The model is stored before the bit is raised, so the click path sees it at once; no view
        // is rebound because executeBindings checks only 0x2.
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 11 is the property id for viewModel. EncryptSettingsBinding and ItemInscriptionListBindingImpl
        // use the same id.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear in one lock; a setter racing this pass leaves its bit set for the next
        // rebind.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {
            this.textView4.setOnClickListener(this.clickListener4);
            this.textView3.setOnClickListener(this.clickListener3);
            this.textView5.setOnClickListener(this.clickListener5);
            this.textView6.setOnClickListener(this.clickListener6);
            this.textView7.setOnClickListener(this.clickListener7);
            this.textView8.setOnClickListener(this.clickListener8);
            this.textView9.setOnClickListener(this.clickListener9);
            // For example, a tap on textView1 arrives as sourceId 10 and a tap on textView10 as
            // sourceId 1. Every case does the same thing, so onViewClicked has to tell the views
            // apart by its View argument, not by the id.
            this.textView1.setOnClickListener(this.clickListener10);
            this.textView2.setOnClickListener(this.clickListener11);
            this.divider.setOnClickListener(this.clickListener2);
            this.textView10.setOnClickListener(this.clickListener1);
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


        // All eleven cases forward the click to the local copy of the view model; a null model or
        // an id outside 1 to 11 does nothing.
        switch (sourceId) {
            case 1: {
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onViewClicked(callbackArg_0);
                }

                break;
            }
            case 2: {
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onViewClicked(callbackArg_0);
                }

                break;
            }
            case 3: {
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onViewClicked(callbackArg_0);
                }

                break;
            }
            case 4: {
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onViewClicked(callbackArg_0);
                }

                break;
            }
            case 5: {
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onViewClicked(callbackArg_0);
                }

                break;
            }
            case 6: {
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onViewClicked(callbackArg_0);
                }

                break;
            }
            case 7: {
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onViewClicked(callbackArg_0);
                }

                break;
            }
            case 8: {
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onViewClicked(callbackArg_0);
                }

                break;
            }
            case 9: {
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onViewClicked(callbackArg_0);
                }

                break;
            }
            case 10: {
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onViewClicked(callbackArg_0);
                }

                break;
            }
            case 11: {
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onViewClicked(callbackArg_0);
                }

                break;
            }
        }
    }

}
