/*
 * Bean for one loaded ad, holding its type, title, click URL and image URLs through getters and
 * setters. The image list is stored and returned by reference, so a caller that changes the list
 * it passed in or got back changes this item's list as well.
 */
package cn.veltelio.advertisement.model;

import java.util.List;

public class AdItem {
    private int type;

    private String title;

    private String clickUrl;

    private List<String> imageUrls;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }


}
