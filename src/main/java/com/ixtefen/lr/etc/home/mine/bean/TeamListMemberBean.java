/*
 * Nested holders for the team member list. InfoBean wraps ListBean, which carries one member's id,
 * nickname, level name, phone, registration time and real name status. All are strings with plain
 * accessors and no checks.
 */
package com.ixtefen.lr.etc.home.mine.bean;

/**
 * 团队成员列表；ListBean 为一个成员。
 */
public class TeamListMemberBean {

    public static class InfoBean {
        public static class ListBean {
            /**
             * The id is kept as a string, exactly as received.
             */
            private String id;
            private String nickName;  // 昵称
            private String levelname;  // 等级名称
            /**
             * The phone is stored as given. No masking or formatting happens here.
             */
            private String phone;  // 手机号
            /**
             * This is a time string, not parsed. Parse it before sorting by date.
             */
            private String regTime;  // 注册时间
            /**
             * Compare it as text with "1".equals(realnameStatus), which also handles a null value
             * without throwing.
             */
            private String realnameStatus;  // 实名认证："1" 已认证

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getLevelname() {
                return levelname;
            }

            public void setLevelname(String levelname) {
                this.levelname = levelname;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getRegTime() {
                return regTime;
            }

            public void setRegTime(String regTime) {
                this.regTime = regTime;
            }

            public String getRealnameStatus() {
                return realnameStatus;
            }

            public void setRealnameStatus(String realnameStatus) {
                this.realnameStatus = realnameStatus;
            }
        }
    }
}
