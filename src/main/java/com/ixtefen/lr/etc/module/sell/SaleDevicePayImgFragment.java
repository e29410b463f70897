/*
 * Shows the payment code image for the chosen pay method together with the amount, and lets the
 * user move on once the image is known. Arguments are read in titleBarSet into mPayType and
 * mMoney, which the content view and the network request then use. fromNetGetData asks the server
 * for the list of pay codes with the saved token, keeps the URL of the entry whose codeType equals
 * mPayType, and loads it into ivPayCode with Glide. The finish button reports code 202 to
 * pageClickListener only after that URL has been set.
 */
package com.ixtefen.lr.etc.module.sell;

import android.dy.Config;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApi1Enter;
import com.ixtefen.lr.etc.bean.common.ResultCodeDataAry;
import com.ixtefen.lr.etc.bean.login.SellPayCodeBean;

import rx.functions.Action1;

/** 显示支付二维码
 */

public class SaleDevicePayImgFragment extends DyBasePager {

    ImageView ivPayCode;
    TextView tvPayMoney;
    Button btnPayFinish;
    Unbinder unbinder;

    /**
     * Holds the payState argument, compared against "1", "2" and each server entry's codeType.
     */
    private String mPayType;//支付方式
    private String mMoney;//金额
    /**
     * Full image URL of the matching pay code; stays null until a matching entry arrives, and
     * blocks the finish step while empty.
     */
    private String mImageCodePath;

    @Override
    protected int onCreateViewId() {
        return R.layout.sell_goods_pay_code;
    }

    @Override
    protected void onCreateViewContent(View viewRoot) {
        unbinder = ButterKnife.bind(this, viewRoot);

        // The amount comes from mMoney, which only titleBarSet assigns from the arguments; a money
        // of "50" shows as "¥50".
        tvPayMoney.setText("¥"+mMoney);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected View titleBarSet() {

        // Without arguments both fields stay null, which later selects the generic title and
        // matches no pay code entry.
        if(getArguments()!=null){
            mPayType = getArguments().getString("payState");
            mMoney = getArguments().getString("money");
        }

        DyTitleWhite title = new DyTitleWhite(mContext);
        title.showStatusBarHeight(true);
        // A payState of "1" or "2" gets its own payment name; any other value, including null,
        // gets the plain "支付" title.
        if(TextUtils.equals("1",mPayType)){
            title.setTxtTitleName("支付宝支付");
        }else if(TextUtils.equals("2",mPayType)){
            title.setTxtTitleName("微信支付");
        }else{
            title.setTxtTitleName("支付");
        }
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.title_bar_back) {
                    // With a listener, the host decides what "finish" with code 0 means; without
                    // one the hosting activity is closed directly.
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                }
            }
        });

        return title;
    }

    @Override
    protected void fromNetGetData() {
        // Fetches only while no URL is cached, so repeated calls after a successful match do not
        // request again.
        if(TextUtils.isEmpty(mImageCodePath)){
            initNetDataImage();
        }

    }

    private void initNetDataImage(){
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        // No token means no request and no loading indicator, and no message is shown.
        if(TextUtils.isEmpty(token))return;
        showViewLoading(true);
        LoaderApi1Enter.getInstance()
                .mGetPayCode(token)
                .subscribe(new Action1<ResultCodeDataAry<SellPayCodeBean>>(){
                    @Override
                    public void call(ResultCodeDataAry<SellPayCodeBean> results) {
                        showViewLoading(false);
                        if(results.getCode()==200){
                            if(results.getData()!=null){
                                // The loop does not stop at the first hit, so when several entries
                                // share the codeType the last one wins.
                                for(int i=0;i<results.getData().size();i++){
                                    if(TextUtils.equals(mPayType,results.getData().get(i).getCodeType())){
                                        // For a codeUrl of "a.png" the result is Config.PIC_URL
                                        // followed by "hlj/upload/a.png".
                                        mImageCodePath = Config.PIC_URL+"hlj/upload/"+results.getData().get(i).getCodeUrl();
                                    }
                                }
                            }
                        }
                        printLog(mImageCodePath);
                        // The response can arrive after the views were unbound or the fragment
                        // detached, so loading is skipped then.
                        if (ivPayCode == null || getActivity() == null) return;
                        Glide.with(SaleDevicePayImgFragment.this.getActivity())
                                .load(mImageCodePath)
                                .placeholder(R.mipmap.z_img_load_def)
                                .error(R.mipmap.z_img_def_square)
                                .into(ivPayCode);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request only hides the loading indicator; the image keeps
                        // whatever it showed before.
                        showViewLoading(false);
                    }
                });

    }



    /**
     * Both bound views call this, but only the finish button's id is handled, so taps on the image
     * do nothing.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        //完成支付,上传图片
        if (id == R.id.btnPayFinish) {
            if(TextUtils.isEmpty(mImageCodePath)){
                showToastSweetDialog("温馨提示","未获取支付码图片");
            }else if (pageClickListener != null) {
                pageClickListener.operate(202, "上传图片");
            }
        }
    }
}
