package cn.veltelio.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

/**
 * The app's handler of the links of one key (MLinkApi.setCallback) or of every key
 * (registerCallback): gets the link's params, the link itself and the context it arrived in.
 */
public interface LinkCallback {
    /**
     * This is the single abstract method, so a lambda can implement this interface.
     */
    void execute(Map<String, String> params, Uri uri, Context context);
}
