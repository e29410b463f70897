/*
 * Classifies the active network and reports whether it is connected, showing a short toast when it
 * is fully disconnected. getAPNType turns the active NetworkInfo into one of the private codes
 * below, or -1 when there is no active network. Mobile networks are split by their extra info.
 * isAvailable uses that code to choose which network type's state to read back from
 * ConnectivityManager. Only a CONNECTED state gives true.
 */
package android.dy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/** 判断网络类 */
public class NetStateUtils {

	/**
	 * Private codes returned by getAPNType and switched on in isAvailable; -1 means no active
	 * network or an unlisted type.
	 */
	private final static int CMNET = 3;
	private final static int CMWAP = 2;
	private final static int WIFI = 1;
	private final static int ETHERNET = 9;

	private static int getAPNType(Context context) {
		int netType = -1;
		@SuppressWarnings("static-access")
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			return netType;
		}
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		Log.i("networkInfo.getExtraInfo()", "networkInfo.getExtraInfo() is "
				+ networkInfo.getExtraInfo());
		
		System.err.println("=------------===="+nType);
		// Mobile whose extra info equals "cmnet" ignoring case becomes CMNET; anything else,
		// including null or empty extra info, becomes CMWAP. The isEmpty check keeps toLowerCase
		// off a null value.
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			Log.i("networkInfo.getExtraInfo()", "networkInfo.getExtraInfo() is "
					+ networkInfo.getExtraInfo());
			if (!TextUtils.isEmpty(networkInfo.getExtraInfo())
					&& TextUtils.equals("cmnet", networkInfo.getExtraInfo()
							.toLowerCase())) {
				netType = CMNET;
			} else {
				netType = CMWAP;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = WIFI;
		} else if (nType == ConnectivityManager.TYPE_ETHERNET) {
			netType = ETHERNET;
		} else if (nType == -1) {
			if (!TextUtils.isEmpty(networkInfo.getExtraInfo())
					&& TextUtils.equals("cmnet", networkInfo.getExtraInfo()
							.toLowerCase())) {
				netType = CMNET;
			} else {
				netType = CMWAP;
			}
		}
		return netType;
	}

	// 判断网络
	public static boolean isAvailable(final Context context) {
		// The public form always shows the no-network toast when the state is DISCONNECTED.
		return isAvailable(context, true);
	}

	// 判断网络状态
	private static boolean isAvailable(final Context context,
			final boolean showMsg) {
		boolean isAvailable = true;
		int apnType = getAPNType(context);
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		State state = State.DISCONNECTED;
		if (connectivityManager != null) {
			// Code -1 keeps DISCONNECTED, so the message can show; an unknown code gives UNKNOWN,
			// which returns false silently.
			switch (apnType) {
			case -1:
				state = State.DISCONNECTED;
				break;
			case WIFI:
				state = connectivityManager.getNetworkInfo(
						ConnectivityManager.TYPE_WIFI).getState();
				break;
			case CMWAP:
				state = connectivityManager.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE).getState();
				break;
			case CMNET:
				state = connectivityManager.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE).getState();
				break;
			case ETHERNET:
				state = connectivityManager.getNetworkInfo(
						ConnectivityManager.TYPE_ETHERNET).getState();
				break;
			default:
				state = State.UNKNOWN;
				break;
			}
		}
		// For example, CONNECTING returns false with no toast; only DISCONNECTED with showMsg true
		// shows the message.
		if (State.CONNECTED != state) {
			if (State.DISCONNECTED == state && showMsg) {
				ShowMsg(context, "对不起，当前没有有效的网络连接！");
			}
			isAvailable = false;
		}
		return isAvailable;
	}

	private static void ShowMsg(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	private static String getIpAddress() {
		String ip = "192.168.2.10";
		return ip;
	}
}
