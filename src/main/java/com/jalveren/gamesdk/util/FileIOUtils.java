/*
 * Persists one string and reads it back, either in a hidden file on shared external storage or in
 * a file in the app's private internal storage. The location is chosen on every call by whether
 * external storage is mounted at that moment. A value written while storage was mounted is
 * therefore read from the internal file if storage is later unmounted, and the other way round.
 * The read methods give back an empty string rather than null when nothing can be read. It also
 * reads one trimmed property from a Properties-format asset file.
 */
package com.jalveren.gamesdk.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.jalveren.gamesdk.proguard.NotProguard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;
import java.util.Scanner;

public class FileIOUtils implements NotProguard {
    public final static String TAG = "pu->fileioutils";
    /**
     * Used as both the hidden directory name and the file name, giving ".mmpuwp/.mmpuwp.dat" under
     * the external storage root.
     */
    public final static String FILENAME = "mmpuwp";

    /**
     * write string content to SDCard or ROM
     *
     * @param buffer written content
     */
    public static void writeToFile(Context context, String buffer) {
        // Only MEDIA_MOUNTED (readable and writable) selects external storage; any other state,
        // including read-only, falls to internal storage.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            writeToSDcard(context, buffer);
            Log.w(TAG, "writeToFile: SDCard");
        } else {
            writeToROM(context, buffer);
            Log.w(TAG, "writeToFile: ROM");
        }
    }

    /**
     * write string content to SDCard
     *
     * @param buffer written content
     */
    private static void writeToSDcard(Context context, String buffer) {
        // Must build the same path as readFromSDcard, or written data is never found again.
        File file = new File(Environment.getExternalStorageDirectory().toString()
                + File.separator + "." + FILENAME + File.separator + "." + FILENAME + ".dat");
        // The result of mkdirs is not checked; if the directory cannot be made, opening the stream
        // throws and is caught below.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        PrintStream ps = null;
        try {
            // append=false truncates, so the file only holds the latest buffer; println adds a
            // line separator, and a null buffer is written as the text "null".
            ps = new PrintStream(new FileOutputStream(file, false));// append=false
            ps.println(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when writing fails; PrintStream records
            // write errors itself instead of throwing them.
            if (ps != null) ps.close();
        }
    }


    /**
     * write string content to ROM
     *
     * @param buffer written content
     */
    public static void writeToROM(Context context, String buffer) {
        // A null buffer writes nothing and leaves any existing file as it was.
        if (buffer != null) {
            FileOutputStream out = null;
            try {
                // The name is derived from the package, e.g. com.example.game gives
                // ".com.example.game.dat"; MODE_PRIVATE replaces earlier content rather than
                // appending.
                out = context.openFileOutput("." + context.getPackageName() + ".dat", Context.MODE_PRIVATE);
                // getBytes uses the platform default charset, the same one readFromROM decodes
                // with.
                out.write(buffer.getBytes());
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * read string content from SDCard or ROM
     *
     * @param count value logged with the SDCard read
     * @return string content
     */
    public static String readFromFile(Context context, int count) {
        String fileStr = "";
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.w(TAG, "readFromFile: SDCard->" + count);
                fileStr = readFromSDcard(context);
                // The helpers return "" rather than null on failure, so these checks only guard;
                // the method's result is never null.
                if (fileStr != null) {
                    return fileStr;
                }
            } else {
                Log.w(TAG, "readFromFile: ROM");
                fileStr = readFromROM(context);
                if (fileStr != null) {
                    return fileStr;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * read content from SDCard
     *
     * @return string content
     */
    private static String readFromSDcard(Context context) {
        Log.w(TAG, "readFromSDcard: ");
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + "." + FILENAME + File.separator
                + "." + FILENAME + ".dat");
        // On a first read this leaves an empty directory behind; the missing file then throws
        // FileNotFoundException, which is caught, and "" is returned.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        Scanner scanner = null;
        StringBuilder buffer = new StringBuilder();
        try {
            scanner = new Scanner(new FileInputStream(file));
            // nextLine strips line terminators, so lines are joined without separators; the
            // newline added by println on write is dropped, e.g. "abc" reads back as "abc".
            while (scanner.hasNextLine()) {
                buffer.append(scanner.nextLine());
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }

        return "";
    }

    /**
     * read content from ROM
     *
     * @return string content
     */
    public static String readFromROM(Context context) {
        Log.w(TAG, "readFromROM:");
        String res = "";
        try {
            // A missing file throws FileNotFoundException, caught below, and the empty res is
            // returned.
            FileInputStream fin = context.openFileInput("." + context.getPackageName() + ".dat");
            byte[] buffer = new byte[1024];
            int n;
            StringBuilder buf = new StringBuilder();
            while ((n = fin.read(buffer)) != -1) {
                buf.append(new String(buffer, 0, n));
            }
            fin.close();
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * read key-value from an ini file in assets
     *
     * @param key key of property
     * @return property value
     */
    public static String readConfigFromINI(Context context, String iniFileName, String key, String defaultValue) {
        // defaultValue is returned only for a null context; a missing key or an unreadable asset
        // gives "" instead.
        String propertyValue = defaultValue;
        if (context == null) {
            Log.w(TAG, "readConfigFromINI: context is null");
            return propertyValue;
        } else {
            InputStream fis = null;
            try {
                // The name is resolved relative to the assets root, e.g. "config.ini".
                fis = context.getResources().getAssets().open(iniFileName);
                Properties properties = new Properties();
                properties.load(fis);
                // Passing "" as the default makes a missing key and an empty value look the same;
                // both return "".
                propertyValue = properties.getProperty(key, "");
                if (propertyValue == null || propertyValue.length() == 0) {
                    Log.w(TAG, "readConfigFromINI: no key: " + key);
                    propertyValue = "";
                    return propertyValue;
                }
                // Properties keeps trailing whitespace in values, so trimming removes it here.
                propertyValue = propertyValue.trim();
            } catch (IOException e) {
                e.printStackTrace();
                propertyValue = "";
                return propertyValue;
            } finally {
                try {
                    if (fis != null)
                        fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.w(TAG, "readConfigFromINI: propertyValue->" + propertyValue);
        }
        return propertyValue;
    }
}
