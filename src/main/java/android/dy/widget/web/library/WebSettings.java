/*
 * Hook that AgentWeb.ready runs to configure the WebView before it installs the clients.
 */
package android.dy.widget.web.library;

import android.webkit.WebView;

/**
 * 对 WebView 进行设置。
 */
public interface WebSettings {

    void toSetting(WebView webView);
}
