/*
 * Shows a toll account summary: the title bar sends back and history clicks to the host through
 * pageClickListener, and the recharge button checks the typed amount and passes it to
 * pageClickObjectListener. The host pushes channel name, balance and button state in through
 * setChannelInfo and setPayButtonEnable. fromNetGetData chains two requests: a user-info call
 * yields a userId kept in mMetaData, then a token call with that id returns the customer name,
 * product description and car list that fill the header and the RecyclerView. Views are bound in
 * onCreateViewContent, which must run before any setter or network callback touches them.
 */
package com.ixtefen.lr.etc.module.bond;

import android.dy.swipe.widget.DividerItemDecoration;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApiCompany;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.bussiness.ChannelInfoListBean;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SecurityDepositSummaryFragment extends DyBasePager {
    protected TextView cChannelName;
    protected TextView cChannelBalance;
    protected EditText cBondCount;
    protected Button cRechargeButton;
    protected RecyclerView cCarList;
    private Unbinder unbinder;
    private String dataUid;
    private  CarListAdapter adapter;

    /**
     * Handed to CarListAdapter by reference, so clearing and refilling this same list followed by
     * notifyDataSetChanged is how the rows refresh; assigning a new list object here would leave
     * the adapter on the old one.
     */
    private List<HashMap<String,String>> carListDataSource= new ArrayList<>();

    /**
     * Gates the right title icon: while false a click on it only logs. The host changes it through
     * setHistoryIsEnable.
     */
    private boolean historyIsEnable = false;

    /**
     * Builds the white title bar with a back icon and a right icon. Back defers to
     * pageClickListener with "finish" when a host listener exists, otherwise finishes the activity
     * itself. Any other clicked view is told apart by its Integer tag, where 2 marks the right
     * icon, which asks the host for "detail".
     */
    @Override
    protected View titleBarSet() {
        DyTitleWhite base = new DyTitleWhite(mContext);
        base.showStatusBarHeight(true);
        base.setTxtTitleName("通行费");
        base.setShowIcon(true,true);
        base.setSetIconRightTxtLeft(R.mipmap.icon_bzjjl,"");
        base.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if(view.getId() == R.id.title_bar_back){
                    if(pageClickListener != null){
                        pageClickListener.operate(0,"finish");
                    }else {
                        if(getActivity() != null)getActivity().finish();
                    }
                }else if(((Integer)view.getTag())==2){
                    LogUtil.d("rendl","detail click");
                    if(historyIsEnable)pageClickListener.operate(0,"detail");
                }
            }
        });
        return base;
    }

    public void setHistoryIsEnable(boolean historyIsEnable) {
        this.historyIsEnable = historyIsEnable;
    }

    /**
     * Reached through the ButterKnife click binding on the recharge button. The text is only
     * tested for parsing as a float, e.g. "12.5" passes while "abc" or an empty field fails. On
     * failure the host gets operate(1,"error",null), otherwise operate(1,"",countStr) with the raw
     * string, so checks such as zero or negative amounts are left to the receiver.
     */
    protected void onViewClick(View v) {
        if(v.getId()==R.id.security_summary_recharge){
            //recharge click
            LogUtil.d("rendl","recharge click");
            String countStr = cBondCount.getText().toString();
            try {
                // The parsed value is thrown away; the call is here only to raise
                // NumberFormatException for non-numeric text.
                Float.parseFloat(countStr);
            }catch (NumberFormatException e){
                pageClickObjectListener.operate(1,"error",null);
                return ;
            }
            pageClickObjectListener.operate(1,"",countStr);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the annotated views, reads the stored U_TOKEN and wires the car list to the shared
     * carListDataSource. mMetaData is replaced with a fresh map, so no userId from an earlier load
     * survives. The RecyclerView is looked up by id rather than taken from the binding.
     */
    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this,view);
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        mMetaData = new HashMap<>();
        cCarList = (RecyclerView) view.findViewById(R.id.car_list);
        cCarList.setLayoutManager(new LinearLayoutManager(getContext()));
        cCarList.addItemDecoration(new DividerItemDecoration(getContext(),1));
        adapter = new CarListAdapter(carListDataSource);
        cCarList.setAdapter(adapter);
    }

    /**
     * Package-private so SecurityDepositSummaryFragment_ViewBinding in the same package can assign
     * them; they show the customer name and product description from the token reply.
     */
    TextView mCompanyName;
    TextView mBankId;
    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        showViewLoading(true);
         Observable.create(new Observable.OnSubscribe<HashMap<String,Object>>(){

            @Override
            public void call(final Subscriber<? super HashMap<String,Object>> subscriber) {
                LoaderApiSignBank.getInstance().getUserInfo(new HashMap<String, Object>()).
                        subscribe(new Action1<Map>() {
                    @Override
                    public void call(Map map) {
                        showViewLoading(false);
                        if(TextUtils.equals("1000000",map.get("success").toString())){
                            Map userMap =(Map) map.get("data");
                            String userId = userMap.get("userId").toString();
                            // The userId goes into the shared mMetaData map, and that map itself
                            // is what gets emitted.
                            mMetaData.put("userId",userId);
                            subscriber.onNext(mMetaData);
                        }else{
                            showToastSweetDialog("错误","生成推广二维码失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HashMap<String, Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showViewLoading(false);
                        showToastSweetFail(e.getMessage(),true);
                    }

                    @Override
                    public void onNext(HashMap<String, Object> data) {
                        //从后台获取token
                        HashMap<String,Object> param = new HashMap<>();
                        // The key sent to the token request is "userID", spelled differently from
                        // the "userId" key read from the map.
                        param.put("userID",data.get("userId"));
                        LoaderApiCompany.getInstance().getToken(param).subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                showViewLoading(false);
                                ResultSussDataObj resultSussDataObj = (ResultSussDataObj) o;
                                if(TextUtils.equals(resultSussDataObj.getSuccess(),"1000000")){
                                    JSONObject jsonObject = (JSONObject)resultSussDataObj.getData();
                                    mCompanyName.setText(jsonObject.getString("customerName"));
                                    // productID and ehuType arrive as strings and go through
                                    // Integer.parseInt before Constant turns them into a
                                    // description, so a missing or non-numeric value throws inside
                                    // this callback.
                                    mBankId.setText(Constant.GetProductDescByType(Integer.parseInt(jsonObject.getString("productID")),Integer.parseInt(jsonObject.getString("ehuType"))));
                                    JSONArray carInfo = jsonObject.getJSONArray("carList");
                                    LogUtil.d("rendl","车辆列表："+ carInfo);
                                    // Clearing before the refill makes a reload replace the rows
                                    // rather than append: two cars returned on two loads still
                                    // show two rows, not four.
                                    carListDataSource.clear();
                                    for(int idx=0;idx<carInfo.size();idx++){
                                        HashMap<String,String> carDetail = new HashMap<>();
                                        carDetail.put("plate",carInfo.getJSONObject(idx).getString("vehiclePlate"));
                                        // The plate color arrives as an int code and is stored as
                                        // the text Constant maps it to, since the adapter only
                                        // displays strings.
                                        carDetail.put("plateColor", Constant.GetPlateColorByType(carInfo.getJSONObject(idx).getIntValue("vehiclePlateColor")));
                                        carListDataSource.add(carDetail);
                                    }
                                    adapter.notifyDataSetChanged();
                                }else {
                                    showToastSweetFail(resultSussDataObj.getMsg(),true);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showViewLoading(false);
                                showToastSweetFail(throwable.getMessage(),true);
                            }
                        });
                    }
                });
    }

    /**
     * Needs cRechargeButton bound, so it works only after onCreateViewContent has run.
     */
    public void setPayButtonEnable(boolean enable){
        cRechargeButton.setEnabled(enable);
    }

    /**
     * Clears the amount field, re-enables recharge and shows the channel name and balance. The
     * balance string goes through Float.valueOf and is formatted to two decimals after the ￥ sign,
     * e.g. "1234.5" shows as ￥1234.50. A non-numeric balance throws NumberFormatException.
     */
    public void setChannelInfo(ChannelInfoListBean.ChannelInfo channelInfo) {
        LogUtil.d("rendl","get channel info:"+channelInfo.getChannelName()+" "+channelInfo.getBalance()+" "+
                String.format("￥%.2f",Float.valueOf(channelInfo.getBalance())));
        cBondCount.setText("");
        cRechargeButton.setEnabled(true);
        cChannelName.setText(channelInfo.getChannelName());
        cChannelBalance.setText(String.format("￥%.2f",Float.valueOf(channelInfo.getBalance())));
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.bond_summary;
    }

    /**
     * Renders each plate/plateColor map as one item_car_list_list row. It keeps the list reference
     * it was given, so it sees every change the fragment makes to carListDataSource once notified.
     */
    private class CarListAdapter extends RecyclerView.Adapter<CarListAdapter.ViewHolder>{

        private List<HashMap<String,String>> dataList;
        CarListAdapter(List<HashMap<String,String>> dataList){
            this.dataList = dataList;
        }
        @Override
        public CarListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_list_list, parent,false);
            return new CarListAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CarListAdapter.ViewHolder holder, int position) {
            //填充holder 与 dataSource 数据绑定
            HashMap<String,String > dataLine = dataList.get(position);
            holder.tvPlate.setText(dataLine.get("plate"));
            holder.tvPlateColor.setText(dataLine.get("plateColor"));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so no rows are shown rather than throwing.
            return dataList == null?0:dataList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private TextView tvPlate;
            private TextView tvPlateColor;

            /**
             * Looks up the two text views once per inflated row so that binding a position only
             * sets text.
             */
            ViewHolder(View itemView) {
                super(itemView);
                tvPlate = (TextView) itemView.findViewById(R.id.tv_plate);
                tvPlateColor = (TextView) itemView.findViewById(R.id.tv_plate_color);
            }
        }
    }
}
