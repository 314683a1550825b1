/*
 * Binds a list of drug beans to list rows, each showing one drug's title. Each row is inflated
 * once, and its views are looked up once and kept in a ViewHolder stored as the row's tag.
 * Recycled rows reuse that holder. The list is kept as the reference passed to the constructor, so
 * count and item lookups read its contents at call time. Every bind also passes the row's
 * container to ViewSetting.setViewSize.
 */
package com.xy.skinspecialist.ui.activity.main.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.ViewSetting;
import com.xy.skinspecialist.datalogic.model.home.ModelDiseaseDrug;

import java.util.List;

public class DiseaseDrugAdapters extends BaseAdapter {
    private Context mContext;
    /**
     * Scratch holder that getView reassigns on every call; it refers only to the row being bound
     * during that call.
     */
    private ViewHolder mViewHolder;
    private List<ModelDiseaseDrug.DataBean.DrugBean> mDataBean;
    public DiseaseDrugAdapters(List<ModelDiseaseDrug.DataBean.DrugBean> mDataBean, Context mContext) {
        this.mDataBean = mDataBean;
        this.mContext = mContext;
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
        // Ids are plain positions, so an item's id changes if the list is reordered.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row can be recycled, so one is inflated and its views are
        // looked up and tagged; otherwise the holder tagged on the recycled row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item__correlation_drug, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mName = (TextView) convertView.findViewById(R.id.disease_details_drug_text);
            mViewHolder.mDrugRay = (RelativeLayout) convertView.findViewById(R.id.item_drug_ray);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ModelDiseaseDrug.DataBean.DrugBean drugBean = mDataBean.get(position);
        LogUtil.i("home_bean", drugBean.toString() + "555555555555");
        // Runs on every bind, recycled rows included, so every row gets the same size settings.
        ViewSetting.setViewSize(mViewHolder.mDrugRay, 134, 0, 2);
        mViewHolder.mName.setText(drugBean.getTitle());
        return convertView;
    }

    class ViewHolder {
        ImageView mDoctorHeadImage;
        TextView mName;
        RelativeLayout mDrugRay;
    }
}
