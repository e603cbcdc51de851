/*
 * Splits a long message into 3 KB chunks and writes each chunk to the error log.
 */
package com.jalveren.gamesdk.bridge;

import android.util.Log;

public class LongLogUtil {

    /**
     * 分段打印超长log
     * param msg:  需要打印的msg内容
     */
    public static void printLongLog(String tag, String msg) {
        // A null or empty tag or message prints nothing.
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0)
            return;

        // The chunk size is 3072 characters, so a 7000-character message prints 3072, then 3072,
        // then the remaining 856.
        int segmentSize = 3 * 1024;
        long length = msg.length();
        if (length <= segmentSize) {// 长度小于等于限制直接打印
            Log.e(tag, msg);
        } else {
            while (msg.length() > segmentSize) {// 循环分段打印日志
                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                Log.e(tag, logContent);
            }
            Log.e(tag, msg);// 打印剩余日志
        }
    }
}
