/*
 * Holds a group id and group name, both Strings that stay null until their setters run.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

/**
 * 落地公司（子运输企业）：公司ID与名称。
 */
public class Company {

    private String groupId;  // 公司（组）ID
    private String groupName;  // 公司名称

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
