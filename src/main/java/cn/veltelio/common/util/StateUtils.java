package cn.veltelio.common.util;

import cn.veltelio.common.domain.BaseResponse;

/**
 * Reads the status of a server response envelope.
 */
public class StateUtils {

    /**
     * True for a response whose code is 0, the server's success code.
     */
    public static boolean isReady(BaseResponse response) {
        // A null response is never ready, so callers need no separate null check.
        return response != null && response.code == 0;
    }
}
