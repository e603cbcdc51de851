package cn.veltelio;

/**
 * Callbacks for marketing popups: onClose on dismissal, onAction with the chosen window key;
 * onSuccess once the marketing data arrived, onFailure with the reason it did not.
 */
public interface MarketingListener {

    void onClose();

    void onAction(String windowKey);

    void onSuccess();

    void onFailure(String message);

}
