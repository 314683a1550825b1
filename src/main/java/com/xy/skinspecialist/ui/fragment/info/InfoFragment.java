/*
 * Shows a paged message list in a pull-to-refresh list view. onCreateView builds the title bar,
 * registers for events and requests page 0. Pulls from the top reset to page 0 and pulls from the
 * bottom advance the page, each sending the same request through InfoLogic. Results come back as
 * EventInfo on the main thread, where onEventMainThread merges them into mTokenBean, hands that
 * list to the adapter, rolls the page back on failure and turns off bottom pulls once a short page
 * arrives. onDestroy unregisters from the event bus.
 */
package com.xy.skinspecialist.ui.fragment.info;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.BaseFragment;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.SharedPreferencesUtils;
import com.xy.skinspecialist.base.util.ToastUtils;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.event.main.info.EventInfo;
import com.xy.skinspecialist.datalogic.logic.info.InfoLogic;
import com.xy.skinspecialist.datalogic.model.info.ModelInfo;
import com.xy.skinspecialist.ui.fragment.info.adapter.InfoAdapter;
import com.xy.skinspecialist.ui.view.MainListView;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class InfoFragment extends BaseFragment {
    private MainListView mListView;
    private ArrayList<BaseFragment> list;
    private UserInfo userInfo;
    private RelativeLayout mTitleHeadLayout;
    private TextView mTitleCenter;
    private TextView mTitleRight;
    private ImageView mTitleImageBack;
    /**
     * Rows from every page loaded since the last page-0 load; it is cleared and appended in place
     * rather than replaced, and the same object is passed to the adapter.
     */
    private List<ModelInfo.DataBean.TokenBean> mTokenBean = new ArrayList<>();
    private InfoAdapter mAdapter;
    /**
     * Zero-based page index sent with each request; the handler lowers it again when a request
     * fails.
     */
    private int page = 0;


    public static InfoFragment newInstance() {
        Bundle args = new Bundle();

        InfoFragment fragment = new InfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_info, null);
        //注册eventbus
        EventDelegate.register(this);
        mListView = (MainListView) view.findViewById(R.id.info_listview);
        mTitleHeadLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
        mTitleCenter = (TextView) view.findViewById(R.id.title_center_text);
        mTitleRight = (TextView) view.findViewById(R.id.title_right);
        mTitleImageBack = (ImageView) view.findViewById(R.id.title_image_back);

        // The first result event creates the adapter, because mAdapter is still null at this
        // point.
        initData();

        mTitleRight.setVisibility(View.GONE);
        mTitleImageBack.setVisibility(View.GONE);
        mTitleCenter.setText("消息");
        mTitleCenter.setTextColor(Color.parseColor("#ffffff"));
        mTitleHeadLayout.setBackgroundResource(R.color.title_color);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A top pull restarts at page 0 and re-enables both directions, undoing the
                // PULL_FROM_START mode set after a short page.
                if (mListView.isHeaderShown()) {
                    page = 0;
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (mListView.isFooterShown()) {
                    // A bottom pull with no rows loaded asks for page 0 again rather than page 1.
                    if (mTokenBean.size() != 0) {
                        page++;
                    } else {
                        page = 0;
                    }
                }
                // Besides the page and the stored token, the request sends fixed "0" and "20"; the
                // 20 matches the divisor the handler uses to detect a short page.
                InfoLogic.getInstance().getInfoData(
                        "https://www.clinic-app.example/user/message"
                        , "0"
                        , page + ""
                        , "20"
                        ,SharedPreferencesUtils.getString(getActivity() , "token", SharedPreferencesUtils.datastore));
            }
        });
        return view;
    }


    /**
     * Requests the current page, which is 0 when the fragment is first created, using the token
     * read from shared preferences.
     */
    private void initData() {
        InfoLogic.getInstance().getInfoData(
                "https://www.clinic-app.example/user/message"
                , "0"
                , page + ""
                , "20"
                ,SharedPreferencesUtils.getString(getActivity() , "token"
                ,SharedPreferencesUtils.datastore));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call made in onCreateView.
        EventDelegate.unregister(InfoFragment.this);
    }

    public void onEventMainThread(EventInfo event) {
        // Example: a bottom pull moves page from 1 to 2; if NET_ERROR, SEVER_ERROR or RESULT_ERROR
        // comes back, page returns to 1, so the next bottom pull asks for page 2 again. The page >
        // 0 guard keeps page from dropping below zero.
        if (event.mMsg.arg1 != BaseLogic.SEVER_SUCCESS && page > 0) { // 加载失败的页下次重新请求
            page--;
        }
        switch (event.mMsg.arg1) {
            case BaseLogic.NET_ERROR:
                LogUtil.i("info", "请连接网络");
                ToastUtils.showNetError();
                mListView.onRefreshComplete();
                break;
            case BaseLogic.SEVER_ERROR:
                LogUtil.i("info", "网络错误");
                ToastUtils.showSeverError();
                mListView.onRefreshComplete();
                break;
            case BaseLogic.SEVER_SUCCESS:
                ModelInfo module = (ModelInfo) event.mMsg.obj;
                // Only return code 0 is treated as data; any other code ends the refresh with a
                // no-more-data toast.
                if (module.getError().getReturnCode() == 0) {
                    // A page-0 result replaces the rows, while later pages are appended after
                    // them.
                    if (page == 0) {
                        mTokenBean.clear();
                    }
                    mTokenBean.addAll(module.getData().getToken());
                    // The first success sets the adapter over the list; later ones notify it, so the
                    // list keeps its position.
                    if (mAdapter == null) {
                        mAdapter = new InfoAdapter(mTokenBean, getActivity());
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    mListView.onRefreshComplete();

                    // A total that is not a multiple of 20 means the last page came back short, so
                    // only pulls from the top stay enabled. Example: 20 + 7 = 27 rows leaves 7 and
                    // disables bottom pulls, while 40 rows keeps both directions.
                    if (mTokenBean.size() % 20 != 0) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                } else {
                    mListView.onRefreshComplete();
                    ToastUtils.showShortText("亲，没有更多数据了");
                }
                break;
            // A parse error only ends the refresh and shows no toast.
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("info", "解析错误");
                mListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }
}
