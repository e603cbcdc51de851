package cn.veltelio.marketing.share.handler;

/**
 * Receives the result of a share, e.g. the platform it went to.
 */
public abstract class ShareHandler {
    /**
     * Subclasses implement this single method to receive each share result.
     */
    public abstract void onResult(String result);
}
