package app.brush.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Properties;

import app.util.FileUtil;

/**
 * Records, per draft folder, the MD5 of each written character's picture together with the MD5 of
 * the blurred copy made from it (md5.properties in that folder), so that a picture can later be
 * checked against what was written here.
 */
public class Md5Manager {
    private static final String FILE_NAME = "md5.properties";
    private static Md5Manager instance;

    public static synchronized Md5Manager getInstance() {
        if (instance == null) instance = new Md5Manager();
        return instance;
    }

    public synchronized void recordMd5(String draftDirName, String originalPath, String blurPath) {
        File dir = new File(FileUtil.getSdcardRootPath(), draftDirName);
        File file = new File(dir, FILE_NAME);
        Properties props = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        props.setProperty(new File(originalPath).getName(), md5(originalPath) + "," + md5(blurPath));
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String md5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) digest.update(buffer, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
