/*
 * Shows a web page or an HTML fragment inside a pager with a white title bar. The title and the
 * content string come from the fragment arguments "title" and "loadUrl". The back button either
 * hands a "finish" request to pageClickListener or closes the host activity. When the content view
 * is created, setWebData configures the WebView and picks between a remote URL, an inline HTML
 * body, or a bundled 404 page.
 */
package com.ixtefen.lr.etc.main;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

public class WebViewFragment extends DyBasePager {

    private String dataTitle;
    /**
     * Assigned only in titleBarSet. If onCreateViewContent ran before it, this would still be null
     * and the 404 page would load.
     */
    private String dataKey;
    private WebView mWebView;

    @Override
    protected int onCreateViewId() {
        return R.layout.z_web_view;
    }

    @Override
    protected View titleBarSet() {
        if (getArguments() != null) {
            dataTitle = getArguments().getString("title");
            dataKey = getArguments().getString("loadUrl");
        }
        DyTitleWhite titleWhite = new DyTitleWhite(mContext);
        titleWhite.showStatusBarHeight(true);
        titleWhite.setTxtTitleName(dataTitle);
        titleWhite.setShowIcon(true, false);
        titleWhite.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    // A listener, when present, takes precedence, and the activity is never
                    // finished here directly. Without one, a detached fragment (getActivity()
                    // null) ignores the click.
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });
        return titleWhite;
    }

    @Override
    protected void onCreateViewContent(View viewContent) {
        mWebView = (WebView) viewContent.findViewById(R.id.web_view);
        setWebData(dataKey,mWebView);
    }

    @Override
    protected void fromNetGetData() {

    }

    private void setWebData(String data, WebView mWebView) {

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应内容大小
        settings.setDisplayZoomControls(false);//隐藏缩放控管
        settings.setJavaScriptEnabled(true);//设置支持JavaScript脚本
        settings.setAllowFileAccess(true);//允许访问文件
        settings.setBuiltInZoomControls(true);     // 设置显示缩放按钮
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");  //设置编码
        // This overrides the SINGLE_COLUMN algorithm set above, using TEXT_AUTOSIZING from API 19
        // and NORMAL below it.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Null and "" both fall back to the local asset page.
        if (TextUtils.isEmpty(data)) {
            mWebView.loadUrl("file:///android_asset/html5/webview404.html");//加载兼容404页面
        } else {
            // The prefix check accepts both http and https. Any other value, for example
            // "<p>Hi</p>", is treated as body markup.
            if (data.startsWith("http")) {  // http://
                mWebView.loadUrl(data);
                // This client is attached only for remote URLs. Link navigations from the page are
                // reloaded into this same WebView.
                mWebView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);//在跳转界面也会调用该方法
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                });
            }else {                     // 直接加载 HTML 内容
                String htmlData = getHtmlData(data);
                // There is no base URL, so relative links and image paths in the fragment have
                // nothing to resolve against.
                mWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
            }
        }
    }

    /**
     * 将内容包装为带自适应视口和图片宽度的 HTML 页面
     */
    private String getHtmlData(String bodyHTML) {
        // For example, "<p>Hi</p>" becomes this head, then "<p>Hi</p></body></html>". User zoom is
        // disabled in the viewport.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>";
        return head + bodyHTML + "</body></html>";
    }

}
