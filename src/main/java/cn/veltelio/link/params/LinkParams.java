/*
 * Holds the parts of a link and related metadata in public fields. They are set directly or
 * through setters that return this for chaining, and toString turns the object into JSON through
 * JsonUtil. The constructor offers the whole URL to setChannel and setScheme, and each keeps it
 * only if its StringUtils check accepts it.
 */
package cn.veltelio.link.params;

import android.text.TextUtils;

import cn.veltelio.common.util.StringUtils;
import cn.veltelio.common.util.JsonUtil;

/**
 * 链接参数，各 setter 支持链式调用，toString() 输出 JSON。
 */
public class LinkParams {
    // url地址
    public String url;
    // 渠道
    public String channel;

    public String userId;
    // 版本，默认为 "0"
    public String version = "0";
    // 协议，如 http
    public String scheme;
    // 主机名
    public String host;
    // url 中的 path
    public String path;
    // url 中的查询参数
    public String query;
    // 标题
    public String title;
    // 来源
    public String referrer;

    public String extra; // 额外信息。

    public String token;

    public LinkParams(String url) {
        this.url = url;
        setChannel(url);
        setScheme(url);
    }

    /**
     * Setters that call trim() need a non-null argument. setHost, setExtra, setUserId and
     * setReferrer store the value as given, null included.
     */
    public LinkParams setUrl(String url) {
        this.url = url.trim();
        return this;
    }

    /**
     * A channelId without content leaves any earlier channel in place instead of clearing it.
     */
    public LinkParams setChannel(String channelId) {
        if (StringUtils.hasContent(channelId)) {
            this.channel = StringUtils.normalize(channelId);
        }
        return this;
    }

    public LinkParams setReferrer(String reference) {
        this.referrer = reference;
        return this;
    }

    public LinkParams setVersion(String version) {
        this.version = version.trim();
        return this;
    }

    public LinkParams setToken(String token) {
        // A token longer than 18 characters after trimming is cut to the first 18 of its trimmed
        // form. Shorter tokens are stored untrimmed, so " abc " stays " abc ", while a
        // 20-character token keeps characters 0 to 17.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(token.trim()) && token.trim().length() > 18) {//大于18.截取前18位数
            this.token = token.trim().substring(0, 18);
        } else {
            this.token = token;
        }
        return this;
    }


    public LinkParams setScheme(String scheme) {
        if (StringUtils.isPlainText(scheme)) {
            this.scheme = scheme.trim();
        }
        return this;
    }

    public LinkParams setPath(String path) {
        this.path = path.trim();
        return this;
    }

    public LinkParams setQuery(String query){

        this.query = query.trim();
        return this;
    }

    public LinkParams setTitle(String title) {
        this.title = title.trim();
        return this;
    }

    public LinkParams setHost(String host) {
        this.host = host;
        return this;
    }

    public LinkParams setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public LinkParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String toString() {

        return JsonUtil.toJson(this);
    }

}
