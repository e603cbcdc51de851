/*
 * Computes the MD5 of a string as 32 upper-case hex characters, and compares such digests without
 * regard to case. md5 logs any error and returns "".
 */
package com.jalveren.gamesdk.util;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * md5加密
     * @param s 需要md5加密的字符串
     * @return md5字符串
     */
    public static String md5(String s) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        String md5str = "";
        try {
            // getBytes uses the platform default charset, so non-ASCII input only matches digests
            // made with the same charset.
            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // Each digest byte becomes two hex characters, high nibble first. The & 0xf mask
                // drops sign-extended bits, so byte 0xA5 gives 'A' then '5'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            md5str = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5str;
    }

    /**
     * 比较md5加密后的字符串
     * @param basicstr 基础字符串
     * @param awaitstr 待比较的字符串
     * @param needing 是否需要md5加密
     */
    public static boolean md5Matches(String basicstr,String awaitstr, boolean needing){
        // With needing false, basicstr is taken to be a digest already and only upper-cased. With
        // needing true it is hashed first. Null arguments throw.
        String md5basic = basicstr.toUpperCase();
        if(needing)
           md5basic = md5(basicstr).toUpperCase();
        awaitstr = awaitstr.toUpperCase();
        if(md5basic.equals(awaitstr))
            return true;
        else return  false;
    }
}
