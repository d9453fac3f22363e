/*
 * Binds the home screen layout so that seven views get click callbacks, each forwarding the
 * clicked view to the current IView, and drives a view stub's nested binding from this binding's
 * own rebind pass. The constructor wraps slot 35 in a ViewStubProxy, passes 36 mapped views to the
 * base class, ties the stub proxy to this binding, creates callbacks numbered 1 to 7 and calls
 * invalidateAll. The next executeBindings attaches each callback to its view. setView only stores
 * the IView and flags it, because callbacks read mViewModel at click time.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.prinerex.R;
import com.prinerex.common.widget.level.LevelMapView;
import com.prinerex.generated.callback.OnClickListener;
import com.prinerex.home.widget.LevelTabView;
import com.garletix.qsbase.common.widget.sliding.SlidingFrameLayout;
import com.garletix.qsbase.mvvm.IView;

public class MainHomeBinding extends GameHomeFragmentBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_background, 8);
        sViewsWithIds.put(R.id.tv_user_name, 9);
        sViewsWithIds.put(R.id.view_achievement_news, 10);
        sViewsWithIds.put(R.id.view, 11);
        sViewsWithIds.put(R.id.iv_gold_coin, 12);
        sViewsWithIds.put(R.id.view2, 13);
        sViewsWithIds.put(R.id.tv_diamonds, 14);
        sViewsWithIds.put(R.id.iv_diamonds, 15);
        sViewsWithIds.put(R.id.view_level_tab, 16);
        sViewsWithIds.put(R.id.level_map_view, 17);
        sViewsWithIds.put(R.id.iv_time_down, 18);
        sViewsWithIds.put(R.id.tv_time_down, 19);
        sViewsWithIds.put(R.id.bg_task_item, 20);
        sViewsWithIds.put(R.id.iv_blood_0, 21);
        sViewsWithIds.put(R.id.iv_blood_1, 22);
        sViewsWithIds.put(R.id.iv_blood_2, 23);
        sViewsWithIds.put(R.id.iv_blood_3, 24);
        sViewsWithIds.put(R.id.iv_blood_4, 25);
        sViewsWithIds.put(R.id.iv_task_icon, 26);
        sViewsWithIds.put(R.id.tv_task_challenge_info, 27);
        sViewsWithIds.put(R.id.pb_task_unlock, 28);
        sViewsWithIds.put(R.id.tv_task_unlock, 29);
        sViewsWithIds.put(R.id.pb_task_star, 30);
        sViewsWithIds.put(R.id.tv_task_star, 31);
        sViewsWithIds.put(R.id.tv_start_challenge, 32);
        sViewsWithIds.put(R.id.iv_blood_reduce, 33);
        sViewsWithIds.put(R.id.iv_reduce, 34);
        sViewsWithIds.put(R.id.vs_novice_guide_home, 35);
    }

    /**
     * There are seven callbacks, one per clickable view. Each is built with the number in its
     * field name, and that number is what _internalCallbackOnClick switches on as sourceId.
     */
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback7;
    @Nullable
    public final View.OnClickListener mCallback5;
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback6;
    @Nullable
    public final View.OnClickListener mCallback4;

    // 0x1: view changed, 0x2: full rebind pending
    public long mDirtyFlags = -1L;

    public MainHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count is 36, which is the highest listed slot, 35, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }

    @Override
    public void setView(@Nullable IView view) {
        this.mViewModel = view;
        // Changes only the stored IView and the 0x1 bit. Since executeBindings acts on 0x2 alone,
        // no listener is rebound, and the next click simply finds the new IView.
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        // All seven cases do the same thing, so any sourceId from 1 to 7 reaches onViewClicked
        // with the clicked view, and any other id falls to default and is ignored. For example, a
        // tap on tvCoin arrives as sourceId 2 from mCallback2.
        switch (sourceId) {
            case 7: {
                // Copying mViewModel to a local keeps the null check and the call on the same
                // reference, even if setView runs in between.
                IView localViewModel = mViewModel;
                final boolean localViewModelNonNull1 = localViewModel != null;
                if (localViewModelNonNull1) {
                    localViewModel.onViewClicked(callbackArg);
                }
                break;
            }
            case 5: {
                IView localViewModel = mViewModel;
                final boolean localViewModelNonNull1 = localViewModel != null;
                if (localViewModelNonNull1) {
                    localViewModel.onViewClicked(callbackArg);
                }
                break;
            }
            case 3: {
                IView localViewModel = mViewModel;
                final boolean localViewModelNonNull1 = localViewModel != null;
                if (localViewModelNonNull1) {
                    localViewModel.onViewClicked(callbackArg);
                }
                break;
            }
            case 1: {
                IView localViewModel = mViewModel;
                final boolean localViewModelNonNull1 = localViewModel != null;
                if (localViewModelNonNull1) {
                    localViewModel.onViewClicked(callbackArg);
                }
                break;
            }
            case 6: {
                IView localViewModel = mViewModel;
                final boolean localViewModelNonNull1 = localViewModel != null;
                if (localViewModelNonNull1) {
                    localViewModel.onViewClicked(callbackArg);
                }
                break;
            }
            case 4: {
                IView localViewModel = mViewModel;
                final boolean localViewModelNonNull1 = localViewModel != null;
                if (localViewModelNonNull1) {
                    localViewModel.onViewClicked(callbackArg);
                }
                break;
            }
            case 2: {
                IView localViewModel = mViewModel;
                final boolean localViewModelNonNull1 = localViewModel != null;
                if (localViewModelNonNull1) {
                    localViewModel.onViewClicked(callbackArg);
                }
                break;
            }
            default: {
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared under the same lock that setView and invalidateAll use,
        // so a flag set while this pass runs survives for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This first runs after the constructor's invalidateAll. The mapping is mCallback1 to
        // cloud5, 2 to tvCoin, 3 to tvCommunity, 4 to imageView17, 5 to btnBear, 6 to cloud11 and
        // 7 to tvContent3.
        if ((dirtyFlags & 0x2L) != 0L) {
            // imageView17 : IView::onViewClicked
            this.imageView17.setOnClickListener(mCallback4);
            // btnBear : IView::onViewClicked
            this.btnBear.setOnClickListener(mCallback5);
            // cloud11 : IView::onViewClicked
            this.cloud11.setOnClickListener(mCallback6);
            // cloud5 : IView::onViewClicked
            this.cloud5.setOnClickListener(mCallback1);
            // tvCoin : IView::onViewClicked
            this.tvCoin.setOnClickListener(mCallback2);
            // tvContent3 : IView::onViewClicked
            this.tvContent3.setOnClickListener(mCallback7);
            // tvCommunity : IView::onViewClicked
            this.tvCommunity.setOnClickListener(mCallback3);
        }
        // Until the stub behind vgTopLayout has been inflated, getBinding returns null and this
        // step is skipped. After that, the nested binding's pending work runs in this same pass.
        if (vgTopLayout.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(vgTopLayout.getBinding());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks only this binding's own flags and does not consult the nested stub binding.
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

    public MainHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view the layout puts in that slot, or construction throws
        // ClassCastException. The ViewStub in slot 35 is wrapped so the base class receives a
        // ViewStubProxy.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[20]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[23]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.ImageView) bindings[25]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[33]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[34]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[26]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[1]
                , (LevelMapView) bindings[17]
                , (android.widget.ProgressBar) bindings[30]
                , (android.widget.ProgressBar) bindings[28]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[32]
                , (android.widget.TextView) bindings[27]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[9]
                , (SlidingFrameLayout) bindings[0]
                , (android.view.View) bindings[11]
                , (android.view.View) bindings[13]
                , (android.view.View) bindings[10]
                , (LevelTabView) bindings[16]
                , new ViewStubProxy((android.view.ViewStub) bindings[35])
        );
        // Resets the tag of these eight views to null once mapBindings has used it to find them.
        this.imageView17.setTag(null);
        this.btnBear.setTag(null);
        this.cloud11.setTag(null);
        this.cloud5.setTag(null);
        this.tvCoin.setTag(null);
        this.tvContent3.setTag(null);
        this.tvCommunity.setTag(null);
        this.vgMainContainer.setTag(null);
        // Makes this binding the parent of whatever binding the stub produces when it inflates,
        // and executeBindings above then runs that binding.
        vgTopLayout.setContainingBinding(this);
        setRootTag(root);
        // The callbacks must exist before invalidateAll below, because the rebind it queues
        // attaches them to their views.
        this.mCallback7 = new OnClickListener(this, 7);
        this.mCallback5 = new OnClickListener(this, 5);
        this.mCallback3 = new OnClickListener(this, 3);
        this.mCallback1 = new OnClickListener(this, 1);
        this.mCallback6 = new OnClickListener(this, 6);
        this.mCallback4 = new OnClickListener(this, 4);
        this.mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

}
