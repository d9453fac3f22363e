/*
 * Binds the inscription copy-writing screen, along with a bindable view model that a concrete
 * subclass supplies. The views are a hand-writing view inside writing frames, six line-background
 * images, word index and word count texts, and navigation controls: previous, next, back, menu,
 * cancel, and up and down arrows. The static inflate methods inflate
 * activity_inscription_copy_writing and return the generated binding cast to this type. Every view
 * reference is final and set once in the constructor, so the binding always points at the views of
 * the one inflated layout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.common.handwrite.views.HandWriteView;
import com.garletix.qsbase.mvvm.IView;

public abstract class InscriptionCopyWritingBinding extends ViewDataBinding {
    @NonNull public final ImageView lineBg0;
    @NonNull public final ImageView lineBg3;
    @NonNull public final ImageView arrowDown;
    @NonNull public final ImageView ivCancel;
    @NonNull public final LinearLayout layoutLineBg;
    @NonNull public final FrameLayout layoutWritingMain;
    @NonNull public final TextView tvWordIndex;
    @NonNull public final ImageView btnPrevious;
    @NonNull public final HandWriteView writingView;
    @NonNull public final ImageView lineBg1;
    @NonNull public final ImageView btnMenu;
    @NonNull public final LinearLayout btnBack;
    @NonNull public final FrameLayout layoutWritingBoard;
    @NonNull public final TextView tvWordCount;
    @NonNull public final ImageView ivWordBg;
    @NonNull public final ImageView arrowUp;
    @NonNull public final ImageView lineBg2;
    @NonNull public final FrameLayout thirdFrame;
    @NonNull public final ImageView btnNext;
    @NonNull public final ImageView lineBg5;
    @NonNull public final ImageView lineBg4;

    @Bindable
    public IView viewModel;

    /**
     * Subclasses must pass the 22 view arguments in exactly this parameter order. Assignment
     * matches by name, so the order of the field declarations does not matter.
     */
    public InscriptionCopyWritingBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView ivCancel
            , ImageView btnMenu
            , ImageView btnNext
            , ImageView btnPrevious
            , ImageView arrowDown
            , ImageView arrowUp
            , LinearLayout layoutLineBg
            , ImageView ivWordBg
            , ImageView lineBg0
            , ImageView lineBg1
            , ImageView lineBg2
            , ImageView lineBg3
            , ImageView lineBg4
            , ImageView lineBg5
            , LinearLayout btnBack
            , TextView tvWordIndex
            , TextView tvWordCount
            , FrameLayout layoutWritingMain
            , FrameLayout layoutWritingBoard
            , View view
            , HandWriteView writingView
            , FrameLayout thirdFrame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCancel = ivCancel;
        this.btnMenu = btnMenu;
        this.btnNext = btnNext;
        this.btnPrevious = btnPrevious;
        this.arrowDown = arrowDown;
        this.arrowUp = arrowUp;
        this.layoutLineBg = layoutLineBg;
        this.ivWordBg = ivWordBg;
        this.lineBg0 = lineBg0;
        this.lineBg1 = lineBg1;
        this.lineBg2 = lineBg2;
        this.lineBg3 = lineBg3;
        this.lineBg4 = lineBg4;
        this.lineBg5 = lineBg5;
        this.btnBack = btnBack;
        this.tvWordIndex = tvWordIndex;
        this.tvWordCount = tvWordCount;
        this.layoutWritingMain = layoutWritingMain;
        this.layoutWritingBoard = layoutWritingBoard;
        this.writingView = writingView;
        this.thirdFrame = thirdFrame;
    }

    public abstract void setViewModel(@Nullable IView ViewModel);

    /**
     * Convenience overload that fills in DataBindingUtil's default component and delegates to the
     * four-argument form.
     */
    @NonNull
    public static InscriptionCopyWritingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static InscriptionCopyWritingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on the layout's generated binding being a subclass of this type. A
        // mismatch fails here with ClassCastException rather than later at a field access.
        return (InscriptionCopyWritingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_inscription_copy_writing, root, attachToRoot, bindingComponent);
    }
}
