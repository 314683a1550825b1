/*
 * Binds a list of doctor entries to ListView rows inflated from item_find_doctor, showing each
 * doctor's name, photo, position, hospital name and sick_name. The constructor keeps the caller's
 * list reference, so the count and rows reflect whatever that list holds when the list view asks
 * for them. Rows are recycled by storing a ViewHolder as each row view's tag.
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
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.ReImageLoader;
import com.xy.skinspecialist.datalogic.model.home.ModelFindDoctor;

import java.util.List;

public class FindDoctorAdapter extends BaseAdapter {
    private List<ModelFindDoctor.DataBean.DataBeans> mDataBean;
    private Context mContext;
    /**
     * Holds the views of the row being bound; getView reassigns it on every call, so it carries
     * nothing from one row to the next.
     */
    private ViewHolder mViewHolder;

    public FindDoctorAdapter(List<ModelFindDoctor.DataBean.DataBeans> doctors, Context context) {
        mDataBean = doctors;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataBean.size();
    }


    @Override
    public Object getItem(int position) {
        return mDataBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular doctor.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no recycled row, inflate one and look its child views up once, keeping them in the
        // tag; a recycled row takes its views back from that tag instead.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_doctor,null);
            mViewHolder = new ViewHolder();
            mViewHolder.mDoctorHeadImage = (ImageView) convertView.findViewById(R.id.item_find_doctor_Image);
            mViewHolder.mName = (TextView) convertView.findViewById(R.id.item_find_doctor_name_text);
            mViewHolder.mDoctorPosition = (TextView) convertView.findViewById(R.id.find_doctor_hisitory);
            mViewHolder.mContent = (TextView) convertView.findViewById(R.id.item_find_doctor_content);
            mViewHolder.mMedicine = (TextView) convertView.findViewById(R.id.find_doctor_medicine);
            convertView.setTag(mViewHolder);

        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ModelFindDoctor.DataBean.DataBeans doctor = mDataBean.get(position);
        LogUtil.i("home_bean",doctor.toString()+"555555555555");
        // Every field is set on every bind, so a recycled row never shows values left over from an
        // earlier doctor.
        mViewHolder.mName.setText(doctor.getDoctor_name());
        ReImageLoader.showImageUser(mViewHolder.mDoctorHeadImage,doctor.getImg());
        mViewHolder.mDoctorPosition.setText(doctor.getPosition());
        // The hospital name goes into the view held as mMedicine, and sick_name goes into
        // mContent.
        mViewHolder.mMedicine.setText(doctor.getHospitalname());
        mViewHolder.mContent.setText(doctor.getSick_name());
        return convertView;
    }

    class ViewHolder{
        ImageView mDoctorHeadImage;
        TextView mName;
        TextView mDoctorPosition;
        TextView mContent;
        TextView mMedicine;

    }

}
