/*
 * Callback contract for being told a link arrived, optionally with a Context.
 */
package cn.veltelio.mlink;

import android.content.Context;

public interface LinkHandler {
    void onLinkReceived();

    void onLinkReceivedWithContext(Context context);
}
