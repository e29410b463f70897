/*
 * One page of records plus the total page count. A caller paging forward can stop once the
 * requested page reaches pages, and pages reads 0 when unset.
 */
package com.ixtefen.lr.etc.bean.record;

import java.util.List;

/**
 * 一页通行记录.
 */
public class CarPassRecordBean {
    // 总页数
    private int pages;
    private List<FeeRecordBean> passRecordList;

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<FeeRecordBean> getPassRecordList() {
        return passRecordList;
    }

    public void setPassRecordList(List<FeeRecordBean> passRecordList) {
        this.passRecordList = passRecordList;
    }
}
