package cn.veltelio.common.util;

import android.content.Context;

/**
 * Looks up host app resources by name.
 */
public class ResourceUtils {

    /**
     * Returns 0 when the app has no resource of that type and name.
     */
    public static int getIdentifier(Context context, String type, String name) {
        // Android's order is name, type, package; this method takes type before name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
