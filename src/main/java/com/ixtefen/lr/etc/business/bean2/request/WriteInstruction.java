/*
 * Carries the notice sent after a card is written: activation, application and order IDs, the
 * vehicle plate and color, card numbers and type, terminal number, charge limit, a block of card
 * values from version to test card tag, a remark and the name of the uploaded result file. Each of
 * its 25 fields has a plain getter and setter with no checks, so strings stay null and numbers
 * read as 0 until set.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 写入结果通知参数封装类
 */
public class WriteInstruction extends Request {

    private String activeOrderId;//激活订单号
    private String applicationListId;//办卡记录ID
    private String vehiclePlate;//车牌
    private int vehiclePlateColor;//车牌颜色
    /**
     * The ETC card number and the physical card number are kept as separate strings that this
     * class never compares.
     */
    private String cardNo;//ETC卡编号
    private String phyCardNum;//物理卡号
    /**
     * The card type is an int, so an unset value reads as 0, as does vehiclePlateColor.
     */
    private int cardType;//卡型
    private String terminalNo;//终端号
    /**
     * The balance ceiling is a long with no unit stated; it is stored and returned unchanged and
     * defaults to 0.
     */
    private long chargeLimit;//余额上限
    /**
     * The accessors for this field are getGetVersion and setGetVersion, so tools that map bean
     * getters see a property named getVersion.
     */
    private String getVersion;//获得卡版本
    private String cardIssue;//卡发行方
    /**
     * The expiry is a String, not a date type, so no parsing or format check takes place.
     */
    private String cardExpire;//卡过期时间
    private String random;//随机因子
    private String requesterTag;//请求者标志信息
    private String cardNetNo;//卡网络号
    private String identityTag;//身份识别标志
    private String employeeTag;//雇员标志号
    private String bankCardNo;//银行卡号
    /**
     * The packet type and its two parameters are three independent strings; nothing ties the
     * parameters to the type.
     */
    private String packetType;//包类型
    private String packetPara1;//包类参数1
    private String packetPara2;//包类参数2
    /**
     * The test card tag is a String rather than a boolean, so whatever values the server accepts
     * must be set by the caller.
     */
    private String testCardTag;//测试卡标记
    private String remark;//备注
    /**
     * Only the file name is carried; this class holds no file content.
     */
    private String writeFileName;//上传写卡返回结果文件名称
    private String orderId;//订单号

    /**
     * The accessors follow a different order from the fields, starting with the plate, so search
     * by name when editing.
     */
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

    public String getActiveOrderId() {
        return activeOrderId;
    }

    public void setActiveOrderId(String activeOrderId) {
        this.activeOrderId = activeOrderId;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getWriteFileName() {
        return writeFileName;
    }

    public void setWriteFileName(String writeFileName) {
        this.writeFileName = writeFileName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPhyCardNum() {
        return phyCardNum;
    }

    public void setPhyCardNum(String phyCardNum) {
        this.phyCardNum = phyCardNum;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public long getChargeLimit() {
        return chargeLimit;
    }

    public void setChargeLimit(long chargeLimit) {
        this.chargeLimit = chargeLimit;
    }

    public String getGetVersion() {
        return getVersion;
    }

    public void setGetVersion(String getVersion) {
        this.getVersion = getVersion;
    }

    public String getCardIssue() {
        return cardIssue;
    }

    public void setCardIssue(String cardIssue) {
        this.cardIssue = cardIssue;
    }

    public String getCardExpire() {
        return cardExpire;
    }

    public void setCardExpire(String cardExpire) {
        this.cardExpire = cardExpire;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getRequesterTag() {
        return requesterTag;
    }

    public void setRequesterTag(String requesterTag) {
        this.requesterTag = requesterTag;
    }

    public String getCardNetNo() {
        return cardNetNo;
    }

    public void setCardNetNo(String cardNetNo) {
        this.cardNetNo = cardNetNo;
    }

    public String getIdentityTag() {
        return identityTag;
    }

    public void setIdentityTag(String identityTag) {
        this.identityTag = identityTag;
    }

    public String getEmployeeTag() {
        return employeeTag;
    }

    public void setEmployeeTag(String employeeTag) {
        this.employeeTag = employeeTag;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getPacketType() {
        return packetType;
    }

    public void setPacketType(String packetType) {
        this.packetType = packetType;
    }

    public String getPacketPara1() {
        return packetPara1;
    }

    public void setPacketPara1(String packetPara1) {
        this.packetPara1 = packetPara1;
    }

    public String getPacketPara2() {
        return packetPara2;
    }

    public void setPacketPara2(String packetPara2) {
        this.packetPara2 = packetPara2;
    }

    public String getTestCardTag() {
        return testCardTag;
    }

    public void setTestCardTag(String testCardTag) {
        this.testCardTag = testCardTag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getApplicationListId() {
        return applicationListId;
    }

    public void setApplicationListId(String applicationListId) {
        this.applicationListId = applicationListId;
    }
}
