/*
 * Response carrying temporary storage upload credentials: endpoint, bucket, key pair, security
 * token and expiration, plus a timestamp set outside this class. The three checks are independent:
 * freshness by local clock, endpoint and bucket present, and all four credential strings
 * non-empty.
 */
package com.prinerex.common.http.model.resp;

import android.text.TextUtils;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

public class ModelAliyunToken extends BaseModel {
    public ModelAliyunTokenInfo data;

    public static class ModelAliyunTokenInfo extends QsModel {
        public String endPoint;
        public String bucket;
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String expiration;
        public long lastTime;

        /**
         * if token is available right now
         */
        public boolean isTokenAvailable() {
            // lastTime is epoch milliseconds; 15 * 60 * 1000 = 900000 ms, so a token stamped 10
            // minutes ago passes, and lastTime left at 0 fails.
            return System.currentTimeMillis() - lastTime < 15 * 60 * 1000;
        }

        /**
         * if get endPoint is success
         */
        public boolean isGetEndpointSuccess() {
            return !TextUtils.isEmpty(endPoint) && !TextUtils.isEmpty(bucket);
        }

        /**
         * if get token is success
         */
        public boolean isGetTokenSuccess() {
            return !TextUtils.isEmpty(accessKeyId)
                    && !TextUtils.isEmpty(accessKeySecret)
                    && !TextUtils.isEmpty(expiration)
                    && !TextUtils.isEmpty(securityToken);
        }

    }
}
