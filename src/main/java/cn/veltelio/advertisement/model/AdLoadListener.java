/*
 * Receives a list of loaded AdItems, or an error message.
 */
package cn.veltelio.advertisement.model;

import java.util.List;

public interface AdLoadListener {
    void onLoaded(List<AdItem> items);

    void onError(String msg);
}
