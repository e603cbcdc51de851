/*
 * Plain data carrier describing one ad request: ids, channel, app key, images and tracking URLs.
 */
package cn.veltelio.advertisement.model;

import java.util.List;

public class AdDetail {
    public String adId;

    public String slotId;

    public String channel;

    public String appKey;


    public List<String> imageUrls;
    //统计
    public List<String> trackUrls;

}
