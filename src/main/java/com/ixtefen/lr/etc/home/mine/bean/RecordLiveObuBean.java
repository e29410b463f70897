/*
 * Holds one page of OBU activation records plus the total page count. Each entry gives the plate,
 * plate color code, creation time, OBU serial number and activation time as strings. There is no
 * status wrapper.
 */
package com.ixtefen.lr.etc.home.mine.bean;

import java.util.List;

/**
 * OBU 激活记录（分页）。
 */
public class RecordLiveObuBean {

    /**
     * Each element is this class's own nested PurchaseRecordListBean, not the type of the same
     * name in RecordPromoteBean. The list is null if absent.
     */
    private List<PurchaseRecordListBean> OBUOrderList;  // OBU 激活记录
    /**
     * This is the total page count. It is 0 when the field is absent.
     */
    private int pages;  // 总页数

    public List<PurchaseRecordListBean> getOBUOrderList() {
        return OBUOrderList;
    }

    public void setOBUOrderList(List<PurchaseRecordListBean> OBUOrderList) {
        this.OBUOrderList = OBUOrderList;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public static class PurchaseRecordListBean {
        private String vehiclePlate;  // 车牌号
        private String vehiclePlateColor;  // 车牌颜色编码
        private String createTime;  // 时间
        /**
         * The serial is kept as a string, so leading zeros are not lost.
         */
        private String obuNo;  // OBU序列号
        /**
         * This is kept apart from createTime. Both are plain strings, so parse them before
         * comparing.
         */
        private String successTime;  // 激活成功时间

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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getObuNo() {
            return obuNo;
        }

        public void setObuNo(String obuNo) {
            this.obuNo = obuNo;
        }

        public String getSuccessTime() {
            return successTime;
        }

        public void setSuccessTime(String successTime) {
            this.successTime = successTime;
        }
    }
}
