/*
 * Nested holders for the common questions in online service. InfoBean wraps ListBean, whose sort
 * and question strings are set and read through plain accessors.
 */
package com.ixtefen.lr.etc.home.bean;

/**
 * 在线客服常见问题；ListBean 为一条问题，sort 为其编号。
 */
public class OnlineQuestBean {

    public static class InfoBean {
        public static class ListBean {
            /**
             * The number is held as text, so sorting by it as a string would put "10" before "2".
             */
            private String sort;  // 问题编号
            private String question;  // 问题内容

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }
        }
    }
}
