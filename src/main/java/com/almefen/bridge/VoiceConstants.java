/*
 * Holds the action codes that VoiceBridge.dispatch matches against recordType, the manifest
 * meta-data names read by getMetaData for the app id and key, and string key names. Some action
 * codes share a value: ACTION_IDLE and ACTION_INIT are both 0, and ACTION_START_RECORD and
 * ACTION_PLAY_RECORD are both 1, so dispatch treats 0 as init and 1 as start recording.
 */
package com.almefen.bridge;

public class VoiceConstants {
  public static final int ACTION_IDLE = 0;
  public static final int ACTION_INIT = 0;
  public static final int ACTION_START_RECORD = 1;
  public static final int ACTION_PLAY_RECORD = 1;
  public static final int ACTION_STOP_RECORD = 2;
  public static final int ACTION_DOWNLOAD = 3;
  public static final int ACTION_PAUSE_PLAY = 4;
  public static final int ACTION_RESUME_PLAY = 5;
  public static final int ACTION_STOP_PLAY = 6;
  public static final int ACTION_GET_MIC_LEVEL = 7;

  public static final String META_APP_ID_KEY = "GCLOUD_VOICE_APPID_KEY";
  public static final String META_APP_KEY_KEY = "GCLOUD_VOICE_APPKEY_KEY";

  public static final String KEY_POINT = "point";

  public static final String KEY_ROLE_ID = "roleId";//角色ID
  public static final String KEY_ITEM_TYPE = "itemType";//商品类型
  public static final String KEY_ORDER_NO = "orderNo";//订单号
  public static final String KEY_ITEM_PRICE = "itemPrice";//商品价格
  public static final String KEY_NOTIFY_URL = "notifyUrl";//游戏通知地址
}
