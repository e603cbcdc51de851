/*
 * Uri components and path strings. The four getters decode intentPath, deepLink, query and host
 * with Uri.decode, while all other fields are read as stored.
 */
package cn.veltelio.common.model;

import android.net.Uri;

public class UriParams {
    public String scheme;
    public String host;
    public String path;
    public String query;
    public String fragment;
    public String title;
    public String deepLink;
    public String messagePath;
    public String adIdPath;
    public String imageUrlsPath;
    public String trackUrlsPath;
    public String intentPath;

    public String getIntentPath() {
        return Uri.decode(intentPath);
    }

    public String getDecodedDeepLink() {
        return Uri.decode(deepLink);
    }

    public String getDecodedQuery() {
        return Uri.decode(query);
    }

    public String getDecodedHost() {
        return Uri.decode(host);
    }

}
