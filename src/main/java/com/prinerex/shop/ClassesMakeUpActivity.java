/*
 * Lists courses the user can add to reach a make-up price, tracks which ones are checked and adds
 * them to the cart. initData starts the first request in getShoppingCartList, which runs on the
 * HTTP thread per its annotation and passes the response to showList on the main thread. Adapter
 * item events add or remove models in classChecked, and updateBtnStates recomputes the checked
 * total after each change. Clicking swipeContainer sends the checked courses to ShopCartManager,
 * and onShopCartAdded either posts their course ids and finishes or shows a message.
 */
package com.prinerex.shop;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.prinerex.R;
import com.prinerex.common.base.activity.SuperPullRecyclerActivity;
import com.prinerex.common.http.ShopHttp;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.common.http.model.resp.ModelShoppingListMakeUp;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;
import com.garletix.qsbase.plugin.event.EventHelper;

import app.core.common.event.CartSelectCoursesEvent;
import app.bootstrap.ResultHolder;
import app.util.AppUtils;
import app.binding2.PtrListBinding;
import app.binding2.StatusLayoutBinding;
import app.shop.cart.item.CartItemViewHolder;
import app.shop.cart2.ShopCartManager;

import java.util.ArrayList;
import java.util.List;

public class ClassesMakeUpActivity extends SuperPullRecyclerActivity<ResultHolder<ModelOpenVideoDetailJava.InfoModelJava>> {
    private PtrListBinding binding;
    private StatusLayoutBinding bindingActionBar;

    @BindBundle("bundle_key_class_ids") public String classIdsSelected;
    @BindBundle("bundle_key_coupon_id") public String couponId;
    @BindBundle("bundle_key_make_up_price") public float makeUpPrice;
    /**
     * One-based page number: a refresh resets it to 1 and each load-more increments it before the
     * request is made.
     */
    private int                                        page         = 1;
    /**
     * Selection kept across pages and refreshes; showList reads it to restore check marks on newly
     * loaded items.
     */
    private final ArrayList<ModelOpenVideoDetailJava.InfoModelJava> classChecked = new ArrayList<>();

    @Override public boolean isOpenViewState() {
        return true;
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getShoppingCartList(true);
        // Shows zero selected against the target, so with makeUpPrice 30 the text reads the zero
        // total and the formatted 30.
        binding.selectPriceText.setText(String.format("（¥%s/¥%s）", 0, AppUtils.formatFloat(makeUpPrice)));
        // swipeContainer acts as the confirm target in onViewClick and stays disabled until
        // updateBtnStates finds enough selected.
        binding.swipeContainer.setEnabled(false);
    }

    @Override public View onCreateActionbarView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        bindingActionBar = createDefaultActionbar(inflater, container);
        bindingActionBar.setSubtitle("凑单课程");
        return bindingActionBar.getRoot();
    }

    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = (PtrListBinding) DataBindingUtil.inflate(inflater, R.layout.activity_shopping_classes_make_up_list, container, false);
        binding.setViewModel(this);
        return binding.getRoot();
    }

    @Override public void onLoad() {
        getShoppingCartList(false);
    }

    @Override public void onRefresh() {
        getShoppingCartList(true);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void showList(boolean isRefresh, ModelShoppingListMakeUp resp) {
        loadingClose();
        if (resp != null && resp.isResponseOk()) {
            List<ModelOpenVideoDetailJava.InfoModelJava> data = resp.data;
            if (data != null && data.size() > 0) {
                ArrayList<ResultHolder<ModelOpenVideoDetailJava.InfoModelJava>> list = new ArrayList<>();
                for (ModelOpenVideoDetailJava.InfoModelJava model : resp.data) {
                    ResultHolder<ModelOpenVideoDetailJava.InfoModelJava> holder = new ResultHolder<>(model);
                    // Matching uses InfoModelJava equality, so an item checked earlier is shown
                    // checked again after a reload.
                    holder.success = classChecked.contains(model);
                    list.add(holder);
                }
                if (isRefresh) {
                    setData(list);
                } else {
                    addData(list);
                }
                // Recomputes the total because a refresh can restore checked items into the list.
                updateBtnStates();
            } else if (isRefresh) {
                showEmptyView();
            } else {
                addData(new ArrayList<>());
            }
        } else {
            // A null or failed response shows the error view for both refresh and load-more.
            showErrorView();
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    private void getShoppingCartList(boolean isRefresh) {
        ShopHttp http = createHttpRequest(ShopHttp.class);
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // The selected class ids are Base64-encoded without line breaks, and the page size is
        // fixed at 10. For example, the second load-more after a refresh requests page 3.
        showList(isRefresh, http.getShoppingCartMakeUpList(couponId, Base64.encodeToString(classIdsSelected.getBytes(), Base64.NO_WRAP), String.valueOf(page), "10"));
    }

    @Override public MvRecycleAdapterItem<ResultHolder<ModelOpenVideoDetailJava.InfoModelJava>> getRecycleAdapterItem(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewTag) {
        return new CartItemViewHolder(inflater, parent);
    }

    @Override public void onReceiveAdapterItemEvent(int event, ResultHolder<ModelOpenVideoDetailJava.InfoModelJava> value, int position) {
        super.onReceiveAdapterItemEvent(event, value, position);
        // 1: item checked, -1: item unchecked
        switch (event) {
            case 1:
                // Event 1 adds the model; event -1 removes its first equal entry. The button state
                // and text are then recomputed.
                classChecked.add(value.value);
                updateBtnStates();
                break;
            case -1:
                classChecked.remove(value.value);
                updateBtnStates();
                break;
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void onShopCartAdded(boolean isSuccess, String msg, boolean isOutNum) {
        loadingClose();
        if (isSuccess) {
            // Course ids keep the order in which courses were checked.
            String[] courseIds = new String[classChecked.size()];
            for (int i = 0; i < classChecked.size(); i++) {
                courseIds[i] = classChecked.get(i).courseId;
            }
            EventHelper.eventPost(new CartSelectCoursesEvent(courseIds));
            QsToast.show("加入成功！");
            activityFinish();
        } else {
            // A full-list result takes precedence over the server message.
            QsToast.show(isOutNum ? "选课单已满，请先清理选课单" : msg);
        }
    }

    @Override public void onViewClick(@NonNull View v) {
        if (v == bindingActionBar.iconStart) {
            onBackPressed();
        } else if (v == binding.swipeContainer) {
            loading(false);
            // Adds every checked course; loading(false) is closed again in onShopCartAdded on
            // success or failure.
            ShopCartManager.getInstance().addToCart(classChecked, new ShopCartManager.CartCallback() {
                @Override public void onAddResult(boolean success, @NonNull String courseId, String msg, boolean isOutNum) {
                    super.onAddResult(success, courseId, msg, isOutNum);
                    onShopCartAdded(success, msg, isOutNum);
                }
            });
        }
    }

    private synchronized void updateBtnStates() {
        float sum = 0;
        for (ModelOpenVideoDetailJava.InfoModelJava model : classChecked) {
            // Prices are summed from subPrice through parseFloatSafe rather than Float.parseFloat.
            sum += AppUtils.parseFloatSafe(model.subPrice);
        }
        // Enables confirm once the total reaches the target. For example, with makeUpPrice 30,
        // checked prices 10 and 15 give -5 (disabled), and adding 10 more gives 5 (enabled).
        binding.swipeContainer.setEnabled(sum - makeUpPrice >= 0);
        binding.selectPriceText.setText(String.format("（¥%s/¥%s）", AppUtils.formatFloat(sum), AppUtils.formatFloat(makeUpPrice)));
    }
}
