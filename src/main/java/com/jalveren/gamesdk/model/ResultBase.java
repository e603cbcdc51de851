package com.jalveren.gamesdk.model;

/**
 * Result handed to FYSDK.ResultCallback: a code (0 = success) and a message that is either text or
 * a JSON value.
 */
public class ResultBase {
    private int code;
    /**
     * msg is typed Object so it can carry text or a parsed JSON value; readers must check its type
     * before casting.
     */
    private Object msg;

    public ResultBase(int code, Object msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public Object getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ResultBase{code=" + code + ", msg=" + msg + "}";
    }
}
