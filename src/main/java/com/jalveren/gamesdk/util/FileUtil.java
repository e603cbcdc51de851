/*
 * Builds the SDK's storage paths under a root that is external storage when it is mounted, and the
 * data directory plus "data/" otherwise. It also reads and writes whole files as byte arrays. The
 * path helpers only build strings and never create the directories.
 */
package com.jalveren.gamesdk.util;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    public static final String sdkDirName = "com.jalveren/";
    public static final String cacheDirName = "cache/";
    public static final String apkDirName = "apkdown/";

    public static boolean isExternalStorageMounted(){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return true;
        else return false;
    }

    public static String getStorageRoot(){
        // Always ends with "/", so the directory names below can be appended directly. For
        // example, a root of "/sdcard" gives "/sdcard/".
        return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/" :
                Environment.getDataDirectory().getAbsolutePath() + "/" + "data/";
    }

    public static String getCacheDir(){
        // Both branches give the same string, because the mount check already happens in
        // getStorageRoot. For example, root "/sdcard/" gives "/sdcard/com.jalveren/cache/".
        return isExternalStorageMounted() ? getStorageRoot() + sdkDirName + cacheDirName :
                getStorageRoot() + sdkDirName + cacheDirName ;
    }

    /**
     * Resolves to the storage root plus "com.jalveren/apkdown/".
     */
    public static String getApkDownDir(){
        return isExternalStorageMounted() ? getStorageRoot() + sdkDirName + apkDirName :
                getStorageRoot() + sdkDirName + apkDirName ;
    }

    /**
     * 读取本地文件内容
     */

    public static byte[] readFileBytes(String filePath) throws IOException
    {
        // 判断文件是否存在
        File file = new File(filePath);
        // A missing path fails fast with FileNotFoundException, carrying the path as its message.
        if (!file.exists()) {
            throw new FileNotFoundException(filePath);
        }

        // The buffer is pre-sized to the file length, and it still grows if the file gets longer
        // while being read.
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len = 0;
            // read returns up to 1024 bytes per pass, and only len bytes are copied, so a short
            // last chunk adds no stale bytes.
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is logged and then rethrown, so callers still see the failure. The
            // finally block closes both streams either way.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            bos.close();
        }
    }

    /**
     * 将字节码保存到本地
     */
    public static String writeFileBytes(byte[] buffer, String filepath){
        FileOutputStream fos = null;
        try
        {
            // An existing file is overwritten. The result is the string "true" or "false", not a
            // boolean, and any exception is logged and turned into "false".
            fos = new FileOutputStream (filepath);
            fos.write(buffer);
            fos.close();
            return "true";
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return "false";
    }
}
