/*
 * Has one method, toSetting, which takes a WebView, reads that view's android.webkit.WebSettings
 * and writes a fixed set of options onto it. On Lollipop and later it also sets the mixed content
 * mode. Nothing is kept between calls, so the options affect only the view that is passed in.
 */
package android.dy.widget.web.library;

import android.os.Build;
import android.webkit.WebView;

/**
 * WebView 的默认设置：开启JS、DOM存储、缓存，自适应屏幕。
 */
public class WebDefaultSettingsManager implements WebSettings {

    /**
     * Every call returns a new instance rather than a shared one; the object has no fields, so any
     * instance behaves the same.
     */
    public static WebDefaultSettingsManager getInstance() {
        return new WebDefaultSettingsManager();
    }

    @Override
    public void toSetting(WebView webView) {
        android.webkit.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // https 页面可加载 http 图片，不加载 http 脚本和框架
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
