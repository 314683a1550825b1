/*
 * Drives StartActivity through its outcomes under Robolectric. A first run stores the server
 * domain, loads the splash image and hands over to the guide pager, which leads to LoginActivity.
 * A stored token leads to MainActivity, and offline or 5G mobile-data launches still reach
 * LoginActivity. First-run state lives in the "first_pref" preferences and the session in
 * SharedPreferencesUtils' datastore, so tests seed these before launching. Host.close runs after
 * each test and between launches within one.
 */
package com.xy.skinspecialist.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.xy.skinspecialist.Host;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.util.SharedPreferencesUtils;
import com.xy.skinspecialist.ui.activity.login.LoginActivity;
import com.xy.skinspecialist.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The application context, so preferences written or read here are the same ones StartActivity
     * uses.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Host.close();
    }

    // the first run stores the domain, shows the splash and the guide, then login; later runs skip the guide
    @Test
    public void firstRunShowsGuideThenLogin() {
        Host.online();
        StartActivity start = Host.launch(StartActivity.class);
        ImageView splash = start.findViewById(R.id.welcome_img);
        // The splash must have a bitmap drawable before the test follows on to the next screen.
        Host.await(() -> splash.getDrawable() instanceof BitmapDrawable);
        Activity guide = Host.follow(start);
        assertEquals(ViewPagerDemoActivity.class, guide.getClass());
        assertEquals("http://www.skinclinic.example", SharedPreferencesUtils.getString(app, "ip", SharedPreferencesUtils.IP));

        View enter = guide.findViewById(R.id.guide_start_btu);
        // The enter button starts hidden and becomes visible once the pager is moved to index 2.
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(LoginActivity.class, Host.follow(guide).getClass());
        // Clicking enter sets isFirstIn to false (it reads as true when absent), which is why the
        // second launch below skips the guide.
        assertFalse(app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));

        Host.close();
        StartActivity later = Host.launch(StartActivity.class);
        assertEquals(LoginActivity.class, Host.follow(later).getClass());
        // The later launch goes straight to login and finishes itself, leaving no splash screen
        // behind.
        assertTrue(later.isFinishing());
    }

    // with a token stored by an earlier login the splash leads to MainActivity
    @Test
    public void storedTokenGoesToMain() {
        Host.online();
        // commit writes synchronously, so the flag is stored before the launch reads it; false
        // skips the guide.
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        // A token and uid stored in the datastore are what send the splash to MainActivity rather
        // than to LoginActivity.
        SharedPreferencesUtils.put(app, "token", "0123456789abcdef0123456789abcdef", SharedPreferencesUtils.datastore);
        SharedPreferencesUtils.put(app, "uid", "1", SharedPreferencesUtils.datastore);
        StartActivity start = Host.launch(StartActivity.class);
        assertEquals(MainActivity.class, Host.follow(start).getClass());
    }

    // offline the splash still leads on to login; on 5G mobile data the start reply arrives and stores the domain
    @Test
    public void offlineOr5gLaunchLeadsOn() {
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        Host.offline();
        assertEquals(LoginActivity.class, Host.follow(Host.launch(StartActivity.class)).getClass());
        Host.close();

        Host.online();
        // Both the active network and the telephony network type are set to NR, so whichever one
        // the start code consults reports 5G mobile data.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, true, NetworkInfo.State.CONNECTED));
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        assertEquals(LoginActivity.class, Host.follow(Host.launch(StartActivity.class)).getClass());
        // The stored domain shows the start reply actually arrived over mobile data, not only that
        // the screen moved on.
        assertEquals("http://www.skinclinic.example", SharedPreferencesUtils.getString(app, "ip", SharedPreferencesUtils.IP));
    }
}
