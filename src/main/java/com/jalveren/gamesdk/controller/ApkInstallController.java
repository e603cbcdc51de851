/*
 * Starts installation of an APK file at a path the game supplies and reports the outcome through
 * an SDK result callback. install parses the JSON params and checks that the activity is still
 * live. It then delegates to installApk, which hands the file to the system package installer
 * through a VIEW intent. Each branch and the catch report code 0 or 1. copyToSdcard copies a file
 * into the APK download directory under a name taken from the host package.
 */
package com.jalveren.gamesdk.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;
import com.jalveren.gamesdk.util.FileUtil;
import com.jalveren.gamesdk.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 安装apk
 */

public class ApkInstallController {

    public static final String TAG = "pu->pkg_install";

    /**
     * 游戏主动调用安装未知来源的apk接口
     * @param mActivity 需要绑定的 mActivity 对象
     * @param params 携带数据，格式为 {"apkPath": "apk包路径"}
     * @param callback 返回数据，格式为 {"code": 0, "message": "安装结果信息"}
     */
    public static void install(Activity mActivity, String params, FYSDK.ResultCallback callback) {
        try {
            // A missing apkPath key leaves apkPath null, which installApk turns into a false
            // return and code 1 "install apk fail"; params that cannot be parsed fall to the catch
            // instead.
            JSONObject mObj = JSON.parseObject(params);
            String apkPath = mObj.getString("apkPath");

            // A null or finishing activity is rejected before any intent is built, with its own
            // message, so the game can tell this case from a failed launch.
            if (mActivity != null && !mActivity.isFinishing()) {
                if (installApk(apkPath,mActivity)) {
                    Log.d(TAG, "安装apk成功");
                    callback.onResult(new ResultBase(0, "install apk succ"));
                } else {
                    Log.d(TAG, "安装apk失败");
                    callback.onResult(new ResultBase(1, "install apk fail"));
                }
            } else {
                Log.d(TAG, "Activity == null, 安装apk失败");
                callback.onResult(new ResultBase(1, "install apk activity null"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "安装apk失败|e->" + e.toString());
            callback.onResult(new ResultBase(1, "install apk error"));
        }

    }

    /**
     * 安装apk
     */
    public static boolean installApk(String path, Activity mActivity) {
        // The result only means the installer activity was started, not that the package was
        // installed; the user can still cancel inside the installer.
        boolean success = false;
        if (path != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            // FLAG_ACTIVITY_NEW_TASK makes the installer open in its own task rather than on top
            // of the game's back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(path)),
                    "application/vnd.android.package-archive");
            // startActivity throws if no activity handles this intent; install catches that and
            // reports code 1 "install apk error".
            mActivity.startActivity(intent);
            success = true;
            Log.d(TAG, "install: install begin");
        }
        return success;
    }

    /**
     * 拷贝一份副本到指定文件夹
     */
    private static String copyToSdcard(String sourcePath, Activity activity) {
        InputStream inputStream = null;
        // The copy is named after the host package, e.g. package a.b.c gives the download
        // directory followed by a.b.c.apk, so repeated calls target the same path.
        String resultPath = FileUtil.getApkDownDir() + activity.getPackageName() + ".apk";
        Log.d(TAG, "copyFileToSdcard|resultPath->" + resultPath);
        try {
            File sourceFile = new File(sourcePath);
            inputStream = new FileInputStream(sourceFile);

            FileUtils.writeStreamToFile(resultPath, inputStream);
            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            // An empty string tells the caller that the copy failed, in place of a path.
            resultPath = "";
            Log.d(TAG, "copyFileToSdcard|e->" + e.toString());
        }
        return resultPath;
    }
}
