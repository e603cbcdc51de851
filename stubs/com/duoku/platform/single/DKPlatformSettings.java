/*
 * Stand-in for the Baidu "duoku" single-player platform SDK (com.duoku.platform.single), a
 * third-party billing service that is not available here: the settings holder with the SDK mode
 * passed to DKPlatform.init.
 */
package com.duoku.platform.single;

public class DKPlatformSettings {

    public enum SdkMode {
        SDK_PAY
    }
}
