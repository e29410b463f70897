/*
 * Shows the registration agreement in a WebView page with a white title bar whose back button
 * closes the page, either through pageClickListener or by finishing the host activity. The base
 * pager asks for the layout id, then the content view, then fromNetGetData. The isLoad flag is
 * reset when the layout id is requested, so setWebData runs once per view creation. setWebData
 * chooses between a local asset, a remote URL and an inline HTML body, based on the content
 * string.
 */
package com.ixtefen.lr.etc.start;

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

public class RProtocolFragment extends DyBasePager {
    private WebView mWebView;

    @Override
    protected View titleBarSet() {
        DyTitleWhite mBarView = new DyTitleWhite(mContext);
        mBarView.showStatusBarHeight(true);
        mBarView.setTxtTitleName("注册协议");
        mBarView.setShowIcon(true, false);
        mBarView.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() != null) getActivity().finish();
                    }
                }
            }
        });
        return mBarView;
    }

    @Override
    protected int onCreateViewId() {
        // Resetting the flag here means a rebuilt view loads its content again on the next
        // fromNetGetData.
        isLoad = false;
        return R.layout.z_web_view;
    }

    @Override
    protected void onCreateViewContent(View view) {
        mWebView = (WebView) view.findViewById(R.id.web_view);
    }

    @Override
    protected void fromNetGetData() {
        if (!isLoad) {
            isLoad = true;
            initNetData();
        }
    }

    private boolean isLoad;

    private void initNetData() {
        showViewLoading(true);
        showViewLoading(false);
        // The passed text is non-empty and does not start with "http", so setWebData takes the
        // inline-HTML branch and wraps it with getHtmlData.
        setWebData("注册协议内容", mWebView);
    }

    private void setWebData(String content, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);

        settings.setJavaScriptEnabled(true);//允许JS执行
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // This replaces the SINGLE_COLUMN algorithm set above: API 19 and later get
        // TEXT_AUTOSIZING, older versions get NORMAL.
        if(Build.VERSION.SDK_INT>=19){
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Empty or null content shows the bundled 404 asset. Any string beginning with "http",
        // including https, is loaded as a URL. Anything else is treated as an HTML body fragment.
        if (TextUtils.isEmpty(content)) {
            webView.loadUrl("file:///android_asset/html5/webview404.html");
        } else if (content.startsWith("http")) {
            webView.loadUrl(content);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
        } else {
            webView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
        }
    }

    private String getHtmlData(String bodyHTML) {
        // Wraps the fragment in a full document whose viewport meta fits the device width without
        // user scaling and whose style caps images at 100% width, so "<p>x</p>" becomes a complete
        // html/head/body page.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>" + bodyHTML + "</body></html>";
    }
}
