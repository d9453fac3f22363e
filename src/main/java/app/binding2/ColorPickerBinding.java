/*
 * Holds eighteen view references from a colour-picker screen, together with a bindable IView, all
 * supplied by a subclass constructor that has already resolved the views. There is no static
 * inflate() method, so instances come only from that constructor chain. setViewModel() is left
 * abstract, so the subclass decides what a new view model triggers.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.view.ColorPickerNew;
import com.prinerex.view.CustomProgressBarWidthNewNew;
import com.prinerex.view.MarqueeTextView;
import com.garletix.qsbase.mvvm.IView;

public abstract class ColorPickerBinding extends ViewDataBinding {
    @NonNull
    public final ColorPickerNew colorPicker;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final CustomProgressBarWidthNewNew progressBar;
    @NonNull
    public final MarqueeTextView marqueeTitle;
    @NonNull
    public final TextView firstLabel;
    @NonNull
    public final TextView secondLabel;
    @NonNull
    public final TextView thirdLabel;
    @NonNull
    public final MarqueeTextView marqueeSubtitle;
    @NonNull
    public final FrameLayout frameOne;
    @NonNull
    public final FrameLayout frameTwo;
    @NonNull
    public final FrameLayout frameThree;
    @NonNull
    public final LinearLayout linearOne;
    @NonNull
    public final LinearLayout linearTwo;
    @NonNull
    public final FrameLayout frameFour;
    @NonNull
    public final FrameLayout frameFive;
    @NonNull
    public final FrameLayout frameSix;
    @NonNull
    public final LinearLayout linearThree;
    @NonNull
    public final LinearLayout linearFour;
    /**
     * Null until setViewModel() is called on the subclass.
     */
    @Bindable
    public IView viewModel;

    /**
     * The views arrive by position, and several neighbours share a type: three TextViews, two
     * MarqueeTextViews, six FrameLayouts and four LinearLayouts. A caller that swaps two of them
     * still compiles but binds the wrong view to each field, and none of them is null-checked.
     */
    public ColorPickerBinding(Object _bindingComponent, View _root, int _localFieldCount, ColorPickerNew colorPicker, ImageView previewImage, CustomProgressBarWidthNewNew progressBar, MarqueeTextView marqueeTitle, TextView firstLabel, TextView secondLabel, TextView thirdLabel, MarqueeTextView marqueeSubtitle, FrameLayout frameOne, FrameLayout frameTwo, FrameLayout frameThree, LinearLayout linearOne, LinearLayout linearTwo, FrameLayout frameFour, FrameLayout frameFive, FrameLayout frameSix, LinearLayout linearThree, LinearLayout linearFour) {
        // _localFieldCount goes to ViewDataBinding unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.colorPicker = colorPicker;
        this.previewImage = previewImage;
        this.progressBar = progressBar;
        this.marqueeTitle = marqueeTitle;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.marqueeSubtitle = marqueeSubtitle;
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.frameThree = frameThree;
        this.linearOne = linearOne;
        this.linearTwo = linearTwo;
        this.frameFour = frameFour;
        this.frameFive = frameFive;
        this.frameSix = frameSix;
        this.linearThree = linearThree;
        this.linearFour = linearFour;
    }

    public abstract void setViewModel(@Nullable IView viewModel);
}
