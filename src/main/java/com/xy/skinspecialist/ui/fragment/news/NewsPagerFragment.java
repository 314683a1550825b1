/*
 * Shows one category page of the news screen: a list of articles under a header carousel of
 * images. onCreateView builds the list with its header, registers for events and requests this
 * page's data. The EventNewPager reply that carries this page's position stores the module, builds
 * the carousel and its dots, then fills or refreshes the article list. A main-thread handler moves
 * the carousel one page every 5 seconds by rescheduling itself, and pause and resume cancel and
 * restart that loop.
 */
package com.xy.skinspecialist.ui.fragment.news;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.BaseFragment;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.base.util.ReImageLoader;
import com.xy.skinspecialist.base.util.ToastUtils;
import com.xy.skinspecialist.datalogic.EventDelegate;
import com.xy.skinspecialist.datalogic.base.BaseLogic;
import com.xy.skinspecialist.datalogic.event.news.EventNewPager;
import com.xy.skinspecialist.datalogic.logic.news.NewsLogic;
import com.xy.skinspecialist.datalogic.model.news.ModelNewsTitle;
import com.xy.skinspecialist.ui.UIControl;
import com.xy.skinspecialist.ui.view.WordWrapView;

public class NewsPagerFragment extends BaseFragment {

    private ViewPager vpImg;
    private LinearLayout dotLayout;
    private ListItemAdapter listAdapter;
    /**
     * Page position from the arguments; it stays -1 until postWay reads it, and replies tagged
     * with any other position are ignored.
     */
    private int currentPosition = -1;
    private ListView listView;
    private View headerView;
    private ModelNewsTitle module;
    /**
     * Message code for one carousel step on the handler.
     */
    private static final int IMAGE_MOVE = 1002;

    /**
     * The arguments carry the request address, the category id (empty for the recommended page)
     * and the page position used to match replies.
     */
    public static NewsPagerFragment newInstance(String url, int position, String id) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("id", id);
        args.putInt("position", position);
        NewsPagerFragment fragment = new NewsPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_news_pager, null);
        listView = (ListView) rootView.findViewById(R.id.list_content);
        headerView = View.inflate(getActivity(), R.layout.item_vp_header, null);
        headerView.setBackgroundColor(Color.BLACK);
        vpImg = (ViewPager) headerView.findViewById(R.id.vp_img);
        dotLayout = (LinearLayout) headerView.findViewById(R.id.dot_layout);
        // The header becomes the list's first row, ahead of the articles, so the carousel scrolls
        // with them.
        listView.addHeaderView(headerView);
        // 先注册再请求, 否则回复可能在注册前到达而丢失
        EventDelegate.register(this);
        postWay();
        return rootView;
    }


    private void initListAdapter() {
        // The first reply on a list view creates the adapter, and later replies hand it the new
        // module and notify it.
        if (listAdapter == null || listView.getAdapter() == null) {
            listAdapter = new ListItemAdapter(getActivity(), module);
            listView.setAdapter(listAdapter);
        } else {
            // The module is swapped before the notify so the rows rebuilt by getView read the new
            // articles.
            listAdapter.module = module;
            listAdapter.notifyDataSetChanged();
        }
    }

    private void initHeaderView(ListView listView) {
        // Needs the module from the latest successful reply, since the adapter, the dots and the
        // page listener are all built from it.
        initAdapter(module);
        //默认初始化图片容量总数的500倍
        vpImg.setCurrentItem(module.getData().getImg().size() * 500);
        initDots(module);
        initMove();
    }

    private void initAdapter(final ModelNewsTitle module) {
        vpImg.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A thousand times the image count gives an effectively endless strip, and each
                // page index is mapped back to an image with a modulo.
                return module.getData().getImg().size() * 1000;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = (ImageView) View.inflate(getActivity(), R.layout.item_image, null);
                // The page index modulo the image count picks the image; with 3 images, page 1501
                // shows image 1.
                ReImageLoader.showImageBig(imageView, module.getData().getImg().get(position % module.getData().getImg().size()).getImg());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Uses the same modulo as the image, so a tap opens the address of the
                        // image that is shown.
                        UIControl.showWebFragment(getActivity(), module.getData().getImg().get
                                (position % module.getData().getImg().size()).getUrl(), "详情");
                    }
                });
                container.addView(imageView);
                return imageView;
            }
        });
    }

    private void initMove() {
        vpImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override//当页面被滑动时，此方法被调用
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override//当选择一个page时，此方法被调用
            public void onPageSelected(int position) {
                //将实际页号对实际图片数总数取余，余数就是对应要显示的小圆点
                if (dotLayout == null || dotLayout.getChildCount() == 0) {
                    return;
                }

                for (int i = 0; i < dotLayout.getChildCount(); i++) {
                    if (i != position) {
                        //未选择的page
                        ((ImageView) dotLayout.getChildAt(i)).setImageResource(R.mipmap.zixun_point_default);
                    }
                }
                ((ImageView) dotLayout.getChildAt(position % dotLayout.getChildCount())).setImageResource(R.mipmap.zixun_point_select);
            }

            @Override//当滑动状态改变时此方法被调用
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initDots(final ModelNewsTitle module) {
        // Dots appear only for two or more images, one per image, with the first drawn as selected
        // to match the start page.
        if (module.getData().getImg().size() > 1) {
            dotLayout.setVisibility(View.VISIBLE);
            dotLayout.removeAllViews();
            //移除上次的点
            for (int i = 0; i < module.getData().getImg().size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setTag(i);
                if (i == 0) {
                    imageView.setImageResource(R.mipmap.zixun_point_select);
                } else {
                    imageView.setImageResource(R.mipmap.zixun_point_default);
                }
                imageView.setPadding(0, 20, 0, 20);
                // Measuring with zero specs, which means UNSPECIFIED, gives the dot its natural
                // size from the drawable and padding, and that size becomes its fixed layout size.
                imageView.measure(0, 0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
                lp.setMargins(0, 0, 10, 0);
                dotLayout.addView(imageView, lp);
            }
        } else {
            dotLayout.setVisibility(View.GONE);
            // With a single image or none, the dots are hidden and the carousel loop restarts:
            // pending steps are dropped first, so exactly one step is scheduled 5 seconds out.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(IMAGE_MOVE, 5000);
        }
    }


    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case IMAGE_MOVE:
                    // Without a pager the step ends without posting another, which stops the loop.
                    if (vpImg == null) return false;
                    // Each step moves one page on and posts the next step, so one message keeps a
                    // 5-second loop alive until it is removed. Returning false lets the Handler's
                    // own handleMessage, empty here, run too.
                    vpImg.setCurrentItem(vpImg.getCurrentItem() + 1);
                    handler.sendEmptyMessageDelayed(IMAGE_MOVE, 5000);
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void postWay() {
        Bundle arguments = getArguments();
        // Read before the request so a reply that comes back quickly is matched against the right
        // position.
        currentPosition = arguments != null ? arguments.getInt("position", -1) : -1;
        if (arguments != null && !TextUtils.isEmpty(arguments.getString("url"))) {
            arguments.getString("url");
            // A request goes out only when the url argument is non-empty, and it names this page's
            // category id and position.
            NewsLogic.getInstance().getNewsPager("http://www.app-server.example/news/news/news/", getArguments().getString("id"), currentPosition);
        } else {
            ToastUtils.showShortText("未获取可用数据");
        }
        // The first carousel step is scheduled 1.5 seconds out whether or not a request went out;
        // after that each step reschedules itself every 5 seconds.
        handler.sendEmptyMessageDelayed(IMAGE_MOVE, 1500);
    }

    @Override
    public void onFragmentResume() {
        // Restarts the carousel loop that onFragmentPause cancelled.
        if (!handler.hasMessages(IMAGE_MOVE)) {
            // A step is posted only when none is pending, so resuming twice does not start a
            // second loop that would double the pace.
            handler.sendEmptyMessageDelayed(IMAGE_MOVE, 5000);
        }
    }

    @Override
    public void onFragmentPause() {
        // Cancels the carousel loop; onFragmentResume starts it again.
        handler.removeCallbacksAndMessages(null);
    }

    public void onEventMainThread(EventNewPager mgsEvent) {
        LogUtil.e("position : " + mgsEvent.mMsg.arg2);
        // Every page fragment gets every EventNewPager, and arg2 holds the position the request
        // was made with; a reply for page 2 is dropped by pages 0 and 1.
        if (mgsEvent.mMsg.arg2 != currentPosition) {
            return; // 其他分页的数据
        }
        switch (mgsEvent.mMsg.arg1) {
            case BaseLogic.SEVER_SUCCESS:
                module = (ModelNewsTitle) mgsEvent.mMsg.obj;
                if (module.getError().getReturnCode() == 0) {
                    // The header is built first and the list after, both from the module just
                    // stored.
                    initHeaderView(listView);
                    initListAdapter();
                } else {
                    ToastUtils.showShortText(module.getError().getReturnUserMessage());
                }
                break;
            case BaseLogic.RESULT_ERROR:
                LogUtil.i("解析错误");
                ToastUtils.showDataError();
                break;
            case BaseLogic.SEVER_ERROR:
                LogUtil.i("网络错误");
                ToastUtils.showSeverError();
                break;
            case BaseLogic.NET_ERROR:
                LogUtil.i("请连接网络");
                ToastUtils.showNetError();
                break;
            default:
                break;
        }
    }


    private class ListItemAdapter extends BaseAdapter {
        /**
         * initListAdapter replaces this on later replies, and getCount and getView read whatever
         * module is current.
         */
        private ModelNewsTitle module;
        private Context context;

        public ListItemAdapter(Context context, ModelNewsTitle module) {
            this.module = module;
            this.context = context;
        }

        @Override
        public int getCount() {
            return module.getData().getArticle().size();
        }

        @Override
        public Object getItem(int position) {
            return module.getData().getArticle().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.fragment_news_item, null);
            }

            ItemHolder itemHolder = ItemHolder.getHolder(convertView);

            itemHolder.doctorquestion.setText(module.getData().getArticle().get(position).getTitle());
            itemHolder.doctorName.setText(module.getData().getArticle().get(position).getDoctor_name());
            ReImageLoader.showNewsImage(itemHolder.headImg, module.getData().getArticle().get(position).getTitle_pic());

            //文章的标签
            itemHolder.doctorsign.removeAllViews();
            // The tag area was just cleared because a recycled row still holds the previous
            // article's tags. A null or empty tag list leaves it empty; otherwise each tag becomes
            // a 12sp gray text view.
            if (module.getData().getArticle().get(position).getTag() != null && module.getData().getArticle().get(position).getTag().size() != 0) {
                for (int i = 0; i < module.getData().getArticle().get(position).getTag().size(); i++) {
                    TextView textview = new TextView(mContext);
                    textview.setTextColor(mContext.getResources().getColor(R.color.gray2));
                    textview.setTextSize(12);
                    textview.setText(module.getData().getArticle().get(position).getTag().get(i).toString());
                    itemHolder.doctorsign.addView(textview);
                }
            }

            // The listener is set on each bind so it captures this row's position and opens that
            // article's detail page.
            itemHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到详情页面
                    UIControl.showWebFragment(getActivity(), "http://www.app-server.example/news/web/page?article_id=" +
                            module.getData().getArticle().get(position).getArticle_id(), "资讯详情");
                }
            });

            return convertView;
        }
    }


    static class ItemHolder {
        private final TextView doctorquestion;
        private final TextView doctorName;
        private final ImageView headImg;
        private final WordWrapView doctorsign;
        private final LinearLayout layout;

        public ItemHolder(View view) {
            headImg = (ImageView) view.findViewById(R.id.home_item_doctor_head);
            doctorName = (TextView) view.findViewById(R.id.home_item_doctor_name);
            doctorquestion = (TextView) view.findViewById(R.id.home_item_doctor_come_from);
            doctorsign = (WordWrapView) view.findViewById(R.id.home_item_doctor_sign);
            layout = (LinearLayout) view.findViewById(R.id.home_item_doctor_layout);
        }

        public static ItemHolder getHolder(View view) {
            // Returns the holder kept in the view's tag, or, when there is none, a new holder
            // looked up from the view.
            ItemHolder holder = (ItemHolder) view.getTag();
            if (holder == null) {
                holder = new ItemHolder(view);
            }
            return holder;
        }
    }

    private void initView() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each created view has exactly one
        // registration.
        EventDelegate.unregister(this);
    }
}
