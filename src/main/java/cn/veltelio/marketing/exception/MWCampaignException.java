package cn.veltelio.marketing.exception;

/**
 * Unchecked error of the marketing part, e.g. a helper constructed by reflection.
 */
public class MWCampaignException extends RuntimeException {
    /**
     * Takes a message only; no cause is attached to the exception.
     */
    public MWCampaignException(String message) {
        super(message);
    }
}
