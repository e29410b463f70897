/*
 * Holds one entered user record, personal or company, and passes it between Android screens as a
 * Parcelable. writeToParcel flattens the twenty fields into a Parcel as five ints and fifteen
 * strings. CREATOR rebuilds an object by handing that Parcel to the protected constructor, which
 * reads the values back in the same sequence. The two methods share nothing but the Parcel, so the
 * order of their reads and writes is the only contract between them. Getters and setters do no
 * checking or conversion.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已录入的用户（个人或单位）信息，作为 Parcelable 在页面间传递。
 */
public class UserInfo implements Parcelable {

    /**
     * Only 1 means personal. Any other value counts as company, and that includes the 0 left by
     * the no-arg constructor.
     */
    private int userType;  // 用户类型：1 个人，其它 单位
    private int sex;  // 性别：0 女，1 男
    private String nationality;  // 民族
    private String nativeProvince;  // 籍贯
    private String domicilePlace;  // 户籍所在地
    private String birthday;  // 出生日期
    private int companyType;  // 单位类型：0 政府机关 … 5 其它
    private String businessContact;  // 经办人
    private String fixedTel;  // 单位电话
    private String proxyPath;  // 委托书图片
    private String businessLicPath;  // 营业执照图片
    private int idType;  // 证件类型：1 身份证，2 军官证，3 其它
    private String idNum;  // 证件号码
    private String tel;  // 联系电话
    private String address;  // 地址
    private int grade;  // 级别：0 普通，1 VIP
    private String remark;  // 备注
    private String signPath;  // 签名图片
    private String idFrontPath;  // 证件正面图片
    private String idBackPath;  // 证件反面图片

    /**
     * Leaves every int at 0 and every String at null. For example, sex 0 and grade 0 read as
     * female and ordinary until the setters are called.
     */
    public UserInfo() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected UserInfo(Parcel in) {
        // A Parcel stores no field names, so each read must match writeToParcel slot for slot. If
        // one readInt were moved after a readString, every later field would be read from the
        // wrong slot. A null written by writeString comes back here as null.
        userType = in.readInt();
        sex = in.readInt();
        nationality = in.readString();
        nativeProvince = in.readString();
        domicilePlace = in.readString();
        birthday = in.readString();
        companyType = in.readInt();
        businessContact = in.readString();
        fixedTel = in.readString();
        proxyPath = in.readString();
        businessLicPath = in.readString();
        idType = in.readInt();
        idNum = in.readString();
        tel = in.readString();
        address = in.readString();
        grade = in.readInt();
        remark = in.readString();
        signPath = in.readString();
        idFrontPath = in.readString();
        idBackPath = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild UserInfo objects, for instance when
     * one arrives as an Intent extra. Without it, unparceling fails.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the framework to fill.
            return new UserInfo[size];
        }
    };

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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

    public int getCompanyType() {
        return companyType;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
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

    public String getProxyPath() {
        return proxyPath;
    }

    public void setProxyPath(String proxyPath) {
        this.proxyPath = proxyPath;
    }

    public String getBusinessLicPath() {
        return businessLicPath;
    }

    public void setBusinessLicPath(String businessLicPath) {
        this.businessLicPath = businessLicPath;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in declaration order. A new field needs a write here and a read at the
        // same position in the Parcel constructor. flags is not used.
        dest.writeInt(userType);
        dest.writeInt(sex);
        dest.writeString(nationality);
        dest.writeString(nativeProvince);
        dest.writeString(domicilePlace);
        dest.writeString(birthday);
        dest.writeInt(companyType);
        dest.writeString(businessContact);
        dest.writeString(fixedTel);
        dest.writeString(proxyPath);
        dest.writeString(businessLicPath);
        dest.writeInt(idType);
        dest.writeString(idNum);
        dest.writeString(tel);
        dest.writeString(address);
        dest.writeInt(grade);
        dest.writeString(remark);
        dest.writeString(signPath);
        dest.writeString(idFrontPath);
        dest.writeString(idBackPath);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors, which holds because only ints and
        // strings are written.
        return 0;
    }
}
