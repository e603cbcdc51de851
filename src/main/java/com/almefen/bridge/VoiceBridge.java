/*
 * Singleton that turns VoiceParams requests into voice-engine calls: dispatch picks an action from
 * recordType, and each action fills errCode and errMsg on the same params and hands them to the
 * callback. initEngine sets up the engine, registers a VoiceNotifyListener, writes the recording
 * and download file paths into its params, and starts a timer whose PollTask posts to handler, so
 * the engine is polled on the handler's thread. Upload and download finish asynchronously:
 * stopRecord and downloadRecord keep their params and callback in package fields, and the listener
 * reports through them when the engine notifies.
 */
package com.almefen.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import java.io.File;
import java.util.Timer;

public class VoiceBridge {
  private static final String LOG_TAG = "pu->voice_gv";
  private static VoiceBridge instance = null;
  /**
   * Built with the no-argument Handler constructor while the instance is constructed, so it binds
   * to the Looper of the thread that first calls getInstance, and that thread needs a Looper.
   */
  final Handler handler = new MessageHandler(this);
  /**
   * stopCallback and stopParams are set by stopRecord and read by
   * VoiceNotifyListener.OnUploadFile; nothing here clears them, so the latest stopRecord call is
   * the one that gets reported to.
   */
  VoiceCallback stopCallback;
  VoiceParams stopParams;
  /**
   * downloadParams and downloadCallback are set by downloadRecord and read by
   * VoiceNotifyListener.OnDownloadFile, with the same latest-call-wins behaviour.
   */
  VoiceParams downloadParams;
  VoiceCallback downloadCallback;
  private Timer timer;

  private VoiceBridge() {
  }

  /**
   * Lazily creates the single instance; synchronized so concurrent first calls cannot create two.
   */
  public static synchronized VoiceBridge getInstance() {
    if (null == instance) {
      instance = new VoiceBridge();
    }
    return instance;
  }

  /**
   * A null params falls back to a fresh VoiceParams, whose recordType defaults to 0 and so routes
   * to initEngine. Every value from 0 to 7 has a case; any other value matches nothing and returns
   * without calling callback.
   */
  public void dispatch(Activity activity, VoiceParams params,
      VoiceCallback callback) {
    if (params == null) {
      params = new VoiceParams();
    }
    Log.w(LOG_TAG, "voice: " + params);
    switch (params.getRecordType()) {
      case VoiceConstants.ACTION_INIT:
        initEngine(activity, params, callback);
        break;
      case VoiceConstants.ACTION_START_RECORD:
        startRecord(activity, params, callback);
        break;
      case VoiceConstants.ACTION_STOP_RECORD:
        stopRecord(activity, params, callback);
        break;
      case VoiceConstants.ACTION_DOWNLOAD:
        downloadRecord(activity, params, callback);
        break;
      case VoiceConstants.ACTION_PAUSE_PLAY:
        pausePlay(activity, params, callback);
        break;
      case VoiceConstants.ACTION_RESUME_PLAY:
        resumePlay(activity, params, callback);
        break;
      case VoiceConstants.ACTION_STOP_PLAY:
        stopPlay(activity, params, callback);
        break;
      case VoiceConstants.ACTION_GET_MIC_LEVEL:
        getMicLevel(activity, params, callback);
        break;
    }
  }

  /**
   * Reads a string from the application's manifest meta-data. Returns an empty string when the
   * lookup throws, for example when the package has no meta-data bundle and the null metaData
   * causes a NullPointerException; returns null when the bundle exists but lacks the key.
   */
  public static String getMetaData(Context context, String metaDataName) {
    String result = "";
    try {
      ApplicationInfo appInfo =
          context.getPackageManager().getApplicationInfo(context
              .getPackageName(), PackageManager.GET_META_DATA);

      Log.w("pu->appinfo",
          "getMetaData: metaDataName->" + metaDataName + ":value->" + appInfo.metaData.getString(metaDataName));
      result = appInfo.metaData.getString(metaDataName);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Takes openId from the "userId" field of recordDataFromJs, and the app id and key from manifest
   * meta-data, then configures the engine with them.
   */
  public void initEngine(Activity activity, VoiceParams params,
      VoiceCallback callback) {
    if (params == null) {
      Log.d(LOG_TAG, "initGCloudVoice: params null");
      return;
    }
    // If parsing fails, the callback is told it failed and initialisation stops.
    try {
      JSONObject rdJson = JSON.parseObject(params.getRecordDataFromJs());
      params.setOpenId(rdJson.getString("userId"));
      params.setAppId(getMetaData(activity, VoiceConstants.META_APP_ID_KEY));
      params.setAppKey(getMetaData(activity, VoiceConstants.META_APP_KEY_KEY));
    } catch (Exception e) {
      e.printStackTrace();
      Log.w(LOG_TAG, "initGCloudVoice: err->" + e.toString());
      params.setErrCode(1);
      params.setErrMsg("initGCloudVoice fail");
      callback.onResult(params);
      return;
    }
    Log.w(LOG_TAG, "initGCloudVoice: GvVoiceParams->" + params.toString());
    // Fixed file names in the app's private files directory. Later actions read recorderPath and
    // downloadPath from whatever params they are given, not from this object.
    File recorderFile = new File(activity.getFilesDir(), "recording.dat");
    File downloadFile = new File(activity.getFilesDir(), "download.dat");
    params.setRecorderPath(recorderFile.getAbsolutePath());
    params.setDownloadPath(downloadFile.getAbsolutePath());
    GCloudVoiceEngine.getInstance().init(activity.getApplicationContext(),
        activity);
    GCloudVoiceEngine.getInstance().SetAppInfo(params.getAppId(),
        params.getAppKey(), params.getOpenId());
    GCloudVoiceEngine.getInstance().Init();
    // The listener keeps this params object and the activity; engine notifications reach the
    // bridge's stored callbacks through it.
    VoiceNotifyListener notifyListener =
        new VoiceNotifyListener(this, params, activity);
    GCloudVoiceEngine.getInstance().SetNotify(notifyListener);
    // poll the engine periodically on the main-thread handler
    PollTask task = new PollTask(this);
    // Daemon timer firing every 500 ms for the life of the process. Each call to initEngine
    // replaces the previous timer.
    if (timer != null) {
      timer.cancel();
    }
    timer = new Timer(true);
    timer.schedule(task, 500, 500);
    GCloudVoiceEngine.getInstance().SetMode(1);
    GCloudVoiceEngine.getInstance().ApplyMessageKey(18000);
    // Success is recorded only on params; unlike the failure path above, callback is not called
    // here.
    params.setErrCode(0);
    params.setErrMsg("initGCloudVoice succ");
    Log.w(LOG_TAG, "initGCloudVoice");
  }

  /**
   * Stops any playback before recording; this runs before the null check, so even a null params
   * halts playback. On success the callback gets errMsg as a JSONObject of the form {"filepath":
   * recorderPath}.
   */
  private void startRecord(Activity activity, VoiceParams params,
      VoiceCallback callback) {
    GCloudVoiceEngine.getInstance().StopPlayFile();
    if (params == null) {
      Log.d(LOG_TAG, "startRecordGCloudVoice: params null");
      return;
    }
    // Any nonzero return code from the engine is reported as errCode 1, with no retry.
    int retCode =
        GCloudVoiceEngine.getInstance().StartRecording(params.getRecorderPath());
    Log.w(LOG_TAG, "startRecordGCloudVoice:retCode->" + retCode);
    if (retCode != 0) {
      params.setErrCode(1);
      params.setErrMsg("startRecordGCloudVoice err");
      callback.onResult(params);
      return;
    }

    try {
      JSONObject filepathObj = new JSONObject();
      filepathObj.put("filepath", params.getRecorderPath());
      params.setErrCode(0);
      params.setErrMsg(filepathObj);
      callback.onResult(params);
    } catch (Exception e) {
      e.printStackTrace();
      params.setErrCode(1);
      params.setErrMsg("startRecordGCloudVoice  fail");
      callback.onResult(params);
    }
  }

  /**
   * Stores callback and params first, so that VoiceNotifyListener.OnUploadFile can report later.
   * params has to be non-null, because it is dereferenced before the try. getIntValue yields 0
   * when "mode" is absent, so only an explicit 1 skips the upload.
   */
  private void stopRecord(Activity activity, VoiceParams params,
      VoiceCallback callback) {
    stopCallback = callback;
    stopParams = params;
    Log.w(LOG_TAG, "stopRecordCloudVoice: params->" + params.toString());
    try {
      JSONObject rdJson = JSON.parseObject(params.getRecordDataFromJs());
      int mode = rdJson.getIntValue("mode");
      int retCode = GCloudVoiceEngine.getInstance().StopRecording();
      Log.w(LOG_TAG, "stopRecordCloudVoice: retCode->" + retCode);
      // A failed stop is reported at once; after a successful stop with upload there is no
      // callback here, and the result comes later from OnUploadFile.
      if (retCode != 0) {
        params.setErrCode(1);
        params.setErrMsg("stopRecordCloudVoice fail");
        callback.onResult(params);
      } else {
        // With mode 1 the recording is kept locally and this method fires no callback.
        if (mode != 1) {
          uploadRecord(params.getRecorderPath(), 15000);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.w(LOG_TAG, "stopRecordCloudVoice: err->" + e.toString());
      params.setErrCode(1);
      params.setErrMsg("stopRecordCloudVoice err");
      callback.onResult(params);
    }
  }

  /**
   * Package-visible so that VoiceNotifyListener can start playback once a download completes; it
   * plays params' downloadPath and reports nothing through callback.
   */
  final void startPlay(Activity activity, VoiceParams params, VoiceCallback callback) {
    if (params == null) {
      Log.d(LOG_TAG, "startPlayGCloudVoice: params null");
      return;
    }
    GCloudVoiceEngine.getInstance().PlayRecordedFile(params.getDownloadPath());
  }

  /**
   * Reports success regardless of what the engine does, since no return value is read.
   */
  private void stopPlay(Activity activity, VoiceParams params, VoiceCallback callback) {
    GCloudVoiceEngine.getInstance().StopPlayFile();
    params.setErrCode(0);
    params.setErrMsg("stopPlayGCloudVoice succ");
    callback.onResult(params);
  }

  /**
   * Same pattern as stopPlay: resumes through the engine and always reports success.
   */
  private void resumePlay(Activity activity, VoiceParams params, VoiceCallback callback) {
    GCloudVoiceEngine.getInstance().Resume();
    params.setErrCode(0);
    params.setErrMsg("resumePlayGCloudVoice succ");
    callback.onResult(params);
  }

  /**
   * Same pattern as stopPlay: pauses through the engine and always reports success.
   */
  private void pausePlay(Activity activity, VoiceParams params, VoiceCallback callback) {
    GCloudVoiceEngine.getInstance().Pause();
    params.setErrCode(0);
    params.setErrMsg("pausePlayGCloudVoice succ");
    callback.onResult(params);
  }

  /**
   * Starts the engine upload of the recording with the given timeout; completion arrives through
   * OnUploadFile, which reads stopCallback and stopParams.
   */
  private void uploadRecord(String recordPath, int timeout) {
    GCloudVoiceEngine.getInstance().UploadRecordedFile(recordPath, timeout);
    Log.w(LOG_TAG, "uploadGCloudVoice");
  }

  /**
   * Stores callback and params for OnDownloadFile, then asks the engine to fetch the file named by
   * the "fileID" field into params' downloadPath. Only a parse or call exception is reported here;
   * otherwise the result arrives through the listener, which also starts playback.
   */
  private void downloadRecord(Activity activity,
      VoiceParams params,
      VoiceCallback callback) {
    downloadCallback = callback;
    downloadParams = params;
    Log.w(LOG_TAG, "downloadGCloudVoice: params->" + params.toString());
    try {
      JSONObject rdJson = JSON.parseObject(params.getRecordDataFromJs());
      // A missing "fileID" key yields null, which is passed on to the engine unchanged.
      String fileId = rdJson.getString("fileID");
      GCloudVoiceEngine.getInstance().DownloadRecordedFile(fileId
          , params.getDownloadPath()
          , 15000);
    } catch (Exception e) {
      e.printStackTrace();
      Log.w(LOG_TAG, "downloadGCloudVoice: err->" + e.toString());
      params.setErrCode(1);
      params.setErrMsg("downloadGCloudVoice fail");
      callback.onResult(params);
    }
  }

  private void getMicLevel(Activity activity, VoiceParams params,
      VoiceCallback callback) {
    int rawVoiceLevel = GCloudVoiceEngine.getInstance().GetMicLevel();
    Log.w(LOG_TAG, "getGCloudVoiceLevel: " + rawVoiceLevel);
    // Six buckets: raw 0 gives 1, 1–500 gives 2, 501–1000 gives 3, 1001–3000 gives 4, 3001–5000
    // gives 5, and anything above 5000 gives 6; a negative raw value lands in 2. For example, raw
    // 750 is sent as {"micLv": 3}.
    int realVoiceLevel;
    if (rawVoiceLevel == 0) {
      realVoiceLevel = 1;
    } else if (rawVoiceLevel <= 500) {
      realVoiceLevel = 2;
    } else if (rawVoiceLevel <= 1000) {
      realVoiceLevel = 3;
    } else if (rawVoiceLevel <= 3000) {
      realVoiceLevel = 4;
    } else if (rawVoiceLevel <= 5000) {
      realVoiceLevel = 5;
    } else {
      realVoiceLevel = 6;
    }
    try {
      JSONObject micLvObj = new JSONObject();
      micLvObj.put("micLv", realVoiceLevel);
      params.setErrCode(0);
      params.setErrMsg(micLvObj);
      callback.onResult(params);
    } catch (Exception e) {
      e.printStackTrace();
      params.setErrCode(1);
      params.setErrMsg("getGCloudVoiceLevel fail");
      callback.onResult(params);
    }
  }
}
