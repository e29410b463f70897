/*
 * Wraps a WebView for use inside a Fragment. AgentBuilder collects the parent layout, indicator
 * look, settings, clients and listeners. createAgentWeb builds a FrameLayout holding the WebView
 * with a thin progress bar on top and adds it to the parent; ready then applies the settings and
 * installs the clients, and go loads a URL. The host forwards back keys to handleKeyEvent,
 * activity results to uploadFileResult and lifecycle calls to WebLifeCycle. Downloads run on a
 * worker thread and report back on the main thread.
 */
package android.dy.widget.web.library;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 对 WebView 的简单封装：把 WebView（带顶部进度条）加入指定父布局，设置 WebSettings、
 * WebViewClient、WebChromeClient，处理返回、文件选择上传和文件下载。
 */
public class AgentWeb {

    /** 网页选择文件的请求码 */
    private static final int REQUEST_CODE_FILE_CHOOSER = 0x254;

    /**
     * This enum has a single value; ready applies the stricter file-access and JavaScript-bridge
     * rules only when it is set.
     */
    public enum SecurityType {
        strict
    }

    private final AgentBuilder mBuilder;
    private final FrameLayout mContainer;
    private final WebView mWebView;
    private final ProgressBar mIndicator;
    private final WebLifeCycle mWebLifeCycle = new WebLifeCycle();
    /**
     * Bound to the main looper, so download results produced on a worker thread reach listeners on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the file-chooser callback while it waits for an activity result; it is non-null only
     * between onShowFileChooser and uploadFileResult.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment);
    }

    private AgentWeb(AgentBuilder builder) {
        mBuilder = builder;
        // The fragment must be attached, because its activity is the context for every view
        // created here.
        Context context = builder.mFragment.getActivity();
        mContainer = new FrameLayout(context);
        mWebView = new WebView(context);
        // The WebView is added first, so the progress bar added next is drawn over its top edge.
        mContainer.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 顶部加载进度条，颜色 -1 表示默认颜色
        mIndicator = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mIndicator.setMax(100);
        // Tinting needs API 21; with color -1 or on an older device, the platform's default bar
        // color stays.
        if (builder.mIndicatorColor != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mIndicator.setProgressTintList(ColorStateList.valueOf(builder.mIndicatorColor));
        }
        // Converts dp to px rounded to the nearest pixel; for example, 2dp at density 2.75 gives
        // 5.5 + 0.5 = 6 px.
        int height = (int) (builder.mIndicatorHeight * context.getResources().getDisplayMetrics().density + 0.5f);
        mContainer.addView(mIndicator, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        // setAgentWebParent must be called before createAgentWeb; with no parent set, this line
        // throws NullPointerException.
        builder.mParent.addView(mContainer, builder.mLayoutParams);
    }

    /** 应用设置和各回调 */
    public AgentWeb ready() {
        if (mBuilder.mWebSettings != null) {
            // The caller's settings run first, so the strict block below overrides any file-access
            // values they set.
            mBuilder.mWebSettings.toSetting(mWebView);
        }
        if (mBuilder.mSecurityType == SecurityType.strict) {
            // 不允许本地页面跨域访问，移除系统注入的JS对象
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }
        // Without any WebViewClient, the WebView hands link navigation to an external app; the
        // default client keeps navigation inside this WebView.
        mWebView.setWebViewClient(mBuilder.mWebViewClient != null ? mBuilder.mWebViewClient : new WebViewClient());
        mWebView.setWebChromeClient(new AgentChromeClient());
        mWebView.setDownloadListener(new AgentDownloadListener());
        return this;
    }

    /** 加载网址 */
    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    /** 网页后退，无可后退页面时返回false */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** 返回键交给网页后退处理 */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Returns false for other keys, and when there is no page history, so the host can run its
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return back();
        }
        return false;
    }

    /** 把文件选择结果交给网页 */
    public void uploadFileResult(int requestCode, int resultCode, Intent data) {
        // parseResult gives null when nothing was picked, which still answers the WebView's
        // pending request. Clearing the field prevents a second delivery.
        if (requestCode == REQUEST_CODE_FILE_CHOOSER && mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mFilePathCallback = null;
        }
    }

    /** 跟随页面生命周期 */
    public class WebLifeCycle {

        public void onResume() {
            mWebView.onResume();
            mWebView.resumeTimers();
        }

        public void onPause() {
            mWebView.onPause();
            // pauseTimers is process-wide and pauses JavaScript timers in every WebView, not only
            // this one; onResume undoes it.
            mWebView.pauseTimers();
        }

        public void onDestroy() {
            mWebView.stopLoading();
            // Detaches the container from whatever parent holds it before destroy, so the
            // destroyed WebView is no longer in the view tree.
            ViewGroup parent = (ViewGroup) mContainer.getParent();
            if (parent != null) {
                parent.removeView(mContainer);
            }
            mWebView.destroy();
        }
    }

    /** 显示进度条、回调标题、选择文件，其余交给调用方的 WebChromeClient */
    private class AgentChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100 and the bar hides only at exactly 100; for example, 45
            // shows it and 100 hides it. The same value is then forwarded to the caller's client.
            mIndicator.setProgress(newProgress);
            mIndicator.setVisibility(newProgress < 100 ? ProgressBar.VISIBLE : ProgressBar.GONE);
            if (mBuilder.mWebChromeClient != null) {
                mBuilder.mWebChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mBuilder.mWebChromeClient != null) {
                mBuilder.mWebChromeClient.onReceivedTitle(view, title);
            }
            if (mBuilder.mReceivedTitleCallback != null) {
                mBuilder.mReceivedTitleCallback.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The caller's client gets the first chance; if it returns true, it owns
            // filePathCallback and nothing else happens here.
            if (mBuilder.mWebChromeClient != null
                    && mBuilder.mWebChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                return true;
            }
            mFilePathCallback = filePathCallback;
            try {
                // The chooser is launched through the fragment, so the result arrives in the
                // fragment's onActivityResult. That method must pass the result to
                // uploadFileResult with this request code.
                mBuilder.mFragment.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE_CHOOSER);
            } catch (ActivityNotFoundException e) {
                // When no app can handle the intent, the callback is dropped and false is
                // returned, telling the WebView this callback will not be invoked.
                mFilePathCallback = null;
                return false;
            }
            return true;
        }
    }

    /** 在子线程下载文件到应用下载目录，结果在主线程回调 */
    private class AgentDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Context context = mWebView.getContext();
            // Uses the app-specific external Downloads folder. That call returns null when
            // external storage is unavailable, so the internal files directory is used instead.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            // The file name is guessed from the URL, Content-Disposition and MIME type;
            // FileOutputStream overwrites an existing file of that name.
            final File file = new File(dir, URLUtil.guessFileName(url, contentDisposition, mimetype));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each download is a plain GET on its own new thread, copied in 8 KB
                        // chunks until read returns -1.
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        out.close();
                        in.close();
                        conn.disconnect();
                        // Listeners run on the main thread, in the order they were added, and
                        // receive the local path.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (DownLoadResultListener listener : mBuilder.mDownLoadResultListeners) {
                                    listener.success(file.getPath());
                                }
                            }
                        });
                    } catch (final Exception e) {
                        // Any exception, such as a malformed URL or an I/O error, reports the
                        // intended path, the URL and the exception's message to every listener.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (DownLoadResultListener listener : mBuilder.mDownLoadResultListeners) {
                                    listener.error(file.getPath(), url, e.getMessage(), e);
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /** AgentWeb 构建器 */
    public static class AgentBuilder {
        private final Fragment mFragment;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        /**
         * -1 keeps the default bar color; the height is in dp and defaults to 2.
         */
        private int mIndicatorColor = -1;
        private int mIndicatorHeight = 2;
        private WebSettings mWebSettings;
        private WebViewClient mWebViewClient;
        private WebChromeClient mWebChromeClient;
        private ChromeClientCallbackManager.ReceivedTitleCallback mReceivedTitleCallback;
        private SecurityType mSecurityType;
        private final List<DownLoadResultListener> mDownLoadResultListeners = new ArrayList<>();

        private AgentBuilder(Fragment fragment) {
            mFragment = fragment;
        }

        /** WebView 放入的父布局 */
        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        /** 进度条颜色（-1 默认）和高度（dp） */
        public AgentBuilder setIndicatorColorWithHeight(int color, int heightDp) {
            mIndicatorColor = color;
            mIndicatorHeight = heightDp;
            return this;
        }

        public AgentBuilder setWebSettings(WebSettings webSettings) {
            mWebSettings = webSettings;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            mWebViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            mWebChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
            mReceivedTitleCallback = callback;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType securityType) {
            mSecurityType = securityType;
            return this;
        }

        public AgentBuilder addDownLoadResultListener(DownLoadResultListener listener) {
            // Appends without checking for duplicates; each added instance is called for every
            // download.
            mDownLoadResultListeners.add(listener);
            return this;
        }

        /** 创建 WebView 并加入父布局 */
        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
