/*
 * Holds fixed project settings and the font directory paths; the three font paths are computed
 * once, from the SD card path, when the class is first loaded.
 */
package com.prinerex.old;

/*
 * 常量
 */
public final class Constants {

	/**
	 * 工程配置
	 */
	public static class Config {

		public static final String		fontPath		= null;

		/** 开发者模式 */
		public static final boolean		DEVELOPER_MODE	= false;
	}

	// 授权url
	public static final String	REDIRECT_URL	= "https://api.weibo.com/oauth2/default.html";

	public static final String	CONSUMER_KEY	= "YOUR_WEIBO_APP_KEY";

	public static String		fontPath		= Tools.getSDPath() + "/founderfont";	// sd卡路径

	/**
	 * Built from fontPath at class load, so assigning fontPath later leaves this path and
	 * fontUnZip unchanged.
	 */
	public static String		fontStore		= fontPath + "/Fstore";				// 参数文件

	public static String		fontUnZip		= fontPath + "/FstoreUnZip";			// 参数文件解压目录


	public static final String	SYSTEM_PATH		= "/data/data/com.founder.font.ui/fonts";


}
