/*
 * Tests the disease details screen that a home disease tag opens inside CustomActivity: its
 * summary, counts, doctor grid, article list, the pages each part opens, and the offline case.
 * Every test starts from HomeFragmentTest.main(), which logs in and waits for home data. Fragments
 * pushed in the same activity are read with HomeFragmentTest.top and assertWeb. New activities are
 * reached with Host.follow.
 */
package com.xy.skinspecialist.ui.fragment.home;

import static com.xy.skinspecialist.ui.fragment.home.HomeFragmentTest.assertWeb;
import static com.xy.skinspecialist.ui.fragment.home.HomeFragmentTest.open;
import static com.xy.skinspecialist.ui.fragment.home.HomeFragmentTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.xy.skinspecialist.Host;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.datalogic.cache.DataCache;
import com.xy.skinspecialist.ui.activity.CustomActivity;
import com.xy.skinspecialist.ui.activity.main.MainActivity;
import com.xy.skinspecialist.ui.activity.main.home.AppropriateDoctorActivity;
import com.xy.skinspecialist.ui.activity.main.home.CorrelationDrugActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiseaseDetailsFragmentTest {

    @After
    public void close() {
        Host.close();
    }

    /** Home tag 痤疮 (sick 1) opened in CustomActivity, its details shown. */
    private static CustomActivity acne(MainActivity main) {
        // Taps the first home tag; open returns the CustomActivity that the click started.
        CustomActivity custom = open(main, main.findViewById(R.id.home_common_disease_left_text));
        // The drug count is filled from the details reply, so non-empty text marks the screen as
        // loaded. Without this wait the asserts below would race the request.
        Host.await(() -> ((TextView) custom.findViewById(R.id.disease_details_drug_doctor_num)).length() > 0);
        return custom;
    }

    // summary, counts, doctor grid without arrows, articles; article (not the header row), summary and grid doctor open on top in the same CustomActivity
    @Test
    public void diseaseDetailsShowAndOpenPages() {
        MainActivity main = HomeFragmentTest.main();
        CustomActivity custom = acne(main);
        assertEquals("痤疮俗称青春痘，是毛囊皮脂腺的慢性炎症，好发于面部、胸背部。",
                ((TextView) custom.findViewById(R.id.disease_details_synopsis_content)).getText().toString());
        assertEquals("2位医生", ((TextView) custom.findViewById(R.id.disease_details_doctor_hosptail_num)).getText().toString());
        assertEquals("2种药品", ((TextView) custom.findViewById(R.id.disease_details_drug_doctor_num)).getText().toString());
        GridView grid = custom.findViewById(R.id.gridView);
        assertEquals("张明\n主任医师\n李华\n副主任医师\n", Host.texts(grid));
        // With two doctors in the grid, both arrow views are expected to be GONE.
        assertEquals(View.GONE, custom.findViewById(R.id.head_left).getVisibility());
        assertEquals(View.GONE, custom.findViewById(R.id.head_right).getVisibility());
        ListView list = custom.findViewById(R.id.disease_details_listview);
        // Three rows: position 0 is the header row and positions 1 and 2 are articles. Row 2's
        // text starts with the article title, then its author.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(Host.texts(list.getAdapter().getView(2, null, list)).startsWith("油性皮肤如何清洁\n张明\n"));

        // Position 0 is the header row, so clicking it must push nothing and
        // DiseaseDetailsFragment stays on top.
        list.performItemClick(null, 0, 0);
        assertTrue(top(custom, R.id.custom_layout) instanceof DiseaseDetailsFragment);
        // Position 2 is an article row and pushes a WebFragment whose url carries that article's
        // id.
        list.performItemClick(null, 2, 2);
        assertWeb(top(custom, R.id.custom_layout), "文章详情", "http://www.skinclinic.example/news/web/page?article_id=8");
        // Popping the article puts the details fragment back on top before the next row is
        // clicked.
        custom.getSupportFragmentManager().popBackStackImmediate();
        custom.findViewById(R.id.disease_details_synopsis_ray).performClick();
        // The summary page is ready once the top fragment is no longer the first one added. Unlike
        // the list click, this click needs a wait before its fragment can be read.
        Host.await(() -> top(custom, R.id.custom_layout) != custom.getSupportFragmentManager().getFragments().get(0));
        assertWeb(top(custom, R.id.custom_layout), "疾病简介", "http://www.skinclinic.example/news/web/page?article_id=1");
        custom.getSupportFragmentManager().popBackStackImmediate();
        // Grid position 1 is the second doctor, so the id stored in DataCache is "2".
        grid.performItemClick(null, 1, 0);
        assertTrue(top(custom, R.id.custom_layout) instanceof DoctorDetailsFragment);
        assertEquals("2", DataCache.getString("doctor_id"));
        // Two back-stack entries and no started activity show that the doctor page stayed inside
        // the same CustomActivity.
        assertEquals(2, custom.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(shadowOf(custom).getNextStartedActivity());
    }

    // related drugs (row -> drug page) and suitable doctors (row -> doctor details) of the disease
    @Test
    public void relatedDrugsAndSuitableDoctors() {
        MainActivity main = HomeFragmentTest.main();
        CustomActivity custom = acne(main);
        // The drugs row starts CorrelationDrugActivity; Host.follow returns the activity started
        // from custom.
        custom.findViewById(R.id.disease_details_drug_ray).performClick();
        CorrelationDrugActivity drugs = (CorrelationDrugActivity) Host.follow(custom);
        ListView drugList = drugs.findViewById(R.id.correlation_drug_listview);
        Host.await(() -> drugList.getAdapter() != null);
        // Reads the whole window's text: the page title followed by the two drug names.
        assertEquals("相关药品\n阿达帕林凝胶\n过氧苯甲酰凝胶\n", Host.texts(drugs.getWindow().getDecorView()));
        // Row 1 is the second drug, which is why the drug page ends with drug id 2.
        drugList.performItemClick(null, 1, 1);
        CustomActivity drugPage = (CustomActivity) Host.follow(drugs);
        assertWeb(top(drugPage, R.id.custom_layout), "药品详情", "http://www.skinclinic.example/news/web/desc?drug_desc_id=2");

        // Brings custom back on top before its next row is clicked and followed.
        Host.top(custom);
        custom.findViewById(R.id.disease_details_heshi_doctor).performClick();
        AppropriateDoctorActivity doctors = (AppropriateDoctorActivity) Host.follow(custom);
        ListView doctorList = doctors.findViewById(R.id.find_doctor_listview);
        Host.await(() -> doctorList.getAdapter() != null);
        assertEquals(2, doctorList.getAdapter().getCount());
        assertTrue(Host.texts(doctorList), Host.texts(doctorList).contains("李华"));
        // Row 1 is the second suitable doctor, so doctor_id becomes "2", as with the grid click.
        doctorList.performItemClick(null, 1, 1);
        CustomActivity doctor = (CustomActivity) Host.follow(doctors);
        assertTrue(top(doctor, R.id.custom_layout) instanceof DoctorDetailsFragment);
        assertEquals("2", DataCache.getString("doctor_id"));
    }

    // offline the details never load: the summary, drugs and doctors rows open nothing, the back arrow still closes the page
    @Test
    public void rowsBeforeDetailsOpenNothing() {
        MainActivity main = HomeFragmentTest.main();
        // Going offline only after home data loaded makes just the details request fail.
        Host.offline();
        CustomActivity custom = open(main, main.findViewById(R.id.home_common_disease_left_text));
        // The no-network toast marks the failed details request; clicks made before it would not
        // test the unloaded state.
        Host.await(() -> "请连接网络".equals(ShadowToast.getTextOfLatestToast()));
        // All three rows are tapped with no details loaded; none may start an activity or push a
        // fragment.
        for (int row : new int[] {R.id.disease_details_synopsis_ray, R.id.disease_details_drug_ray, R.id.disease_details_heshi_doctor}) {
            custom.findViewById(row).performClick();
        }
        // Runs work posted by the clicks, so a late start or push would still be caught by the
        // asserts below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(custom).getNextStartedActivity());
        assertTrue(top(custom, R.id.custom_layout) instanceof DiseaseDetailsFragment);
        // The back arrow must still finish the activity even though the details never arrived.
        custom.findViewById(R.id.disease_details_goback_image).performClick();
        assertTrue(custom.isFinishing());
    }
}
