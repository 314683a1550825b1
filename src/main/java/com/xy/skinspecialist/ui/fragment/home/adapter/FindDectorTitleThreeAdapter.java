/*
 * Adapts the job-title filter list for a popup, reusing FindDectorTitleAdapter.getSelectView so
 * rows look the same as in the area list; only the row at selectIndex shows the check.
 */
package com.xy.skinspecialist.ui.fragment.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xy.skinspecialist.datalogic.model.home.ModelFindDoctor;

import java.util.List;

/**
 * 找医生 - 职称弹出列表, 选中的一行显示对勾
 */
public class FindDectorTitleThreeAdapter extends BaseAdapter {
    /**
     * Must not be null, since getCount calls size on it.
     */
    private List<ModelFindDoctor.DataBean.PostionBean> mPostionBean;
    private Context mContext;
    private int mSelectIndex;

    public FindDectorTitleThreeAdapter(Context context, List<ModelFindDoctor.DataBean.PostionBean> postionBean, int selectIndex) {
        mContext = context;
        mPostionBean = postionBean;
        mSelectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return mPostionBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mPostionBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not position_id values.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For example, with selectIndex 1 in a three-item list, only the second row shows the
        // check and each row's text comes from getPosition.
        return FindDectorTitleAdapter.getSelectView(mContext, convertView, mPostionBean.get(position).getPosition(), position == mSelectIndex);
    }
}
