package com.ixtefen.lr.etc.bean.bussiness;

/**
 * 保证金变动记录.
 */
public class SecurityDepositChangeListBean {
    public static class SecurityDeposityChangeBean {
        // 1 充值, 2 通行扣款, 3 冲正
        private int dealType;
        private String dealAmotnt;
        private String createTime;
        private String remark;

        public int getDealType() {
            return dealType;
        }

        public void setDealType(int dealType) {
            this.dealType = dealType;
        }

        public String getDealAmotnt() {
            return dealAmotnt;
        }

        public void setDealAmotnt(String dealAmotnt) {
            this.dealAmotnt = dealAmotnt;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
