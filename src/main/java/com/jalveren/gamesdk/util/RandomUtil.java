package com.jalveren.gamesdk.util;

import java.util.Random;

public class RandomUtil {

    /**
     * 生成随机字符串
     * @param length 字符串长度
     */
    public static String randomLetters(int length) {

        String sig = "";
        for(int i = 0;i<length;i++) {
            char result = (char) (new Random().nextInt(26) + 97);
            sig += result;
        }
        return sig;
    }

    /**
     * 获取随机int值
     */
    public static int randomInt(int maxnum){
        // Range is 0 to maxnum-1; maxnum must be positive or Random throws.
        return new Random().nextInt(maxnum);
    }

    /**
     * 获取此范围内的随机数
     * @param min 下限
     * @param max 上限
     */
    public static int randomIntInRange(int min, int max){
        // For example min=5 and max=10 gives slice 6 and nextInt(6) in 0 to 5, so result%6+5 lies
        // in 5 to 10. max must not be below min.
        int slice = max - min + 1;
        int result = new Random().nextInt(slice);
        result = result % slice  + min;
        return  result;
    }
}
