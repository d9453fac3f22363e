/*
 * Declares the coin endpoints: reading the user's coin count and deducting an amount.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.resp.ModelCoastCoin;
import com.prinerex.common.http.model.resp.ModelUserCoin;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.RequestStyle;

public interface CoinHttp {

    @GET("/mobile.php/Users/coins")
    @RequestStyle(1)
    ModelUserCoin getUserCoinNumber();

    /**
     * The amount to deduct is sent as a string form field.
     */
    @POST("/mobile.php/Users/deduct_coin")
    @RequestStyle(1)
    ModelCoastCoin coastCoin(@FormParam("num") String num);
}
