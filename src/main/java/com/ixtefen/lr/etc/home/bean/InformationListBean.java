/*
 * Holds one page of the information list as parsed from a response: a status string and an
 * InfoBean with that page's entries plus the total page count. Each entry is a ListBean with an
 * id, image address, title and publish time, all kept as strings, so no parsing or formatting
 * happens here.
 */
package com.ixtefen.lr.etc.home.bean;

import java.util.List;

/**
 * 资讯列表（分页）；status 为 "9999" 时 info 有效。
 */
public class InformationListBean {

    private String status;
    /**
     * This is null if never set, so read status first.
     */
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
        /**
         * Only the entries of the current page are held here. It is null if the response carried
         * no list, so check it before iterating.
         */
        private List<ListBean> list;
        /**
         * This is the total page count, not the index of this page. It stays 0 when the field is
         * absent.
         */
        private int page;  // 总页数

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public static class ListBean {
            /**
             * The id is kept as a string, exactly as received.
             */
            private String id;
            private String image;  // 图片地址
            private String title;  // 标题
            private String add_time;  // 发布时间

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }
        }
    }
}
