/*
 * Wraps activity launching. The start overloads build an explicit Intent for a class, optionally
 * carrying a Bundle or a "tab" string extra. The forResult overloads launch with a request code.
 * setResult hands a Bundle back to the caller and finishes the current activity.
 */
package android.dy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class OpenStartUtil {

	public static void start(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// Starting an activity from a non-Activity context, such as the application context, needs
		// FLAG_ACTIVITY_NEW_TASK; an Activity context launches into its own task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	public static void start(Context mActivity, Class<?> cls, String  tab) {
		Intent intent = new Intent(mActivity, cls);
		if (!(mActivity instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// The receiving activity reads this value under the "tab" key.
		intent.putExtra("tab", tab);
		mActivity.startActivity(intent);
	}
	/**
	 * 启动
	 */
	public static void start(Context mActivity, Class<?> cls) {
		Intent intent = new Intent(mActivity, cls);
		if (!(mActivity instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mActivity.startActivity(intent);
	}

	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException; no
	 * NEW_TASK flag is added here.
	 */
	public static void forResult(Context context, @SuppressWarnings("rawtypes") Class cls, String tab, int code) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("tab", tab);
		((Activity) context).startActivityForResult(intent, code);
	}
	
	public static void forResult(Context context, @SuppressWarnings("rawtypes") Class cls, Bundle bundle, int code) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);			
		}
		((Activity) context).startActivityForResult(intent, code);
	}
	
	
	public static void forResult(Context context, Class<?> cls, int code) {
		Intent intent = new Intent(context, cls);
		((Activity) context).startActivityForResult(intent, code);
	}
	
	/**
	 * code becomes the result code the caller sees in onActivityResult; finish runs right after so
	 * the result is delivered.
	 */
	public static void setResult(Context mActivity, Bundle bundle,int code) {
		Intent intent = new Intent();
		if (bundle != null)
			intent.putExtras(bundle);
		((Activity) mActivity).setResult(code, intent);
		((Activity) mActivity).finish();
	}  
}
