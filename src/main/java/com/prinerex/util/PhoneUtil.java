/*
 * Reads device details from Android: the telephony device id, the OS release, and the maker and
 * model.
 */
package com.prinerex.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneUtil {

	/**
	 * 获取IMEI号，IMEI是International Mobile Equipment Identity (国际移动设备标识)的简称。 返回设备标识
	 */
	public static String getPhoneImei(Context con) {
		TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 获取系统的版本
	 * 
	 * @return
	 */
	public static String getSystemVersion() {
		// The release gets an ADR prefix, so release 4.4 becomes ADR4.4.
		return "ADR" + Build.VERSION.RELEASE;
	}

	/**
	 * 返回手机的型号
	 * 
	 * @return
	 */
	public static String getPhoneType() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
}
