// Stand-in for Alibaba IM (com.alibaba.mobileim.login.IYWConnectionListener): connection changes.
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {
    void onDisconnect(int code, String info);

    void onReConnecting();

    void onReConnected();
}
