/*
 * Share title, url and image strings plus the sharing user's UriParams.
 */
package cn.veltelio.common.model;

public class ShareInfo {
    public String shareTitle;
    public String shareUrl;
    public String shareImage;
    public UriParams shareUser;
}
