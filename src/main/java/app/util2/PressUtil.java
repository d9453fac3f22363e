/*
 * Decides whether the device supports pressure-sensitive touch and remembers the answer. A lazily
 * created shared instance holds a touch-force manager built at construction; checkSupport3DTouch
 * tries cached results, then a product whitelist, then that manager, then the model name, storing
 * positives in AppConfig and negatives in supportState. isForceTouchSupported only reflects what
 * checkSupport3DTouch has set, so it reads false until that method has run. checkCapricornDevice
 * keeps its own flag in FontConfig.
 */
package app.util2;

import android.os.Build;

import com.prinerex.FontApplication;
import com.prinerex.common.model.AppConfig;
import com.huawei.android.hardware.hwtouchweight.TouchForceManager;
import com.huawei.android.util.NoExtAPIException;
import com.garletix.qsbase.common.log.L;

import app.common.FontConfig;

public class PressUtil {

    public static PressUtil instance;

    public TouchForceManager touchForceManager;

    public String supportState;
    public boolean isForceTouch;
    public boolean pressFlag;

    public static PressUtil getInstance() {
        if (instance == null) {
            instance = new PressUtil();
        }

        return instance;
    }

    /**
     * Any failure while building the manager leaves touchForceManager null, which makes
     * checkSupport3DTouch skip its force-probe step.
     */
    public PressUtil() {
        try {
            touchForceManager = new TouchForceManager(FontApplication.getInstance());
        } catch (NoExtAPIException exception) {
            touchForceManager = null;
            L.e("PressUtil", "不支持华为压感...................");
        } catch (Exception ex) {
            touchForceManager = null;
            L.e("PressUtil", "不支持华为压感...................");
        }
    }

    public boolean isForceTouchSupported() {
        return isForceTouch;
    }

    public boolean isGn9011Device() {
        return "GN9011".equals(Build.PRODUCT + "");
    }

    public static final String[] SUPPORT_MODELS = new String[]{
            "P839A01PTP",
            "P852A01",
            "CRR-UL20",
            "P996A03",
            "capricorn",
            "GN9011",
            "meizu_PRO6",
            "meizu_PRO6Plus",
            "Great",
            "Grace",
            "Grace R",
            "Gr3at",
            "Gr3at",
            "SM-N950",
            "lt033gzc",
            "SCM-AL09",
            "EVR-AL00",
            "LenovoYT-K606F_PRC"
    };


    public boolean checkSupport3DTouch() {
        // A negative answer is cached only in this instance's field, while a positive one is
        // written to AppConfig and short-circuits every later call through the check below.
        if ("not support".equals(supportState)) {
            return false;
        }
        if (AppConfig.getInstance().isSupport3DTouch) {
            return true;
        }

        String product = Build.PRODUCT;

        //处理白名单
        for (String supportModel : SUPPORT_MODELS) {
            // Compared with Build.PRODUCT ignoring case; of the whitelist entries, only "CRR-UL20"
            // also sets isForceTouch.
            if (supportModel.equalsIgnoreCase(product)) {
                if ("CRR-UL20".equals(supportModel)) {
                    isForceTouch = true;
                }
                AppConfig.getInstance().isSupport3DTouch = true;
                return true;
            }
        }

        //检测华为压感
        if (null != touchForceManager && touchForceManager.isSupportForce()) {
            L.i("PressUtil", "华为压感版...............................");
            isForceTouch = true;
            AppConfig.getInstance().isSupport3DTouch = true;
            return true;
        }

        String model = Build.MODEL;
        // Build.MODEL is matched by substring here, unlike the exact product match against the
        // whitelist.
        if (null != model && model.contains("SM-N950")) {
            AppConfig.getInstance().isSupport3DTouch = true;
            return true;
        }

        supportState = "not support";
        return false;
    }

    public boolean checkCapricornDevice() {
        if (FontConfig.getInstance().isXiaoMi5sPress()) {
            return true;
        }

        if ("capricorn".equalsIgnoreCase(Build.PRODUCT)) {
            FontConfig.getInstance().setXiaoMi5sPress(true);
            return true;
        }

        // The stored flag is overwritten with the current product check whenever it was not
        // already true.
        FontConfig.getInstance().setXiaoMi5sPress(false);
        return false;

    }
}
