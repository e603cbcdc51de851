package cn.veltelio;

import android.content.Context;

import java.util.ArrayList;

/**
 * Service for marketing windows, popups and link parsing; getHost, getPath and getQuery take a
 * window key and give that part of its stored link.
 */
public interface MLinkService {
    void showWindow(WindowBuilder builder);

    void showPopup(MarketingListener listener);

    void bindPopup(String key, MarketingListener listener);

    ArrayList<String> filterLinks(ArrayList<String> originLinks);

    ArrayList<String> getRecentLinks();

    String getValue(String key);

    String getParam(String key);

    String getHost(String key);

    String getPath(String key);

    String getQuery(String key);

    String getFragment(String key);

    String getScheme(String key);

    boolean isValid(String key);

    boolean isCached(String key);

    void clearCache(String key);

    void click(Context context, String marketingKey);
}
