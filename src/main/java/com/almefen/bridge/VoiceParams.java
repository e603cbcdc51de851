/*
 * Mutable carrier for one bridge action. recordType picks the action, and recordDataFromJs is JSON
 * text that the bridge parses for "userId", "mode" and "fileID". initEngine fills appId, appKey,
 * openId and both file paths, and the bridge sets errCode to 0 or 1 along with errMsg. The same
 * object goes back to VoiceCallback, and stopRecord and downloadRecord keep it on the bridge until
 * the engine notifies.
 */
package com.almefen.bridge;

public class VoiceParams {
  private int errCode;
  /**
   * Either a status string or, on success, a JSONObject payload such as {"filepath": ...} or
   * {"micLv": 3}, so its type depends on the action and the outcome.
   */
  private Object errMsg;

  private String appId;
  private String appKey;
  private String fileId;

  private int mode;
  private String openId;
  private int recordType;

  /**
   * Both paths are set by initEngine to files in the app's files directory.
   */
  private String downloadPath;
  private String recorderPath;

  private String recordDataFromJs;

  public int getErrCode() {
    return errCode;
  }

  public void setErrCode(int errCode) {
    this.errCode = errCode;
  }

  public Object getErrMsg() {
    return errMsg;
  }

  public void setErrMsg(Object errMsg) {
    this.errMsg = errMsg;
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getAppKey() {
    return appKey;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public String getFileId() {
    return fileId;
  }

  public void setFileId(String fileId) {
    this.fileId = fileId;
  }

  public int getMode() {
    return mode;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public String getOpenId() {
    return openId;
  }

  public void setOpenId(String openId) {
    this.openId = openId;
  }

  public int getRecordType() {
    return recordType;
  }

  public void setRecordType(int recordType) {
    this.recordType = recordType;
  }

  public String getDownloadPath() {
    return downloadPath;
  }

  public void setDownloadPath(String downloadPath) {
    this.downloadPath = downloadPath;
  }

  public String getRecorderPath() {
    return recorderPath;
  }

  public void setRecorderPath(String recorderPath) {
    this.recorderPath = recorderPath;
  }

  public String getRecordDataFromJs() {
    return recordDataFromJs;
  }

  public void setRecordDataFromJs(String recordDataFromJs) {
    this.recordDataFromJs = recordDataFromJs;
  }

  /**
   * Prints every field; the bridge logs this string on each dispatch and in several actions.
   */
  @Override public String toString() {
    return "GvVoiceParams{" +
        "appId='" + appId + '\'' +
        ", appKey='" + appKey + '\'' +
        ", fileID='" + fileId + '\'' +
        ", downloadPath='" + downloadPath + '\'' +
        ", recorderPath='" + recorderPath + '\'' +
        ", openId='" + openId + '\'' +
        ", recordDataFromJs='" + recordDataFromJs + '\'' +
        ", mode=" + mode +
        ", recordType=" + recordType +
        ", errCode=" + errCode +
        ", errMsg=" + errMsg +
        '}';
  }
}
