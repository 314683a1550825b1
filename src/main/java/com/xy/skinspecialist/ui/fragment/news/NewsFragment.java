/*
 * Hosts the news screen: a title bar, a sliding tab strip and a view pager with one
 * NewsPagerFragment per category. Once the view exists it registers for events and asks NewsLogic
 * for the categories. The EventNews reply arrives on the main thread, fills the shared tab-name
 * list and the module, then installs a new pager adapter that reads both. Registration is undone
 * in onDestroyView.
 */
package com.xy.skinspecialist.ui.fragment.news;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.BaseFragment;
import com.xy.skinspecialist.base.constant.HttpConstant;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.ToastUtils;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.event.news.EventNews;
import com.xy.skinspecialist.datalogic.logic.news.NewsLogic;
import com.xy.skinspecialist.datalogic.model.news.ModelNewsTitle;
import com.xy.skinspecialist.ui.view.PagerSlidingTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsFragment extends BaseFragment {

    private TextView mTitleCenter;
    private TextView mTitleRight;
    private ImageView mTitleImageBack;
    private RelativeLayout mTitleHeadLayout;
    private final String tag = "NewsFragment";
    private PagerSlidingTab vp_tab;
    private ViewPager vp_news;
    private ModelNewsTitle module;

    public static NewsFragment newInstance() {

        Bundle args = new Bundle();

        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_news, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering before getTitleData means the reply cannot arrive before this fragment
        // listens for it. init runs first because the reply handler uses the pager and tab views
        // it looks up.
        EventDelegate.register(this);
        init();
        getTitleData();
    }

    /**
     * 初始化标题栏和分页控件
     */
    private void init() {
        mTitleHeadLayout = (RelativeLayout) getView().findViewById(R.id.title_layout);
        mTitleCenter = (TextView) getView().findViewById(R.id.title_center_text);
        mTitleRight = (TextView) getView().findViewById(R.id.title_right);
        mTitleImageBack = (ImageView) getView().findViewById(R.id.title_image_back);
        mTitleRight.setVisibility(View.GONE);
        mTitleImageBack.setVisibility(View.GONE);
        mTitleCenter.setText("资讯");
        mTitleCenter.setTextColor(Color.parseColor("#ffffff"));
        mTitleHeadLayout.setBackgroundResource(R.color.title_color);


        vp_tab = (PagerSlidingTab) getView().findViewById(R.id.vp_tab);
        vp_news = (ViewPager) getView().findViewById(R.id.vp_news);
    }

    /**
     * 获取头部标题内容
     */
    private void getTitleData() {
        NewsLogic.getInstance().getNews();
    }

    /**
     * Tab titles shared by the reply handler and NewsAdapter; getCount and getPageTitle read this
     * list, so it must hold the titles before an adapter is set.
     */
    private List<String> list = new ArrayList<>();

    private void initViewPager() {
        // Appends the fixed names from HttpConstant.illnesses, but NewsAdapter.getItem still takes
        // ids for positions above 0 from module, so those pages need a loaded module.
        list.addAll(Arrays.asList(HttpConstant.illnesses));
        vp_news.setAdapter(new NewsAdapter(getChildFragmentManager()));
        vp_tab.setViewPager(vp_news);
    }

    public void onEventMainThread(EventNews mgsEvent) {
        // arg1 carries the outcome code; only SEVER_SUCCESS with return code 0 changes the tabs,
        // and each other listed outcome only shows a toast.
        switch (mgsEvent.mMsg.arg1) {
            case BaseLogic.SEVER_SUCCESS:
                module = (ModelNewsTitle) mgsEvent.mMsg.obj;
                if (module.getError().getReturnCode() == 0) {
                    // Cleared first so a repeated reply replaces the titles instead of appending
                    // to them.
                    list.clear();
                    // The array has one slot more than the category count: slot 0 is the fixed
                    // recommended tab and category i goes to slot i+1, so 3 categories give 4
                    // tabs.
                    String[] strs = new String[module.getData().getType().size() + 1];
                    strs[0] = "推荐";
                    for (int i = 0; i < module.getData().getType().size(); i++) {
                        strs[i + 1] = module.getData().getType().get(i).getType_name();
                    }
                    list.addAll(Arrays.asList(strs));
                    // A new adapter is installed rather than notifying the old one, and the tab
                    // strip is bound to the pager again.
                    vp_news.setAdapter(new NewsAdapter(getChildFragmentManager()));
                    vp_tab.setViewPager(vp_news);
                } else {
                    ToastUtils.showShortText(module.getError().getReturnUserMessage());
                }
                break;
            case BaseLogic.RESULT_ERROR:
                ToastUtils.showDataError();
                LogUtil.i(tag, "解析错误");
                break;
            case BaseLogic.SEVER_ERROR:
                LogUtil.i(tag, "网络错误");
                ToastUtils.showSeverError();
                break;
            case BaseLogic.NET_ERROR:
                LogUtil.i(tag, "请连接网络");
                ToastUtils.showNetError();
                break;
            default:
                break;
        }
    }

    /**
     * Pages are built on demand; as a FragmentStatePagerAdapter it destroys pages far from the
     * current one and keeps only their saved state.
     */
    private class NewsAdapter extends FragmentStatePagerAdapter {

        public NewsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String id;
            // Position 0 is the recommended tab and gets an empty id, and position k maps to
            // category k-1, the same offset used when the titles were built; position 2, for
            // example, uses the second category's id.
            if (position == 0) {
                id = "";
            } else {
                id = module.getData().getType().get(position - 1).getType_id();
            }
            LogUtil.i("llJ :\n------id:" + id);
            LogUtil.i("llJ :\n------position:" + String.valueOf(position));
            // The position goes along so each page can pick its own reply out of the shared event
            // stream.
            return NewsPagerFragment.newInstance("http://www.app-server.example/news/news/news/", position, id);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onActivityCreated, so no reply reaches a fragment whose
        // views are gone.
        EventDelegate.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
