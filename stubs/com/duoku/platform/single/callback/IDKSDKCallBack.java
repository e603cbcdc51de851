/*
 * Stand-in for the Baidu "duoku" single-player platform SDK (com.duoku.platform.single), a
 * third-party billing service that is not available here: the callback through which the
 * platform answers each call with a JSON string.
 */
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String response);
}
