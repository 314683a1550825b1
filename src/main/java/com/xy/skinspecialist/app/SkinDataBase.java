/*
 * Defines the app's SQLite database with a fixed name and version. Each instance registers itself
 * with the shared DataBaseManager when built, and registers UserTable as its only table. Creating
 * and upgrading the tables are left entirely to SqlDataBase.
 */
package com.xy.skinspecialist.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.xy.skinspecialist.base.data.database.DataBaseManager;
import com.xy.skinspecialist.base.data.database.SqlDataBase;
import com.xy.skinspecialist.base.data.table.UserTable;

public class SkinDataBase extends SqlDataBase {

    private final static String DATABASE_NAME = "SkinDataBase";
    private final static int VERSION = 4;

    public SkinDataBase(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        DataBaseManager.getDataBaseManager().registerDB(this);
    }


    /**
     * Appends the user ID to the base name, so user 42 gives "SkinDataBase42". The constructor
     * opens the plain name, not this one.
     */
    public static String getName(long userID) {
        return DATABASE_NAME + userID + "";
    }

    @Override
    public void createAllTable(SQLiteDatabase db) {
        super.createAllTable(db);
    }


    @Override
    protected void onRegistTables() {
        //注册数据表
        registTable(UserTable.class, new UserTable(this));
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }


}
