/*
 * Binds the encryption settings layout: 15 views are mapped into slots, the root FrameLayout is
 * kept in rootFrame and the rest are passed to the superclass. The constructor creates four click
 * callbacks, and the first executeBindings attaches them to the confirm button and three text
 * views. Every click is forwarded to the view model's onViewClicked, read from mViewModel at click
 * time, so setViewModel does not have to rewire any listeners. In these methods dirtyFlags is read
 * and written inside synchronized(this).
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class EncryptSettingsBinding extends OptionsPanelBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 5 to 14 are found by layout id; slots 0 to 4 hold the root frame, the confirm
        // button and three text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sv_content, 5);
        sViewsWithIds.put(R.id.cb_encrypt, 6);
        sViewsWithIds.put(R.id.cb_message_verify, 7);
        sViewsWithIds.put(R.id.rg_container, 8);
        sViewsWithIds.put(R.id.rb_one, 9);
        sViewsWithIds.put(R.id.rb_two, 10);
        sViewsWithIds.put(R.id.tv_exchange_network_tips, 11);
        sViewsWithIds.put(R.id.tv_push_token, 12);
        sViewsWithIds.put(R.id.tv_umeng_tips, 13);
        sViewsWithIds.put(R.id.tv_offline_tips, 14);
    }

    @NonNull
    public final FrameLayout rootFrame;
    // Untargeted callbacks
    @Nullable
    public final View.OnClickListener clickListener2;
    @Nullable
    public final View.OnClickListener clickListener3;
    @Nullable
    public final View.OnClickListener clickListener1;
    @Nullable
    public final View.OnClickListener clickListener4;
    // bit 0: view model set, bit 1: listeners still to be bound
    public long dirtyFlags = -1L;

    public EncryptSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 slots cover indices 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    public EncryptSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the superclass constructor's parameters; slot 0 is not passed
        // there and is kept in rootFrame instead.
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[7]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[9]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[10]
                , (android.widget.RadioGroup) bindings[8]
                , (android.widget.ScrollView) bindings[5]
                , (TextView) bindings[1]
                , (TextView) bindings[11]
                , (TextView) bindings[3]
                , (TextView) bindings[14]
                , (TextView) bindings[2]
                , (TextView) bindings[12]
                , (TextView) bindings[13]
        );
        this.confirmButton.setTag(null);
        // The root FrameLayout has no superclass field, so this class holds it, and its tag is
        // cleared like those of the views in slots 1 to 4.
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.textView1.setTag(null);
        this.textView3.setTag(null);
        this.textView2.setTag(null);
        setRootTag(root);
        // listeners
        clickListener2 = new OnClickListener(this, 2);
        clickListener3 = new OnClickListener(this, 3);
        clickListener1 = new OnClickListener(this, 1);
        clickListener4 = new OnClickListener(this, 4);
        // Sets the flags to 0x2 so the first executeBindings attaches all four listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
    public void setViewModel(@Nullable IView ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Property id 11 identifies viewModel to observers; bit 0x1 is raised, but executeBindings
        // acts only on 0x2.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Take and clear the flags in one locked step, so a bit set by a concurrent setter is kept
        // for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {
            // The confirm button gets source id 4 and textView1, textView3 and textView2 get ids
            // 1, 3 and 2. Every id is handled the same way, so onViewClicked must tell the views
            // apart by the view it receives.
            this.confirmButton.setOnClickListener(this.clickListener4);
            this.textView1.setOnClickListener(this.clickListener1);
            this.textView3.setOnClickListener(this.clickListener3);
            this.textView2.setOnClickListener(this.clickListener2);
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


        // Each case forwards the clicked view to the local copy of the view model; nothing happens
        // when that copy is null or when the id is not 1 to 4.
        switch (sourceId) {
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
            case 1: {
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
        }
    }

}
