/*
 * Encrypts and decrypts byte arrays with RSA and PKCS#1 v1.5 padding. Encryption uses a Base64
 * X.509 public key and decryption a Base64 PKCS#8 private key, each taken from its getter. The
 * debug key pair is picked only when the build is a debug build and ServerUrls.isTestHost is true.
 * Each call decodes its key, builds it through getKeyFactory, and creates a new Cipher. Any
 * exception is caught and printed, so failure shows only as an empty array.
 */
package app.util;

import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.garletix.qsbase.common.utils.QsHelper;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
    /**
     * 用【公钥】加密
     * */
    @NonNull
    public static byte[] encryptWithPublicKey(byte[] buffer){
        try {
            // The key text decodes from Base64 to an X.509-encoded public key.
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(Base64.decode(getPublicKeyString(), Base64.DEFAULT));
            PublicKey publicKey = getKeyFactory().generatePublic(x509KeySpec);
            // ECB mode here handles a single RSA block, so input longer than the key length minus
            // 11 padding bytes fails and returns an empty array; for example, a 2048-bit key
            // allows 256 − 11 = 245 bytes.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * 用【私钥】解密
     * */
    @NonNull
    public static byte[] decryptWithPrivateKey(byte[] buffer) {
        try {
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64.decode(getPrivateKeyString(), Base64.DEFAULT));
            PrivateKey privateKey = getKeyFactory().generatePrivate(pkcs8KeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // The input must be one block made with the matching public key. A wrong key or bad
            // padding throws, and the method then returns an empty array.
            return cipher.doFinal(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public static KeyFactory getKeyFactory() throws NoSuchAlgorithmException, NoSuchProviderException {
        // From P on, the default provider is used. Older versions request the "BC" provider by
        // name, and if it is missing the NoSuchProviderException is caught by the callers.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? KeyFactory.getInstance("RSA") : KeyFactory.getInstance("RSA", "BC");
    }

    public static String getPrivateKeyString() {
        // Both conditions must hold, so a debug build that points at a non-test host still gets
        // the release key.
        if (QsHelper.isDebug() && ServerUrls.isTestHost()) {
            return "YOUR_DEBUG_RSA_PRIVATE_KEY";
        } else {
            return "YOUR_RSA_PRIVATE_KEY";
        }
    }

    public static String getPublicKeyString() {
        if (QsHelper.isDebug() && ServerUrls.isTestHost()) {
            return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzdn7BTP2f/5k77YD2GFn\n" +
                    "0NwwGKGqUIDiBaiZ/l21NwYtv+O9UhUGL2IOrOZXP574PxTMRZhJv9K1x0fVUFnk\n" +
                    "RyjZGz6GEtsyUAgOHo9qXRl9dRn7OFpzC/v0Sy+iVS/I/d6kLLFgSO9e9SYQQj0g\n" +
                    "v94HH5lOoaakeCV/OPjqdqdWYxGmQ6Vidx7ggGv5eT07p562nu4aSoGLySW67eKs\n" +
                    "6fUNJoaKPYldUEesopmPLXjtRjKkIFk6tkxnys3n085sCx0y/2AVJ53GDMHhVYJf\n" +
                    "8WG34qMRnU1x6koP4l53lmconKNLYfqPKfo93zn8XuQHOcuAMmrom53cM0L/aKeG\n" +
                    "DQIDAQAB";
        } else {
            return "MIIBITANBgkqhkiG9w0BAQEFAAOCAQ4AMIIBCQKCAQBr1gu7UXBfC5/OkU+KzgmU\n" +
                    "WnznaDlbADnFGRsV803WBKiU6+Gh2S1/txGOC8EKpB1qo1t4qe1LXmAIPyuZ65Qh\n" +
                    "ZaweMghRCiEWVZdcHRHCHTurCXtlY9f3L/6Eu37V6kLv+bmpSExltJPEMVrRvuAT\n" +
                    "OOGQx+Gqeghz/JcQLiKVx86ofGld0wK5jto4BrAMs8jSbPx8k70Uk5jpURtRMWQZ\n" +
                    "+6qDnlIoEzDGGjzNt5lEsFDhFAvG5qVt0b/uki35deo346nuS3JSCe1Lyh+xOUxc\n" +
                    "yHvi2jdleKygXV84r0SLixOzJ60zGYd+4XOOvnEThWgRi3SCfVTnTwh16Oe/l2wV\n" +
                    "AgMBAAE=";
        }
    }

}
