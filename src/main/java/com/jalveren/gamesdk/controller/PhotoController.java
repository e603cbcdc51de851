/*
 * Launches either the system camera or an image picker for the game. The two entry points number
 * the sources differently. handlePhotoRequest uses PhotoParams type 1 for camera and 2 for
 * gallery. startPhotoMode, reached from the JSON mode field, uses 0 for camera and 1 for gallery.
 * Neither hands back the picture, and only an invalid type gets a callback result here. The
 * controller is a lazily created singleton.
 */
package com.jalveren.gamesdk.controller;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.PhotoParams;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.CameraUtil;
import com.soundcloud.android.crop.Crop;

public class PhotoController {
    public static final String TAG = "pu->photo_ctrl";

    /**
     * Request code passed with the camera launch in both entry points, so the camera result can be
     * matched to it.
     */
    public static final int REQUEST_CODE = 1000;

    /**
     * 根据类型调用系统相机拍照或从系统相册选取图片
     */
    public void handlePhotoRequest(Activity activity, PhotoParams photoParams, FYSDK.ResultCallback callback) {

        switch (photoParams.getType()) {
            case 1: //拍照
                takeCameraPhoto(activity, photoParams, callback);
                break;
            case 2: //系统相册选
                pickFromGallery(activity, photoParams, callback);
                break;
            default:
                // Unknown types are reported as code 1 with the type in the message, e.g. type 3
                // gives "invalid photo type, type = 3".
                callback.onResult(new ResultBase(1, "invalid photo type, type = " + photoParams.getType()));
        }
    }

    /**
     * 调起系统相机拍照
     */
    private void takeCameraPhoto(final Activity activity, PhotoParams photoParams, FYSDK.ResultCallback callback) {
        CameraUtil.openCamera(activity, REQUEST_CODE);
    }

    /**
     * 打开系统的相册选取图片
     */
    private void pickFromGallery(final Activity activity, PhotoParams photoParams, FYSDK.ResultCallback callback) {
        Crop.pickImage(activity);
    }

    /**
     * 调起摄像头
     * @param mActivity 需要绑定的 mActivity 对象
     * @param jsonMsg 携带数据json对象,格式为{"mode":"int类型"}，mode=0是调起摄像头，mode=1是从相册选择图片
     */
    public static void photoFromJson(Activity mActivity, String callfunc, String jsonMsg) {
        try {
            JSONObject mObj = JSON.parseObject(jsonMsg);
            // getInteger returns a boxed value, so a missing mode key unboxes null and throws;
            // that and malformed JSON are only printed, and no result is sent.
            int mode = mObj.getInteger("mode");
            startPhotoMode(mActivity, mode);
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    public static void startPhotoMode(Activity mActivity, int mode) {

        if (mActivity != null && !mActivity.isFinishing()) {
            switch (mode) {
                //拍照获取照片
                case 0:
                    CameraUtil.openCamera(mActivity, REQUEST_CODE);
                    break;
                //相册获取照片
                case 1:
                    Crop.pickImage(mActivity);
                    break;
                // Unlike handlePhotoRequest, an unknown mode is only logged, and no caller is
                // notified.
                default:
                    Log.e(TAG, "Input an invalid mode, mode=" + mode);
            }
        } else {
            Log.e(TAG, "Activity == null, 拍照或从相册选取图片失败");
        }

    }

    private static PhotoController instance = null;

    public static synchronized PhotoController getInstance() {
        if (instance == null) {
            instance = new PhotoController();
        }
        return instance;
    }

    private PhotoController() {

    }
}
