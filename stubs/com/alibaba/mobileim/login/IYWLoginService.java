// Stand-in for Alibaba IM (com.alibaba.mobileim.login.IYWLoginService): logs a user in to the
// local chat service and out again.
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {
    void login(com.alibaba.mobileim.YWLoginParam param, IWxCallback callback);

    void logout(IWxCallback callback);
}
