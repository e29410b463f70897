/*
 * Runs an online customer-service chat. A sent message is appended as a user entry, and replies
 * are looked up in a cached answer list by comparing the message with each answer's sort value.
 * The adapter and RecyclerView share listData, so each add is followed by notifyDataSetChanged. If
 * no cached answer matches, initNetDataAnswer runs; the first load goes through fromNetGetData
 * only while the list is empty. ButterKnife binds the views in onCreateViewContent and releases
 * them in onDestroyView, and the send button's click arrives through the generated binding.
 */
package com.ixtefen.lr.etc.home;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.home.adapter.ImServerAdapter;
import com.ixtefen.lr.etc.home.bean.ExplainImServerBean;
import com.ixtefen.lr.etc.home.bean.OnlineQuestBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//Fragment在线客服页面
public class IMServerFragment extends DyBasePager {
    /**
     * Returned by ButterKnife.bind; unbinding it in onDestroyView nulls the three view fields.
     */
    Unbinder unbinder;
    RecyclerView mRecycler;
    EditText etMessage;
    Button btnSend;

    private ImServerAdapter mAdapter;
    private List<ExplainImServerBean> listData = new ArrayList<>();
    /**
     * Answers searched on each send; a match adds that answer's question text as the reply.
     */
    private List<OnlineQuestBean.InfoBean.ListBean> listAnswer = new ArrayList<>();

    private int keyHeight;//屏幕高度的四分之一
    private int screenHeight;//屏幕高度

    @Override
    protected View titleBarSet() {
        DyTitleWhite mTitleBar = new DyTitleWhite(mContext);
        mTitleBar.showStatusBarHeight(true);
        mTitleBar.setTxtTitleName("在线客服");
        mTitleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    // The back button defers to the host listener with order 0. Without a
                    // listener, the activity is finished directly.
                    if (pageClickListener != null)
                        pageClickListener.operate(0, "finish");
                    else if (getActivity() != null)
                        getActivity().finish();
                }
            }
        });
        return mTitleBar;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.home_online_im;
    }

    @Override
    protected void onCreateViewContent(View mRootView) {
        unbinder = ButterKnife.bind(this, mRootView);

        mAdapter = new ImServerAdapter(getActivity(), listData);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int adapterPosition, String object, String where) {
                // The adapter reports "detail" to request a detail page with order 201; any other
                // string is shown as a toast.
                if (TextUtils.equals("detail", object)) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(201, "");
                    }
                } else {
                    showToast(object);
                }
            }
        });

        // A one-column grid lays items out as a vertical list.
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mRecycler.setAdapter(mAdapter);
        mRecycler.setFocusable(false);
    }

    public void onViewClicked(View view) {
        // Empty input stops here with a prompt, so no blank entry is added.
        if (TextUtils.isEmpty(etMessage.getText())) {
            showToast("请输入资讯编号");
            return;
        }

        String msg = etMessage.getText().toString();
        String headImage = SharePreferenceUtil.getInstance().getString("UserImageHead");
        // Type 1 marks the user's own entry with the stored head image; replies below use type 0
        // and an empty image.
        ExplainImServerBean myBean = new ExplainImServerBean(headImage, msg, System.currentTimeMillis(), 1);
        listData.add(myBean);
        mAdapter.notifyDataSetChanged();
        // Scrolling to the last index keeps the new entry visible. The list has just grown, so the
        // index is at least 0.
        mRecycler.scrollToPosition(listData.size() - 1);
        etMessage.setText("");
        closeSoftInput();

        boolean isLoaded = false;
        // Every answer whose sort equals the message adds a reply, so duplicates produce several
        // replies. The fallback runs only when none matched.
        for (OnlineQuestBean.InfoBean.ListBean bean : listAnswer) {
            if (TextUtils.equals(bean.getSort(), msg)) {
                listData.add(new ExplainImServerBean("", bean.getQuestion(), System.currentTimeMillis(), 0));
                mAdapter.notifyDataSetChanged();
                isLoaded = true;
            }
        }
        if (!isLoaded) {
            initNetDataAnswer(msg);
        }
    }

    @Override
    protected void fromNetGetData() {
        // Loading only while the list is empty keeps the conversation when the page's data load is
        // triggered again.
        if (listData != null && listData.isEmpty()) {
            initNetDataFirst();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 第一次进入该页面调用
     */
    private void initNetDataFirst() {
        Map<String, String> map = new HashMap<>();

        showViewLoading(true);
        // no request is sent (the app has no endpoint for it), so the loading view closes again
        showViewLoading(false);
    }

    /**
     * 点击发送按钮回调
     */
    private void initNetDataAnswer(String message) {
        closeSoftInput();

        // The typed text goes under the key number.
        Map<String, String> map = new HashMap<>();
        map.put("number", message);
        showViewLoading(true);
        showViewLoading(false);
    }

    private void initListener() {
        // keyHeight is a quarter of the display height; for example, 1920 gives 480.
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 4;
    }

    private void closeSoftInput() {
        try {
            // With no focused view there is no window token to hide the keyboard from, so it
            // returns early.
            if (getActivity() == null || getActivity().getCurrentFocus() == null)
                return;

            InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMgr != null) {
                inputMgr.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            // Any failure while hiding the keyboard is only logged.
            showLog(e.getMessage());
        }
    }


}
