package com.xy.skinspecialist;

import android.app.Activity;

import com.xy.skinspecialist.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, hosted by Android (here Robolectric): launches StartActivity as the launcher
 * does, follows it to the screen it leads to, and prints what each one shows. Not a test; it asserts
 * nothing. Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Host.online();
        Activity screen = Host.launch(StartActivity.class);
        show(screen);
        screen = Host.follow(screen);
        Host.idle(1000);
        show(screen);
    }

    private static void show(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName());
        System.out.print(Host.texts(screen.getWindow().getDecorView()));
    }
}
