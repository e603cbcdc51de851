package cn.veltelio.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored app config; never hands out a null web config or link list.
 */
public class AppConfig {
    private WebConfig webConfig;

    public WebConfig getWebConfig() {
        // When none is stored, a fresh empty WebConfig is returned on each call. Setting fields on
        // it stores nothing here.
        return webConfig != null ? webConfig : new WebConfig();
    }

    public void setWebConfig(WebConfig webConfig) {
        this.webConfig = webConfig;
    }

    /**
     * The url templates that links may name instead of giving a full url.
     */
    public static class WebConfig {
        private List<WebLink> links;

        public List<WebLink> getLinks() {
            // With no stored list, adding to the returned one changes nothing kept in this config.
            return links != null ? links : new ArrayList<WebLink>();
        }

        public void setLinks(List<WebLink> links) {
            this.links = links;
        }
    }
}
