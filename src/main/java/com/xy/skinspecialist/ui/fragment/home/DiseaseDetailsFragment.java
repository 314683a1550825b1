/*
 * Shows the detail page for the disease whose id is stored in DataCache under "sick_id".
 * onCreateView registers with EventDelegate, builds a header through initHeader and initView and
 * adds it to the ListView, then getData sends the details request through HomeLogic. The reply
 * comes back as an EventDiseaseDetails event; on return code 0 the model is stored, the doctor
 * GridView is sized to a single row by setValue, and the header texts and the article adapter are
 * filled. Article, doctor, synopsis, drug and doctor-section clicks all read the stored model. A
 * synopsis click sends a second request whose EventDiseaseJianJie reply opens a web page. The
 * registration is undone in onDestroy.
 */
package com.xy.skinspecialist.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.BaseFragment;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.StatusBarUtil;
import com.xy.skinspecialist.base.util.ToastUtils;
import com.xy.skinspecialist.base.util.ViewSetting;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.cache.DataCache;
import com.xy.skinspecialist.datalogic.event.main.home.EventDiseaseDetails;
import com.xy.skinspecialist.datalogic.event.main.home.EventDiseaseJianJie;
import com.xy.skinspecialist.datalogic.logic.home.HomeLogic;
import com.xy.skinspecialist.datalogic.model.home.ModelDiseaseDetails;
import com.xy.skinspecialist.datalogic.model.home.ModelDiseaseJianJie;
import com.xy.skinspecialist.ui.UIControl;
import com.xy.skinspecialist.ui.activity.main.home.AppropriateDoctorActivity;
import com.xy.skinspecialist.ui.activity.main.home.CorrelationDrugActivity;
import com.xy.skinspecialist.ui.fragment.home.adapter.GridDoctorAdapter;

import java.util.List;

/**
 * 功能：疾病详情页
 */
public class DiseaseDetailsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach before the superclass call and used to tint the status bar.
     */
    Activity activity;
    private ListView mListView;
    private TextView mSynopsisContent;
    private GridView gridview;
    private LinearLayout mSynopsisLay;
    private GridDoctorAdapter gridAdapter;
    /**
     * Null until a successful details reply; onClick and the article click check it before reading
     * it.
     */
    private ModelDiseaseDetails mModelDiseaseDetails;
    /**
     * Article list read by DiseaseDetailsAdapter; it is assigned before that adapter is attached.
     */
    private List<ModelDiseaseDetails.DataBean.ArticleBean> mArticleBeanList;
    private DiseaseDetailsAdapter.ViewHolder mViewHolder;
    private ImageView mGoBackImage;
    /**
     * Screen density, filled in by setValue and used to turn dp sizes into pixels.
     */
    private float density;
    /**
     * Column count for the doctor grid; it starts at 5 but is replaced by the doctor count before
     * setValue runs.
     */
    private int listSize = 5;
    private int firstItemIndex;
    private TextView mDoctorNum;
    private TextView mDrugNum;
    private RelativeLayout mDrugRay;
    private RelativeLayout mSynopsisRay;
    private RelativeLayout mHeShiDoctorRay;
    private ImageView img_left;
    private ImageView img_right;
    private RelativeLayout mSynopsisRays;
    private ImageView mHeadTitleImage;

    public DiseaseDetailsFragment() {

    }

    /**
     * The bundle stays empty because the disease id is read from DataCache rather than from
     * arguments.
     */
    public static DiseaseDetailsFragment newInstance() {
        Bundle args = new Bundle();
        DiseaseDetailsFragment fragment = new DiseaseDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        StatusBarUtil.setTMColor(activity);
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        // Registration happens before getData so the fragment is already subscribed when the
        // details reply is posted.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_disease_details, null);
        EventDelegate.register(this);
        mListView = (ListView) view.findViewById(R.id.disease_details_listview);
        // Must run before the grid listener is set below, because gridview is only assigned inside
        // initView.
        initHeader();
        getData();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header view added by initHeader takes list position 0, so article index is
                // position - 1; the header itself and taps before the details reply open nothing.
                if (position == 0 || mModelDiseaseDetails == null) {
                    return;
                }
                // The article id is appended to the page URL as its article_id query value, and
                // the web page opens with the title passed alongside.
                UIControl.showWebFragment(getActivity(),"http://www.skinclinic.example/news/web/page?article_id="+ mModelDiseaseDetails.getData()
                        .getArticle().get(position-1).getArticle_id(), "文章详情");
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so position indexes the doctor list directly; the chosen
                // doctor's id is passed through DataCache rather than fragment arguments.
                DataCache.setString("doctor_id", mModelDiseaseDetails.getData().getDoctor().get(position).getDoctor_id());
                UIControl.showFragment(getActivity(), DoctorDetailsFragment.newInstance());
            }
        });
        return view;
    }

    /**
     * 初始化控件
     *
     * @param view 当前控件父类View
     */
    public void initView(View view) {
        // Finds the header's views, applies ViewSetting sizes to four of them, and makes this
        // fragment the click listener for the back image, synopsis area, doctor section and drug
        // section; onClick tells them apart by id.
        mSynopsisContent = (TextView) view.findViewById(R.id.disease_details_synopsis_content);
        mDoctorNum = (TextView) view.findViewById(R.id.disease_details_doctor_hosptail_num);
        mDrugNum = (TextView) view.findViewById(R.id.disease_details_drug_doctor_num);
        mHeShiDoctorRay = (RelativeLayout) view.findViewById(R.id.disease_details_heshi_doctor);
        img_left = (ImageView) view.findViewById(R.id.head_left);
        img_right = (ImageView) view.findViewById(R.id.head_right);
        gridview = (GridView) view.findViewById(R.id.gridView);
        mGoBackImage = (ImageView) view.findViewById(R.id.disease_details_goback_image);
        mDrugRay = (RelativeLayout) view.findViewById(R.id.disease_details_drug_ray);
        mSynopsisLay = (LinearLayout) view.findViewById(R.id.disease_details_synopsis_lay);
        mSynopsisRay = (RelativeLayout) view.findViewById(R.id.disease_details_synopsis_ray);
        mSynopsisRays = (RelativeLayout) view.findViewById(R.id.disease_details_synopsis_rays); //病例简介
        mHeadTitleImage = (ImageView) view.findViewById(R.id.disease_details_head_title_image); //banner图
        ViewSetting.setViewSize(mSynopsisRays,384,0,1);
        ViewSetting.setViewSize(mHeadTitleImage,590,0,1);
        ViewSetting.setViewSize(mSynopsisLay, 0, 470, 1);
        ViewSetting.setViewSize(mSynopsisRay, 0, 608, 1);
        mGoBackImage.setOnClickListener(this);
        mSynopsisRay.setOnClickListener(this);
        mHeShiDoctorRay.setOnClickListener(this);
        mDrugRay.setOnClickListener(this);
    }

    /**
     * 计算GridView的宽度,计算GridView每项和中间的间隔，来设置GridView的宽,使GridView居中
     */
    private void setValue() {
        // Makes the grid exactly as wide as listSize columns plus the gaps between them. For
        // example, with density 2 and three doctors, itemWidth is 200 and spacing is 10, so width
        // = 3*200 + 2*10 = 620 px. NO_STRETCH keeps each column at itemWidth so the computed width
        // is filled exactly.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        density = outMetrics.density;
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        // The casts truncate: at density 1.5, itemWidth becomes 150 and spacing becomes 7 rather
        // than 7.5.
        int itemWidth = (int) (100 * density);
        int spacingWidth = (int) (5 * density);
        params.width = listSize * itemWidth + (listSize - 1) * spacingWidth;
        gridview.setStretchMode(GridView.NO_STRETCH);      //设置拉伸模式
        gridview.setNumColumns(listSize);
        gridview.setHorizontalSpacing(spacingWidth);
        gridview.setColumnWidth(itemWidth);
        gridview.setLayoutParams(params);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Nothing is returned here; the result arrives later as an EventDiseaseDetails event
        // handled by onEventMainThread.
        LogUtil.i("sick_id",DataCache.getString("sick_id"));
        HomeLogic.getInstance().getDiseaseDetails("http://www.skinclinic.example/doctor/sick/sick", DataCache.getString("sick_id"));
    }

    /**
     * 初始化头布局
     */
    private void initHeader() {
        // The header is inflated without a parent and added before any adapter is set; the adapter
        // is only attached in the success handler, an order older ListView versions require for
        // header views.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.disease_details_header, null);
        initView(view);
        mListView.addHeaderView(view);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so replies arriving after destruction are
        // no longer delivered here.
        EventDelegate.unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Until the details reply has been stored, only the back image works; every other id would
        // read mModelDiseaseDetails.
        if (mModelDiseaseDetails == null && v.getId() != R.id.disease_details_goback_image) {
            return;
        }
        switch (v.getId()) {
            case R.id.disease_details_goback_image:
                getActivity().finish();
                break;
            case R.id.disease_details_synopsis_ray:
                LogUtil.i("disease_url", "http://www.skinclinic.example------"+mModelDiseaseDetails.getData().getSick().getSick_id());
                // A synopsis click only sends the sickdesc request; the page itself is opened by
                // the EventDiseaseJianJie handler once the reply arrives.
                HomeLogic.getInstance().getDiseaseJianJie("http://www.skinclinic.example/doctor/sick/sickdesc",mModelDiseaseDetails.getData().getSick().getSick_id());
                break;
            case R.id.disease_details_drug_ray:
                // An empty or null sick id launches nothing; otherwise the id travels to the next
                // activity as the "sick_id" extra.
                if (!TextUtils.isEmpty(mModelDiseaseDetails.getData().getSick().getSick_id())) {
                    Intent inte = new Intent(getActivity(), CorrelationDrugActivity.class);
                    inte.putExtra("sick_id", mModelDiseaseDetails.getData().getSick().getSick_id());
                    startActivity(inte);
                }
                break;
            case R.id.disease_details_heshi_doctor:
                if (!TextUtils.isEmpty(mModelDiseaseDetails.getData().getSick().getSick_id())) {
                    Intent inte = new Intent(getActivity(), AppropriateDoctorActivity.class);
                    inte.putExtra("sick_id", mModelDiseaseDetails.getData().getSick().getSick_id());
                    startActivity(inte);
                }
                break;
        }
    }

    /**
     * Handles the details reply: arg1 carries the outcome code and, on success, obj carries the
     * parsed model.
     */
    public void onEventMainThread(EventDiseaseDetails event) {
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                LogUtil.i("DiseaseDetails", "请连接网络");
                ToastUtils.showNetError();
                break;

            case BaseLogic.SEVER_ERROR:
                LogUtil.i("DiseaseDetails", "网络错误");
                ToastUtils.showSeverError();
                break;

            case BaseLogic.SEVER_SUCCESS:
                // This local shadows the field. The field is only overwritten when the return code
                // is 0, so a failed reply leaves any earlier model and the click guards unchanged.
                ModelDiseaseDetails mModelDiseaseDetails = (ModelDiseaseDetails) event.mMsg.obj;
                if (mModelDiseaseDetails.getError().getReturnCode() == 0) {
                    this.mModelDiseaseDetails = mModelDiseaseDetails;
                    // The grid gets one column per doctor, so all doctors sit in a single row
                    // whose width setValue computes.
                    listSize = mModelDiseaseDetails.getData().getDoctor().size();
                    setValue();
                    // With fewer than four doctors the arrow images are hidden: three doctors hide
                    // them, while four or more leave them as laid out.
                    if (mModelDiseaseDetails.getData().getDoctor().size() < 4) {
                        img_left.setVisibility(View.GONE);
                        img_right.setVisibility(View.GONE);
                    }
                    gridAdapter = new GridDoctorAdapter(getActivity(), mModelDiseaseDetails);
                    gridview.setAdapter(gridAdapter);
                    // Assigned before the adapter below is created, since that adapter's getCount
                    // reads this list.
                    mArticleBeanList = mModelDiseaseDetails.getData().getArticle();
                    mSynopsisContent.setText(mModelDiseaseDetails.getData().getSick().getSick_desc());
                    mDoctorNum.setText(mModelDiseaseDetails.getData().getSick().getDoctor_num() + "位医生");
                    mDrugNum.setText(mModelDiseaseDetails.getData().getSick().getDrug_num() + "种药品");
                    // A fresh adapter is attached on each successful reply; the header added
                    // earlier stays at list position 0.
                    mListView.setAdapter(new DiseaseDetailsAdapter());
                } else {
                    ToastUtils.showShortText(mModelDiseaseDetails.getError().getReturnMessage());
                }
                break;

            // A parse failure is only logged; unlike the other failures it shows no toast.
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("DiseaseDetails", "解析错误");
                break;
        }
    }
    /**
     * Handles the synopsis reply; on return code 0 the description's id is appended to the page
     * URL as article_id and opened as a web page.
     */
    public void onEventMainThread(EventDiseaseJianJie event) {
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                LogUtil.i("disease_jianjie", "请连接网络");
                ToastUtils.showNetError();
                break;

            case BaseLogic.SEVER_ERROR:
                LogUtil.i("disease_jianjie", "服务错误");
                ToastUtils.showSeverError();
                break;

            case BaseLogic.SEVER_SUCCESS:
                ModelDiseaseJianJie mModelDiseaseJianJie = (ModelDiseaseJianJie) event.mMsg.obj;
                if (mModelDiseaseJianJie.getError().getReturnCode() == 0) {
                    LogUtil.i("http://www.skinclinic.example/news/web/page/" + mModelDiseaseJianJie.getData().getArticle_id().getDesc_id());
                    UIControl.showWebFragment(getActivity(),"http://www.skinclinic.example/news/web/page?article_id="+ mModelDiseaseJianJie
                            .getData()
                            .getArticle_id().getDesc_id(), "疾病简介");
                } else {
                    ToastUtils.showShortText(mModelDiseaseJianJie.getError().getReturnMessage());
                }
                break;

            case BaseLogic.RESULT_ERROR:
                LogUtil.i("disease_jianjie", "解析错误");
                break;
        }
    }

    /**
     * Non-static inner adapter that reads the fragment's mArticleBeanList on every call. Its
     * positions exclude the ListView header, which is why the item click subtracts one.
     */
    private class DiseaseDetailsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mArticleBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return mArticleBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are looked up only when a row is inflated; a recycled row supplies its holder
            // from its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_disease_details, null);
                mViewHolder = new ViewHolder();
                mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.item_disease_datails_title_text);
                mViewHolder.mDoctorName = (TextView) convertView.findViewById(R.id.item_disease_datails_name_text);
                mViewHolder.mTime = (TextView) convertView.findViewById(R.id.item_disease_datails_time_text);
                mViewHolder.mVisitingStaff = (TextView) convertView.findViewById(R.id.item_disease_datails_visiting_staff);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the article title, doctor name, time and position from one article
            // bean.
            ModelDiseaseDetails.DataBean.ArticleBean mBean = mArticleBeanList.get(position);
            mViewHolder.mTitle.setText(mBean.getTitle());
            mViewHolder.mDoctorName.setText(mBean.getDoctor_name());
            mViewHolder.mTime.setText(mBean.getTime());
            mViewHolder.mVisitingStaff.setText(mBean.getPosition());
            return convertView;
        }

        /**
         * One instance per inflated row, kept in that row's tag for reuse.
         */
        class ViewHolder {
            TextView mTitle;
            TextView mDoctorName;
            TextView mTime;
            TextView mVisitingStaff;
        }
    }
}
