/*
 * Shows one doctor's profile: a list header with name, position, photo, specialties, resume and
 * hospitals, above a list of that doctor's articles, plus a button that opens a chat with the
 * doctor. onCreateView builds the header, registers for events and sends the details request for
 * the id cached under "doctor_id". The reply arrives in onEventMainThread, which fills the header,
 * stores the model and article list, attaches the adapter and hands the doctor's chat profile to
 * the chat library. Article taps open a web page, and getUserInfo lets the chat library resolve
 * the doctor's display data.
 */
package com.xy.skinspecialist.ui.fragment.home;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.BaseFragment;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.ReImageLoader;
import com.xy.skinspecialist.base.util.StatusBarUtil;
import com.xy.skinspecialist.base.util.ToastUtils;
import com.xy.skinspecialist.base.util.ViewSetting;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.cache.DataCache;
import com.xy.skinspecialist.datalogic.event.main.home.EventDoctorDetails;
import com.xy.skinspecialist.datalogic.logic.home.HomeLogic;
import com.xy.skinspecialist.datalogic.model.home.ModelDoctorDetails;
import com.xy.skinspecialist.ui.UIControl;
import com.xy.skinspecialist.ui.fragment.info.DemoContext;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/************************************************
 *             -----医生详情Fragment-----        *
 ************************************************/
public class DoctorDetailsFragment extends BaseFragment implements View.OnClickListener, RongIM.UserInfoProvider {
    private ListView mListView;
    private RelativeLayout mOnlineConsult;//在线咨询
    private ImageView mTitleBgImage;//标题背景
    private LinearLayout mHospitalDataLay;//医院简介
    private RelativeLayout mDoctorHeadImageRay;//医生详情头像
    private TextView mBeGoodAt;//擅长疾病
    private TextView mRecordGraduateLocation;//学历毕业院校
    private TextView mDocotorName;//医生名字
    private TextView mZzDoctor;//坐诊医生
    private TextView mVisitingStaff;//坐诊状态
    private ImageView mDoctorHeadImage;//医生头像
    private LinearLayout mOnlineLay;//在线咨询mOnlineLay
    private TextView mWenZhenNumber;//问诊人数
    private TextView mPingFenNumber;//评分
    private TextView mYuYueNumber;//预约人数
    private TextView mDoctorName;//医生名字
    private ModelDoctorDetails mModelDoctorDetails;
    /**
     * Article rows shown by ArticleAdapter; stays null until a successful reply, and the adapter
     * is only attached after it is set.
     */
    private List<ModelDoctorDetails.DataBean.ArticleBean> mArticleBeanList;
    /**
     * Holder for the row currently being bound; it is reassigned on every getView call, so it is
     * only meaningful inside that call.
     */
    private ArticleAdapter.ViewHolder mViewHolder;
    /**
     * Set in onAttach and used for the status bar before the view exists.
     */
    Activity activity;

    public static DoctorDetailsFragment newInstance() {
        Bundle args = new Bundle();
        DoctorDetailsFragment fragment = new DoctorDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super so the activity is available to onCreateView's status bar call.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        //设置沉浸式状态栏
        StatusBarUtil.setTMColor(activity);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_doctor_details, null);
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives the
        // details reply.
        EventDelegate.register(this);

        mListView = (ListView) v.findViewById(R.id.doctor_details_listview);
        mOnlineConsult = (RelativeLayout) v.findViewById(R.id.doctor_details_online_consult);
        mOnlineLay = (LinearLayout) v.findViewById(R.id.doctor_details_online_lay);
        // The header is added before any adapter is set, since the adapter is only attached once
        // data arrives.
        addListHeader();
        // Asynchronous; the reply comes back through onEventMainThread, so the header fields must
        // already be found by this point.
        getData();
        ViewSetting.setViewSize(mOnlineLay, 166, 0, 2);
        mOnlineConsult.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so article positions are shifted by one. Tapping
                // position 3 opens the article at index 2. Article rows only exist after the
                // success branch has assigned mModelDoctorDetails.
                if (!(position == 0)) {
                    UIControl.showWebFragment(getActivity(), "http://www.skinhost.example/news/web/page?article_id=" + mModelDoctorDetails.getData().getArticle().get(position - 1).getArticle_id(), "文章详情");
                }
            }
        });
        return v;
    }

    public void addListHeader() {
        // The header layout holds the profile views, so every header field is found here before
        // initLayout resizes them.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.doctor_details_head, null);
        mDoctorName = (TextView) view.findViewById(R.id.doctor_details_doctor_name);//医生名字
        mVisitingStaff = (TextView) view.findViewById(R.id.doctor_details_visiting_staff_text);//坐诊状态
        mTitleBgImage = (ImageView) view.findViewById(R.id.doctor_details_title_bg_image);//标题背景
        mHospitalDataLay = (LinearLayout) view.findViewById(R.id.doctor_details_hospital_data_lay);//医院简介
        mDoctorHeadImageRay = (RelativeLayout) view.findViewById(R.id.doctor_details_head_image_ray);//医生详情头像
        //医生详情头像下的标签
        mBeGoodAt = (TextView) view.findViewById(R.id.doctor_details_be_good_at_disease);//擅长疾病
        mRecordGraduateLocation = (TextView) view.findViewById(R.id.doctor_details_record_graduate_location);//学历毕业院校
        // Looks up the same view id as mDoctorName, so both fields refer to one TextView, and it
        // is this one that gets the name.
        mDocotorName = (TextView) view.findViewById(R.id.doctor_details_doctor_name);//医生名字
        // Looks up the same view id as mVisitingStaff; the doctor's position text is written
        // through this field.
        mZzDoctor = (TextView) view.findViewById(R.id.doctor_details_visiting_staff_text);//坐诊医生
        mDoctorHeadImage = (ImageView) view.findViewById(R.id.doctor_details_head_image);//医生头像

        // Sizes and margins are set in code through ViewSetting rather than taken only from the
        // layout.
        initLayout();
        mListView.addHeaderView(view);
    }

    private void getData() {
        // The doctor id is read from DataCache, so it must have been stored there before this
        // fragment is shown; onClick reads the same key.
        LogUtil.i("doctor_id", DataCache.getString("doctor_id"));
        HomeLogic.getInstance().getDoctorDetails("http://www.skinhost.example/doctor/doctor/doctor", DataCache.getString("doctor_id"));
    }

    public void initLayout() {
        ViewSetting.setViewTopMargin(mDoctorHeadImageRay, 236, 1);
        ViewSetting.setViewButtomMargin(mDoctorHeadImageRay, 50, 1);
        ViewSetting.setViewSize(mDoctorHeadImageRay, 290, 290, 1);
        ViewSetting.setViewSize(mTitleBgImage, 670, 0, 1);
        ViewSetting.setViewSize(mDoctorHeadImage, 254, 254, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the fragment is gone, matching the register call in
        // onCreateView.
        EventDelegate.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doctor_details_online_consult:
                // The chat is only started when the chat library returns an instance; otherwise
                // the tap does nothing.
                if (RongIM.getInstance() != null) {
                    LogUtil.i("doctor_id-----", DataCache.getString("doctor_id"));
                    // The chat target id is "doctor_" plus the cached id. This matches the
                    // UserInfo id built in onEventMainThread, so the chat screen can find the
                    // doctor's name and photo.
                    RongIM.getInstance().startPrivateChat(getActivity(), "doctor_" + DataCache.getString("doctor_id"), "hello");
                }
                break;
        }
    }

    public void onEventMainThread(EventDoctorDetails event) {
        // arg1 carries the request outcome chosen by the logic layer. Only SEVER_SUCCESS reads
        // obj; the other cases log and, for network or server failures, show a toast.
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR://请连接网络
                LogUtil.i("EventDoctorDetails", "请连接网络");
                ToastUtils.showNetError();
                break;
            case BaseLogic.SEVER_ERROR://网络错误
                LogUtil.i("EventDoctorDetails", "网络错误");
                ToastUtils.showSeverError();
                break;
            case BaseLogic.SEVER_SUCCESS: {
                ModelDoctorDetails module = (ModelDoctorDetails) event.mMsg.obj;
                LogUtil.i("EventDoctorDetails", "666666666" + module.getError().getReturnCode());
                // A return code of 0 fills the screen. Any other value shows the server's return
                // message as a toast and leaves the fields unchanged.
                if (module.getError().getReturnCode() == 0) {//0为正确
                    LogUtil.i("EventDoctorDetails", "666666666" + module.getData().getData().getHospital().toString());
                    // The model is stored before the adapter is set, so the item click handler can
                    // read articles for any row the list can show.
                    mModelDoctorDetails = module;
                    mArticleBeanList = module.getData().getArticle();
                    mDocotorName.setText(module.getData().getData().getDoctor().getDoctor_name());
                    mZzDoctor.setText(module.getData().getData().getDoctor().getPosition());
                    ReImageLoader.showImageUser(mDoctorHeadImage, module.getData().getData().getDoctor().getImg());
                    mBeGoodAt.setText(module.getData().getData().getSick());
                    mRecordGraduateLocation.setText(module.getData().getData().getDoctor().getResume());//学历毕业院校
                    initHosptailLocation(module);
                    // A new adapter is attached on each successful reply and reads
                    // mArticleBeanList as it is at bind time. An empty article list leaves only
                    // the header.
                    mListView.setAdapter(new ArticleAdapter());
                    // The id uses the same "doctor_" prefix as onClick's chat target, so
                    // getUserInfo and the cache refresh resolve the same user.
                    UserInfo userInfo = new UserInfo("doctor_"+(module.getData().getData().getDoctor().getDoctor_id()), module.getData().getData().getDoctor().getDoctor_name(), Uri.parse(module.getData().getData().getDoctor().getImg()));
                    List userInfoList = new ArrayList<>();
                    userInfoList.add(userInfo);
                    // Replaces the DemoContext user list with this single doctor, which
                    // getUserInfo then searches by id.
                    DemoContext.getInstance().setmUserInfos((ArrayList) userInfoList);
                    // Pushes the profile into the chat library's cache so an open conversation
                    // shows the current name and photo.
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                } else
                    ToastUtils.showShortText(module.getError().getReturnMessage());
            }
            break;
            case BaseLogic.RESULT_ERROR://解析错误
                LogUtil.i("EventDoctorDetails", "解析错误");
                break;
        }
    }

    private void initHosptailLocation(ModelDoctorDetails mBean) {
        // One row per hospital is inflated and appended to mHospitalDataLay in list order; an
        // empty hospital list adds nothing.
        for (int i = 0; i < mBean.getData().getData().getHospital().size(); i++) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_doctor_details_hospital, null);
            TextView hosptail = (TextView) v.findViewById(R.id.doctor_details_hospital_name);
            hosptail.setText((mBean.getData().getData().getHospital().get(i)).getHospitalname());
            mHospitalDataLay.addView(v);
        }
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        // Called by the chat library when it needs a user's profile; returns null when DemoContext
        // gives no instance, otherwise whatever its id lookup returns.
        return DemoContext.getInstance() == null ? null : DemoContext.getInstance().getUserInfoByUserId(userId);
    }

    /**
     * Inner class, so it reads the fragment's mArticleBeanList directly and shares the mViewHolder
     * field.
     */
    private class ArticleAdapter extends BaseAdapter {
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
            // Row ids are just positions, because the articles carry no stable numeric id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: a fresh row has its views looked up once and stored in its
            // tag, and a recycled row gets its holder back from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_disease_details, null);
                mViewHolder = new ViewHolder();
                mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.item_disease_datails_title_text);
                mViewHolder.mDoctorName = (TextView) convertView.findViewById(R.id.item_disease_datails_name_text);
                mViewHolder.mTime = (TextView) convertView.findViewById(R.id.item_disease_datails_time_text);
                mViewHolder.mVisitingStaff = (TextView) convertView.findViewById(R.id.item_disease_datails_visiting_staff);
                convertView.setTag(mViewHolder);
            } else
                mViewHolder = (ViewHolder) convertView.getTag();
            // Every field is rebound on each call, so a recycled row never shows the previous
            // article's text.
            ModelDoctorDetails.DataBean.ArticleBean mBean = mArticleBeanList.get(position);
            mViewHolder.mTitle.setText(mBean.getTitle());
            mViewHolder.mDoctorName.setText(mBean.getDoctor_name());
            mViewHolder.mTime.setText(mBean.getTime());
            mViewHolder.mVisitingStaff.setText(mBean.getPosition());
            return convertView;
        }

        class ViewHolder {
            TextView mTitle;
            TextView mDoctorName;
            TextView mTime;
            TextView mVisitingStaff;
        }
    }
}
