/*
 * Shows the coupons of one course in a bottom panel and lets the user claim them. The list and
 * course id come from the constructor or the fragment arguments and are shown once in initData,
 * with no paging or pull refresh. A claim runs on the HTTP thread, marks the coupon as claimed in
 * the list, redraws the list on the main thread and posts a CouponEvent. A ShopEvent for the same
 * course replaces the list but keeps claims made here that the new data still shows as unclaimed.
 */
package com.prinerex.shop.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperPullRecyclerFragment;
import com.prinerex.common.http.CouponHttp;
import com.prinerex.common.http.model.resp.ModelCouponGet;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import app.shop.cart.item.CouponItemViewHolder;
import app.shop.tasks.GetCouponRunnable;
import app.shop.tasks.RefreshCouponsRunnable;
import app.shop.tasks.GetCouponsEventHandler;
import app.core.common.event.CouponEvent;
import app.core.common.event.ShopEvent;
import app.binding2.PtrListFragmentBinding;

import java.io.Serializable;
import java.util.List;

public class GetCouponsFragment extends SuperPullRecyclerFragment<ModelCouponInfo> {
    private PtrListFragmentBinding binding;
    /**
     * Rows shown in the list; replaced by onEvent when a ShopEvent carries this course.
     */
    private List<ModelCouponInfo> coupons;
    /**
     * Course whose coupons are shown. It is sent with each claim and used to find the matching
     * course in a ShopEvent.
     */
    private String classId;

    public GetCouponsFragment() {
    }

    /**
     * The coupons and classId are kept in the arguments too, so a fragment the system restores
     * shows the same list.
     */
    public GetCouponsFragment(List<ModelCouponInfo> coupons, String classId) {
        this.coupons = coupons;
        this.classId = classId;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_key_coupons", (Serializable) coupons);
        bundle.putString("bundle_key_class_id", classId);
        setArguments(bundle);
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        coupons = (List<ModelCouponInfo>) bundle.getSerializable("bundle_key_coupons");
        classId = bundle.getString("bundle_key_class_id");
    }

    /**
     * Left empty because the list is fixed, and initData closes pull refresh and load.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoad() {
    }

    @Override
    public MvRecycleAdapterItem<ModelCouponInfo> getRecycleAdapterItem(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return new CouponItemViewHolder(inflater, parent);
    }

    @Override
    public void onReceiveAdapterItemEvent(int resultCode, ModelCouponInfo item, int position) {
        super.onReceiveAdapterItemEvent(resultCode, item, position);
        // Only result code 1 from a coupon row starts a claim; other codes go to the base class
        // alone.
        if (resultCode == 1) {
            getCoupon(item);
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getCoupon(ModelCouponInfo couponInfo) {
        // The claim runs through GetCouponRunnable on the HTTP thread.
        QsThreadPollHelper.runOnHttpThread(new GetCouponRunnable(this, couponInfo));
    }

    public void getCoupon_QsThread_0(ModelCouponInfo couponInfo) {
        loading(false);
        ModelCouponGet modelCouponGet = createHttpRequest(CouponHttp.class).getCoupon(classId, couponInfo.couponId);
        loadingClose();
        if (modelCouponGet != null) {
            if (modelCouponGet.isResponseOk()) {
                QsToast.show("恭喜，抢到了");
                // On success the coupon object in the list is changed in place to state "1" with
                // the returned userCouponId, and refresh redraws the rows from those same objects.
                couponInfo.couponState = "1";
                couponInfo.userCouponId = modelCouponGet.data.userCouponId;
                refresh();
            } else if (TextUtils.isEmpty(modelCouponGet.getMessage())) {
                QsToast.show("领取异常，请重试");
            } else {
                QsToast.show(modelCouponGet.getMessage());
            }
        } else {
            QsToast.show("领取异常，请重试");
        }
        // A CouponEvent is posted after every attempt, whether it succeeded, failed or got no
        // response.
        EventHelper.eventPost(new CouponEvent());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        closePullLoading();
        closePullRefreshing();
        getPtrFrameLayout().setBackgroundColor(Color.TRANSPARENT);
        showContentView();
        setData(coupons);
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = (PtrListFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_shopping_get_coupon, container, false);
        binding.setViewModel(this);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        // The dim overlay fades in over 300 ms. onBackPressed hides it at once, then the panel
        // slides out with bottom_out_fast.
        binding.darkOverlay.setVisibility(View.VISIBLE);
        binding.darkOverlay.startAnimation(alphaAnimation);
        return binding.getRoot();
    }

    @Override
    public boolean interceptBackPressed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        binding.darkOverlay.setVisibility(View.GONE);
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.bottom_in_fast, R.anim.bottom_out_fast);
            transaction.remove(this);
            transaction.commit();
        }
    }

    @Override
    public void onViewClick(@NonNull View v) {
        // Tapping either the outer frame or retryText closes the panel.
        if (v == binding.containerFrame || v == binding.retryText) {
            onBackPressed();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void refresh() {
        // The claim finishes on the HTTP thread, so notifyDataSetChanged is posted to the main
        // thread through RefreshCouponsRunnable.
        QsThreadPollHelper.post(new RefreshCouponsRunnable(this));
    }

    public void refresh_QsThread_1() {
        getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    @Override
    public int getFooterLayout() {
        return 0;
    }

    @Override
    public int viewStateInAnimationId() {
        return 0;
    }

    @Subscribe
    public void onEvent(ShopEvent shopEvent) {
        List<ModelOpenVideoDetailJava.InfoModelJava> courses = shopEvent.courses;
        if (courses != null) {
            for (ModelOpenVideoDetailJava.InfoModelJava infoModelJava : courses) {
                // Only the course whose id matches classId is used; other courses in the event are
                // ignored.
                if (infoModelJava.courseId.equals(classId)) {
                    coupons = infoModelJava.couponList;
                    try {
                        if (getData() != null) {
                            for (ModelCouponInfo newCoupon : coupons) {
                                for (ModelCouponInfo oldCoupon : getData()) {
                                    if (oldCoupon.couponId.equals(newCoupon.couponId)) {
                                        // A coupon claimed here, in state "1", keeps its state and
                                        // userCouponId when the event's copy of that coupon says
                                        // "0". Any other combination takes the new data as it is.
                                        if ("1".equals(oldCoupon.couponState) && "0".equals(newCoupon.couponState)) {
                                            newCoupon.couponState = oldCoupon.couponState;
                                            newCoupon.userCouponId = oldCoupon.userCouponId;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception during the merge is printed, and the new list is still
                        // shown.
                        e.printStackTrace();
                    }
                    setData(coupons);
                }
            }
        }
    }

    @Override
    public void bindEventByQsPlugin() {
        // Registers GetCouponsEventHandler for ShopEvent; unbindEventByQsPlugin removes it.
        EventHelper.register(this, new EventHandler[]{new GetCouponsEventHandler(this, ShopEvent.class)});
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }
}
