/*
 * Hands out the MLinkManager instance as an MLinkApi; the private constructor throws, so the class
 * cannot be instantiated.
 */
package cn.veltelio;

import android.content.Context;

import cn.veltelio.mlink.exception.MLinkException;

public class MLinkApiFactory {
    private MLinkApiFactory() {
        throw new MLinkException("MLinkAPIFactory should not be instantiated");
    }

    public static MLinkApi create(Context context) {
        return MLinkManager.getInstance(context);
    }

}
