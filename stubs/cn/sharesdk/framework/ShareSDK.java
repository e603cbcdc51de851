/*
 * Stand-in for MobTech ShareSDK's entry point (cn.sharesdk.framework.ShareSDK), which ships only
 * through MobTech's own repository. It hands out one platform per name and keeps every share.
 */
package cn.sharesdk.framework;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareSDK {

    /** Every share sent so far, with its platform name set. */
    public static final List<Platform.ShareParams> shared = new CopyOnWriteArrayList<>();

    private static final Map<String, Platform> platforms = new ConcurrentHashMap<>();

    public static Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
