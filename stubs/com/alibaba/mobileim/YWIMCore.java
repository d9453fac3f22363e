// Stand-in for Alibaba IM (com.alibaba.mobileim.YWIMCore): the IM connection of one user. The
// local chat service is always reachable, so the connection never drops.
package com.alibaba.mobileim;

import com.alibaba.mobileim.login.IYWConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class YWIMCore {
    private final List<IYWConnectionListener> connectionListeners = new ArrayList<>();

    public void addConnectionListener(IYWConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }
}
