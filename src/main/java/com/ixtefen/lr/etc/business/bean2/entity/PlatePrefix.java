/*
 * Stores a plate prefix with a long time value as a row of the ORMLite table tb_plate_prefix; each
 * annotated field becomes a column, and the getters and setters only read and write them.
 */
package com.ixtefen.lr.etc.business.bean2.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 经常发生的车牌前缀
 */
@DatabaseTable(tableName = "tb_plate_prefix")
public class PlatePrefix {
    @DatabaseField
    private String prefix;
    @DatabaseField
    private long time;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
