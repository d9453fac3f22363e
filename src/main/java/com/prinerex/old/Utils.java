/*
 * Provides a time-based guard against repeated taps and a lookup of the installed app's version
 * name.
 */
package com.prinerex.old;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Utils {

	public static  long lastClickTime;;
	
	 /**
	  * Returns true for any call within 4000 ms of the last accepted call, and only a false result
	  * moves lastClickTime; with an accepted call at 10000 ms, a call at 13000 returns true and
	  * one at 14500 returns false and becomes the new stamp.
	  */
	 public  static boolean isFastDoubleClick() { 
        long time = System.currentTimeMillis(); 
        if ( time - lastClickTime < 4000) { 
            return true; 
        } 
        lastClickTime = time; 
        return false; 
    }
	
   private static long minute = 6;// 1分钟 
   private static long hour = 60 * minute;// 1小时 
   private static long day = 24 * hour;// 1天 
   private static long month = 30 * day;// 月 
   private static long year = 12 * month;// 年
   
   /**
    * Returns an empty string when the package manager cannot find this app's own package.
    */
   public static String getClientVersion(Context context) {  
       String clientVersion = "";  
       try {  
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);  
            clientVersion = info.versionName;  
       } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
       }  
       return clientVersion;  
   }
   
}
