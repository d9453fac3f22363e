package com.prinerex.util;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util2.ZipFileUtil;

/**
 * Zips files, and unzips a zip (with its password, when it has one) into a folder.
 */
public class ZipUtil {

    public static void zip(ArrayList<File> files, File zipFile) throws IOException {
        ZipFileUtil.zipFiles(files, zipFile);
    }

    /**
     * Unzips zipPath into destDir (made when missing) and returns the files it wrote; the zip is
     * deleted afterwards when deleteZip is set.
     */
    public static File[] unzip(String zipPath, String destDir, String password, boolean deleteZip) throws ZipException {
        ZipFile zip = password != null && password.length() > 0 ? new ZipFile(zipPath, password.toCharArray()) : new ZipFile(zipPath);
        if (!zip.isValidZipFile()) throw new ZipException("not a zip file: " + zipPath);
        File dest = new File(destDir);
        if (!dest.exists()) dest.mkdirs();
        zip.extractAll(destDir);
        List<File> out = new ArrayList<File>();
        for (FileHeader header : zip.getFileHeaders()) {
            if (!header.isDirectory()) out.add(new File(dest, header.getFileName()));
        }
        if (deleteZip) new File(zipPath).delete();
        return out.toArray(new File[0]);
    }
}
