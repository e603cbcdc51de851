/*
 * A result code paired with a fastjson JSONObject message, built either in one constructor call or
 * field by field through the no-arg constructor and setters.
 */
package com.jalveren.gamesdk.model;

import com.alibaba.fastjson.JSONObject;

/**
 * Result whose message is always a JSON object.
 */
public class ResultBaseJson {
    private int code;
    private JSONObject msg;

    /**
     * A result built this way starts with code 0 and a null msg until the setters run.
     */
    public ResultBaseJson() {
    }

    public ResultBaseJson(int code, JSONObject msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public JSONObject getMsg() {
        return msg;
    }

    public void setMsg(JSONObject msg) {
        this.msg = msg;
    }
}
