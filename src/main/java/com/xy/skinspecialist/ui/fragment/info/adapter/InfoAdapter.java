/*
 * Feeds a list of ModelInfo token entries to an Android list view, one item_info row per entry
 * showing its title and message, and recycles rows through a ViewHolder stored in each row's tag.
 */
package com.xy.skinspecialist.ui.fragment.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.datalogic.model.info.ModelInfo;

import java.util.List;

public class InfoAdapter extends BaseAdapter {

    private List<ModelInfo.DataBean.TokenBean> mModelList;
    private Context mContext;
    private ViewHolder mViewHolder;

    /**
     * Only this constructor sets the list and context that getCount, getItem and getView read; the
     * no-argument one leaves both unset.
     */
    public InfoAdapter(List<ModelInfo.DataBean.TokenBean> modelList, Context context) {
        mModelList = modelList;
        mContext = context;
    }

    public InfoAdapter() {
        super();
    }

    @Override
    public int getCount() {
        return mModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and its views are looked up once, while a recycled row reuses
        // the holder saved in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_info, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mDoctorHeadImage = (ImageView) convertView.findViewById(R.id.item_info_doctor_head_image);
            mViewHolder.mTitleName = (TextView) convertView.findViewById(R.id.item_info_title_name);
            mViewHolder.mContent = (TextView) convertView.findViewById(R.id.item_info_content);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every call, recycled row or not, so a reused row never keeps the previous
        // entry's title.
        ModelInfo.DataBean.TokenBean tokenBean = mModelList.get(position);
        mViewHolder.mTitleName.setText(tokenBean.getTitle());
        mViewHolder.mContent.setText(tokenBean.getMessage());
        return convertView;
    }
    class ViewHolder {

        ImageView mDoctorHeadImage;
        TextView mTitleName;
        TextView mContent;

    }

}
