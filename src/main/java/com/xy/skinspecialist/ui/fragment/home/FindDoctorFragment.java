/*
 * Shows a list of doctors with three dropdown filters for area, department and position.
 * onCreateView registers for events and requests the list with no filters. The reply arrives in
 * onEventMainThread, which fills the doctor list and, on the first success only, keeps the three
 * filter lists, each with a leading placeholder entry. Tapping a filter header builds a new
 * PopupWindow around one shared content view and ListView. A row tap there records the chosen
 * index and id and requests the list again with all three ids. The event registration made in
 * onCreateView is undone in onDestroy.
 */
package com.xy.skinspecialist.ui.fragment.home;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.BaseFragment;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.StatusBarUtil;
import com.xy.skinspecialist.base.util.ToastUtils;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.cache.DataCache;
import com.xy.skinspecialist.datalogic.event.main.home.EventFindDoctor;
import com.xy.skinspecialist.datalogic.logic.home.HomeLogic;
import com.xy.skinspecialist.datalogic.model.home.ModelFindDoctor;
import com.xy.skinspecialist.ui.UIControl;
import com.xy.skinspecialist.ui.fragment.home.adapter.FindDectorTitleAdapter;
import com.xy.skinspecialist.ui.fragment.home.adapter.FindDectorTitleThreeAdapter;
import com.xy.skinspecialist.ui.fragment.home.adapter.FindDectorTitleTwoAdapter;
import com.xy.skinspecialist.ui.fragment.home.adapter.FindDoctorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 找医生 - 页面
 */

public class FindDoctorFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Row clicks index into mFindDoctor's data by position, so this list's adapter and mFindDoctor
     * must come from the same reply; both are set together on each success.
     */
    private ListView mDataListView;
    /**
     * Holds the last reply whose return code was 0 and stays null until then.
     */
    private ModelFindDoctor mFindDoctor;
    private RelativeLayout mSelectCity;
    private RelativeLayout mSelectDoctorPosi;
    private RelativeLayout mSelectOffice;
    private PopupWindow popupWindow;
    /**
     * Inflated once in onCreateView and reused as the content of every PopupWindow this fragment
     * creates.
     */
    private View popupWindow_view;
    /**
     * This list sits inside the shared popup view and gets a new adapter each time a filter header
     * is tapped.
     */
    private ListView mListView ;
    private FindDectorTitleAdapter mTitleAdapter;
    private FindDectorTitleTwoAdapter mTitleTwoAdapter;
    private FindDectorTitleThreeAdapter mTitleThreeAdapter;
    private int mLocationIndex = 0;
    private int mKeShiIndex = 0;
    private int mZhiWeiIndex = 0;
    private TextView mSelectCityText;
    private ImageView mSelectCityImage;
    private RelativeLayout mTypeRay;
    private ImageView mSelectOfficeImage;
    private TextView mSelectOfficeText;
    private TextView mSelectDoctorPosiText;
    private ImageView mSelectDoctorPosiImage;
    private FindDoctorAdapter mFindDoctorAdapter;
    /**
     * Starts empty so a popup can open before any reply. It is replaced by the reply's own list on
     * the first success, then a placeholder is put at index 0.
     */
    private List<ModelFindDoctor.DataBean.AreaBean> mLocationList = new ArrayList<>();
    private List<ModelFindDoctor.DataBean.DepartBean> mDepartBeanList = new ArrayList<>();
    private List<ModelFindDoctor.DataBean.PostionBean> mPostionBeanList = new ArrayList<>();
    /**
     * Each index is the current row in its filter list and is passed to that list's adapter when
     * the popup opens. The default 0 is the placeholder row once the first reply has arrived.
     */
    private int mSelectCityIndex;
    private int mSelectOfficeIndex;
    private int mSelectDoctorPosiIndex;
    /**
     * Each id is null until its filter is chosen, and is turned into "" before each filtered
     * request.
     */
    private String mSelectCityId;
    private String mSelectOfficeId;
    private String mSelectDoctorPosiId;
    /**
     * Restricts placeholder insertion to the first successful reply. Later filtered replies keep
     * the lists built then, so the placeholders are never added twice.
     */
    private boolean isFirstReply = true;
    private ImageView mTitleImageBack;

    static Activity activity;


    /**
     * This is the only way to create the page; it gets an empty arguments Bundle.
     */
    public static FindDoctorFragment newInstance() {
        // 唯一对外创建本页的接口
        Bundle args = new Bundle();
        FindDoctorFragment fragment = new FindDoctorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find_doctor,null);
        mDataListView = (ListView)view.findViewById(R.id.find_doctor_listview);
        mSelectCity = (RelativeLayout) view.findViewById(R.id.find_doctor_select_city);
        mSelectDoctorPosi = (RelativeLayout) view.findViewById(R.id.find_doctor_select_doctor_position);
        mSelectOffice = (RelativeLayout) view.findViewById(R.id.find_doctor_select_office);
        mSelectCityText = (TextView) view.findViewById(R.id.find_doctor_select_city_text);
        // Inflated without a parent because it becomes a PopupWindow's content, not part of this
        // fragment's layout.
        popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.popwindows_layout, null, false);
        mTitleImageBack = (ImageView) view.findViewById(R.id.title_image_back_find);
        mListView = (ListView) popupWindow_view.findViewById(R.id.popwindons_listview);
        mSelectDoctorPosiText = (TextView) view.findViewById(R.id.find_doctor_select_doctor_position_text);
        mSelectOfficeText = (TextView) view.findViewById(R.id.find_doctor_select_office_text);
        mTypeRay = (RelativeLayout) view.findViewById(R.id.find_doctor_select_ray);

        mSelectCityImage = (ImageView) view.findViewById(R.id.find_doctor_select_city_image);
        mSelectOfficeImage = (ImageView) view.findViewById(R.id.find_doctor_select_office_image);
        mSelectDoctorPosiImage = (ImageView) view.findViewById(R.id.find_doctor_select_doctor_position_image);

        mSelectCity.setOnClickListener(this);
        mSelectDoctorPosi.setOnClickListener(this);
        mSelectOffice.setOnClickListener(this);
        mTitleImageBack.setOnClickListener(this);
        // Registration comes before getData, so a receiver exists when the reply event is posted.
        EventDelegate.register(this);
        getData();

        mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped doctor's id is stored in DataCache under "doctor_id" before the
                // detail fragment is shown.
                DataCache.setString("doctor_id",mFindDoctor.getData().getData().get(position).getDoctor_id());
                UIControl.showFragment(getActivity(), DoctorDetailsFragment.newInstance());
            }
        });
        return view;
    }

    public void getData(){
        // All three filters are empty strings, the same id the placeholder entries carry.
        HomeLogic.getInstance().getFindData("http://api.clinic.example/doctor/doctor/seekdoctor","","","");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        StatusBarUtil.setColorDiff(getActivity(), Color.parseColor("#27CBA6"));
    }

    /**
     * Handles the reply to every getFindData call made here, both the first unfiltered one and
     * each filtered one, and dispatches on the result code in arg1.
     */
    public void onEventMainThread(final EventFindDoctor event) {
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
                ModelFindDoctor module = (ModelFindDoctor) event.mMsg.obj;
                // A return code of 0 counts as success; any other value shows the server's return
                // message and leaves the current list untouched.
                if (module.getError().getReturnCode() == 0) {
                    mFindDoctor = module;
                    // Each success replaces the adapter, so the shown list always matches the
                    // latest filters.
                    mFindDoctorAdapter = new FindDoctorAdapter(module.getData().getData(),getActivity());
                    mDataListView.setAdapter(mFindDoctorAdapter);

                    if(isFirstReply){
                        mLocationList = module.getData().getArea();
                        mDepartBeanList = module.getData().getDepart();
                        mPostionBeanList = module.getData().getPostion();
                        //手动添加全部地区
                        ModelFindDoctor.DataBean.AreaBean bean = new ModelFindDoctor.DataBean.AreaBean();
                        bean.setArea_id("");
                        bean.setArea_name("全部地区");
                        // Putting the placeholder at index 0 means popup position 0 always carries
                        // an empty id. For example, server areas [A, B] become [全部地区, A, B], and
                        // tapping position 2 selects B.
                        mLocationList.add(0,bean);

                        //手动添加职称
                        ModelFindDoctor.DataBean.PostionBean postionBean = new ModelFindDoctor.DataBean.PostionBean();
                        postionBean.setPosition("职称");
                        postionBean.setPosition_id("");
                        mPostionBeanList.add(0,postionBean);

                        //手动添加科室
                        ModelFindDoctor.DataBean.DepartBean departBean = new ModelFindDoctor.DataBean.DepartBean();
                        departBean.setDepartment("科室");
                        departBean.setDepart_id("");
                        mDepartBeanList.add(0,departBean);

                        // The flag is cleared only after all three lists are prefixed. A failed or
                        // non-zero reply leaves it set, so the next success still builds the
                        // lists.
                        isFirstReply = false;
                    }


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



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so a destroyed fragment gets no more
        // events.
        EventDelegate.unregister(this);
    }

    private boolean one1= false ;
    private boolean one2= false ;
    private boolean one3= false ;


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_image_back_find:
                getActivity().finish();
                break;
            case R.id.find_doctor_select_city:
                LogUtil.i("in_1","111111");
                // The arrow flips up here and is set back down by the popup's dismiss listener or
                // by a row tap.
                mSelectCityImage.setImageResource(R.mipmap.find_up);
                // The type number, 1 for area, 2 for department and 3 for position, decides which
                // list and which index and id fields the row tap updates.
                getPopupWindow(popupWindow_view,1);
                // Shown at the bottom gravity, offset by the header's height.
                popupWindow.showAtLocation(mTypeRay,Gravity.BOTTOM,0,mTypeRay.getHeight());
                // The adapter gets the stored index so it can mark the current selection.
                mTitleAdapter = new FindDectorTitleAdapter(getActivity(),mLocationList,mSelectCityIndex);
                mListView.setAdapter(mTitleAdapter);
                break;
            case R.id.find_doctor_select_office:
                LogUtil.i("in_3","333333");
                mSelectOfficeImage.setImageResource(R.mipmap.find_up);
                getPopupWindow(popupWindow_view,2);
                popupWindow.showAtLocation(mTypeRay,Gravity.BOTTOM,0,mTypeRay.getHeight());
                mTitleTwoAdapter = new FindDectorTitleTwoAdapter(getActivity(),mDepartBeanList, mSelectOfficeIndex);
                mListView.setAdapter(mTitleTwoAdapter);
                break;
            case R.id.find_doctor_select_doctor_position:
                mSelectDoctorPosiImage.setImageResource(R.mipmap.find_up);
                getPopupWindow(popupWindow_view,3);
                popupWindow.showAtLocation(mTypeRay,Gravity.BOTTOM,0,mTypeRay.getHeight());
                mTitleThreeAdapter = new FindDectorTitleThreeAdapter(getActivity(),mPostionBeanList, mSelectDoctorPosiIndex);
                mListView.setAdapter(mTitleThreeAdapter);
                break;
        }
    }


    //获取PopupWindow实例
    private void getPopupWindow(View view,int type) {
        // An earlier popup is dismissed and dropped first, so the field only ever points at the
        // one just built.
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        initPopuptWindow(view,type);
    }

    //创建PopupWindow
    @SuppressWarnings("deprecation")
    protected void initPopuptWindow(View popupWindow_view, final int type) {
        // 创建PopupWindow实例,宽度铺满,高度自适应
        popupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        //点击其他地方消失
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return true;
            }
        });

        // All three arrows are reset because no record is kept of which header opened the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSelectCityImage.setImageResource(R.mipmap.find_down);
                mSelectOfficeImage.setImageResource(R.mipmap.find_down);
                mSelectDoctorPosiImage.setImageResource(R.mipmap.find_down);
            }
        });
        // The shared list gets a new listener each time a popup is built, and that listener
        // captures this popup's type.
        mListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        // Marks the tapped row at once; the next time this list opens, its adapter
                        // shows the selection from the stored index.
                        ImageView iv=(ImageView) arg1.findViewById(R.id.item_select_type_image);
                        iv.setVisibility(View.VISIBLE);

                        mSelectCityImage.setImageResource(R.mipmap.find_down);
                        mSelectOfficeImage.setImageResource(R.mipmap.find_down);
                        mSelectDoctorPosiImage.setImageResource(R.mipmap.find_down);

                        switch (type){
                            case 1:
                                if(position == 0){
                                    mSelectCityId = "";
                                }
                                mSelectCityIndex = position;
                                mSelectCityText.setText(mLocationList.get(position).getArea_name());
                                mSelectCityId = mLocationList.get(position).getArea_id();
                                break;
                            case 2:
                                if(position == 0){
                                    mSelectOfficeId = "";
                                }
                                mSelectOfficeIndex = position;
                                mSelectOfficeId = mDepartBeanList.get(position).getDepart_id();
                                mSelectOfficeText.setText(mDepartBeanList.get(position).getDepartment());
                                break;
                            case 3:
                                if(position == 0){
                                    mSelectDoctorPosiId = "";
                                }
                                mSelectDoctorPosiIndex = position;
                                mSelectDoctorPosiId = mPostionBeanList.get(position).getPosition_id();
                                mSelectDoctorPosiText.setText(mPostionBeanList.get(position).getPosition());
                                break;
                        }

                        // An id that was never chosen is still null, so it becomes "". For
                        // example, choosing only a department sends "" for area and position.
                        mSelectCityId = TextUtils.isEmpty(mSelectCityId)?"":mSelectCityId;
                        mSelectOfficeId = TextUtils.isEmpty(mSelectOfficeId)?"":mSelectOfficeId;
                        mSelectDoctorPosiId = TextUtils.isEmpty(mSelectDoctorPosiId)?"":mSelectDoctorPosiId;

                        // Sends all three current filters. The reply comes back through
                        // onEventMainThread, which replaces the doctor list but, with isFirstReply
                        // now false, leaves the filter lists alone.
                        HomeLogic.getInstance().getFindData("http://api.clinic.example/doctor/doctor/seekdoctor",mSelectCityId,mSelectOfficeId,mSelectDoctorPosiId);

                        // Dismissing fires the dismiss listener, which also resets the arrows.
                        popupWindow.dismiss();
                    }
                });
    }

}
