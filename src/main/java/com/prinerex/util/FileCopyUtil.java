package com.prinerex.util;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.io.IOException;

/**
 * Puts a file or a folder into a zip file (made when missing), encrypted with the password when one
 * is given.
 */
public class FileCopyUtil {

    public static void copyFile(String sourcePath, String zipPath, String password) throws IOException {
        File source = new File(sourcePath);
        boolean encrypt = password != null && password.length() > 0;
        ZipFile zip = encrypt ? new ZipFile(zipPath, password.toCharArray()) : new ZipFile(zipPath);
        ZipParameters parameters = new ZipParameters();
        if (encrypt) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        }
        if (source.isDirectory()) zip.addFolder(source, parameters);
        else zip.addFile(source, parameters);
        zip.close();
    }
}
