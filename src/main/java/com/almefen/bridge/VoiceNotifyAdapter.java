package com.almefen.bridge;

import com.tencent.gcloud.voice.IGCloudVoiceNotify;

/**
 * Empty implementation of every engine notification, so a listener overrides only the ones it
 * handles.
 */
class VoiceNotifyAdapter implements IGCloudVoiceNotify {

  /**
   * Every method here ignores its arguments and returns, so unhandled notifications do nothing.
   */
  @Override public void OnApplyMessageKey(int code) {
  }

  @Override public void OnUploadFile(int code, String filePath, String fileID) {
  }

  @Override public void OnDownloadFile(int code, String filePath, String fileID) {
  }

  @Override public void OnPlayRecordedFile(int code, String filePath) {
  }
}
