package com.obveren.meida.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件操作: paths given to creatDirection, getDirAbsolutPath and getFile are relative to the sd
 * card root and start with "/".
 */
public class FileUtils {

    /** sd卡根目录, without a trailing "/" */
    public static String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static void creatDirection(String path) {
        new File(sdCardPath + path).mkdirs();
    }

    public static String getDirAbsolutPath(String path) {
        return sdCardPath + path;
    }

    /**
     * The file at path, created (with its folders) when it does not exist yet.
     */
    public static File getFile(String path) {
        File file = new File(sdCardPath + path);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * The bytes of the file at an absolute path; null when it cannot be read.
     */
    public static byte[] getByteArrayFromFile(String absolutePath) {
        try {
            InputStream in = new FileInputStream(absolutePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
