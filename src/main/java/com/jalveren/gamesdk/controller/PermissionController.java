/*
 * Checks runtime permissions for a context. lacksPermission tests one permission against
 * PERMISSION_DENIED, and lacksAnyPermission loops over several and stops at the first one that is
 * denied. The checker is a lazily created singleton with a synchronized getInstance.
 */
package com.jalveren.gamesdk.controller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class PermissionController {
    private static final String TAG = "pu->pssCtrl";

    private static PermissionController instance;

    private PermissionController() {

    }

    public static synchronized PermissionController getInstance() {
        if (instance == null) {
            instance = new PermissionController();
        }
        return instance;
    }

    /**
     * 判断是否缺少权限
     */
    public boolean lacksPermission(Context context,String permission) {
        final boolean lacksPermission;
        lacksPermission = context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
        Log.d(TAG, "lacksPermission: "+lacksPermission);
        return lacksPermission;
    }

    /**
     * 判断是否缺少任何一个权限
     */
    public boolean lacksAnyPermission(Context context,String... permissions) {
        // The flag starts false, so an empty permission list reports nothing lacking; e.g.
        // granted, denied, granted returns true after the second check without testing the third.
        boolean lacksPermission = false;
        for (String permission : permissions) {
            lacksPermission = lacksPermission(context,permission);
            if (lacksPermission) {
                break;
            }
        }
        return lacksPermission;
    }
}
