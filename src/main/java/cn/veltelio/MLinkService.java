package cn.veltelio;

import android.content.Context;

import java.util.ArrayList;

/**
 * Service for marketing windows, popups and link parsing; getHost, getPath and getQuery take a
 * full link string.
 */
public interface MLinkService {
    void showWindow(WindowBuilder builder);

    void showPopup(MarketingListener listener);

    void bindPopup(String json, MarketingListener listener);

    ArrayList<String> filterLinks(ArrayList<String> originLinks);

    ArrayList<String> getRecentLinks();

    String getValue(String key);

    String getParam(String key);

    String getHost(String link);

    String getPath(String link);

    String getQuery(String link);

    String getFragment(String link);

    String getScheme(String link);

    boolean isValid(String link);

    boolean isCached(String key);

    void clearCache(String key);

    void click(Context context, String marketingKey);
}
