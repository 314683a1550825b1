/*
 * Robolectric tests for MainActivity's person tab: showing the profile, error toasts, changing
 * city, sex, age and head photo, the about page and logging out. Static helpers carry a test from
 * registration (newUser, through RegActivityTest) and login (logIn, from StartActivity through
 * LoginActivity) to a loaded person tab (personTab), and FeedbackFragmentTest reuses them. Photo
 * tests write a one-colour PNG where the app expects a camera shot or a gallery pick, and feed the
 * result back through Robolectric's shadows. They then check the uploaded portrait URL and the
 * cached, shrunk image. Replies catches the backend's EventExit reply through EventDelegate, and
 * Media serves a picked picture's path.
 */
package com.xy.skinspecialist.ui.fragment.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xy.skinspecialist.Host;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.util.GlobalUtil;
import com.xy.skinspecialist.base.util.SharedPreferencesUtils;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseEvent;
import com.xy.skinspecialist.datalogic.base.BaseModel;
import com.xy.skinspecialist.datalogic.cache.DataCache;
import com.xy.skinspecialist.datalogic.event.main.person.EventExit;
import com.xy.skinspecialist.datalogic.logic.person.PersonLogic;
import com.xy.skinspecialist.ui.activity.CustomActivity;
import com.xy.skinspecialist.ui.activity.StartActivity;
import com.xy.skinspecialist.ui.activity.login.LoginActivity;
import com.xy.skinspecialist.ui.activity.login.RegActivityTest;
import com.xy.skinspecialist.ui.activity.main.MainActivity;
import com.xy.skinspecialist.ui.view.kankan.wheel.widget.WheelView;

import io.rong.imkit.RongIM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {

    @After
    public void tearDown() {
        Host.close();
    }

    /** Collects the replies a test waits for. */
    public static class Replies {
        /**
         * A list safe for concurrent add and read, so onEvent and the wait in await need no
         * locking whichever thread delivers the event.
         */
        final List<BaseEvent> got = new CopyOnWriteArrayList<>();

        public void onEvent(EventExit event) {
            got.add(event);
        }

        /**
         * Registers before running the request so a quick reply isn't missed, waits for the first
         * reply, then unregisters and returns it. got is never cleared, so a second await on the
         * same object returns the earlier reply at once.
         */
        BaseEvent await(Runnable request) {
            EventDelegate.register(this);
            request.run();
            Host.await(() -> !got.isEmpty());
            EventDelegate.unregister(this);
            return got.get(0);
        }
    }

    /** Registers a new user (password 123456); returns its phone. */
    static String newUser(String name) {
        Host.online();
        // Eleven digits: 136 plus nextInt zero-padded to eight, e.g. 4521 gives 13600004521; the
        // random part makes reusing an already registered phone unlikely.
        String phone = "136" + String.format("%08d", new Random().nextInt(100_000_000));
        RegActivityTest.register(phone, "123456", name);
        return phone;
    }

    /** From the launcher (guide already seen) through LoginActivity to MainActivity. */
    public static MainActivity logIn(String phone) {
        Host.online();
        // Setting isFirstIn false lets the start flow skip the guide; commit writes it
        // synchronously, before the launch below reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        // Clearing dviToken lets the wait below tell when the start flow has stored a fresh one,
        // so the login click comes after it.
        DataCache.setString("dviToken", null);
        Activity login = Host.follow(Host.launch(StartActivity.class));
        Host.await(() -> DataCache.getString("dviToken") != null);
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_passwd)).setText("123456");
        login.findViewById(R.id.loginBtu).performClick();
        // The cast fails the test if login leads anywhere but MainActivity.
        return (MainActivity) Host.follow(login);
    }

    /** Clicks the person tab and waits until it shows the text and has the city list. */
    static MainActivity personTab(MainActivity main, String shows) {
        main.findViewById(R.id.main_person).performClick();
        // The PersonFragment is read from the main_fragment container; category_str1 being set is
        // what this wait takes as the city list having arrived.
        Host.await(() -> main.findViewById(R.id.person_main) != null && texts(main).contains(shows)
                && ((PersonFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment)).category_str1 != null);
        return main;
    }

    static String texts(Activity main) {
        return Host.texts(main.findViewById(R.id.person_main));
    }

    static void awaitToast(String text) {
        Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void awaitPhotoShown(Activity main) {
        ImageView head = main.findViewById(R.id.person_head_image);
        // RoundedBitmapDisplayer wraps the bitmap it displays in a RoundedDrawable, so this
        // drawable type marks an image that the loader has displayed.
        Host.await(() -> head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    static String uid() {
        // Read from the user preferences file; logsOut expects it reset to "0".
        return SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), "uid", "user");
    }

    // the person tab shows the logged-in user's name, photo, sex, age and city from usercenter
    @Test
    public void showsProfile() {
        Activity main = personTab(logIn("13800138000"), "小皮");
        String texts = texts(main);
        // The whole text is the assertion message, so a failure shows what the tab did show.
        assertTrue(texts, texts.contains("男") && texts.contains("28岁") && texts.contains("广东 广州"));
        awaitPhotoShown(main);
    }

    // error replies and no network show their toasts
    @Test
    public void profileErrors() {
        Host.online();
        // A made-up token and an unknown uid are saved, and MainActivity is launched directly
        // without logging in, so profile requests name user 999999.
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "token", "x", "user");
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "uid", "999999", "user");
        Activity main = Host.launch(MainActivity.class);
        main.findViewById(R.id.main_person).performClick();
        awaitToast("用户不存在: 999999");
        main.findViewById(R.id.person_sex_lay).performClick();
        // Cleared so the same error text must be raised again by the sex change, not left over
        // from the profile load.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_photographBtu_head).performClick();
        awaitToast("用户不存在: 999999");
        // Offline, confirming the age dialog gives the no-network toast instead of the server's
        // error.
        Host.offline();
        main.findViewById(R.id.person_old_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_time_ok).performClick();
        awaitToast("请连接网络");
    }

    // city wheels from /user/user/address, sex dialog and age wheel each change the profile
    @Test
    public void changesCitySexAge() {
        Activity main = personTab(logIn(newUser("改资料")), "改资料");
        main.findViewById(R.id.person_location_lay).performClick();
        // The location row opens a PopupWindow; its content view holds the two wheels and the
        // confirm button.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView province = pop.findViewById(R.id.xueli);
        WheelView city = pop.findViewById(R.id.kemu);
        assertEquals("北京", item(province, 0));
        assertEquals("浙江", item(province, 3));
        // Choosing province index 2 refills the city wheel with two cities, 深圳 at index 1.
        province.setCurrentItem(2);
        assertEquals(2, city.getViewAdapter().getItemsCount());
        assertEquals("深圳", item(city, 1));
        city.setCurrentItem(1);
        pop.findViewById(R.id.addsubject_queding).performClick();
        // The row shows the choice at once, with two spaces, before the 修改成功 toast arrives; after
        // the reload below the same city reads 广东 深圳 with one space.
        assertTrue(texts(main).contains("广东  深圳"));
        awaitToast("修改成功");

        main.findViewById(R.id.person_sex_lay).performClick();
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_photographBtu_head).performClick();
        assertTrue(texts(main).contains("女"));
        awaitToast("修改成功");

        main.findViewById(R.id.person_old_lay).performClick();
        Dialog age = ShadowDialog.getLatestDialog();
        ((WheelView) age.findViewById(R.id.pop_time_wheel)).setCurrentItem(34);
        ShadowToast.reset();
        age.findViewById(R.id.pop_time_ok).performClick();
        assertTrue(texts(main).contains("35岁"));
        awaitToast("修改成功");

        // Closing and relaunching MainActivity without logging in again: the reloaded tab must
        // still show all three changes, so they outlive this activity.
        Host.close();
        String again = texts(personTab(Host.launch(MainActivity.class), "35岁"));
        assertTrue(again, again.contains("广东 深圳") && again.contains("女"));
    }

    private static String item(WheelView wheel, int index) {
        // Builds the wheel item's view with no convert view or parent and reads its text.
        return ((TextView) wheel.getViewAdapter().getItem(index, null, null)).getText().toString();
    }

    /** A camera shot or gallery picture: a 1200x900 image of one colour. */
    private static void picture(File file, int colour) throws IOException {
        // One colour across 1200x900 keeps the centre pixel checkable after the app shrinks and
        // re-encodes the image; PNG is lossless and ignores the quality 100.
        Bitmap shot = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        shot.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Waits for the upload, then checks that the head shows the returned photo, shrunk, in that colour. */
    private static String awaitPhoto(Activity main, int colour) {
        awaitToast("头像上传成功");
        // The portrait URL RongIM holds for the user must lie on the face path and start with the
        // uid and a dash.
        String face = RongIM.getInstance().getUserInfo(uid()).getPortraitUri().toString();
        assertTrue(face, face.startsWith("http://www.skinserver.example/face/" + uid() + "-"));
        awaitPhotoShown(main);
        // Reads the file universal image loader cached for that URL and checks it fits in 480x480,
        // so a 1200x900 shot must come back shrunk.
        Bitmap shown = BitmapFactory.decodeFile(ImageLoader.getInstance().getDiskCache().get(face).getPath());
        assertTrue(shown.getWidth() <= 480 && shown.getHeight() <= 480);
        int c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // A sum of channel differences under 12 allows small shifts: rgb(200,30,40) read back as
        // rgb(198,31,42) gives 2+1+2=5 and passes.
        assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - Color.red(colour)) + Math.abs(Color.green(c) - Color.green(colour))
                + Math.abs(Color.blue(c) - Color.blue(colour)) < 12);
        return face;
    }

    // permitted camera shot is shrunk, uploaded as "face" and shown; the backend reports it
    @Test
    public void changesPhotoFromCamera() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = personTab(logIn(newUser("照相")), "照相");
        main.findViewById(R.id.person_head_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photographBtu_head).performClick();
        // The camera intent is the next activity started for result. Its EXTRA_OUTPUT Uri names
        // the file the app will read, so the picture is written there and RESULT_OK is delivered
        // with no data intent, as a camera given EXTRA_OUTPUT does.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.rgb(200, 30, 40));
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        String face = awaitPhoto(main, Color.rgb(200, 30, 40));

        Host.close();
        // Replacing RongIM's cached user info with an empty portrait makes the wait below pass
        // only once the relaunched tab brings the uploaded URL back.
        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(uid(), "", Uri.EMPTY));
        Activity again = personTab(Host.launch(MainActivity.class), "照相");
        Host.await(() -> face.equals(RongIM.getInstance().getUserInfo(uid()).getPortraitUri().toString()));
        awaitPhotoShown(again);
    }

    /** The media store's answer for a picked picture: its file path, or no row when it has none. */
    public static class Media extends ContentProvider {
        /**
         * Static so the test can set it while Robolectric creates the provider instance; a null
         * path gives a cursor with the DATA column and no rows.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has the single DATA column whatever projection is asked for, so a lookup
            // of that column by name finds it.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (path != null) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // refused camera shows the toast and app settings; a picture the media store doesn't find is skipped, a found one is uploaded
    @Test
    public void refusedCameraThenGallery() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Activity main = personTab(logIn(newUser("相册")), "相册");
        main.findViewById(R.id.person_head_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photographBtu_head).performClick();
        // Robolectric records permission requests without answering them, so the request code is
        // read here and the denial is delivered by calling onRequestPermissionsResult directly.
        int request = shadowOf(main).getLastRequestedPermission().requestCode;
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(request, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        awaitToast("没有拍摄权限");
        Intent settings = shadowOf(main).getNextStartedActivity();
        // After the denial the app opens its own details screen in system settings, named by a
        // package: Uri.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.xy.skinspecialist", settings.getDataString());

        main.findViewById(R.id.person_head_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.map_depotBtu_head).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Media.path = null;
        Robolectric.setupContentProvider(Media.class, "media");
        ShadowToast.reset();
        // Item 6 finds no row while path is null; with the toasts reset above, the absence of any
        // toast shows the pick was dropped.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/6")));
        assertNull(ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.person_head_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.map_depotBtu_head).performClick();
        pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // This time the query finds a row whose path is this file in the app's cache directory, so
        // it is uploaded like a camera shot.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        picture(picked, Color.rgb(30, 90, 200));
        Media.path = picked.getPath();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        awaitPhoto(main, Color.rgb(30, 90, 200));
    }

    // the about row opens WebFragment on the start reply's domain
    @Test
    public void opensAbout() {
        Activity main = personTab(logIn("13800138000"), "小皮");
        main.findViewById(R.id.person_about_lay).performClick();
        Activity about = Host.follow(main);
        assertTrue(about instanceof CustomActivity);
        assertTrue(Host.texts(about.getWindow().getDecorView()).contains("关于我们"));
        assertEquals("http://www.skinclinic.example/deploy/welfare/about",
                shadowOf((android.webkit.WebView) about.findViewById(R.id.web_webview)).getLastLoadedUrl());
    }

    // log out tells the backend, clears the saved login and IM, opens login; a later launch logs in again
    @Test
    public void logsOut() {
        Activity main = personTab(logIn("13800138000"), "小皮");
        // Opening a chat first gives the IM state that logout is then checked to clear.
        RongIM.getInstance().startPrivateChat(main, "doctor_1", "医生");
        // The logout control is the title's right image inside the person view.
        main.findViewById(R.id.person_main).findViewById(R.id.title_right_image).performClick();
        // Logout resets token and uid to "0" in the user preferences, finishes the activity and
        // starts LoginActivity.
        assertEquals("0", SharedPreferencesUtils.getString(main, "token", "user"));
        assertEquals("0", uid());
        assertTrue(RongIM.getInstance().getConversationList().isEmpty());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        awaitToast("退出成功");
        // Calling the logout address again directly, with the same device id, must get return code
        // 1 back in the EventExit reply.
        BaseEvent again = new Replies().await(() -> PersonLogic.getInstance().Exit(
                "http://www.skinserver.example/user/regis/loginout", GlobalUtil.getUUid(main)));
        assertEquals(1, ((BaseModel) again.mMsg.obj).getError().getReturnCode());

        // With the saved login cleared, a fresh launch must stop at LoginActivity; the wait lets
        // the start flow store a new dviToken.
        DataCache.setString("dviToken", null);
        assertTrue(Host.follow(Host.launch(StartActivity.class)) instanceof LoginActivity);
        Host.await(() -> DataCache.getString("dviToken") != null);
    }
}
