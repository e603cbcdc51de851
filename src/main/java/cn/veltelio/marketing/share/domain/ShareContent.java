/*
 * Mutable holder for what is shared: a title, a description, a local image path and two URLs, read
 * by the WeChat delegate and the ShareSDK helper. Title and description start as Chinese
 * placeholder text, so they are non-null unless set to null. The path and the URLs start as null,
 * which callers treat as empty.
 */
package cn.veltelio.marketing.share.domain;

public class ShareContent {
    private String description = "分享内容...";
    private String imagePath;
    private boolean readOnly = false;
    private int shareType = 0;
    private String title = "分享";
    private String url;
    private String webpageUrl;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getWebpageUrl() {
        return this.webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
