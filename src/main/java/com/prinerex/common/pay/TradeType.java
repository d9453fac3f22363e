/*
 * Trade types with their wire strings; requestPay sends WEB, whose key is "MWEB".
 */
package com.prinerex.common.pay;

public enum TradeType {
    JS_API("JSAPI"), NATIVE("NATIVE"), APP("APP"), WEB("MWEB");

    private final String mKey;

    TradeType(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }
}
