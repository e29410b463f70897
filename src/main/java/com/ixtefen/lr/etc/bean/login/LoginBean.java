/*
 * Carries five String values for a logged-in user: name, token, company id, company type and role.
 * The company type and role are held as text, so comparisons against them must be String
 * comparisons. Each value stays null until its setter runs.
 */
package com.ixtefen.lr.etc.bean.login;

/**
 * 登录返回的用户信息, 各项都按字符串存入 SharePreferenceUtil.
 */
public class LoginBean {
    private String userName;
    private String token;
    private String companyId;
    private String companyType;
    private String userRole;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
