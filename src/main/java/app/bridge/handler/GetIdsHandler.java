/*
 * Replies to the page with the user id, class id and channel id joined by "-", XOR-ed with the
 * base class's key and then encoded by EncodeUtil.
 */
package app.bridge.handler;

import com.prinerex.common.model.UserConfig;
import com.prinerex.web.bridge.BridgeIntentProvider;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import app.util.XorCipher;
import app.util2.EncodeUtil;

public class GetIdsHandler extends BaseBridgeHandler {
    public GetIdsHandler(BridgeIntentProvider provider) {
        super(provider);
    }

    @Override
    public void handleRequest(String data, CallBackFunction function) {
        // userId-classId-channelId, encoded with the secret key
        String resultStr = UserConfig.getInstance().getUserId() + "-" + getProvider().getClassId() + "-" + getProvider().getDetailData().data.channelId;
        // getBytes uses the platform default charset for both the text and the key.
        byte[] bytes = XorCipher.xor(resultStr.getBytes(), getSecretKey().getBytes());
        String result = EncodeUtil.encode(bytes);
        function.onCallBack(result);
    }
}
