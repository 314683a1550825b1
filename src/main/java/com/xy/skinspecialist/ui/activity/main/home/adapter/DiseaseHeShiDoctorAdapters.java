/*
 * Binds a list of doctor beans to list rows showing the doctor's photo, name, position, hospital
 * name and expertise text. Each row is inflated once, and its five views are found once and kept
 * in a ViewHolder set as the row's tag. Later binds only fetch the holder and refresh the texts
 * and image. The list is kept as the reference passed to the constructor, so getCount and getItem
 * always reflect its current contents. Every bind also logs the bean.
 */
package com.xy.skinspecialist.ui.activity.main.home.adapter;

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
import com.xy.skinspecialist.datalogic.model.home.ModelDiseaseDoctorList;

import java.util.List;

public class DiseaseHeShiDoctorAdapters extends BaseAdapter {
    private Context mContext;
    /**
     * Scratch holder that each getView call reassigns to the holder of the row being bound; it is
     * meaningless outside that call.
     */
    private ViewHolder mViewHolder;
    private List<ModelDiseaseDoctorList.DataBean.DoctorBean> mDataBean;

    public DiseaseHeShiDoctorAdapters(List<ModelDiseaseDoctorList.DataBean.DoctorBean> mDataBean, Context mContext) {
        this.mDataBean = mDataBean;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mDataBean.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they do not stay with a doctor if the list changes order.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Lookups by id happen only when a new row is inflated, and a recycled row brings its
        // holder in its tag, so any later bind skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_doctor, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mDoctorHeadImage = (ImageView) convertView.findViewById(R.id.item_find_doctor_Image);
            mViewHolder.mName = (TextView) convertView.findViewById(R.id.item_find_doctor_name_text);
            mViewHolder.mDoctorPosition = (TextView) convertView.findViewById(R.id.find_doctor_hisitory);
            mViewHolder.mContent =  (TextView) convertView.findViewById(R.id.item_find_doctor_content);
            mViewHolder.mMedicine = (TextView) convertView.findViewById(R.id.find_doctor_medicine);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Position ranges from 0 to getCount() minus one, so the lookup stays inside the list the
        // adapter was built with.
        ModelDiseaseDoctorList.DataBean.DoctorBean diseaseDoctorBean = mDataBean.get(position);
        LogUtil.i("home_bean", diseaseDoctorBean.toString() + "555555555555");
        mViewHolder.mName.setText(diseaseDoctorBean.getDoctor_name());
        // The image is requested on every bind, recycled rows included, so a reused row is asked
        // to show the current doctor's picture rather than keeping the last one set.
        ReImageLoader.showImageUser(mViewHolder.mDoctorHeadImage, diseaseDoctorBean.getImg());
        mViewHolder.mDoctorPosition.setText(diseaseDoctorBean.getPosition());
        mViewHolder.mMedicine.setText(diseaseDoctorBean.getHospitalname());
        mViewHolder.mContent.setText(diseaseDoctorBean.getExpert());
        return convertView;
    }

    /**
     * Holds one row's views; one instance is created per inflated row and travels with that row
     * through recycling.
     */
    class ViewHolder {

        ImageView mDoctorHeadImage;
        TextView mName;
        TextView mDoctorPosition;
        TextView mMedicine;
        TextView mContent;
    }
}
