/*
 * Fills a GridView with the doctor list nested inside a disease-details model, one cell per doctor
 * inflated from list_grid_doctor, showing name, position and photo. Before a model is supplied,
 * getCount reports zero, so the grid stays empty. getItem and getItemId return fixed values, so
 * the doctor for a cell can only be reached through the model itself. Cells are recycled through a
 * ViewHolder kept as each cell view's tag.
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
import com.xy.skinspecialist.datalogic.model.home.ModelDiseaseDetails;

/**
 * 疾病详情 常见名医医生资料 GridView适配器
 */
public class GridDoctorAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ModelDiseaseDetails mDetails;

    public GridDoctorAdapter(Context context, ModelDiseaseDetails details) {
        mContext = context;
        mDetails = details;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Only a null model gives zero; otherwise the model must hold data with a doctor list, and
        // that list's size is the cell count.
        return mDetails == null ? 0 : mDetails.getData().getDoctor().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // With no recycled cell, inflate one and store its looked-up views as the tag; a recycled
        // cell reads them back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_grid_doctor, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.disease_details_common_doctor_name);
            holder.tv_zc = (TextView) convertView.findViewById(R.id.disease_details_common_visiting_staff);
            holder.tv_hosptails = (TextView) convertView.findViewById(R.id.disease_details_common_hosptail);
            holder.image = (ImageView) convertView.findViewById(R.id.disease_details_common_doctor_head_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each field is looked up again through data and doctor at this position rather than
        // through a local variable.
        holder.tv_name.setText(mDetails.getData().getDoctor().get(position).getDoctor_name());
        // Clearing the text on every bind keeps a recycled cell from showing an earlier value.
        holder.tv_zc.setText("");//目前先空着；
        // The view named tv_hosptails shows the doctor's position value, not a hospital.
        holder.tv_hosptails.setText(mDetails.getData().getDoctor().get(position).getPosition());
        ReImageLoader.showImageUser(holder.image, mDetails.getData().getDoctor().get(position).getImg());

        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_zc;
        private TextView tv_hosptails;
        private ImageView image;

    }
}
