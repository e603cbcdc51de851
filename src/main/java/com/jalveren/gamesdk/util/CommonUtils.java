package com.jalveren.gamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CommonUtils {

    /**
     * Reads a boolean manifest meta-data value; an absent key or any error reads as false.
     */
    public static boolean getMetaDataBoolean(Context context, String metaDataName) {
        try {
            ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. The resulting
            // NullPointerException is caught and read as false.
            return appinfo.metaData.getBoolean(metaDataName, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
