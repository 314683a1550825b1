package com.xy.skinspecialist.ui.activity.main;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.app.SkinApplication;
import com.xy.skinspecialist.base.BaseActivity;
import com.xy.skinspecialist.base.util.ClickTwiceExit;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.SharedPreferencesUtils;
import com.xy.skinspecialist.base.util.ToastUtils;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.event.main.person.EventDoctorInfo;
import com.xy.skinspecialist.datalogic.logic.person.PersonLogic;
import com.xy.skinspecialist.datalogic.model.person.ModelDoctorInfo;
import com.xy.skinspecialist.ui.fragment.home.HomeFragment;
import com.xy.skinspecialist.ui.fragment.info.ConversationListDynamicFragment;
import com.xy.skinspecialist.ui.fragment.info.DemoContext;
import com.xy.skinspecialist.ui.fragment.news.NewsFragment;
import com.xy.skinspecialist.ui.fragment.person.PersonFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, RongIM.UserInfoProvider {
    private LinearLayout home;  //首页
    private LinearLayout consult;  //问诊
    private LinearLayout message;  //消息
    private LinearLayout person;  //个人中心

    private ImageView mHomeImage, mPersonsonImage, mZixunImage, mInfoImage;
    private TextView mMessageCount;

    private HomeFragment mHomeFragMent;  //首页fragment
    private PersonFragment mPersonFragMent;  //个人中心fragment
    private NewsFragment mZiXunFragMent;  //问诊 Fragment
    private ConversationListDynamicFragment mMessageFrgMent;  //融云消息Fragment

    private FragmentManager mFragmentManager;
    private FrameLayout mFrameLayout;

    /**
     * 初始化UI
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        EventDelegate.register(this);
        SkinApplication.getInstance().addActivity(this);
        SharedPreferencesUtils.put("isFirstIntoApp", "1");
        RongIM.setUserInfoProvider(this, false);
        mMessageCount = (TextView) findViewById(R.id.main_message_image_icon);
        home = (LinearLayout) findViewById(R.id.main_home);
        consult = (LinearLayout) findViewById(R.id.main_consult);
        message = (LinearLayout) findViewById(R.id.main_message);
        person = (LinearLayout) findViewById(R.id.main_person);

        mHomeImage = (ImageView) findViewById(R.id.main_home_image);
        mZixunImage = (ImageView) findViewById(R.id.main_consult_image);
        mInfoImage = (ImageView) findViewById(R.id.main_message_image);
        mPersonsonImage = (ImageView) findViewById(R.id.main_person_image);

        mFragmentManager = getSupportFragmentManager();  //获取Fragment管理器
        // 重建时取回已恢复的Fragment, 不再叠加新的
        mHomeFragMent = (HomeFragment) mFragmentManager.findFragmentByTag("0");
        mZiXunFragMent = (NewsFragment) mFragmentManager.findFragmentByTag("1");
        mMessageFrgMent = (ConversationListDynamicFragment) mFragmentManager.findFragmentByTag("2");
        mPersonFragMent = (PersonFragment) mFragmentManager.findFragmentByTag("3");
        initFragment();

        connectRy();

        home.setOnClickListener(this);
        consult.setOnClickListener(this);
        message.setOnClickListener(this);
        person.setOnClickListener(this);
    }

    /**
     * 初始化加载首页
     */
    private void initFragment() {
        setTabSelection(0);
    }

    @Override
    public void loadNetWork() {

    }

    @Override
    public void onListener() {


    }

    @Override
    public void close() {
        SkinApplication.getInstance().removeActivity(this);
        EventDelegate.unregister(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.main_home:
                setTabSelection(0);
                break;
            case R.id.main_consult:
                setTabSelection(1);
                break;
            case R.id.main_message:
                setTabSelection(2);
                break;
            case R.id.main_person:
                setTabSelection(3);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return ClickTwiceExit.getInstance().exit(MainActivity.this, keyCode);
    }


    @Override
    public int getStatusColor() {
        return Color.parseColor("#27CBA6");
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_main;
    }

    /**
     * 清除状态
     */
    public void clearState() {
        mHomeImage.setImageResource(R.mipmap.index_index_gray);
        mZixunImage.setImageResource(R.mipmap.index_consult_gray);
        mInfoImage.setImageResource(R.mipmap.index_message_gray);
        mPersonsonImage.setImageResource(R.mipmap.index_people_gray);
    }

    /**
     * 医生详细信息
     */
    public void onEventMainThread(EventDoctorInfo event) {
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                LogUtil.i("EventDoctorInfo", "请连接网络");
                ToastUtils.showNetError();
                break;
            case BaseLogic.SEVER_ERROR:
                LogUtil.i("EventDoctorInfo", "网络错误");
                ToastUtils.showSeverError();
                break;
            case BaseLogic.SEVER_SUCCESS:
                ModelDoctorInfo modle = (ModelDoctorInfo) event.mMsg.obj;
                if (modle.getError().getReturnCode() == 0) {
                    LogUtil.i("doctor_head_image", "doctor_" + modle.getData().getData().getDoctor_id() + "----------" + Uri.parse(modle.getData().getData().getImg()));
                    UserInfo userInfo = new UserInfo("doctor_" + modle.getData().getData().getDoctor_id(), "免费咨询", Uri.parse(modle.getData().getData().getImg()));
                    List<UserInfo> userInfoList = new ArrayList<>();
                    userInfoList.add(userInfo);

                    DemoContext.getInstance().setmUserInfos((ArrayList) userInfoList);
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                } else {
                    ToastUtils.showShortText(modle.getError().getReturnMessage());
                }
                break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("EventDoctorInfo", "解析错误");
                break;
            default:
                break;
        }
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        return DemoContext.getInstance() == null ? null :
                DemoContext.getInstance().getUserInfoByUserId(userId);
    }

    //连接融云服务器 接收未读消息
    private void connectRy() {
        RongIM.connect(SharedPreferencesUtils.getString(MainActivity.this, "ry_token", SharedPreferencesUtils.datastore), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String s) {
                LogUtil.i("ry", "融云连接成功");
                PersonLogic.getInstance().getDoctorNameHeadImage("http://www.skinclinic.example/doctor/doctor/info", "1");
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener());

                    RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(), Conversation.ConversationType.PRIVATE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.i("ry", "融云连接失败");
            }
        });

    }

    private class MyReceiveUnreadCountChangedListener implements RongIM.OnReceiveUnreadCountChangedListener {

        @Override
        public void onMessageIncreased(int count) {
            LogUtil.i("weiduxiaoxi", "message:" + count + "***********");
            if (count > 0) {
                mMessageCount.setVisibility(View.VISIBLE);
                mMessageCount.setText(count + "");
            } else {
                mMessageCount.setVisibility(View.GONE);
            }
        }

    }

    @SuppressLint("NewApi")
    public void setTabSelection(int index) {
        clearState();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);  //隐藏所有Fragment
        switch (index) {
            case 0: //首页
                mHomeImage.setImageResource(R.mipmap.index_index_green);
                if (mHomeFragMent == null) {
                    mHomeFragMent = new HomeFragment();
                    transaction.add(R.id.main_fragment, mHomeFragMent, "0");
                } else {
                    transaction.show(mHomeFragMent);
                }
                break;
            case 1: //问诊
                mZixunImage.setImageResource(R.mipmap.index_consult_green);
                if (mZiXunFragMent == null) {
                    mZiXunFragMent = new NewsFragment();
                    transaction.add(R.id.main_fragment, mZiXunFragMent, "1");
                } else {
                    transaction.show(mZiXunFragMent);
                }
                break;
            case 2: //消息
                mInfoImage.setImageResource(R.mipmap.index_message_green);
                if (mMessageFrgMent == null) {
                    mMessageFrgMent = new ConversationListDynamicFragment();
                    transaction.add(R.id.main_fragment, mMessageFrgMent, "2");
                } else {
                    transaction.show(mMessageFrgMent);
                }
                break;

            case 3: //个人中心
                mPersonsonImage.setImageResource(R.mipmap.index_people_green);
                if (mPersonFragMent == null) {
                    mPersonFragMent = new PersonFragment();
                    transaction.add(R.id.main_fragment, mPersonFragMent, "3");
                } else {
                    transaction.show(mPersonFragMent);
                }
                break;

        }

        transaction.commit();
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mHomeFragMent != null) {
            transaction.hide(mHomeFragMent);
        }

        if (mZiXunFragMent != null) {
            transaction.hide(mZiXunFragMent);
        }

        if (mMessageFrgMent != null) {
            transaction.hide(mMessageFrgMent);
        }

        if (mPersonFragMent != null) {
            transaction.hide(mPersonFragMent);
        }

    }

}
