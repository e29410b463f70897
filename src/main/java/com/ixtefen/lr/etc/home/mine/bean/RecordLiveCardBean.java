/*
 * Holds one page of card opening records plus the total page count. Each CardOpenListBean gives
 * the plate, card number, card business code, creation time and opening time as strings. There is
 * no status wrapper, so the list and page count sit at the top level.
 */
package com.ixtefen.lr.etc.home.mine.bean;

import java.util.List;

/**
 * 开卡记录（分页）。
 */
public class RecordLiveCardBean {

    /**
     * This is null if absent, so guard before iterating.
     */
    private List<CardOpenListBean> cardOpenList;  // 开卡记录
    /**
     * This is the total page count. It is 0 when the field is absent.
     */
    private int pages;  // 总页数

    public List<CardOpenListBean> getCardOpenList() {
        return cardOpenList;
    }

    public void setCardOpenList(List<CardOpenListBean> cardOpenList) {
        this.cardOpenList = cardOpenList;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public static class CardOpenListBean {
        private String vehiclePlate;  // 车牌号
        private String etcCardNum;  // ETC卡号
        /**
         * This is a text code, so compare it as a string, for example "1".equals(cardBusiness),
         * which also copes with null.
         */
        private String cardBusiness;  // 卡业务：1 储值卡，2 记账卡
        private String createTime;  // 创建时间
        /**
         * This is a second timestamp kept separately from createTime. Both are plain strings, so
         * parse them before comparing or formatting.
         */
        private String openSuccessTime;  // 开卡成功时间

        public String getVehiclePlate() {
            return vehiclePlate;
        }

        public void setVehiclePlate(String vehiclePlate) {
            this.vehiclePlate = vehiclePlate;
        }

        public String getEtcCardNum() {
            return etcCardNum;
        }

        public void setEtcCardNum(String etcCardNum) {
            this.etcCardNum = etcCardNum;
        }

        public String getCardBusiness() {
            return cardBusiness;
        }

        public void setCardBusiness(String cardBusiness) {
            this.cardBusiness = cardBusiness;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOpenSuccessTime() {
            return openSuccessTime;
        }

        public void setOpenSuccessTime(String openSuccessTime) {
            this.openSuccessTime = openSuccessTime;
        }
    }
}
