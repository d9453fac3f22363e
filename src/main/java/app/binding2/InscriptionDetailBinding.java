/*
 * Declares the abstract binding for R.layout.activity_inscription_detail: it holds fifteen view
 * references passed in by its constructor, plus a bindable IView. The inflate overloads build it
 * through ViewDataBinding.inflateInternal, and subclasses supply setView.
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
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinerex.R;
import com.prinerex.inscription.view.InscriptionImageView;
import com.garletix.qsbase.mvvm.IView;

import androidx.databinding.DataBindingUtil;

public abstract class InscriptionDetailBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageLeft;
    @NonNull
    public final ImageView imageRight;
    @NonNull
    public final ImageView imageCenter;
    @NonNull
    public final InscriptionImageView inscriptionImage;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final FrameLayout containerFrame;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final FrameLayout rootFrame;

    @Bindable
    public IView view;

    /**
     * Stores each view as given; _localFieldCount goes to ViewDataBinding as the number of
     * observed local fields.
     */
    public InscriptionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView imageLeft
            , ImageView imageRight
            , ImageView imageCenter
            , InscriptionImageView inscriptionImage
            , RecyclerView recyclerView
            , TextView titleText
            , TextView subtitleText
            , TextView descriptionText
            , TextView contentText
            , TextView timeText
            , TextView countText
            , TextView statusText
            , FrameLayout containerFrame
            , LinearLayout footerLayout
            , FrameLayout rootFrame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.imageCenter = imageCenter;
        this.inscriptionImage = inscriptionImage;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.contentText = contentText;
        this.timeText = timeText;
        this.countText = countText;
        this.statusText = statusText;
        this.containerFrame = containerFrame;
        this.footerLayout = footerLayout;
        this.rootFrame = rootFrame;
    }

    /**
     * Subclasses implement this; the annotation allows null.
     */
    public abstract void setView(@Nullable IView view);

    @NonNull
    public static InscriptionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using DataBindingUtil.getDefaultComponent(), which is null unless an app-wide
        // default component has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static InscriptionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding created for it as this type.
        return ViewDataBinding.<InscriptionDetailBinding>inflateInternal(inflater, R.layout.activity_inscription_detail, root, attachToRoot, component);
    }

}
