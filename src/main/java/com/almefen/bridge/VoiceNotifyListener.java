/*
 * Receives the voice-engine notifications registered by initEngine and turns upload and download
 * completions into callback results, using the params and callback that stopRecord and
 * downloadRecord stored on the bridge. Each of these handlers only logs when its stored pair is
 * unset; otherwise it reports success for one specific code and errCode 1 for any other code.
 */
package com.almefen.bridge;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

class VoiceNotifyListener extends VoiceNotifyAdapter {
  final VoiceBridge bridge;
  /**
   * The params given to initEngine when this listener was built.
   */
  final VoiceParams params;
  final Activity activity;

  VoiceNotifyListener(VoiceBridge bridge,
      VoiceParams params,
      Activity activity) {
    this.bridge = bridge;
    this.params = params;
    this.activity = activity;
  }

  @Override
  public void OnApplyMessageKey(int code) {
    Log.w("pu->voice_gv", "OnApplyMessageKey: code->" + code);
  }

  @Override
  public void OnUploadFile(int code, String filePath, String fileID) {
    Log.w("pu->voice_gv", "OnUploadFile: code->" + code + "filePath->"
        + filePath
        + "fileID->"
        + fileID);
    // Only code 11 counts as success and yields errMsg {"uploadFileID": fileID}; any other code
    // reports errCode 1 through the same stored callback.
    if (bridge.stopCallback != null && bridge.stopParams != null) {
      if (code == 11) {
        JSONObject uploadFileIdObj = new JSONObject();
        try {
          uploadFileIdObj.put("uploadFileID", fileID);
          bridge.stopParams.setErrCode(0);
          bridge.stopParams.setErrMsg(uploadFileIdObj);
          bridge.stopCallback.onResult(bridge.stopParams);
        } catch (Exception e) {
          e.printStackTrace();
          bridge.stopParams.setErrCode(1);
          bridge.stopParams.setErrMsg("OnUploadFile fail");
          bridge.stopCallback.onResult(bridge.stopParams);
        }
      } else {
        bridge.stopParams.setErrCode(1);
        bridge.stopParams.setErrMsg("OnUploadFile callback fail");
        bridge.stopCallback.onResult(bridge.stopParams);
      }
    } else {
      Log.d("pu->voice_gv", "OnUploadFile: uploadCallback null");
    }
  }

  @Override
  public void OnDownloadFile(int code, String filePath, String fileID) {
    Log.w("pu->voice_gv", "OnDownloadFile: code->" + code + "filePath->"
        + filePath
        + "fileID->"
        + fileID);
    if (bridge.downloadCallback != null && bridge.downloadParams != null) {
      // For code 13, playback of downloadParams' downloadPath starts before the success callback,
      // which carries {"downloadFileID": fileID}; any other code reports errCode 1.
      if (code == 13) {
        bridge.startPlay(activity, bridge.downloadParams, bridge.downloadCallback);
        try {
          JSONObject downloadFileIdObj = new JSONObject();
          downloadFileIdObj.put("downloadFileID", fileID);
          bridge.downloadParams.setErrCode(0);
          bridge.downloadParams.setErrMsg(downloadFileIdObj);
          bridge.downloadCallback.onResult(bridge.downloadParams);
        } catch (Exception e) {
          e.printStackTrace();
          bridge.downloadParams.setErrCode(1);
          bridge.downloadParams.setErrMsg("OnDownloadFile fail");
          bridge.downloadCallback.onResult(bridge.downloadParams);
        }
      } else {
        bridge.downloadParams.setErrCode(1);
        bridge.downloadParams.setErrMsg("OnDownloadFile callback fail");
        bridge.downloadCallback.onResult(bridge.downloadParams);
      }
    } else {
      Log.d("pu->voice_gv", "OnDownloadFile: downloadParams null");
    }
  }

  @Override
  public void OnPlayRecordedFile(int errCode, String filePath) {
    // Keeps the adapter's behaviour and only adds a log line; the value logged under the errMsg
    // label is the file path.
    super.OnPlayRecordedFile(errCode, filePath);
    Log.d("pu->voice_gv",
        "OnPlayRecordedFile: errCode:" + errCode + "|errMsg:" + filePath);
  }
}
