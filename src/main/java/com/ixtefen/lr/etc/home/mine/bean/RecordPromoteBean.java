/*
 * Holds one page of promotion records plus the total page count. Each PurchaseRecordListBean holds
 * the item name, quantity, money, time, the customer's name, phone and address, and the promoter's
 * name, all as strings. There is no status wrapper, so the list and page count sit at the top
 * level.
 */
package com.ixtefen.lr.etc.home.mine.bean;

import java.util.List;

/**
 * 推广记录（分页）。
 */
public class RecordPromoteBean {

    /**
     * This is null if absent, so guard before iterating. Its element type shares a name with
     * RecordLiveObuBean's nested type but is a different class.
     */
    private List<PurchaseRecordListBean> purchaseRecordList;  // 推广记录
    /**
     * This is the total page count. It is 0 when the field is absent.
     */
    private int pages;  // 总页数

    public List<PurchaseRecordListBean> getPurchaseRecordList() {
        return purchaseRecordList;
    }

    public void setPurchaseRecordList(List<PurchaseRecordListBean> purchaseRecordList) {
        this.purchaseRecordList = purchaseRecordList;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public static class PurchaseRecordListBean {
        private String combinationName;  // 名称
        /**
         * This is text, so parse it before any arithmetic. A non-numeric value would make parsing
         * throw.
         */
        private String quantity;  // 数量
        /**
         * The money is kept as received text with no unit conversion here. Parse it before
         * summing, for example "12.50" plus "7.50" gives 20.00.
         */
        private String money;  // 金额
        private String createTime;  // 推广时间
        /**
         * The customer's name, phone and address are stored as given. This class does no
         * validation or masking.
         */
        private String customerName;  // 客户姓名
        private String customerTel;  // 客户电话
        private String customerAddress;  // 客户地址
        /**
         * This is the promoter who made the sale, distinct from the customer fields above.
         */
        private String userName;  // 推广员

        public String getCombinationName() {
            return combinationName;
        }

        public void setCombinationName(String combinationName) {
            this.combinationName = combinationName;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerTel() {
            return customerTel;
        }

        public void setCustomerTel(String customerTel) {
            this.customerTel = customerTel;
        }

        public String getCustomerAddress() {
            return customerAddress;
        }

        public void setCustomerAddress(String customerAddress) {
            this.customerAddress = customerAddress;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
