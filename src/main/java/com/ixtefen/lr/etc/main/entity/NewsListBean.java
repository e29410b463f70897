/*
 * Paged news response: status tells whether info carries data, and info holds one page of NewsData
 * items plus the total page count.
 */
package com.ixtefen.lr.etc.main.entity;

import com.ixtefen.lr.etc.bean.bussiness.NewsData;

import java.util.List;

/**
 * 新闻列表（分页）；status 为 "9999" 时 info 有效。
 */
public class NewsListBean {

    private String status;
    private InfoBean info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        private List<NewsData> list;
        /**
         * This is the total number of pages as reported, not the current page, so it can be
         * compared with a page counter to stop paging.
         */
        private int page;  // 总页数

        public List<NewsData> getList() {
            return list;
        }

        public void setList(List<NewsData> list) {
            this.list = list;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }
}
