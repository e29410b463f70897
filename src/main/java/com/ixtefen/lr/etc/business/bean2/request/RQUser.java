/*
 * Carries the login name, password and role type that toJson sends as the login body.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 登录接口参数
 */
public class RQUser extends Request {

    private String username;  // 用户名
    private String password;  // 密码
    /**
     * Left unset, the type stays 0, so a request that never calls setUserType sends the operations
     * value.
     */
    private int userType;  // 0：运维，1：代理商

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
