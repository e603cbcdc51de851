package cn.veltelio;

/**
 * Callbacks for marketing popups: onClose on dismissal, onAction with the chosen window key.
 */
public interface MarketingListener {

    void onClose();

    void onAction(String windowKey);

}
