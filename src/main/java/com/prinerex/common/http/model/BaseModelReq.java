/*
 * Base for request bodies: each field is set by its initializer when an instance is built, so
 * every request captures the current OS, app version, device, channel, user id, locale and
 * corrected time.
 */
package com.prinerex.common.http.model;

import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;

import app.util.AesUtil;
import app.util2.CacheUtil;
import app.util2.ChannelHelper;
import app.util2.DeviceInfo;

public class BaseModelReq extends QsModel{
    public String sys = DeviceInfo.getOsVersion(); //操作系统
    public String clientSW = CacheUtil.getVersionName(QsHelper.getApplication()); //版本号
    public String client_type = "app";
    public String source = "7";
    public String ptype = DeviceInfo.getBuildInfo();
    public String deviceID = DeviceInfo.getDeviceId(QsHelper.getApplication());
    public String cpid = ChannelHelper.getChannelCode();
    public String userId = UserConfig.getInstance().getUserId();
    public String user_id = UserConfig.getInstance().getUserId();
    /**
     * page starts at 0 and pageSize at 10 unless the caller sets them; sign and token stay null
     * until assigned.
     */
    public int page;
    public int pageSize = 10;

    public String sign;
    public long t = AesUtil.getCorrectedTime();
    public String token;
    public String language = DeviceInfo.getLocale(QsHelper.getApplication());
}
