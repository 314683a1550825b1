/*
 * Splash screen that requests start data, shows the returned image, then leaves for the guide,
 * login or main screen. initView registers for events, fires the SplashLogic request and reads the
 * first-launch flag. onEventMainThread handles the reply and posts a delayed message whatever the
 * outcome. The Handler then picks the next screen. close unregisters and drops pending messages,
 * so no navigation fires after teardown.
 */
package com.xy.skinspecialist.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.app.SkinApplication;
import com.xy.skinspecialist.base.BaseActivity;
import com.xy.skinspecialist.base.core.controller.ActivityController;
import com.xy.skinspecialist.base.util.GlobalUtil;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.ReImageLoader;
import com.xy.skinspecialist.base.util.SharedPreferencesUtils;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.event.splash.EventStart;
import com.xy.skinspecialist.datalogic.logic.splash.SplashLogic;
import com.xy.skinspecialist.datalogic.model.start.ModelStart;
import com.xy.skinspecialist.ui.activity.login.LoginActivity;
import com.xy.skinspecialist.ui.activity.main.MainActivity;

/**
 * <p>启动页</p>
 */
public class StartActivity extends BaseActivity {
    /**
     * Read from "first_pref" in initViews, defaulting to true. It selects GO_GUIDE over GO_HOME.
     */
    boolean isFirstIn = false;
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    /**
     * Delay in milliseconds between handling the response and navigating.
     */
    private static final long SPLASH_DELAY_MILLIS = 1000;

    private static final String SHAREDPREFERENCES_NAME = "first_pref";

    private ImageView img_bg;

    private String path;

    int version = 0;

    private Bitmap bitmap;
    /**
     * Fades in over 800 ms, shows transparent for an empty or failed uri, caches in memory and on
     * disc, and scales exactly.
     */
    private static DisplayImageOptions option = new DisplayImageOptions.Builder().cacheOnDisc()
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new FadeInBitmapDisplayer(800))
            .showImageForEmptyUri(R.color.transparent)  //空uri时显示的图片。
            .showImageOnFail(R.color.transparent)      //该图片在加载失败后显示
            .cacheInMemory()
            .decodingOptions(new BitmapFactory.Options())
            .displayer(new FadeInBitmapDisplayer(800)) //渐入渐出显示图片。参数：动画时长
            .build();
    /**
     * Created during field initialisation with the no-argument constructor, so it handles messages
     * on the thread building the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    String token = SharedPreferencesUtils.getString(StartActivity.this, "token", SharedPreferencesUtils.datastore);
                   // A stored token of "0" leads to LoginActivity and finishes the splash; any
                   // other value goes to MainActivity.
                   if(token.equals("0")){
                       Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                       startActivity(intent);
                       finish();
                   }else {
                       goHome();
                   }
                    break;

                case GO_GUIDE:
                    goGuide();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public int getStatusColor() {
        return Color.parseColor("#ffffff");
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_start;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registration comes before initEvent so this subscriber is in place before the background
        // request can post its EventStart.
        SkinApplication.getInstance().addActivity(this);
        //注册当前类为EventBus的订阅者（接收者）
        EventDelegate.register(this);
        initEvent();
        // img_bg and isFirstIn are set here, before any response can be handled on this same main
        // thread.
        initViews();
    }

    @Override
    public void onListener() {

    }

    @Override
    public void loadNetWork() {

    }

    @Override
    public void close() {
        SkinApplication.getInstance().removeActivity(this);
        //取消当前类为EventBus的订阅者（接收者）
        EventDelegate.unregister(this);
        // Removes a pending GO_HOME or GO_GUIDE message so a closed splash does not start another
        // screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initEvent() {

        // When the stored token is "0", the request sends an empty token; otherwise it sends the
        // stored one.
        if(SharedPreferencesUtils.getString(this,"token",SharedPreferencesUtils.datastore).equals("0")){
            LogUtil.d("11111111111","22222222222"+ ActivityController.getVersionName(this));
            SplashLogic.getInstance().getSplashPic("http://api.skinclinic.example/deploy/start/start", GlobalUtil.getUUid(this), ActivityController.getVersionName(this),"");
        }else {

            LogUtil.d("11111111111","33333333333"+ ActivityController.getVersionName(this));
            SplashLogic.getInstance().getSplashPic("http://api.skinclinic.example/deploy/start/start", GlobalUtil.getUUid(this), ActivityController.getVersionName(this),SharedPreferencesUtils.getString(this,"token",SharedPreferencesUtils.datastore));
        }
        // Records when the request was issued, in milliseconds since the epoch.
        currentTime = System.currentTimeMillis();

    }

    private void initViews() {


        img_bg = (ImageView) findViewById(R.id.welcome_img);

        SharedPreferences preferences = getSharedPreferences(
                SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        // Both values default when absent: first launch is assumed, and version is 0.
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        version = preferences.getInt("version", 0);


    }

    private long currentTime;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    public void onEventMainThread(EventStart event) {
        // Only SEVER_SUCCESS is handled. Every other status skips straight to the delayed
        // navigation.
        switch (event.mMsg.arg1) {

            case BaseLogic.SEVER_SUCCESS:
                ModelStart entity = (ModelStart) event.mMsg.obj;
                // The returned domain name is saved under key "ip" in the IP preference store.
                SharedPreferencesUtils.put(this, "ip", entity.getData().getDomain_name(), SharedPreferencesUtils.IP);
                path = entity.getData().getImg();

                // The image loads while the delay runs, so navigation does not wait for it to
                // finish.
                ReImageLoader.showImage(img_bg, path, option);

                break;
        }
        // 延迟1秒后进入引导页(首次启动)、登录页或主页; 请求失败、没有启动图时同样离开启动页
        mHandler.sendEmptyMessageDelayed(isFirstIn ? GO_GUIDE : GO_HOME, SPLASH_DELAY_MILLIS);

    }
    private void goHome() {
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so Back does not return to it.
        finish();
     }

    private void goGuide() {
        // The guide screen is ViewPagerDemoActivity, and the splash finishes after starting it.
        Intent intent = new Intent(StartActivity.this, ViewPagerDemoActivity.class);

        startActivity(intent);
        finish();
    }


    /**
     * Returns this app's own PackageInfo, or null if the lookup throws.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pi;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

}
