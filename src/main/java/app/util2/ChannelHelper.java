/*
 * Maps the distribution channel, read from the app manifest's UMENG_CHANNEL meta-data, to a short
 * channel code. CHANNEL_NAMES and CHANNEL_CODES are parallel arrays: getChannelCode looks the
 * manifest value up among the names, ignoring case, and returns the code at the same index. It
 * falls back to "03" when nothing matches or anything throws.
 */
package app.util2;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.prinerex.FontApplication;

public class ChannelHelper {
    /**
     * A name's index selects its code, so inserting or removing an entry in one array without the
     * other shifts every later mapping.
     */
    public static final String[] CHANNEL_NAMES = {
        "Founder",
        "GooglePlay",
        "AnZhuo",
        "AnZhi",
        "Tencent",
        "_91",
        "BaiDu",
        "_360",
        "WanDouJia",
        "XiaoMi",
        "JiFeng",
        "YingYongHui",
        "MuMaYi",
        "MeiZu",
        "Oppo",
        "Lenovo",
        "Samsung",
        "DaKeLe",
        "HuaWei",
        "SuNing",
        "Amazon",
        "ZhongXing",
        "SouGou",
        "MM",
        "WoShangDian",
        "TianYi",
        "ALiYun",
        "WangYi",
        "Coolpad",
        "VIVO",
        "YouYi",
        "Nduo",
        "DangLe",
        "PP",
        "PanGeBan",
        "MoShi",
        "LinXi",
        "JieHua",
        "JinYeZi",
        "ZhuoYi",
        "ZhongXingStore",
        "bbg_pad",
    };
    // codes line up by index with CHANNEL_NAMES
    public static final String[] CHANNEL_CODES = {
        "fz",
        "03",
        "04",
        "05",
        "06",
        "07",
        "08",
        "09",
        "10",
        "11",
        "12",
        "13",
        "14",
        "15",
        "16",
        "17",
        "18",
        "19",
        "20",
        "21",
        "22",
        "23",
        "24",
        "25",
        "26",
        "27",
        "28",
        "29",
        "34",
        "35",
        "36",
        "37",
        "38",
        "39",
        "0201",
        "0202",
        "0203",
        "0204",
        "40",
        "41",
        "42",
        "43",
    };

    /** The channel the app was given out through. */
    public static String getChannel() {
        return getUmengChannel();
    }

    /**
     * The first matching index wins. "03" is also the code at index 1, so a missing channel and
     * the second listed channel give the same result.
     */
    public static String getChannelCode() {
        try {
            String umengName = getUmengChannel();
            for (int i = 0; i < CHANNEL_NAMES.length; i++) {
                if (CHANNEL_NAMES[i].equalsIgnoreCase(umengName + "")) {
                    return CHANNEL_CODES[i];
                }
            }
        } catch (Exception e) {
            return "03";
        }

        return "03";
    }

    /** The channel code that the requests carry as cpid. */
    public static String getCpid() {
        return getChannelCode();
    }

    /**
     * Reads the meta-data as a string first; when that is null or empty it reads it as an int, so
     * a purely numeric manifest value, which Android stores as an integer, comes back as its
     * digits. A missing entry gives "0" from getInt's default, and when the app info or its
     * metaData can't be read the result is the empty string.
     */
    public static String getUmengChannel() {
        String channel = "";
        try {
            ApplicationInfo appInfo = FontApplication.getInstance().getPackageManager().getApplicationInfo(FontApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            try {
                channel = appInfo.metaData.getString("UMENG_CHANNEL");
            } catch (Exception e) {
                e.printStackTrace();
                channel = "";
            }
            if (channel == null || channel.equals("")) {
                channel = appInfo.metaData.getInt("UMENG_CHANNEL") + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel + "";
    }
}
