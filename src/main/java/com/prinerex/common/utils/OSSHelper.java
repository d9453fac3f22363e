/*
 * Uploads and downloads objects in an OSS bucket through one lazily built OSSClient held by a
 * static singleton. Before any transfer, ensureInitialized fetches the user and public base paths
 * from the config endpoint. It then fetches a token that carries the endpoint and bucket, and
 * builds the client with TokenCredentialProvider, which reuses that first token and asks the
 * server again once it is no longer usable. The blocking methods throw IllegalStateException on
 * the main thread. downloadFile and putObjectAsync run on pool threads and report through
 * OssGetCallback or OssPutCallback via the notify methods.
 */
package com.prinerex.common.utils;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prinerex.common.http.AliyunHttp;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.model.resp.ModelAliyunToken;
import com.prinerex.common.http.model.resp.ModelUserConfig;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class OSSHelper {
    /**
     * Created by getInstance and set back to null by release; every static method reaches the
     * shared state below through it.
     */
    public static OSSHelper instance;
    /**
     * Monitor held by ensureInitialized so that threads racing on first use run the network
     * initialization once.
     */
    public final Object lock = new Object();
    /**
     * Null until initOssClient succeeds; release also clears it.
     */
    public OSSClient      ossClient;
    /**
     * Taken from the token response in initOssClient and used as the bucket of every request built
     * here.
     */
    public String         bucket;
    /**
     * Stored by initBasePath with any trailing slash removed, so uploadToDir can append path and
     * fileName directly.
     */
    public String         userBasePath;
    public String         commonBasePath;

    /**
     * Supplies STS credentials to the OSS client, serving the token it was built with while that
     * token stays usable and fetching a fresh one otherwise.
     */
    public static class TokenCredentialProvider extends OSSFederationCredentialProvider {
        public ModelAliyunToken.ModelAliyunTokenInfo tokenInfo;

        public TokenCredentialProvider(@Nullable ModelAliyunToken.ModelAliyunTokenInfo tokenInfo) {
            // A null token is allowed; the field then stays null and the first credential request
            // goes to the network.
            if (tokenInfo != null) {
                tokenInfo.lastTime = System.currentTimeMillis();
                this.tokenInfo = tokenInfo;
            }
        }

        @Override
        public OSSFederationToken getFederationToken() throws ClientException {
            ModelAliyunToken.ModelAliyunTokenInfo aliyunTokenInfo;
            // The cached token is used only if it reported success and isTokenAvailable still
            // accepts it; otherwise the cache is dropped.
            if (tokenInfo == null || !tokenInfo.isGetTokenSuccess() || !tokenInfo.isTokenAvailable()) {
                L.i("OSSHelper", "getFederationToken.....by network");
                tokenInfo = null;
                ModelAliyunToken modelAliyunToken = QsHelper.getHttpHelper().create(AliyunHttp.class).requestAliyunTokenSecret();
                if (modelAliyunToken == null || modelAliyunToken.data == null || !modelAliyunToken.data.isGetTokenSuccess()) {
                    throw new ClientException("MyCredentialsProvider.getFederationToken() refresh token failed...");
                }
                // The fetched token is returned but not written back to tokenInfo, so later calls
                // also take the network branch.
                aliyunTokenInfo = modelAliyunToken.data;
            } else {
                L.i("OSSHelper", "getFederationToken.....by first cached");
                aliyunTokenInfo = tokenInfo;
            }
            Log.e("OSSHelper", "getFederationToken success.....\nexpiration:" + aliyunTokenInfo.expiration);
            // Builds the SDK token from the four fields of whichever token was chosen above.
            return new OSSFederationToken(aliyunTokenInfo.accessKeyId, aliyunTokenInfo.accessKeySecret, aliyunTokenInfo.securityToken, aliyunTokenInfo.expiration);
        }
    }

    /**
     * 需要在子线程中执行，否则会阻塞主线程
     */
    public static String uploadToDir(boolean isPublic, String path, String fileName, Object fileContent, ObjectMetadata metadata) {
        // Blocks on network initialization and the upload, so it refuses the main thread. It
        // returns the object key on success and null when initialization or the upload fails.
        if (isMainThread()) throw new IllegalStateException("putObjectToUserDir(xxx)方法不能在UI线程中执行");
        String newKey = null;
        if (OSSHelper.ensureInitialized()) {
            newKey = isPublic ? getInstance().commonBasePath : getInstance().userBasePath;
            // path is appended to the base with no separator added: base "u/1", path "/img" and
            // fileName "a.png" give the key "u/1/img/a.png".
            newKey += path + "/" + fileName;
            if (!OSSHelper.putObjectSync(newKey, fileContent, metadata)) newKey = null;
        }
        return newKey;
    }

    /**
     * 需要在子线程中执行，否则会阻塞主线程
     */
    public static String uploadToUserDir(String path, String fileName, String fileContent, ObjectMetadata metadata) {
        // Same as uploadToDir with isPublic false, so the key is built under userBasePath.
        return uploadToDir(false, path, fileName, fileContent, metadata);
    }

    /**
     * 需要在子线程中执行，否则会阻塞主线程: the file at filePath into the user's folder.
     */
    public static String uploadFile(String path, String fileName, String filePath, ObjectMetadata metadata) {
        // Passes filePath on as the String fileContent of uploadToUserDir, so putObjectSync builds
        // its request from that String.
        return uploadToUserDir(path, fileName, filePath, metadata);
    }

    /**
     * 需要在子线程中执行，否则会阻塞主线程
     */
    public static String uploadToPublicDir(String path, String fileName, byte[] fileContent) {
        // Public-folder upload of raw bytes under commonBasePath, with no metadata.
        return uploadToDir(true, path, fileName, fileContent, null);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is flushed or closed here,
     * which is left to the caller.
     */
    @SuppressWarnings("all")
    public static void copyStream(InputStream from, OutputStream to) throws Exception {
        byte[] buf = new byte[1024];
        int len;
        while ((len = from.read(buf)) != -1) {
            to.write(buf, 0, len);
        }
    }

    /**
     * 释放资源
     */
    public static void release() {
        // Drops the client and the singleton, so the next getInstance starts empty and
        // ensureInitialized fetches paths, token and client again.
        if (instance != null) {
            instance.ossClient = null;
            instance = null;
        }
    }

    /**
     * 关闭资源
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            // Swallows any close failure, printing it only when logging is enabled, so cleanup in
            // finally blocks cannot throw.
            if (closeable != null) closeable.close();
        } catch (Exception e) {
            if (L.isEnable()) e.printStackTrace();
        }
    }

    public static PutObjectRequest newPutRequest(String objectKey, String localFile) {
        // An empty bucket yields a request with a null bucket; putObjectAsync fills in the
        // configured bucket before sending.
        if (!TextUtils.isEmpty(getInstance().bucket)) {
            return new PutObjectRequest(getInstance().bucket, objectKey, localFile);
        } else {
            return new PutObjectRequest(null, objectKey, localFile);
        }
    }

    public static void downloadFile(final String objectKey, final String localFile, final OssGetCallback callback) {
        // All work runs on an HTTP pool thread. Every failure, including an init failure, a null
        // result or any exception, reaches the callback as onFailed with a message.
        QsThreadPollHelper.runOnHttpThread(() -> {
            try {
                if (isMainThread()) notifyGetFailed(callback, "getObject(xxx)方法不能在UI线程中执行");
                if (OSSHelper.ensureInitialized()) {
                    GetObjectRequest request = new GetObjectRequest(getInstance().bucket, objectKey);
                    GetObjectResult getResult = getInstance().ossClient.getObject(request);
                    if (getResult != null) {
                        InputStream in = null;
                        FileOutputStream out = null;
                        try {
                            in = getResult.getObjectContent();
                            // Creates or overwrites localFile and streams the object content into
                            // it.
                            out = new FileOutputStream(localFile);
                            copyStream(in, out);
                            // Success is reported after the copy finishes but before the finally
                            // block closes the streams.
                            notifyGetSuccess(callback, request, getResult);
                        } catch (Exception e) {
                            notifyGetFailed(callback, e.getMessage());
                            if (L.isEnable()) e.printStackTrace();
                        } finally {
                            // The file stream is closed before the object content stream.
                            closeQuietly(out);
                            closeQuietly(in);
                        }
                    } else {
                        notifyGetFailed(callback, "object from oss is empty");
                    }
                } else {
                    notifyGetFailed(callback, "client init failed");
                }
            } catch (Exception e) {
                notifyGetFailed(callback, e.getMessage());
                if (L.isEnable()) e.printStackTrace();
            }
        });
    }

    public static OSSHelper getInstance() {
        // Double-checked creation under the class lock so concurrent first calls share one
        // instance.
        if (instance == null) {
            synchronized (OSSHelper.class) {
                if (instance == null) instance = new OSSHelper();
            }
        }
        return instance;
    }

    /**
     * 获取对象
     */
    public static GetObjectResult fetchObject(String objectKey) throws Exception {
        // Delegates to fetchObjectChecked and has the same threading rules and exceptions.
        return fetchObjectChecked(objectKey);
    }

    /**
     * 获取对象
     */
    public static GetObjectResult fetchObjectChecked(String objectKey) throws Exception {
        // Throws IllegalStateException on the main thread, when initialization fails, or when the
        // SDK returns no result; otherwise the result is never null.
        if (isMainThread()) throw new IllegalStateException("getObject(xxx)方法不能在UI线程中执行");
        if (!ensureInitialized()) throw new IllegalStateException("client init failed");
        GetObjectRequest request = new GetObjectRequest(getInstance().bucket, objectKey);
        GetObjectResult result = getInstance().ossClient.getObject(request);
        if (result == null) throw new IllegalStateException("get object from oss is empty");
        return result;
    }

    public static boolean isInitialized() {
        // Ready only when the client and both base paths are set; if any one is missing,
        // ensureInitialized runs again.
        return getInstance().ossClient != null && getInstance().commonBasePath != null && getInstance().userBasePath != null;
    }

    /**
     * 确保OSS client已经实例化，否则重新去初始化，该方法可能会被阻塞
     */
    public static boolean ensureInitialized() {
        // May block on up to two network calls, so the main thread is rejected before any work.
        if (isMainThread()) throw new IllegalStateException("init()方法不能在UI线程执行!");
        if (isInitialized()) return true;
        synchronized (getInstance().lock) {
            // Checked again under the lock because another thread may have finished initialization
            // while this one waited.
            if (isInitialized()) return true;
            // Base paths are fetched first; if that fails, the && stops before a token is
            // requested and no client is built.
            return initBasePath() && initOssClient();
        }
    }

    public static boolean initBasePath() {
        if (isMainThread()) throw new IllegalStateException("initOssBasePath()不能在UI线程执行!");
        // Skips the request when both paths are already known, so a retry after a client failure
        // does not fetch them again.
        if (!TextUtils.isEmpty(getInstance().userBasePath) && !TextUtils.isEmpty(getInstance().commonBasePath)) return true;
        ModelUserConfig result = QsHelper.getHttpHelper().create(HomeHttp.class).requestConfigParams();
        // Both paths must be non-empty; if either is missing, neither field is changed and false
        // is returned.
        if (result != null && result.data != null && !TextUtils.isEmpty(result.data.userBasePath) && !TextUtils.isEmpty(result.data.commonBasePath)) {
            String commonBasePath = result.data.commonBasePath;
            String userBasePath = result.data.userBasePath;
            // One trailing slash is removed, e.g. "common/" becomes "common", so keys built in
            // uploadToDir do not get "//".
            if (commonBasePath.endsWith("/")) commonBasePath = commonBasePath.substring(0, commonBasePath.length() - 1);
            if (userBasePath.endsWith("/")) userBasePath = userBasePath.substring(0, userBasePath.length() - 1);
            getInstance().commonBasePath = commonBasePath;
            getInstance().userBasePath = userBasePath;
            return true;
        }
        L.e("OssHelper", "init oss file path failed.....");
        return false;
    }

    public static boolean initOssClient() {
        // Idempotent: an existing client is kept as is.
        if (getInstance().ossClient != null) return true;
        ModelAliyunToken modelAliyunToken = QsHelper.getHttpHelper().create(AliyunHttp.class).requestAliyunTokenSecret();
        // Requires the endpoint part of the token response, which also carries the bucket used
        // below.
        if (modelAliyunToken != null && modelAliyunToken.data != null && modelAliyunToken.data.isGetEndpointSuccess()) {
            ModelAliyunToken.ModelAliyunTokenInfo tokenInfo = modelAliyunToken.data;
            getInstance().bucket = tokenInfo.bucket;
            L.i("OSSHelper", "create oss client.......");
            ClientConfiguration conf = new ClientConfiguration();
            // 15 s to connect, 300 s per socket read, at most 5 requests at once and 2 retries on
            // error.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(300 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            // Passes the token just fetched to the provider, so the client's first credential
            // request reuses it instead of calling the server again.
            getInstance().ossClient = new OSSClient(QsHelper.getApplication(), tokenInfo.endPoint, new TokenCredentialProvider(tokenInfo), conf);
            return true;
        }
        return false;
    }

    public static boolean isMainThread() {
        // Compares the current thread with the thread of the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static void notifyGetFailed(final OssGetCallback callback, final String errorMsg) {
        if (callback != null) {
            // On the main thread the callback is handed to QsThreadPollHelper.post; on any other
            // thread it runs directly on the calling thread.
            if (isMainThread()) {
                QsThreadPollHelper.post(() -> callback.onFailed(errorMsg));
            } else {
                callback.onFailed(errorMsg);
            }
        }
    }

    public static <T> void notifyGetSuccess(final OssGetCallback callback, final GetObjectRequest request, final GetObjectResult result) {
        if (callback != null) {
            // Same dispatch rule as notifyGetFailed, for success.
            if (isMainThread()) {
                QsThreadPollHelper.post(() -> callback.onSuccess(request, result));
            } else {
                callback.onSuccess(request, result);
            }
        }
    }

    public static void notifyPutFailed(final OssPutCallback callback, final PutObjectRequest request, final String errorMsg) {
        if (callback != null) {
            // Same dispatch rule as notifyGetFailed, applied to upload failures.
            if (isMainThread()) {
                QsThreadPollHelper.post(() -> callback.onFailed(request, errorMsg));
            } else {
                callback.onFailed(request, errorMsg);
            }
        }
    }

    public static <T> void notifyPutSuccess(final OssPutCallback callback, final PutObjectRequest request, final PutObjectResult result) {
        if (callback != null) {
            // Same dispatch rule, for upload success.
            if (isMainThread()) {
                QsThreadPollHelper.post(() -> callback.onSuccess(request, result));
            } else {
                callback.onSuccess(request, result);
            }
        }
    }

    public static boolean uploadString(String objectKey, String fileContent) {
        // Uploads to the exact objectKey given, with no base path added and no metadata, and
        // blocks like putObjectSync.
        return putObjectSync(objectKey, fileContent, null);
    }

    public static boolean uploadBytes(String objectKey, byte[] fileContent) {
        // Byte-array form of uploadString, with the same blocking and key rules.
        return putObjectSync(objectKey, fileContent, null);
    }

    public static void putObjectAsync(final PutObjectRequest request, final OssPutCallback callback) {
        // Runs on a work pool thread; an init failure or any exception from putObject is reported
        // through notifyPutFailed.
        QsThreadPollHelper.runOnWorkThread(() -> {
            if (ensureInitialized()) {
                try {
                    // Requests from newPutRequest with no bucket get the configured bucket here,
                    // once initialization has set it.
                    if (TextUtils.isEmpty(request.getBucketName())) request.setBucketName(getInstance().bucket);
                    PutObjectResult result = getInstance().ossClient.putObject(request);
                    notifyPutSuccess(callback, request, result);
                } catch (Exception e) {
                    notifyPutFailed(callback, request, e.getMessage());
                    if (L.isEnable()) e.printStackTrace();
                }
            } else {
                notifyPutFailed(callback, request, "oss client init failed");
            }
        });
    }

    public static boolean putObjectSync(String objectKey, Object fileContent, ObjectMetadata metadata) {
        // Returns true only when putObject completes without throwing; init failures and upload
        // exceptions both give false.
        if (isMainThread()) throw new IllegalStateException("putObject(xxx)方法不能在UI线程中执行");
        if (ensureInitialized()) {
            PutObjectRequest request;
            // byte[] content is sent as raw bytes; any other value is cast to String, so other
            // types throw ClassCastException here.
            if (fileContent instanceof byte[]) {
                byte[] contentByte = (byte[]) fileContent;
                request = new PutObjectRequest(getInstance().bucket, objectKey, contentByte, metadata);
            } else {
                String content = (String) fileContent;
                request = new PutObjectRequest(getInstance().bucket, objectKey, content, metadata);
            }
            try {
                getInstance().ossClient.putObject(request);
                return true;
            } catch (Exception e) {
                if (L.isEnable()) e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Marker for parameters that hold a public-folder path; source retention means it is discarded
     * at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface PublicPath {
    }

    /**
     * Marker for parameters that hold a user-folder path, with the same source-only retention.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface UserPath {
    }

}
