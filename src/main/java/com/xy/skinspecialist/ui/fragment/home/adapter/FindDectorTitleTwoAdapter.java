/*
 * Adapts the department filter list for a popup with the shared row from
 * FindDectorTitleAdapter.getSelectView; only the row whose position equals selectIndex shows the
 * check.
 */
package com.xy.skinspecialist.ui.fragment.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xy.skinspecialist.datalogic.model.home.ModelFindDoctor;

import java.util.List;

/**
 * 找医生 - 科室弹出列表, 选中的一行显示对勾
 */
public class FindDectorTitleTwoAdapter extends BaseAdapter {
    /**
     * Must not be null, since getCount calls size on it.
     */
    private List<ModelFindDoctor.DataBean.DepartBean> mDepartBean;
    private Context mContext;
    private int mSelectIndex;

    public FindDectorTitleTwoAdapter(Context context, List<ModelFindDoctor.DataBean.DepartBean> departBean, int selectIndex) {
        mContext = context;
        mDepartBean = departBean;
        mSelectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return mDepartBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mDepartBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not depart_id values.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For example, with selectIndex 0, only the first row shows the check; each row's text
        // comes from getDepartment.
        return FindDectorTitleAdapter.getSelectView(mContext, convertView, mDepartBean.get(position).getDepartment(), position == mSelectIndex);
    }
}
