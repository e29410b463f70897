/*
 * Stores PlatePrefix rows through the shared DataBaseHelper singleton and its cached DAO.
 * addOrUpdate inserts a prefix or refreshes the time of existing rows with that prefix, and
 * queryFrist returns the latest rows ordered by time. SQL errors are printed and swallowed.
 */
package com.ixtefen.lr.etc.db;

import android.content.Context;

import com.ixtefen.lr.etc.business.bean2.entity.PlatePrefix;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class PlatePrefixDao {
    private Context context;
    private DataBaseHelper helper;
    private Dao<PlatePrefix, Integer> prefixDao;

    public PlatePrefixDao(Context context) {
        this.context = context;

        try {
            helper = DataBaseHelper.getHelper(context);
            prefixDao = helper.getDao(PlatePrefix.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void addOrUpdate(PlatePrefix prefix) {
        try {
            // Matches on the prefix column; one or more matching rows counts as existing.
            List<PlatePrefix> list = prefixDao.queryBuilder().where().eq("prefix", prefix.getPrefix())
                    .query();
            if (list != null && list.size() >= 1) {
                //存在则更新
                UpdateBuilder<PlatePrefix, Integer> updateBuilder = prefixDao.updateBuilder();
                // Only the time column is rewritten, for every row with this prefix. Other fields
                // of the passed object are ignored.
                updateBuilder.updateColumnValue("time", prefix.getTime()).where().eq("prefix", prefix.getPrefix());
                updateBuilder.update();
            } else {
                //不存在则创建
                prefixDao.create(prefix);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<PlatePrefix> queryFrist(long num) {
        try {
            // false means descending, so the newest time comes first, capped at num rows. For
            // example, num 5 over 8 rows gives the 5 latest. A failed query returns null rather
            // than an empty list.
            List<PlatePrefix> list = prefixDao.queryBuilder().orderBy("time", false).limit(num).query();
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


}
