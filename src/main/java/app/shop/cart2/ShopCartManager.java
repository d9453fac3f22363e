/*
 * Keeps process-wide shopping cart state: the set of course ids currently in the cart, a held
 * purchase info object, and flags that throttle list reloads. Add, remove and clear requests each
 * call the shop HTTP service on the HTTP thread pool, feed the response into updateCartData, then
 * report through a CartCallback and post a CourseCountEvent. loadShoppingCart refreshes the id set
 * without a callback, and skips calls while one is running or within a second of the last start.
 * The unchecked-course ids used for cart selection are read from and persisted to UserConfig
 * rather than kept here.
 */
package app.shop.cart2;

import android.text.TextUtils;
import android.util.Base64;

import com.prinerex.common.http.ShopHttp;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.common.http.model.resp.ModelShoppingList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.shop.model.PurchaseInfo;
import com.garletix.qsbase.common.http.HttpHelper;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import app.core.common.event.CourseCountEvent;
import app.bootstrap.ResultHolder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ShopCartManager {
    /**
     * Created by getInstance on its first call; nothing else assigns it in this class.
     */
    public static ShopCartManager instance;
    /**
     * Ids in the order the server returned them, with no duplicates; updateCartData replaces the
     * whole content while holding this set's monitor.
     */
    public final LinkedHashSet<String> courseIds = new LinkedHashSet<>();
    /**
     * Service proxy created on the first loadShoppingCart run and reused after that; add, remove
     * and clear each create their own instead.
     */
    public ShopHttp shopHttp;
    /**
     * Wall-clock millis when the last loadShoppingCart request was started, not finished; used for
     * the one-second throttle.
     */
    public long lastLoadTime;
    /**
     * True from the moment a load is scheduled until its request returns or fails; while it is
     * set, further loadShoppingCart calls are dropped, even forced ones.
     */
    public boolean loading;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public PurchaseInfo purchaseInfo;

    public static ShopCartManager getInstance() {
        if (instance == null) {
            instance = new ShopCartManager();
        }
        return instance;
    }

    public void setPurchaseInfo(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    /**
     * 拼接courseIds
     */
    public static String joinCourseIds(ArrayList<ModelOpenVideoDetailJava.InfoModelJava> couserIdList) {
        // Produces a bracketed, comma-separated list of courseId values, e.g. ids 12 and 34 give
        // "[12,34]" with no quotes; null or empty input gives an empty string.
        if (couserIdList != null && couserIdList.size() > 0) {
            StringBuilder courseIdsSb = new StringBuilder();
            courseIdsSb.append("[");
            for (int i = 0; i < couserIdList.size(); i++) {
                ModelOpenVideoDetailJava.InfoModelJava clazz = couserIdList.get(i);
                // The separator is left off after the last element, so there is no trailing comma.
                courseIdsSb.append(clazz.courseId + ((i==couserIdList.size()-1)?"":","));
            }
            courseIdsSb.append("]");
            return courseIdsSb.toString();
        }
        return "";
    }

    /**
     * 加入购物车
     */
    public void addToCart(ArrayList<ModelOpenVideoDetailJava.InfoModelJava> couserIdList, CartCallback callback) {
        // Empty input fails at once on the caller's thread, with null ids and full set to false,
        // and no request is made.
        if (couserIdList == null || couserIdList.size() == 0) {
            if (callback != null) {
                callback.onAddResult(false, null, "添加失败", false);
            }
            return;
        }
        String ids = joinCourseIds(couserIdList);

        // Everything below, including the callback, runs on the HTTP thread rather than on the
        // caller's thread.
        QsThreadPollHelper.runOnHttpThread(new SafeRunnable() {
            @Override
            public void safeRun() {
                try {
                    // The bracketed id list is sent Base64-encoded without line breaks, with its
                    // bytes taken in the platform default charset.
                    ModelShoppingList res = HttpHelper.getInstance().create(ShopHttp.class)
                            .addToShoppingCart(Base64.encodeToString(ids.toString().getBytes(), Base64.NO_WRAP));
                    // The local id set is updated from whatever data the response carries before
                    // success is checked, so it can change even when the add is reported as
                    // failed.
                    updateCartData(res);
                    if (res != null && res.isResponseOk() && res.data != null) {
                        if (callback != null) {
                            callback.onAddResult(true, ids, "添加成功", false);
                        }
                        // This second count event carries the server's courseAmount, after the one
                        // updateCartData posts with the local set size.
                        EventHelper.eventPost(new CourseCountEvent(res.data.courseAmount));
                    } else {
                        // Result code 521 marks a full cart: the list is reloaded bypassing the
                        // one-second throttle, and the callback receives full set to true.
                        if (res != null && "521".equals(res.getResult())) {
                            L.e("test", "购物车已满");
                            refreshShoppingCart();
                        }
                        if (callback != null) {
                            // The server's message is used when it is present; otherwise the fixed
                            // failure text is used.
                            callback.onAddResult(false, ids, res != null && !TextUtils.isEmpty(res.getMessage()) ? res.getMessage() : "添加失败", res != null && "521".equals(res.getResult()));
                        }
                    }
                } catch (Exception e) {
                    // Any exception, a network failure included, is reported as an ordinary
                    // failure with full set to false.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onAddResult(false, ids, "添加失败", false);
                    }
                }
            }
        });
    }

    /**
     * 从购物车移除
     */
    public void removeFromCart(ArrayList<ModelOpenVideoDetailJava.InfoModelJava> couserIdList, CartCallback callback) {
        // Same contract as addToCart, but there is no full-cart case.
        if (couserIdList == null || couserIdList.size() == 0) {
            if (callback != null) {
                callback.onRemoveResult(false, null, "移除失败");
            }
            return;
        }
        String ids = joinCourseIds(couserIdList);

        QsThreadPollHelper.runOnHttpThread(new SafeRunnable() {
            @Override
            public void safeRun() {
                try {
                    ModelShoppingList res = HttpHelper.getInstance().create(ShopHttp.class)
                            .removeShoppingCartClasses(Base64.encodeToString(ids.toString().getBytes(), Base64.NO_WRAP));
                    updateCartData(res);
                    if (res != null && res.isResponseOk() && res.data != null) {
                        if (callback != null) {
                            callback.onRemoveResult(true, ids, "移除成功");
                        }
                        EventHelper.eventPost(new CourseCountEvent(res.data.courseAmount));
                    } else {
                        if (callback != null) {
                            callback.onRemoveResult(false, ids, res != null && !TextUtils.isEmpty(res.getMessage()) ? res.getMessage() : "移除失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onRemoveResult(false, ids, "移除失败");
                    }
                }
            }
        });
    }

    /**
     * 清空购物车失效课程
     */
    public void clearCart( CartCallback callback) {
        // Takes no ids: the server decides which disabled courses to drop, and the response
        // supplies the new cart content.
        QsThreadPollHelper.runOnHttpThread(new SafeRunnable() {
            @Override
            public void safeRun() {
                try {
                    ModelShoppingList res = HttpHelper.getInstance().create(ShopHttp.class)
                            .clearShoppingCartDisabledClasses();
                    updateCartData(res);
                    if (res != null && res.isResponseOk() && res.data != null) {
                        if (callback != null) {
                            callback.onClearResult(true, "清除成功");
                        }
                        EventHelper.eventPost(new CourseCountEvent(res.data.courseAmount));
                    } else {
                        if (callback != null) {
                            callback.onClearResult(false, res != null && !TextUtils.isEmpty(res.getMessage()) ? res.getMessage() : "清除失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onClearResult(false, "清除失败");
                    }
                }
            }
        });
    }

    /**
     * 加载购物车列表
     */
    public void loadShoppingCart(boolean eventRefresh) {
        // A load already in flight always wins; eventRefresh does not bypass this check.
        if (loading) {
            return;
        }
        // 一秒内不多次重复请求
        if (!eventRefresh && System.currentTimeMillis() - lastLoadTime < 1000) {
            return;
        }
        // The timestamp and flag are set before scheduling, so a second call made before the task
        // starts is already blocked.
        lastLoadTime = System.currentTimeMillis();
        loading = true;
        QsThreadPollHelper.runOnHttpThread(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (shopHttp == null) {
                    shopHttp = HttpHelper.getInstance().create(ShopHttp.class);
                }
                try {
                    ModelShoppingList res = shopHttp.getShoppingCartIdList();
                    updateCartData(res);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cleared in finally so that a failed request does not block every later load.
                    loading = false;
                }
            }
        });
    }

    /**
     * 刷新购物车
     */
    public void refreshShoppingCart() {
        loadShoppingCart(true);
    }

    /**
     * 更新本地课程id集合并发送数量事件
     */
    public final void updateCartData(ModelShoppingList res) {
        // A null response or null data leaves the set untouched. courseIdsList takes priority,
        // courseDetailList is used only when the id list is absent, and if both are absent nothing
        // changes.
        if (res != null && res.data != null) {
            if (res.data.courseIdsList != null) {
                synchronized (courseIds) {
                    courseIds.clear();
                    courseIds.addAll(res.data.courseIdsList);
                    // Posted while still holding the lock, with the size after replacement;
                    // duplicate ids from the server collapse, so the size can be smaller than the
                    // list.
                    EventHelper.eventPost(new CourseCountEvent(courseIds.size()));
                }
            } else if (res.data.courseDetailList != null) {
                synchronized (courseIds) {
                    courseIds.clear();
                    for (ModelOpenVideoDetailJava.InfoModelJava infoModelJava : res.data.courseDetailList) {
                        courseIds.add(infoModelJava.courseId);
                    }
                    EventHelper.eventPost(new CourseCountEvent(courseIds.size()));
                }
            }
        }
    }

    /**
     * 判断课程是否选中
     */
    public boolean isClassChecked(String classId) {
        // A course counts as checked unless its id is in the persisted unchecked list; a null or
        // empty list means every course is checked.
        return UserConfig.getInstance().shopCartUnCheckedClassId == null ||
                UserConfig.getInstance().shopCartUnCheckedClassId.size() <= 0 ||
                !UserConfig.getInstance().shopCartUnCheckedClassId.contains(classId);
    }

    /**
     * 保存未选中的课程id
     */
    public void saveUncheckedClassIds(List<ResultHolder<ModelOpenVideoDetailJava.InfoModelJava>> data) {
        // Null input keeps the stored list as it is.
        if (data == null) {
            return;
        }
        // The stored list is replaced, not merged: afterwards it holds exactly the ids of entries
        // whose success is false and whose value is non-null, and commit persists it.
        UserConfig.getInstance().shopCartUnCheckedClassId = new ArrayList<>();
        for (ResultHolder<ModelOpenVideoDetailJava.InfoModelJava> resultHolder  : data) {
            if (!resultHolder.success && resultHolder.value != null) {
                L.i("test", "shopCartUnCheckedClassId add " + resultHolder.value.courseId);
                UserConfig.getInstance().shopCartUnCheckedClassId.add(resultHolder.value.courseId);
            }
        }
        UserConfig.getInstance().commit();
    }

    /**
     * 去除删除过的已选ids
     */
    public void retainUncheckedClassIds(List<ModelOpenVideoDetailJava.InfoModelJava> courseIds) {
        // An empty or null cart drops the stored list entirely, which isClassChecked treats as all
        // courses checked.
        if (courseIds == null || courseIds.size() <= 0) {
            UserConfig.getInstance().shopCartUnCheckedClassId = null;
            UserConfig.getInstance().commit();
            return;
        }
        if (UserConfig.getInstance().shopCartUnCheckedClassId != null && UserConfig.getInstance().shopCartUnCheckedClassId.size() > 0) {

            // Keeps only the unchecked ids still present in the given items. Each id is wrapped in
            // a bare InfoModelJava for contains, so matching depends on how that class defines
            // equality. Example: stored [a, b] against cart items a and c leaves [a].
            List<String> tempList = new ArrayList<>();
            for (String uncheckedId : UserConfig.getInstance().shopCartUnCheckedClassId) {
                ModelOpenVideoDetailJava.InfoModelJava tempClass = new ModelOpenVideoDetailJava.InfoModelJava();
                tempClass.courseId = uncheckedId;
                if (courseIds.contains(tempClass)) {
                    tempList.add(uncheckedId);
                    L.i("test", "add " + uncheckedId);
                }
            }
            // The existing list object is cleared and refilled, then committed.
            UserConfig.getInstance().shopCartUnCheckedClassId.clear();
            UserConfig.getInstance().shopCartUnCheckedClassId.addAll(tempList);
            UserConfig.getInstance().commit();
        }
    }

    /**
     * Every method has an empty default body, so callers override only the results they need; ids
     * is the bracketed string from joinCourseIds, or null when the input was empty.
     */
    public static class CartCallback {
        public void onAddResult(boolean success, String ids, String message, boolean full) {}

        public void onClearResult(boolean success, String message) {}

        public void onRemoveResult(boolean success, String ids, String message) {}
    }
}
