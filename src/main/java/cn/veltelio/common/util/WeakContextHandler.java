/*
 * Handler base class that holds its Context only through a weak reference, so pending messages do
 * not keep that Context alive. The handleMessage shown here only checks whether the Context still
 * exists.
 */
package cn.veltelio.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 继承WeakContextHandler,然后复写handlemessage代替handler
 */

public class WeakContextHandler extends Handler {
    private final WeakReference<Context> contextRef;

    public WeakContextHandler(Context context) {
        super();
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void handleMessage(Message msg) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
    }
}
