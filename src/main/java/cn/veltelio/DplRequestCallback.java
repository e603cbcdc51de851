/*
 * Handles the response to the DPL request for an MLinkManager. A body that is a JSON object string
 * goes to the owner's handleDplContent. Any other body, or a network failure, sends Uri.EMPTY
 * through deliverDplUri, so the owner gets an answer either way.
 */
package cn.veltelio;

import android.net.Uri;

import cn.veltelio.common.log.Logger;
import cn.veltelio.common.http.ResponseCallback;
import cn.veltelio.common.util.EmptyUtils;

class DplRequestCallback implements ResponseCallback<String> {
    final MLinkManager owner;

    DplRequestCallback(MLinkManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String content) {
        Logger.info("mlink getDPLs success content = " + content);
        if (EmptyUtils.isJsonObjectString(content)) {
            owner.handleDplContent(content);
        } else {
            MLinkManager.deliverDplUri(owner, Uri.EMPTY);
        }
    }

    @Override
    public void onFailure(Exception e) {
        Logger.error("mlink getDPLs onFail error = " + e);
        MLinkManager.deliverDplUri(owner, Uri.EMPTY);
    }
}
