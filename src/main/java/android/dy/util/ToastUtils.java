/*
 * Shows toasts through one shared instance holding an application context. init stores the given
 * context only if no instance exists yet. getInstance falls back to DyApplication.getInstance().
 * msg reuses a single inflated view and a single Toast, so each call only swaps the text and shows
 * it again. toast shows a plain system toast. customFull reuses one Toast but inflates a fresh
 * icon-and-text layout on every call.
 */
package android.dy.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtefen.lr.etc.DyApplication;
import com.ixtefen.lr.etc.R;

public class ToastUtils {

	private static ToastUtils toast;
	private Toast msgCustom;
	private View msgView;
	private TextView msgTxt;
	private Context mCtxApp;

	/**
	 * Only the first creation uses ctxApp; if getInstance ran first, the context passed here is
	 * ignored.
	 */
	public static ToastUtils init(Context ctxApp) {
		if (toast == null) {
			toast = new ToastUtils(ctxApp);
		}
		return toast;
	}
	
	public static ToastUtils getInstance() {
		if (toast == null) {
			toast = new ToastUtils();
		}
		return toast;
	}

	private ToastUtils() {
		mCtxApp = DyApplication.getInstance();
	}

	private ToastUtils(Context ctxApp) {
		mCtxApp = ctxApp;
	}

	/**
	 * 消息toast
	 */
	public Toast msg(String msg) {
		// The layout and its text view are inflated once and kept; they are built again only if
		// either reference is missing.
		if (msgView == null || msgTxt == null) {
			msgView = View.inflate(mCtxApp, R.layout.z_toast_util, null);
			msgTxt = (TextView) msgView.findViewById(R.id.toast_txt);
		}
		msgTxt.setText(msg);

		// The Toast is set up once with the shared view, short duration and centered gravity;
		// later calls only change the text and call show again.
		if (msgCustom == null) {
			msgCustom = new Toast(mCtxApp);
			msgCustom.setDuration(Toast.LENGTH_SHORT);
			msgCustom.setView(msgView);
			msgCustom.setGravity(Gravity.CENTER, 0, 0);
		}
		msgCustom.show();
		return msgCustom;
	}

	
	public  void  toast(String  message){
		Toast.makeText(mCtxApp, message, Toast.LENGTH_SHORT).show();
	}
	
	
	private Toast customToast;
	/**
	 * 自定义的toast
	 * @param context     上下文
	 * @param toastTxt    提示内容
	 * @param resImage    提示图片的资源文件 如：R.drawable.mmtt_ok
	 */
	public Toast customFull(Context context, CharSequence toastTxt, int resImage) {
		// The first call's context creates the reused Toast. Duration, view and gravity are reset
		// on every call, so each call's image and text are used.
		if (customToast == null) {
			customToast = new Toast(context);
		}
		customToast.setDuration(Toast.LENGTH_SHORT);
		LayoutInflater inflater = LayoutInflater.from(context);
		View mLayout = inflater.inflate(R.layout.z_toast_win_custom, null);
		TextView toastTxt01 = (TextView) mLayout.findViewById(R.id.toast_txt);
		ImageView imgToast = (ImageView) mLayout.findViewById(R.id.toast_img);
		imgToast.setImageResource(resImage);
		toastTxt01.setText(toastTxt);

		// The inflated layout gets MATCH_PARENT size with zero margins before it becomes the
		// toast's view.
		FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mLayoutParams.setMargins(0, 0, 0, 0);
		mLayout.setLayoutParams(mLayoutParams);
		customToast.setView(mLayout);
		customToast.setGravity(Gravity.CENTER, 0, 0);
		customToast.show();
		return customToast;
	}
	


	private void customFullT(Context context, CharSequence toastTxt, int resImage) {
		
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);  
        toast.setGravity(Gravity.CENTER, 0, 0);
        // This cast assumes the default toast view is a LinearLayout; any other view type throws
        // ClassCastException.
        LinearLayout toastView = (LinearLayout) toast.getView();             
        // The display's pixel width and height size the added TextView, so it covers the whole
        // screen.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        DisplayMetrics metrics = new DisplayMetrics();  
        wm.getDefaultDisplay().getMetrics(metrics);  
        int width = metrics.widthPixels;  
        int height = metrics.heightPixels;  
          
        TextView myView = new TextView(context);  
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.setMargins(0, 0, 0, 0);
        myView.setLayoutParams(params);
        myView.setText("Hello Toast! I am full screen now.");  
        myView.setGravity(Gravity.CENTER);  
        toastView.addView(myView);  
        
        toast.show();  
    } 
}
