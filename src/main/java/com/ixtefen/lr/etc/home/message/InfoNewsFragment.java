/*
 * Shows one news item fetched by id. The id comes only from the "id" argument read in
 * onCreateViewId, and fromNetGetData sends it as "newsId" through LoaderApiMessage.newsInfo. A
 * reply with status "9999" and non-null info tags tvTitle with 1 and fills title, time and
 * content. That tag keeps later fromNetGetData calls from loading again. The back button reports
 * operate(0, "finish") to the page listener, or finishes the activity when no listener is set.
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
import com.ixtefen.lr.etc.home.message.bean.NewsInfoBean;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 消息- 新闻公告
 */
public class InfoNewsFragment extends DyBasePager {


    Unbinder unbinder;
    private String dataId;
    /**
     * Pending request; onDestroyView unsubscribes it.
     */
    private Subscription newsSubscription;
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
        // Same layout as the article and notice detail pages; the binding expects tvTitle, tvTime
        // and tvContent in it.
        return R.layout.msg_info_article;
    }


    @Override
    protected void onCreateViewContent(View fragmentRootView) {
        unbinder = ButterKnife.bind(this, fragmentRootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending reply before unbind nulls the views it would write to.
        if (newsSubscription != null) {
            newsSubscription.unsubscribe();
        }
        unbinder.unbind();
    }


    @Override
    protected void fromNetGetData() {
        // Fetches the given id once, when nothing has loaded yet.
        if (!TextUtils.isEmpty(dataId) && tvTitle.getTag() == null) {
            // A failed or non-"9999" reply leaves the tag null, so the next call tries again.
            initNetData();
        }
    }


    private void initNetData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("newsId", dataId);
        showViewLoading(true);
        newsSubscription = LoaderApiMessage.getInstance().newsInfo(map)
                .subscribe(new Action1<NewsInfoBean>() {
                    @Override
                    public void call(NewsInfoBean bean) {
                        showViewLoading(false);
                        if (TextUtils.equals("9999",bean.getStatus()) && bean.getInfo() != null) {
                            tvTitle.setTag(1);
                            tvTitle.setText(strNull(bean.getInfo().getTitle()));
                            tvTime.setText(strNull(bean.getInfo().getAdd_time()));
                            tvContent.setText(strNull(bean.getInfo().getContent()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Errors only hide the loader and leave the tag null.
                        showViewLoading(false);
                    }
                });
    }

}
