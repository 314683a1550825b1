/*
 * Generic base for one SQLite table. Subclasses map rows to objects of T and back and supply the
 * CREATE statement. insert, update and query go to the writable database of the owning
 * SqlDataBase. queryByCase turns each cursor row into an item through getItemFromCursor. addColumn
 * and onUpgraded let a subclass add columns when the database version rises.
 */
package com.xy.skinspecialist.base.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据表基类: 子类给出建表语句, 行与对象的转换
 */
public abstract class BaseTable<T> {

    protected final String mTableName;
    protected final SqlDataBase mSqlHelper;

    public BaseTable(String tableName, SqlDataBase sqlHelper) {
        mTableName = tableName;
        mSqlHelper = sqlHelper;
    }

    public abstract T getItemFromCursor(Cursor cursor);

    public abstract String onBuildSqlCmdForCreate();

    public abstract ContentValues getContentValues(T item);

    /** 返回新行的rowid, 失败为-1 */
    public long insert(T item) {
        return mSqlHelper.getWritableDatabase().insert(mTableName, null, getContentValues(item));
    }

    /** 返回更新的行数 */
    public long updateByCase(T item, String where, String[] args) {
        return mSqlHelper.getWritableDatabase().update(mTableName, getContentValues(item), where, args);
    }

    public List<T> queryByCase(String where, String[] args, String orderBy) {
        List<T> list = new ArrayList<>();
        // Null columns selects every column. The finally block closes the cursor even if
        // getItemFromCursor throws partway through.
        Cursor cursor = mSqlHelper.getWritableDatabase().query(mTableName, null, where, args, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(getItemFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<T> queryAll() {
        // All-null arguments return every row in the table's stored order.
        return queryByCase(null, null, null);
    }

    /** 读取一列(表中各列按TEXT存取), 没有该列或为NULL时返回null */
    protected <V> V getValue(Cursor cursor, String column, Class<V> type) {
        int index = cursor.getColumnIndex(column);
        // V must be String or a supertype such as Object, since the value is read with getString;
        // any other class makes type.cast throw ClassCastException.
        return index < 0 || cursor.isNull(index) ? null : type.cast(cursor.getString(index));
    }

    public void addColumn(String columnName, String columnType) throws SQLException {
        // Both arguments go straight into the statement: ("age", "TEXT") gives ALTER TABLE plus
        // the table name, then ADD COLUMN age TEXT.
        mSqlHelper.getWritableDatabase().execSQL("ALTER TABLE " + mTableName + " ADD COLUMN " + columnName + " " + columnType);
    }

    /** 数据库升级时调用; 表结构有变化的子类在这里按版本addColumn, 默认无需改动 */
    public void onUpgraded(SqlDataBase db, int oldDBVersion, int newDBVersion) {
    }
}
