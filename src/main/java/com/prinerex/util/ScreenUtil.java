/*
 * Converts between dp and pixels using the application's display density.
 */
package com.prinerex.util;

import com.prinerex.FontApplication;

public class ScreenUtil {

	/**
	 * 将dip或dp转换为px
	 * 
	 * @param dip
	 * @return
	 */
	public static int convertDIP2PX(int dip) {
		final float scale = FontApplication.getInstance().getResources().getDisplayMetrics().density;
		// Adding 0.5 with the value's sign before truncating rounds half away from zero. At
		// density 1.5, 3 becomes 4.5 and then 5, and -3 becomes -5.
		return (int) (dip * scale + 0.5f * (dip >= 0 ? 1 : -1));
	}

	/**
	 * 将px转为dip或dp
	 * 
	 * @param px
	 * @return
	 */
	public static int convertPX2DIP(int px) {
		final float scale = FontApplication.getInstance().getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f * (px >= 0 ? 1 : -1));
	}

}
