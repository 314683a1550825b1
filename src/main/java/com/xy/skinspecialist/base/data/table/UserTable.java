/*
 * Maps ModelUser objects to and from a SQLite table whose user fields are all TEXT columns, by
 * filling in the row-reading, create-statement and value-building hooks of BaseTable. Rows are
 * written through insert, which either adds a new row or, when the model has no name, updates
 * existing rows that match its gold value. queryByGold reads rows back by the same gold match.
 */
package com.xy.skinspecialist.base.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.xy.skinspecialist.base.data.database.BaseTable;
import com.xy.skinspecialist.base.data.database.DataBaseManager;
import com.xy.skinspecialist.base.data.database.SqlDataBase;
import com.xy.skinspecialist.datalogic.model.login.ModelUser;

import java.util.List;

public class UserTable extends BaseTable<ModelUser> {

    private final static String CASH = "cash";
    private final static String GOLD = "gold";
    private final static String NAME = "name";
    private final static String PHONE = "phone";
    private final static String SIGN_TIME = "sign_time";
    private final static String IMAGE_URL = "image_url";

    /**
     * Passed to the base constructor and also used as the table name in the CREATE statement.
     */
    public static String TABLE_NAME = "UserTable";

    public UserTable(SqlDataBase sqlHelper) {
        super(TABLE_NAME, sqlHelper);
    }


    @Override
    public ModelUser getItemFromCursor(Cursor cursor) {
        // Only the six named columns are read back, all as strings; _id and the reserve columns
        // are never copied into the model.
        ModelUser user = new ModelUser();

        user.setCash(getValue(cursor, CASH, String.class));
        user.setGold(getValue(cursor, GOLD, String.class));
        user.setName(getValue(cursor, NAME, String.class));
        user.setPhone(getValue(cursor, PHONE, String.class));
        user.setSignTime(getValue(cursor, SIGN_TIME, String.class));
        user.setImageUrl(getValue(cursor, IMAGE_URL, String.class));

        return user;
    }

    @Override
    public String onBuildSqlCmdForCreate() {
        StringBuilder sqlCmd = new StringBuilder();
        sqlCmd.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME);
        // _id is never put into ContentValues, so SQLite assigns it on each insert.
        sqlCmd.append("(").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sqlCmd.append(CASH).append(" TEXT,");
        sqlCmd.append(GOLD).append(" TEXT,");
        sqlCmd.append(NAME).append(" TEXT,");
        sqlCmd.append(PHONE).append(" TEXT,");
        sqlCmd.append(SIGN_TIME).append(" TEXT,");
        sqlCmd.append(IMAGE_URL).append(" TEXT,");

        // reserved columns for later use
        sqlCmd.append("text_reserve1 TEXT,");
        sqlCmd.append("text_reserve2 TEXT,");
        sqlCmd.append("text_reserve3 TEXT,");
        sqlCmd.append("text_reserve4 TEXT,");
        sqlCmd.append("text_reserve5 TEXT,");
        sqlCmd.append("num_reserve1 INT8,");
        sqlCmd.append("num_reserve2 INT8,");
        sqlCmd.append("num_reserve3 INT8,");
        sqlCmd.append("num_reserve4 INT8,");
        // The last column has no trailing comma because the closing parenthesis follows directly.
        sqlCmd.append("num_reserve5 INT8");
        sqlCmd.append(")");
        return sqlCmd.toString();
    }

    @Override
    public ContentValues getContentValues(ModelUser item) {
        // Only the six named columns are set, so inserted rows leave the reserve columns NULL.
        ContentValues values = new ContentValues();
        values.put(CASH, item.getCash());
        values.put(GOLD, item.getGold());
        values.put(NAME, item.getName());
        values.put(PHONE, item.getPhone());
        values.put(SIGN_TIME, item.getSignTime());
        values.put(IMAGE_URL, item.getImageUrl());

        return values;
    }

    @Override
    public void addColumn(String columnName, String columnType) throws SQLException {
        super.addColumn(columnName, columnType);
    }

    @Override
    public void onUpgraded(SqlDataBase db, int oldDBVersion, int newDBVersion) {
        super.onUpgraded(db, oldDBVersion, newDBVersion);
    }


    @Override
    public long insert(ModelUser model) {
        // TextUtils.isEmpty is true for both null and "", so a model with name "" and gold "123"
        // updates the rows whose gold is "123" instead of adding a new row.
        if (TextUtils.isEmpty(model.getName())) {
            return updateItem(model);
        }
        return super.insert(model);
    }

    private long updateItem(ModelUser model) {
        // Stays -1 when gold is empty, so callers get -1 and nothing is written.
        long result = -1;
        if (!TextUtils.isEmpty(model.getGold())) {
            // The gold value is bound to the placeholder through args rather than joined into the
            // SQL text.
            String where = GOLD + "=?";
            String[] args = new String[]{
                    model.getGold()
            };
            result = updateByCase(model, where, args);
        }
        return result;
    }

    public List<ModelUser> queryByGold(String gold) {
        // Returns null rather than an empty list when gold is null or empty, so callers must check
        // for null.
        List<ModelUser> models = null;
        if (!TextUtils.isEmpty(gold)) {
            String where = GOLD + "=?";
            String[] args = new String[]{
                    gold
            };
            models = queryByCase(where, args, null);
        }
        return models;
    }

    public void demo() {
        // Gets the instance registered with DataBaseManager rather than using this object.
        UserTable table = DataBaseManager.getDataBaseManager().getTable(UserTable.class);
        table.queryAll();
        table.queryByGold("123");

        ModelUser user = new ModelUser();
        table.insert(user);
    }
}
