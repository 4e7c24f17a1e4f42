/*
 * Holds the app folder path under external storage and creates that folder, with any missing
 * parents, only when it is absent. The path is computed once, when the class loads.
 */
package com.velvevex.yyz.utils;

import android.os.Environment;

import java.io.File;

/**
 * 应用在外部存储上的文件夹
 */
public class FileUtils {

    public static String APP_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yyz";

    public static void createFolder() {
        File folder = new File(APP_FOLDER_PATH);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }
}
