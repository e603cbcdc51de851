/*
 * Stand-in for the Baidu "duoku" single-player platform SDK (com.duoku.platform.single), a
 * third-party billing service that is not available here: the item being bought, handed to
 * DKPlatform.invokePayCenterActivity.
 */
package com.duoku.platform.single.item;

public class GamePropsInfo {

    private final String propsId;
    private final String price;
    private final String title;
    private final String orderId;
    private String thirdPay;

    public GamePropsInfo(String propsId, String price, String title, String orderId) {
        this.propsId = propsId;
        this.price = price;
        this.title = title;
        this.orderId = orderId;
    }

    public void setThirdPay(String thirdPay) {
        this.thirdPay = thirdPay;
    }
}
