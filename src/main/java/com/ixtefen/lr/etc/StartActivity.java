/*
 * Runs the launch screen. onCreate broadcasts an exit request to older screens and registers a
 * screen-state receiver. onResume checks the stored privacy agreement: if it is present, a short
 * delay starts; if not, a policy dialog appears, and its accept button starts the delay. When the
 * delay ends, control passes to ActivityEnter, along with the installed version code when it
 * differs from the stored one. While the screen is off, a one-minute timer runs, and if the screen
 * stays off it sends the same exit broadcast.
 */
package com.ixtefen.lr.etc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.ixtefen.lr.etc.base.DyBaseActivity;
import com.ixtefen.lr.etc.main.WebAgentActivity;
import com.ixtefen.lr.etc.start.ActivityEnter;
import com.ixtefen.lr.etc.widgets.FaAppPrivacyPolicyDialog;

public class StartActivity extends DyBaseActivity {
    View mViewSplash;
    private AlphaAnimation start_anima;
    private FaAppPrivacyPolicyDialog mDialogPolicy;
    private int mVersion;
    /**
     * True only between a screen-off and the next screen-on, and checked by the timer's onFinish
     * before it broadcasts.
     */
    private  boolean isEnableClose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With whereId 2, an exit broadcast carrying goWhere 2 finishes this screen. whereStart
        // differs from the base default, so the broadcast sent just below, which carries that
        // default, does not finish this screen.
        whereId = 2;
        whereStart = 12202133;
        super.setSystemStateBar(0);
        setContentView(R.layout.z_activity_start);
        mViewSplash = findViewById(R.id.wel_img);
        try { //发布退出消息
            // Sends exitApp with the default start value, which finishes registered DyBaseActivity
            // screens whose whereStart was left unchanged.
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(mContext);
            Intent intent = new Intent();
            intent.setAction("exitApp");
            intent.putExtra("goWhere",12202134);
            instance.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);//锁屏
        filter.addAction(Intent.ACTION_SCREEN_ON);//亮屏
        filter.addAction(Intent.ACTION_USER_PRESENT);//解锁
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Screen-off starts the 60-second countdown and screen-on cancels it. Unlock and
        // system-dialog events are only logged.
        mBatInfoReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "onReceive");
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    if(mTimer!=null) {
                        isEnableClose = false;
                        mTimer.cancel();
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Log.d(TAG,"screen off");
                    if(mTimer!=null) {
                        isEnableClose = true;
                        mTimer.start();
                    }
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    Log.d(TAG,"screen unlock");
                }else if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS
                        .equals(intent.getAction())){
                    Log.i(TAG, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");

                } }
        };
        Log.d(TAG,"registerReceiver");
        // Registered on the activity context rather than the local manager because these actions
        // come from the system. onDestroy unregisters it.
        registerReceiver(mBatInfoReceiver, filter);
    }
    private BroadcastReceiver mBatInfoReceiver;

    /**
     * Runs 60 s with 1 s ticks. Example: the screen goes off at 0 s and is still off at 60 s, so
     * onFinish sees isEnableClose true and broadcasts. If the screen comes on at 30 s, the timer
     * is cancelled first and nothing is sent.
     */
    private CountDownTimer mTimer = new CountDownTimer(1000*60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.d(TAG,"screen off"+millisUntilFinished);
        }

        @Override
        public void onFinish() {
            if(isEnableClose) {
                LocalBroadcastManager instance = LocalBroadcastManager.getInstance(mContext);
                Intent intent = new Intent();
                intent.setAction("exitApp");
                intent.putExtra("goWhere", 12202134);
                instance.sendBroadcast(intent);
            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // A user who agreed earlier waits 1300 ms on the splash; one who agrees in the dialog
        // waits only 100 ms.
        if(DyApplication.getInstance().getAppPrivacyPolicy()){
            appAgreeStartInit(1300);
        }else{
            mDialogPolicy = new FaAppPrivacyPolicyDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.policy_tv_ok:// 同意
                            mDialogPolicy.dismiss();
                            DyApplication.getInstance().setAppPrivacyPolicy(true);
                            appAgreeStartInit(100);
                            break;
                        case R.id.policy_tv_no:// 不同意
                            mDialogPolicy.dismiss();
                            finish();
                            break;
                        case R.id.policy_tv_user:// 跳转服务协议
                            // Opens the document page without dismissing the dialog.
                            appPolicyShow("服务协议","https://portal.example/docs/toServiceAgreement.html",null);
                            break;
                        case R.id.policy_tv_privacy:// 跳转隐私
                            appPolicyShow("隐私协议","https://portal.example/docs/toPrivacyPolicy.html",null);
                            break;
                        default:
                            break;
                    }
                }
            },getString(R.string.app_name));
            mDialogPolicy.setLifecycle(getLifecycle()).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBatInfoReceiver);
    }

    //跳转详情页面
    private void appPolicyShow(String title, String loadUrl, String sysWeb){
        // Packs the title, page address and sysWeb value under fixed keys and starts
        // WebAgentActivity with them.
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("loadUrl",loadUrl);
        bundle.putString("sysWeb",sysWeb);
        OpenStartUtil.start(StartActivity.this,
                WebAgentActivity.class, bundle);
    }

    private void appAgreeStartInit(long timer){
        // An alpha change from 1 to 1 leaves the splash view unchanged. The animation serves only
        // as a timer of the given length, and its end calls redirectToActivity.
        start_anima = new AlphaAnimation(1f, 1f);
        start_anima.setDuration(timer);
        mViewSplash.startAnimation(start_anima);
        start_anima.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                redirectToActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }});
        start_anima.start();
    }

    /**
     * Compares the installed version code with the one stored under versionCode. Equal codes start
     * ActivityEnter with no extras. Otherwise the new code is stored and passed as version: for
     * example, stored 5 and installed 6 saves 6 and sends version 6, and the next launch sees them
     * as equal. The exception path also starts ActivityEnter without extras and finishes the
     * splash.
     */
    private void redirectToActivity() {
        try {
            mVersion = SharePreferenceUtil.getInstance().getInt("versionCode");
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            SharePreferenceUtil.setPersonal("appVersionName",packageInfo.versionName);
            int code = packageInfo.versionCode;
            if(code==mVersion){
                OpenStartUtil.start(StartActivity.this, ActivityEnter.class);
                finish();
            }else {
                SharePreferenceUtil.getInstance().saveToSP("versionCode",code);
                Bundle bundle = new Bundle();
                bundle.putInt("version",code);
                OpenStartUtil.start(StartActivity.this, ActivityEnter.class, bundle);
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
            OpenStartUtil.start(StartActivity.this, ActivityEnter.class);
            finish();
        }
    }
    /**
     * Keeps the swipe-to-close wrapper from being installed on the splash.
     */
    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }
}
