/*
 * Shows a three-page onboarding pager and leads on to login. TEXTS and COLORS are parallel arrays:
 * page i shows TEXTS[i] on COLORS[i], and the page count comes from TEXTS alone. The start button
 * is shown only once the last page is selected; tapping it stores isFirstIn as false in the
 * first_pref preferences, opens LoginActivity and finishes this screen. The activity adds itself
 * to SkinApplication in initView and removes itself in close.
 */
package com.xy.skinspecialist.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.app.SkinApplication;
import com.xy.skinspecialist.base.BaseActivity;
import com.xy.skinspecialist.ui.activity.login.LoginActivity;

/**
 * 首次安装的引导页, 最后一页点击按钮进入登录页
 */
public class ViewPagerDemoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Their count sets getCount, so a text added without a matching color makes instantiateItem
     * throw ArrayIndexOutOfBoundsException for that page.
     */
    private static final String[] TEXTS = {"皮肤问题, 找专业皮肤科医生", "在线咨询, 医生一对一解答", "皮肤资讯, 护肤知识每日更新"};
    /**
     * Parsed per page by Color.parseColor when the page is built; an invalid string throws
     * IllegalArgumentException at that moment.
     */
    private static final String[] COLORS = {"#27CBA6", "#3FA9F5", "#F5A623"};

    private ViewPager mViewPager;
    private Button mStartBtu;

    @Override
    public int getStatusColor() {
        return 0;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        SkinApplication.getInstance().addActivity(this);
        mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        // The button starts with whatever visibility the layout gives it; the listener below
        // changes it only after a page is selected, which ViewPager does not report for the first
        // page shown.
        mStartBtu = (Button) findViewById(R.id.guide_start_btu);
        mViewPager.setAdapter(new GuideAdapter());
    }

    @Override
    public void onListener() {
        mStartBtu.setOnClickListener(this);
        // With three texts, TEXTS.length - 1 is 2, so the button shows on page index 2 and hides
        // on pages 0 and 1.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 只有最后一页显示进入按钮
                mStartBtu.setVisibility(position == TEXTS.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void loadNetWork() {

    }

    @Override
    public void close() {
        // Pairs with addActivity in initView, so the application's activity list does not keep
        // this screen.
        SkinApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // commit writes the flag synchronously before LoginActivity starts; whatever decides
            // whether to show this guide must read the same file name and key.
            case R.id.guide_start_btu:
                // 引导看完, 以后启动不再进入引导页
                getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
                startActivity(new Intent(this, LoginActivity.class));
                // Finishing removes the guide from the back stack, so Back from login does not
                // return to it.
                finish();
                break;
        }
    }

    /**
     * Each page is a new TextView added to the container; destroyItem removes exactly the object
     * instantiateItem returned, which is why isViewFromObject compares by identity.
     */
    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return TEXTS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(ViewPagerDemoActivity.this);
            page.setBackgroundColor(Color.parseColor(COLORS[position]));
            page.setGravity(Gravity.CENTER);
            page.setTextColor(Color.WHITE);
            // The one-argument setTextSize uses sp units, so the text follows the user's font
            // scale.
            page.setTextSize(22);
            page.setText(TEXTS[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
