/*
 * Builds the home screen and fills it from three network requests started when its view is
 * created: home-page data, the user profile and the latest app version. Each request's result
 * comes back as an event to one of the onEventMainThread overloads, which are reached because the
 * view registers with EventDelegate before the requests start. A successful home event fills the
 * banner ViewPager and its dots, six disease tags and a recommended-doctor list, and stores the
 * sick and doctor lists that the click handlers later read. While the fragment is resumed, the
 * banner advances through a Handler message that reposts itself every 5000 ms. The version event
 * can show an upgrade dialog at most once per fragment instance.
 */
package com.xy.skinspecialist.ui.fragment.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.BaseFragment;
import com.xy.skinspecialist.base.core.controller.ActivityController;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.ReImageLoader;
import com.xy.skinspecialist.base.util.SharedPreferencesUtils;
import com.xy.skinspecialist.base.util.StatusBarUtil;
import com.xy.skinspecialist.base.util.ToastUtils;
import com.xy.skinspecialist.base.util.ViewSetting;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.cache.DataCache;
import com.xy.skinspecialist.datalogic.event.main.home.EventHome;
import com.xy.skinspecialist.datalogic.event.main.home.EventVersionCode;
import com.xy.skinspecialist.datalogic.event.main.person.EventPerson;
import com.xy.skinspecialist.datalogic.logic.home.HomeLogic;
import com.xy.skinspecialist.datalogic.logic.person.PersonLogic;
import com.xy.skinspecialist.datalogic.model.home.ModelHome;
import com.xy.skinspecialist.datalogic.model.home.ModelInitversionCode;
import com.xy.skinspecialist.datalogic.model.person.ModelPerson;
import com.xy.skinspecialist.ui.UIControl;
import com.xy.skinspecialist.ui.fragment.home.adapter.HomeRecommendAdapter;
import com.xy.skinspecialist.ui.view.MyDialog;
import com.xy.skinspecialist.ui.view.NoScrollListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private TextView mTitleCenter;
    private RelativeLayout mTitleHeadLayout;
    private TextView mTitleRight;
    private ImageView mTitleImageBack;
    private TextView mTextTagOne, mTextTagTwo, mTextTagThree, mTextTagFour, mTextTagFive, mTextTagSix;
    private NoScrollListView mHomeListView;
    private LinearLayout mCricleLay;
    private ViewPager mViewPager;
    private RelativeLayout mFindDoctorRay, mPublicBenefitActivities, mHomeFreeConsultRay;
    /**
     * Latest home response, replaced on each successful home event; the banner adapter's pages and
     * click listeners read this field at the time they run.
     */
    private ModelHome module;
    /**
     * Null until the first successful home event, which is why onClick tests it before indexing;
     * the tags use indexes 0 to 5.
     */
    private List<ModelHome.DataBean.SickBean> mSickBean;
    /**
     * Same list handed to HomeRecommendAdapter, so list positions in onItemClick line up with
     * these indexes.
     */
    private List<ModelHome.DataBean.DoctorBean> mDoctorBean;
    private ProgressDialog pd;
    /**
     * Message code for one auto-scroll step of the banner.
     */
    private static final int IMAGE_MOVE = 1002;
    private int currentPosition = -1;
    private ImageView mFindDoctorImage, mZiXunImage, mHotImage;
    private UserInfo userInfo;
    private ModelInitversionCode modelInitversionCode;
    /**
     * Cleared after the upgrade dialog is first shown, so later version events on this instance
     * never show it again.
     */
    private boolean isfrist = true;


    /**
     * Each IMAGE_MOVE moves the banner one page forward and queues the next step 5000 ms later, so
     * the loop keeps running until removeCallbacksAndMessages empties the queue, as
     * onFragmentPause and initDots do.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case IMAGE_MOVE:
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                        handler.sendEmptyMessageDelayed(IMAGE_MOVE, 5000);
                    }
                    break;
            }
            // Returning false leaves the message unconsumed, so Handler's own handleMessage also
            // runs; here that is its default empty version.
            return false;
        }
    });

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Tints the status bar through StatusBarUtil each time the fragment attaches to an
        // activity.
        StatusBarUtil.setColorDiff(getActivity(), Color.parseColor("#27CBA6"));
    }

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater(savedInstanceState).inflate(
                R.layout.fragment_home, null);
        // Must come before the requests below start so their result events reach the
        // onEventMainThread methods; the matching unregister is in onDestroy, not onDestroyView.
        EventDelegate.register(this);
        mTitleHeadLayout = (RelativeLayout) view
                .findViewById(R.id.title_layout);
        mTitleCenter = (TextView) view.findViewById(R.id.title_center_text);
        mTitleRight = (TextView) view.findViewById(R.id.title_right);
        mTitleImageBack = (ImageView) view.findViewById(R.id.title_image_back);
        mTextTagOne = (TextView) view.findViewById(R.id.home_common_disease_left_text);
        mTextTagTwo = (TextView) view.findViewById(R.id.home_common_disease_center_text);
        mTextTagThree = (TextView) view.findViewById(R.id.home_common_disease_center_right_text);
        mTextTagFour = (TextView) view.findViewById(R.id.home_common_disease_center_bottom_text);
        mTextTagFive = (TextView) view.findViewById(R.id.home_common_disease_center_bottom_right_text);
        mTextTagSix = (TextView) view.findViewById(R.id.home_common_disease_right_text);
        mHomeListView = (NoScrollListView) view.findViewById(R.id.home_listview);
        mViewPager = (ViewPager) view.findViewById(R.id.home_vp_img);
        mCricleLay = (LinearLayout) view.findViewById(R.id.home_dot_layout);
        mFindDoctorRay = (RelativeLayout) view.findViewById(R.id.home_find_doctor);
        mPublicBenefitActivities = (RelativeLayout) view.findViewById(R.id.home_outpatient_service_appointment);
        mHomeFreeConsultRay = (RelativeLayout) view.findViewById(R.id.home_free_consult);
        mFindDoctorImage = (ImageView) view.findViewById(R.id.home_find_doctor_image);
        mZiXunImage = (ImageView) view.findViewById(R.id.home_free_consult_image);
        mHotImage = (ImageView) view.findViewById(R.id.home_outpatient_service_appointment_image);

        mTitleRight.setVisibility(View.GONE);
        mTitleImageBack.setVisibility(View.GONE);
        mTitleCenter.setText("好皮肤");
        mTitleCenter.setTextColor(Color.parseColor("#ffffff"));
        mTitleHeadLayout.setBackgroundResource(R.color.title_color);
        mTextTagOne.setOnClickListener(this);
        mTextTagTwo.setOnClickListener(this);
        mTextTagThree.setOnClickListener(this);
        mTextTagFour.setOnClickListener(this);
        mHomeFreeConsultRay.setOnClickListener(this);
        mTextTagFive.setOnClickListener(this);
        mTextTagSix.setOnClickListener(this);
        mHomeListView.setOnItemClickListener(this);
        mFindDoctorRay.setOnClickListener(this);
        mPublicBenefitActivities.setOnClickListener(this);
        // The version check starts first, then the home and profile requests, then the fixed
        // sizing; the results arrive later as events.
        initversionCode();
        initData();
        initLayout();
        return view;
    }

    /**
     * Gives the banner and the six tags fixed sizes through ViewSetting; the two outer tags share
     * one size pair, the upper middle and lower right tags another, and the remaining two a third.
     */
    public void initLayout() {


        ViewSetting.setViewSize(mViewPager, 544, 0, 1);
        ViewSetting.setViewSize(mTextTagOne, 284, 138, 1);

        ViewSetting.setViewSize(mTextTagTwo, 134, 406, 1);

        ViewSetting.setViewSize(mTextTagThree, 134, 278, 1);

        ViewSetting.setViewSize(mTextTagFour, 134, 278, 1);

        ViewSetting.setViewSize(mTextTagFive, 134, 406, 1);

        ViewSetting.setViewSize(mTextTagSix, 284, 138, 1);


    }


    /**
     * Only valid after module holds a successful response, since every step reads its image list.
     * The adapter must be set before setCurrentItem, and the dots must exist before the page
     * listener colours them.
     */
    private void initHeaderView() {
        initAdapter(module);
        //设置当前所在的位置
        int currentItemIndex = module.getData().getImg().size() * 500;//包含n个子条目的ViewPage，ITEM到中间的某页停止
        mViewPager.setCurrentItem(currentItemIndex);
        //表示位置的小圆点
        initDots(module);
        //移动
        initMove();
    }

    /**
     * The progress dialog cannot be closed by an outside touch; only the EventHome handler
     * dismisses it, on every result code it handles.
     */
    public void initData() {

        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        pd.setContentView(R.layout.progressdialog);
        HomeLogic.getInstance().getHomeData("http://www.dermcare.example/deploy/first/first");
        // The profile request sends the uid stored in SharedPreferences; its result arrives as
        // EventPerson.
        PersonLogic.getInstance().getPersonData("https://www.dermcare.example/user/user/usercenter", SharedPreferencesUtils.getString(getActivity(), "uid", SharedPreferencesUtils.datastore));
    }

    /**
     * The result arrives as EventVersionCode and can lead to showMyDialog.
     */
    public void initversionCode() {
        HomeLogic.getInstance().getInitversionCode("https://www.dermcare.example/deploy/upgrade/android");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery for the whole fragment; it stays registered while the view is torn
        // down and rebuilt.
        EventDelegate.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Pages are virtual: the count is the image count times 1000, and each position maps to image
     * position % size. With 3 images, page 1502 shows image 2 (1502 % 3).
     */
    private void initAdapter(final ModelHome home) {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return home.getData().getImg().size() * 1000;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity comparison is enough.
                return view == object;
            }

            //container即是viewpage
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Removes the view that instantiateItem added, so only the pages the ViewPager
                // keeps alive stay in the container.
                container.removeView((View) object);
            }


            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page inflates a new ImageView, loads its image through ReImageLoader and
                // adds it to the container.
                ImageView imageView = (ImageView) View.inflate(getActivity(), R.layout.item_image, null);//指定一个资源文件
                ReImageLoader.showImageBig(imageView, module.getData().getImg().get(position % module.getData().getImg().size()).getImg());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the image's url in a web screen titled "详情" unless the url
                        // is the empty string.
                        if (!module.getData().getImg().get(position % module.getData().getImg().size()).getUrl().equals("")) {
                            UIControl.showWebFragment(getActivity(), module.getData().getImg().get(position % module.getData().getImg().size()).getUrl(), "详情");
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }
        });
    }

    /**
     * Keeps the dots in step with the banner: each page selection sets every dot to default except
     * one, then marks dot position % dot count as selected.
     */
    private void initMove() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With one image or fewer no dots are created, so there is nothing to update.
                if (mCricleLay == null || mCricleLay.getChildCount() == 0) return;
                //单独地将所有的点都设置成默认
                for (int i = 0; i < mCricleLay.getChildCount(); i++) {
                    if (i != position) {
                        ((ImageView) (mCricleLay.getChildAt(i))).setImageResource(R.mipmap.zixun_point_default);
                    }

                }
                //再将选中的位置设置成选中状态
                ((ImageView) (mCricleLay.getChildAt(position % mCricleLay.getChildCount()))).setImageResource(R.mipmap.zixun_point_select);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * With more than one image, old dots are removed and one dot per image is added, the first
     * marked selected. Otherwise the dots are hidden and the scroll timer is restarted at once.
     */
    private void initDots(ModelHome data) {
        if (data.getData().getImg().size() > 1) {
            mCricleLay.setVisibility(View.VISIBLE);//显示
            mCricleLay.removeAllViews();//移除以前添加的View
            //每一次都一动态添加的方式创建小圆点
            for (int i = 0; i < data.getData().getImg().size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                // The tag holds the dot's image index.
                imageView.setTag(i);
                if (i == 0) {
                    imageView.setImageResource(R.mipmap.zixun_point_select);
                } else {
                    imageView.setImageResource(R.mipmap.zixun_point_default);
                }
                imageView.setPadding(0, 20, 0, 20);
                // measure(0, 0) sizes the dot to its drawable plus the 20 px top and bottom
                // padding, so the layout params can use the measured width and height.
                imageView.measure(0, 0);
                //动态的添加，概要指定长和宽
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
                //右外边距10px
                params.setMargins(0, 0, 10, 0);
                mCricleLay.addView(imageView, params);
            }
        } else {
            mCricleLay.setVisibility(View.GONE);
            // Clears pending steps before queuing one, so only this step is left in the queue.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(IMAGE_MOVE, 5000);
        }
    }

    @Override
    public void onFragmentResume() {
        // Starts the auto-scroll loop. When there is more than one image, initDots does not start
        // it, so it begins here.
        handler.sendEmptyMessageDelayed(IMAGE_MOVE, 5000);
    }

    @Override
    public void onFragmentPause() {
        // Drops every queued message, which ends the auto-scroll loop until the next resume.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The six tag ids map in order to mSickBean indexes 0 to 5. Each stores the chosen sick_id as
     * a string in DataCache under "sick_id" before opening DiseaseDetailsFragment. Nothing happens
     * before the first successful home event.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_common_disease_left_text:
                if (mSickBean != null && !TextUtils.isEmpty(String.valueOf(mSickBean.get(0).getSick_id()))) {
                    LogUtil.i("mSickBean", mSickBean.get(0).toString());
                    DataCache.setString("sick_id", String.valueOf(mSickBean.get(0).getSick_id()));
                    UIControl.showFragment(getActivity(), DiseaseDetailsFragment.newInstance());
                }
                break;
            case R.id.home_common_disease_center_text:
                if (mSickBean != null && !TextUtils.isEmpty(String.valueOf(mSickBean.get(1).getSick_id()))) {
                    DataCache.setString("sick_id", String.valueOf(mSickBean.get(1).getSick_id()));
                    UIControl.showFragment(getActivity(), DiseaseDetailsFragment.newInstance());
                }
                break;
            case R.id.home_common_disease_center_right_text:
                if (mSickBean != null && !TextUtils.isEmpty(String.valueOf(mSickBean.get(2).getSick_id()))) {
                    DataCache.setString("sick_id", String.valueOf(mSickBean.get(2).getSick_id()));
                    UIControl.showFragment(getActivity(), DiseaseDetailsFragment.newInstance());
                }
                break;
            case R.id.home_common_disease_center_bottom_text:
                if (mSickBean != null && !TextUtils.isEmpty(String.valueOf(mSickBean.get(3).getSick_id()))) {
                    DataCache.setString("sick_id", String.valueOf(mSickBean.get(3).getSick_id()));
                    UIControl.showFragment(getActivity(), DiseaseDetailsFragment.newInstance());
                }
                break;
            case R.id.home_common_disease_center_bottom_right_text:
                if (mSickBean != null && !TextUtils.isEmpty(String.valueOf(mSickBean.get(4).getSick_id()))) {
                    DataCache.setString("sick_id", String.valueOf(mSickBean.get(4).getSick_id()));
                    UIControl.showFragment(getActivity(), DiseaseDetailsFragment.newInstance());
                }
                break;
            case R.id.home_common_disease_right_text:
                if (mSickBean != null && !TextUtils.isEmpty(String.valueOf(mSickBean.get(5).getSick_id()))) {
                    DataCache.setString("sick_id", String.valueOf(mSickBean.get(5).getSick_id()));
                    UIControl.showFragment(getActivity(), DiseaseDetailsFragment.newInstance());
                }
                break;
            case R.id.home_find_doctor:
                UIControl.showFragment(getActivity(), FindDoctorFragment.newInstance());
                break;
            case R.id.home_free_consult:
                DataCache.setString("content", "asdasd");
                // Opens a RongIM private chat with a fixed target id and title.
                RongIM.getInstance().startPrivateChat(getActivity(), "doctor_1", "hello");
                break;
            case R.id.home_outpatient_service_appointment:
                // Opens a web screen at the stored "ip" value plus a fixed path, unless the stored
                // value is exactly "0".
                if (!SharedPreferencesUtils.getString(getActivity(), "ip", SharedPreferencesUtils.IP).equals("0")) {
                    UIControl.showWebFragment(getActivity(), SharedPreferencesUtils.getString(getActivity(), "ip", SharedPreferencesUtils.IP) + "/deploy/welfare", "皮肤类型测试");
                }
                break;
        }
    }

    /**
     * The list position indexes mDoctorBean directly. A doctor with an empty id is ignored;
     * otherwise the id goes into DataCache under "doctor_id" before DoctorDetailsFragment opens.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (!TextUtils.isEmpty(mDoctorBean.get(i).getDoctor_id())) {
            DataCache.setString("doctor_id", mDoctorBean.get(i).getDoctor_id());
            UIControl.showFragment(getActivity(), DoctorDetailsFragment.newInstance());
        }
    }


    /**
     * arg1 carries the outcome code and, on success, obj carries the parsed ModelHome. A nonzero
     * returnCode only shows the server's message, and the screen keeps whatever it showed before.
     */
    public void onEventMainThread(EventHome event) {
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                pd.dismiss();
                LogUtil.i("home", "请连接网络");
                ToastUtils.showNetError();
                break;
            case BaseLogic.SEVER_ERROR:
                pd.dismiss();
                LogUtil.i("home", "网络错误");
                ToastUtils.showSeverError();
                break;
            case BaseLogic.RESULT_ERROR:
                pd.dismiss();
                LogUtil.i("home", "解析错误");
                break;
            case BaseLogic.SEVER_SUCCESS:
                pd.dismiss();
                module = (ModelHome) event.mMsg.obj;
                if (module.getError().getReturnCode() == 0) {
                    // Runs before the lists are stored and tags filled, so a failure in the banner
                    // setup leaves the tags unfilled.
                    initHeaderView();
                    mSickBean = module.getData().getSick();
                    mDoctorBean = module.getData().getDoctor();
                    // Assumes the response has at least six sick entries; fewer would throw
                    // IndexOutOfBoundsException here.
                    mTextTagOne.setText(module.getData().getSick().get(0).getSick_name());
                    mTextTagTwo.setText(module.getData().getSick().get(1).getSick_name());
                    mTextTagThree.setText(module.getData().getSick().get(2).getSick_name());
                    mTextTagFour.setText(module.getData().getSick().get(3).getSick_name());
                    mTextTagFive.setText(module.getData().getSick().get(4).getSick_name());
                    mTextTagSix.setText(module.getData().getSick().get(5).getSick_name());
                    // The colour field is prefixed with "#", so it must be bare hex digits;
                    // Color.parseColor throws IllegalArgumentException for any other format.
                    mTextTagOne.setBackgroundColor(Color.parseColor("#" + module.getData().getSick().get(0).getColor()));
                    mTextTagTwo.setBackgroundColor(Color.parseColor("#" + module.getData().getSick().get(1).getColor()));
                    mTextTagThree.setBackgroundColor(Color.parseColor("#" + module.getData().getSick().get(2).getColor()));
                    mTextTagFour.setBackgroundColor(Color.parseColor("#" + module.getData().getSick().get(3).getColor()));
                    mTextTagFive.setBackgroundColor(Color.parseColor("#" + module.getData().getSick().get(4).getColor()));
                    mTextTagSix.setBackgroundColor(Color.parseColor("#" + module.getData().getSick().get(5).getColor()));
                    HomeRecommendAdapter recommendAdapter = new HomeRecommendAdapter(module.getData().getDoctor(), getActivity());
                    mHomeListView.setAdapter(recommendAdapter);
                    mViewPager.setFocusable(true);
                    mViewPager.setFocusableInTouchMode(true);
                    mViewPager.requestFocus();
                } else {
                    ToastUtils.showShortText(module.getError().getReturnMessage());
                }
                break;
        }
    }

    /**
     * Profile results do not touch the progress dialog; only EventHome dismisses it.
     */
    public void onEventMainThread(EventPerson event) {
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                LogUtil.i("person_data", "请连接网络");
                ToastUtils.showNetError();
                break;
            case BaseLogic.SEVER_ERROR:
                LogUtil.i("person_data", "网络错误");
                ToastUtils.showSeverError();
                break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("person_data", "解析错误");
                break;
            case BaseLogic.SEVER_SUCCESS:
                // This local module shadows the field, so a profile result never replaces the home
                // response.
                ModelPerson module = (ModelPerson) event.mMsg.obj;
                LogUtil.i("person_data", "666666666" + module.getError().getReturnCode());
                if (module.getError().getReturnCode() == 0) {
                    LogUtil.i("person_data", "666666666" + module.getData().getUser().toString());
                    // The user info is built from the stored uid, the returned name and the image
                    // string parsed as a Uri.
                    final UserInfo userInfo = new UserInfo(SharedPreferencesUtils.getString(getActivity(), "uid", SharedPreferencesUtils.datastore), module.getData().getUser().getName(), Uri.parse(module.getData().getUser().getImg()));
                    // The provider returns this one UserInfo for any userId RongIM asks about.
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

                        @Override
                        public UserInfo getUserInfo(String userId) {

                            return userInfo;
                        }

                    }, true);
                    // Pushes the new info into RongIM's cache right away.
                    RongIM.getInstance().refreshUserInfoCache(userInfo);

                }
                break;
        }
    }

    /**
     * Requires modelInitversionCode to hold a successful response; it is only called from the
     * version event after that check.
     */
    public void showMyDialog() {
        MyDialog myDialog = new MyDialog(getActivity());
        myDialog.setContent(modelInitversionCode.getData().getImprint());
        myDialog.setDialogCallback(dialogcallback);
        myDialog.show();
    }

    /**
     * The selection value is ignored: any callback opens the server's upgrade url with an
     * ACTION_VIEW intent.
     */
    MyDialog.Dialogcallback dialogcallback = new MyDialog.Dialogcallback() {
        @Override
        public void dialogdo(int select) {

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(modelInitversionCode.getData().getUrl());
            intent.setData(content_url);
            startActivity(intent);
        }
    };


    /**
     * 获取版本名称
     *
     * @param context 上下文
     * @return 版本名称
     */
    public static String getVersionName(Context context) {
        // Reads versionName from the package info that getPackageInfo returns.
        return getPackageInfo(context).versionName;
    }

    /**
     * 获取应用程序
     *
     * @param context 上下文
     * @return 应用程序
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Compares the server's appname string with the local versionName only for equality, not
     * ordering. Server "1.2.0" against local "1.1.0" shows the dialog, and so does server "1.0.0"
     * against local "1.1.0".
     */
    public void onEventMainThread(EventVersionCode event) {
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                LogUtil.i("home", "请连接网络");
                ToastUtils.showNetError();
                break;
            case BaseLogic.SEVER_ERROR:
                LogUtil.i("home", "网络错误");
                ToastUtils.showSeverError();
                break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("home", "解析错误");
                break;
            case BaseLogic.SEVER_SUCCESS:

                modelInitversionCode = (ModelInitversionCode) event.mMsg.obj;
                if (modelInitversionCode.getError().getReturnCode() == 0) {
                    LogUtil.i("codename", "code:" + modelInitversionCode.getData().getAppname() + "-------name:" + ActivityController.getVersionName(getActivity()));
                    // isfrist limits the dialog to the first mismatching result on this fragment
                    // instance.
                    if (!modelInitversionCode.getData().getAppname().equals(getVersionName(getActivity())) && isfrist) {
                        showMyDialog();
                        isfrist = false;
                    }
                } else {
                    ToastUtils.showShortText(modelInitversionCode.getError().getReturnMessage());
                }
                break;
        }
    }
}
