/*
 * Holds a user-info result as a status and message pair plus a nested InfoBean of profile, account
 * and other fields, all kept as strings behind plain getters and setters with no checks.
 */
package com.ixtefen.lr.etc.bean;

public class UserInfoBean {

    /**
     * Status is text rather than a number or enum, so any success test is a string comparison that
     * must also handle null.
     */
    private String status;
    private String message;
    /**
     * Stays null until setInfo is called, so callers reading profile fields should check getInfo
     * first.
     */
    private InfoBean info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Declared static, so an InfoBean can be created on its own without an enclosing UserInfoBean
     * instance.
     */
    public static class InfoBean {

        private String nickName;
        private String image;
        private String level;
        private String realnameStatus;
        /**
         * The money and count fields are strings, so no parsing or rounding happens here, and
         * callers must convert them and cope with null or non-numeric text.
         */
        private String accountMoney;
        /**
         * These is_ fields are plain strings, not booleans, so any test on them compares text
         * exactly as received.
         */
        private String is_tl;
        private String cusid;
        private String merchantNo;
        private String is_cj_110002;
        private String is_cj_0102;
        private String is_cj_0101;
        private String is_cj_110003;
        private String is_msg;
        private String message_count;
        private String yesterdayMoney;

        /**
         * Every getter returns the stored reference as is and every setter overwrites it without
         * validation, so an empty or null value passes straight through.
         */
        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getRealnameStatus() {
            return realnameStatus;
        }

        public void setRealnameStatus(String realnameStatus) {
            this.realnameStatus = realnameStatus;
        }

        public String getAccountMoney() {
            return accountMoney;
        }

        public void setAccountMoney(String accountMoney) {
            this.accountMoney = accountMoney;
        }

        /**
         * Accessor names keep the underscores of their fields, as in getIs_tl, so renaming a field
         * means renaming its getter and setter to keep the pair matched.
         */
        public String getIs_tl() {
            return is_tl;
        }

        public void setIs_tl(String is_tl) {
            this.is_tl = is_tl;
        }

        public String getCusid() {
            return cusid;
        }

        public void setCusid(String cusid) {
            this.cusid = cusid;
        }

        public String getMerchantNo() {
            return merchantNo;
        }

        public void setMerchantNo(String merchantNo) {
            this.merchantNo = merchantNo;
        }

        public String getIs_cj_110002() {
            return is_cj_110002;
        }

        public void setIs_cj_110002(String is_cj_110002) {
            this.is_cj_110002 = is_cj_110002;
        }

        public String getIs_cj_0102() {
            return is_cj_0102;
        }

        public void setIs_cj_0102(String is_cj_0102) {
            this.is_cj_0102 = is_cj_0102;
        }

        public String getIs_cj_0101() {
            return is_cj_0101;
        }

        public void setIs_cj_0101(String is_cj_0101) {
            this.is_cj_0101 = is_cj_0101;
        }

        public String getIs_cj_110003() {
            return is_cj_110003;
        }

        public void setIs_cj_110003(String is_cj_110003) {
            this.is_cj_110003 = is_cj_110003;
        }

        public String getIs_msg() {
            return is_msg;
        }

        public void setIs_msg(String is_msg) {
            this.is_msg = is_msg;
        }

        public String getMessage_count() {
            return message_count;
        }

        public void setMessage_count(String message_count) {
            this.message_count = message_count;
        }

        public String getYesterdayMoney() {
            return yesterdayMoney;
        }

        public void setYesterdayMoney(String yesterdayMoney) {
            this.yesterdayMoney = yesterdayMoney;
        }
    }
}
