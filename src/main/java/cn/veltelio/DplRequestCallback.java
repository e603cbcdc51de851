package cn.veltelio;

import android.net.Uri;

import cn.veltelio.common.log.Logger;
import cn.veltelio.common.http.HttpCallback;
import cn.veltelio.common.util.EmptyUtils;

class DplRequestCallback implements HttpCallback<String> {
    final LinkManager owner;

    DplRequestCallback(LinkManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String content) {
        Logger.info("mlink getDPLs success content = " + content);
        if (EmptyUtils.isJsonObjectString(content)) {
            owner.handleDplContent(content);
        } else {
            LinkManager.deliverDplUri(owner, Uri.EMPTY);
        }
    }

    @Override
    public void onError(Exception e) {
        Logger.error("mlink getDPLs onFail error = " + e);
        LinkManager.deliverDplUri(owner, Uri.EMPTY);
    }
}
