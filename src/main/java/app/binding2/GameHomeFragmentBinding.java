/*
 * Abstract base binding for the fragment_game_home layout. It exposes the layout's buttons,
 * clouds, level map, capacity progress bars, text views, sliding container, level tab and a
 * ViewStubProxy for the top layout as public fields. The constructor receives more views than it
 * stores, and only the stored ones are reachable from callers. The static inflate overloads go
 * through ViewDataBinding.inflateInternal, which returns the binding registered for that layout,
 * and setView is left to that concrete class.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.common.widget.level.LevelMapView;
import com.prinerex.home.widget.LevelTabView;
import com.garletix.qsbase.common.widget.sliding.SlidingFrameLayout;
import com.garletix.qsbase.mvvm.IView;

public abstract class GameHomeFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView btnBear;
    @NonNull
    public final ImageView btnDog;
    @NonNull
    public final ImageView btnMonkey;
    @NonNull
    public final ImageView btnSong;
    @NonNull
    public final ImageView btnTiger;
    @NonNull
    public final ImageView btnXiong;
    @NonNull
    public final ImageView cloud1;
    @NonNull
    public final ImageView cloud11;
    @NonNull
    public final ImageView cloud111;
    @NonNull
    public final ImageView cloud5;
    @NonNull
    public final ImageView imageView15;
    @NonNull
    public final ImageView imageView17;
    @NonNull
    public final LevelMapView element1;
    @NonNull
    public final ProgressBar progressSongCapacity;
    @NonNull
    public final ProgressBar progressXiongCapacity;
    @NonNull
    public final TextView tvCoin;
    @NonNull
    public final TextView tvCommunity;
    @NonNull
    public final TextView tvContent1;
    @NonNull
    public final TextView tvContent3;
    @NonNull
    public final TextView tvContent4;
    @NonNull
    public final AppCompatTextView tvProjectName;
    @NonNull
    public final AppCompatTextView tvStartChapterName;
    @NonNull
    public final TextView tvSwitchLevelContent1;
    @NonNull
    public final TextView tvSwitchLevelContent2;
    @NonNull
    public final SlidingFrameLayout vgMainContainer;
    @NonNull
    public final View vgSwichBg;
    @NonNull
    public final LevelTabView vgTab;
    /**
     * A ViewStubProxy wraps a ViewStub: the top layout's views exist only after the stub is
     * inflated, so callers reach them through the proxy rather than through a direct view
     * reference.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy vgTopLayout;
    @Bindable
    public IView mViewModel;

    /**
     * Parameters are positional and must match the order in which the binding slots are passed.
     * backgroundView, cloud2 to cloud4, imageView16, textView5 and the two masks are accepted but
     * get no field.
     */
    public GameHomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView backgroundView, ImageView btnBear, ImageView btnDog, ImageView btnMonkey
            , ImageView btnSong, ImageView btnTiger, ImageView btnXiong, ImageView cloud1
            , ImageView cloud11, ImageView cloud111, ImageView cloud2, ImageView cloud3
            , ImageView cloud4, ImageView cloud5, ImageView imageView15, ImageView imageView16
            , ImageView imageView17, LevelMapView element1, ProgressBar progressSongCapacity
            , ProgressBar progressXiongCapacity, TextView tvCoin, TextView tvCommunity
            , TextView tvContent1, TextView tvContent3, TextView textView5, TextView tvContent4
            , AppCompatTextView tvProjectName, AppCompatTextView tvStartChapterName, TextView tvSwitchLevelContent1
            , TextView tvSwitchLevelContent2, SlidingFrameLayout vgMainContainer, View vgMask
            , View vgMask3, View vgSwichBg, LevelTabView vgTab, androidx.databinding.ViewStubProxy vgTopLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBear = btnBear;
        this.btnDog = btnDog;
        this.btnMonkey = btnMonkey;
        this.btnSong = btnSong;
        this.btnTiger = btnTiger;
        this.btnXiong = btnXiong;
        this.cloud1 = cloud1;
        this.cloud11 = cloud11;
        this.cloud111 = cloud111;
        this.cloud5 = cloud5;
        this.imageView15 = imageView15;
        this.imageView17 = imageView17;
        this.element1 = element1;
        this.progressSongCapacity = progressSongCapacity;
        this.progressXiongCapacity = progressXiongCapacity;
        this.tvCoin = tvCoin;
        this.tvCommunity = tvCommunity;
        this.tvContent1 = tvContent1;
        this.tvContent3 = tvContent3;
        this.tvContent4 = tvContent4;
        this.tvProjectName = tvProjectName;
        this.tvStartChapterName = tvStartChapterName;
        this.tvSwitchLevelContent1 = tvSwitchLevelContent1;
        this.tvSwitchLevelContent2 = tvSwitchLevelContent2;
        this.vgMainContainer = vgMainContainer;
        this.vgSwichBg = vgSwichBg;
        this.vgTab = vgTab;
        this.vgTopLayout = vgTopLayout;
    }

    /**
     * Abstract here; the concrete binding decides how the model is stored and whether a rebind
     * follows.
     */
    public abstract void setView(@Nullable IView view);

    @NonNull
    public static GameHomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload, with DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates fragment_game_home and casts the result. If root is non-null and attachToRoot is
     * true, the view is added to root, as with LayoutInflater. The cast throws ClassCastException
     * if the layout's binding is of another type.
     */
    @NonNull
    @Deprecated
    public static GameHomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (GameHomeFragmentBinding) ViewDataBinding.inflateInternal(inflater, com.prinerex.R.layout.fragment_game_home, root, attachToRoot, component);
    }
}
