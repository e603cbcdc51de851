/*
 * Reads an Android system property by calling the static get of android.os.SystemProperties
 * through reflection. When the class, method or call fails, it logs the error and returns the
 * empty string it started with.
 */
package com.torviria;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertyUtil {
    /**
     * 通过反射机制获取系统属性
     *
     * @param key 系统属性key
     * @return 系统属性
     */
    public static String getSystemProperty(String key) {
        String value = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // Only the listed exceptions are caught. Any other runtime exception, such as a
            // ClassCastException from the cast, propagates to the caller.
            value = (String) (get.invoke(null, key));
        } catch (ClassNotFoundException e) {
            Log.e("error", "get error() ", e);
        } catch (NoSuchMethodException e) {
            Log.e("error", "get error() ", e);
        } catch (IllegalAccessException e) {
            Log.e("error", "get error() ", e);
        } catch (IllegalArgumentException e) {
            Log.e("error", "get error() ", e);
        } catch (InvocationTargetException e) {
            Log.e("error", "get error() ", e);
        }
        return value;
    }
}
