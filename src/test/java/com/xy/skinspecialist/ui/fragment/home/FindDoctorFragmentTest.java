/*
 * Walks the find-doctor page's area, title and department filter pop-ups. For each pick it checks
 * the pop-up's rows and tick, and the doctor list returned for the combined filters. rows flattens
 * any list to first lines joined by "|", with "*" on the ticked row, so one string compares a
 * whole list. pick reads the page field, so the test must assign page before calling it.
 */
package com.xy.skinspecialist.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xy.skinspecialist.Host;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.ui.activity.CustomActivity;
import com.xy.skinspecialist.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindDoctorFragmentTest {

    /**
     * Assigned by the test before any pick, which reads it.
     */
    private CustomActivity page;

    @After
    public void close() {
        Host.close();
    }

    /** The first text of each row of a list, "|" between rows; a ticked row ends with "*". */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row layout may lack the tick view; null then counts as unticked.
            View tick = row.findViewById(R.id.item_select_type_image);
            // Keeps only the first line of each row's text, so a doctor row of name, title and
            // more gives just the name.
            out.append(i > 0 ? "|" : "").append(Host.texts(row).split("\n")[0]).append(tick != null && tick.getVisibility() == View.VISIBLE ? "*" : "");
        }
        return out.toString();
    }

    /** Opens a filter pop-up, checks its rows, picks one and waits for the list the backend sends back. */
    private void pick(int filter, String popupRows, int row, String doctors) {
        ListView result = page.findViewById(R.id.find_doctor_listview);
        // The page replaces the adapter when the filtered reply arrives, so a changed identity
        // marks the reload.
        Object before = result.getAdapter();
        page.findViewById(filter).performClick();
        // The pop-up is the latest PopupWindow the shadow application recorded after the filter
        // click.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.popwindons_listview);
        assertEquals(popupRows, rows(list));
        // The row's view is passed as the clicked view, so an item listener that reads it gets a
        // real row.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Picking a row must dismiss the pop-up.
        assertFalse(popup.isShowing());
        Host.await(() -> result.getAdapter() != before);
        assertEquals(doctors, rows(result));
    }

    // unfiltered list, then area, title and department pop-ups (each with its "all" row) refilter it and tick the pick
    @Test
    public void filtersRefilterTheList() {
        MainActivity main = HomeFragmentTest.main();
        page = HomeFragmentTest.open(main, main.findViewById(R.id.home_find_doctor));
        ListView result = page.findViewById(R.id.find_doctor_listview);
        Host.await(() -> result.getAdapter() != null);
        assertEquals("张明|李华|王芳|陈刚|赵敏|刘洋", rows(result));
        // Area row 3 narrows six doctors to two, and the area label shows the pick.
        pick(R.id.find_doctor_select_city, "全部地区*|北京|上海|广州|杭州", 3, "王芳|赵敏");
        assertEquals("广州", ((TextView) page.findViewById(R.id.find_doctor_select_city_text)).getText().toString());
        pick(R.id.find_doctor_select_doctor_position, "职称*|主任医师|副主任医师|主治医师", 3, "王芳");
        // Row 0 is the "all" row: it clears the area but keeps the chosen title, widening the list
        // back to two.
        pick(R.id.find_doctor_select_city, "全部地区|北京|上海|广州*|杭州", 0, "王芳|刘洋");
        pick(R.id.find_doctor_select_office, "科室*|皮肤科|皮肤美容科|中医皮肤科", 2, "刘洋");
        // All three filter labels are joined with spaces, so one string checks every chosen value.
        assertEquals("全部地区 皮肤美容科 主治医师", ((TextView) page.findViewById(R.id.find_doctor_select_city_text)).getText()
                + " " + ((TextView) page.findViewById(R.id.find_doctor_select_office_text)).getText()
                + " " + ((TextView) page.findViewById(R.id.find_doctor_select_doctor_position_text)).getText());
    }
}
