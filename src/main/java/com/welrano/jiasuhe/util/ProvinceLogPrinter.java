/*
 * Keeps a plain-text log named provinceLog.txt in the temporary download folder from PathHelper.
 * initFile deletes any existing log and creates an empty one, so calling it starts a fresh log.
 * writeLog prefixes each message with the current time and module name and appends it to the end
 * of the file, creating the file if needed. All file errors are logged and swallowed rather than
 * passed to callers.
 */
package com.welrano.jiasuhe.util;

import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;

public class ProvinceLogPrinter {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Permissions required to read and write
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static void initFile() {
        String tmpPath = PathHelper.tmpDownDirectory() + "/provinceLog.txt";
        fileIsExists(tmpPath);
        String txtPah = PathHelper.tmpDownDirectory();
        // makeNewLogFile deletes an existing file before recreating it, so earlier log content is
        // lost here.
        makeNewLogFile(txtPah, "/provinceLog.txt");
    }

    public static void writeLog(String module, String msg) {
        String txtPath = PathHelper.tmpDownDirectory();
        // For example, writeLog("net", "ok") produces "<time>:net\t-----------------\tok\n\n".
        // writeTxtToFile then adds "\r\n", giving blank lines between entries.
        msg = TimeHelper.getCurrentTime2() + ":" + module + "\t-----------------\t" + msg + "\n\n";
        writeTxtToFile(msg, txtPath, "/provinceLog.txt");
    }

    /**
     * 写入文件
     */
    private static void writeTxtToFile(String strcontent, String filePath, String fileName) {
        String strFilePath = filePath + fileName;
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                // Creates any missing parent folders first, because createNewFile fails when the
                // parent does not exist.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" sends each content write to storage synchronously. Seeking to the current
            // length makes every write an append.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            try {
                raf.seek(file.length());
                raf.write(strContent.getBytes());
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    /**
     * 生成文件
     */
    private static File makeNewLogFile(String filePath, String fileName) {
        // Ensures the folder exists before the file is created inside it.
        makeRootDirectory(filePath);
        File file = null;
        try {
            file = new File(filePath + fileName);
            if (file.exists()){
                file.delete();
            }
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 判断文件是否存在
     */
    private static boolean fileIsExists(String strFile) {
        // Returns true only when the path exists. Any exception is treated the same as a missing
        // file.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * 生成文件夹
     */
    private static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates a single level, which is enough when the parent already exists.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

}
