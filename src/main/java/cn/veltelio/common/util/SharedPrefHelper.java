/*
 * Keeps SDK settings and cached link data in one private SharedPreferences file,
 * "persistent_data", behind a lazily created shared instance. Typed put/get helpers wrap every
 * access: reads fall back to the caller's default, and writes are dropped when no Context is
 * available. Every write goes through Editor.apply. Domain accessors build on these helpers in
 * several groups. User and session setters also push campaign and source values into EventManager.
 * Policy and share switches are bit masks. MLink values share one save timestamp and expire
 * together after 30 days. The DYNP map is stored as JSON and merged per key under a per-key
 * refresh interval.
 */
package cn.veltelio.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltelio.MWConfig;
import cn.veltelio.common.event.EventManager;
import cn.veltelio.common.http.Md5Util;
import cn.veltelio.common.model.IdList;
import cn.veltelio.common.model.RetryConfig;
import cn.veltelio.common.model.UserInfo;
import cn.veltelio.link.params.LinkParams;

/**
 * 本地存储的helper
 */
public class SharedPrefHelper {
    /**
     * Declared volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed object, not a partly published reference.
     */
    private static volatile SharedPrefHelper instance = null;

    public SharedPrefHelper() {
    }

    /**
     * Double-checked locking takes the class lock only while no instance exists. The second null
     * check inside the lock stops two threads that both passed the first check from each creating
     * an instance.
     */
    public static SharedPrefHelper getInstance() {
        if (null == instance) {
            synchronized (SharedPrefHelper.class) {
                if (null == instance) {
                    instance = new SharedPrefHelper();
                }
            }
        }
        return instance;
    }


    private final String mwMlinkYybKey = "mw_mlink_yyb";


    /**
     * 私有文件名
     */
    private final String spFileName = "persistent_data";
    /**
     * Preference key names used by the accessors below. The MLink getters all test expiry against
     * the timestamp stored under mlinkTimeKey, and the two format strings build per-key DYNP key
     * names by substituting the DYNP entry key for %s.
     */
    private final String mLinkLastTimeKey = "mw_mLink_last_time";
    private final String mLinkCurrentTimeKey = "mw_mLink_current_time";
    private final String crashKey = "mw_crash";
    private final String crashServiceKey = "mw_crash_service";
    private final String whiteListKey = "mw_white_list";
    private final String customWebTitleBarKey = "mw_custom_web_title_bar";
    private final String webBroadcastKey = "mw_web_broadcast";
    private final String cityCodeKey = "mw_city_code";
    private final String adRequestTimeKey = "mw_ad_request_time";
    private final String mLinkResponseKey = "mw_mLink_response";
    private final String mLinkAppIdKey = "mw_mLink_appId";
    private final String mlinkAkKey = "mw_mlink_ak";
    private final String mwKeysKey = "mw_mw_keys";
    private final String mlinkKKey = "mw_mlink_k";
    private final String mlinkTimeKey = "mw_mlink_time";
    private final String mLinkTagsKey = "mw_mLink_tags";
    private final String mLinkPKey = "mw_mLink_p";
    private final String abasPKey = "mw_abas_p";
    private final String mlinkChannelKey = "mw_mlink_channel";
    private final String policyKey = "policy";
    private final String sendDelayKey = "send_delay";
    private final String sendBatchKey = "send_batch";
    private final String lastReportTimeKey = "last_report_time";
    private final String lastReportDbTimeKey = "last_report_db_time";
    private final String shareSdkKey = "share_sdk";
    private final String shareTypeKey = "share_type";
    private final String shareWxKey = "share_wx";
    private final String shareQqKey = "share_qq";
    private final String shareSinaKey = "share_sina";
    private final String channelKey = "mw_channel";
    private final String marketingTimeKey = "marketing_time";
    private final String pageWithFragmentKey = "page_with_fragment";
    private final String diskCacheEnableKey = "disk_cache_enable";
    private final String mlinkDynpKey = "mw_mlink_dynp";
    private final String dynpTimeFormat = "mw_dynp_%s_time";
    private final String lastDynpTimeFormat = "mw_last_dynp_%s_time";

    /**
     * 获取SharePereferences对象
     *
     * @return SharedPreferences
     */
    private SharedPreferences getPreferences() {
        // A fresh lookup runs on every call. Null means storage is unavailable, either because
        // MWConfig has no Context yet or because the lookup hit OutOfMemoryError. Every accessor
        // below checks for null and then falls back to its default or skips the write.
        SharedPreferences preferences = null;
        if (MWConfig.getContext() != null) {
            try {
                preferences = MWConfig.getContext().getSharedPreferences(spFileName,
                        Context.MODE_PRIVATE);
            } catch (OutOfMemoryError e) {
                // preferences stay unavailable
            }
        }
        return preferences;
    }

    /**
     * With no preferences the write is silently lost. When the file is available, apply updates
     * the in-memory map at once and writes to disk asynchronously, so a read straight after this
     * call already sees the new value.
     */
    public void putBoolean(String key, boolean value) {
        if (getPreferences() != null) {
            Editor editor = getPreferences().edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences() != null ? getPreferences().getBoolean(key, defaultValue) : defaultValue;
    }

    /**
     * Same lookup as getBoolean with false as the fallback, used for switches that default to off.
     */
    public boolean getBooleanOrFalse(String key) {
        return getPreferences() != null ? getPreferences().getBoolean(key, false) : false;
    }

    public void putInt(String key, int value) {
        if (getPreferences() != null) {
            Editor editor = getPreferences().edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public int getInt(String key, int defaultValue) {
        return getPreferences() != null ? getPreferences().getInt(key, defaultValue) : defaultValue;
    }

    public void putString(String key, String value) {
        if (getPreferences() != null) {
            Editor editor = getPreferences().edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public void remove(String key) {
        if (getPreferences() != null) {
            Editor editor = getPreferences().edit();
            editor.remove(key);
            editor.apply();
        }
    }

    public String getString(String key, String defaultValue) {
        return getPreferences() != null ? getPreferences().getString(key, defaultValue) : defaultValue;
    }

    public String getStringOrEmpty(String key) {
        return getPreferences() != null ? getPreferences().getString(key, "") : "";
    }


    public void putStringValue(String key, String value) {
        if (getPreferences() != null) {
            Editor editor = getPreferences().edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * When the key is absent or storage is unavailable, a new empty HashSet is returned. When the
     * key is present, the set belongs to SharedPreferences, so callers that change it must copy it
     * first, as addToStringSet does.
     */
    public Set<String> getStringSet(String key) {
        Set<String> defaultValue = new HashSet<>();
        return getPreferences() != null ? getPreferences().getStringSet(key, defaultValue) : defaultValue;
    }

    public void addToStringSet(String key, String value) {
        if (getPreferences() != null) {
            Editor editor = getPreferences().edit();
            // copy, the set returned by SharedPreferences must not be modified
            Set<String> set = new HashSet<>(getPreferences().getStringSet(key, new HashSet<String>()));
            set.add(value);
            editor.putStringSet(key, set);
            editor.apply();
        }
    }

    public boolean contains(String key) {
        return getPreferences() != null ? getPreferences().contains(key) : false;
    }


    public String getStringOrDefault(String key, String defaultValue) {
        return getPreferences() != null ? getPreferences().getString(key, defaultValue) : defaultValue;
    }

    public String getStringOrBlank(String key) {
        return getPreferences() != null ? getPreferences().getString(key, "") : "";
    }


    /**
     * The boxed Long is unboxed by Editor.putLong, so a null value fails with
     * NullPointerException, but only when storage is available.
     */
    public void putLong(String key, Long value) {
        if (getPreferences() != null) {
            Editor editor = getPreferences().edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    /**
     * Absent keys and unavailable storage both read as 0. The MLink expiry checks therefore treat
     * "never saved" as a timestamp of 0, which is always expired.
     */
    public Long getLong2(String key) {
        Long defaultValue = 0L;
        return getPreferences() != null ? getPreferences().getLong(key, defaultValue) : defaultValue;
    }

    public Long getLongOrDefault(String key, Long defaultValue) {
        return getPreferences() != null ? getPreferences().getLong(key, defaultValue) : defaultValue;
    }

    // ----first launch flag----
    public boolean isFirstLaunch() {
        // The flag is read first and then cleared, so only the first call returns true and later
        // calls return false. If storage is unavailable, the default true is returned and the
        // clearing write is dropped, so every call returns true.
        boolean b = getBoolean("sp_first_launch", true);
        clearFirstLaunch();
        return b;
    }

    public void clearFirstLaunch() {
        putBoolean("sp_first_launch", false);
    }

    // ----for user info----

    public String getUserMd5() {
        return getStringOrBlank("sp_user_md5");
    }

    public String getProfile() {
        return getStringOrBlank("sp_profile");
    }

    public void saveUserMd5(LinkParams linkParams) {
        if (linkParams != null) {
            // The hash input is the app id, the link URL and the device id concatenated in that
            // order, so changing any one of them yields a different campaign value.
            String md5 = Md5Util.md5(CommonUtils.getAppId() + linkParams.url
                    + DeviceInfo.getDeviceId(MWConfig.getContext()));
            putStringValue("sp_user_md5", md5);
            //设置 campaign
            EventManager.getInstance().setCampaign(md5);
        } else {
            remove("sp_user_md5");
            EventManager.getInstance().setCampaign(null);
        }
    }

    public void saveUserProfile(LinkParams linkParams) {
        if (linkParams != null) {
            // The params' toString is stored as the profile, url under sp_user_id and channel
            // under sp_user_phone. The same hash as saveUserMd5 is stored and sent to
            // EventManager. A null argument removes all four keys and clears the campaign.
            putStringValue("sp_profile", linkParams.toString());
            putStringValue("sp_user_id", linkParams.url);
            putStringValue("sp_user_phone", linkParams.channel);
            String md5 = Md5Util.md5(CommonUtils.getAppId() + linkParams.url
                    + DeviceInfo.getDeviceId(MWConfig.getContext()));
            putStringValue("sp_user_md5", md5);
            //设置 campaign
            EventManager.getInstance().setCampaign(md5);
        } else {
            remove("sp_profile");
            remove("sp_user_id");
            remove("sp_user_phone");
            remove("sp_user_md5");
            EventManager.getInstance().setCampaign(null);
        }
    }

    // ----session info----

    /**
     * 会话ID
     */
    public String getSessionId() {
        return getStringOrBlank("sp_session_id");
    }

    /**
     * The session id is persisted and also set as the EventManager source, so the two stay in step
     * whenever this setter is used.
     */
    public void setSessionId(String sessionId) {
        putStringValue("sp_session_id", sessionId);
        //设置source
        EventManager.getInstance().setSource(sessionId);
    }

    /**
     * 会话时间
     */
    public long getSessionTime() {
        return getLong2("sp_session_time");
    }

    public void updateSessionTime() {
        // Stored in milliseconds from System.currentTimeMillis, unlike the MLink and DYNP
        // timestamps, which use CommonUtils.currentTimeSeconds.
        putLong("sp_session_time", System.currentTimeMillis());
    }


    /**
     * 保存配置信息
     */
    public void saveSendPolicy(RetryConfig config) {
        if (config != null) {
            // connectTimeout is stored under the send-delay key, which getSendDelay multiplies by
            // 1000 as seconds, and readTimeout is stored as the batch size read by getSendBatch. A
            // null config leaves both values unchanged.
            putInt(sendDelayKey, config.connectTimeout);
            putInt(sendBatchKey, config.readTimeout);
        }
    }


    public long getMarketingTime() {
        return getLongOrDefault(marketingTimeKey, 0L);
    }

    public void setMarketingTime(long previewTime) {
        putLong(marketingTimeKey, previewTime);
    }

    /**
     * 逻辑开关：保存自动分享默认配置
     */
    public void saveShareConfig(UserInfo userInfo) {
        if (userInfo != null) {
            // Bit 1 is set when userId is non-empty, 2 for shareQq and 4 for userName. For
            // example, userId and userName present with QQ empty gives 1 + 4 = 5. Bits are only
            // added, so values of absent fields already stored stay in place.
            int type = 0;
            if (EmptyUtils.isNotEmpty(userInfo.userId)) {
                // 微信分享开关
                setShareWx(userInfo.userId);
                type = 1;
            }
            if (EmptyUtils.isNotEmpty(userInfo.shareQq)) {
                // QQ分享开关
                setShareQq(userInfo.shareQq);
                type += 2;
            }
            if (EmptyUtils.isNotEmpty(userInfo.userName)) {
                // 微博分享开关
                setShareSina(userInfo.userName);
                type += 4;
            }
            setShareType(type);
        }
    }

    /**
     * 逻辑开关：策略位是否选中
     */
    public boolean hasPolicyFlag(int flag) {
        // Every bit in flag must be set. With the default policy 7 and flag 4, 7 & 4 == 4, so the
        // result is true; flag 0 always passes.
        return ((getPolicy() & flag) == flag);
    }

    /**
     * 获取策略的位成掩码
     */
    public int getPolicy() {
        // The default 7 has the low three bits set, so hasPolicyFlag reports those flags as on
        // until a policy is saved.
        return getInt(policyKey, 7);
    }


    /**
     * 逻辑开关：获取事件上报发送时间间隔，存储单位为秒，返回毫秒
     */
    public int getSendDelay() {
        // The stored value is seconds, and the result is milliseconds. With nothing stored, 60 *
        // 1000 = 60000.
        return getInt(sendDelayKey, 60) * 1000;
    }

    /**
     * 逻辑开关：获取上报策略，事件数量
     */
    public int getSendBatch() {
        return getInt(sendBatchKey, 30);
    }

    /**
     * 逻辑开关：上次上报的时间，单位毫秒
     *
     * @return 默认返回0
     */
    public long getLastReportTime() {
        return getLongOrDefault(lastReportTimeKey, 0L);
    }

    public void setLastReportTime(long lastReportTime) {
        putLong(lastReportTimeKey, lastReportTime);
    }

    public long getLastReportDbTime() {
        return getLongOrDefault(lastReportDbTimeKey, 0L);
    }

    public void setLastReportDbTime(long currentTime) {
        putLong(lastReportDbTimeKey, currentTime);
    }

    /**
     * 逻辑开关：是否开启分享弹窗
     */
    public boolean isShareSdk() {
        return getBoolean(shareSdkKey, false);
    }

    /**
     * 逻辑开关：是否开启分享弹窗
     */
    public void setShareSdk(boolean autoShare) {
        putBoolean(shareSdkKey, autoShare);
    }

    /**
     * 逻辑开关：是否有选中的扩展点
     */
    public boolean hasShareType() {
        return getShareType() != 0;
    }

    /**
     * 逻辑开关：扩展点是否选中
     */
    public boolean isShareTypeSet(int type) {
        int shareType = getShareType();
        // Type 0 always returns false. Otherwise every bit of type must be in the stored mask:
        // with 5 stored, type 4 gives 5 & 4 == 4 (true) and type 2 gives 0 (false).
        return type != 0 && (shareType & type) == type;
    }

    /**
     * 逻辑开关：获取自动分享类型
     */
    public int getShareType() {
        return getInt(shareTypeKey, 0b000);
    }

    /**
     * 逻辑开关：设置自动分享类型
     *
     * @param share 类型，0b000=不分享，0b111=分享那分享类型
     */
    private void setShareType(int share) {
        // Values below 0 or above 0b1111 (15) are replaced by 15, so at most four low bits are
        // ever stored.
        if (0 > share || share > 0b1111) {
            share = 0b1111;
        }
        putInt(shareTypeKey, share);
    }

    /**
     * 逻辑开关：获取微信的APPID
     *
     * @return 默认返回预设的APPID
     */
    public String getShareWx() {
        // When nothing is stored under shareWxKey, this literal default is returned instead of an
        // empty string.
        return getStringOrDefault(shareWxKey, "YOUR_WX_APP_ID");
    }

    /**
     * 逻辑开关：设置微信的APPID
     */
    public void setShareWx(String appid) {
        putStringValue(shareWxKey, appid);
    }

    /**
     * 逻辑开关：设置QQ的APPID
     */
    public void setShareQq(String qq) {
        putStringValue(shareQqKey, qq);
    }

    public void setShareSina(String sina) {
        putStringValue(shareSinaKey, sina);
    }

    /**
     * 获取渠道信息
     */
    public String getChannel() {
        // 默认渠道
        String channel = CommonUtils.getChannel();
        // The value from CommonUtils wins. The stored channel is used only when that value is null
        // or empty, so setChannel has no effect while CommonUtils supplies one.
        if (TextUtils.isEmpty(channel)) {
            channel = getStringOrEmpty(channelKey);
        }

        return channel;
    }

    /**
     * 手动设置渠道
     */
    public void setChannel(String channel) {
        // Empty values are ignored, so a stored channel cannot be cleared through this setter.
        if (!EmptyUtils.isEmpty(channel)) {
            putString(channelKey, channel);
        }
    }


    public boolean isPageWithFragment() {
        return getBooleanOrFalse(pageWithFragmentKey);
    }

    public void setPageWithFragment(boolean pageWithFragment) {
        putBoolean(pageWithFragmentKey, pageWithFragment);
    }

    /**
     * 策略：磁盘开关
     */
    public boolean isDiskCacheEnable() {
        return getBoolean(diskCacheEnableKey, true);
    }

    /**
     * 策略：磁盘开关
     */
    public void setDiskCacheEnable(boolean diskCacheDisable) {
        putBoolean(diskCacheEnableKey, diskCacheDisable);
    }

    // -------------崩溃开关-服务器标志-----------------
    public boolean isCrashEnabled() {
        boolean defaultValue = false;
        // An explicit crashKey value always takes precedence. Without it, the crash service int
        // decides: absent or 1 gives true, and any other number gives false.
        if (contains(crashKey)) {
            defaultValue = getBoolean(crashKey, true);
        } else if (1 == getInt(crashServiceKey, 1)) {
            defaultValue = true;
        }
        return defaultValue;
    }

    public void setCrashEnabled(boolean crashEnabled) {
        putBoolean(crashKey, crashEnabled);
    }

    public void setCrashService(int crashService) {
        putInt(crashServiceKey, crashService);
    }

    /**
     * 获取白名单检测
     */
    public List<String> getWhiteList() {
        String savedWhiteList = getStringOrBlank(whiteListKey);
        List<String> whiteList = new ArrayList<>();
        // A blank or absent entry yields the two built-in hosts. The same list is rebuilt when the
        // saved JSON parses but holds no ids.
        if (EmptyUtils.isEmpty(savedWhiteList)) {
            whiteList.add("primary.example");
            whiteList.add("secondary.example");
            return whiteList;
        }
        try {
            JSONObject jsonObject = new JSONObject(savedWhiteList);
            IdList idList = JsonUtil.fromJson(jsonObject, IdList.class);
            if (EmptyUtils.isNotEmpty(idList) && EmptyUtils.isNotEmpty(idList.ids)) {
                whiteList = idList.ids;
            } else {
                whiteList = new ArrayList<>();
                whiteList.add("primary.example");
                whiteList.add("secondary.example");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return whiteList;
    }

    /**
     * 保存白名单信息
     */
    public void saveWhiteList(IdList idList) {
        // An empty IdList is not saved, so whatever is already stored is kept.
        if (EmptyUtils.isNotEmpty(idList)) {
            putStringValue(whiteListKey, JsonUtil.toJson(idList));
        }
    }


    public boolean isStartupFlag() {
        // startupFlag is a plain field and is never persisted, so it starts false in each process
        // and is held per instance.
        return startupFlag;
    }

    public void setStartupFlag(boolean startupFlag) {
        this.startupFlag = startupFlag;
    }


    private boolean startupFlag = false;
    private String tagName = "SPHelper";

    public boolean isCustomWebTitleBar() {
        return getBoolean(customWebTitleBarKey, false);
    }

    public void setCustomWebTitleBar(boolean customWebTitleBar) {
        putBoolean(customWebTitleBarKey, customWebTitleBar);
    }

    public boolean isWebBroadcast() {
        return getBoolean(webBroadcastKey, false);
    }

    public void setWebBroadcast(boolean webBroadcast) {
        putBoolean(webBroadcastKey, webBroadcast);
    }

    /**
     * 城市编号
     */
    public String getCityCode() {
        return getStringOrBlank(cityCodeKey);
    }

    public void setCityCode(String cityCode) {
        putStringValue(cityCodeKey, cityCode);
    }

    /**
     * MLink请求返回
     */
    public String getMLinkResponse() {
        return getStringOrBlank(mLinkResponseKey);
    }

    public void setMLinkResponse(String mLinkResponse) {
        putStringValue(mLinkResponseKey, mLinkResponse);
    }


    /**
     * 上次MLinkget请求时间
     */
    public long getMLinkLastTime() {
        return getLongOrDefault(mLinkLastTimeKey, 0L);
    }

    public void setMLinkLastTime(long lastTime) {
        putLong(mLinkLastTimeKey, lastTime);
    }

    /**
     * MLink联盟渠道标志
     */
    public boolean isMLinkYyb() {
        return getBoolean(mwMlinkYybKey, false);
    }

    public void setMLinkYyb(boolean yyb) {
        putBoolean(mwMlinkYybKey, yyb);
    }

    /**
     * MLink热启动时间
     */
    public long getMLinkCurrentTime() {
        // The default -1 lets callers tell "never set" apart from a stored time of 0.
        return getLongOrDefault(mLinkCurrentTimeKey, -1L);
    }

    public void setMLinkCurrentTime(long currentTime) {
        putLong(mLinkCurrentTimeKey, currentTime);
    }

    /**
     * 上次MLink参数缓存时间
     */
    public String getMLinkTime() {
        //超过一个月的key全部清空
        if (isExpired(getLong2(mlinkTimeKey))) {
            remove(mlinkTimeKey);
            return "";
        }
        return String.valueOf(getLong2(mlinkTimeKey));
    }


    /**
     * mlink渠道id
     */
    public String getMLinkAppId() {
        //超过一个月的key全部清空
        if (isExpired(getLong2(mlinkTimeKey))) {
            remove(mLinkAppIdKey);
            return "";
        }
        return getStringOrBlank(mLinkAppIdKey);
    }

    public void setMLinkAppId(String appId) {
        if (EmptyUtils.isNotEmpty(appId)) {
            putStringValue(mLinkAppIdKey, appId);
            // Writing the shared timestamp renews the 30-day window for every MLink value, not
            // just the app id. An empty appId skips both writes.
            putLong(mlinkTimeKey, CommonUtils.currentTimeSeconds());
        }
    }

    /**
     * MWKey
     */
    public String getMLinkK() {
        //超过一个月的key全部清空
        if (isExpired(getLong2(mlinkTimeKey))) {
            remove(mlinkKKey);
            return "";
        }
        return getStringOrBlank(mlinkKKey);
    }

    public void setMLinkK(String k) {
        if (EmptyUtils.isNotEmpty(k)) {
            putStringValue(mlinkKKey, k);
            putLong(mlinkTimeKey, CommonUtils.currentTimeSeconds());
        }
    }

    /**
     * 内部使用的Key，其他集成方无需调用
     */
    public boolean isKnownKey(String ak) {
        // Null or empty keys count as known. A new key is recorded and reported as unknown once,
        // so a second call with the same key returns true.
        if (!TextUtils.isEmpty(ak)) {
            if (getStringSet(mwKeysKey).contains(ak)) {
                return true;
            } else {
                addMwKey(ak);
                return false;
            }
        }
        return true;
    }

    public void addMwKey(String ak) {
        addToStringSet(mwKeysKey, ak);
    }

    /**
     * MWAk
     */
    public String getMLinkAk() {
        //超过一个月的key全部清空
        if (isExpired(getLong2(mlinkTimeKey))) {
            remove(mlinkAkKey);
            return "";
        }

        return getStringOrBlank(mlinkAkKey);
    }


    public void setMLinkAk(String ak) {
        if (EmptyUtils.isNotEmpty(ak)) {
            putStringValue(mlinkAkKey, ak);
            putLong(mlinkTimeKey, CommonUtils.currentTimeSeconds());
        }
    }


    /**
     * MWKtags
     */
    public String getMLinkTags() {
        //超过一个月的key全部清空
        if (isExpired(getLong2(mlinkTimeKey))) {
            remove(mLinkTagsKey);
            return "";
        }

        return getStringOrBlank(mLinkTagsKey);
    }


    public void setMLinkTags(String tags) {
        if (EmptyUtils.isNotEmpty(tags)) {
            putStringValue(mLinkTagsKey, tags);
            putLong(mlinkTimeKey, CommonUtils.currentTimeSeconds());
        }
    }


    /**
     * Mlink渠道
     */
    public String getMLinkChannel() {
        //超过一个月的key全部清空
        if (isExpired(getLong2(mlinkTimeKey))) {
            remove(mlinkChannelKey);
            return "";
        }

        return getStringOrBlank(mlinkChannelKey);
    }


    public void setMLinkChannel(String channel) {
        // Unlike the other MLink setters there is no empty check, so an empty or null channel is
        // stored and still renews the shared timestamp.
        putStringValue(mlinkChannelKey, channel);
        putLong(mlinkTimeKey, CommonUtils.currentTimeSeconds());
    }

    /**
     * MWP
     */
    public String getMLinkP() {
        //超过一个月的key全部清空
        if (isExpired(getLong2(mlinkTimeKey))) {
            remove(mLinkPKey);
            return "";
        }

        return getStringOrBlank(mLinkPKey);
    }

    public void saveMLinkP(String abasp1, String abasp2, String abast, String source) {
        // Each field is followed by a comma and missing fields become empty segments. For example,
        // ("a", null, "t", "s") stores "a,,t,s,".
        StringBuilder builder = new StringBuilder();
        //abasp1,abasp2,abast,source
        if (!TextUtils.isEmpty(abasp1)) {
            builder.append(abasp1);
        }
        builder.append(",");

        if (!TextUtils.isEmpty(abasp2)) {
            builder.append(abasp2);
        }
        builder.append(",");

        if (!TextUtils.isEmpty(abast)) {
            builder.append(abast);
        }
        builder.append(",");

        if (!TextUtils.isEmpty(source)) {
            builder.append(source);
        }
        builder.append(",");

        putStringValue(mLinkPKey, builder.toString());

        // source is passed as the channel, so abasP receives the same first two fields plus the
        // app id and source, before the shared timestamp is renewed.
        saveAbasP(abasp1, abasp2, source);

        putLong(mlinkTimeKey, CommonUtils.currentTimeSeconds());
    }


    /**
     * abasP
     */
    public String getAbasP() {
        //超过一个月的key全部清空
        if (isExpired(getLong2(mlinkTimeKey))) {
            remove(abasPKey);
            return "";
        }

        return getStringOrBlank(abasPKey);
    }

    public void saveAbasP(String abasp1, String abasp2, String channel) {
        //abasp1,abasp2,appid,channel
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(abasp1)) {
            builder.append(abasp1);
        }
        builder.append(",");
        if (!TextUtils.isEmpty(abasp2)) {
            builder.append(abasp2);
        }
        builder.append(",");
        // CommonUtils.getAppId is called once for the check and again for the value appended. An
        // empty app id leaves an empty third segment, giving for example "a,b,,c,".
        if (!TextUtils.isEmpty(CommonUtils.getAppId())) {
            builder.append(CommonUtils.getAppId());
        }
        builder.append(",");
        if (!TextUtils.isEmpty(channel)) {
            builder.append(channel);
        }
        builder.append(",");

        putStringValue(abasPKey, builder.toString());
    }

    /**
     * 30 * 24 * 3600 = 2592000 seconds. A value saved at 1000 expires once the current seconds
     * exceed 2593000. A lastTime of 0 (never saved) is always expired.
     */
    private boolean isExpired(long lastTime) {
        //默认30天，过期
        return CommonUtils.currentTimeSeconds() - lastTime > 30 * 24 * 3600;
    }

    /**
     * 开启自动埋点：切换开关
     *
     * @return 是否开启自动埋点
     */
    public boolean isAutoSession() {
        // True only on API level 14 (ICE_CREAM_SANDWICH) or later and when the stored flag is
        // true; storage being unavailable also gives false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && getBooleanOrFalse("auto_session");
    }

    /**
     * 开启自动埋点：保存数据
     */
    public void setAutoSession(boolean isAutoSession) {
        putBoolean("auto_session", isAutoSession);
    }

    // 最新的DYNP内容开始

    /**
     * 动态更新时间，单位秒。
     * <ul>
     * <li>0=每次都更新</li>
     * <li>小于0=始终返回默认值</li>
     * </ul>
     *
     * @return 默认0
     */
    private long getDynpTime(String key) {
        // The key name is "mw_dynp_" + key + "_time". A missing entry reads as 0, which
        // canUpdateDynp treats as "update every time".
        return getLongOrDefault(String.format(dynpTimeFormat, key), 0L);
    }

    /**
     * 设置动态更新时间，单位秒
     */
    public void setDynpTime(String key, long time) {
        putLong(String.format(dynpTimeFormat, key), time);
    }

    /**
     * 动态更新的上次获取的时间
     */
    private long getLastDynpTime(String key) {
        return getLongOrDefault(String.format(lastDynpTimeFormat, key), 0L);
    }

    private void setLastDynpTime(String key) {
        putLong(String.format(lastDynpTimeFormat, key), CommonUtils.currentTimeSeconds());
    }

    /**
     * DYNP接口是否可以更新
     */
    private boolean canUpdateDynp(String key) {
        // A negative interval blocks updates and 0 always allows them. Otherwise an update is
        // allowed once now >= last + interval: interval 3600 with last 1000 allows updates from
        // 4600 on. A key never updated has last 0, so it passes right away.
        return getDynpTime(key) >= 0
                && (getDynpTime(key) == 0
                || CommonUtils.currentTimeSeconds() >= (getLastDynpTime(key) + getDynpTime(key)));
    }

    /**
     * DYNP接口返回的INS类型，一般不会为空
     */
    public Map<String, String> getDynpMap() {
        Map<String, String> map = null;
        try {
            // An empty stored string is not valid JSON and throws JSONException. That case, like a
            // null result from toMap, ends with an empty HashMap.
            map = JsonUtil.toMap(new JSONObject(getStringOrEmpty(mlinkDynpKey)));
        } catch (JSONException e) {
            // ignore
        }

        return map == null ? new HashMap<String, String>() : map;
    }

    /**
     * DYNP接口返回的INS类型，解析成HashMap
     */
    public void saveDynpMap(Map<String, String> maps) {
        // Incoming entries are merged into the cached map. Keys whose interval has not elapsed
        // keep their cached value, and cached keys not present in maps are kept too.
        Map<String, String> cachedDynp = getDynpMap();
        if (EmptyUtils.isNotEmpty(maps)) {
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                // 默认每次都更新
                if (canUpdateDynp(entry.getKey())) {
                    cachedDynp.put(entry.getKey(), entry.getValue());

                    // The last-update time is recorded only for keys actually written, so the
                    // interval of a blocked key is measured from its last real update.
                    setLastDynpTime(entry.getKey());
                }
            }
        }
        // The map is written back even when maps is null or empty, which re-saves the cached map
        // unchanged.
        putStringValue(mlinkDynpKey, JsonUtil.toJson(cachedDynp));
    }

    // 最新的DYNP内容结束

}
