/*
 * Parsed link record with raw and percent-encoded url parts, counters, referrer, device, share,
 * status and tracking data. The constructor gives the encoded, raw and counter strings non-null
 * defaults. The getters either decode the encoded strings with Uri.decode or substitute defaults
 * when a nested object is missing. As a result, the decoded getters return empty strings for
 * untouched fields, and the referrer getters work without a referrer.
 */
package cn.veltelio.common.model;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public class LinkData {
    public Map<String, String> params;
    public String scheme;
    public String host;
    public String encodedPath;
    public String encodedHost;
    public String encodedQuery;
    public String rawUrl;
    public String rawTitle;
    public String rawQuery;
    /**
     * Decides whether getStatusValue returns extraValue; see that method.
     */
    public String statusType;
    public String rawFragment;
    public String encodedFragment;
    public String encodedTitle;
    public String rawDescription;
    public String encodedDescription;
    public String viewCount;
    public String clickCount;
    public String sourceType;
    public String linkType;
    public String linkId;
    public String linkTitle;
    public String shareCount;
    public Map<String, String> headers;

    public String campaign;
    public String encodedReferrer;
    public List<String> keywords;

    public ReferrerInfo referrer;
    public DeviceInfo deviceInfo;
    public int priority;
    public TagInfo tagInfo;
    public ShareInfo shareInfo;
    public StatusInfo statusInfo;
    public int statusCode;
    public boolean verified;
    public String extraValue;

    public String key;
    public String title;
    public String url;
    public String adId;
    public String message;
    public String markKey;
    public Map<String, String> linkParams;
    public Map<String, String> fallbackParams;
    public String linkOpen;
    public String param;
    public String query;
    public String path;
    public String fragment;
    public String value;
    public String cacheFlag;
    public String linkDetail;
    public String fallbackUrl;
    public String fallbackTarget;
    public String fallbackEnabled;
    public String deepLink;
    public String webUrl;
    public String intentUrl;
    public String color;
    public int type;
    public String clickUrl;
    public List<String> imageUrls;
    public String imageUrl;
    public TrackUrls trackUrls;
    public String trackingId;
    public String trackingName;
    public String trackingData;

    /**
     * Third-party urls to ping on impression and on click.
     */
    public static class TrackUrls {
        public List<String> impressionUrls;
        public List<String> clickUrls;
    }

    /**
     * Only these fields get defaults: the counter strings start at "0" and the other strings set
     * here start empty. Every remaining reference field stays null.
     */
    public LinkData() {
        scheme = "";
        host = "";
        encodedPath = "";
        encodedHost = "";
        encodedQuery = "";
        rawUrl = "";
        rawTitle = "";
        rawQuery = "";
        statusType = "";
        rawFragment = "";
        encodedFragment = "";
        encodedTitle = "";
        rawDescription = "";
        encodedDescription = "";
        viewCount = "0";
        clickCount = "0";
        sourceType = "";
        linkType = "";
        linkId = "";
        linkTitle = "";
        shareCount = "0";
        encodedReferrer = "";
    }

    /**
     * Decodes %XX escapes in encodedPath; with the constructor default the result is an empty
     * string.
     */
    public String getDecodedPath() {
        return Uri.decode(encodedPath);
    }

    public String getDecodedHost() {
        return Uri.decode(encodedHost);
    }

    public String getDecodedQuery() {
        return Uri.decode(encodedQuery);
    }

    public String getDecodedFragment() {
        return Uri.decode(encodedFragment);
    }

    public String getDecodedTitle() {
        return Uri.decode(encodedTitle);
    }

    public String getDecodedDescription() {
        return Uri.decode(encodedDescription);
    }

    /**
     * When none is set, returns a fresh empty DeviceInfo without storing it, so writes to that
     * object are lost.
     */
    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo != null ? this.deviceInfo : new DeviceInfo();
    }

    public String getDecodedReferrer() {
        return Uri.decode(encodedReferrer);
    }

    /**
     * Returns extraValue only for status type "5" or "6", and an empty string for any other value,
     * null included. For example, the default type "" yields "" even when extraValue is set.
     */
    public String getStatusValue() {
        return !"5".equals(statusType) && !"6".equals(statusType) ? "" : extraValue;
    }

    /**
     * True when either the share info or the status info is present.
     */
    public boolean hasInfo() {
        return shareInfo != null || statusInfo != null;
    }

    /**
     * False when there is no referrer or its channel is "i". getReferrerChannel reports "i" for a
     * missing referrer, so the two agree.
     */
    public boolean hasValidReferrer() {
        return referrer != null && !"i".equals(referrer.channel);
    }

    /**
     * Like hasValidReferrer, but excludes channel "c" instead, so a referrer with channel "i"
     * counts here.
     */
    public boolean hasNonCustomChannel() {
        return referrer != null && !"c".equals(referrer.channel);
    }

    public String getMessage() {
        return message;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getIntentUrl() {
        return intentUrl;
    }

    /**
     * Top bar color for this link's page.
     */
    public String getColor() {
        return color;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getTrackingName() {
        return trackingName;
    }

    public String getTrackingData() {
        return trackingData;
    }

    /**
     * The link's target url template.
     */
    public String value() {
        return value;
    }

    /**
     * Url of the detail page shown below the link's page.
     */
    public String linkDetail() {
        return linkDetail;
    }

    /**
     * Url template opened when the target cannot be opened.
     */
    public String fallbackTarget() {
        return fallbackTarget;
    }

    /**
     * These referrer getters return an empty string for a missing referrer, except the channel
     * getter, which returns "i".
     */
    public String getReferrerContent() {
        return referrer != null ? referrer.content : "";
    }

    public String getReferrerTerm() {
        return referrer != null ? referrer.term : "";
    }

    public String getReferrerSource() {
        return referrer != null ? referrer.source : "";
    }

    public String getReferrerChannel() {
        return referrer != null ? referrer.channel : "i";
    }

}
