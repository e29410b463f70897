/*
 * Wraps a list of invoice titles, each entry pairing an id with the title text, with every value
 * filled through setters.
 */
package com.ixtefen.lr.etc.bean.invice;

import java.util.List;

/**
 * 公司的发票抬头列表.
 */
public class InviceTitleListBean {
    /**
     * The getter returns the same list reference the setter received, not a copy, and null until
     * set.
     */
    private List<InviceTitleBean> invoiceTitleInfoList;

    public List<InviceTitleBean> getInvoiceTitleInfoList() {
        return invoiceTitleInfoList;
    }

    public void setInvoiceTitleInfoList(List<InviceTitleBean> invoiceTitleInfoList) {
        this.invoiceTitleInfoList = invoiceTitleInfoList;
    }

    /**
     * Nested element type of the list; both its Strings stay null until set.
     */
    public static class InviceTitleBean {
        private String id;
        private String invoiceTitle;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public void setInvoiceTitle(String invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
        }
    }
}
