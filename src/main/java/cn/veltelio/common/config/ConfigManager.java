/*
 * Lazily loads the app config from the stored JSON response into a static cache. Only a successful
 * parse fills the cache, so a null result lets later calls read and parse again.
 */
package cn.veltelio.common.config;

import cn.veltelio.common.data.AppConfig;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.JsonUtil;
import cn.veltelio.common.util.SharedPrefHelper;

import org.json.JSONObject;

public final class ConfigManager {

    public static String imagePath = "/mw/images";
    private static AppConfig config = null;

    public static AppConfig getConfig(){
        if (config != null) {
            return config;
        }
        String configJson =  SharedPrefHelper.getInstance().getMLinkResponse();
        // An empty stored response gives null and leaves the cache unset.
        if (!EmptyUtils.isNotEmpty(configJson)) {
            return null;
        }
        try {
            config =  JsonUtil.fromJson(new JSONObject(configJson), AppConfig.class);
            return config;
        } catch (Exception e) {
            // On a parse failure the stack trace is printed, the cache stays null and the method
            // returns null.
            e.printStackTrace();

        }
        return null;
    }

}
