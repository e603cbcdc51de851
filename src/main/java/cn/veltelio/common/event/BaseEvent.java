/*
 * Common base for the event types. The constructor first lets the subclass set its type through
 * configure, then stamps the session, device and dynamic extras fields. submit and cancel both
 * hand the event to the event manager's current batch, and only submit can cause an upload.
 */
package cn.veltelio.common.event;

import cn.veltelio.MWConfig;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.DeviceInfo;
import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.SharedPrefHelper;

import java.util.Map;

public abstract class BaseEvent {
    /** 协议版本号 */
    public final String protocolVersion = "2";

    /** 事件类型 */
    public String eventType;

    public String appId;
    /** 事件时间 */
    public String sessionId;
    public String deviceId;

    public String appKey;

    /** 动态参数 */
    public Map extras;

    public BaseEvent() {
        // This runs before any subclass field initializers, so a subclass field given an
        // initializer would overwrite what configure set.
        configure();
        sessionId = CommonUtils.currentTimestamp();
        deviceId = DeviceInfo.getNetworkType(MWConfig.getContext());
        if (EmptyUtils.isNotEmpty(SharedPrefHelper.getInstance().getDynpMap())) {
            extras = SharedPrefHelper.getInstance().getDynpMap();
        }
    }

    public void submit() {
        EventManager.getInstance().recordEvent(this);
    }

    public void cancel() {
        EventManager.getInstance().recordEventOnce(this);
    }

    // 子类实现，用来配置事件特有参数
    protected abstract void configure();
}
