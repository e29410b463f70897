/*
 * Shows one platform message fetched by id. The id comes from the "id" argument read in
 * onCreateViewId or from setDataId, and initNetData sends it as "messageId" through
 * LoaderApiMessage.messageInfo. A reply with status "9999" and non-null info fills title, time and
 * content and tags tvTitle with 1, which stops fromNetGetData from loading again. ActivityMessage
 * reuses one instance and calls setDataId for each new id. The back button reports operate(0,
 * "finish") to the page listener, or finishes the activity when no listener is set.
 */
package com.ixtefen.lr.etc.home.message;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApiMessage;
import com.ixtefen.lr.etc.home.message.bean.MessageInfoBean;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 消息- 消息详情
 */
public class InfoNoticeFragment extends DyBasePager {


    Unbinder unbinder;
    private String dataId;
    /**
     * Latest request; onDestroyView unsubscribes it.
     */
    private Subscription subscription;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvContent)
    TextView tvContent;

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("详情");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        if (getArguments() != null) {
            dataId = getArguments().getString("id");
        }
        return R.layout.msg_info_article;
    }


    @Override
    protected void onCreateViewContent(View fragmentRootView) {
        unbinder = ButterKnife.bind(this, fragmentRootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending reply so it cannot write to views after unbind nulls them.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        unbinder.unbind();
    }


    @Override
    protected void fromNetGetData() {
        // Auto-loads the given id when no earlier load succeeded.
        if (!TextUtils.isEmpty(dataId) && tvTitle.getTag() == null) {
            // The tag is set only on success, so a failed reply leaves it null and the load is
            // retried here.
            initNetData();
        }
    }

    /**
     * Loads the new id at once, whatever the tag says, and replaces the text when the reply
     * succeeds.
     */
    public void setDataId(String id) {
        this.dataId = id;
        initNetData();
    }

    private void initNetData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("messageId", dataId);
        showViewLoading(true);
        subscription = LoaderApiMessage.getInstance().messageInfo(map)
                .subscribe(new Action1<MessageInfoBean>() {
                    @Override
                    public void call(MessageInfoBean bean) {
                        showViewLoading(false);
                        if (TextUtils.equals("9999", bean.getStatus()) && bean.getInfo() != null) {
                            tvTitle.setText(strNull(bean.getInfo().getTitle()));
                            tvTitle.setTag(1);
                            tvTime.setText(strNull(bean.getInfo().getAdd_time()));
                            tvContent.setText(strNull(bean.getInfo().getContent()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Errors only hide the loader; the text and the tag are left unchanged.
                        showViewLoading(false);
                    }
                });
    }

}
