/*
 * Reports the outcome of a share to StatsTracker, tagged with the key given at construction.
 */
package cn.veltelio;

import cn.veltelio.marketing.share.handler.ShareHandler;

final class ShareCallback extends ShareHandler {

    final String key;

    ShareCallback(String key) {
        this.key = key;
    }

    @Override
    public void onResult(String result) {
        StatsTracker.reportShare(key, result);
    }
}
