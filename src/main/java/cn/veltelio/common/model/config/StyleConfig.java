package cn.veltelio.common.model.config;

/**
 * Colors of a page's title bar, menus and share panel.
 */
public class StyleConfig {
    public String menuNormal;
    public String menuPressed;
    public String type;
    public String socialPopUpBg;
    public String socialShareKit;
}
