/*
 * Base screen that binds FastBleService for its whole lifetime and lets subclasses reach a BLE
 * device or an NFC reader through it. scanDevice opens a picker; its result stores the chosen
 * BleDevice and asks the service to connect using the subclass's channelType(). One local receiver
 * handles both connection-state and app-exit broadcasts, and the ObserverManager registration lets
 * disConnected close the screen when its own device drops. It also supplies shared UI helpers: a
 * touch dispatcher that throttles taps and hides the keyboard, a loading dialog held for a minimum
 * time, status-bar styling and several alert dialogs. onDestroy unregisters, unbinds and shuts
 * down BleManager.
 */
package com.ixtefen.lr.etc.base.transmission;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.dy.qmui.team.util.QMUIStatusBarHelper;
import android.dy.qmui.team.widget.dialog.QMUITipDialog;
import android.dy.util.LogUtil;
import android.dy.widget.SweetAlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.ixtefen.lr.etc.DyApplication;
import com.ixtefen.lr.etc.base.comm.Observer;
import com.ixtefen.lr.etc.base.comm.ObserverManager;

import java.util.List;

/**
 * base for transmission
 */
public abstract class DyBaseActivityBle extends AppCompatActivity implements Observer {
    protected Context mContext;
    /**
     * whereId is compared with the goWhere extra of an exitApp broadcast, and a match finishes
     * this screen; whereStart is compared with 12202134 on that same broadcast.
     */
    protected int whereId;
    protected int whereStart = 12202134;

    /**
     * Null until onServiceConnected runs, which happens asynchronously after onCreate returns.
     */
    private FastBleService mBleService;
    /**
     * Set from the picker result in onActivityResult; disConnected compares its key to decide
     * whether the device that dropped belongs to this screen.
     */
    private BleDevice mBleDevice;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Kept from cardNFC_ENABLE so that onResume and onPause enable and disable NFC on that same
     * activity.
     */
    private Activity manifestNfcFilterActivity;
    /**
     * Time of the last ACTION_DOWN, used by dispatchTouchEvent to drop taps that come less than
     * 450 ms apart.
     */
    private long clickTime;

    /**
     * 加载中
     */
    private QMUITipDialog loadingDialog;
    /**
     * Becomes true when a loading timer finishes; while false, a request to hide the dialog is
     * postponed.
     */
    private boolean loadingFinish;

    /**
     * One step of a guide dialog: a message and a gif resource that showObuGuid shows together.
     */
    public class ObuGuid {
        public String tipMsg;
        public int gifResourceId;

        public ObuGuid(String tipMsg, int gifResourceId) {
            this.tipMsg = tipMsg;
            this.gifResourceId = gifResourceId;
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            FastBleService.DyServiceBinder binder = (FastBleService.DyServiceBinder) iBinder;
            mBleService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBleService = null;
        }
    };

    /**
     * Asks the service to disconnect and clears mBleDevice; a second call does nothing because
     * mBleDevice is then null.
     */
    public void disConnect() {
        if (mBleDevice != null) {
            mBleService.disconnectDevice();
            mBleDevice = null;
            LogUtil.d("close bluetooth connection");
        }
    }

    /**
     * 连接状态改变
     */
    protected abstract void deviceStatus(String s);

    /**
     * 连接通道类型
     */
    protected abstract int channelType();

    /**
     * 初始化NFC读卡
     */
    protected void cardNFC_ENABLE(Activity activity, Intent intent, NfcView nfcView) {
        // mBleService is used directly here, so this must run only after the service is bound.
        manifestNfcFilterActivity = activity;
        mBleService.NFC_INIT(channelType(), activity, intent, nfcView);
    }

    protected void cardNFC_CLOSE() {
        // Does nothing before the service is bound or before NFC was initialised.
        if (mBleService != null && mBleService.mNfcHandler != null) {
            mBleService.mNfcHandler.onDestroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is set before super.onCreate, so anything that uses it during creation already
        // sees this activity.
        mContext = this;
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("exitApp");
        intentFilter.addAction("ACTION_BLUETOOTH_CONNECT");
        // One receiver serves both actions; onDestroy unregisters it.
        localBroadcastManager.registerReceiver(sBroadcastReceiver, intentFilter);
        Intent intent = new Intent(this, FastBleService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Registers for disConnected callbacks; onDestroy removes the registration.
        ObserverManager.getInstance().addObserver(this);

        //loading
        if (loadingDialog == null) {
            // Back and outside-touch dismissal are off, so the dialog closes only through
            // showViewLoading(false) or onDestroy.
            loadingDialog = new QMUITipDialog.Builder(mContext)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("加载中...")
                    .create(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //nfc
        if (channelType() == 3) {
            if (mBleService != null && mBleService.mNfcHandler != null) mBleService.mNfcHandler.enableNfc(manifestNfcFilterActivity);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.e("onNewIntent()! action is:" + intent.getAction());
        super.onNewIntent(intent);
        // Replacing the stored intent lets later getIntent() calls see the newest NFC intent; the
        // service reads the card id ("A8") from it too.
        super.setIntent(intent);
        // If the service is not bound yet, only the activity keeps the new intent.
        if (mBleService != null) mBleService.mNfcIntent = intent;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //nfc
        if (channelType() == 3) {
            if (mBleService != null && mBleService.mNfcHandler != null) mBleService.mNfcHandler.disableNfc(manifestNfcFilterActivity);
        }
    }

    @Override
    protected void onDestroy() {
        if (localBroadcastManager != null && sBroadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(sBroadcastReceiver);
        }
        // Releases the FastBleService binding made in onCreate.
        unbindService(serviceConnection);
        super.onDestroy();

        if (loadingDialog != null) {
            // The global flag is cleared only if this dialog was showing, so later showViewLoading
            // calls on any screen can show their dialog again.
            if (loadingDialog.isShowing()) DyApplication.loadingDialogIsShow = false;
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (mBleService != null && mBleService.mNfcHandler != null) mBleService.mNfcHandler.onDestroy();
        ObserverManager.getInstance().deleteObserver(this);
        // BleManager is shut down as a whole, which disconnects all devices, not just mBleDevice.
        BleManager.getInstance().clearCharacterCallback(mBleDevice);
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
    }

    private BroadcastReceiver sBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //退出整个应用程序
            if (android.text.TextUtils.equals(action, "exitApp")) {
                // goWhere decides: equal to whereId closes this screen; 12202134 closes it while
                // whereStart still holds its default 12202134; 1 closes every screen; a missing
                // extra reads as 0 and closes screens whose whereId is 0.
                int go = intent.getIntExtra("goWhere", 0);
                if (go == whereId) {//关闭此页面
                    finish();
                } else if (go == 12202134) {//关闭除了起始页面外的所有页面
                    if (12202134 == whereStart) {
                        finish();
                    }
                } else if (go == 1) {//关闭所有页面
                    finish();
                }
            } else if (android.text.TextUtils.equals(action, "ACTION_BLUETOOTH_CONNECT")) {
                // The state comes as a String extra and is passed on unparsed.
                deviceStatus(intent.getStringExtra("state"));
            }
        }
    };

    /**
     * 当蓝牙设备断开连接
     */
    @Override
    public void disConnected(BleDevice device) {
        // Matches by device key; a disconnect of any other device, or one before a device was
        // picked, is ignored.
        if (device != null && mBleDevice != null && device.getKey().equals(mBleDevice.getKey())) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2002 is scanDevice's request code; the device is stored even when the service is not
        // bound, but the connect call is then skipped.
        if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            BleDevice bluetoothDevice = data.getParcelableExtra("device");
            mBleDevice = bluetoothDevice;
            if (mBleService != null) mBleService.connectDevice(bluetoothDevice, channelType());
        }
    }

    /**
     * subclasses calls BindService
     * @return FastBleService
     */
    protected FastBleService getBindService() {
        return mBleService;
    }

    protected void scanDevice() {
        Intent intent = new Intent(this, FastBleActivityScan.class);
        startActivityForResult(intent, 2002);
    }

    /**
     * 防止快速点击
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Example: taps at 1000 and 1300 ms are 300 ms apart, so the second is swallowed (false)
        // and clickTime moves to 1300; a tap at 1600 is swallowed too, so only a 450 ms pause lets
        // taps through again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            long now = System.currentTimeMillis();
            if (now - clickTime < 450) {
                clickTime = now;
                return false;
            }
            clickTime = now;

            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Non-down events skip the throttle and go straight to the window, falling back to
        // onTouchEvent when nothing consumes them.
        if (this.getWindow().superDispatchTouchEvent(ev)) return true;
        return onTouchEvent(ev);
    }


    /**
     * 判断点击的是否是输入框
     *
     * @param v  被点击的输入框
     * @param ev 事件
     * @return 是否需要隐藏键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent ev) {
        // True only when the focused view is an EditText and the touch lies outside its window
        // rectangle; the bounds are strict, so a touch exactly on an edge counts as outside, and a
        // null or non-EditText view gives false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};                 //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            //判断我们手指点击的区域是否落在EditText上面，如果不是则需要隐藏软键盘
            return !(ev.getX() > left) || !(ev.getX() < right)
                    || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }

    /**
     * 设置透明状态栏及其字体颜色
     */
    protected void setSystemStateBar(int lightOrDark) {
        // lightOrDark 1 gives dark status-bar text; any other value gives light text.
        QMUIStatusBarHelper.translucent(this);
        if (lightOrDark == 1) QMUIStatusBarHelper.setStatusBarLightMode(this);//修改状态栏为亮色，并且有效(黑色字体)
        else QMUIStatusBarHelper.setStatusBarDarkMode(this);//修改状态栏为暗色，并且有效(白色字体)
    }

    /**
     * 显示加载中
     */
    protected void showViewLoading(boolean show) {
        // Holds the dialog for a minimum time: show starts the 800 ms loadingTime, and a hide
        // before that starts the 500 ms loadingTimeEnd, which sets loadingFinish and calls this
        // again. Example: show at 0 and hide at 200 dismisses at 700; a hide at 900 dismisses at
        // once.
        try {
            if (show) {
                loadingFinish = false;
                loadingTime.start();
                // DyApplication.loadingDialogIsShow is shared by all screens, so only one loading
                // dialog shows at a time.
                if (!DyApplication.loadingDialogIsShow) {
                    if (loadingDialog != null) {
                        DyApplication.loadingDialogIsShow = true;
                        loadingDialog.show();
                    }
                }

            } else {
                if (loadingFinish) {
                    if (loadingDialog != null) {
                        DyApplication.loadingDialogIsShow = false;
                        loadingDialog.dismiss();
                    }
                } else {
                    loadingTimeEnd.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 800 ms in total; the 400 ms ticks do nothing, and only onFinish matters.
     */
    private CountDownTimer loadingTime = new CountDownTimer(800, 400) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            loadingFinish = true;
        }
    };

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

    protected void printLog(String logInfo) {
        if (!TextUtils.isEmpty(logInfo)) LogUtil.e(logInfo);
    }

    /**
     * Uses up tiplist: the first entry is shown and removed, and each confirm shows and removes
     * the next, dismissing once the list is empty. The caller's list must be mutable, and an empty
     * list throws IndexOutOfBoundsException at get(0).
     */
    protected void showObuGuid(List<ObuGuid> tiplist) {
        SweetAlertDialog pDialogHint = new SweetAlertDialog(this);
        pDialogHint.changeAlertType(5);
        pDialogHint.setCancelable(false);
        ObuGuid startGuid = tiplist.get(0);
        pDialogHint.setContentText(startGuid.tipMsg);
        pDialogHint.setConfirmText("知道了");
        tiplist.remove(0);
        pDialogHint.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                if (tiplist.size() == 0) sweetAlertDialog.dismiss();
                else {
                    ObuGuid obuGuid = tiplist.get(0);
                    pDialogHint.setContentText(obuGuid.tipMsg);
                    tiplist.remove(0);
                    sweetAlertDialog.setCustomGifImage(obuGuid.gifResourceId);
                }
            }
        });
        pDialogHint.setTitleText("温馨提示");
        pDialogHint.show();
        pDialogHint.setCustomGifImage(startGuid.gifResourceId);
    }

    /**
     * Warning dialog whose only button dismisses it; the overload with isFinish can also close the
     * screen.
     */
    protected void showToastSweet(String result) {
        SweetAlertDialog pDialogHint = new SweetAlertDialog(this);
        pDialogHint.changeAlertType(SweetAlertDialog.WARNING_TYPE);
        pDialogHint.setCancelable(false);
        pDialogHint.setConfirmText("知道了");
        pDialogHint.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        pDialogHint.setTitleText("温馨提示");
        pDialogHint.setContentText(result);
        pDialogHint.show();
    }

    /**
     * When isFinish is true, this activity closes after the user confirms.
     */
    protected void showToastSuccess(String result, final boolean isFinish) {
        SweetAlertDialog pDialogHint = new SweetAlertDialog(this);
        pDialogHint.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        pDialogHint.setCancelable(false);
        pDialogHint.setCanceledOnTouchOutside(false);
        pDialogHint.setConfirmText("知道了");
        pDialogHint.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                if (isFinish) {
                    DyBaseActivityBle.this.finish();
                }
            }
        });
        pDialogHint.setTitleText("温馨提示");
        pDialogHint.setContentText(result);
        pDialogHint.show();
    }

    protected void showToastSweet(String result, final boolean isFinish) {
        SweetAlertDialog pDialogHint = new SweetAlertDialog(this);
        pDialogHint.changeAlertType(SweetAlertDialog.WARNING_TYPE);
        pDialogHint.setCancelable(false);
        pDialogHint.setCanceledOnTouchOutside(false);
        pDialogHint.setConfirmText("知道了");
        pDialogHint.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                if (isFinish) {
                    DyBaseActivityBle.this.finish();
                }
            }
        });
        pDialogHint.setTitleText("温馨提示");
        pDialogHint.setContentText(result);
        pDialogHint.show();
    }

    /**
     * buttonName labels the cancel button and button the confirm one; only a confirm listener is
     * set here.
     */
    protected void showToastDialog(String title, String content, String buttonName, String button, SweetAlertDialog.OnSweetClickListener listener) {
        SweetAlertDialog pDialogHint = new SweetAlertDialog(this);
        pDialogHint.changeAlertType(SweetAlertDialog.WARNING_TYPE);
        pDialogHint.setCancelable(false);
        pDialogHint.setCanceledOnTouchOutside(false);
        pDialogHint.showCancelButton(true);
        pDialogHint.setCancelText(buttonName);
        pDialogHint.setConfirmText(button);
        pDialogHint.setConfirmClickListener(listener);
        pDialogHint.setTitleText(title);
        pDialogHint.setContentText(content);
        pDialogHint.show();
    }

    /**
     * 提示框
     *
     * @param title   标题
     * @param content 内容
     * @param button  按钮名称
     * @param listener  回调函数
     */
    protected void showSweetDialogOne(String title, String content, String button, SweetAlertDialog.OnSweetClickListener listener) {
        // Single-button variant: the cancel text is set, but the cancel button stays hidden.
        SweetAlertDialog pDialogHint = new SweetAlertDialog(this);
        pDialogHint.changeAlertType(SweetAlertDialog.WARNING_TYPE);
        pDialogHint.setCancelable(false);
        pDialogHint.setCanceledOnTouchOutside(false);
        pDialogHint.showCancelButton(false);
        pDialogHint.setCancelText("取消");
        pDialogHint.setConfirmText(button);
        pDialogHint.setConfirmClickListener(listener);
        pDialogHint.setTitleText(title);
        pDialogHint.setContentText(content);
        pDialogHint.show();
    }
}
