/*
 * SQLiteOpenHelper base holding a map from table class to table object, which onRegistTables fills
 * from inside the constructor. On first creation each registered table's CREATE statement runs. On
 * a version bump the same statements run again, and then each table receives onUpgraded with the
 * old and new versions.
 */
package com.xy.skinspecialist.base.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据库基类: 子类在onRegistTables中注册数据表, 建库时建表, 升级时通知各表
 */
public abstract class SqlDataBase extends SQLiteOpenHelper {

    private final Map<Class<?>, BaseTable<?>> mTables = new LinkedHashMap<>();

    public SqlDataBase(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
        // This runs before the subclass's own field initializers, so onRegistTables must not rely
        // on subclass fields set in their declarations.
        onRegistTables();
    }

    /** 注册本库的数据表 */
    protected abstract void onRegistTables();

    protected void registTable(Class<?> tableClass, BaseTable<?> table) {
        mTables.put(tableClass, table);
    }

    /** 已注册的表, 没有时返回null */
    public <T extends BaseTable> T getTable(Class<T> tableClass) {
        // The lookup uses the exact class key, so a subclass of a registered table class finds
        // nothing. Class.cast passes null through for a missing table.
        return tableClass.cast(mTables.get(tableClass));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAllTable(db);
    }

    public void createAllTable(SQLiteDatabase db) {
        for (BaseTable<?> table : mTables.values()) {
            db.execSQL(table.onBuildSqlCmdForCreate());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 新版本新增的表 (建表语句为CREATE TABLE IF NOT EXISTS)
        createAllTable(db);
        // This runs after createAllTable, so a table's migration code can rely on its table
        // already existing.
        for (BaseTable<?> table : mTables.values()) {
            table.onUpgraded(this, oldVersion, newVersion);
        }
    }
}
