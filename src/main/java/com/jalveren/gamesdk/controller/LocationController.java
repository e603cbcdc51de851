/*
 * Reads cached location fields from a DeviceInfo and packs them into a JSON result string tagged
 * get_location for the Unity side. locate returns the string built by
 * FYJavaUnityBridge.buildResult instead of using a callback. It gives code 1 when deviceInfo is
 * null or when building the object throws. The class is a lazily created singleton whose
 * getInstance is synchronized, so concurrent first calls share one instance.
 */
package com.jalveren.gamesdk.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYJavaUnityBridge;
import com.jalveren.gamesdk.model.DeviceInfo;
import com.jalveren.gamesdk.model.ResultBase;

public class LocationController {
    public static final String TAG = "pu->loc_ctrl";

    /**
     * 获取SDK缓存的定位信息
     */
    public String locate(Activity activity, DeviceInfo deviceInfo) {
        Log.w(TAG, "locate: locate begin");
        String result;
        if (deviceInfo == null) {
            Log.w(TAG, "locate: deviceInfo null");
            result = FYJavaUnityBridge.buildResult("get_location", new ResultBase(1, "locate failed"));
        } else {
            try {
                Log.w(TAG, "locate:deviceInfo->" + deviceInfo.toString());
                // Null and empty text fields both become "", so every key is present in the result
                // even when the cache holds no value for it.
                String country = TextUtils.isEmpty(deviceInfo.getCountry()) ? "" : deviceInfo.getCountry();
                String province = TextUtils.isEmpty(deviceInfo.getProvince()) ? "" : deviceInfo.getProvince();
                String city = TextUtils.isEmpty(deviceInfo.getCity()) ? "" : deviceInfo.getCity();
                String district = TextUtils.isEmpty(deviceInfo.getDistrict()) ? "" : deviceInfo.getDistrict();
                String street = TextUtils.isEmpty(deviceInfo.getStreet()) ? "" : deviceInfo.getStreet();
                // Coordinates and the permission value are converted with String.valueOf, so the
                // Unity side receives every field of locObj as a string.
                String locX = String.valueOf(deviceInfo.getLocationX());
                String locY = String.valueOf(deviceInfo.getLocationY());
                String permission = String.valueOf(deviceInfo.getLocPermission());
                JSONObject locObj = new JSONObject();
                locObj.put("country", country);
                locObj.put("province", province);
                locObj.put("city", city);
                locObj.put("district", district);
                locObj.put("street", street);
                locObj.put("locationX", locX);
                locObj.put("locationY", locY);
                locObj.put("locPermission", permission);
                Log.w(TAG, "locate:locObj" + locObj.toString());

                result = FYJavaUnityBridge.buildResult("get_location", new ResultBase(0, locObj));
            } catch (Exception e) {
                e.printStackTrace();
                result = FYJavaUnityBridge.buildResult("get_location", new ResultBase(1, "locate json failed"));
            }
        }

        return result;
    }

    private static LocationController instance = null;

    public static synchronized LocationController getInstance() {
        if (instance == null) {
            instance = new LocationController();
        }
        return instance;
    }

    private LocationController() {

    }
}
