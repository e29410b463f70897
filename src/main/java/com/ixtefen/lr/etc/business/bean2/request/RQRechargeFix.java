/*
 * Gathers the parameters of a recharge request that also carries error details. It shares many
 * field names with RQRechargeRequest and adds the server order ID, an offline trade number, the
 * card balance and three error fields. Each of its 25 fields has a plain getter and setter with no
 * validation, so any rule about which fields go together is left to the caller or the server.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 请求充值接口参数
 */
public class RQRechargeFix extends Request {
    /**
     * The local pre-order ID and the server orderId are separate fields; nothing here links them
     * or copies one to the other.
     */
    private String localOrderId;//本地预订单号
    private String terminalNo;//设备号（终端号），服务器分配的设备号
    private String operatorId;//司机操作员工号
    private String cardSubType;//卡子类型
    /**
     * Both PSAM values are plain strings copied onto the request as given.
     */
    private String psamCardCode;//PSAM卡物理号
    private String psamTermId;//PSAM卡终端号
    private String agentNo;//运营商机构代码
    private String orderId;//订单ID
    private String cardNo;//卡号
    /**
     * Sits beside cardNo; the two card identifiers are set independently.
     */
    private String phyCardNum;
    /**
     * An unset card type reads as 0, as do vehiclePlateColor and errorType, because they are
     * primitive ints.
     */
    private int cardType;//卡类型
    /**
     * Amount is a long here but a String in RQRechargeRequest, so a value copied between them must
     * be converted; for example 30 yuan becomes 3000 fen.
     */
    private long amount;//充值金额 单位分
    private String rechargeTradeNo;//别人家的rechargeTradeNo
    private String customTradeNo;//别人家的tradeNo
    private String randNum;//随机数
    private String mac1;
    /**
     * Pay mode is a free string; no allowed values are enforced here.
     */
    private String payMode;//支付方式
    private String vehiclePlate;//车牌号
    private int vehiclePlateColor;//车牌颜色
    private String cardVersion;//卡版本
    private String offlineTradeNo;
    /**
     * The card balance is a String while amount and errorAmount are longs, so using them together
     * in arithmetic needs a parse first.
     */
    private String cardBalance;
    /**
     * The three error fields travel together; errorType and errorAmount default to 0 and errorId
     * to null when not set.
     */
    private int errorType;//错误类型
    private String errorId;//错误流水号
    /**
     * Kept as a long like amount; an unset value reads as 0.
     */
    private long errorAmount;//差错金额
    public String getOfflineTradeNo() {
        return offlineTradeNo;
    }

    public void setOfflineTradeNo(String offlineTradeNo) {
        this.offlineTradeNo = offlineTradeNo;
    }

    public String getPhyCardNum() {
        return phyCardNum;
    }

    public void setPhyCardNum(String phyCardNum) {
        this.phyCardNum = phyCardNum;
    }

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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getErrorId() {
        return errorId;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    public long getErrorAmount() {
        return errorAmount;
    }

    public void setErrorAmount(long errorAmount) {
        this.errorAmount = errorAmount;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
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

    public String getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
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
}
