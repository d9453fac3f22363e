/*
 * Reacts to the result of ShopCartManager.clearCart: on success it shows a toast and reloads the
 * cart list, and that reload closes the loading indicator later; on failure it closes loading at
 * once and toasts the error text.
 */
package com.prinerex.shop;

import com.garletix.qsbase.common.widget.toast.QsToast;

import app.shop.cart2.ShopCartManager;

public class ShoppingCartClearCallback extends ShopCartManager.CartCallback {
    private final ShoppingCartListActivity activity;

    public ShoppingCartClearCallback(ShoppingCartListActivity activity) {this.activity = activity;}

    @Override public void onClearResult(boolean success, String thrown) {
        if (success) {
            QsToast.show("已清除");
            activity.getShoppingCartList(null);
        } else {
            activity.loadingClose();
            QsToast.show(thrown);
        }
    }
}
