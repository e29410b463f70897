/*
 * Holder for callback interfaces used alongside WebChromeClient; here it holds the page-title
 * callback.
 */
package android.dy.widget.web.library;

import android.webkit.WebView;

/**
 * WebChromeClient 相关回调。
 */
public class ChromeClientCallbackManager {

    /** 收到网页标题 */
    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
