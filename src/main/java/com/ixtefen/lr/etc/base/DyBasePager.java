/*
 * Abstract fragment base that builds a shared page frame: a title container, a content area filled
 * from a subclass layout, and an error view with a retry button. onAttach keeps the context, and
 * onViewCreated builds the loading dialog and the frame, then calls the subclass hooks
 * titleBarSet, onCreateViewId and onCreateViewContent. Every onResume calls fromNetGetData to load
 * data. Subclasses show and hide the loading dialog through showViewLoading; its three timers
 * delay a hide that comes too soon after a show, and the application-wide loadingDialogIsShow flag
 * keeps the dialog from opening while another page has marked one as showing. Toast, log, string
 * and alert-dialog helpers complete the base.
 */
package com.ixtefen.lr.etc.base;

import android.content.Context;
import android.dy.qmui.team.widget.dialog.QMUITipDialog;
import android.dy.util.LogUtil;
import android.dy.util.NetStateUtils;
import android.dy.util.ToastUtils;
import android.dy.widget.SweetAlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtefen.lr.etc.DyApplication;
import com.ixtefen.lr.etc.R;

import java.util.HashMap;
import java.util.Map;

public abstract class DyBasePager extends Fragment {
    protected final String TAGDy = "dykj";
    protected Context mContext;

    /**
     * Returned as-is by getmMetaData; this class never assigns it, so it stays null unless a
     * subclass sets it.
     */
    protected HashMap<String, Object> mMetaData;
    /**
     * 标题容器
     */
    protected FrameLayout bViewTitle;
    /**
     * Content area found as base_content in onViewCreated; the subclass layout from onCreateViewId
     * is added into it.
     */
    private FrameLayout bViewContent;
    /**
     * Error view with retry button; hidden at setup and toggled only through showEmptyView.
     */
    private View bViewStateError;
    private TextView bTxtError;
    private int mState;
    /**
     * 加载对话框
     */
    private QMUITipDialog loadingDialog;

    /**
     * Empty hook; nothing in this class calls it.
     */
    protected void setMeta(){}
 
    //************************************************* pager与activity相互传递值的接口 ***************************************************************************

    public void setPageClickListener(DyPagerClickListener pageClickListener) {
        // Stored for subclasses to report to the host; the base class never invokes it, so it
        // stays null until the host sets it.
        this.pageClickListener = pageClickListener;
    }

    //pager点击值传递方法, title标题,content内容 object内容数据
    protected DyPagerClickListener pageClickListener;

    //传递一个值，到父activity
    public void setPangeClickObjectListener(DyPagerClickObjectListener pageClickObjectListener) {
        this.pageClickObjectListener = pageClickObjectListener;
    }
    /**
     * Same as pageClickListener but with an object payload; never invoked by the base class.
     */
    protected DyPagerClickObjectListener pageClickObjectListener;

    /**
     * Lets subclasses request data from the host through getDataFromActivity; null until
     * setPagerDataProvider is called.
     */
    protected DyPagerDataProvider pagerDataProvider;

    public void setPagerDataProvider(DyPagerDataProvider pagerDataProvider) {
        this.pagerDataProvider = pagerDataProvider;
    }

    /**
     * 获取元数据内容
     */
    public HashMap<String, Object> getmMetaData() {
        return mMetaData;
    }
    
    //---------------------------------------------fragment生命周期----------------------------------------------------------------

    @Override
    public void onAttach(Context context) { //关联上下文
        // Stored before super so mContext is ready for onViewCreated, which builds the dialog and
        // inflates the content with it.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) { //调用一次
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame layout must supply base_frame_title, base_error, base_error_txt,
        // base_error_again and base_content, all looked up in onViewCreated.
        return inflater.inflate(R.layout.z_pager_fm_frame, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // onDestroyView nulls the dialog, so each recreated view gets a fresh one built with
            // the current context; a failed build leaves it null and showViewLoading then skips
            // it.
            if (loadingDialog == null) {
                loadingDialog = new QMUITipDialog.Builder(mContext).setIconType(1).setTipWord("正在加载").create();
                // Neither back presses nor outside taps close it; only showViewLoading(false) or
                // onDestroyView dismisses it.
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bViewTitle = (FrameLayout) view.findViewById(R.id.base_frame_title);
            bViewStateError = view.findViewById(R.id.base_error);
            bTxtError = (TextView) view.findViewById(R.id.base_error_txt);
            view.findViewById(R.id.base_error_again).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tryAgain();
                }
            });
            bViewContent = (FrameLayout) newView(R.id.base_content, view);
            bViewTitle.removeAllViews();
            // With the default titleBarSet returning null, the title container is hidden entirely.
            View titleBar = titleBarSet();
            if (titleBar != null) {
                bViewTitle.addView(titleBar);
            } else {
                bViewTitle.setVisibility(View.GONE);
            }
            // A result of 0 or less skips inflation, and onCreateViewContent is then never called,
            // leaving the content area empty.
            if (onCreateViewId() > 0) {
                View viewContent = LayoutInflater.from(mContext).inflate(onCreateViewId(), null);
                bViewContent.addView(viewContent);
                onCreateViewContent(viewContent);
            }

            // The error view starts hidden and is shown here only when the device is offline at
            // creation; data loading itself starts later, in onResume.
            bViewStateError.setVisibility(View.GONE);
            if (!NetStateUtils.isAvailable(mContext)) {
                showEmptyView(true, "网络错误！\n请检查网络连接");
            }

        } catch (Exception e) {
            // Any setup exception, such as a NullPointerException from a missing view id, shows
            // the error view with the exception text appended.
            showEmptyView(true, "系统错误" + e.toString() + "//");
            e.printStackTrace();
        }
    }

    /**
     * Retry handler: hides the error view, then either re-fetches through onResume when the
     * network is back, or, still offline, shows the loading dialog and lets loadingAgain bring the
     * network error back after 2000 ms.
     */
    private void tryAgain() {
        showEmptyView(false);
        if (!NetStateUtils.isAvailable(mContext)) {
            showViewLoading(true);
            loadingAgain.start();
        } else {
            // Calling onResume directly reruns super.onResume and fromNetGetData through the
            // override below.
            onResume();
        }
    }

    /**
     * One-shot 2000 ms delay for an offline retry; ticks are ignored and only onFinish acts,
     * hiding the dialog and restoring the error view.
     */
    private CountDownTimer loadingAgain = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            showViewLoading(false);
            showEmptyView(true, "网络错误！\n请检查网络连接");
        }
    };
    //--------------
    private CountDownTimer loadingTime = new CountDownTimer(800, 400) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            loadingFinish = true;
        }
    };
    //**加载时长提现,是否显示时间过快 */
    private boolean loadingFinish;

    /**
     * Deferred hide: 500 ms after an early hide request it sets loadingFinish and calls
     * showViewLoading(false) again, which now dismisses. Example: show at 0 ms, hide at 300 ms,
     * dismissal near 800 ms; a hide at 1000 ms dismisses at once.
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

    //****************************************************************
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens and retries, so
        // fromNetGetData is called repeatedly over the page's life.
        fromNetGetData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }

    /**
     * Hook for a custom title bar; null hides the title container.
     */
    protected View titleBarSet() {
        return null;
    }

    /**
     * Layout id for the content area; return 0 or less for no content layout.
     */
    protected abstract int onCreateViewId();

    /**
     * Receives the inflated content root after it has been added to the content area.
     */
    protected abstract void onCreateViewContent(View view);

    /**
     * Called from every onResume to load the page's data.
     */
    protected abstract void fromNetGetData();


    protected View newView(int resId, View v) {
        return v.findViewById(resId);
    }

    /**
     * 显示页面，加载框
     */
    protected void showViewLoading(boolean show) {

        // A show resets loadingFinish and restarts the 800 ms timer even when the dialog is
        // already on screen.
        try {
            if (show) {
                //显示加载框
                loadingFinish = false;
                loadingTime.start();
                // The application-wide flag is checked and set together, so the dialog does not
                // open while any page has it marked as showing.
                if (!DyApplication.loadingDialogIsShow && loadingDialog != null) {
                    DyApplication.loadingDialogIsShow = true;
                    loadingDialog.show();
                }
            } else {
                //关闭加载框
                if (loadingFinish) {
                    if (loadingDialog != null) {
                        // Clearing the flag lets any page open its dialog again.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) {
            // The flag is cleared only if this page's own dialog is on screen, so another page's
            // showing dialog keeps it set.
            if (loadingDialog.isShowing()) DyApplication.loadingDialogIsShow = false;
            loadingDialog.dismiss();
            // Nulled so later showViewLoading calls skip the dialog and the next onViewCreated
            // builds a new one.
            loadingDialog = null;
        }
    }

    /**
     * 显示无数据试图
     */
    protected void showEmptyView(boolean show) {
        // Does nothing before onViewCreated has found the error view.
        if (bViewStateError == null)return;
        if (show) {
            bViewStateError.setVisibility(View.VISIBLE);
        } else {
            bViewStateError.setVisibility(View.GONE);
        }
    }

    /**
     * 显示无数据试图--含文案
     */
    protected void showEmptyView(boolean show, String textError) {
        // bTxtError is assigned only in onViewCreated, so this needs the view to exist; null or
        // empty text falls back to a default message.
        showEmptyView(show);
        if (TextUtils.isEmpty(textError)) {
            bTxtError.setText("暂无信息");
        } else {
            bTxtError.setText(textError);
        }
    }

    /**
     * 提示文案
     */
    protected void showToast(String Msg) {
        // Null or empty messages are dropped rather than shown as a blank toast.
        if (TextUtils.isEmpty(Msg)) return;
        ToastUtils.getInstance().toast(Msg);
    }

    protected void showToastFail() {
        ToastUtils.getInstance().toast("网络异常,获取失败");
    }

    /**
     * 打印信息到控制台
     */
    protected void printLog(String message) {
        // Null or empty messages are skipped; printLog and showLog behave the same way.
        if (TextUtils.isEmpty(message)) return;
        LogUtil.e(message);
    }

    /**
     * 打印信息到控制台
     */
    protected void showLog(String message) {
        if (TextUtils.isEmpty(message)) return;
        LogUtil.e(message);
    }

    /**
     * 空String及"null"转空字符串
     */
    protected String strNull(String sss) {
        // Null, "" and the literal text "null" all become "", e.g. strNull("null") returns ""; any
        // other value is returned unchanged.
        if (TextUtils.isEmpty(sss) || TextUtils.equals("null", sss)) sss = "";
        return sss;
    }

    protected String getMapObjValue(Map<String, Object> map, String key) {
        // A null map, a missing key or a null value gives ""; otherwise String.valueOf is used,
        // e.g. Integer 42 gives "42"; "-" comes back only if the conversion throws.
        if (map == null || map.get(key) == null) return "";
        try {
            return String.valueOf(map.get(key));
        } catch (Exception e) {
            return "-";
        }
    }


    //***************************************** SweetAlertDialog 提示框*****************************************

    /**
     * 提示异常
     *
     * @param closeActivity 是否关闭当前页面
     */
    protected void showToastSweetFail(String title, final boolean closeActivity) {

        // Built on getActivity(), so call it while attached; back presses do not close it, and its
        // button dismisses it and, when closeActivity is true, finishes the host if still
        // attached.
        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
        pDialog.changeAlertType(1);
        pDialog.setCancelable(false);
        pDialog.setConfirmText("知道了");
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                if (closeActivity) if (getActivity() != null) getActivity().finish();
            }
        });
        pDialog.setTitleText(title);
        pDialog.setContentText("");
        pDialog.show();
    }

    /**
     * 提示成功
     *
     * @param closeActivity 是否关闭当前页面
     */
    protected void showToastSweetSuccess(String title, final boolean closeActivity) {

        // Same flow as showToastSweetFail; only the alert type passed to changeAlertType differs.
        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
        pDialog.changeAlertType(2);
        pDialog.setCancelable(false);
        pDialog.setConfirmText("知道了");
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                if (closeActivity) if (getActivity() != null) getActivity().finish();
            }
        });
        pDialog.setTitleText(title);
        pDialog.setContentText("");
        pDialog.show();
    }

    /**
     * 提示对话框
     */
    protected void showToastSweetDialog(String title, String message) {

        // The confirm button only dismisses; back presses do not close it.
        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
        pDialog.changeAlertType(3);

        pDialog.setCancelable(false); //点击返回键不回退
        pDialog.setConfirmText("知道了");
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        pDialog.setTitleText(title);
        pDialog.setContentText(message);
        pDialog.show();
    }

    /**
     * 提示对话框，自定义确定按钮回调
     */
    protected void showToastSweetDialog(String title, String message, SweetAlertDialog.OnSweetClickListener sweetClickListener) {

        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
        pDialog.changeAlertType(3);
        pDialog.setCancelable(false); //点击返回键不回退
        pDialog.setCanceledOnTouchOutside(false);//触摸屏幕不消失
        pDialog.setConfirmText("确定");
        // The caller's listener replaces the dismiss-only handler used by the two-argument form;
        // neither back nor outside taps close the dialog.
        pDialog.setConfirmClickListener(sweetClickListener);
        pDialog.setTitleText(title);
        pDialog.setContentText(message);
        pDialog.show();
    }

    /**
     * 提示两个选择框
     */
    protected void showToastDialog(String title, String message, final String buttonLeftText, final String buttonRightText, SweetAlertDialog.OnSweetClickListener sweetClickListener) {

        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
        pDialog.changeAlertType(0);
        pDialog.setCancelable(false); //点击返回键不回退
        pDialog.setCanceledOnTouchOutside(false);//触摸屏幕不消失
        pDialog.showCancelButton(true);
        // The left text labels the cancel button and the right text the confirm button; only the
        // confirm button gets the caller's listener.
        pDialog.setCancelText(buttonLeftText);
        pDialog.setConfirmText(buttonRightText);
        pDialog.setConfirmClickListener(sweetClickListener);
        pDialog.setTitleText(title);
        pDialog.setContentText(message);
        pDialog.show();
    }
}
