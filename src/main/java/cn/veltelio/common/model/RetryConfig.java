/*
 * Connect and read timeout settings with defaults of 60 and 30.
 */
package cn.veltelio.common.model;

public class RetryConfig {
    public int connectTimeout = 60;
    public int readTimeout = 30;
}
