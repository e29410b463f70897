/*
 * Provides one process-wide ORMLite SQLite helper for the file ormlite.db at schema version 2. It
 * creates the PlatePrefix and Username tables and hands out DAOs cached by the entity's simple
 * class name. Callers obtain the helper through getHelper and then request DAOs with getDao.
 * Upgrading from any older version drops both tables and recreates them empty, so stored rows are
 * lost.
 */
package com.ixtefen.lr.etc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixtefen.lr.etc.business.bean2.entity.PlatePrefix;
import com.ixtefen.lr.etc.business.bean2.entity.Username;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * 建数据库
     */
    private static final String TABLE_NAME = "ormlite.db";

    /**
     * DAO对象列表
     */
    private Map<String, Dao> daos = new HashMap<>();

    /**
     * instance
     */
    private static DataBaseHelper instance;

    /**
     * return single DataBaseHelper object
     *
     * @param context context
     * @return instance
     */
    public static synchronized DataBaseHelper getHelper(Context context) {
        // Switching to the application context keeps the singleton from holding an Activity that
        // may be destroyed while the helper lives on.
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (DataBaseHelper.class) {
                if (instance == null) {
                    instance = new DataBaseHelper(context);
                }
            }
        }

        return instance;
    }

    public DataBaseHelper(Context context) {
        // Version 2 is compared with the version stored on the device, and a lower stored version
        // triggers onUpgrade.
        super(context, TABLE_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            /**
             * 这里建表
             */
            TableUtils.createTable(connectionSource, PlatePrefix.class);
            TableUtils.createTable(connectionSource, Username.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors for a missing table, so the upgrade still runs when an
            // older schema lacks one of them.
            TableUtils.dropTable(connectionSource, PlatePrefix.class, true);
            TableUtils.dropTable(connectionSource, Username.class, true);
            // Recreating through onCreate keeps the schema definition in one place; all earlier
            // rows are discarded.
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据库关闭释放资源
     */
    @Override
    public void close() {
        super.close();
        for (String key : daos.keySet()) {
            Dao dao = daos.get(key);
        }
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();
        // On a cache miss, the superclass DAO is created and stored under the simple name.
        // Synchronization stops two threads from creating separate entries for one class.
        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

}
