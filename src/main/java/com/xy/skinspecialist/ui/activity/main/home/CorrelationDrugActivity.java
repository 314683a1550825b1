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
import com.xy.skinspecialist.datalogic.event.main.home.EventDiseaseDrug;
import com.xy.skinspecialist.datalogic.logic.home.HomeLogic;
import com.xy.skinspecialist.datalogic.model.home.ModelDiseaseDrug;
import com.xy.skinspecialist.ui.UIControl;
import com.xy.skinspecialist.ui.activity.main.home.adapter.DiseaseDrugAdapters;

public class CorrelationDrugActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mTitleHeadLayout;
    private TextView mTitleCenter, mTitleRight;
    private ImageView mTitleImageBack;
    private DiseaseDrugAdapters mDiseaseDrugAdapters;
    private ListView mListView;
    private ModelDiseaseDrug modules;

    @Override
    public int getStatusColor() {
        return 0;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_correlation_drug;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.setColorDiff(CorrelationDrugActivity.this, Color.parseColor("#27CBA6"));
        EventDelegate.register(this);
        SkinApplication.getInstance().addActivity(this);
        mListView = (ListView) findViewById(R.id.correlation_drug_listview);
        mTitleHeadLayout = (RelativeLayout) findViewById(R.id.title_layout);
        mTitleCenter = (TextView) findViewById(R.id.title_center_text);
        mTitleRight = (TextView) findViewById(R.id.title_right);
        mTitleImageBack = (ImageView) findViewById(R.id.title_image_back);
        getData();
        mTitleRight.setVisibility(View.GONE);
        mTitleCenter.setText("相关药品");
        mTitleCenter.setTextColor(Color.parseColor("#ffffff"));
        mTitleHeadLayout.setBackgroundResource(R.color.title_color);
        mTitleImageBack.setImageResource(R.mipmap.zixun_jt);
        mTitleImageBack.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIControl.showWebFragment(CorrelationDrugActivity.this, "http://www.skinclinic.example/news/web/desc?drug_desc_id=" + modules.getData().getDrug().get(position).getDrug_desc_id(), "药品详情");
            }
        });
    }

    private void getData() {
        LogUtil.i("sick_id", getIntent().getStringExtra("sick_id"));
        HomeLogic.getInstance().getDiseaseDrugList("http://www.skinclinic.example/doctor/sick/sickdrug", getIntent().getStringExtra("sick_id"));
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

            case R.id.title_image_back:
                finish();
                break;

        }
    }

    public void onEventMainThread(EventDiseaseDrug event) {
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
                ModelDiseaseDrug module = (ModelDiseaseDrug) event.mMsg.obj;
                if (module.getError().getReturnCode() == 0) {
                    modules = module;
                    mDiseaseDrugAdapters = new DiseaseDrugAdapters(module.getData().getDrug(), this);
                    mListView.setAdapter(mDiseaseDrugAdapters);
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
