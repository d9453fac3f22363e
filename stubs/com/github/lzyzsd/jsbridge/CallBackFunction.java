// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge.CallBackFunction): carries the
// answer to a bridge call back to its caller.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
