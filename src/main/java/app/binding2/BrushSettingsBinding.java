/*
 * Binds the brush settings layout: a static id table and mapBindings locate 52 views, the
 * constructor hands them to the superclass, and four click callbacks are attached to the four
 * tagged text views. setClickListener and invalidateAll raise bits in dirtyFlags under
 * synchronized(this), and executeBindings takes and clears those bits in one locked step before it
 * touches any view. A click on any of the four text views reaches _internalCallbackOnClick, which
 * forwards it to whatever mClickListener holds at that moment. A listener set by setClickListener
 * therefore takes effect on the next click without anything being reattached.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.common.handwrite.extra.BrushTipsView;
import com.prinerex.common.handwrite.extra.MultipleSliderSeekBar;
import com.prinerex.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener so the callbacks created in the constructor can call back
 * into _internalCallbackOnClick with their source id.
 */
public class BrushSettingsBinding extends HandWriteParamsBinding implements OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings gets null for the include table.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 5 to 51 of the bindings array; slots 0 to 4, the root and the four
     * text views that get click listeners, are not listed here.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vg_capture, 5);
        sViewsWithIds.put(R.id.sv_container, 6);
        sViewsWithIds.put(R.id.view_brush_shader, 7);
        sViewsWithIds.put(R.id.tv_title_0, 8);
        sViewsWithIds.put(R.id.view_brush_tips, 9);
        sViewsWithIds.put(R.id.sk_width_ratio, 10);
        sViewsWithIds.put(R.id.tv_brush_tips, 11);
        sViewsWithIds.put(R.id.sk_brush_tips, 12);
        sViewsWithIds.put(R.id.tv_title_1, 13);
        sViewsWithIds.put(R.id.tv_subtitle_1, 14);
        sViewsWithIds.put(R.id.tv_min_width, 15);
        sViewsWithIds.put(R.id.tv_max_width, 16);
        sViewsWithIds.put(R.id.sk_width, 17);
        sViewsWithIds.put(R.id.tv_subtitle_2, 18);
        sViewsWithIds.put(R.id.tv_speed_min_width, 19);
        sViewsWithIds.put(R.id.tv_speed_max_width, 20);
        sViewsWithIds.put(R.id.sk_speed_width, 21);
        sViewsWithIds.put(R.id.tv_title_2, 22);
        sViewsWithIds.put(R.id.tv_subtitle_2_1, 23);
        sViewsWithIds.put(R.id.tv_in_time, 24);
        sViewsWithIds.put(R.id.sk_in_time, 25);
        sViewsWithIds.put(R.id.tv_subtitle_2_2, 26);
        sViewsWithIds.put(R.id.tv_out_time, 27);
        sViewsWithIds.put(R.id.sk_out_time, 28);
        sViewsWithIds.put(R.id.ck_punish, 29);
        sViewsWithIds.put(R.id.tv_subtitle_3_1, 30);
        sViewsWithIds.put(R.id.tv_min_stop_response, 31);
        sViewsWithIds.put(R.id.tv_max_stop_response, 32);
        sViewsWithIds.put(R.id.sk_stop_response, 33);
        sViewsWithIds.put(R.id.tv_subtitle_3_2, 34);
        sViewsWithIds.put(R.id.tv_stop_continued, 35);
        sViewsWithIds.put(R.id.sk_stop_continued, 36);
        sViewsWithIds.put(R.id.tv_subtitle_3_3, 37);
        sViewsWithIds.put(R.id.tv_punish_duration, 38);
        sViewsWithIds.put(R.id.sk_punish_duration, 39);
        sViewsWithIds.put(R.id.tv_title_4, 40);
        sViewsWithIds.put(R.id.tv_subtitle_4_1, 41);
        sViewsWithIds.put(R.id.tv_min_tail_length, 42);
        sViewsWithIds.put(R.id.tv_max_tail_length, 43);
        sViewsWithIds.put(R.id.sk_tail_length, 44);
        sViewsWithIds.put(R.id.tv_subtitle_4_2, 45);
        sViewsWithIds.put(R.id.tv_tail_speed, 46);
        sViewsWithIds.put(R.id.sk_tail_speed, 47);
        sViewsWithIds.put(R.id.ck_spread, 48);
        sViewsWithIds.put(R.id.tv_subtitle_5_1, 49);
        sViewsWithIds.put(R.id.tv_spread_value, 50);
        sViewsWithIds.put(R.id.sk_spread_value, 51);
    }

    // Untargeted callbacks
    @Nullable
    public final View.OnClickListener clickListener3;
    @Nullable
    public final View.OnClickListener clickListener4;
    @Nullable
    public final View.OnClickListener clickListener1;
    @Nullable
    public final View.OnClickListener clickListener2;
    // bit 0: click listener set, bit 1: listeners still to be bound
    public long dirtyFlags = -1L;

    public BrushSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 52 slots, one for each index 0 to 51 that the next constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }

    public BrushSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is the view in a fixed slot, cast to the type the superclass constructor
        // expects at that position, so the slot order must match that constructor's parameters; a
        // view of another type in a slot throws ClassCastException here.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[29]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[48]
                , (MultipleSliderSeekBar) bindings[12]
                , (MultipleSliderSeekBar) bindings[25]
                , (MultipleSliderSeekBar) bindings[28]
                , (MultipleSliderSeekBar) bindings[39]
                , (MultipleSliderSeekBar) bindings[21]
                , (MultipleSliderSeekBar) bindings[51]
                , (MultipleSliderSeekBar) bindings[36]
                , (MultipleSliderSeekBar) bindings[33]
                , (MultipleSliderSeekBar) bindings[44]
                , (MultipleSliderSeekBar) bindings[47]
                , (MultipleSliderSeekBar) bindings[17]
                , (MultipleSliderSeekBar) bindings[10]
                , (com.prinerex.view.ObservableScrollView) bindings[6]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[32]
                , (android.widget.TextView) bindings[43]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[31]
                , (android.widget.TextView) bindings[42]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[38]
                , (TextView) bindings[4]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[50]
                , (android.widget.TextView) bindings[35]
                , (TextView) bindings[14]
                , (TextView) bindings[18]
                , (TextView) bindings[23]
                , (TextView) bindings[26]
                , (TextView) bindings[30]
                , (TextView) bindings[34]
                , (TextView) bindings[37]
                , (TextView) bindings[41]
                , (TextView) bindings[45]
                , (TextView) bindings[49]
                , (TextView) bindings[46]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
                , (android.widget.FrameLayout) bindings[5]
                , (com.garletix.qsbase.common.widget.sliding.SlidingLinearLayout) bindings[0]
                , (com.prinerex.common.handwrite.extra.BrushShaderView) bindings[7]
                , (BrushTipsView) bindings[9]
        );
        // Only the views in slots 0 to 4, which sViewsWithIds does not list, have their tags reset
        // to null after mapping.
        this.textView1.setTag(null);
        this.textView2.setTag(null);
        this.textView3.setTag(null);
        this.textView4.setTag(null);
        this.slidingLayout.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        clickListener3 = new OnClickListener(this, 3);
        clickListener4 = new OnClickListener(this, 4);
        clickListener1 = new OnClickListener(this, 1);
        clickListener2 = new OnClickListener(this, 2);
        // Runs last so every final field is assigned before a rebind is scheduled; it replaces the
        // initial -1L, which has all 64 bits set, with just 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so a pending 0x1 from setClickListener is dropped;
        // executeBindings acts only on 0x2.
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Schedules executeBindings to run later instead of calling it directly.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including 0x1, until the next executeBindings clears the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // The field is written before the flag is raised, so a rebind triggered by the flag sees
        // the new listener; notifyPropertyChanged(3) reports the change under property id 3 to
        // registered observers.
        this.mClickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Copy and clear the flags inside one lock, so a setter running at the same time either
        // lands in this pass or leaves a fresh bit for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Only bit 0x2 rewires the listeners. After construction the flags are 0x2, so all four
        // are attached. After only setClickListener they are 0x1, and 0x1 & 0x2 is 0, so nothing
        // is touched because the callbacks read mClickListener on each click.
        if ((dirtyFlags & 0x2L) != 0) {
            this.textView1.setOnClickListener(this.clickListener1);
            this.textView2.setOnClickListener(this.clickListener2);
            this.textView3.setOnClickListener(this.clickListener3);
            this.textView4.setOnClickListener(this.clickListener4);
        }
    }

    // callback impls

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // clickListener != null
        boolean clickListenerNotNull = false;
        // clickListener
        android.view.View.OnClickListener ClickListener = this.mClickListener;


        // All four source ids do the same thing: they forward the clicked view to the listener
        // copied into a local above, and skip the call when that copy is null. A source id outside
        // 1 to 4 matches no case and has no effect.
        switch (sourceId) {
            case 3: {
                clickListenerNotNull = (ClickListener) != (null);
                if (clickListenerNotNull) {
                    ClickListener.onClick(callbackArg_0);
                }

                break;
            }
            case 4: {
                clickListenerNotNull = (ClickListener) != (null);
                if (clickListenerNotNull) {
                    ClickListener.onClick(callbackArg_0);
                }

                break;
            }
            case 1: {
                clickListenerNotNull = (ClickListener) != (null);
                if (clickListenerNotNull) {
                    ClickListener.onClick(callbackArg_0);
                }

                break;
            }
            case 2: {
                clickListenerNotNull = (ClickListener) != (null);
                if (clickListenerNotNull) {
                    ClickListener.onClick(callbackArg_0);
                }

                break;
            }
        }
    }

}
