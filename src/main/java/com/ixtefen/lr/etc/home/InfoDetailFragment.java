/*
 * Shows one information item's title, date, optional image and body, fetched by id. The generated
 * binding fills the four view fields during onCreateViewContent. initNetData therefore works only
 * after the view exists, and a caller must invoke it with the id. A response with status "9999"
 * and non-null info fills the text views, then loads the image with Glide or hides it. It then
 * hands the content to setWebData, which chooses between a bundled fallback page, a remote URL and
 * inline HTML. The subscription is kept so onDestroyView can cancel it before the views are
 * cleared.
 */
package com.ixtefen.lr.etc.home;

import android.content.Context;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApiMessage;
import com.ixtefen.lr.etc.home.bean.InformationInfoBean;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;

public class InfoDetailFragment extends DyBasePager {

    /**
     * Binding returned by ButterKnife.bind. onDestroyView calls unbind on it, so
     * onCreateViewContent must have run first.
     */
    Unbinder unbinder;
    /**
     * Most recent detail request; each call to initNetData overwrites it, so only the latest one
     * is cancelled.
     */
    Subscription subscription;

    /**
     * Filled by InfoDetailFragment_ViewBinding and set back to null on unbind.
     */
    TextView tvTitle;
    TextView tvDate;
    ImageView ivImage;
    WebView mWebView;

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("详情");
        titleBar.setShowIcon(true, true);
        // Right-side icon and text; nothing in this fragment updates them afterwards.
        titleBar.setSetIconLeftTxtRight(R.mipmap.btn_weiz, "定位中");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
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
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        // This layout must contain tvTitle, tvDate, ivImage and mWebView, otherwise the binding
        // fails.
        return R.layout.home_info_cate_detail;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void fromNetGetData() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. The pending request is cancelled first so no response reaches
        // null fields.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        unbinder.unbind();
    }

    /**
     * Sends the id as "informationId"; the loading view stays up until one of the two callbacks
     * runs.
     */
    public void initNetData(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("informationId", id);
        showViewLoading(true);
        subscription = LoaderApiMessage.getInstance().informationInfo(map)
                .subscribe(new Action1<InformationInfoBean>() {
                    @Override
                    public void call(InformationInfoBean concatInfoClass) {
                        showViewLoading(false);
                        if (TextUtils.equals("9999", concatInfoClass.getStatus())) {
                            if (concatInfoClass.getInfo() != null) {
                                //填充数据
                                tvTitle.setText(strNull(concatInfoClass.getInfo().getTitle()));
                                tvDate.setText(strNull(concatInfoClass.getInfo().getAdd_time()));

                                // With no image URL the view is hidden so it takes no space.
                                // Otherwise Glide shows a placeholder while loading and a fallback
                                // image if loading fails.
                                if (TextUtils.isEmpty(concatInfoClass.getInfo().getImage())) {
                                    ivImage.setVisibility(View.GONE);
                                } else {
                                    ivImage.setVisibility(View.VISIBLE);
                                    Glide.with((Context) mContext).load(concatInfoClass.getInfo().getImage())
                                            .placeholder(R.mipmap.z_img_load_def)
                                            .error(R.mipmap.z_img_def_rect)
                                            .into(ivImage);
                                }
                                // The content is passed as received, possibly null or empty, and
                                // setWebData decides how to show it.
                                setWebData(concatInfoClass.getInfo().getContent(), mWebView);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only the loading view is hidden; the views keep whatever they
                        // showed before.
                        showViewLoading(false);
                    }
                });
    }

    /**
     * Configures the WebView, then shows the content in one of three ways. Empty content loads a
     * bundled asset page, content starting with "http" is loaded as a URL, and anything else is
     * wrapped by getHtmlData into a full page.
     */
    private void setWebData(String content, WebView webView) {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport together with overview mode fits the page to the screen width. JavaScript
        // is enabled and file access disabled. setSupportZoom(false) turns zooming off, and the
        // built-in controls are never displayed.
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setDisplayZoomControls(false);
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(false);
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(false);
        ws.setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // This replaces the SINGLE_COLUMN algorithm set above: text autosizing on KitKat and
        // later, NORMAL on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        //加载数据
        if (TextUtils.isEmpty(content)) {
            webView.loadUrl("file:///android_asset/html5/webview404.html");
        } else if (content.startsWith("http")) {
            // Remote content; the client set next keeps links the user follows inside this
            // WebView.
            webView.loadUrl(content);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads the followed link in this same view.
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
        } else {
            // Loading with a base URL keeps the markup unparsed as URL syntax, and utf-8 makes
            // non-ASCII text display correctly from a string.
            webView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
        }
    }

    /**
     * Wraps the body in a page whose viewport matches the device width with scaling disabled, and
     * whose images shrink to fit. For example, "<p>x</p>" becomes the head string followed by
     * "<body><p>x</p></body></html>".
     */
    private String getHtmlData(String bodyHTML) {

        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return head + "<body>" + bodyHTML + "</body></html>";
    }

}
