/*
 * Bridges the game's ThirdSdkBridge calls to DKPlatform, and each call answers later through the
 * caller's FYSDK.ResultCallback. sdkInit starts the chain BaiduInitCallback then InitAdsCallback.
 * pay builds a purchase from JSON params and waits on PayCallback. exit posts ExitRunnable to the
 * UI thread, and that path ends in ExitCallback. login and logout have empty bodies and never
 * invoke their callback.
 */
package com.selletia.sdk.impl;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.item.DKCMMdoData;
import com.duoku.platform.single.item.GamePropsInfo;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.bridge.ThirdSdkBridge;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.proguard.NotProguard;

/**
 * SDK 交互接口实现
 */
public class JalverenSDKImpl extends ThirdSdkBridge implements NotProguard {

    /**
     * A shared log tag that the callback classes import statically.
     */
    public static final String TAG = "pu->baidus";

    public JalverenSDKImpl() {
    }

    @Override
    public void sdkInit(final Activity context, String params, final FYSDK.ResultCallback resultCallback) {
        BaiduInitCallback callback = new BaiduInitCallback(this, context, resultCallback);
        //初始化百度
        DKPlatform.getInstance().init(context, true, DKPlatformSettings.SdkMode.SDK_PAY, callback);
    }

    @Override
    public void login(Activity context, String params, FYSDK.ResultCallback resultCallback) {
    }

    @Override
    public void logout(Activity context, String params, FYSDK.ResultCallback resultCallback) {
    }

    @Override
    public void pay(final Activity context, String params, final FYSDK.ResultCallback resultCallback) {

        try {
            // Any throwing step lands in the catch and reports code 1. Examples are a missing
            // orderNo failing at length(), or a missing itemPrice unboxed to float.
            JSONObject paramInfo = JSON.parseObject(params);
            String uid = paramInfo.getString("roleId");
            int paytype = paramInfo.getIntValue("itemType");
            float price = paramInfo.getFloat("itemPrice");
            String orderno = paramInfo.getString("orderNo");
            String callBackUrl = paramInfo.getString("notifyUrl");
            String productId = paramInfo.getString("point");//productId


            String productName = paramInfo.getString("itemName");

            String duokuAdssId = "qpfangshua";
            String truncatedOrderNo = orderno;
            // Only the last 11 characters of the order number go to the platform. For example,
            // "ABCDEF12345678901" (17 characters) becomes "12345678901".
            if(orderno.length() > 11)
            {
                    truncatedOrderNo = orderno.substring(orderno.length() - 11);
            }
            Log.e(TAG,"#### truncatedOrderNo = " + truncatedOrderNo);

            // The price travels as String.valueOf(float), so an itemPrice of 6 is sent as "6.0".
            GamePropsInfo propsInfo = new GamePropsInfo(productId, String.valueOf(price), productName, truncatedOrderNo);
            propsInfo.setThirdPay(duokuAdssId);
            DKCMMdoData.setCardgameFlag(true);
            // PayCallback gets the full orderno rather than the truncated one, so a success result
            // carries the game's own order number.
            PayCallback mPayListener = new PayCallback(this, orderno, resultCallback);
            DKPlatform.getInstance().invokePayCenterActivity(context, propsInfo, null, null, mPayListener);
        }catch(Exception e)
        {
            e.printStackTrace();
            resultCallback.onResult(new ResultBase(1, "3rd sdk pay failed"));
        }
    }

    @Override
    public void exit(Activity activity, String params, FYSDK.ResultCallback resultCallback) {
        // runOnUiThread runs the runnable at once if the caller is already on the UI thread;
        // otherwise it queues it.
        activity.runOnUiThread(new ExitRunnable(this, activity, resultCallback));
    }
}
