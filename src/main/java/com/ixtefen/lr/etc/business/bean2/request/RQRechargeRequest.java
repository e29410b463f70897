/*
 * Collects the parameters of a recharge request: terminal, operator and PSAM identifiers, card
 * data, trade numbers, the random number and mac1, amount and starting balance, invoice, payment
 * and vehicle details, and a mobile number with a code. Each of its 25 fields has a plain getter
 * and setter and none is validated, so String fields left unset stay null and int fields read as
 * 0.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 请求充值接口参数
 */
public class RQRechargeRequest extends Request {
    private String localOrderId;//本地预订单号
    /**
     * The terminal number is kept as a String, so any leading zeros in it survive.
     */
    private String terminalNo;//设备号（终端号），服务器分配的设备号
    private String operatorId;//司机操作员工号
    private String cardSubType;//卡子类型
    /**
     * The PSAM card code and terminal ID are two separate strings; nothing checks that they belong
     * to the same PSAM card.
     */
    private String psamCardCode;//PSAM卡物理号
    private String psamTermId;//PSAM卡终端号
    private String agentNo;//运营商机构代码
    /**
     * The class does not generate this number; the caller must create it and set it before the
     * request is sent.
     */
    private String reqId;//充值请求流水号，客户端本地生成
    /**
     * The card number is a String alongside the int cardType; their pairing is not checked here.
     */
    private String cardNo;//卡号
    private int cardType;//卡类型
    private String keyIndex;//密钥索引
    private String rechargeTradeNo;//别人家的rechargeTradeNo
    private String customTradeNo;//别人家的tradeNo
    /**
     * The random number and mac1 are passed through as strings with no length or hex check.
     */
    private String randNum;
    private String mac1;
    /**
     * Amount and beforeBalance are Strings here, unlike the long amount in RQRechargeFix and
     * RQRechargeCheckRequest, so the caller must format them and the class never parses them.
     */
    private String amount;
    private String beforeBalance;
    /**
     * An int with no named constants; an unset value reads as 0.
     */
    private int printInvoice;
    /**
     * Another trade number beside rechargeTradeNo and customTradeNo; the three are independent
     * fields.
     */
    private String outTradeNo;
    /**
     * The mobile number and the code are plain strings with no format check.
     */
    private String mobile;
    private String code;
    private String payMode;//支付方式
    private String vehiclePlate;//车牌号
    /**
     * As a primitive int, an unset plate color is sent as 0, as is cardType.
     */
    private int vehiclePlateColor;//车牌颜色
    private String cardVersion;//卡版本

    public String getLocalOrderId() {
        return localOrderId;
    }

    public void setLocalOrderId(String localOrderId) {
        this.localOrderId = localOrderId;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getCardSubType() {
        return cardSubType;
    }

    public void setCardSubType(String cardSubType) {
        this.cardSubType = cardSubType;
    }

    public String getPsamCardCode() {
        return psamCardCode;
    }

    public void setPsamCardCode(String psamCardCode) {
        this.psamCardCode = psamCardCode;
    }

    public String getPsamTermId() {
        return psamTermId;
    }

    public void setPsamTermId(String psamTermId) {
        this.psamTermId = psamTermId;
    }

    public String getAgentNo() {
        return agentNo;
    }

    public void setAgentNo(String agentNo) {
        this.agentNo = agentNo;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
    }

    public String getRechargeTradeNo() {
        return rechargeTradeNo;
    }

    public void setRechargeTradeNo(String rechargeTradeNo) {
        this.rechargeTradeNo = rechargeTradeNo;
    }

    public String getCustomTradeNo() {
        return customTradeNo;
    }

    public void setCustomTradeNo(String customTradeNo) {
        this.customTradeNo = customTradeNo;
    }

    public String getRandNum() {
        return randNum;
    }

    public void setRandNum(String randNum) {
        this.randNum = randNum;
    }

    public String getMac1() {
        return mac1;
    }

    public void setMac1(String mac1) {
        this.mac1 = mac1;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBeforeBalance() {
        return beforeBalance;
    }

    public void setBeforeBalance(String beforeBalance) {
        this.beforeBalance = beforeBalance;
    }

    public int getPrintInvoice() {
        return printInvoice;
    }

    public void setPrintInvoice(int printInvoice) {
        this.printInvoice = printInvoice;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }


    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    public int getVehiclePlateColor() {
        return vehiclePlateColor;
    }

    public void setVehiclePlateColor(int vehiclePlateColor) {
        this.vehiclePlateColor = vehiclePlateColor;
    }

    public String getCardVersion() {
        return cardVersion;
    }

    public void setCardVersion(String cardVersion) {
        this.cardVersion = cardVersion;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
