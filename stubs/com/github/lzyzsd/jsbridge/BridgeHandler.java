// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge.BridgeHandler): a native handler
// that the page calls by name; it answers through the CallBackFunction.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
