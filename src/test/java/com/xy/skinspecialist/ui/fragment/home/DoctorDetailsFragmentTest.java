/*
 * Opens the find-doctor page from home, taps a doctor, and checks the doctor details fragment
 * pushed in the same CustomActivity. It then follows the doctor's article link and online consult
 * button. The profile sits in the article list's header row at adapter position 0, so its fields
 * are read from a view the adapter builds. The chat checks read back what the consult click
 * registered with RongIM.
 */
package com.xy.skinspecialist.ui.fragment.home;

import static com.xy.skinspecialist.ui.fragment.home.HomeFragmentTest.assertWeb;
import static com.xy.skinspecialist.ui.fragment.home.HomeFragmentTest.open;
import static com.xy.skinspecialist.ui.fragment.home.HomeFragmentTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xy.skinspecialist.Host;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.ui.activity.CustomActivity;
import com.xy.skinspecialist.ui.activity.main.MainActivity;

import io.rong.imkit.RongIM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoctorDetailsFragmentTest {

    @After
    public void close() {
        Host.close();
    }

    /**
     * Reads a TextView inside an adapter-built header. A missing id gives a null pointer, and a
     * view of another type gives a cast error; either fails the test.
     */
    private static String text(View header, int id) {
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    // a find-doctor row opens the doctor (name, title, photo, speciality, resume, hospitals, articles); article page; online consult chat
    @Test
    public void doctorDetailsShowAndConsult() {
        MainActivity main = HomeFragmentTest.main();
        CustomActivity page = open(main, main.findViewById(R.id.home_find_doctor));
        ListView doctors = page.findViewById(R.id.find_doctor_listview);
        Host.await(() -> doctors.getAdapter() != null);
        // Position 3 is the fourth doctor in the unfiltered list, matching the "doctor_4" chat
        // target below.
        doctors.performItemClick(null, 3, 3);
        Fragment doctor = top(page, R.id.custom_layout);
        assertTrue(doctor instanceof DoctorDetailsFragment);
        ListView articles = doctor.getView().findViewById(R.id.doctor_details_listview);
        // The article adapter is only set once the doctor's reply has arrived, so its presence
        // marks the load.
        Host.await(() -> articles.getAdapter() != null);
        View header = articles.getAdapter().getView(0, null, articles);
        assertEquals("陈刚", text(header, R.id.doctor_details_doctor_name));
        assertEquals("主任医师", text(header, R.id.doctor_details_visiting_staff_text));
        assertEquals("银屑病、脱发", text(header, R.id.doctor_details_be_good_at_disease));
        assertEquals("中医学博士，毕业于浙江中医药大学", text(header, R.id.doctor_details_record_graduate_location));
        assertEquals("杭州市中医皮肤专科医院\n北京市皮肤病医院\n", Host.texts(header.findViewById(R.id.doctor_details_hospital_data_lay)));
        ImageView photo = header.findViewById(R.id.doctor_details_head_image);
        // The photo goes through Universal Image Loader; a RoundedDrawable shows it was displayed
        // with the rounded displayer.
        Host.await(() -> photo.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        // Two rows: the profile header and one article.
        assertEquals(2, articles.getAdapter().getCount());
        assertTrue(Host.texts(articles.getAdapter().getView(1, null, articles)).startsWith("银屑病不传染\n陈刚\n"));

        // Position 1 is the single article, opened as a WebFragment on top.
        articles.performItemClick(null, 1, 1);
        assertWeb(top(page, R.id.custom_layout), "文章详情", "http://www.skinhost.example/news/web/page?article_id=3");
        // Popping the article brings the doctor fragment back before consult is clicked.
        page.getSupportFragmentManager().popBackStackImmediate();
        doctor.getView().findViewById(R.id.doctor_details_online_consult).performClick();
        // Consult opens a conversation with the doctor and registers the doctor's name as that
        // target's user info.
        assertEquals("doctor_4", RongIM.getInstance().getConversationList().get(0).getTargetId());
        assertEquals("陈刚", RongIM.getInstance().getUserInfo("doctor_4").getName());
    }
}
