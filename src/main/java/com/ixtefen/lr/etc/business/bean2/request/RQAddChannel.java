/*
 * Carries the landing company id plus the account holder's name and document for a channel
 * application. Request.toJson turns it into JSON keyed by the getter names.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 通道申请接口参数
 */
public class RQAddChannel extends Request {

    private String groupId;  // 落地公司Id
    private int documentType;  // 证件类型
    private String accountName;  // 户名
    /**
     * Goes out under the key accountNumber, even though the note says it holds a document number.
     */
    private String accountNumber;  // 证件号码

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getDocumentType() {
        return documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
}
