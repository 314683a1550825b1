package com.xy.skinspecialist.ui.activity.main.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.app.SkinApplication;
import com.xy.skinspecialist.base.BaseActivity;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.StatusBarUtil;
import com.xy.skinspecialist.base.util.ToastUtils;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.cache.DataCache;
import com.xy.skinspecialist.datalogic.event.main.home.EventDiseaseDoctorList;
import com.xy.skinspecialist.datalogic.logic.home.HomeLogic;
import com.xy.skinspecialist.datalogic.model.home.ModelDiseaseDoctorList;
import com.xy.skinspecialist.ui.UIControl;
import com.xy.skinspecialist.ui.activity.main.home.adapter.DiseaseHeShiDoctorAdapters;
import com.xy.skinspecialist.ui.fragment.home.DoctorDetailsFragment;

public class AppropriateDoctorActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mBottomRay, mTitleHeadLayout;
    private TextView mTitleCenter, mTitleRight;
    private ImageView mTitleImageBack;
    private ListView mListView;
    private DiseaseHeShiDoctorAdapters mFindDoctorAdapter;
    ModelDiseaseDoctorList modules;
    @Override
    public int getStatusColor() {
        return 0;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_find_doctor;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setColorDiff(AppropriateDoctorActivity.this,Color.parseColor("#27CBA6"));
        EventDelegate.register(this);
        SkinApplication.getInstance().addActivity(this);
        mBottomRay = (RelativeLayout) findViewById(R.id.find_doctor_select_ray);
        mListView = (ListView) findViewById(R.id.find_doctor_listview);
        mTitleCenter = (TextView) findViewById(R.id.title_center_text);
        mTitleImageBack = (ImageView) findViewById(R.id.title_image_back_find);

        //初始化Title
        mTitleCenter.setText("合适医生");
        mBottomRay.setVisibility(View.GONE);

        //设置点击监听
        mTitleImageBack.setOnClickListener(this);
        getData();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataCache.setString("doctor_id",modules.getData().getDoctor().get(position).getDoctor_id());
                UIControl.showFragment(AppropriateDoctorActivity.this, DoctorDetailsFragment.newInstance());
            }
        });
    }

    private void getData() {
        HomeLogic.getInstance().getDiseaseDoctorList("http://www.skinclinic.example/doctor/sick/sickdoctor", getIntent().getStringExtra("sick_id"));
    }

    @Override
    public void onListener() {

    }

    @Override
    public void loadNetWork() {

    }

    @Override
    public void close() {
        EventDelegate.unregister(this);
        SkinApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_image_back_find:
                finish();
                break;

        }
    }

    public void onEventMainThread(EventDiseaseDoctorList event) {
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                LogUtil.i("home", "请连接网络");
                ToastUtils.showNetError();
                break;
            case BaseLogic.SEVER_ERROR:
                LogUtil.i("home", "网络错误");
                ToastUtils.showSeverError();
                break;
            case BaseLogic.SEVER_SUCCESS:
                ModelDiseaseDoctorList module = (ModelDiseaseDoctorList) event.mMsg.obj;
                if (module.getError().getReturnCode() == 0) {
                    modules=module;
                    mFindDoctorAdapter = new DiseaseHeShiDoctorAdapters(module.getData().getDoctor(), this);
                    mListView.setAdapter(mFindDoctorAdapter);
                } else {
                    ToastUtils.showShortText(module.getError().getReturnMessage());
                }
                break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("home", "解析错误");
                break;
            default:
                break;
        }
    }
}
