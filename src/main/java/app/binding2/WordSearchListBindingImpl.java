/*
 * Wires the word search list layout, and in the nested ActionBarBinding a larger screen with many
 * tappable image views, to a single view callback. Both classes follow one cycle. A constructor
 * maps the views, creates OnClickListener objects that each carry a numeric source id, then calls
 * invalidateAll. executeBindings attaches those listeners only when the full-rebind bit is set,
 * and _internalCallbackOnClick turns any click into a null-checked onViewClicked call with the
 * clicked view.
 */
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

public class WordSearchListBindingImpl extends WordSearchListBinding implements OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings has nothing extra to resolve.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // The input field and the result count view are found by id into slots 3 and 4, and
        // executeBindings never touches them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_input, 3);
        sViewsWithIds.put(R.id.tv_result_count, 4);
    }

    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    /**
     * Source id 2, attached to hintView.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    /**
     * Source id 1, attached to clearIcon.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback3;

    public WordSearchListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root FrameLayout 0, clearIcon 1, hintView 2, inputField 3, resultCountView
        // 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewCallback(@Nullable IView viewCallback) {
        this.mViewCallback = viewCallback;
        synchronized (this) {
            // No step in executeBindings() tests 0x1. Clicks read mViewCallback when they happen.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 11 even though no view in this layout depends on the
        // callback.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Both source ids run the same code. The callback is read once into a local, so the null
        // check and the call see the same reference even if setViewCallback runs meanwhile. A null
        // callback drops the click.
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
            // Id 1 is the clear icon's listener, handled exactly like id 2.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a setter running during this pass sets its
        // bit again for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: right after construction the flags are 0x2, so this pass attaches both
        // listeners; a later pass with only 0x1 skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            this.clearIcon.setOnClickListener(mCallback3);
            this.hintView.setOnClickListener(mCallback4);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Example: the 0x1 left by setViewCallback makes this return true until the next
        // executeBindings, even though that pass changes no view.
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
            // Assignment, not OR, so the initial -1 is replaced by exactly 0x2.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    // dirty flag
    public long mDirtyFlags = -1L;

    public WordSearchListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the WordSearchListBinding constructor: inputField, clearIcon,
        // hintView, resultCountView.
        super(bindingComponent, root, 0
                , (EditText) bindings[3]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
        );
        // Only the tagged views have their tags cleared; inputField and resultCountView were found
        // by id.
        this.clearIcon.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.hintView.setTag(null);
        // Lets DataBindingUtil.getBinding(root) return this instance.
        setRootTag(root);
        // listeners
        mCallback4 = new com.prinerex.generated.callback.OnClickListener(this, 2);
        // Assigned before invalidateAll(), so the full rebind attaches listeners that are already set.
        mCallback3 = new com.prinerex.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Extends WordDetailBinding and uses its view fields (binaryButton, lineMark0 to lineMark5,
     * lineOption0 to lineOption5, prevButton, nextButton, lineToggle, linePopup, copyButton) and
     * its viewModel field. It forwards every tap on those views to that one callback.
     */
    public static class ActionBarBinding extends WordDetailBinding implements OnClickListener.Listener
    {
        /**
         * Null because the layout includes no other layouts.
         */
        @Nullable public static final ViewDataBinding.IncludedLayouts includes;
        /**
         * Maps eleven view ids to slots 14 to 24; slots 0 to 13 are filled from binding tags.
         */
        @Nullable public static final android.util.SparseIntArray viewsWithIds;

        /**
         * Bit 0x1 is set when the view callback changes and bit 0x2 by invalidateAll(). Only 0x2 makes executeBindings() do any
         * work. Reads and writes happen under the instance lock.
         */
        public long dirtyFlags;
        /**
         * Each of the thirteen listeners below carries one source id from 1 to 13, given by the
         * numeral in its name where it has one.
         */
        @Nullable public final View.OnClickListener clickListener2;
        @Nullable public final View.OnClickListener clickListener12;
        @Nullable public final View.OnClickListener clickListener10;
        @Nullable public final View.OnClickListener clearClickListener;
        @Nullable public final View.OnClickListener clickListener5;
        @Nullable public final View.OnClickListener clickListener3;
        @Nullable public final View.OnClickListener clickListener13;
        @Nullable public final View.OnClickListener clickListener11;
        @Nullable public final View.OnClickListener hintClickListener;
        @Nullable public final View.OnClickListener clickListener9;
        @Nullable public final View.OnClickListener clickListener7;
        @Nullable public final View.OnClickListener clickListener6;

        @Nullable public final View.OnClickListener clickListener4;
        /**
         * The root of the layout, slot 0. It is the only slot not passed to the WordDetailBinding
         * constructor.
         */
        @NonNull public final android.widget.FrameLayout rootLayout;

        /**
         * Runs once when the class loads, and every instance shares the resulting table.
         */
        static
        {
            includes = null;
            viewsWithIds = new android.util.SparseIntArray();
            // These views have no binding expressions of their own; mapBindings finds them only so
            // they can be handed to the parent constructor.
            viewsWithIds.put(R.id.vg_action_bar, 14);
            viewsWithIds.put(R.id.tv_actionbar_title, 15);
            viewsWithIds.put(R.id.iv_pic, 16);
            viewsWithIds.put(R.id.iv_bg_line1, 17);
            viewsWithIds.put(R.id.iv_bg_line2, 18);
            viewsWithIds.put(R.id.iv_bg_line3, 19);

            viewsWithIds.put(R.id.iv_bg_line4, 20);

            viewsWithIds.put(R.id.iv_bg_line5, 21);

            viewsWithIds.put(R.id.iv_bg_line6, 22);

            viewsWithIds.put(R.id.vg_bottom, 23);
            viewsWithIds.put(R.id.iv_lines_anchor, 24);
        }

        public ActionBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
        {
            // mapBindings fills 25 slots: slot 0 is the root and slots 1 to 24 go to the parent
            // constructor.
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, includes, viewsWithIds));
        }

        public ActionBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
        {
            // Every slot from 1 to 24 is cast and passed in WordDetailBinding's parameter order.
            // If a layout change moves a view to another slot or type, these casts throw
            // ClassCastException at construction.
            super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.ImageView) bindings[17], (android.widget.ImageView) bindings[18], (android.widget.ImageView) bindings[19], (android.widget.ImageView) bindings[20], (android.widget.ImageView) bindings[21], (android.widget.ImageView) bindings[22], (android.widget.ImageView) bindings[8], (android.widget.ImageView) bindings[9], (android.widget.ImageView) bindings[10], (android.widget.ImageView) bindings[11], (android.widget.ImageView) bindings[12], (android.widget.ImageView) bindings[13], (android.widget.ImageView) bindings[24], (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[16], (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[3], (android.widget.FrameLayout) bindings[14], (android.widget.LinearLayout) bindings[23], (android.widget.FrameLayout) bindings[7]);
            // All bits stay set until invalidateAll() below replaces them with 0x2.
            this.dirtyFlags = -1;
            // Fourteen views get their tags cleared, as many as the tagged slots 0 to 13: the
            // root, binaryButton and the twelve line views.
            binaryButton.setTag(null);
            lineMark0.setTag(null);
            lineMark1.setTag(null);
            lineMark2.setTag(null);
            lineMark3.setTag(null);
            lineMark4.setTag(null);
            lineMark5.setTag(null);
            lineOption0.setTag(null);
            lineOption1.setTag(null);
            // rootLayout is a field of this class, so it is assigned here rather than by the super
            // call.
            this.rootLayout = ((android.widget.FrameLayout) bindings[0]);
            this.rootLayout.setTag(null);

            lineOption2.setTag(null);
            lineOption3.setTag(null);
            lineOption4.setTag(null);
            lineOption5.setTag(null);
            // Links root to this binding so DataBindingUtil.getBinding can find it.
            setRootTag(root);
            // listeners
            clickListener2 = new OnClickListener(this, 2);
            clickListener12 = new OnClickListener(this, 12);
            clickListener10 = new OnClickListener(this, 10);
            // Id 8 belongs to lineMark0 and id 1 (hintClickListener) to binaryButton. The field names
            // do not match the ids.
            clearClickListener = new OnClickListener(this, 8);
            clickListener5 = new OnClickListener(this, 5);
            clickListener3 = new OnClickListener(this, 3);
            clickListener13 = new OnClickListener(this, 13);
            clickListener11 = new OnClickListener(this, 11);
            hintClickListener = new OnClickListener(this, 1);
            clickListener9 = new OnClickListener(this, 9);
            clickListener7 = new OnClickListener(this, 7);
            clickListener6 = new OnClickListener(this, 6);
            // All thirteen listeners exist before the invalidateAll call below, which schedules
            // the pass that attaches them.
            clickListener4 = new OnClickListener(this, 4);
            // mark all bindings dirty
            invalidateAll();
        }

        /**
         * Overrides WordDetailBinding's setter. The value lands in the inherited viewModel field,
         * which _internalCallbackOnClick reads.
         */
        @Override public void setViewModel(@Nullable IView view)
        {
            // Only bit 0x1 is raised, and executeBindings() ignores it. Listeners read this.viewModel at click time,
            // so a new value takes effect without reattaching them.
            this.viewModel = view;
            synchronized (this)
            {
                this.dirtyFlags |= 0x1L;
            }
            // Uses property id 11, the same id WordSearchListBindingImpl notifies for its
            // callback.
            notifyPropertyChanged(11);
            super.requestRebind();
        }

        /**
         * True from construction until the first pass, and again after each setViewModel until the
         * next pass.
         */
        @Override public boolean hasPendingBindings()
        {
            synchronized (this)
            {
                if (dirtyFlags != 0)
                {
                    return true;
                }
            }
            return false;
        }

        @Override protected void executeBindings()
        {
            // A local copy lets the flags be cleared under the lock while the listeners are
            // attached outside it.
            long dirtyFlags;
            synchronized (this)
            {
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0;
            }
            // Listeners are attached only on the full pass that invalidateAll() requests. A setViewCallback call
            // alone leaves them untouched.
            if ((dirtyFlags & 0x2L) != 0)
            {
                // inline binding
                binaryButton.setOnClickListener(hintClickListener);
                // inline binding
                lineMark0.setOnClickListener(clearClickListener);
                // inline binding
                lineMark1.setOnClickListener(clickListener9);
                // inline binding
                lineMark2.setOnClickListener(clickListener10);
                // inline binding
                lineMark3.setOnClickListener(clickListener11);
                // inline binding
                lineMark4.setOnClickListener(clickListener12);
                // inline binding
                lineMark5.setOnClickListener(clickListener13);
                // inline binding
                lineOption0.setOnClickListener(clickListener6);
                // inline binding
                lineOption1.setOnClickListener(clickListener2);
                // inline binding
                lineOption2.setOnClickListener(clickListener5);
                // inline binding
                lineOption3.setOnClickListener(clickListener4);
                // inline binding
                lineOption4.setOnClickListener(clickListener3);
                // inline binding
                lineOption5.setOnClickListener(clickListener7);
                // The screen's other buttons forward their clicks the same way.
                prevButton.setOnClickListener(hintClickListener);
                nextButton.setOnClickListener(hintClickListener);
                lineToggle.setOnClickListener(hintClickListener);
                linePopup.setOnClickListener(hintClickListener);
                copyButton.setOnClickListener(hintClickListener);
            }
        }

        /**
         * Replaces any pending bits with 0x2 so the next executeBindings() reattaches every listener.
         */
        @Override public void invalidateAll()
        {
            // The lock orders this write against the swap in executeBindings.
            synchronized (this)
            {
                dirtyFlags = 0x2L;
            }
            requestRebind();
        }

        /**
         * Every case from 1 to 13 does the same thing, so the source id does not change the
         * outcome. The inherited viewModel is read once, and if non-null its onViewClicked
         * receives the tapped view. Example: a tap on lineMark0 arrives as id 8 and a tap on
         * copyButton as id 1, and both reach onViewClicked with their own view.
         */
        @Override public final void _internalCallbackOnClick(int sourceId, View callbackArg_0)
        {
            // localize variables for thread safety
            switch (sourceId)
            {
                // Id 1 is shared by binaryButton and the five extra buttons, so only the view
                // argument tells them apart.
                case 1:
                {
                    // viewModel
                    IView viewModel12 = this.viewModel;
                    // viewModel != null
                    boolean viewModel12JavaLangObjectNull = false;


                    // Checked on each tap, so taps before setViewModel, or after it is set to
                    // null, are ignored.
                    viewModel12JavaLangObjectNull = (viewModel12) != (null);
                    if (viewModel12JavaLangObjectNull)
                    {


                        viewModel12.onViewClicked(callbackArg_0);
                    }
                    break;
                }
                // Id 2 comes from lineOption1.
                case 2:
                {
                    // viewModel
                    IView viewModel2 = this.viewModel;
                    // viewModel != null
                    boolean viewModel2JavaLangObjectNull = false;


                    viewModel2JavaLangObjectNull = (viewModel2) != (null);
                    if (viewModel2JavaLangObjectNull)
                    {


                        viewModel2.onViewClicked(callbackArg_0);
                    }
                    break;
                }
                // Id 3 comes from lineOption4.
                case 3:
                {
                    // viewModel
                    IView viewModel5 = this.viewModel;
                    // viewModel != null
                    boolean viewModel5JavaLangObjectNull = false;


                    viewModel5JavaLangObjectNull = (viewModel5) != (null);
                    if (viewModel5JavaLangObjectNull)
                    {


                        viewModel5.onViewClicked(callbackArg_0);
                    }
                    break;
                }
                // Id 4 comes from lineOption3.
                case 4:
                {
                    // viewModel
                    IView viewModel11 = this.viewModel;
                    // viewModel != null
                    boolean viewModel11JavaLangObjectNull = false;


                    viewModel11JavaLangObjectNull = (viewModel11) != (null);
                    if (viewModel11JavaLangObjectNull)
                    {


                        viewModel11.onViewClicked(callbackArg_0);
                    }
                    break;
                }
                // Id 5 comes from lineOption2.
                case 5:
                {
                    // viewModel
                    IView viewModel10 = this.viewModel;
                    // viewModel != null
                    boolean viewModel10JavaLangObjectNull = false;


                    viewModel10JavaLangObjectNull = (viewModel10) != (null);
                    if (viewModel10JavaLangObjectNull)
                    {


                        viewModel10.onViewClicked(callbackArg_0);
                    }
                    break;
                }
                // Id 6 comes from lineOption0.
                case 6:
                {
                    // viewModel
                    IView viewModel4 = this.viewModel;
                    // viewModel != null
                    boolean viewModel4JavaLangObjectNull = false;


                    viewModel4JavaLangObjectNull = (viewModel4) != (null);
                    if (viewModel4JavaLangObjectNull)
                    {


                        viewModel4.onViewClicked(callbackArg_0);
                    }
                    break;
                }
                // Id 7 comes from lineOption5.
                case 7:
                {
                    // viewModel
                    IView viewModel13 = this.viewModel;
                    // viewModel != null
                    boolean viewModel13JavaLangObjectNull = false;


                    viewModel13JavaLangObjectNull = (viewModel13) != (null);
                    if (viewModel13JavaLangObjectNull)
                    {


                        viewModel13.onViewClicked(callbackArg_0);
                    }
                    break;
                }
                // Id 8 comes from lineMark0.
                case 8:
                {
                    // viewModel
                    IView viewModel17 = this.viewModel;
                    // viewModel != null
                    boolean viewModel17JavaLangObjectNull = false;


                    viewModel17JavaLangObjectNull = (viewModel17) != (null);
                    if (viewModel17JavaLangObjectNull)
                    {


                        viewModel17.onViewClicked(callbackArg_0);
                    }
                    break;
                }
                // Id 9 comes from lineMark1.
                case 9:
                {
                    // viewModel
                    IView viewModel18 = this.viewModel;
                    // viewModel != null
                    boolean viewModel18JavaLangObjectNull = false;


                    viewModel18JavaLangObjectNull = (viewModel18) != (null);
                    if (viewModel18JavaLangObjectNull)
                    {


                        viewModel18.onViewClicked(callbackArg_0);
                    }
                    break;
                }
                // Id 10 comes from lineMark2.
                case 10:
                {
                    // viewModel
                    IView viewModel3 = this.viewModel;
                    // viewModel != null
                    boolean viewModel3JavaLangObjectNull = false;


                    viewModel3JavaLangObjectNull = (viewModel3) != (null);
                    if (viewModel3JavaLangObjectNull)
                    {


                        viewModel3.onViewClicked(callbackArg_0);
                    }
                    break;
                }
                // Id 11 comes from lineMark3.
                case 11:
                {
                    // viewModel
                    IView viewModel9 = this.viewModel;
                    // viewModel != null
                    boolean viewModel9JavaLangObjectNull = false;


                    viewModel9JavaLangObjectNull = (viewModel9) != (null);
                    if (viewModel9JavaLangObjectNull)
                    {


                        viewModel9.onViewClicked(callbackArg_0);
                    }
                    break;
                }
                // Id 12 comes from lineMark4.
                case 12:
                {
                    // viewModel
                    IView viewModel8 = this.viewModel;
                    // viewModel != null
                    boolean viewModel8JavaLangObjectNull = false;


                    viewModel8JavaLangObjectNull = (viewModel8) != (null);
                    if (viewModel8JavaLangObjectNull)
                    {


                        viewModel8.onViewClicked(callbackArg_0);
                    }
                    break;
                }
                // Id 13 comes from lineMark5; as in every other case, a null viewModel drops the
                // tap.
                case 13:
                {
                    // viewModel
                    IView viewModel14 = this.viewModel;
                    // viewModel != null
                    boolean viewModel14JavaLangObjectNull = false;


                    viewModel14JavaLangObjectNull = (viewModel14) != (null);
                    if (viewModel14JavaLangObjectNull)
                    {


                        viewModel14.onViewClicked(callbackArg_0);
                    }
                    break;
                }
            }
        }
    }
}
