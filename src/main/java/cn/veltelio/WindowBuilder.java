/*
 * Gathers the settings for a marketing window through chained setters that ignore null or empty
 * input: params, extras, a link, link parameters and a click listener. resolveLink then settles
 * the final link. A default URL stored for the window key takes over. A link containing "://" is
 * formatted with linkParams, and any other link is looked up by name among the configured web
 * links. A matched or formatted link is URL-encoded, and an empty window key is rejected at the
 * end.
 */
package cn.veltelio;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.veltelio.common.UrlFormatter;
import cn.veltelio.common.config.ConfigManager;
import cn.veltelio.common.data.AppConfig;
import cn.veltelio.common.data.WebLink;
import cn.veltelio.common.util.EmptyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WindowBuilder {
    Context context;
    String windowKey;

    JSONObject params;
    JSONObject extras;
    String link;
    JSONObject linkParams;
    View.OnClickListener clickListener;

    public WindowBuilder(Context context, String windowKey) {
        this.context = context;
        // MWConfig is initialised with the context before any setter or resolveLink runs.
        MWConfig.init(context);
        this.windowKey = windowKey;
        params = new JSONObject();
        extras = new JSONObject();
        link = "";
        linkParams = new JSONObject();
    }

    public WindowBuilder setParams(JSONObject params) {
        if (EmptyUtils.isNotEmpty(params)) {
            this.params = params;
        }
        return this;
    }

    public WindowBuilder setParams(Map<String, String> params) {
        // Unlike the JSONObject overload, a null map is not ignored: it replaces the current
        // params with an empty object.
        if (params == null) {
            params = new HashMap<>();
        }
        this.params = new JSONObject(params);
        return this;
    }

    public WindowBuilder setExtras(JSONObject extras) {
        if (EmptyUtils.isNotEmpty(extras)) {
            this.extras = extras;
        }
        return this;
    }

    public WindowBuilder setExtras(Map<String, String> extras) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        this.extras = new JSONObject(extras);
        return this;
    }

    public WindowBuilder setLink(String link) {
        if (!TextUtils.isEmpty(link)) {
            this.link = link;
        }
        return this;
    }

    public WindowBuilder setLinkParams(JSONObject linkParams) {
        if (EmptyUtils.isNotEmpty(linkParams)) {
            this.linkParams = linkParams;
        }
        return this;
    }

    public WindowBuilder setClickListener(View.OnClickListener listener) {
        if (listener != null) {
            clickListener = listener;
        }
        return this;
    }

    public WindowBuilder resolveLink() {
        String defaultUrl = MarketingHelper.getInstance(context).getDefaultUrl(windowKey);
        if (!TextUtils.isEmpty(defaultUrl)) {
            link = MarketingHelper.getInstance(context).getDefaultUrl(windowKey);
        }

        if (!TextUtils.isEmpty(link)) {
            if (link.contains("://")) {
                // Formatted with linkParams and then encoded whole by Uri.encode, so ':', '/', '?'
                // and '=' in it are escaped too.
                link = UrlFormatter.format(this.link, linkParams, 1);
                link = Uri.encode(link);
            } else {
                AppConfig config = ConfigManager.getConfig();
                if (config != null) {
                    List<WebLink> linkRules = config.getWebConfig().getLinks();
                    // The first rule whose name equals the link wins; if none matches, or there is
                    // no config, the link stays the bare name, unencoded.
                    for (WebLink rule : linkRules) {
                        if (link.equals(rule.name)) {
                            link = UrlFormatter.format(rule.url, linkParams, 1);
                            link = Uri.encode(link);
                            break;
                        }
                    }
                }
            }

        }
        // The key is checked after the link work, so an empty key still reaches getDefaultUrl
        // before the exception.
        if (TextUtils.isEmpty(windowKey)) {
            throw new IllegalArgumentException("windowKey, parent and listener must not be null");
        }
        return this;
    }
}
