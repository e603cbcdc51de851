/*
 * User id, name, email and shareQq strings, each defaulting to empty.
 */
package cn.veltelio.common.model;

public class UserInfo {
    public String userId = "";
    public String userName = "";
    public String email = "";
    public String shareQq = "";
}
