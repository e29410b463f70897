/*
 * Abstract fragment base for list pages. It inflates a frame with a title container, an
 * IRecyclerView, a bottom button and an error view with retry, and each onResume calls
 * fromNetGetData. onViewCreated builds the loading dialog, installs the subclass title bar and
 * also hands it to the DyBaseActivityVp host, adds the header from headView, then calls
 * recyclerSet and configBottomButton in that order. showViewLoading shares the application-wide
 * loadingDialogIsShow flag with DyBasePager, delays early hides with timers, and stops the list's
 * refresh indicator. Helpers add slide-in item animations, toasts, logging, string cleanup and
 * alert dialogs.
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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtefen.lr.etc.DyApplication;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.adapters.AnimationAdapter;
import com.ixtefen.lr.etc.widget.recycler.adapters.SlideInLeftAnimationAdapter;
import com.ixtefen.lr.etc.widget.recycler.animators.SlideInLeftAnimator;

import java.util.Map;

public abstract class DyBasePagerRecycler extends Fragment {
    protected final String TAGDy = "dykj";
    protected Context mContext;

    /**
     * 标题容器
     */
    protected FrameLayout bViewTitle;
    /**
     * Error view with retry button; hidden at setup and toggled only through showEmptyView.
     */
    private View bViewStateError;
    private TextView bTxtError;
    private int mState;

    /**
     * 底部按钮
     */
    protected Button bBottomButton;

    /**
     * Found as base_recycler in onViewCreated and null before that, so recyclerItemAnim and
     * recyclerSetAnim need the view to be created.
     */
    protected IRecyclerView mRecycler;

    /**
     * 加载对话框
     */
    private QMUITipDialog loadingDialog;


    //************************************************* pager与activity相互传递值的接口 ***************************************************************************

    public void setPageClickListener(DyPagerClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    //pager点击值传递方法, title标题,content内容 object内容数据
    protected DyPagerClickListener pageClickListener;

    //传递一个值，到父activity
    public void setPageClickObjectListener(DyPagerClickObjectListener pageClickObjectListener) {
        this.pageClickObjectListener = pageClickObjectListener;
    }

    /**
     * Stored for subclasses to report to the host; never invoked by the base class.
     */
    protected DyPagerClickObjectListener pageClickObjectListener;

    //---------------------------------------------fragment生命周期----------------------------------------------------------------

    @Override
    public void onAttach(Context context) { //关联上下文
        // Stored before super so mContext is ready for building the dialog and checking the
        // network in onViewCreated.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) { //调用一次
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must supply base_frame_title, base_error, base_error_txt, base_error_again,
        // base_recycler and bottom_bt.
        return inflater.inflate(R.layout.z_pager_fm_recycler, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // onDestroyView nulls the dialog, so each recreated view builds a fresh one; a failed
            // build leaves it null and showViewLoading skips it.
            if (loadingDialog == null) {
                loadingDialog = new QMUITipDialog.Builder(mContext).setIconType(1).setTipWord("正在加载").create();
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

            mRecycler = (IRecyclerView) view.findViewById(R.id.base_recycler);

            bViewTitle.removeAllViews();
            View viewTitle = titleBarSet();

            if (viewTitle != null) {
                bViewTitle.addView(viewTitle);
                // Kept for getmCustomTitleView; reset to null when no title bar is supplied.
                mCustomTitleView = viewTitle;

                // A title bar requires the host to be a DyBaseActivityVp; a host of another type
                // throws ClassCastException here, which the catch below turns into the
                // system-error view.
                DyBaseActivityVp dyBaseActivityVp = (DyBaseActivityVp) getActivity();
                if (dyBaseActivityVp != null) dyBaseActivityVp.setmViewTitleBar(viewTitle);

            } else {
                bViewTitle.setVisibility(View.GONE);
                mCustomTitleView = null;
            }

            bBottomButton = (Button) view.findViewById(R.id.bottom_bt);

            // headView gets the recycler's header container; a null return adds no header.
            View head = headView(mRecycler.getHeaderContainer());
            if (head != null) mRecycler.addHeaderView(head);
            // recyclerSet runs after any header has been added, and configBottomButton runs after
            // recyclerSet.
            recyclerSet(mRecycler);
            configBottomButton();
            bViewStateError.setVisibility(View.GONE);
            if (!NetStateUtils.isAvailable(mContext)) {
                showEmptyView(true, "网络错误！\n请检查网络连接");
            }
        } catch (Exception e) {
            // Any setup exception shows a fixed system-error message instead of the exception
            // text.
            showEmptyView(true, "系统错误/我们会尽快处理");
            e.printStackTrace();
        }
    }

    /**
     * Title bar returned by titleBarSet, or null when there is none.
     */
    private View mCustomTitleView;

    public View getmCustomTitleView() {
        return mCustomTitleView;
    }

    /**
     * Offline retry starts loadingAgain and shows the dialog; online retry calls onResume, which
     * reruns fromNetGetData.
     */
    private void tryAgain() {
        showEmptyView(false);
        if (!NetStateUtils.isAvailable(mContext)) {
            loadingAgain.start();
            showViewLoading(true);
        } else {
            onResume();
        }
    }

    /**
     * 800 ms offline-retry delay. Because loadingTime runs 2000 ms here, the hide in onFinish
     * counts as early, so the dialog closes about 500 ms later, near 1300 ms, while the error view
     * returns at 800 ms.
     */
    private CountDownTimer loadingAgain = new CountDownTimer(800, 400) {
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
    private CountDownTimer loadingTime = new CountDownTimer(2000, 1000) {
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
     * An early hide completes 500 ms after it was requested, not at the 2000 ms mark: show at 0 ms
     * and hide at 1500 ms gives dismissal near 2000 ms; hide at 300 ms gives dismissal near 800
     * ms.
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
        // Runs on every resume and on online retries, so fromNetGetData is called repeatedly over
        // the page's life.
        fromNetGetData();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }

    protected View titleBarSet() {
        return null;
    }

    /**
     * Called once per created view, after the header is added, to configure the list.
     */
    protected abstract void recyclerSet(IRecyclerView mRecyclerView);

    /**
     * Return the header view, or null for none; the argument is the recycler's header container.
     */
    protected abstract View headView(ViewGroup headContainer);


    /**
     * Called from every onResume to load the list's data.
     */
    protected abstract void fromNetGetData();

    /**
     * Empty hook run last in list setup; override it to configure bBottomButton.
     */
    protected void configBottomButton() {
    }


    /**
     * item 左侧滑入的增删动画
     */
    protected void recyclerItemAnim() {
        // Items slide in from the left when added or removed, each animation taking 500 ms.
        mRecycler.setItemAnimator(new SlideInLeftAnimator());
        mRecycler.getItemAnimator().setAddDuration(500);
        mRecycler.getItemAnimator().setRemoveDuration(500);
    }

    //自己扩展 转换的setAdapter方法
    protected void recyclerSetAnim(RecyclerView.Adapter adapter) {
        //动画设置
        AnimationAdapter aadapter = new SlideInLeftAnimationAdapter(adapter);
        // The one-argument form fixes firstOnly to true; both forms use 500 ms with an overshoot
        // tension of 0.5 and install the wrapper through setIAdapter.
        aadapter.setFirstOnly(true);
        aadapter.setDuration(500);
        aadapter.setInterpolator(new OvershootInterpolator(0.5f));

        mRecycler.setIAdapter(aadapter);
    }
    protected void recyclerSetAnim(RecyclerView.Adapter adapter,boolean firstOnly) {
        //动画设置
        AnimationAdapter aadapter = new SlideInLeftAnimationAdapter(adapter);
        // firstOnly is passed through to the animation wrapper unchanged.
        aadapter.setFirstOnly(firstOnly);
        aadapter.setDuration(500);
        aadapter.setInterpolator(new OvershootInterpolator(0.5f));

        mRecycler.setIAdapter(aadapter);
    }

    protected View newView(int resId, View v) {
        return v.findViewById(resId);
    }

    /**
     * 显示页面，加载框
     */
    protected void showViewLoading(boolean show) {
        try {
            if (show) {
                //显示加载框
                loadingFinish = false;
                // A show resets loadingFinish and restarts the 2000 ms timer even when the dialog
                // is already up.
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
                        DyApplication.loadingDialogIsShow = false;
                        loadingDialog.dismiss();
                    }
                } else {
                    loadingTimeEnd.start();
                }
                // The refresh indicator stops on every hide request, even when dismissing the
                // dialog is deferred.
                mRecycler.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) {
            // The flag is cleared only if this page's own dialog is showing, so another page's
            // dialog keeps it set.
            if (loadingDialog.isShowing()) DyApplication.loadingDialogIsShow = false;
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 显示无数据试图
     */
    protected void showEmptyView(boolean show) {
        // Does nothing before onViewCreated has found the error view.
        if (bViewStateError == null) return;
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
        ToastUtils.getInstance()
                .toast(Msg);
    }

    protected void showToastFail() {
        ToastUtils.getInstance().toast("网络异常,获取失败");
    }

    /**
     * 打印信息到控制台
     */
    protected void showLog(String message) {
        // Null or empty messages are skipped before logging.
        if (TextUtils.isEmpty(message)) return;
        LogUtil.e(message);
    }

    /**
     * 空String及"null"转空字符串
     */
    protected String strNull(String sss) {
        // Null, "" and the literal text "null" all become "", e.g. strNull("null") returns "";
        // other values pass through unchanged.
        if (TextUtils.isEmpty(sss) || TextUtils.equals("null", sss)) sss = "";
        return sss;
    }

    protected String getMapObjValue(Map<String, Object> map, String key) {
        // A null map, a missing key or a null value gives ""; otherwise String.valueOf is used,
        // e.g. Long 7 gives "7"; "-" comes back only if the conversion throws.
        if (map == null || map.get(key) == null) return "";
        try {
            return String.valueOf(map.get(key));
        } catch (Exception e) {
            return "-";
        }
    }


    //***************************************** SweetAlertDialog 提示框*****************************************


    /**
     * 提示对话框
     */
    protected void showToastSweetDialog(String title, String message) {

        // Built on getActivity(), so call it while attached; the confirm button only dismisses,
        // and back presses do not close it.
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
     * 提示两个选择框
     */
    protected void showToastDialog(String title, String message, final String buttonLeftText, final String buttonRightText, SweetAlertDialog.OnSweetClickListener sweetClickListener) {

        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
        pDialog.changeAlertType(0);
        pDialog.setCancelable(true); //可通过返回键取消
        pDialog.setCanceledOnTouchOutside(true);//点击外部可取消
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
