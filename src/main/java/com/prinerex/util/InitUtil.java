/*
 * Static start-up helpers: one creates the image cache directory, one passes the context to
 * ImageOptions, and one fills the shared FontApplication.mTencentInfo with a Tencent instance and
 * the QZone login data that ShareSDK has stored, then hands that open id and token to the Tencent
 * instance.
 */
package com.prinerex.util;

import com.prinerex.util.ImageOptions;

import app.util2.TimeUtil;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.prinerex.Debug;
import com.prinerex.FontApplication;
import com.prinerex.FontConstants;
import com.prinerex.bean.TencnetOpenInfo;
import com.tencent.tauth.Tencent;

import java.io.File;

public class InitUtil {

	/**
	 * 初始化文件存储目录
	 */
	public static void initFilePath() {
		String fileRootPath = FontConstants.FILE_PATH_IMG_CACHE + "/";

		File fCache = new File(fileRootPath);
		// An existing directory is left alone, and mkdirs also creates any missing parent
		// directories.
		if (!fCache.exists()) {
			Debug.i("", "mkdirs cache img file");
			fCache.mkdirs();
		}
	}

	/**
	 * 初始化ImageLoader
	 * 
	 * @param con
	 */
	public static void initImageLoader(Context con) {
		ImageOptions.getInstance().initConfig(con);
	}

	/**
	 * 获取腾讯开放平台的信息。以便于调用api
	 * 
	 * @param con
	 */
	public static void initTencentInfo(Context con) {
		// Each call replaces any earlier TencnetOpenInfo with a new one.
		FontApplication.mTencentInfo = new TencnetOpenInfo();
		FontApplication.mTencentInfo.tencentInstance = Tencent.createInstance("YOUR_QQ_APP_ID", con);
		Platform pm = ShareSDK.getPlatform(FontApplication.getInstance(), QZone.NAME);
		FontApplication.mTencentInfo.openId = pm.getDb().getUserId();
		FontApplication.mTencentInfo.accessToken = pm.getDb().getToken();
		FontApplication.mTencentInfo.expiresTime = pm.getDb().getExpiresTime();
		Debug.e("InitUtil", pm.getDb().getExpiresIn() + "");
		Debug.e("InitUtil", TimeUtil.longToDateTimeString(pm.getDb().getExpiresTime()));
		FontApplication.mTencentInfo.tencentInstance.setOpenId(FontApplication.mTencentInfo.openId);
		// The token lifetime is passed as getExpiresIn turned into a string, while expiresTime
		// keeps the getExpiresTime value.
		FontApplication.mTencentInfo.tencentInstance.setAccessToken(FontApplication.mTencentInfo.accessToken,
				pm.getDb().getExpiresIn() + "");
	}

}
