/*
 * Abstract base for the press-mode card binding. The constructor receives every mapped view of the
 * layout but keeps only the off radio image, the three mode rows and the disabled-state text as
 * fields. CopybookPressModeBinding supplies the views and implements setView, which stores the
 * model in mViewModel, and its click handler reads that field at click time.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garletix.qsbase.mvvm.IView;

public abstract class CardItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imgradiobtnCopybookeditPressmodesOff;
    @NonNull
    public final LinearLayout llCopybookeditPressmodesNormalmode;
    @NonNull
    public final LinearLayout llCopybookeditPressmodesPressmode;
    @NonNull
    public final LinearLayout llCopybookeditPressmodesPressspeedmode;
    @NonNull
    public final TextView textCopybookeditPressmodesEnabledfalse;
    /**
     * Holds the IView that click callbacks forward to; while it is null the subclass's click
     * handler ignores clicks.
     */
    @Bindable
    public IView mViewModel;

    /**
     * Views must arrive in this parameter order, because CopybookPressModeBinding passes them
     * positionally from its binding slots; views without a matching field are accepted but not
     * kept.
     */
    public CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView imgradiobtnCopybookeditPressmodesOff, ImageView imgCopybookeditPressmodestop, ImageView imgradiobtnCopybookeditPressmodesNormal, ImageView imgradiobtnCopybookeditPressmodesPress
            , ImageView imgradiobtnCopybookeditPressmodesPressspeed, LinearLayout llCopybookeditPressmodesNormalmode, LinearLayout llCopybookeditPressmodesPressmode
            , LinearLayout llCopybookeditPressmodesPressspeedmode, TextView textCopybookeditPressmodesEnabledfalse, TextView textCopybookeditPressmodesNormalTag
            , TextView textCopybookeditPressmodesNormalTip, TextView textCopybookeditPressmodesPressTag, TextView textCopybookeditPressmodesPressTip
            , TextView textCopybookeditPressmodesPressspeedTag, TextView textCopybookeditPressmodesPressspeedTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgradiobtnCopybookeditPressmodesOff = imgradiobtnCopybookeditPressmodesOff;
        this.llCopybookeditPressmodesNormalmode = llCopybookeditPressmodesNormalmode;
        this.llCopybookeditPressmodesPressmode = llCopybookeditPressmodesPressmode;
        this.llCopybookeditPressmodesPressspeedmode = llCopybookeditPressmodesPressspeedmode;
        this.textCopybookeditPressmodesEnabledfalse = textCopybookeditPressmodesEnabledfalse;
    }

    public abstract void setView(@Nullable IView view);
}
