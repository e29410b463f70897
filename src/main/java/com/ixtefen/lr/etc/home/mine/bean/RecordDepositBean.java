/*
 * Holds one page of recharge records plus the total page count. Each RechargeRecordBean gives the
 * plate, plate color code, card number, time and amount, all as strings. Unlike the status and
 * info responses, it has no status field, so the list and page count sit at the top level.
 */
package com.ixtefen.lr.etc.home.mine.bean;

import java.util.List;

/**
 * 圈存（充值）记录（分页）。
 */
public class RecordDepositBean {

    /**
     * This is null if absent in the parsed data, so check it before iterating.
     */
    private List<RechargeRecordBean> rechargeRecord;  // 充值记录
    /**
     * This is the total page count. It stays 0 when the field is absent.
     */
    private int pages;  // 总页数

    public List<RechargeRecordBean> getRechargeRecord() {
        return rechargeRecord;
    }

    public void setRechargeRecord(List<RechargeRecordBean> rechargeRecord) {
        this.rechargeRecord = rechargeRecord;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public static class RechargeRecordBean {
        private String vehiclePlate;  // 车牌号
        /**
         * This is a code, not a readable color name. Any mapping to a label is left to the caller.
         */
        private String vehiclePlateColor;  // 车牌颜色编码
        private String etcCardNum;  // ETC卡号
        private String createTime;  // 充值时间
        /**
         * This is text and must be parsed before arithmetic. Dividing by 100 gives yuan, so
         * "10000" becomes 100.00.
         */
        private String amount;  // 充值金额（分）

        public String getVehiclePlate() {
            return vehiclePlate;
        }

        public void setVehiclePlate(String vehiclePlate) {
            this.vehiclePlate = vehiclePlate;
        }

        public String getVehiclePlateColor() {
            return vehiclePlateColor;
        }

        public void setVehiclePlateColor(String vehiclePlateColor) {
            this.vehiclePlateColor = vehiclePlateColor;
        }

        public String getEtcCardNum() {
            return etcCardNum;
        }

        public void setEtcCardNum(String etcCardNum) {
            this.etcCardNum = etcCardNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
