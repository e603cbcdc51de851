package cn.veltelio.common.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes the stream, ignoring null and any error on close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; a runtime exception from close still propagates.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
