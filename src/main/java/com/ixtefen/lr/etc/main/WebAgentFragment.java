/*
 * Hosts a full-screen web page inside a fragment. onViewCreated binds the toolbar views and then
 * initLoadUrl builds an AgentWeb that loads getUrl() into the content_frame container. The
 * WebViewClient drives the toolbar and the loading overlay: it shows the back arrow and divider
 * only once navigation leaves the start URL, and it closes the host activity when a page asks to
 * load a "toyun" URL. The back and close icons, key events and file-upload results all go to the
 * same mAgentWeb, and the fragment's resume, pause and view-destruction callbacks are forwarded to
 * its web lifecycle.
 */
package com.ixtefen.lr.etc.main;

import android.content.Context;
import android.content.Intent;
import android.dy.qmui.team.util.QMUIDeviceHelper;
import android.dy.qmui.team.util.QMUIStatusBarHelper;
import android.dy.widget.web.FragmentKeyDown;
import android.dy.widget.web.library.AgentWeb;
import android.dy.widget.web.library.ChromeClientCallbackManager;
import android.dy.widget.web.library.DownLoadResultListener;
import android.dy.widget.web.library.WebDefaultSettingsManager;
import android.dy.widget.web.library.WebSettings;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

import java.io.File;

public class WebAgentFragment extends Fragment implements FragmentKeyDown {
	
	
	
	private View vLoading;
	private ImageView imageBack,imageFinish;
	private View mLineView;
    private TextView mTitleTextView;
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        this.mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
	/**
	 * Created in initLoadUrl during onViewCreated. onActivityResult, onFragmentKeyDown and the
	 * back click use it without a null check, so they rely on the view having been created first.
	 */
	protected AgentWeb mAgentWeb;
	protected DownLoadResultListener mDownLoadResultListener = new DownLoadResultListener() {
        @Override
        public void success(String path) {				// 下载成功
        	Log.i("Info", "path:"+path);
            // The file is deleted as soon as the download succeeds, so nothing is left at path
            // afterwards.
            new File(path).delete();
        }
        @Override
        public void error(String path, String url, String couse, Throwable e) {  // 下载异常
        	Log.i("Info", "path:"+path+"  url:"+url+"  couse:"+couse);
        }
    };
    protected ChromeClientCallbackManager.ReceivedTitleCallback mCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {  
        	if(mTitleTextView != null && !TextUtils.isEmpty(title) && title.length() > 10){
        		String txt = title.substring(0, 10); 
        	}
        }
    };
    
	protected WebChromeClient mWebChromeClient = new WebChromeClient() {
	        @Override
	        public void onProgressChanged(WebView view, int newProgress) {
	            super.onProgressChanged(view,  newProgress);    // 网页加载进度
	        }
	    };
	
    protected WebViewClient mWebViewClient = new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Forwards the request's URL as a string, so both overloads apply one shared rule.
                return shouldOverrideUrlLoading(view, ""+request.getUrl());
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// Any URL starting with "toyun" is consumed by returning true, so the WebView does
            	// not load it, and the host activity finishes. Every other URL returns false and
            	// loads normally.
            	if(!TextUtils.isEmpty(url) && url.startsWith("toyun")){  // 未返回页面  直接finish
            		TextUtils.equals("toyun://1", url);
            		getActivity().finish(); 
            		return true;
            	}
            	return false;
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	Log.i("Info", "url:"+url+" onPageStarted  target:"+getUrl());
            	// Compared against the start URL from getUrl(). On the first page the back arrow
            	// and divider stay hidden; following a link to any other page shows them.
            	if(url.equals(getUrl())){
            		pageNavigator(View.GONE); 
            	}else{
            		pageNavigator(View.VISIBLE);  
            	}
            	// The loading overlay stays hidden only for this one fixed URL. Every other page
            	// start shows it until onPageFinished hides it again.
            	if(url.equals("https:/-yqd-348")){
            		vLoading.setVisibility(View.GONE);
            	}else{
            		vLoading.setVisibility(View.VISIBLE);
            	}
            	
				
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            	super.onPageFinished(view, url);
            		vLoading.setVisibility(View.GONE);
            }
        };
        

	private ViewGroup pView;


        
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// The layout must contain status_bar, content_frame and the toolbar widgets that
		// onViewCreated looks up.
		return inflater.inflate(R.layout.z_web_frame, container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		pView = (ViewGroup) view.findViewById(R.id.content_frame);
		// 给状态栏预留高度
		View statusBar = view.findViewById(R.id.status_bar);
		
		// On KitKat and later, except on devices that QMUIDeviceHelper singles out, a placeholder
		// view as tall as the status bar is shown so the toolbar sits below the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !QMUIDeviceHelper.isEssentialPhone()) {
            statusBar.setVisibility(View.VISIBLE);
            // The cast requires status_bar to sit inside a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
            layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(getContext());
            statusBar.setLayoutParams(layoutParams);
        } else {
            statusBar.setVisibility(View.GONE);
        }
		
		vLoading = view.findViewById(R.id.layout_load);
		imageBack = (ImageView) view.findViewById(R.id.iv_back);  
		mLineView = view.findViewById(R.id.view_line);
		imageFinish = (ImageView) view.findViewById(R.id.iv_finish); 
		mTitleTextView = (TextView) view.findViewById(R.id.toolbar_title);
		
		imageBack.setOnClickListener(mOnClickListener);
		imageFinish.setOnClickListener(mOnClickListener);
		// Starts with the back arrow and divider hidden and the overlay visible. These views must
		// be bound before initLoadUrl, because the WebViewClient callbacks touch vLoading,
		// imageBack and mLineView.
		pageNavigator(View.GONE);
		vLoading.setVisibility(View.VISIBLE);
		initLoadUrl();
		
		// A title longer than ten characters is cut to ten plus "...", so a 12-character title
		// shows its first 10 characters and an ellipsis. Any exception, such as missing arguments,
		// is printed and the title is left unchanged.
		try {  // 设置标题
			String title = getArguments().getString("title");
			if(mTitleTextView != null && !TextUtils.isEmpty(title) && title.length() > 10){
				title = title.substring(0, 10) + "...";
			}
			mTitleTextView.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void initLoadUrl(){
		
		// The parent gets MATCH_PARENT (-1) in both directions. The builder wires in the default
		// settings, this fragment's clients, the title callback, strict security and the download
		// listener, then loads getUrl().
		mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent( pView,new LinearLayout.LayoutParams(-1, -1))
                .setIndicatorColorWithHeight(-1, 2)
                .setWebSettings(getSettings())
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setReceivedTitleCallback(mCallback)
                .setSecurityType(AgentWeb.SecurityType.strict)
                .addDownLoadResultListener(mDownLoadResultListener)
                .createAgentWeb()
                .ready()
                .go(getUrl());
		if(mAgentWeb != null ){
			// Resumes the web lifecycle straight after creation, in addition to the call in
			// onResume.
			mAgentWeb.getWebLifeCycle().onResume();
		}
	}
	
	
	/**
	 * Public and non-final, so a subclass can supply other settings; by default it returns the
	 * shared WebDefaultSettingsManager instance.
	 */
	public WebSettings getSettings() {
        return WebDefaultSettingsManager.getInstance();
    }

    /**
     * Reads "loadUrl" from the arguments. If the arguments are null or the value is empty, a
     * built-in default address is returned. It is called both to load the page and on every
     * onPageStarted comparison.
     */
    public String getUrl() {
    	String loadUrl = "" ;
    	if(this.getArguments() != null){
    		loadUrl = this.getArguments().getString("loadUrl");
    	}
        return TextUtils.isEmpty(loadUrl) ? "https://hljetc.net/" : loadUrl;
    }


    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(android.view.View v) {

            switch (v.getId()) {
	        	case R.id.iv_back :
	        			// If back() returns false, the host activity is finished instead.
	        			if(!mAgentWeb.back()){
	        				getActivity().finish();
	        			}
	        		break;
	        	case R.id.iv_finish :
	        		getActivity().finish();
	        		break;
            }
        };
    };
    
   
    /* 上传文件，请让当前Fragment 回调 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mAgentWeb must already exist when the result arrives.
        mAgentWeb.uploadFileResult(requestCode, resultCode, data);
    }


	/**
	 * Shows or hides the back arrow and the divider together; tag is a View visibility constant.
	 */
	private void pageNavigator(int tag) {
	    imageBack.setVisibility(tag);
	    mLineView.setVisibility(tag);
	}
	
	
	@Override
    public void onResume() {
        if(mAgentWeb != null ){
			mAgentWeb.getWebLifeCycle().onResume();
		}
        super.onResume();
    }
    
    @Override
    public void onPause() {
    	if(mAgentWeb != null ){
			mAgentWeb.getWebLifeCycle().onPause();
		}
        super.onPause();
    }
    
	@Override
	public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
		// Returns AgentWeb's result, which lets the host know whether the key was consumed.
		return mAgentWeb.handleKeyEvent(keyCode, event);
	}

	@Override
	public void onDestroyView() {
		if(mAgentWeb != null ){
			// The web lifecycle is destroyed together with the view that holds the WebView, not in
			// onDestroy.
			mAgentWeb.getWebLifeCycle().onDestroy();
		}
		super.onDestroyView();
	}
    
    
}
