package com.ixtefen.lr.etc.bean.card;

/**
 * 车牌查询到的已发行 ETC 信息.
 */
public class EtcInfoBean {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public void setRm(RmBean rm) {
        this.rm = rm;
    }

    public static class RmBean {
        // 卡面号
        private String faceCardNum;
        // OBU 序列号, 为空表示未开通 OBU
        private String serialNumber;
        private String name;
        private String tel;
        private String vehiclePlate;
        private String vehiclePlateColor;

        public String getFaceCardNum() {
            return faceCardNum;
        }

        public void setFaceCardNum(String faceCardNum) {
            this.faceCardNum = faceCardNum;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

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
    }
}
