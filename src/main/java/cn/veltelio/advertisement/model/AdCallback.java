/*
 * Receives an AdResponse on success or an error message on failure.
 */
package cn.veltelio.advertisement.model;

public interface AdCallback {

    void onSuccess(AdResponse response);

    void onError(String msg);
}
