/*
 * Startup work run as a Runnable, in this order: it ensures the device fingerprint, fetches the
 * service config, starts crash reporting, submits a StatEvent on first launch, and then triggers
 * an event upload.
 */
package cn.veltelio;

import cn.veltelio.common.event.StatEvent;
import cn.veltelio.common.util.CommonUtils;
import cn.veltelio.common.util.DeviceInfo;
import cn.veltelio.common.util.SharedPrefHelper;

final class InitTask implements Runnable {
    @Override
    public void run() {
        DeviceInfo.ensureFingerprint(
                MWConfig.getContext());
        ConfigHelper.getInstance().fetchServiceConfig();
        EventManager.getInstance().initCrashReporting();
        if (SharedPrefHelper.getInstance().isFirstLaunch()) {
            StatEvent event = new StatEvent();
            // sessionId and appId are both set from the current timestamp.
            event.sessionId = CommonUtils.currentTimestamp();
            event.appId = CommonUtils.currentTimestamp();
            event.submit();
        }
        EventManager.getInstance().triggerUpload();
    }
}
