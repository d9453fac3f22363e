/*
 * Shows the shopping cart as a pull-to-refresh list and keeps two selections over its rows:
 * courses checked for purchase in normal mode, and courses marked for deletion in manage mode,
 * with shopModel.checked switching between the modes. Loading goes through getShoppingCartList,
 * which fetches on the HTTP thread and passes the response to showList on the main thread, where
 * rows are rebuilt and stale selections are pruned. Each selection change runs updateBtnStates,
 * which rebuilds purchaseInfo, applies the hand-chosen or best coupon and redraws counts and
 * prices. Delete and clear go through ShopCartManager with callbacks that reload the list, and
 * events from other screens trigger reloads or coupon changes.
 */
package com.prinerex.shop;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.prinerex.R;
import com.prinerex.common.base.activity.SuperPullRecyclerActivity;
import com.prinerex.common.http.ShopHttp;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.common.http.model.resp.ModelShoppingList;
import com.prinerex.order.OrderDetailActivity;
import com.prinerex.shop.fragment.DiscountDetailFragment;
import com.prinerex.shop.fragment.GetCouponsFragment;
import com.prinerex.shop.fragment.SelectCouponsFragment;
import com.prinerex.shop.model.PurchaseInfo;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.shop.cart.CartClearDisabledTask;
import app.shop.cart.CartDeleteTask;
import app.shop.cart.ShoppingCartStateEventHandler;
import app.shop.cart.CartLoadTask;
import app.shop.cart.ShoppingCartEventHandler;
import app.shop.cart.ShoppingCartListEventHandler;
import app.shop.cart.ShoppingCartShowListTask;
import app.shop.cart.item.ShoppingCartItemViewHolder;
import app.shop.cart2.ShopCartManager;
import app.shop.flags.ShopFlag;
import app.core.common.event.CouponSelectedEvent;
import app.core.common.event.CartRefreshEvent;
import app.core.common.event.CartSelectCoursesEvent;
import app.core.common.event.ShopEvent;
import app.bootstrap.ResultHolder;
import app.util.AppUtils;
import app.binding2.CartFragmentBinding;
import app.binding2.StatusLayoutBinding;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShoppingCartListActivity extends SuperPullRecyclerActivity<ResultHolder<ModelOpenVideoDetailJava.InfoModelJava>> {
    /**
     * Courses checked for purchase in normal mode, mirrored by holder.success on their rows;
     * purchaseInfo is rebuilt from this list.
     */
    private final ArrayList<ModelOpenVideoDetailJava.InfoModelJava> classCheckedToBuy     = new ArrayList<>();
    /**
     * Courses marked for deletion in manage mode, mirrored by holder.cancelled on their rows; the
     * list is emptied when manage mode is left.
     */
    private final ArrayList<ModelOpenVideoDetailJava.InfoModelJava> classSelectedToDelete = new ArrayList<>();
    private CartFragmentBinding binding;
    /**
     * checked is true while in manage (delete) mode; the same instance goes to every row view
     * holder, so rows see the mode without being rebound.
     */
    public  ShopFlag            shopModel = new ShopFlag();
    /**
     * Rebuilt on every updateBtnStates call; it stays null until the first list has been shown,
     * and null-checks guard coupon, footer and checkout actions.
     */
    private PurchaseInfo        purchaseInfo;
    private String              couponIdUserSelected;
    /**
     * When true, updateBtnStates reapplies couponIdUserSelected instead of the best coupon; any
     * selection change or reload resets it so the best coupon is chosen again.
     */
    private boolean             couponUserSelectedByHand;
    /**
     * Starts false so the first onResume, right after initData has already loaded, skips a reload;
     * events set it back to false so the resume that follows them does not load twice.
     */
    private boolean             autoRefreshOnResume;

    /**
     * Back is first given to any open coupon or discount overlay, checked in a fixed order, and
     * only when none is found does the activity itself handle it.
     */
    @Override public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        GetCouponsFragment getCouponsFragment = (GetCouponsFragment) manager.findFragmentByTag(GetCouponsFragment.class.getSimpleName());
        if (getCouponsFragment != null) {
            getCouponsFragment.onBackPressed();
            return;
        }
        SelectCouponsFragment selectCouponFragment = (SelectCouponsFragment) manager.findFragmentByTag(SelectCouponsFragment.class.getSimpleName());
        if (selectCouponFragment != null) {
            selectCouponFragment.onBackPressed();
            return;
        }
        DiscountDetailFragment discountDetailFragment = (DiscountDetailFragment) manager.findFragmentByTag(DiscountDetailFragment.class.getSimpleName());
        if (discountDetailFragment != null) {
            discountDetailFragment.onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns null because the action bar lives inside the content layout as actionbarBase.
     */
    @Override public View onCreateActionbarView(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return null;
    }

    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = (CartFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.activity_shopping_cart_list, container, false);

        // Layout variables are bound to this activity, so the panels route their clicks to
        // onViewClick.
        binding.setViewModel(this);
        binding.actionbarBase.setViewCallback(this);
        binding.actionbarBase.setText("管理");
        binding.actionbarBase.setTextColor(0xFF333333);
        binding.actionbarBase.setSubtitle("选课单");
        // getDimension already returns pixels, so the PX unit keeps the size from being scaled a
        // second time.
        binding.actionbarBase.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_16));

        return binding.getRoot();
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // First load with no preselected course ids; selection then comes from prior state and
        // ShopCartManager.isClassChecked.
        getShoppingCartList(null);
    }

    @Override public MvRecycleAdapterItem<ResultHolder<ModelOpenVideoDetailJava.InfoModelJava>> getRecycleAdapterItem(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Every row uses the same holder type, whatever the view type, including the trailing
        // null-valued row.
        return new ShoppingCartItemViewHolder(inflater, parent, shopModel);
    }

    @Subscribe public void onEvent(CartRefreshEvent event) {
        // Reloads now and suppresses the next onResume reload, dropping any hand-picked coupon
        // because the cart may have changed.
        autoRefreshOnResume = false;
        couponUserSelectedByHand = false;
        getShoppingCartList(null);
    }

    @Subscribe public void onEvent(CartSelectCoursesEvent event) {
        autoRefreshOnResume = false;
        couponUserSelectedByHand = false;
        // Loads the list with the given course ids pre-checked, as long as those courses are not
        // disabled.
        getShoppingCartList(event.courseIds);
    }

    @Subscribe public void onEvent(CouponSelectedEvent event) {
        // Ignored until a list has been shown, since there is no purchase to apply the coupon to.
        if (purchaseInfo == null) return;
        couponUserSelectedByHand = true;
        // The id is remembered because purchaseInfo is rebuilt by updateBtnStates, which reapplies
        // it while couponUserSelectedByHand stays true.
        couponIdUserSelected = event.couponId;
        purchaseInfo.setSelectedCoupon(couponIdUserSelected);
        refreshBtnTexts();
    }

    @Override public void onRefresh() {
        getShoppingCartList(null);
    }

    @Override public void onViewClick(@NonNull View view) {
        final CartFragmentBinding binding = this.binding;
        final StatusLayoutBinding actionbarBinding = binding.actionbarBase;
        if (view == actionbarBinding.iconStart) { // 返回按钮
            onBackPressed();
        } else if (view == actionbarBinding.label) {//管理按钮点击
            shopModel.checked = !shopModel.checked;
            changeManageState();
        } else if (view == this.binding.leftPanel) {//点击全选
            DiscountDetailFragment fragment = (DiscountDetailFragment) getSupportFragmentManager().findFragmentByTag(DiscountDetailFragment.class.getSimpleName());
            if (fragment != null) fragment.onBackPressed();
            this.binding.checkAll.setChecked(!this.binding.checkAll.isChecked());
            selectAll(this.binding.checkAll.isChecked());
        } else if (view == this.binding.footerPanel) {//点击优惠券，打开详情
            // The footer only acts while the discount panel is visible, which refreshBtnTexts
            // allows only when coupons are available; the arrow points down while the detail is
            // open and up once it is closed.
            if (this.binding.discountPanel.getVisibility() == View.VISIBLE) {
                DiscountDetailFragment discountDetailFragment = (DiscountDetailFragment) getSupportFragmentManager().findFragmentByTag(DiscountDetailFragment.class.getSimpleName());
                if (discountDetailFragment != null) {
                    discountDetailFragment.onBackPressed();
                    binding.discountArrow.setImageResource(R.mipmap.ic_discount_arrow_up);
                } else {
                    if (purchaseInfo != null) {
                        commitFragment(R.id.vg_discount_detail, new DiscountDetailFragment(purchaseInfo, new DiscountDetailFragment.DiscountDetailFragmentListener() {
                            @Override public void jumpToCouponSelect() {
                                SelectCouponsFragment f = new SelectCouponsFragment(purchaseInfo, new SelectCouponsFragment.SelectCouponFragmentListener() {
                                    @Override public void onCouponSelected(String couponId) {
                                        // An event is posted only when the choice differs from the
                                        // current coupon (or none is set), which avoids a
                                        // pointless rebuild.
                                        if (purchaseInfo.getSelectedCoupon() == null || !purchaseInfo.getSelectedCoupon().couponId.equals(couponId)) {
                                            EventHelper.eventPost(new CouponSelectedEvent(couponId));
                                        }
                                    }
                                });
                                commitFragment(f);
                            }

                            @Override public void onClosed() {
                                binding.discountArrow.setImageResource(R.mipmap.ic_discount_arrow_up);
                            }
                        }));
                        binding.discountArrow.setImageResource(R.mipmap.ic_discount_arrow_down);
                    }
                }
            }
        } else if (view == this.binding.rightPanel) {//结算
            if (purchaseInfo != null) {
                // The purchase is handed to the ShopCartManager singleton for the order screen to
                // read; onDestroy clears it again.
                ShopCartManager.getInstance().setPurchaseInfo(purchaseInfo);
                intent2Activity(OrderDetailActivity.class);
            }
        } else if (view == this.binding.extraPanel) {//删除
            if (classSelectedToDelete.size() > 0) { deleteShoppingCartList(); }
        }
    }

    private void changeManageState() {
        binding.actionbarBase.setText(shopModel.checked ? "完成" : "管理");
        // Leaving manage mode drops every delete mark, both on the rows and in the list; entering
        // it keeps the purchase selection untouched.
        if (!shopModel.checked) {
            List<ResultHolder<ModelOpenVideoDetailJava.InfoModelJava>> list = getData();
            for (ResultHolder holder : list) {
                if (holder.value != null) {
                    holder.cancelled = false;
                }
            }
            classSelectedToDelete.clear();
        }
        // true recomputes the select-all checkbox for the mode just entered.
        updateBtnStates(true);
        getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    private void refreshBtnTexts() {
        if (purchaseInfo == null) return;
        // An open discount detail is refreshed first so it matches the new totals.
        DiscountDetailFragment f = (DiscountDetailFragment) getSupportFragmentManager().findFragmentByTag(DiscountDetailFragment.class.getSimpleName());
        if (f != null) {
            f.refresh(purchaseInfo);
        }
        List<ModelCouponInfo> availableCoupons = purchaseInfo.getAvailableCoupons();
        float totalPrice = purchaseInfo.getTotalPrice();
        ModelCouponInfo selectedCoupon = purchaseInfo.getSelectedCoupon();
        if (purchaseInfo != null) {
            if (availableCoupons != null && availableCoupons.size() > 0) {
                binding.discountPanel.setVisibility(View.VISIBLE);
                if (selectedCoupon != null) {
                    // Total minus coupon value; for example, a total of 199.0 with couponPrice
                    // "20" shows 179 as formatted by AppUtils.formatFloat.
                    binding.priceText.setText(String.format("合计：¥ %s", AppUtils.formatFloat(totalPrice - AppUtils.parseFloatSafe(selectedCoupon.couponPrice))));
                    binding.discountText.setText(String.format("已优惠 ¥%s", AppUtils.formatNumberString(selectedCoupon.couponPrice)));
                } else {
                    binding.priceText.setText(String.format("合计：¥ %s", AppUtils.formatFloat(totalPrice)));
                    binding.discountText.setText(String.format("已优惠 ¥%s", "0.00"));
                }
            } else {
                // With no usable coupons, the discount panel is hidden and the full total is
                // shown.
                binding.discountPanel.setVisibility(View.GONE);
                binding.priceText.setText(String.format("合计：¥ %s", AppUtils.formatFloat(totalPrice)));
            }
        } else {
            binding.priceText.setText(String.format("合计：¥ %s", "0.00"));
            binding.discountPanel.setVisibility(View.GONE);
        }
    }

    private void selectAll(boolean checked) {
        // In manage mode every course row, disabled ones included, is marked or unmarked for
        // deletion; the list is cleared first so re-adding creates no duplicates.
        if (shopModel.checked) {
            classSelectedToDelete.clear();
            List<ResultHolder<ModelOpenVideoDetailJava.InfoModelJava>> list = getData();
            for (ResultHolder holder : list) {
                if (holder.value == null) continue;
                holder.cancelled = checked;
                if (checked) {
                    classSelectedToDelete.add((ModelOpenVideoDetailJava.InfoModelJava) holder.value);
                } else {
                    classSelectedToDelete.remove(holder.value);
                }
            }
        } else {
            // In normal mode disabled courses are skipped because they cannot be bought, and the
            // hand-picked coupon is dropped since the purchase set changes.
            classCheckedToBuy.clear();
            couponUserSelectedByHand = false;
            List<ResultHolder<ModelOpenVideoDetailJava.InfoModelJava>> list = getData();
            for (ResultHolder holder : list) {
                if (holder.value == null || ((ModelOpenVideoDetailJava.InfoModelJava) holder.value).isDisabled()) continue;
                holder.success = checked;
                if (checked) {
                    classCheckedToBuy.add((ModelOpenVideoDetailJava.InfoModelJava) holder.value);
                } else {
                    classCheckedToBuy.remove(holder.value);
                }
            }
        }
        // The rows' new check state is handed to ShopCartManager.saveUncheckedClassIds so it
        // survives reloads, where isClassChecked is consulted.
        ShopCartManager.getInstance().saveUncheckedClassIds(getData());
        // false because the checkbox was already set by the click that called this method.
        updateBtnStates(false);
        getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    /**
     * Single place that redraws footer state; selectedAll says whether the select-all checkbox
     * must be recomputed from the rows.
     */
    private void updateBtnStates(boolean selectedAll) {
        if (selectedAll) {
            updateSelectAllState();
        }
        binding.rightPanel.setEnabled(classCheckedToBuy.size() > 0);
        binding.normalCountText.setText(String.format("（%s）", classCheckedToBuy.size()));

        binding.extraPanel.setEnabled(classSelectedToDelete.size() > 0);
        binding.manageCountText.setText(String.format("（%s）", classSelectedToDelete.size()));

        binding.normalLayout.setVisibility(shopModel.checked ? View.GONE : View.VISIBLE);
        binding.manageLayout.setVisibility(shopModel.checked ? View.VISIBLE : View.GONE);
        L.e(initTag(), "couponUserSelectedByHand=？" + couponUserSelectedByHand);
        // The purchase is rebuilt from the current checked list on every call, so the coupon has
        // to be applied again each time.
        purchaseInfo = new PurchaseInfo(classCheckedToBuy);
        if (couponUserSelectedByHand) {
            purchaseInfo.setSelectedCoupon(couponIdUserSelected);
        } else {
            L.e(initTag(), "设置最优券");
            // Without a hand choice the best coupon is applied, if there is one; otherwise no
            // coupon is set.
            ModelCouponInfo bestCoupon = purchaseInfo.getBestCoupon();
            if (bestCoupon != null) {
                L.e(initTag(), "设置最优券  id=" + bestCoupon.couponId);
                purchaseInfo.setSelectedCoupon(bestCoupon.couponId);
            }
        }
        refreshBtnTexts();
    }

    private void updateSelectAllState() {
        boolean allChecked = true;
        boolean allSelect = true;
        List<ResultHolder<ModelOpenVideoDetailJava.InfoModelJava>> list = getData();
        // The trailing null-valued row is skipped; disabled courses do not count against
        // select-all in normal mode but do count in manage mode.
        for (ResultHolder<ModelOpenVideoDetailJava.InfoModelJava> holder : list) {
            if (holder.value != null) {
                if (!holder.cancelled) allChecked = false;
                if (!(holder.value).isDisabled() && !holder.success) allSelect = false;
            }
        }
        if (shopModel.checked) {
            // A non-empty selection is also required, so an empty cart or one with only disabled
            // courses never shows select-all as checked; for example, three courses with one
            // disabled and two checked give allSelect true, size 2, checked.
            binding.checkAll.setChecked(allChecked && classSelectedToDelete.size() > 0);
        } else {
            binding.checkAll.setChecked(allSelect && classCheckedToBuy.size() > 0);
        }
    }

    /**
     * The whole cart arrives in one response, so there is no paging and onLoad does nothing.
     */
    @Override public boolean canPullLoading() {
        return false;
    }

    @Override public void onLoad() {
    }

    @Override public int emptyLayoutId() {
        return R.layout.empty_view_shop_cart;
    }

    @Override public void onResume() {
        super.onResume();
        // Reloads when coming back from another screen, such as the order screen, except on the
        // first resume or right after an event has already reloaded.
        if (autoRefreshOnResume) {
            getShoppingCartList(null);
        } else {
            autoRefreshOnResume = true;
        }
    }

    @Override public boolean isOpenViewState() {
        return true;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Drops the purchase handed over at checkout so ShopCartManager does not keep it after
        // this screen is gone.
        ShopCartManager.getInstance().setPurchaseInfo(null);
    }

    @ThreadPoint(ThreadType.HTTP) private void deleteShoppingCartList() {
        // Schedules a CartDeleteTask on the HTTP thread pool through QsThreadPollHelper; the
        // removal itself is in deleteShoppingCartList_QsThread_1.
        QsThreadPollHelper.runOnHttpThread(new CartDeleteTask(this));
    }

    public void deleteShoppingCartList_QsThread_1() {
        loading(false);
        // Removes every course marked for deletion; ShoppingCartDeleteCallback then reloads the
        // list or closes loading.
        ShopCartManager.getInstance().removeFromCart(classSelectedToDelete, new ShoppingCartDeleteCallback(this));
    }

    @ThreadPoint(ThreadType.HTTP) private void clearDisabledClass() {
        QsThreadPollHelper.runOnHttpThread(new CartClearDisabledTask(this));
    }

    public void clearDisabledClass_QsThread_2() {
        loading(false);
        // Calls ShopCartManager.clearCart; ShoppingCartClearCallback then reloads the list or
        // closes loading.
        ShopCartManager.getInstance().clearCart(new ShoppingCartClearCallback(this));
    }

    /**
     * Entry point for every reload; selectedCourseIds may be null and is passed through to
     * showList.
     */
    @ThreadPoint(ThreadType.HTTP) final void getShoppingCartList(String[] selectedCourseIds) {
        QsThreadPollHelper.runOnHttpThread(new CartLoadTask(this, selectedCourseIds));
    }

    public void getShoppingCartList_QsThread_0(String[] selectedCourseIds) {
        // Blocking HTTP request that runs off the main thread; the response, which may be null,
        // goes straight to showList.
        showList(createHttpRequest(ShopHttp.class).getShoppingCartList(), selectedCourseIds);
    }

    @ThreadPoint(ThreadType.MAIN) public void showList(ModelShoppingList result, String[] selectedCourseIds) {
        // Posts the display step to the main thread so views are only touched there.
        QsThreadPollHelper.post(new ShoppingCartShowListTask(this, result, selectedCourseIds));
    }

    public void showList_QsThread_3(ModelShoppingList result, String[] selectedCourseIds) {
        // Loading is closed here for both results, which is why the delete and clear callbacks
        // close it only on failure.
        loadingClose();
        if (result != null && result.isResponseOk() && result.data != null) {
            // ShopCartManager receives the fresh cart before the rows are rebuilt.
            ShopCartManager.getInstance().updateCartData(result);
            List<ModelOpenVideoDetailJava.InfoModelJava> courseDetailList = result.data.courseDetailList;
            if (courseDetailList != null && courseDetailList.size() > 0) {
                List<ResultHolder<ModelOpenVideoDetailJava.InfoModelJava>> holders = new ArrayList<>();
                List<ModelOpenVideoDetailJava.InfoModelJava> invalidClasses = new ArrayList<>();
                boolean hasDisabledClass = false;
                // 去掉已不在列表中或已失效的待购课程
                for (ModelOpenVideoDetailJava.InfoModelJava item : classCheckedToBuy) {
                    // Matching relies on InfoModelJava.equals; a purchase entry is dropped if the
                    // course is gone or now disabled, and the hand-picked coupon is reset because
                    // the purchase changed.
                    if (!result.data.courseDetailList.contains(item)) {
                        invalidClasses.add(item);
                        couponUserSelectedByHand = false;
                        continue;
                    }
                    for (ModelOpenVideoDetailJava.InfoModelJava course : result.data.courseDetailList) {
                        if (course.equals(item) && course.isDisabled()) {
                            invalidClasses.add(item);
                            couponUserSelectedByHand = false;
                            break;
                        }
                    }
                }
                classCheckedToBuy.removeAll(invalidClasses);
                invalidClasses.clear();
                // Delete marks are pruned only for courses that are gone; disabled courses can
                // still be deleted.
                for (ModelOpenVideoDetailJava.InfoModelJava item : classSelectedToDelete) {
                    if (!result.data.courseDetailList.contains(item)) {
                        invalidClasses.add(item);
                    }
                }
                classSelectedToDelete.removeAll(invalidClasses);
                List<ModelOpenVideoDetailJava.InfoModelJava> checkedClasses = new ArrayList<>();
                for (ModelOpenVideoDetailJava.InfoModelJava course : result.data.courseDetailList) {
                    ResultHolder<ModelOpenVideoDetailJava.InfoModelJava> holder = new ResultHolder<>(course);
                    holder.value = course;
                    holder.cancelled = classSelectedToDelete.contains(course);
                    // A course is checked if it was checked before, or if it is not disabled and
                    // is in selectedCourseIds or stored as checked.
                    if (classCheckedToBuy.contains(course)) {
                        holder.success = true;
                        checkedClasses.add(course);
                    } else if ((selectedCourseIds != null && Arrays.asList(selectedCourseIds).contains(course.courseId)
                            || ShopCartManager.getInstance().isClassChecked(course.courseId)) && !course.isDisabled()) {
                        holder.success = true;
                        checkedClasses.add(course);
                    }
                    holders.add(holder);
                    if (course.isDisabled()) {
                        hasDisabledClass = true;
                    }
                }
                // The list is replaced with entries from this response, so it holds the fresh
                // course objects rather than the old ones.
                classCheckedToBuy.clear();
                if (checkedClasses.size() > 0) {
                    classCheckedToBuy.addAll(checkedClasses);
                }
                if (hasDisabledClass) {
                    // A null-valued holder is appended as an extra trailing row when any course is
                    // disabled; loops over getData skip it.
                    holders.add(new ResultHolder<ModelOpenVideoDetailJava.InfoModelJava>(null));
                }
                setData(holders);
                // Recomputes select-all, counts, purchase and coupon for the rebuilt rows.
                updateBtnStates(true);
                EventHelper.eventPost(new ShopEvent(result.data.courseDetailList));
                return;
            }
            // A successful response with no courses shows the empty layout, while a failed or null
            // response shows the error view.
            showEmptyView();
        } else {
            showErrorView();
        }
    }

    @Override public void onReceiveAdapterItemEvent(int eventType, ResultHolder<ModelOpenVideoDetailJava.InfoModelJava> holder, int position) {
        super.onReceiveAdapterItemEvent(eventType, holder, position);
        L.e(initTag(), "onReceiveAdapterItemEvent  eventType=" + eventType);
        switch (eventType) {
            // Uncheck: the current mode decides which list loses the course, and the hand-picked
            // coupon is dropped because the selection changed.
            case -1: //取消选中事件
                if (shopModel.checked) {
                    classSelectedToDelete.remove(holder.value);
                } else {
                    classCheckedToBuy.remove(holder.value);
                }
                couponUserSelectedByHand = false;
                updateBtnStates(true);
                ShopCartManager.getInstance().saveUncheckedClassIds(getData());
                break;
            case 0: //清除已失效的课程
                // Comes from the trailing row; it runs clearDisabledClass, which calls
                // ShopCartManager.clearCart.
                clearDisabledClass();
                break;
            case 1://选中事件
                // Check: the course is added to the list for the current mode.
                if (shopModel.checked) {
                    classSelectedToDelete.add(holder.value);
                } else {
                    classCheckedToBuy.add(holder.value);
                }
                couponUserSelectedByHand = false;
                ShopCartManager.getInstance().saveUncheckedClassIds(getData());
                updateBtnStates(true);
                break;
            case 2: //跳转领取优惠券
                // Opens a coupon list for that course's couponList; back presses are then routed
                // to it first.
                ModelOpenVideoDetailJava.InfoModelJava item = holder.value;
                List<ModelCouponInfo> couponList = item.couponList;
                String courseId = item.courseId;
                commitFragment(new GetCouponsFragment(couponList, courseId));
                break;
        }
    }

    @Override public boolean isTransparentStatusBar() {
        return true;
    }

    @Override public boolean isShowBackButtonInDefaultView() {
        return true;
    }

    @Override public void bindEventByQsPlugin() {
        // Registers one handler per event type; each dispatches to the matching onEvent method,
        // and unbindEventByQsPlugin removes them all.
        EventHelper.register(this, new EventHandler[]{
                new ShoppingCartEventHandler(this, CartRefreshEvent.class),
                new ShoppingCartListEventHandler(this, CartSelectCoursesEvent.class),
                new ShoppingCartStateEventHandler(this, CouponSelectedEvent.class)
        });
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }
}
