/*
 * Token response holding an access token and an error description. The snake_case field and
 * accessor names are kept as they are, so any by-name JSON binding must match them.
 */
package com.ixtefen.lr.etc.bean.ocr;

/**
 * 百度 OAuth 令牌; 出错时 error_description 不为空.
 */
public class BaiduTokenBean {
    private String access_token;
    private String error_description;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }
}
