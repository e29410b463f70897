/*
 * Shows the user's bound bank accounts in a single-column list and passes a tapped account, or a
 * request to add a new one, to the host page through pageClickObjectListener. recyclerSet builds
 * the adapter over the fragment's own mList, so the fragment and adapter share one list instance.
 * initNetData clears that list, fetches the accounts from LoaderApiSignBank, refills the list in
 * place and then notifies the adapter. When the list is empty the adapter still reports one row
 * and draws a placeholder message instead of an account.
 */
package com.ixtefen.lr.etc.home.mine;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.account.BankAccount;
import com.ixtefen.lr.etc.bean.common.ResultSussDataAry;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class FragmentBankAccountList extends DyBasePagerRecycler {

    /**
     * The adapter holds this same list by reference, so it must be changed in place rather than
     * reassigned, or the adapter would keep drawing the old list.
     */
    private List<BankAccount> mList;

    private BankAccountListAdaptor mAdaptor;

    /**
     * Created in the constructor so the list exists before recyclerSet hands it to the adapter.
     */
    public FragmentBankAccountList(){
        mList = new ArrayList<>();
    }

    @Override
    protected View titleBarSet() {
        DyTitleWhite dyTitleWhite = new DyTitleWhite(mContext);
        dyTitleWhite.showStatusBarHeight(true);
        dyTitleWhite.setTxtTitleName("银行账号列表");
        dyTitleWhite.setSetIconLeftTxtRight(0,"新增");
        dyTitleWhite.setShowIcon(true,true);
        // Back goes to the host listener if there is one, otherwise it finishes the activity; the
        // right-side "新增" (add) button asks the host to open the new-account form, passing no
        // account.
        dyTitleWhite.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.title_bar_back){
                    if(pageClickListener != null){
                        pageClickListener.operate(0,"back");
                    }else{
                        if(getActivity() != null){
                            getActivity().finish();
                        }
                    }
                }else if(v.getId() == R.id.title_bar_set){
                    LogUtil.d("rendl","new bank account");
                    pageClickObjectListener.operate(0,"new",null);
                }
            }
        });

        return dyTitleWhite;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {

        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(),1));
        // The row listener gets only a position and looks the account up in mList, so adapter
        // positions must match list order; the empty placeholder row never gets this listener.
        bRecycler.setIAdapter(mAdaptor = new BankAccountListAdaptor(mContext, new OnOperateListener() {
            @Override
            public void operate(int position, String type, String content) {
                BankAccount bankAccount = mList.get(position);
                pageClickObjectListener.operate(0,"select_bank",bankAccount);
            }
        },mList));
        // Paging and pull-to-refresh are off: the whole list comes from one request and is
        // reloaded only through fromNetGetData.
        bRecycler.setLoadMoreEnabled(false);
        bRecycler.setRefreshEnabled(false);
    }

    @Override
    protected void fromNetGetData() {
        initNetData();
    }

    /**
     * Clearing and notifying before the request puts the placeholder on screen while loading, so
     * an old list is not shown next to the loader.
     */
    private void initNetData() {
        mList.clear();
        mAdaptor.notifyDataSetChanged();
        showViewLoading(true);
        // The request is sent with an empty parameter map.
        HashMap<String,Object> netMap = new HashMap<>();
        LoaderApiSignBank.getInstance().getBindBankList(netMap).subscribe(new Action1() {
            @Override
            public void call(Object resultObject) {
           try{
              showViewLoading(false);
              ResultSussDataAry resultObject1 = (ResultSussDataAry) resultObject;
               // Any success value other than this fixed code counts as failure: a toast shows the
               // server message and the list stays empty.
               if(!TextUtils.equals(resultObject1.getSuccess(),"1000000")){
                   showToast("获取银行绑定失败"+resultObject1.getMsg());
                   mAdaptor.notifyDataSetChanged();
                   return;
               }

               // Each entry is a string-keyed map, and id, bankName, cardHolder and
               // bankAccountNumber are all read with toString; a missing key throws, and the catch
               // below only logs, keeping whatever accounts were added before it.
               List<Map<String, Object>> data = (List<Map<String, Object>>) resultObject1.getData();
               for(Map<String,Object> map:data){
                   BankAccount bankAccount = new BankAccount(map.get("id").toString()
                           ,map.get("bankName").toString()
                           ,map.get("cardHolder").toString()
                           ,map.get("bankAccountNumber").toString());
                   mList.add(bankAccount);
               }
               mAdaptor.notifyDataSetChanged();
               LogUtil.d("rendl","success:"+mList.size());

           }catch (Exception e){
               LogUtil.d("rendl","error");
               e.printStackTrace();
           }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            showViewLoading(false);
            showToast("获取银行绑定失败"+throwable.getMessage());
            mAdaptor.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected View headView(ViewGroup viewGroup) {
        return null;
    }

    /**
     * Uses view type 1 for account rows and type 2 for the single empty-state row; its mList is
     * the fragment's list, not a copy.
     */
    private class BankAccountListAdaptor extends RecyclerView.Adapter<BankAccountListAdaptor.ViewHolder>{

        private Context mCtx;
        private OnOperateListener mListener;
        private List<BankAccount> mList;

        public BankAccountListAdaptor(Context mCtx, OnOperateListener mListener,List<BankAccount> list) {
            this.mCtx = mCtx;
            this.mListener = mListener;
            this.mList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(mCtx);
            // Type 2 inflates the shared empty layout; any other type inflates the bank item
            // layout.
            if(viewType == 2){
                View view = layoutInflater.inflate(R.layout.z_common_empty_view, null);
                return new ViewHolder(view,viewType);
            }
           View view = layoutInflater.inflate(R.layout.list_bank_bind_item, null);
            return new ViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int pos) {
            // Placeholder row: a type-2 holder only has tvNull looked up, so this branch must
            // return before the account text views are touched.
            if(mList == null || mList.size() <= pos){
                viewHolder.tvNull.setText("暂无银行账号信息");
                return;
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.operate(pos,"", "");
                }
            });

            // Worked example of the mask: the 16-digit number 6222020200112233 becomes
            // 6222****2233; the middle digits are dropped, not replaced one for one.
            BankAccount bank = mList.get(pos);
            // 卡号只显示前四位和后四位
            String accountNumber = bank.bankAccountNumber.substring(0, 4) + "****" + bank.bankAccountNumber.substring(bank.bankAccountNumber.length()-4, bank.bankAccountNumber.length());
            viewHolder.tvAccount.setText(accountNumber);
            viewHolder.tvBankName.setText(bank.bankName);
            viewHolder.tvName.setText(bank.cardHolder);
        }

        @Override
        public int getItemCount() {
            // Never returns zero: a null or empty list gives 1 so the placeholder row is drawn,
            // and three accounts give 3.
            int dataCount = mList != null ? mList.size() : 1;
            if(dataCount == 0){
                dataCount = 1;
            }
            return dataCount;
        }

        @Override
        public int getItemViewType(int position) {
            // Must agree with getItemCount: the one extra row reported for an empty list is
            // position 0 with size 0, and it maps to type 2.
            if(mList == null || mList.size() == 0 || position >= mList.size()){
                return 2;
            }
            return 1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            private TextView tvName,tvBankName,tvAccount,tvNull;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Only the views of the chosen layout are looked up, so the other fields stay null on
             * that holder.
             */
            public ViewHolder(View itemView, int viewType) {
                super(itemView);
                if(viewType == 2){
                    tvNull = (TextView) itemView.findViewById(R.id.text_info);
                }else{
                    tvName = (TextView) itemView.findViewById(R.id.tv_name);
                    tvBankName = (TextView) itemView.findViewById(R.id.tv_bank_name);
                    tvAccount = (TextView) itemView.findViewById(R.id.tv_bank_id);
                }
            }
        }
    }
}
