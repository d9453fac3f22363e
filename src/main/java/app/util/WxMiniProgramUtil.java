package app.util;

import com.garletix.qsbase.common.utils.QsHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens a page of the app's WeChat mini program through the WeChat app (the caller has checked
 * that it is installed). The app and mini program ids are the placeholders the app's other WeChat
 * calls use.
 */
public class WxMiniProgramUtil {
    private static final String WX_APP_ID       = "YOUR_WX_APP_ID";
    private static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";

    public static boolean openMiniProgram(String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(QsHelper.getApplication(), WX_APP_ID, false);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = MINI_PROGRAM_ID;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        return api.sendReq(req);
    }
}
