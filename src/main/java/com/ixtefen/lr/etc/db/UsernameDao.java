/*
 * Stores Username rows through the shared DataBaseHelper singleton and its cached DAO. addOrUpdate
 * inserts a username or overwrites the time and password of existing rows with that name, and
 * queryAll lists every row with the most recent time first. SQL errors are printed and swallowed.
 */
package com.ixtefen.lr.etc.db;

import android.content.Context;

import com.ixtefen.lr.etc.business.bean2.entity.Username;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class UsernameDao {
    private Context context;
    private DataBaseHelper helper;
    private Dao<Username, Integer> usernameDao;

    public UsernameDao(Context context) {
        this.context = context;

        try {
            helper = DataBaseHelper.getHelper(context);
            usernameDao = helper.getDao(Username.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void addOrUpdate(Username info) {
        try {
            // Matches on the username column; any number of matches counts as existing.
            List<Username> list = usernameDao.queryBuilder().where().eq("username", info.getUsername())
                    .query();
            if (list != null && list.size() >= 1) {
                //存在则更新
                UpdateBuilder<Username, Integer> updateBuilder = usernameDao.updateBuilder();
                // Time and password are both updated for every row with this username. Other
                // fields of the passed object are ignored.
                updateBuilder.updateColumnValue("time", info.getTime()).updateColumnValue("password", info.getPassword())
                        .where().eq("username", info.getUsername());
                updateBuilder.update();
            } else {
                //不存在则创建
                usernameDao.create(info);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Username> queryAll() {
        try {
            // Returns all rows, newest time first, or null when a SQLException occurs.
            List<Username> list = usernameDao.queryBuilder().orderBy("time", false).query();
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


}
