/*
 * Sends the app's version code, package name and version name for an update check through toJson.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 版本更新检查接口参数
 */
public class Version extends Request {

    /**
     * An int that stays 0 if never set.
     */
    private int code;  // 版本号
    private String packageName;  // 包名
    private String name;  // 版本名称

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
