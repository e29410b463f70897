/*
 * Shared base for the app's screens. onCreate registers a local receiver for exitApp broadcasts,
 * and onDestroy removes it. The receiver finishes the screen when goWhere matches whereId, equals
 * 12202134 while whereStart keeps that default, or equals 1. The base also manages a loading
 * dialog that stays up at least about 800 ms, drops rapid repeat touch-downs, hides the keyboard
 * on taps outside the focused EditText, can wrap content in a swipe-to-close pane, and builds
 * alert dialogs.
 */
package com.ixtefen.lr.etc.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dy.qmui.team.util.QMUIStatusBarHelper;
import android.dy.qmui.team.widget.dialog.QMUITipDialog;
import android.dy.util.LogUtil;
import android.dy.widget.SweetAlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixtefen.lr.etc.DyApplication;
import com.ixtefen.lr.etc.R;

import java.lang.reflect.Field;

/*dy activity 基础方法*/
public abstract class DyBaseActivity extends AppCompatActivity implements
        SlidingPaneLayout.PanelSlideListener{
    public static final String TAG = DyBaseActivity.class.getCanonicalName();
    protected Context mContext;
    private QMUITipDialog loadingDialog;
    /**
     * Set to false by showViewLoading(true) and back to true by either timer; a hide request
     * before then is deferred.
     */
    private boolean loadingFinish;//loading是否已关闭
    private BroadcastReceiver exitReceiver;
    /**
     * Left at 0 unless a subclass sets it. An exitApp broadcast with no goWhere extra also reads
     * as 0, so it finishes every screen that kept the default.
     */
    protected int whereId;
    protected int whereStart=12202134;//启动页方向默认退出app
    private CountDownTimer loadingTime = new CountDownTimer(800, 400) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            loadingFinish = true;
        }
    };

    /**
     * Started when a hide arrives too early. Example: show at 0 ms and hide at 300 ms; this timer
     * ends at 800 ms, marks loading finished and repeats the hide, which now dismisses. A hide at
     * 1000 ms dismisses at once because loadingTime already ended at 800 ms.
     */
    private CountDownTimer loadingTimeEnd = new CountDownTimer(500, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            loadingFinish = true;
            showViewLoading(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the receiver registration below, which needs a context.
        mContext = this;
        //页面退出
        IntentFilter filter = new IntentFilter();
        filter.addAction("exitApp");
        // This receiver is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), "exitApp")) {
                    int goWhere = intent.getIntExtra("goWhere",0);
                    // Checks run in order: this screen's whereId first, then the default start
                    // value, which finishes only screens with an unchanged whereStart, then 1,
                    // which finishes any screen.
                    if(goWhere == whereId){
                        finish();
                    }else if(goWhere == 12202134){
                        if(12202134 ==whereStart){
                            finish();
                        }
                    }else if(goWhere == 1){
                        finish();
                    }
                }
            }
        },filter);
        // Runs before super.onCreate and before a subclass's own onCreate body, so an overridden
        // isSupportSwipeBack must not depend on fields set there.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        // Built once per screen. Back and outside taps cannot cancel it, so only
        // showViewLoading(false) or onDestroy removes it.
        if (loadingDialog == null) {
            loadingDialog = new QMUITipDialog.Builder(mContext)
                    .setIconType(1)
                    .setTipWord("加载中...")
                    .create(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exitReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }
        if (loadingDialog != null) {
            // Clears the app-wide flag only if this screen's dialog was visible, so a screen
            // destroyed mid-load does not block the next screen's dialog.
            if (loadingDialog.isShowing()) {
                DyApplication.loadingDialogIsShow = false;
            }
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private long clickTime;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch-down within 450 ms of the previous one is dropped but still resets the
        // timestamp. Example: downs at 0, 300 and 700 ms deliver the first and drop the other two,
        // since each gap is under 450 ms; a down at 1200 ms is delivered.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            long nowTime = System.currentTimeMillis();
            if ((nowTime - clickTime) < 450) {
                clickTime = nowTime;
                return false;
            } else
                clickTime = nowTime;
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    /**
     * Returns true only for an EditText touched strictly outside its rectangle in window
     * coordinates, so a touch on the border counts as outside. Example: a field at (100, 200)
     * sized 300 by 50 keeps touches with x between 100 and 400 and y between 200 and 250, so a
     * touch at (50, 220) returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
    /**
     * activity初始化设置状态栏--默认颜色白色
     */
    protected void setSystemStateBar(int color) {
        // Makes the status bar translucent first. A value of 1 selects light mode and any other
        // value dark mode; StartActivity passes 0.
        QMUIStatusBarHelper.translucent(this);
        if(color == 1) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }else{
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
    }
    /**
    * 加载数据dialog展示
    */
    protected void showViewLoading(boolean isShow) {
        try {
            if (isShow) {
                loadingFinish = false;
                loadingTime.start();
                // The app-wide flag stops a second dialog opening while any screen already shows
                // one. loadingTime still restarts on every show request.
                if (!DyApplication.loadingDialogIsShow) {
                    if (loadingDialog != null) {
                        DyApplication.loadingDialogIsShow = true;
                        loadingDialog.show();
                    }
                }
            } else {
                // Dismisses only after the 800 ms minimum; an earlier request is retried by
                // loadingTimeEnd.
                if(loadingFinish) {
                    if (loadingDialog != null) {
                        DyApplication.loadingDialogIsShow = false;
                        loadingDialog.dismiss();
                    }
                }else{
                    loadingTimeEnd.start();
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 沉浸状态栏修饰色(华为未实现)
     */
    private void setSystemStateBar() {
            // Window features must be requested before content is set, so this has to run ahead of
            // setContentView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 去掉信息标题栏
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                if(!TextUtils.equals("phone","huaWei")) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }else{
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The navigation bar gets the parsed base color scaled to 70% per channel; the
                // status bar gets a fixed argb color.
                int darkerColor = getDarkerColor(Color.parseColor("#25a3fa"), 0.7f);
                window.setStatusBarColor(Color.argb(0x39,0xd3,0xd3,0xd3));
                try{
                    window.setNavigationBarColor(darkerColor);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
    }
    /**
     * Scales each RGB channel by factor with truncation and keeps alpha; for example, a channel of
     * 250 with factor 0.7 becomes 175. Math.max keeps negative factors from producing negative
     * channels.
     */
    private int getDarkerColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
            return Color.argb(a,
            Math.max((int) (r * factor), 0),
            Math.max((int) (g * factor), 0),
            Math.max((int) (b * factor), 0));
    }


    protected boolean isSupportSwipeBack() {
        return false;
    }
    private void initSwipeBackFinish() {
        if (isSupportSwipeBack()) {

            SlidingPaneLayout slidingPaneLayout = new

                    SlidingPaneLayout(this);

            try {

                // 设置滑动左边距

                Field leftDraggableEdge = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
                leftDraggableEdge.setAccessible(true);
                leftDraggableEdge.set(slidingPaneLayout, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            slidingPaneLayout.setPanelSlideListener(this);// 设置监听
            // 给SlidingPaneLayout填充颜色
            slidingPaneLayout.setSliderFadeColor(getResources().getColor(android.R.color.transparent));
            // 左侧的透明视图

            View leftView = new View(this);
            leftView.setLayoutParams(new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            slidingPaneLayout.addView(leftView, 0);
            // 右侧的内容视图

            ViewGroup decorChild = (ViewGroup) getWindow().getDecorView();
            ViewGroup viewGroup = (ViewGroup) decorChild.getChildAt(0);
            viewGroup.setBackgroundColor(getResources().getColor(android.R.color.white));
            // The content root must leave the decor view before joining the pane, since a view can
            // have only one parent. It then goes in at index 1 as the sliding panel.
            decorChild.removeView(viewGroup);
            decorChild.addView(slidingPaneLayout);
            slidingPaneLayout.addView(viewGroup, 1);
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelOpened(View panel) {
        // Sliding the content fully aside finishes the screen with no enter animation and a
        // slide-out-right exit.
        finish();

        overridePendingTransition(0, R.anim.z_theme_slide_out_right);
    }

    @Override
    public void onPanelClosed(View panel) {
    }

    protected void printLog(String message) {
        // Empty or null messages are skipped, as in showLog below.
        if (!TextUtils.isEmpty(message))
            LogUtil.e(message);
    }

    protected void showLog(String message) {

        if (!TextUtils.isEmpty(message)) {
            LogUtil.e(message);
        }
    }
    protected void showToastSweet(String msg) {
        // Alert type 3 with one confirm button that only dismisses; back presses cannot close it.
        SweetAlertDialog dialog = new SweetAlertDialog(this);
        dialog.changeAlertType(3);
        dialog.setCancelable(false);
        dialog.setConfirmText("知道了");
        dialog.setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
        dialog.setTitleText("提示");
        dialog.setContentText(msg);
        dialog.show();
    }

    protected void showToastSweet(String msg, boolean isFinish) {
        // Same alert, but also ignoring outside taps; confirming also finishes the screen when
        // isFinish is true.
        SweetAlertDialog dialog = new SweetAlertDialog(this);
        dialog.changeAlertType(3);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmText("知道了");
        dialog.setConfirmClickListener(sweetAlertDialog -> {
            sweetAlertDialog.dismiss();
            if(isFinish){
                finish();
            }
        });
            dialog.setTitleText("提示");

            dialog.setContentText(msg);
            dialog.show();
    }
    protected void showToastSuccess(String msg, boolean isFinish) {
        SweetAlertDialog dialog = new SweetAlertDialog(this);
        dialog.changeAlertType(2);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmText("知道了");
        dialog.setConfirmClickListener(sweetAlertDialog -> {
            sweetAlertDialog.dismiss();
            if(isFinish){
                finish();
            }
        });
        dialog.setTitleText("温馨提示");

        dialog.setContentText(msg);
        dialog.show();
    }

    protected void showToastDialog(String title, String content, String cancel, String confirm,SweetAlertDialog.OnSweetClickListener onClickListener) {
        // Two-button alert of type 0. What confirm does is left entirely to the caller's listener.
        SweetAlertDialog dialog = new SweetAlertDialog(this);
        dialog.changeAlertType(0);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showCancelButton(true);
        dialog.setCancelText(cancel);
        dialog.setConfirmText(confirm);
        dialog.setConfirmClickListener(onClickListener);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.show();
    }
}
