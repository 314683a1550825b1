/*
 * Binds recommended doctors from the home model to ListView rows inflated from fragment_home_item,
 * filling name, position, photo, hospital name and sick_name for each. The list and context passed
 * to the two-argument constructor are the only data source; the count and rows follow that list
 * reference. Row views are cached in a ViewHolder stored as the row's tag, so a recycled row skips
 * the view lookups.
 */
package com.xy.skinspecialist.ui.fragment.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.util.ReImageLoader;
import com.xy.skinspecialist.datalogic.model.home.ModelHome;

import java.util.List;

public class HomeRecommendAdapter extends BaseAdapter {
    private List<ModelHome.DataBean.DoctorBean> mModelHomesList;
    private Context mContext;
    /**
     * Reassigned in every getView call to the holder of the row being bound, so it holds no state
     * across rows.
     */
    private ViewHolder mViewHolder;

    public HomeRecommendAdapter(List<ModelHome.DataBean.DoctorBean> doctors, Context context) {
        mModelHomesList = doctors;
        mContext = context;
    }

    /**
     * Leaves the list and context null; getCount, getItem and getView all read them, and only the
     * other constructor sets them.
     */
    public HomeRecommendAdapter() {

    }

    @Override
    public int getCount() {
        return mModelHomesList.size();
    }


    @Override
    public Object getItem(int position) {
        return mModelHomesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, not a value taken from the doctor entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row must be inflated and its views cached in the tag;
        // otherwise the cached holder is reused.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_item,null);
            mViewHolder = new ViewHolder();
            mViewHolder.mDoctorHeadImage = (ImageView) convertView.findViewById(R.id.home_item_doctor_head);
            mViewHolder.mName = (TextView) convertView.findViewById(R.id.home_item_doctor_name);
            mViewHolder.mDoctorPosition = (TextView) convertView.findViewById(R.id.home_item_doctor_position);
            mViewHolder.mContent = (TextView) convertView.findViewById(R.id.home_item_doctor_describe);
            mViewHolder.mFrom = (TextView) convertView.findViewById(R.id.home_item_doctor_come_from);
            convertView.setTag(mViewHolder);

        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ModelHome.DataBean.DoctorBean doctor = mModelHomesList.get(position);

        mViewHolder.mName.setText(doctor.getDoctor_name());
        mViewHolder.mDoctorPosition.setText(doctor.getPosition());
        ReImageLoader.showImageUser(mViewHolder.mDoctorHeadImage,doctor.getImg());
        // The hospital name fills the come_from view, and sick_name fills the describe view held
        // as mContent.
        mViewHolder.mFrom.setText(doctor.getHospitalname());
        mViewHolder.mContent.setText(doctor.getSick_name());
        return convertView;
    }

    class ViewHolder{
        ImageView mDoctorHeadImage;
        TextView mName;
        TextView mDoctorPosition;
        TextView mContent;
        TextView mFrom;

    }

}
