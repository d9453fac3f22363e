/*
 * Holds the class items being bought plus an optional chosen coupon id, and works out coupon
 * choices and prices from them again on every call, since only the chosen id is stored.
 * mapCouponAndClass groups each class under every received coupon whose isCouponUsable is "0".
 * getAvailableCoupons keeps only the coupons whose grouped classes' summed subPrice reaches the
 * coupon threshold, attaches those classes to the coupon, and sorts the list. The best coupon, the
 * chosen coupon, the status code and the discounted price all rebuild that list. The stored id is
 * checked against it whenever it is read or set.
 */
package com.prinerex.shop.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PurchaseInfo implements Serializable {
    private final ArrayList<ModelOpenVideoDetailJava.InfoModelJava> classes;
    private String                                                  selectedCouponId;

    public PurchaseInfo(ArrayList<ModelOpenVideoDetailJava.InfoModelJava> classes) {
        this.classes = classes;
    }

    /**
     * contains relies on ModelCouponInfo.equals, so this probe, which carries only couponId,
     * matches a listed coupon only if that equals compares on couponId.
     */
    private boolean couponCanUse(String couponId) {
        List<ModelCouponInfo> availableCoupons = getAvailableCoupons();
        ModelCouponInfo        couponInfo        = new ModelCouponInfo();
        couponInfo.couponId = couponId;
        return availableCoupons != null && availableCoupons.contains(couponInfo);
    }

    /**
     * Returns null when there are no classes or no class has an eligible coupon, and the map is
     * created only on the first match. Coupons that are equal under equals/hashCode share one key,
     * so a coupon offered by two classes collects both of them in one list.
     */
    @Nullable
    private HashMap<ModelCouponInfo, ArrayList<ModelOpenVideoDetailJava.InfoModelJava>> mapCouponAndClass() {
        if (classes == null || classes.isEmpty()) {
            return null;
        }
        HashMap<ModelCouponInfo, ArrayList<ModelOpenVideoDetailJava.InfoModelJava>> result = null;

        for (ModelOpenVideoDetailJava.InfoModelJava classIt : classes) {
            List<ModelCouponInfo> classCoupons = classIt.couponList;

            if (classCoupons != null && !classCoupons.isEmpty()) {
                for (ModelCouponInfo coupon : classIt.couponList) {
                    if (!coupon.isReceived() || !"0".equals(coupon.isCouponUsable)) {
                        continue;
                    }
                    if (result == null) {
                        result = new HashMap<>();
                    }
                    ArrayList<ModelOpenVideoDetailJava.InfoModelJava> classInCoupon = result.get(coupon);
                    if (classInCoupon == null) {
                        classInCoupon = new ArrayList<>();
                        classInCoupon.add(classIt);
                        result.put(coupon, classInCoupon);
                    } else {
                        classInCoupon.add(classIt);
                    }
                } //classCoupons inner loop
            }
        } //classes loop

        return result;
    }

    /**
     * Clamps at zero. For example, a total of 30 with a coupon worth 50 gives -20, which returns
     * 0, while a coupon worth 10 returns 20.
     */
    public float getAfterReduceCouponPrice() {
        float            beforeReform = getTotalPrice();
        ModelCouponInfo  selectCoupon = getSelectedCoupon();
        if (selectCoupon == null) return beforeReform;
        float afterReform = beforeReform - selectCoupon.getCouponPriceValue();
        return afterReform > 0 ? afterReform : 0;
    }

    @Nullable
    public List<ModelCouponInfo> getAvailableCoupons() {
        HashMap<ModelCouponInfo, ArrayList<ModelOpenVideoDetailJava.InfoModelJava>> couponInfoHashMap = mapCouponAndClass();
        if (couponInfoHashMap == null || couponInfoHashMap.isEmpty()) return null;

        List<ModelCouponInfo> result = null;

        Set<ModelCouponInfo> coupons = couponInfoHashMap.keySet();

        for (ModelCouponInfo coupon : coupons) {
            ArrayList<ModelOpenVideoDetailJava.InfoModelJava> classesInCoupon = couponInfoHashMap.get(coupon);
            if (classesInCoupon == null || classesInCoupon.isEmpty()) continue;

            float totalPriceInCoupon = 0;
            for (ModelOpenVideoDetailJava.InfoModelJava classIt : classesInCoupon) {
                totalPriceInCoupon += AppUtils.parseFloatSafe(classIt.subPrice);
            }
            // Keeps the coupon only when the summed subPrice reaches the threshold. For example,
            // 12.5 + 8 = 20.5 passes a threshold of 20 but is skipped for 25.
            if (!(totalPriceInCoupon - AppUtils.parseFloatSafe(coupon.threshold) >= 0)) continue;
            // Writes the grouped classes onto the coupon object taken from a class's couponList,
            // so that object is changed in place.
            coupon.classes = classesInCoupon;
            if (result == null) {
                result = new ArrayList<>();
            }
            result.add(coupon);
        }
        if (result == null) return null;
        // The order comes from ModelCouponInfo's natural ordering, and getBestCoupon takes index
        // 0, so "best" means first in that ordering.
        Collections.sort(result);
        return result;
    }

    @Nullable
    public ModelCouponInfo getBestCoupon() {
        List<ModelCouponInfo> availableCoupons = getAvailableCoupons();
        if (availableCoupons != null && availableCoupons.size() > 0) {
            return availableCoupons.get(0);
        } else {
            return null;
        }
    }

    public ArrayList<ModelOpenVideoDetailJava.InfoModelJava> getClasses() {
        return this.classes;
    }

    /**
     * Matches on couponId alone, ignoring the received, usable and threshold checks. It returns an
     * empty list when nothing matches and null only for an empty id or no classes. The break adds
     * each class at most once.
     */
    @Nullable
    public ArrayList<ModelOpenVideoDetailJava.InfoModelJava> getClassesInCoupon(String couponId) {
        if (TextUtils.isEmpty(couponId) || classes == null || classes.isEmpty()) return null;

        ArrayList<ModelOpenVideoDetailJava.InfoModelJava> result = new ArrayList<>();

        for (ModelOpenVideoDetailJava.InfoModelJava classIt : classes) {
            if (classIt == null) continue;
            List<ModelCouponInfo> classCoupons = classIt.couponList;
            if (classCoupons == null || classCoupons.isEmpty()) continue;
            for (ModelCouponInfo coupon : classIt.couponList) {
                if (coupon == null || !couponId.equals(coupon.couponId)) continue;
                result.add(classIt);
                break;
            } //classCoupons inner loop
        } //classes loop
        return result;
    }

    /**
     * Returns null when the stored id is no longer in the available list, but it does not clear
     * the stored id.
     */
    @Nullable
    public ModelCouponInfo getSelectedCoupon() {
        if (selectedCouponId == null) {
            return null;
        }
        List<ModelCouponInfo> availableCoupons = getAvailableCoupons();

        if (availableCoupons == null || availableCoupons.isEmpty()) return null;
        for (ModelCouponInfo coupon : availableCoupons) {
            if (coupon.couponId.equals(selectedCouponId)) {
                return coupon;
            }
        }
        return null;
    }

    public float getTotalPrice() {
        float result = 0;
        if (classes == null || classes.isEmpty()) return result;
        for (ModelOpenVideoDetailJava.InfoModelJava classIt : classes) {
            result += AppUtils.parseFloatSafe(classIt.subPrice);
        }
        return result;
    }

    /**
     * Returns 2 when the chosen coupon is still available, 1 when none is chosen but some are
     * available, and 0 otherwise.
     */
    public int getUseCouponStatus() {
        if (getSelectedCoupon() != null) {
            return 2;
        } else {
            List<ModelCouponInfo> availableCoupons = getAvailableCoupons();
            if (availableCoupons == null || availableCoupons.isEmpty()) return 0;
            else return 1;
        }
    }

    public boolean isBestCoupon(String couponId) {
        ModelCouponInfo bestCoupon = getBestCoupon();
        if (bestCoupon != null) {
            String bestCouponId = bestCoupon.couponId;
            if (bestCouponId.equals(couponId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the stored id actually changes. Passing null clears the selection,
     * while the same id or an unusable id returns false and keeps the earlier choice.
     */
    public boolean setSelectedCoupon(String couponId) {
        if (couponId == null) {
            if (selectedCouponId != null) {
                selectedCouponId = null;
                return true;
            } else {
                return false;
            }
        }
        if (couponId.equals(selectedCouponId)) return false;
        if (couponCanUse(couponId)) {
            selectedCouponId = couponId;
            return true;
        }
        return false;
    }
}
