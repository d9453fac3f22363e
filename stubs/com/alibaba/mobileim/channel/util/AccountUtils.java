// Stand-in for Alibaba IM (com.alibaba.mobileim.channel.util.AccountUtils): the IM's long user ids
// are the short id behind an 8-letter site prefix.
package com.alibaba.mobileim.channel.util;

public class AccountUtils {
    public static final String SITE_PREFIX = "cnhhupan";

    public static String getShortUserID(String longUserId) {
        if (longUserId != null && longUserId.length() > 8
                && (longUserId.startsWith(SITE_PREFIX) || longUserId.startsWith("cntaobao"))) {
            return longUserId.substring(8);
        }
        return longUserId;
    }
}
