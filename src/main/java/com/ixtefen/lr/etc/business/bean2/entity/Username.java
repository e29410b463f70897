/*
 * Maps each remembered login to a row of the ORMLite table tb_username. No columnName is given, so
 * each @DatabaseField is stored under a column named after its field.
 */
package com.ixtefen.lr.etc.business.bean2.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 登录过的账号，按 time 倒序给登录页做下拉选择；username 相同时只更新 time 和 password。
 */
@DatabaseTable(tableName = "tb_username")
public class Username {
    @DatabaseField
    private String username;
    /**
     * Kept as the plain string the caller sets; nothing here hashes or encodes it.
     */
    @DatabaseField
    private String password;
    /**
     * 最近一次登录的时间（毫秒）
     */
    @DatabaseField
    private long time;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
