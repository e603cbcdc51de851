package cn.veltelio.common.domain;

/**
 * Status envelope of a server response; code 0 means success. A response without a code keeps
 * -1 and is not ready.
 */
public class BaseResponse {
    public int code = -1;
}
