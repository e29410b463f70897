/*
 * Collects the personal account-opening form for one activation order and serializes it through
 * Request.toJson. Its 19 fields match, one for one and in order, the parameters of
 * UserInformationContract.Presenter.postPersonalInfo. In that parameter list, gender and detailAdd
 * stand in the places of sex and address. JSON keys come from the getters, so the request says sex
 * and address, not the contract's names.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 个人用户开户接口参数；*Path 字段是要上传的图片的本地路径，空串表示不上传该可选文件。
 */
public class PersonalAccount extends Request {

    /**
     * The same activation order id appears in RQUserDetection and VehicleDetection.
     */
    private String activeOrderId;  // 激活订单号
    private String name;  // 姓名
    /**
     * UserInfo notes 1 for ID card, 2 for officer's card and 3 for other. A field never set stays
     * 0, outside that list.
     */
    private int idType;  // 证件类型
    private String idNum;  // 证件号码
    private String tel;  // 联系电话
    /**
     * 0 by default, which means ordinary.
     */
    private int grade;  // 级别：0 普通，1 VIP
    /**
     * An unset sex stays 0 and so reads as female, not as unknown.
     */
    private int sex;  // 性别：0 女，1 男
    private String address;  // 地址
    private String nationality;  // 民族
    private String nativeProvince;  // 籍贯
    private String domicilePlace;  // 户籍所在地
    /**
     * Kept as free text; nothing here checks or formats the date.
     */
    private String birthday;  // 出生日期
    private String email;  // 邮箱
    private String userRemark;  // 备注
    /**
     * Path fields are local file locations that toJson sends as plain strings.
     */
    private String signPath;  // 签名图片
    private String idFrontPath;  // 证件正面
    private String idBackPath;  // 证件反面
    /**
     * By default fastjson drops null properties but writes an empty string as "". Null and empty
     * therefore produce different JSON for these optional paths.
     */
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getNativeProvince() {
        return nativeProvince;
    }

    public void setNativeProvince(String nativeProvince) {
        this.nativeProvince = nativeProvince;
    }

    public String getDomicilePlace() {
        return domicilePlace;
    }

    public void setDomicilePlace(String domicilePlace) {
        this.domicilePlace = domicilePlace;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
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
