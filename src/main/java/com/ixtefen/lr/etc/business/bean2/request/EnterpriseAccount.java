/*
 * Collects the company account-opening form for one activation order and serializes it to JSON
 * through Request.toJson. Its 21 fields follow, one for one, the parameters of
 * UserInformationContract.Presenter.postEnterpriseInfo. In that parameter list, enterpriseType and
 * detailAdd stand in the places of companyType and address. fastjson builds keys from the getters,
 * so the JSON uses names such as licPath and userRemark, not UserInfo's businessLicPath or remark.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 企业用户开户接口参数；*Path 字段是要上传的图片的本地路径，空串表示不上传该可选文件。
 */
public class EnterpriseAccount extends Request {

    /**
     * The same activation order id is carried by RQUserDetection and VehicleDetection.
     */
    private String activeOrderId;  // 激活订单号
    private String name;  // 单位名称
    /**
     * UserInfo notes 1 for ID card, 2 for officer's card and 3 for other. A field never set stays
     * 0, which is outside that list.
     */
    private int idType;  // 证件类型
    private String idNum;  // 证件号码
    private String tel;  // 联系电话
    /**
     * An unset grade stays 0 and so goes out as ordinary rather than VIP.
     */
    private int grade;  // 级别：0 普通，1 VIP
    /**
     * UserInfo notes company type values 0 to 5. An unset field here sends 0, the first of those.
     */
    private int companyType;  // 单位类型
    private String address;  // 地址
    private String businessContact;  // 经办人
    private String fixedTel;  // 固定电话
    private String email;  // 邮箱
    private String userRemark;  // 备注
    /**
     * Each path field holds a local file location as text, and toJson writes the path string
     * itself, not the file's contents.
     */
    private String signPath;  // 签名图片
    private String idFrontPath;  // 证件正面
    private String idBackPath;  // 证件反面
    private String proxyPath;  // 委托书
    private String licPath;  // 营业执照
    /**
     * By default fastjson leaves null properties out of its output but writes an empty string as
     * "". Null and empty therefore give different JSON for these optional paths.
     */
    private String transportLicPath;  // 道路运输许可证，可为空串
    private String enterpriseCreditPath;  // 企业征信，可为空串
    private String creditPath;  // 个人征信，可为空串
    private String tradeFlowPath;  // 交易流水，可为空串

    public String getActiveOrderId() {
        return activeOrderId;
    }

    public void setActiveOrderId(String activeOrderId) {
        this.activeOrderId = activeOrderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getCompanyType() {
        return companyType;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusinessContact() {
        return businessContact;
    }

    public void setBusinessContact(String businessContact) {
        this.businessContact = businessContact;
    }

    public String getFixedTel() {
        return fixedTel;
    }

    public void setFixedTel(String fixedTel) {
        this.fixedTel = fixedTel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public String getSignPath() {
        return signPath;
    }

    public void setSignPath(String signPath) {
        this.signPath = signPath;
    }

    public String getIdFrontPath() {
        return idFrontPath;
    }

    public void setIdFrontPath(String idFrontPath) {
        this.idFrontPath = idFrontPath;
    }

    public String getIdBackPath() {
        return idBackPath;
    }

    public void setIdBackPath(String idBackPath) {
        this.idBackPath = idBackPath;
    }

    public String getProxyPath() {
        return proxyPath;
    }

    public void setProxyPath(String proxyPath) {
        this.proxyPath = proxyPath;
    }

    public String getLicPath() {
        return licPath;
    }

    public void setLicPath(String licPath) {
        this.licPath = licPath;
    }

    public String getTransportLicPath() {
        return transportLicPath;
    }

    public void setTransportLicPath(String transportLicPath) {
        this.transportLicPath = transportLicPath;
    }

    public String getEnterpriseCreditPath() {
        return enterpriseCreditPath;
    }

    public void setEnterpriseCreditPath(String enterpriseCreditPath) {
        this.enterpriseCreditPath = enterpriseCreditPath;
    }

    public String getCreditPath() {
        return creditPath;
    }

    public void setCreditPath(String creditPath) {
        this.creditPath = creditPath;
    }

    public String getTradeFlowPath() {
        return tradeFlowPath;
    }

    public void setTradeFlowPath(String tradeFlowPath) {
        this.tradeFlowPath = tradeFlowPath;
    }
}
