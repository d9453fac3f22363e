// Stand-in for Alibaba IM (com.alibaba.mobileim.contact.IYWContact): a chat contact.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getUserId();

    String getAppKey();

    String getShowName();

    String getAvatarPath();
}
