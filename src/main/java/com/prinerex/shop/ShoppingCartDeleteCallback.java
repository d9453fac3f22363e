/*
 * Reacts to the result of ShopCartManager.removeFromCart: on success it shows a toast and reloads
 * the list so deleted rows disappear, and the reload closes loading; on failure it closes loading
 * at once and toasts the error text.
 */
package com.prinerex.shop;

import androidx.annotation.NonNull;

import com.garletix.qsbase.common.widget.toast.QsToast;

import app.shop.cart2.ShopCartManager;

public class ShoppingCartDeleteCallback extends ShopCartManager.CartCallback {
    private final ShoppingCartListActivity activity;

    public ShoppingCartDeleteCallback(ShoppingCartListActivity activity) {this.activity = activity;}

    @Override public void onRemoveResult(boolean success, @NonNull String msg, String thrown) {
        if (success) {
            QsToast.show("删除成功");
            activity.getShoppingCartList(null);
        } else {
            activity.loadingClose();
            QsToast.show(thrown);
        }
    }
}
