/*
 * Concrete binding for the mine page, whose root is a scroll view; it routes clicks from sixteen
 * views, plus layoutWorks when present, to one view-model handler. Construction maps the layout
 * into a 31-slot array, passes the views to MainMineBinding and clears tags on the root and the
 * sixteen click targets. It also creates sixteen OnClickListener callbacks with source ids 1 to 16
 * and queues a first pass. executeBindings attaches those callbacks when the listener bit is set.
 * Each click then lands in _internalCallbackOnClick, which forwards the clicked view to
 * mViewModel.onViewClicked once a model has been set through setView. All reads and writes of the
 * flag word happen while synchronized on this.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.prinerex.view.ObservableScrollView;
import com.garletix.qsbase.mvvm.IView;

public class MineBinding extends MainMineBinding implements OnClickListener.Listener {
    /**
     * No included layouts, so mapBindings only uses binding tags and the id table below.
     */
    @Nullable public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Sixteen callbacks, one per source id; each field's number equals the id given to its
     * OnClickListener in the constructor.
     */
    @Nullable public final View.OnClickListener mCallback6;
    @Nullable public final View.OnClickListener mCallback14;
    @Nullable public final View.OnClickListener mCallback2;
    @Nullable public final View.OnClickListener mCallback10;
    @Nullable public final View.OnClickListener mCallback15;
    @Nullable public final View.OnClickListener mCallback11;
    @Nullable public final View.OnClickListener mCallback3;
    @Nullable public final View.OnClickListener mCallback7;
    @Nullable public final View.OnClickListener mCallback13;
    @Nullable public final View.OnClickListener mCallback9;
    @Nullable public final View.OnClickListener mCallback16;
    @Nullable public final View.OnClickListener mCallback12;
    @Nullable public final View.OnClickListener mCallback8;
    @Nullable public final View.OnClickListener mCallback4;
    @Nullable public final View.OnClickListener mCallback1;
    @Nullable public final View.OnClickListener mCallback5;
    // bit 0: view model changed, bit 1: rebind all click listeners
    public long mDirtyFlags = -1;

    static {
        // Id-only views take slots 17 to 30; mapBindings fills slots 0 to 16 from binding tags,
        // with slot 0 holding the root scroll view.
        sViewsWithIds.put(R.id.layout_mine_top, 17);
        sViewsWithIds.put(R.id.iv_user_header, 18);
        sViewsWithIds.put(R.id.tv_user_name, 19);
        sViewsWithIds.put(R.id.tv_follow, 20);
        sViewsWithIds.put(R.id.layout_fans, 21);
        sViewsWithIds.put(R.id.tv_fans, 22);
        sViewsWithIds.put(R.id.tv_fans_tips, 23);
        sViewsWithIds.put(R.id.layout_zan, 24);
        sViewsWithIds.put(R.id.tv_zan, 25);
        sViewsWithIds.put(R.id.tv_zan_tips, 26);
        sViewsWithIds.put(R.id.tv_my_workspace_undo, 27);
        sViewsWithIds.put(R.id.tv_message_tips, 28);
        sViewsWithIds.put(R.id.view_setting_tips, 29);
        sViewsWithIds.put(R.id.tv_certification, 30);
    }

    public MineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 slots cover indices 0 to 30, the highest index in the id table plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    public MineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type MainMineBinding's constructor expects at that position. A
        // wrong index either throws ClassCastException here or hands a field the wrong view of the
        // same type.
        super(bindingComponent, root, 0
                , (ImageView) bindings[18]
                , (LinearLayout) bindings[21]
                , (LinearLayout) bindings[17]
                , (LinearLayout) bindings[24]
                , (ObservableScrollView) bindings[0]
                , (AppCompatTextView) bindings[30]
                , (TextView) bindings[22]
                , (TextView) bindings[23]
                , (TextView) bindings[20]
                , (TextView) bindings[28]
                , (TextView) bindings[27]
                , (TextView) bindings[19]
                , (TextView) bindings[25]
                , (TextView) bindings[26]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[16]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[12]
                , (FrameLayout) bindings[3]
                , (LinearLayout) bindings[2]
                , (FrameLayout) bindings[9]
                , (AppCompatTextView) bindings[6]
                , (LinearLayout) bindings[5]
                , (AppCompatTextView) bindings[7]
                , (LinearLayout) bindings[13]
                , (AppCompatTextView) bindings[8]
                , (LinearLayout) bindings[15]
                , (FrameLayout) bindings[1]
                , (LinearLayout) bindings[10]
                , (FrameLayout) bindings[4]
                , (ImageView) bindings[29]
        );
        // Tags are cleared on the root and on each view that executeBindings gives a listener.
        // setRootTag then marks the root so the binding can be found from it.
        this.scrollContent.setTag(null);
        this.layoutTaskOne.setTag(null);
        this.layoutTaskTwo.setTag(null);
        this.layoutTaskThree.setTag(null);
        this.layoutTaskFour.setTag(null);
        this.flBloodOne.setTag(null);
        this.layoutBlood.setTag(null);
        this.flBloodTwo.setTag(null);
        this.tvStartChallenge.setTag(null);
        this.layoutReduce.setTag(null);
        this.tvReduce.setTag(null);
        this.layoutMenu.setTag(null);
        this.tvMenu.setTag(null);
        this.layoutCoupon.setTag(null);
        this.flCouponTag.setTag(null);
        this.layoutNotice.setTag(null);
        this.flNotice.setTag(null);
        setRootTag(root);
        // Creation order does not matter; only the number passed in, which comes back as sourceId,
        // links a callback to its switch case.
        mCallback1 = new OnClickListener(this, 1);
        mCallback9 = new OnClickListener(this, 9);
        mCallback5 = new OnClickListener(this, 5);
        mCallback13 = new OnClickListener(this, 13);
        mCallback2 = new OnClickListener(this, 2);
        mCallback10 = new OnClickListener(this, 10);
        mCallback6 = new OnClickListener(this, 6);
        mCallback14 = new OnClickListener(this, 14);
        mCallback11 = new OnClickListener(this, 11);
        mCallback7 = new OnClickListener(this, 7);
        mCallback15 = new OnClickListener(this, 15);
        mCallback3 = new OnClickListener(this, 3);
        mCallback12 = new OnClickListener(this, 12);
        mCallback8 = new OnClickListener(this, 8);
        mCallback4 = new OnClickListener(this, 4);
        mCallback16 = new OnClickListener(this, 16);
        // Comes after every callback is created, since the pass it schedules attaches them. It
        // replaces the initial -1 with the listener bit alone.
        invalidateAll();
    }

    @Override public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setView call during this pass sets a fresh
        // bit and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x2 re-attaches listeners. setView's 0x1 bit is cleared here without effect,
        // because the callbacks read mViewModel at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            // Source ids do not follow view order; for example, layoutTaskTwo gets 16 and
            // flCouponTag gets 1. The switch in _internalCallbackOnClick is keyed by these same
            // numbers.
            this.layoutTaskOne.setOnClickListener(mCallback11);
            this.layoutTaskTwo.setOnClickListener(mCallback16);
            this.layoutTaskThree.setOnClickListener(mCallback14);
            this.layoutTaskFour.setOnClickListener(mCallback12);
            this.flBloodOne.setOnClickListener(mCallback3);
            this.layoutBlood.setOnClickListener(mCallback2);
            this.flBloodTwo.setOnClickListener(mCallback9);
            this.tvStartChallenge.setOnClickListener(mCallback6);
            this.layoutReduce.setOnClickListener(mCallback5);
            this.tvReduce.setOnClickListener(mCallback7);
            this.layoutMenu.setOnClickListener(mCallback13);
            this.tvMenu.setOnClickListener(mCallback8);
            this.layoutCoupon.setOnClickListener(mCallback15);
            this.flCouponTag.setOnClickListener(mCallback1);
            this.layoutNotice.setOnClickListener(mCallback10);
            this.flNotice.setOnClickListener(mCallback4);
            // "My works" (MainMineBinding.layoutWorks, found by id); every source id runs the same handler.
            if (this.layoutWorks != null) this.layoutWorks.setOnClickListener(mCallback1);
        }
    }

    @Override public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 bit is dropped. requestRebind then
            // schedules executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        // True while any flag bit is set, that is, between setView or invalidateAll and the next
        // executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setView(@Nullable IView View) {
        // This is the field every click case reads. Setting it to null makes each click a no-op
        // until a model is set again.
        mViewModel = View;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Source ids outside 1 to 16 match no case and are ignored.
        switch (sourceId) {
            // Source id 1, shared by flCouponTag and, when present, layoutWorks. The handler
            // receives whichever of the two was clicked.
            case 1: {
                // Reads the outer field at click time, so a model set after the listeners were
                // attached is still used.
                IView mViewModel = MineBinding.this.mViewModel;
                boolean mViewModelJavaLangObjectNull = false;


                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                // A null model means the click is dropped with no call and no error.
                if (mViewModelJavaLangObjectNull) {


                    mViewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 2, attached to layoutBlood.
            case 2: {
                IView mViewModel = MineBinding.this.mViewModel;
                boolean mViewModelJavaLangObjectNull = false;


                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {


                    mViewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 3, attached to flBloodOne.
            case 3: {
                IView mViewModel = MineBinding.this.mViewModel;
                boolean mViewModelJavaLangObjectNull = false;


                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {


                    mViewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 4, attached to flNotice.
            case 4: {
                IView mViewModel = MineBinding.this.mViewModel;
                boolean mViewModelJavaLangObjectNull = false;


                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {


                    mViewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 5, attached to layoutReduce.
            case 5: {
                IView mViewModel = MineBinding.this.mViewModel;
                boolean mViewModelJavaLangObjectNull = false;


                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {


                    mViewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 6, attached to tvStartChallenge.
            case 6: {
                IView mViewModel = MineBinding.this.mViewModel;
                boolean mViewModelJavaLangObjectNull = false;


                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {


                    mViewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 7, attached to tvReduce.
            case 7: {
                IView mViewModel = MineBinding.this.mViewModel;
                boolean mViewModelJavaLangObjectNull = false;


                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {


                    mViewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 8, attached to tvMenu.
            case 8: {
                IView mViewModel = MineBinding.this.mViewModel;
                boolean mViewModelJavaLangObjectNull = false;


                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {


                    mViewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 9, attached to flBloodTwo.
            case 9: {
                IView mViewModel = MineBinding.this.mViewModel;
                boolean mViewModelJavaLangObjectNull = false;


                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {


                    mViewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 10, attached to layoutNotice.
            case 10: {
                IView mViewModel = MineBinding.this.mViewModel;
                boolean mViewModelJavaLangObjectNull = false;


                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {


                    mViewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 11, attached to layoutTaskOne.
            case 11: {
                IView mViewModel = MineBinding.this.mViewModel;
                boolean mViewModelJavaLangObjectNull = false;


                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {


                    mViewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 12, attached to layoutTaskFour.
            case 12: {
                IView mViewModel = MineBinding.this.mViewModel;
                boolean mViewModelJavaLangObjectNull = false;


                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {


                    mViewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 13, attached to layoutMenu.
            case 13: {
                IView mViewModel = MineBinding.this.mViewModel;
                boolean mViewModelJavaLangObjectNull = false;


                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {


                    mViewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 14, attached to layoutTaskThree.
            case 14: {
                IView mViewModel = MineBinding.this.mViewModel;
                boolean mViewModelJavaLangObjectNull = false;


                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {


                    mViewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 15, attached to layoutCoupon.
            case 15: {
                IView mViewModel = MineBinding.this.mViewModel;
                boolean mViewModelJavaLangObjectNull = false;


                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {


                    mViewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 16, attached to layoutTaskTwo; like the other cases, it passes only the
            // clicked view, which is all the model gets to tell the sources apart.
            case 16: {
                IView mViewModel = MineBinding.this.mViewModel;
                boolean mViewModelJavaLangObjectNull = false;


                mViewModelJavaLangObjectNull = (mViewModel) != (null);
                if (mViewModelJavaLangObjectNull) {


                    mViewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
        }
    }
}
