/*
 * Holds the views of the fragment_main_mine layout for a binding whose concrete subclass supplies
 * setView. Inflation goes through inflateInternal, and the result is returned as this type. Most
 * views arrive as constructor arguments and are stored in final fields, while two are looked up by
 * id under the root. The current IView is kept in mViewModel.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.view.ObservableScrollView;
import com.garletix.qsbase.mvvm.IView;

/**
 * Abstract, so a subclass must implement setView. inflate returns whatever binding inflateInternal
 * produces for the layout, typed as this class.
 */
public abstract class MainMineBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivBackground;

    @NonNull
    public final LinearLayout layoutTop;

    @NonNull
    public final ObservableScrollView scrollContent;

    @NonNull
    public final AppCompatTextView tvNickname;

    @NonNull
    public final TextView tvLevel;

    @NonNull
    public final TextView tvGold;

    @NonNull
    public final TextView tvDiamonds;

    @NonNull
    public final TextView tvTimeDown;

    @NonNull
    public final TextView tvTaskName;

    @NonNull
    public final TextView tvTaskInfo;

    @NonNull
    public final TextView tvTaskUnlock;

    @NonNull
    public final TextView tvTaskStar;

    @NonNull
    public final LinearLayout layoutTaskOne;

    @NonNull
    public final LinearLayout layoutTaskTwo;

    @NonNull
    public final LinearLayout layoutTaskThree;

    @NonNull
    public final LinearLayout layoutTaskFour;

    @NonNull
    public final FrameLayout flBloodOne;

    @NonNull
    public final LinearLayout layoutBlood;

    @NonNull
    public final FrameLayout flBloodTwo;

    @NonNull
    public final AppCompatTextView tvStartChallenge;

    @NonNull
    public final LinearLayout layoutReduce;

    @NonNull
    public final AppCompatTextView tvReduce;

    @NonNull
    public final LinearLayout layoutMenu;

    @NonNull
    public final AppCompatTextView tvMenu;

    @NonNull
    public final LinearLayout layoutCoupon;

    @NonNull
    public final FrameLayout flCouponTag;

    @NonNull
    public final LinearLayout layoutNotice;

    @NonNull
    public final FrameLayout flNotice;

    @NonNull
    public final ImageView ivAvatarFrame;

    /** The certification text and the "my works" entry, looked up by id in the root. */
    public final TextView tvValidate;

    public final View layoutWorks;

    /**
     * Set by the subclass's setView. Because the field is public, it can also be written directly,
     * and then no dirty flag is set.
     */
    @Bindable
    public IView mViewModel;

    /**
     * View arguments are stored in the field of the same name. Many of them share a type, so
     * passing two in the wrong order still compiles but binds the wrong views.
     */
    public MainMineBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView ivBackground, LinearLayout layoutAchievement, LinearLayout layoutTop, LinearLayout layoutBottom, ObservableScrollView scrollContent, AppCompatTextView tvNickname, TextView tvLevel, TextView tvGold, TextView tvDiamonds, TextView tvTimeDown, TextView tvTaskName, TextView tvTaskInfo, TextView tvTaskUnlock, TextView tvTaskStar, LinearLayout layoutTaskOne, LinearLayout layoutTaskTwo, LinearLayout layoutTaskThree, LinearLayout layoutTaskFour, FrameLayout flBloodOne, LinearLayout layoutBlood, FrameLayout flBloodTwo, AppCompatTextView tvStartChallenge, LinearLayout layoutReduce, AppCompatTextView tvReduce, LinearLayout layoutMenu, AppCompatTextView tvMenu, LinearLayout layoutCoupon, FrameLayout flCouponTag, LinearLayout layoutNotice, FrameLayout flNotice, ImageView ivAvatarFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        // Users must null-check both looked-up fields. Each is left null when the root is null or
        // when no view with that id sits under the root, and this cast throws ClassCastException
        // if the view found is not a TextView.
        this.tvValidate = _root == null ? null : (TextView) _root.findViewById(R.id.tv_validate);
        // Kept as a plain View, so no cast can fail here.
        this.layoutWorks = _root == null ? null : _root.findViewById(R.id.layout_personal_main_works);
        this.ivBackground = ivBackground;
        this.layoutTop = layoutTop;
        this.scrollContent = scrollContent;
        this.tvNickname = tvNickname;
        this.tvLevel = tvLevel;
        this.tvGold = tvGold;
        this.tvDiamonds = tvDiamonds;
        this.tvTimeDown = tvTimeDown;
        this.tvTaskName = tvTaskName;
        this.tvTaskInfo = tvTaskInfo;
        this.tvTaskUnlock = tvTaskUnlock;
        this.tvTaskStar = tvTaskStar;
        this.layoutTaskOne = layoutTaskOne;
        this.layoutTaskTwo = layoutTaskTwo;
        this.layoutTaskThree = layoutTaskThree;
        this.layoutTaskFour = layoutTaskFour;
        this.flBloodOne = flBloodOne;
        this.layoutBlood = layoutBlood;
        this.flBloodTwo = flBloodTwo;
        this.tvStartChallenge = tvStartChallenge;
        this.layoutReduce = layoutReduce;
        this.tvReduce = tvReduce;
        this.layoutMenu = layoutMenu;
        this.tvMenu = tvMenu;
        this.layoutCoupon = layoutCoupon;
        this.flCouponTag = flCouponTag;
        this.layoutNotice = layoutNotice;
        this.flNotice = flNotice;
        this.ivAvatarFrame = ivAvatarFrame;
    }

    public abstract void setView(@Nullable IView view);

    @NonNull
    public static MainMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Uses DataBindingUtil's default binding component, which is null unless the app has
        // installed one.
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MainMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal is generic, so its result is cast to MainMineBinding at this return, and
        // a layout bound to another class would throw ClassCastException. With attachToRoot true,
        // the inflated root is added to viewGroup.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main_mine, viewGroup, attachToRoot, component);
    }

}
