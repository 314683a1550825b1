/*
 * Adapts the area filter list for a popup list and supplies getSelectView, the row builder the
 * department and title adapters reuse. Each row shows a name, and the check image shows only where
 * the row position equals the selectIndex given to the constructor. There is no setter for that
 * index, so a new selection needs a new adapter; an index outside the list, such as -1, marks no
 * row.
 */
package com.xy.skinspecialist.ui.fragment.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.datalogic.model.home.ModelFindDoctor;

import java.util.List;

/**
 * 找医生 - 地区弹出列表, 选中的一行显示对勾
 */
public class FindDectorTitleAdapter extends BaseAdapter {
    /**
     * Must not be null: getCount calls size on it.
     */
    private List<ModelFindDoctor.DataBean.AreaBean> mAreaBean;
    private Context mContext;
    private int mSelectIndex;

    public FindDectorTitleAdapter(Context context, List<ModelFindDoctor.DataBean.AreaBean> areaBean, int selectIndex) {
        mContext = context;
        mAreaBean = areaBean;
        mSelectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return mAreaBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mAreaBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, not area ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getSelectView(mContext, convertView, mAreaBean.get(position).getArea_name(), position == mSelectIndex);
    }

    /**
     * 三个弹出列表共用的一行: 名字, 选中时显示对勾
     */
    static View getSelectView(Context context, View convertView, String name, boolean selected) {
        // A recycled row is reused as is; both the name and the check visibility are set on every
        // call, so nothing carries over from the row's previous position.
        if (convertView == null) {
            // Inflated with no parent, so the row root's layout params are not resolved against
            // the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_type, null);
        }
        ((TextView) convertView.findViewById(R.id.item_select_type_name)).setText(name);
        convertView.findViewById(R.id.item_select_type_image).setVisibility(selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
