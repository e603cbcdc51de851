/*
 * Hashing helper that returns the MD5 of a string as 32 uppercase hex characters, using the
 * platform default charset, plus a charset fallback that gives UTF-8 for a null or empty name.
 */
package cn.veltelio.common.http;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Md5Util {
    public static String md5(String string) {
        char[] code = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        try {
            byte[] se = string.getBytes(Charset.defaultCharset());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(se);
            byte[] digest = messageDigest.digest();
            char finalMd5[] = new char[digest.length * 2];
            int i = 0;

            for (byte b : digest) {
                int t = b;
                // For b = 0xAB the int is 0xFFFFFFAB; shifting right by 4 and masking with 15
                // gives 10, so 'A', and b & 15 gives 11, so 'B'.
                t = t >>> 4 & 15;
                finalMd5[i++] = code[t];
                t = (byte) (b & 15);
                finalMd5[i++] = code[t];
            }

            return new String(finalMd5);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static String charsetOrUtf8(String charset) {
        if (charset != null && charset.length() > 0) {
            return charset;
        }
        return "UTF-8";
    }
}
