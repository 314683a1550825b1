/*
 * A bottom popup with two linked wheels, one for top-level names and one for the names under the
 * chosen entry, that tracks the current pick and returns it as a map. The constructor inflates and
 * styles the window, then wires the views, the listeners and the first data, in that order.
 * onChanged keeps str_province, str_city and id in step with the wheels. The caller's click
 * listener on the cancel and confirm texts decides when to call getSelectedCity.
 */
package com.xy.skinspecialist.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.ui.view.kankan.wheel.widget.OnWheelChangedListener;
import com.xy.skinspecialist.ui.view.kankan.wheel.widget.WheelView;
import com.xy.skinspecialist.ui.view.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.Map;

public class CityPop extends PopupWindow implements  
OnWheelChangedListener {  
	private Context mContext;
private View mMenuView;  
private WheelView   province;  
private WheelView   city;  
private String str_province;
private String str_city;
private String id;
public String[] category_str1; 
/**
 * category_str2 and category_id are parallel: row i holds the second-level names and ids for
 * category_str1[i], and both are read with the same two indexes.
 */
public String[][] category_str2;  
public String [][] category_id;
private TextView tv_quxiao;
private TextView tv_queding;
View.OnClickListener itemsOnClick;
public CityPop(Context context,View.OnClickListener itemsOnClick, String [] category_str1,String [][] category_str2, String [][] category_id){  
super(context);  
mContext=context;
this.itemsOnClick=itemsOnClick;
this.category_str1=category_str1;  
this.category_str2=category_str2; 
this.category_id=category_id;
LayoutInflater inflater = (LayoutInflater) context  
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
mMenuView = inflater.inflate(R.layout.dialog_city, null);  
//设置弹出窗体的View  
this.setContentView(mMenuView);  
//设置弹出窗体的宽  
this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);  
//设置弹出窗体的高  
this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
//设置弹出窗体可点击  
this.setFocusable(true);  
//设置弹出窗体动画效果  
this.setAnimationStyle(R.style.AnimBottom);  
//实例化一个ColorDrawable颜色为半透明  
ColorDrawable dw = new ColorDrawable(0xb0000000);  
//设置弹出窗体的背景  
this.setBackgroundDrawable(dw);  
/** 
 * 设置触摸消失 
 */  
mMenuView.setOnTouchListener(new View.OnTouchListener() {  

    // An ACTION_UP above the top of pop_layout, in the dimmed area, closes the popup; every touch
    // on the root view is consumed.
    public boolean onTouch(View v, MotionEvent event) {  
        int height = mMenuView.findViewById(R.id.pop_layout).getTop();  
        int y = (int) event.getY();  
        if (event.getAction() == MotionEvent.ACTION_UP) {  
            if (y < height) {  
                dismiss();  
            }  
        }  
        return true;  
    }  
});

// setUpViews must run first because the other two methods use the wheel fields it fills.
setUpViews();  
setUpListener();  
setUpData();  
}  

/** 
* 初始化省市的选项 
*/  
private void setUpViews() {  
province = (WheelView) mMenuView.findViewById(R.id.xueli);  
city = (WheelView) mMenuView.findViewById(R.id.kemu);  
tv_quxiao=(TextView) mMenuView.findViewById(R.id.addsubject_quxiao);
tv_queding=(TextView)mMenuView.findViewById(R.id.addsubject_queding);
tv_quxiao.setOnClickListener(itemsOnClick);
tv_queding.setOnClickListener(itemsOnClick);
}  

/** 
* 给省，市添加监听事件 
*/  
private void setUpListener() {  

//省份选项监听 
	province.addChangingListener(this);  
	//市区选项监听  
	city.addChangingListener(this);  
	
}  

/** 
 * 加载数据 
 */  
private void setUpData() {  

	// Both wheels start on their first entry, so category_str1, category_str2[0] and
	// category_id[0] must be non-empty or the [0] indexing throws.
	province.setViewAdapter( new ArrayWheelAdapter<String>(mContext, category_str1));    
	province.setCurrentItem(0);
	str_province=category_str1[0];
	city.setViewAdapter( new ArrayWheelAdapter<String>(mContext, category_str2[0]));    
	city.setCurrentItem(0);
	str_city=category_str2[0][0];
	id=category_id[0][0];
	city.setCurrentItem(0);
	
	province.setVisibleItems(7);
	city.setVisibleItems(7);
}  


/** 
* 市区改变  
*/  
private void updateNJ()   
{  
	// Runs after the top wheel moves: loads the row for the new index and resets the lower wheel,
	// its name and the id to the first element. For example, moving to index 2 sets str_city to
	// category_str2[2][0].
	city.setViewAdapter(new ArrayWheelAdapter<String>(mContext, category_str2[province.getCurrentItem()]));  
	city.setCurrentItem(0);
	str_city=category_str2[province.getCurrentItem()][0];
	city.setCurrentItem(0);
	id=category_id[province.getCurrentItem()][0];
} 
private void updateKM() 
{  
} 

/**
 * Returns a new map on each call, with keys sheng, shi and id holding the last tracked values.
 */
public Map<String, String> getSelectedCity(){
	Map<String, String> map=new HashMap();
	map.put("sheng", str_province);
	map.put("shi", str_city);
	map.put("id", id);
	return map;
}

	@Override  
    public void onChanged(WheelView wheel, int oldValue, int newValue) {  
        //如果是省份选项  
        if (wheel == province) {  
            str_province=category_str1[province.getCurrentItem()];
            updateNJ();  
        }  
        else if (wheel == city) {  
        	 // Reads both wheels; for example, top at 2 and lower at 1 give category_str2[2][1]
        	 // and category_id[2][1].
        	 str_city=category_str2[province.getCurrentItem()][city.getCurrentItem()];
        	 id=category_id[province.getCurrentItem()][city.getCurrentItem()];
        }     
    } 

}
