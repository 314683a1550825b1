/*
 * Checks UserTable through the table the database manager hands out. Named users are inserted as
 * new rows and read back by gold. A user with no name instead updates the stored rows that share
 * its gold. user() builds test users and gives a phone only to named ones. rows() flattens results
 * into name/gold/cash/phone strings, so a whole result list can be compared in one assertion.
 */
package com.xy.skinspecialist.base.data.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xy.skinspecialist.base.data.database.DataBaseManager;
import com.xy.skinspecialist.datalogic.model.login.ModelUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserTableTest {

    private static ModelUser user(String name, String gold, String cash) {
        ModelUser user = new ModelUser();
        user.setName(name);
        user.setGold(gold);
        user.setCash(cash);
        // Tying the phone to the name means a nameless update user differs from the named ones in
        // phone as well as name.
        user.setPhone(name == null ? null : "13600000000");
        return user;
    }

    private static List<String> rows(List<ModelUser> users) {
        List<String> rows = new ArrayList<>();
        for (ModelUser u : users) {
            rows.add(u.getName() + "/" + u.getGold() + "/" + u.getCash() + "/" + u.getPhone());
        }
        return rows;
    }

    // the app's SkinDataBase stores named users and reads them back by gold and all
    @Test
    public void insertsAndQueries() {
        UserTable table = DataBaseManager.getDataBaseManager().getTable(UserTable.class);
        assertTrue(table.insert(user("甲", "100", "1")) > 0);
        assertTrue(table.insert(user("乙", "100", "2")) > 0);
        assertTrue(table.insert(user("丙", "200", "3")) > 0);
        // The two rows with gold "100" come back in insertion order. An unmatched gold gives an
        // empty list, but an empty gold gives null, so callers must tell the two apart.
        assertEquals(List.of("甲/100/1/13600000000", "乙/100/2/13600000000"), rows(table.queryByGold("100")));
        assertEquals(3, table.queryAll().size());
        assertEquals(0, table.queryByGold("300").size());
        assertNull(table.queryByGold(""));
    }

    // a nameless user updates the rows with its gold, or returns -1 with no gold
    @Test
    public void namelessUserUpdatesByGold() {
        UserTable table = DataBaseManager.getDataBaseManager().getTable(UserTable.class);
        table.insert(user("甲", "100", "1"));
        table.insert(user("乙", "100", "2"));
        table.insert(user("丙", "200", "3"));
        // The 2 returned is the number of rows updated, one per stored user with gold "100". With
        // a null gold, -1 comes back instead.
        assertEquals(2, table.insert(user(null, "100", "9")));
        assertEquals(-1, table.insert(user(null, null, "8")));
        List<ModelUser> updated = table.queryByGold("100");
        assertEquals(2, updated.size());
        assertEquals("9", updated.get(0).getCash());
        assertEquals("9", updated.get(1).getCash());
        assertEquals(List.of("丙/200/3/13600000000"), rows(table.queryByGold("200")));
        // The updates added no rows, so the total stays at three.
        assertEquals(3, table.queryAll().size());
    }
}
