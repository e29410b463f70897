/*
 * Shows the vehicles of one company in a single-column list and lets the user pick another company
 * from a bottom-sheet tree of sub-companies. fromNetGetData reads the token and login company from
 * preferences on its first run, then initNetData loads vehicles for mSelCompanyId into mList.
 * Tapping the header opens the dialog, and queryCompanyList inserts the children of the browse
 * node mCompanySel into mCompanyList, the Vector shared with the dialog's adaptor. Confirming sets
 * mSelCompanyId and reloads the vehicles. Any dismissal resets the browse node to the login
 * company and empties the tree. The stored login company type decides whether the add action and
 * the picker header appear.
 */
package com.ixtefen.lr.etc.module.company.car;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.base.api.LoaderApi1Enter;
import com.ixtefen.lr.etc.bean.common.ResultSussDataAry;
import com.ixtefen.lr.etc.bean.company.CompanyBean;
import com.ixtefen.lr.etc.bean.company.CompanyCar;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widgets.select.bottom.CommonBottomSelectAdaptor;
import com.ixtefen.lr.etc.widgets.select.bottom.CommonBottomSelectDialog;
import com.ixtefen.lr.etc.widgets.select.bottom.CommonBottomViewHolder;
import com.ixtefen.lr.etc.widgets.select.bottom.SelectDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import rx.functions.Action1;

public class CarListFragment extends DyBasePagerRecycler implements View.OnClickListener {

    /**
     * Backs CompanyCarAdapter; initNetData replaces its contents, and a confirmed company choice
     * clears it before reloading.
     */
    private List<CompanyCar> mList = new ArrayList<>();
    private CompanyCarAdapter mAdapter;
    private TextView tvCompany;
    private CommonBottomSelectDialog mCompanySelectDialog;
    /**
     * Browse node of the company tree: queryCompanyList asks for this company's children, and
     * onClick replaces it with the tapped company.
     */
    private CompanyBean mCompanySel;
    private CompanySelectAdaptor mCompanyAdaptor;
    /**
     * Flat form of the company tree shown by the dialog, with each entry's level giving its indent
     * and each child placed just after its parent.
     */
    private Vector<SelectDataBean> mCompanyList = new Vector<>();
    /**
     * Login user's company, assigned only in fromNetGetData; once it is non-null, that method
     * returns at once.
     */
    private String companyId;
    /**
     * Company whose vehicles are listed; it is sent with the vehicle query and handed to the host
     * with "newCar".
     */
    private String mSelCompanyId;
    private String dataUid;

    @Override
    protected View titleBarSet() {
        final DyTitleWhite dyTitleWhite = new DyTitleWhite(mContext);
        dyTitleWhite.showStatusBarHeight(true);
        dyTitleWhite.setTxtTitleName("车辆管理");
        dyTitleWhite.setShowIcon(true, false);
        // Company types "6" and "-1" keep only the back icon; every other type also gets a
        // right-hand text action that raises title_bar_set.
        if(TextUtils.equals(SharePreferenceUtil.getPersonal("loginCompanyType"), "6"))
        {

        }else if(TextUtils.equals(SharePreferenceUtil.getPersonal("loginCompanyType"), "-1"))
        {

        }else{
            dyTitleWhite.setShowIcon(true, true);
            dyTitleWhite.setSetIconRightTxtLeft(0,"添加车辆");
        }
        dyTitleWhite.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if(v.getId()== R.id.title_bar_back)
                {
                    // Back is handed to the host when pageClickListener is set; otherwise the
                    // fragment finishes its activity.
                    if(pageClickListener!=null)
                    {
                        pageClickListener.operate(0,"back");
                    }else{
                        if(getActivity()!=null)
                        {
                            getActivity().finish();
                        }
                    }
                }else if(v.getId()==R.id.title_bar_set)
                {
                    // Gives the host op 0, tag "newCar" and the company whose vehicles are
                    // currently listed.
                    pageClickObjectListener.operate(0, "newCar",mSelCompanyId);
                }
            }
        });
        return dyTitleWhite;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adaptor wraps mCompanyList and uses this fragment as row click listener, so company
        // taps arrive in onClick below.
        mCompanyAdaptor = new CompanySelectAdaptor(mCompanyList,getContext());
        mCompanyAdaptor.setmListener(this);
    }

    private void showCompay()
    {
        // The dialog is built once and reused, so this listener and the adaptor outlive each
        // opening.
        if(mCompanySelectDialog==null)
        {
            mCompanySelectDialog = new CommonBottomSelectDialog(mContext, new CommonBottomSelectDialog.ISelectViewListener() {
                @Override
                public void dismissWithOperate(int operate) {
                    // 1: selection confirmed
                    if(operate==1)
                    {
                        // The confirmed company is the tree entry matching the browse node; with
                        // no match it falls back to the login company. Example: tapping
                        // sub-company B sets mCompanySel to B, so confirming sets mSelCompanyId to
                        // B's id.
                        SelectDataBean bean = getSelectShowBean();
                        if(bean==null)
                        {
                            mSelCompanyId = companyId;
                        }else{
                            mSelCompanyId  = ((CompanyBean)bean.data).getCompanyId();
                        }
                        LogUtil.d("公司选择确定"+mSelCompanyId,"applog");
                        // Clearing the old vehicles first keeps them from showing while the new
                        // company's list loads.
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        initNetData();
                    }
                    // Runs on every dismissal, confirmed or not, so each new opening starts again
                    // from the login company with an empty tree.
                    mCompanySel = new CompanyBean();
                    mCompanySel.setCompanyId(companyId);
                    mCompanyList.clear();
                }
            },mCompanyAdaptor);
        }
        mCompanySelectDialog.show();
        // status 1: loading, 2: empty, 3: content
        mCompanySelectDialog.showStatus(1);
        // The company query is started one second after the dialog opens. The status set right
        // after the call reflects mCompanyList before the asynchronous reply; the dialog shows the
        // list when the reply's rows arrive.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                queryCompanyList();
                if(mCompanyList.isEmpty())
                {
                    mCompanySelectDialog.showStatus(2);
                }else{
                    mCompanySelectDialog.showStatus(3);
                }
                // Refreshes the vehicle list adapter; the company rows are refreshed inside
                // queryCompanyList's reply.
                mAdapter.notifyDataSetChanged();
            }
        },1000);

    }

    private SelectDataBean getShowBeanById(String id)
    {
        for (SelectDataBean bean:mCompanyList)
        {
            if(bean.sId==id)
            {
                return bean;
            }
        }
        return null;
    }

    /**
     * Requests the sub-companies of mCompanySel and, on success, inserts them into mCompanyList
     * directly below that node; on failure the tree is left unchanged and a failure toast is
     * shown.
     */
    private void queryCompanyList() {
        HashMap<String,Object> map = new HashMap<>();
        map.put("token",dataUid);
        map.put("companyId",mCompanySel.getCompanyId());
        LoaderApi1Enter.getInstance().mQueryCpyList(map).subscribe(new Action1<ResultSussDataAry<CompanyBean>>() {
            @Override
            public void call(ResultSussDataAry<CompanyBean> resCarList) {
                showViewLoading(false);

                // When the browse node is not in the tree, as on a first opening with an empty
                // list, a parent entry for the login company at level 0 is made only to supply the
                // children's parent id and level; it is never inserted, and insertIndex is 0.
                SelectDataBean selDataBean = getSelectShowBean();
                int insertIndex = getIndexOfSelectShowBean();
                if(selDataBean==null)
                {
                    selDataBean = new SelectDataBean(companyId,null,false,10, companyId,0);
                }
                // Every child goes in at the same insertIndex, so rows end up in reverse reply
                // order. Example: parent at index 2, reply [X, Y]: X lands at 3, then Y at 3
                // pushes X to 4, giving Y, X. Each child carries the parent's sId and the parent's
                // level plus one.
                for (CompanyBean bean:resCarList.getData())
                {
                    SelectDataBean dataBean = new SelectDataBean(bean.getCompanyId(),bean,false, 10,selDataBean.sId,selDataBean.level+1);
                    mCompanyList.insertElementAt(dataBean,insertIndex);
                }
                mCompanyAdaptor.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.d("applog",throwable.getMessage());
                showViewLoading(false);
                showToastFail();
            }
        });
    }

    @Override
    protected View headView(ViewGroup parent) {
        // Only company types other than "6" and "-1" get a header, and tapping its container opens
        // the company picker.
        if(TextUtils.equals(SharePreferenceUtil.getPersonal("loginCompanyType"), "6"))
        {

        }else if(TextUtils.equals(SharePreferenceUtil.getPersonal("loginCompanyType"), "-1"))
        {

        }else {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            View view = mInflater.inflate(R.layout.company_car_header, null);
            tvCompany = (TextView) view.findViewById(R.id.company_title);
            view.findViewById(R.id.headContainer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d("add car click", "applog");
                    showCompay();
                }
            });
            return view;
        }

        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView rv) {
        // A span count of 1 makes the grid a single column.
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mAdapter = new CompanyCarAdapter(mList,mContext);
        mAdapter.setmListener(new OnOperateListener() {
            @Override
            public void operate(int op, String operateBean, String str1) {
                LogUtil.d("applog","car item click:"+op+" str0:"+operateBean+" str1:"+mList.get(op).getCarId());
                pageClickObjectListener.operate( op, operateBean,mList.get(op));
            }
        });
        rv.setIAdapter(mAdapter);
        rv.setLoadMoreEnabled(true);
        rv.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // Because companyId is assigned only below, later calls return at once; further vehicle
        // reloads go through initNetData.
        if(companyId!=null)return;
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        companyId = SharePreferenceUtil.getPersonal("loginUserCpyId");
        mSelCompanyId = companyId;
        mCompanySel = new CompanyBean();
        mCompanySel.setCompanyId(companyId);
        initNetData();
    }

    /**
     * Returns the position just after the browse node, or 0 if it is absent, so children are
     * placed right under their parent or at the top. Example: node at index 4 gives 5.
     */
    private int getIndexOfSelectShowBean() {
        for (int i = 0;i<mCompanyList.size();i++)
        {
            if(mCompanyList.get(i).sId==mCompanySel.getCompanyId())
            {
                return i+1;
            }
        }
        return 0;
    }

    private SelectDataBean getSelectShowBean() {
        for (SelectDataBean bean:mCompanyList)
        {
            if(bean.sId==mCompanySel.getCompanyId())
            {
                return bean;
            }
        }
        return null;
    }

    /**
     * Marks only entries matching sId as selected and clears all others, so one row is
     * highlighted.
     */
    private void selectBean(String sId)
    {
        for (SelectDataBean bean:mCompanyList)
        {
            if(bean.sId==sId)
            {
                bean.selected = true;
            }else {
                bean.selected = false;
            }
        }
    }

    /**
     * Loads the vehicles of mSelCompanyId; on success mList is replaced with the reply, and on
     * error the old rows stay and a failure toast is shown.
     */
    public void initNetData() {
        showViewLoading(true);
        HashMap<String,Object> map = new HashMap<>();
        map.put("token",dataUid);
        map.put("companyId",mSelCompanyId);
        LoaderApi1Enter.getInstance().mQueryVehicleList(map).subscribe(new Action1<ResultSussDataAry<CompanyCar>>() {
            @Override
            public void call(ResultSussDataAry<CompanyCar> resCarList) {
                showViewLoading(false);
                mList.clear();
                for (CompanyCar bean:resCarList.getData())
                {
                    mList.add(bean);
                }
                mAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.d("applog",throwable.getMessage());
                showViewLoading(false);
                showToastFail();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tag was set by CompanySelectItemHolder.setContent on the content view, the same view
        // this listener is attached to.
        SelectDataBean bean = (SelectDataBean) v.getTag();
        // Rows of type -110 use the operate layout; tapping one only writes a log line.
        if(bean.dataType==-110)
        {
            //上级
            LogUtil.d("返回上级:","applog");
        }else{
            // Tapping a company makes it the browse node, highlights only it, and then queries its
            // sub-companies, which are inserted under it, unless they are already shown.
            mCompanySel =  (CompanyBean) bean.data;
            LogUtil.d("选中公司:"+mCompanySel.getCompanyName()+" sid:"+bean.sId,"applog");
            selectBean(bean.sId);
            mCompanyAdaptor.notifyDataSetChanged();
            int index = mCompanyList.indexOf(bean);
            // The query is skipped only when the next entry is deeper than the tapped one, meaning
            // its children are already listed. Example: tapped entry at index 3, level 1; entry 4
            // at level 2 skips the query, while entry 4 at level 1, or no entry 4, runs it.
            if(index<0||index+1>=mCompanyList.size()||mCompanyList.get(index+1).level<=bean.level)
            {
                queryCompanyList();
            }
        }
    }

    public String getmSelCompanyId() {
        return mSelCompanyId;
    }

    /**
     * Chooses each row's layout from its dataType: 1 gives the company title layout, -110 the
     * operate layout, and any other value the org title layout.
     */
    private class CompanySelectAdaptor extends CommonBottomSelectAdaptor{
        private View.OnClickListener mListener;

        public void setmListener(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        public CompanySelectAdaptor(List<SelectDataBean> mDataList, Context mContext) {
            super(mDataList, mContext);
        }

        @Override
        public CommonBottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view ;
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            if(viewType==1)
            {
                view = mInflater.inflate(R.layout.dialog_company_title_item, null,false);
            }else if(viewType==-110){
                view = mInflater.inflate(R.layout.dialog_operate_item, null,false);
            }else {
                view = mInflater.inflate(R.layout.dialog_org_title_item, null,false);
            }
            return new CompanySelectItemHolder(view,viewType);
        }

        @Override
        public int getItemViewType(int position) {
            return mDataList.get(position).dataType;
        }

        @Override
        public void onBindViewHolder(CommonBottomViewHolder holder, int position) {
            // Binding does nothing while the list is empty; otherwise the shared click listener
            // goes on the holder's content view.
            if(mDataList==null||mDataList.size()==0)
            {
                return;
            }
            holder.getContentView().setOnClickListener(mListener);
            holder.setContent(mDataList.get(position));
        }
    }

    /**
     * Rows of type -110 hold only a back text view; other rows hold a title and a placeholder
     * whose width sets the indent.
     */
    private class CompanySelectItemHolder extends CommonBottomViewHolder {
        private TextView mContetView;//标题
        private View placeHolder;

        public CompanySelectItemHolder(View view,int viewType) {
            super(view,viewType);
            if(viewType == -110){
                mContetView = (TextView) view.findViewById(R.id.operate_back);
            }else {
                mContetView = (TextView) view.findViewById(R.id.companyItemTitle);
                placeHolder = view.findViewById(R.id.placeholder);
            }
        }

        @Override
        public void setContent(SelectDataBean data) {
            mContetView.setTag(data);

            // Back rows get only the tag, so their text stays as the layout defines it.
            if(data.dataType == -110){
                return;
            }

            CompanyBean bean = (CompanyBean) data.data;
            mContetView.setText(bean.getCompanyName());
            // The selected company is shown on an orange background and all other rows on white.
            if(data.selected)
            {
                mContetView.setBackgroundColor(getResources().getColor(R.color.sign_orange));
            }else {
                mContetView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) placeHolder.getLayoutParams();
            // Indent equals level times 20dp, converted to pixels: level 1 gives 20dp, level 2
            // gives 40dp. The cast requires the placeholder's parent to be a LinearLayout.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, data.level * 20, getResources().getDisplayMetrics());
            layoutParams.width = padding;
            placeHolder.setLayoutParams(layoutParams);
        }

        @Override
        public View getContentView() {
            return mContetView;
        }
    }
}
