/*
 * Listener that ProgressWebView calls on scroll, passing the isScrollDown direction flag.
 */
package cn.veltelio;

public interface ScrollChangedCallback {
    void onScrollChanged(boolean isScrollDown);
}
