package com.ixtefen.lr.etc.bean.bussiness;

/**
 * 首页便民知识的一条资讯: 标题、链接、本地图标资源和日期.
 */
public class NewsData {
    private String title;
    // 详情页地址
    private String link;
    // 图标的 drawable 资源 id
    private int resourceId;
    private String time;

    public NewsData(String title, String link, int resourceId, String time) {
        this.title = title;
        this.link = link;
        this.resourceId = resourceId;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getTime() {
        return time;
    }
}
