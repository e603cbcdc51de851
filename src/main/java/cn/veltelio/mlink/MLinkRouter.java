/*
 * Maps link hosts to activity class names and starts activities from links. registerRoutes reads
 * the app's declared activities from the package manager, loads each class by name and records it
 * in a shared static map, either under the default key when it carries LinkEnabled or under each
 * LinkAlias name. open then looks up a URI's host in that map, falling back to the default entry.
 * Until registerRoutes has run, the map is empty and every intent stays implicit.
 */
package cn.veltelio.mlink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.mlink.annotations.LinkAlias;
import cn.veltelio.mlink.annotations.LinkEnabled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MLinkRouter {
    /**
     * Shared across the process; a later registration with the same alias overwrites an earlier
     * one, so two activities both aliased "news" leave only the one registered last.
     */
    private static HashMap<String, String> routes = new HashMap<>();

    public static String getDefaultRoute() {
        return EmptyUtils.isEmpty(routes) ? "" : routes.get("default_MLink_mw_");
    }

    public static HashMap<String, String> getRoutes() {
        return routes == null ? new HashMap<String, String>() : routes;
    }

    /**
     * Starts the activity registered for the link's alias (its host), else the default route, else
     * whatever app handles the link; the link goes along as the intent's data.
     */
    public static void open(Activity activity, Uri uri) {
        // A URI without a host yields a null key, which finds nothing here, so the default route
        // is tried next.
        String name = getRoutes().get(uri.getHost());
        if (EmptyUtils.isEmpty(name)) {
            name = getDefaultRoute();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (EmptyUtils.isNotEmpty(name)) {
            intent.setClassName(activity, name);
        }
        activity.startActivity(intent);
    }

    /**
     * Registers every activity of the app that carries a link annotation,
     * mapping its aliases (or the default key) to the activity class name.
     */
    public static void registerRoutes(Context context) {
        List<String> names = getActivityNames(context);
        if (EmptyUtils.isNotEmpty(names)) {
            for (String name : names) {
                try {
                    // A class that fails to load is skipped so the remaining activities still get
                    // registered.
                    registerClass(name);
                } catch (ClassNotFoundException ignored) {
                }
            }
        }
    }

    private static List<String> getActivityNames(Context context) {
        List<String> names = new ArrayList<>();
        PackageInfo pkgInfo = null;
        // Any failure here leaves pkgInfo null, so the method returns an empty list instead of
        // throwing.
        try {
            PackageManager packageManager = context.getPackageManager();
            pkgInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
        } catch (Exception ignored) {
        }
        if (pkgInfo != null) {
            ActivityInfo[] activities = pkgInfo.activities;
            if (EmptyUtils.isNotEmpty(activities)) {
                for (ActivityInfo activity : activities)
                    names.add(activity.name);
            }
        }
        return names;
    }

    private static void registerClass(String name) throws ClassNotFoundException {
        // is for default link
        if (isDefaultRoute(Class.forName(name))) {
            routes.put("default_MLink_mw_", name);
            return;
        }

        String[] aliases = getAliases(Class.forName(name));
        if (EmptyUtils.isNotEmpty(aliases)) {
            for (String alias : aliases)
                //KV 交换
                routes.put(alias, name);
        }
    }

    private static String[] getAliases(Class clazz) {
        LinkAlias linkAlias = (LinkAlias) clazz.getAnnotation(LinkAlias.class);
        // Returns null both when the annotation is absent and when its names array is empty, and
        // registerClass treats either as nothing to register.
        return linkAlias != null && linkAlias.names().length > 0 ? linkAlias.names() : null;
    }

    private static boolean isDefaultRoute(Class clazz) {
        LinkEnabled linkEnabled = (LinkEnabled) clazz.getAnnotation(LinkEnabled.class);
        return linkEnabled != null;
    }

}
