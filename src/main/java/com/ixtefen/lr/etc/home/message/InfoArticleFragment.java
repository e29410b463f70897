/*
 * Shows one system announcement fetched by id. The id comes from the "id" argument read in
 * onCreateViewId or from setDataId, and initNetData sends it as "articleId" through
 * LoaderApiMessage.articleInfo. A reply with status "9999" and non-null info fills title, time and
 * content and tags tvTitle with 1, which fromNetGetData reads as already loaded. The back button
 * reports operate(0, "finish") to the page listener, or finishes the activity when no listener is
 * set.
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
import com.ixtefen.lr.etc.home.message.bean.ArticleInfoBean;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 消息- 系统公告
 */
public class InfoArticleFragment extends DyBasePager {


    Unbinder unbinder;
    private String dataId;
    /**
     * Request in flight; cancelled before a new request starts and when the view is destroyed.
     */
    private Subscription articleSubscription;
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
        // Stops a pending reply from writing into views that unbind is about to null.
        if (articleSubscription != null) {
            articleSubscription.unsubscribe();
        }
        unbinder.unbind();
    }


    @Override
    protected void fromNetGetData() {
        // Loads the given id once; an id set through setDataId loads there instead.
        if (!TextUtils.isEmpty(dataId) && tvTitle.getTag() == null) {
            // The tag is set only on a successful reply, so a failed or non-"9999" load leaves it
            // null and the next call tries again.
            initNetData();
        }
    }

    /**
     * Replaces the id and loads at once, even when the tag shows an earlier load; a successful
     * reply overwrites the shown text.
     */
    public void setDataId(String id) {
        this.dataId = id;
        initNetData();
    }

    private void initNetData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("articleId", dataId);
        showViewLoading(true);
        // Unsubscribing first means a late reply for the previous id cannot overwrite the one now
        // requested.
        if (articleSubscription != null) {
            articleSubscription.unsubscribe();
        }
        articleSubscription = LoaderApiMessage.getInstance().articleInfo(map)
                .subscribe(new Action1<ArticleInfoBean>() {
                    @Override
                    public void call(ArticleInfoBean bean) {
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
                        // Errors only hide the loader; the text and the tag stay as they were.
                        showViewLoading(false);
                    }
                });
    }

}
