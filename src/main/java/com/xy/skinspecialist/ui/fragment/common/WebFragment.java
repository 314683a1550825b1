/*
 * Shows a web page with a title bar under a green status bar. The page title and address come from
 * the argument keys title and url, but newInstance supplies an empty Bundle, so the caller must
 * put both keys into getArguments() before the view is created; a missing title leaves the title
 * empty. The back icon pops the fragment back stack when more than one entry exists and otherwise
 * finishes the host activity, and the WebView is destroyed together with the fragment's view.
 */
package com.xy.skinspecialist.ui.fragment.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.BaseFragment;
import com.xy.skinspecialist.base.util.StatusBarUtil;

/**
 * 网页详情: 参数"title"显示在标题栏, WebView加载参数"url"
 */
public class WebFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTitleCenter;
    private TextView mTitleRight;
    private ImageView mTitleImageBack;
    private WebView mWebView;

    public static WebFragment newInstance() {
        Bundle args = new Bundle();
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs on attach, before onCreateView, so the status bar is colored before the page is
        // shown.
        StatusBarUtil.setColor(getActivity(), Color.parseColor("#27CBA6"), 20);
    }

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the root view's layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_web, null);
        mTitleCenter = (TextView) view.findViewById(R.id.title_center_text);
        mTitleRight = (TextView) view.findViewById(R.id.title_right);
        mTitleImageBack = (ImageView) view.findViewById(R.id.title_image_back);
        mWebView = (WebView) view.findViewById(R.id.web_webview);

        // The right-hand title action has no use on this screen.
        mTitleRight.setVisibility(View.GONE);
        mTitleCenter.setText(getArguments().getString("title"));
        mTitleImageBack.setOnClickListener(this);

        // JavaScript runs for any page the url leads to, including pages reached by links, since
        // they open in this same WebView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getArguments().getString("url"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After destroy the WebView must not be used; if the view is created again, onCreateView
        // finds and loads a new one.
        mWebView.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_back:
                // 栈里还有别的页面时回到上一页, 否则关闭CustomActivity
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    // popBackStack is asynchronous, so this fragment is removed on a later pass of
                    // the main thread, not before onClick returns; with a count of 2 the user
                    // lands on the earlier entry.
                    getFragmentManager().popBackStack();
                } else {
                    // With one entry or none, this fragment is all the stack holds, so the whole
                    // host activity is closed.
                    getActivity().finish();
                }
                break;
        }
    }
}
