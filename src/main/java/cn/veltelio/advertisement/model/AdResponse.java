/*
 * Plain result fields for an ad load: message, ad id and URL.
 */
package cn.veltelio.advertisement.model;

public class AdResponse {
    public String message;

    public String adId;

    public String url;
}
