package com.jalveren.gamesdk.model;

/**
 * Name and parameter of a third-party SDK method called by reflection.
 */
public class ReflectParams {
    /**
     * The method is looked up by this name at runtime, so renaming the target breaks the call.
     */
    private String methodName;
    private String param;

    public String getMethodName() { return methodName; }
    public void setMethodName(String methodName) { this.methodName = methodName; }
    public String getParam() { return param; }
    public void setParam(String param) { this.param = param; }
}
