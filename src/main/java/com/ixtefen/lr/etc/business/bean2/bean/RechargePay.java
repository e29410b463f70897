/*
 * Payment parameters for two routes in one object: six fields for WeChat Pay and a single tn for
 * UnionPay. Nothing in the type marks which group is filled, so callers pick the route and read
 * only its fields. Every field is a String, timestamp included.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

/**
 * 支付参数：微信支付所需字段及银联支付流水号 tn。
 */
public class RechargePay {

    private String partnerid;  // 商户号
    private String prepayid;  // 预支付交易会话ID
    private String noncestr;  // 随机字符串
    private String timestamp;  // 时间戳
    /**
     * The field cannot be named package, because that is a reserved word in Java.
     */
    private String packages;  // 扩展字段（package）
    private String sign;  // 签名
    private String tn;  // 银联交易流水号

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Used by the UnionPay route on its own, apart from the six WeChat fields.
     */
    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}
