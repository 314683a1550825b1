/*
 * Process-wide registry of SqlDataBase objects keyed by database name. getTable asks each database
 * in registration order and returns the first match. Both methods synchronize on the singleton.
 */
package com.xy.skinspecialist.base.data.database;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 管理已注册的数据库, 按表的类型取表
 */
public class DataBaseManager {

    private static final DataBaseManager INSTANCE = new DataBaseManager();

    // 按数据库名保存, 同名再注册时替换旧的
    private final Map<String, SqlDataBase> mDataBases = new LinkedHashMap<>();

    public static DataBaseManager getDataBaseManager() {
        return INSTANCE;
    }

    public synchronized void registerDB(SqlDataBase db) {
        // Re-registering a name keeps that name's original position in the search order, because
        // LinkedHashMap keeps insertion order on a repeated put.
        mDataBases.put(db.getDatabaseName(), db);
    }

    /** 在已注册的数据库中找表, 没有时返回null */
    public synchronized <T extends BaseTable> T getTable(Class<T> tableClass) {
        for (SqlDataBase db : mDataBases.values()) {
            T table = db.getTable(tableClass);
            if (table != null) {
                return table;
            }
        }
        return null;
    }
}
