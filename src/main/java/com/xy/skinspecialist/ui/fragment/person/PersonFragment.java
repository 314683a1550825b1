/*
 * Shows the signed-in user's profile (avatar, name, sex, age, location) and lets the user edit it.
 * onCreateView registers with EventDelegate and then sends the profile and city-list requests
 * through PersonLogic. The replies come back to the onEventMainThread overloads, which fill the
 * views, pass the name and avatar to RongIM, and build the province and city arrays that the
 * location picker reads. Edits are made in dialogs and popups whose buttons lead back to onClick
 * or to the two listener fields; each edit updates its label at once and sends UpdateInfo with
 * only one of age, city id or sex filled in. Avatar changes come from the camera (request 1, after
 * camera permission request 200) or the gallery (request 2); both shrink and upload the image, and
 * the upload reply shows the new face.
 */
package com.xy.skinspecialist.ui.fragment.person;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.app.SkinApplication;
import com.xy.skinspecialist.base.BaseFragment;
import com.xy.skinspecialist.base.util.GlobalUtil;
import com.xy.skinspecialist.base.util.ImageUtil;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.ReImageLoader;
import com.xy.skinspecialist.base.util.SDUtils;
import com.xy.skinspecialist.base.util.SharedPreferencesUtils;
import com.xy.skinspecialist.base.util.ToastUtils;
import com.xy.skinspecialist.base.util.ViewSetting;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.base.BaseModel;
import com.xy.skinspecialist.datalogic.event.main.person.EventCityList;
import com.xy.skinspecialist.datalogic.event.main.person.EventExit;
import com.xy.skinspecialist.datalogic.event.main.person.EventPerson;
import com.xy.skinspecialist.datalogic.event.main.person.EventPersonUpImage;
import com.xy.skinspecialist.datalogic.event.main.person.EventUpdateInfo;
import com.xy.skinspecialist.datalogic.logic.person.PersonLogic;
import com.xy.skinspecialist.datalogic.model.person.ModelCity;
import com.xy.skinspecialist.datalogic.model.person.ModelPerson;
import com.xy.skinspecialist.datalogic.model.person.ModelUploadImage;
import com.xy.skinspecialist.ui.UIControl;
import com.xy.skinspecialist.ui.activity.login.LoginActivity;
import com.xy.skinspecialist.ui.view.CityPop;
import com.xy.skinspecialist.ui.view.TimePop;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 个人中心
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 头部布局
     */
    private RelativeLayout mHeadLayout;
    private ImageView mHeadImage;
    private TextView mPersonName;
    private TextView mPersonBlance;
    private TextView mIntegral;

    /**
     * 设置布局
     */
    private RelativeLayout mLocationLay;
    private RelativeLayout mSexLay;
    private RelativeLayout mOldLay;
    private RelativeLayout mCaseLay;
    private RelativeLayout mAboutLay;
    private RelativeLayout mSuggestLay;
    private LinearLayout mAbSuLay;

    /**
     * 头标题控件
     */
    private TextView mTitleCenter;
    private TextView mTitleRight;
    private ImageView mTitleImageBack;
    private RelativeLayout mTitleHeadLayout;

    /**
     * 设置控件
     */
    private TextView mLocationCity;
    private TextView mSexText;
    private TextView mOldText;
    private RelativeLayout mHeadImageRay;
    private ImageView mRightExitImage;

    //头像
    private Dialog dialog;
    private View view;
    private Button mPhotoGraph;
    private Button mMapDepot;
    private Button mCancelBtu;
    /**
     * Camera output file, set by initFile to pp.png on the SD card root. open() hands it to the
     * camera, and request code 1 reads the same file back.
     */
    private String mPhotoPath;
    /**
     * Full-size source path of the captured or picked image, before it is shrunk.
     */
    private String mImagePath;
    /**
     * Path of the shrunken copy saved by ImageUtil; this is the file that gets uploaded.
     */
    private String mNewPath="";

    private Button mNan;
    private Button mNv;
    private Button mSexCancelBtu;
    private String camera_path;
    /**
     * Rebuilt on each location click, and read again by mitemsOnClick to get the confirmed
     * selection.
     */
    private CityPop dialog_city;

    /**
     * Last age chosen in TimePop, sent as the age argument of UpdateInfo.
     */
    private String old;
    /**
     * Parallel arrays filled by the city-list event: category_str1[i] is the name of province i,
     * and category_str2[i][j] and category_id[i][j] are the name and id of its city j. They stay
     * null until that event succeeds, and CityPop receives whatever they hold when the location
     * row is clicked.
     */
    public String[] category_str1;
    public String[][] category_str2;
    public String[][] category_id;
    /**
     * Intermediate lists: one map with key name per province, and for each province a list of maps
     * with keys name and id. Index i in both lines up with index i of the server list.
     */
    private ArrayList<Map> mProvinces = new ArrayList<>();
    private ArrayList<List<Map>> mProvinceCities = new ArrayList<>();
    /**
     * Name from the last profile load, reused when an avatar upload republishes the RongIM user
     * info so the name is kept.
     */
    private String str_name = "";
    /**
     * Builds the fragment with an empty argument bundle; none of its code reads arguments.
     */
    public static PersonFragment newInstance() {
        Bundle args = new Bundle();
        PersonFragment fragment = new PersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(ViewGroup container, Bundle saveInstanceState) {
        View view = getLayoutInflater(saveInstanceState).inflate(R.layout.fragment_person, null);
        EventDelegate.register(this);
        mHeadLayout = (RelativeLayout) view.findViewById(R.id.person_title_layout);
        mHeadImage = (ImageView) view.findViewById(R.id.person_head_image);
        mPersonName = (TextView) view.findViewById(R.id.person_name);
        mLocationLay = (RelativeLayout) view.findViewById(R.id.person_location_lay);
        mSexLay = (RelativeLayout) view.findViewById(R.id.person_sex_lay);
        mOldLay = (RelativeLayout) view.findViewById(R.id.person_old_lay);
        mAboutLay = (RelativeLayout) view.findViewById(R.id.person_about_lay);
        mSuggestLay = (RelativeLayout) view.findViewById(R.id.person_suggest_lay);
        mAbSuLay = (LinearLayout) view.findViewById(R.id.person_ab_su_lay);
        mTitleCenter = (TextView) view.findViewById(R.id.title_center_text);
        mTitleRight = (TextView) view.findViewById(R.id.title_right);
        mTitleImageBack = (ImageView) view.findViewById(R.id.title_image_back);
        mLocationCity = (TextView) view.findViewById(R.id.person_location_text);
        mSexText = (TextView) view.findViewById(R.id.person_sex);
        mOldText = (TextView) view.findViewById(R.id.person_old_text);
        mHeadImageRay = (RelativeLayout) view.findViewById(R.id.person_head_image_ray);
        mRightExitImage = (ImageView) view.findViewById(R.id.title_right_image);
        mTitleHeadLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
        initLayout();
        getData();
        initFile();
        getLocationCityData();
        mTitleCenter.setText("个人中心");
        mTitleCenter.setTextColor(Color.WHITE);
        mRightExitImage.setVisibility(View.VISIBLE);
        mTitleImageBack.setVisibility(View.GONE);
        mTitleRight.setVisibility(View.GONE);
        mTitleHeadLayout.setBackgroundResource(R.color.title_color);
        mHeadImage.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        mLocationLay.setOnClickListener(this);
        mSexLay.setOnClickListener(this);
        mOldLay.setOnClickListener(this);
        mRightExitImage.setOnClickListener(this);
        mAboutLay.setOnClickListener(this);
        mSuggestLay.setOnClickListener(this);
        return view;
    }

    /**
     * 获取城市列表
     */
    private void getLocationCityData() {
        PersonLogic.getInstance().getCiryList("http://www.skinserver.example/user/user/address");
    }

    /**
     * Sets the camera output path when external storage is usable; otherwise it only shows a toast
     * and leaves mPhotoPath unset.
     */
    private void initFile() {

        if (SDUtils.isSDCardEnable()) {
            mPhotoPath = SDUtils.getSDCardPath();
            mPhotoPath +="/pp.png";
        } else {
            ToastUtils.showShortText("SD卡不可用");
        }
    }

    /**
     * Reads the stored uid from the datastore preferences and requests that user's profile;
     * EventPerson carries the reply.
     */
    private void getData() {
        LogUtil.i("uid",SharedPreferencesUtils.getString(getActivity(), "uid", SharedPreferencesUtils.datastore));
        PersonLogic.getInstance().getPersonData("https://www.skinserver.example/user/user/usercenter",SharedPreferencesUtils.getString(getActivity(), "uid", SharedPreferencesUtils.datastore));
    }

    /**
     * Sizes and spaces the header and setting rows through ViewSetting. The 246 avatar frame wraps
     * the 218 image, and the five setting rows share the same 134 size with mode 2.
     */
    public void initLayout() {
        ViewSetting.setViewSize(mHeadImageRay, 246, 246, 1);
        ViewSetting.setViewSize(mHeadImage, 218, 218, 1);
        ViewSetting.setViewSize(mHeadLayout, 336, 0, 1);
        ViewSetting.setViewLeftMargin(mPersonName, 22, 1);
        ViewSetting.setViewTopMargin(mHeadLayout, 34, 1);
        ViewSetting.setViewButtomMargin(mHeadLayout, 34, 1);
        ViewSetting.setViewTopMargin(mAbSuLay, 34, 1);
        ViewSetting.setViewSize(mLocationLay, 134, 0, 2);
        ViewSetting.setViewSize(mSexLay, 134, 0, 2);
        ViewSetting.setViewSize(mOldLay, 134, 0, 2);
        ViewSetting.setViewSize(mAboutLay, 134, 0, 2);
        ViewSetting.setViewSize(mSuggestLay, 134, 0, 2);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_head_image:
                showDialog();
                break;
            case R.id.person_location_lay:
                // Built fresh on each click so the popup receives the current city arrays.
                dialog_city = new CityPop(getActivity(),mitemsOnClick, category_str1,category_str2, category_id);
                dialog_city.showAtLocation((View) getActivity().findViewById(R.id.person_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
                break;
            case R.id.person_sex_lay:
                showSexDialog();
                break;
            case R.id.person_old_lay:
                showAgeDialog();
                break;
            case R.id.person_about_lay:
                // About page address is the stored ip preference with a fixed path appended.
                UIControl.showWebFragment(getActivity(), SharedPreferencesUtils.getString(SkinApplication.getAppContext(), "ip", SharedPreferencesUtils.IP)+"/deploy/welfare/about", "关于我们");
                break;
            case R.id.person_suggest_lay:
                UIControl.showFragment(getActivity(), FeedbackFragment.newInstance());
                break;
            case R.id.map_depotBtu_head:
                // Request code 2 marks a gallery pick in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 2);
                 dialog.dismiss();
                break;
            case R.id.photographBtu_head:
                // Asks for camera permission under request code 200; PermissionGen then calls
                // openCamera or failOpenCamera. The dialog closes at once, before the permission
                // result arrives.
                PermissionGen.needPermission(PersonFragment.this, 200,Manifest.permission.CAMERA);
                dialog.dismiss();
                break;
            case R.id.cancelBtu_head:
                dialog.dismiss();
                break;

           case R.id.sex_depotBtu_head:
               // 男 is sent as code 1, with age and city left empty so only sex changes. The label
               // is set before the server replies.
               mSexText.setText("男");
               PersonLogic.getInstance().UpdateInfo("http://www.skinserver.example/user/user/userchange",SharedPreferencesUtils.getString(getActivity(), "uid", SharedPreferencesUtils.datastore),"","","1");
                dialog.dismiss();
                break;
            case R.id.sex_photographBtu_head:
                // 女 is sent as code 2 in the same way.
                mSexText.setText("女");
                PersonLogic.getInstance().UpdateInfo("http://www.skinserver.example/user/user/userchange",SharedPreferencesUtils.getString(getActivity(), "uid", SharedPreferencesUtils.datastore),"","","2");
                dialog.dismiss();
                break;
            case R.id.sex_cancelBtu_head:
                dialog.dismiss();
                break;
            case R.id.title_right_image:
                // Logout: sends the logout request with the device UUID, clears the datastore
                // preferences (uid and token included), logs out of RongIM, finishes the host
                // activity and opens the login screen.
                LogUtil.i("divide", GlobalUtil.getUUid(getActivity()));
                PersonLogic.getInstance().Exit("http://www.skinserver.example/user/regis/loginout", GlobalUtil.getUUid(getActivity()));
                SharedPreferencesUtils.clear(getActivity(),SharedPreferencesUtils.datastore);
                // Logs only whether the token is now empty, to confirm the clear took effect.
                LogUtil.i("token------------", "cleared: " + TextUtils.isEmpty(SharedPreferencesUtils.getString(getActivity(), "token", SharedPreferencesUtils.datastore)));
               RongIM.getInstance().logout();
                getActivity().finish();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * PermissionGen calls this when request 200 is granted; it starts the camera.
     */
    @PermissionSuccess(requestCode = 200)
    public void openCamera() {
        LogUtils.i("---------------PermissionSuccess--------------");
        open();
    }

    /**
     * On denial, shows a toast and opens this app's page in system settings so camera access can
     * be granted there.
     */
    @PermissionFail(requestCode = 200)
    public void failOpenCamera() {
        LogUtils.i("---------------PermissionFail--------------");
        ToastUtils.showLongToast(getActivity(),"没有拍摄权限");
        startActivity(getAppDetailSettingIntent(getActivity()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == activity.RESULT_OK) {


            if (requestCode == 1) {
                // A camera result brings no data back, so the image is read from the path that was
                // handed to the camera.
                if (!mPhotoPath.isEmpty()){
                    mImagePath = mPhotoPath;
                    LogUtil.i(getActivity(),"1---" + mImagePath);
                    mNewPath = ImageUtil.saveCroppedImage(ImageUtil.parseHeadBitmapToLittle(mPhotoPath));
                    PersonLogic.getInstance().submitImage("http://www.skinserver.example/user/user/uploadface", SharedPreferencesUtils.getString(getActivity(), "uid", SharedPreferencesUtils.datastore),SharedPreferencesUtils.getString(getActivity(), "token", SharedPreferencesUtils.datastore),mNewPath);
                }
            }else if (requestCode == 2){
                if (data !=null) {
                    Uri uri = data.getData();
                    // A Uri with an authority is resolved through the content resolver's DATA
                    // column. One without an authority is treated as a file Uri, and its path is
                    // used directly.
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        //查询选择图片
                        Cursor cursor = getActivity().getContentResolver().query(
                                uri,
                                new String[]{MediaStore.Images.Media.DATA},
                                null,
                                null,
                                null);
                        //返回 没找到选择图片
                        if (null == cursor) {

                            LogUtil.i("photo", "图片没找到");
                            return;
                        }
                        //光标移动至开头 获取图片路径
                        if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
                            cursor.close();
                            LogUtil.i("photo", "图片没找到");
                            return;
                        }
                        mImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();
                        mNewPath = ImageUtil.saveCroppedImage(ImageUtil.parseHeadBitmapToLittle( mImagePath));
                        LogUtil.i("photo", "图片路径"+mNewPath );

                    } else {
                        mImagePath = uri.getPath();
                        LogUtil.i(getActivity(),"2---" + mImagePath);
                        mNewPath = ImageUtil.saveCroppedImage(ImageUtil.parseHeadBitmapToLittle(mImagePath));
                        LogUtil.i("photo", "图片路径"+mNewPath);
                    }
                    // Both gallery branches end here, so each pick is uploaded once.
                    PersonLogic.getInstance().submitImage("http://www.skinserver.example/user/user/uploadface", SharedPreferencesUtils.getString(getActivity(), "uid", SharedPreferencesUtils.datastore),SharedPreferencesUtils.getString(getActivity(), "token", SharedPreferencesUtils.datastore),mNewPath);
                }else{
                    LogUtil.i("photo","图片没有找到" );
                }

            }
        }

    }


    /**
     * Reply to any UpdateInfo call (sex, age or city). arg1 holds the outcome class. On server
     * success, return code 0 shows the success toast and any other code shows the server message.
     * The labels were already changed before sending, so this only reports the result.
     */
    public void onEventMainThread(EventUpdateInfo event) {
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                LogUtil.i("update_info", "请连接网络");
                ToastUtils.showNetError();
                break;
            case BaseLogic.SEVER_ERROR:
                LogUtil.i("update_info", "网络错误");
                ToastUtils.showSeverError();
                break;
            case BaseLogic.SEVER_SUCCESS:
                BaseModel module = (BaseModel) event.mMsg.obj;
                LogUtil.i("update_info", "666666666" + module.getError().getReturnCode());
                if (module.getError().getReturnCode() == 0) {
                    ToastUtils.showShortText("修改成功");
                } else {
                    ToastUtils.showShortText(module.getError().getReturnMessage());
                }
                break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("update_info", "解析错误");
                break;
        }
    }

    /**
     * Fills the header and setting rows from the profile reply. An empty img, sex, age or address
     * leaves that view as it was.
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
            case BaseLogic.SEVER_SUCCESS:
                ModelPerson module = (ModelPerson) event.mMsg.obj;
                LogUtil.i("person_data", "666666666" + module.getError().getReturnCode());
                if (module.getError().getReturnCode() == 0) {
                    LogUtil.i("person_data", "666666666"+ module.getData().getUser().toString() );
                    if (!TextUtils.isEmpty(module.getData().getUser().getImg())){
                        ReImageLoader.showImageUser(mHeadImage,module.getData().getUser().getImg());
                    }

                    mPersonName.setText(module.getData().getUser().getName());
                    str_name = module.getData().getUser().getName();
                    // The portrait Uri is null when there is no image. The provider returns this
                    // single UserInfo for any userId it is asked about, and the cache refresh
                    // makes chat show the current name and avatar.
                    final UserInfo userInfo = new UserInfo(SharedPreferencesUtils.getString(getActivity(), "uid", SharedPreferencesUtils.datastore),str_name, TextUtils.isEmpty(module.getData().getUser().getImg()) ? null : Uri.parse(module.getData().getUser().getImg()));
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String userId) {
                            return userInfo;
                        }
                    }, true);
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                    if (!TextUtils.isEmpty(module.getData().getUser().getSex())){
                        mSexText.setText(module.getData().getUser().getSex());
                    }
                    if (!TextUtils.isEmpty(module.getData().getUser().getAge())) {
                        // Age is shown with 岁 appended, e.g. 25 becomes 25岁.
                        mOldText.setText(module.getData().getUser().getAge()+"岁");
                    }
                    if (!TextUtils.isEmpty(module.getData().getUser().getAddress())) {
                        // When address equals city, only the city is shown. Otherwise the two are
                        // joined by one space, e.g. address 广东 and city 广州 give "广东 广州".
                        if (module.getData().getUser().getAddress().equals(module.getData().getUser().getCity())){
                          mLocationCity.setText(module.getData().getUser().getCity());
                        }else{
                            mLocationCity.setText(module.getData().getUser().getAddress()+" "+module.getData().getUser().getCity());
                        }
                    }
                } else {
                    ToastUtils.showShortText(module.getError().getReturnMessage());
                }
                break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("person_data", "解析错误");
                break;
        }
    }
    /**
     * Turns the region tree into the three parallel arrays CityPop takes. The lists are cleared
     * first, so a repeated reply replaces the earlier data instead of appending to it. Example: a
     * list holding 广东 with sons 广州 and 深圳 gives category_str1 = {广东}, category_str2[0] = {广州, 深圳},
     * and category_id[0] holding their two region ids in the same order.
     */
    public void onEventMainThread(EventCityList event) {
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                LogUtil.i("person_city", "请连接网络");
                ToastUtils.showNetError();
                break;
            case BaseLogic.SEVER_ERROR:
                LogUtil.i("person_city", "网络错误");
                ToastUtils.showSeverError();
                break;
            case BaseLogic.SEVER_SUCCESS:
                ModelCity module = (ModelCity) event.mMsg.obj;
                LogUtil.i("person_city", "666666666" + module.getError().getReturnCode());
                if (module.getError().getReturnCode() == 0) {

                    LogUtil.i("person_city",  module.getData().getData().toString());
                    mProvinces.clear();
                    mProvinceCities.clear();
                    for (int i = 0; i < module.getData().getData().size(); i++) {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", module.getData().getData().get(i).getRegion_name());
                        mProvinces.add(map);
                    }
                    LogUtil.i("person_city",  mProvinces.toString()+"-----------******");
                    // The second pass indexes the server list by province position, so
                    // mProvinceCities[i] lines up with mProvinces[i].
                    for (int i = 0; i < mProvinces.size(); i++) {
                        ArrayList<Map> list = new ArrayList<Map>();
                        for (int j = 0; j < module.getData().getData().get(i).getSon().size(); j++) {
                            Map<String, String> map = new HashMap<>();
                            map.put("name", module.getData().getData().get(i).getSon().get(j).getRegion_name());
                            map.put("id", module.getData().getData().get(i).getSon().get(j).getRegion_id());
                            list.add(map);
                        }
                        mProvinceCities.add(list);
                    }
                    LogUtil.i("person_city",  mProvinceCities.toString()+"-----------******");
                    // Rows are sized from the lists; a province with no sons gets a zero-length
                    // row.
                    category_str1 = new String[mProvinces.size()];
                    category_str2 = new String[mProvinces.size()][];
                    category_id = new String[mProvinces.size()][];
                    for (int i = 0; i < mProvinces.size(); i++) {
                        category_str1[i] = mProvinces.get(i).get("name").toString();
                        category_str2[i] = new String[mProvinceCities.get(i).size()];
                        category_id[i] = new String[mProvinceCities.get(i).size()];
                        for (int j = 0; j < mProvinceCities.get(i).size(); j++) {
                            category_str2[i][j] = mProvinceCities.get(i).get(j).get("name").toString();
                            category_id[i][j] = mProvinceCities.get(i).get(j).get("id").toString();
                        }
                    }
                    LogUtil.i("person_city",  "-----"+category_str1.toString());
                } else {
                    ToastUtils.showShortText(module.getError().getReturnMessage());
                }
                break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("person_city", "解析错误");
                break;
        }
    }
    /**
     * On success, shows the returned face URL in the avatar and republishes the RongIM user info
     * with it, keeping str_name from the last profile load.
     */
    public void onEventMainThread(EventPersonUpImage event) {
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                LogUtil.i("up_image", "请连接网络");
                ToastUtils.showNetError();
                break;
            case BaseLogic.SEVER_ERROR:
                LogUtil.i("up_image", "网络错误");
                ToastUtils.showSeverError();
                break;
            case BaseLogic.SEVER_SUCCESS:
                ModelUploadImage module = (ModelUploadImage) event.mMsg.obj;
                LogUtil.i("up_image", "666666666" + module.getError().getReturnCode());
                if (module.getError().getReturnCode() == 0) {

                    LogUtil.i("up_image", "666666666" + module.getData().toString());
                    ReImageLoader.showImageUser(mHeadImage,module.getData().getFace());
                    final UserInfo userInfo = new UserInfo(SharedPreferencesUtils.getString(getActivity(), "uid", SharedPreferencesUtils.datastore),str_name, Uri.parse(module.getData().getFace()));
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String userId) {
                            return userInfo;
                        }
                    }, true);
                    RongIM.getInstance().refreshUserInfoCache(userInfo);

                    ToastUtils.showShortText("头像上传成功");
                } else {
                    ToastUtils.showShortText(module.getError().getReturnMessage());
                }
                break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("up_image", "解析错误");
                break;
        }
    }
    /**
     * Reply to the logout request sent from onClick. The session has already been cleared locally,
     * so this only logs and shows the 退出成功 toast whatever return code comes back.
     */
    public void onEventMainThread(EventExit event) {
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                LogUtil.i("exit", "请连接网络");
                ToastUtils.showNetError();
                break;
            case BaseLogic.SEVER_ERROR:
                LogUtil.i("exit", "网络错误");
                ToastUtils.showSeverError();
                break;
            case BaseLogic.SEVER_SUCCESS:
                BaseModel module = (BaseModel) event.mMsg.obj;
                LogUtil.i("exit", "666666666" + module.getError().getReturnCode());
                if (module.getError().getReturnCode() == 0) {
                    ToastUtils.showShortText("退出成功");
                } else {
                    ToastUtils.showShortText("退出成功");
                }
                break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("exit", "解析错误");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDelegate.unregister(this);
    }

    /**
     * 跳转系统设置界面
     */
    private Intent getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
        }
        return localIntent;
    }
    /**
     * Inflates the avatar chooser and shows it as a dialog whose three buttons lead to onClick.
     * Before onWindowAttributesChanged applies the window parameters, the width is set to match
     * the parent, the height to wrap content, x to 0 and y to the display height. A touch outside
     * closes the dialog.
     */
    private void showDialog() {
        view = getActivity().getLayoutInflater().inflate(R.layout.head_photo_dialog, null);

        mPhotoGraph = (Button) view.findViewById(R.id.photographBtu_head);
        mMapDepot = (Button) view.findViewById(R.id.map_depotBtu_head);
        mCancelBtu = (Button) view.findViewById(R.id.cancelBtu_head);

        mPhotoGraph.setOnClickListener(this);
        mMapDepot.setOnClickListener(this);
        mCancelBtu.setOnClickListener(this);

        dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, params);

        Window window = dialog.getWindow();
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        //设置窗口属性
        dialog.onWindowAttributesChanged(wl);

        //点击Dialog外部消失
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();//显示对话框
    }
    /**
     * Same window setup as showDialog, but with the sex layout. onClick depends on the ids:
     * sex_depotBtu_head sends 男 and sex_photographBtu_head sends 女.
     */
    private void showSexDialog() {
        //始终保持新装填的View，
        view = getActivity().getLayoutInflater().inflate(R.layout.sex_dialog, null);

        mNv = (Button) view.findViewById(R.id.sex_photographBtu_head);
        mNan = (Button) view.findViewById(R.id.sex_depotBtu_head);
        mSexCancelBtu = (Button) view.findViewById(R.id.sex_cancelBtu_head);

        mNv.setOnClickListener(this);
        mNan.setOnClickListener(this);
        mSexCancelBtu.setOnClickListener(this);

        dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, params);

        Window window = dialog.getWindow();
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        //设置窗口属性
        dialog.onWindowAttributesChanged(wl);

        //点击Dialog外部消失
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();//显示对话框
    }
    /**
     * 启动手机系统相机
     */
    public  void open() {
        Intent inte = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri = Uri.fromFile(new File(mPhotoPath));
        inte.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(inte,1);
    }



    /**
     * Listener passed to CityPop. Cancel only dismisses. Confirm reads the selected map (keys id,
     * sheng, shi), shows sheng and shi separated by two spaces unless they are equal, and then
     * sends UpdateInfo with only the city id filled in.
     */
    private View.OnClickListener mitemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.addsubject_quxiao:
                    dialog_city.dismiss();
                    break;
                case R.id.addsubject_queding:
                    Map<String, String> map_city = dialog_city.getSelectedCity();
                    LogUtil.i("id___",map_city.get("id").toString());
                    LogUtil.i("sheng",map_city.get("sheng").toString());
                    LogUtil.i("shi",map_city.get("shi").toString());
                    if (!map_city.get("sheng").toString().equals(map_city.get("shi").toString())){
                        mLocationCity.setText(map_city.get("sheng").toString()+"  "+map_city.get("shi").toString());
                    }else{
                        mLocationCity.setText(map_city.get("shi").toString());
                    }
                    PersonLogic.getInstance().UpdateInfo("http://www.skinserver.example/user/user/userchange",SharedPreferencesUtils.getString(getActivity(), "uid", SharedPreferencesUtils.datastore),"",map_city.get("id").toString(),"");

                    dialog_city.dismiss();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates a new TimePop each time; the chosen age comes back through dialogcallback.
     */
    public void showAgeDialog() {
        TimePop timePop = new TimePop(getActivity());
        timePop.setDialogCallback(dialogcallback);
        timePop.show();

    }
    /**
     * Stores the age, shows it with 岁 appended, and sends UpdateInfo with only the age field
     * filled in; EventUpdateInfo reports the result.
     */
    TimePop.Dialogcallback dialogcallback = new TimePop.Dialogcallback() {
        @Override
        public void dialogdo(String age) {
            old = age;
            mOldText.setText(old+"岁");
            PersonLogic.getInstance().UpdateInfo("http://www.skinserver.example/user/user/userchange",SharedPreferencesUtils.getString(getActivity(), "uid", SharedPreferencesUtils.datastore),old,"","");
        }
    };
}
