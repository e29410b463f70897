/*
 * Asks for one page of a card's pass records; toJson sends cardNo, pageSize and pageIndex.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 通行记录查询接口参数（分页）
 */
public class RQJourneys extends Request {

    private String cardNo;  // 卡号
    /**
     * Both paging ints default to 0 and go out as 0 if never set.
     */
    private int pageSize;  // 每页条数
    private int pageIndex;  // 页码

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
