package com.prinerex.util;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import app.util2.ZipFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Packs files into a zip and unpacks one (with zip4j, which also opens a zip with a password).
 */
public class ZipUtil {

    /**
     * Unpacks the zip into destDir (a password only when it is not empty) and gives the files it
     * held; the zip is deleted after when isDeleteZip is set.
     */
    public static File[] unzip(String zipPath, String destDir, String password, boolean isDeleteZip) throws ZipException {
        ZipFile zipFile = new ZipFile(zipPath);
        if (!zipFile.isValidZipFile()) throw new ZipException("not a zip file: " + zipPath);
        if (password != null && !password.isEmpty() && zipFile.isEncrypted()) zipFile.setPassword(password.toCharArray());
        File dest = new File(destDir);
        if (!dest.exists()) dest.mkdirs();
        zipFile.extractAll(destDir);
        ArrayList<File> extracted = new ArrayList<>();
        for (net.lingala.zip4j.model.FileHeader header : zipFile.getFileHeaders()) {
            if (!header.isDirectory()) extracted.add(new File(dest, header.getFileName()));
        }
        if (isDeleteZip) new File(zipPath).delete();
        return extracted.toArray(new File[0]);
    }

    public static void zip(ArrayList<File> files, File zip) throws IOException {
        ZipFileUtil.zipFiles(files, zip);
    }

    public static void zipFiles(ArrayList<File> files, File zip) throws IOException {
        ZipFileUtil.zipFiles(files, zip);
    }
}
