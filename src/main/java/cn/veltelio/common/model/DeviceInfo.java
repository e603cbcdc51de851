/*
 * Device description whose string fields all default to empty rather than null.
 */
package cn.veltelio.common.model;

public class DeviceInfo {
    public String type = "";
    public String brand = "";
    public String model = "";
    public String osVersion = "";
    public String resolution = "";
    public String locale = "";
}
