/*
 * Stand-in for the GCloud voice engine's notify interface (com.tencent.gcloud.voice), a vendor
 * SDK with native libraries that is not available here. Only the notifications the game's voice
 * bridge handles; GCloudVoiceEngine.Poll() delivers them.
 */
package com.tencent.gcloud.voice;

public interface IGCloudVoiceNotify {

    void OnApplyMessageKey(int code);

    void OnUploadFile(int code, String filePath, String fileID);

    void OnDownloadFile(int code, String filePath, String fileID);

    void OnPlayRecordedFile(int code, String filePath);
}
