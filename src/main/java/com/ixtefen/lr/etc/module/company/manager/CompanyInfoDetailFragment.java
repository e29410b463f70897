/*
 * Shows the details of one company as eight title/content rows. Its title bar offers back and, for
 * companies whose type is not 6, an add-company action. The CompanyBean must be set with
 * setmCompany before the title bar and recycler are built, because titleBarSet and recyclerSet
 * read it. fromNetGetData pushes the current bean into the adapter and redraws it. The inner
 * adapter maps each row position to one field of the bean and shows a single empty-view row while
 * its bean is null.
 */
package com.ixtefen.lr.etc.module.company.manager;

import android.content.Context;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.bean.company.CompanyBean;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

public class CompanyInfoDetailFragment extends DyBasePagerRecycler {

    private CompanyBean mCompany;

    private CompanyInfoAdaptor mAdapter;
    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        // mCompany is dereferenced here without a check, so setmCompany has to be called before
        // the title bar is built.
        titleBar.setTxtTitleName(mCompany.getCompanyName());
        titleBar.setShowIcon(true, true);
        // Companies of type 6 get no "添加公司" action; back still works on that title bar.
        if (mCompany.getCompanyType() != 6) {
            titleBar.setSetIconRightTxtLeft(0, "添加公司");
        }
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View current) {
                if (current.getId() == R.id.title_bar_back) {
                    CompanyInfoDetailFragment.this.pageClickListener.operate(0, "back");
                } else if (current.getId() == R.id.title_bar_set && mCompany.getCompanyType() != 6) {
                    // Inside this anonymous listener, this is the DyTitleClick instance, and that
                    // is the object passed to the host.
                    CompanyInfoDetailFragment.this.pageClickObjectListener.operate(0, "addNewCompany", this);
                }
            }
        });
        return titleBar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // recyclerSet also sets this flag, to true, so pull-to-refresh ends up as whichever of the
        // two calls runs last.
        mRecycler.setRefreshEnabled(false);
    }

    /**
     * 设置参数
     *
     * @param bRecycler IRecyclerView
     */
    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        // A grid with a span count of 1 lays the rows out as a single vertical column.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        bRecycler.setOnRefreshListener(new IrRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads nothing. It hides the load-more footer and posts a call that
                // ends the refreshing state 1000 ms later.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        // The adapter gets the bean held at this moment, and later changes reach it only through
        // fromNetGetData.
        mAdapter = new CompanyInfoAdaptor(mCompany, mContext);

        bRecycler.setIAdapter(mAdapter);
        //上拉加载
        bRecycler.setLoadMoreEnabled(true);
        //下拉刷新
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // mAdapter is null until recyclerSet has run, so an earlier data call does nothing.
        if (mAdapter != null) {
            mAdapter.setmCompany(mCompany);
            // A full refresh is needed because the row count changes between 1 and 8 when the bean
            // goes from null to set.
            mAdapter.notifyDataSetChanged();
        }
    }

    public CompanyBean getmCompany() {
        return mCompany;
    }

    public void setmCompany(CompanyBean company) {
        this.mCompany = company;
    }

    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    /**
     * This inner adapter keeps its own mCompany, which can differ from the fragment's field until
     * fromNetGetData copies it across.
     */
    class CompanyInfoAdaptor extends RecyclerView.Adapter<CompanyInfoAdaptor.CompanyInfoViewHolder> {
        private CompanyBean mCompany;
        private Context mCtx;

        public void setmCompany(CompanyBean company) {
            this.mCompany = company;
        }

        public CompanyInfoAdaptor(CompanyBean company, Context ctx) {
            this.mCompany = company;
            mCtx = ctx;
        }

        @Override
        public CompanyInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            View v = null;

            // View type -1 gets the shared empty layout and any other type gets an info row.
            // Inflating with a null parent means the layout root's layout params are not applied.
            switch (i) {
                case -1:
                    v = inflater.inflate(R.layout.z_common_empty_view, null);
                    break;
                default:
                    v = inflater.inflate(R.layout.org_info_item, null);
                    break;
            }
            return new CompanyInfoViewHolder(v, i);
        }

        @Override
        public void onBindViewHolder(CompanyInfoViewHolder viewHolder, int position) {
            // With a null bean the only row is the empty view, whose holder has no title or
            // content fields, so binding has to stop here.
            if (mCompany == null) {
                return;
            }
            String content = "";
            String title = "";
            // Positions 0 to 7 match the eight rows from getItemCount; for example, a deposit of
            // 120 at position 6 shows "通行费" with "120元". Any other position would leave both texts
            // empty.
            switch (position) {
                case 0:
                    content = mCompany.getCompanyName();
                    title = "公司名称";
                    break;
                case 1:
                    content = Constant.GetOrgDescByType(mCompany.getCompanyType());
                    title = "合作方式";
                    break;
                case 2:
                    content = mCompany.getContactsPerson();
                    title = "联系人";
                    break;
                case 3:
                    content = mCompany.getContactsPhone();
                    title = "联系方式";
                    break;
                case 4:
                    content = mCompany.getCreateTime();
                    title = "创建时间";
                    break;
                case 5:
                    content = mCompany.getCompanyAddress();
                    title = "公司地址";
                    break;
                case 6:
                    content = mCompany.getDepositAmount() + "元";
                    title = "通行费";
                    break;
                case 7:
                    content = Long.toString(mCompany.getSeriousWarning());
                    title = "预警条数";
                    break;
            }
            viewHolder.mTvTitle.setText(title);
            viewHolder.mTvContent.setText(content);
        }

        @Override
        public int getItemCount() {
            // A null bean still yields one row, so the empty view can be shown; otherwise the
            // count is fixed at the eight cases bound above.
            if (mCompany == null) {
                return 1;
            }
            return 8;
        }

        @Override
        public int getItemViewType(int position) {
            // -1 selects the empty layout in onCreateViewHolder and the holder constructor, and
            // every row of a set bean is type 1.
            if (mCompany == null) {
                return -1;
            }
            return 1;
        }


        class CompanyInfoViewHolder extends RecyclerView.ViewHolder {

            public TextView mTvTitle;
            public TextView mTvContent;

            private TextView tvNull;

            public CompanyInfoViewHolder(View v, int viewType) {
                super(v);
                // Only the views of the chosen layout are looked up; the other fields stay null
                // for that holder.
                switch (viewType) {
                    case -1:
                        tvNull = v.findViewById(R.id.text_info);
                        break;
                    default:
                        mTvTitle = (TextView) v.findViewById(R.id.org_info_title);
                        mTvContent = v.findViewById(R.id.org_info_content);
                }
            }
        }
    }
}
