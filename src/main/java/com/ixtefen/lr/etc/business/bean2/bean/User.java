/*
 * Login user holding a name, a token and a resources string. The resources value is one
 * comma-separated String, so split it on commas to test a single permission; "a,b" yields two
 * entries, and null must be checked first.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

/**
 * 登录返回的用户信息：用户名、token 和逗号分隔的权限资源列表。
 */
public class User {

    private String username;  // 用户名
    private String token;
    private String resources;  // 权限资源列表，逗号分隔

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }
}
