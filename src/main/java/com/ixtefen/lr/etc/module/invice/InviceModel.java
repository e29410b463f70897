/*
 * Declares the two sides of the invoice feature: a business interface that queries invoice titles,
 * submits an invoice request and releases work on destory, and a view interface that receives the
 * title list or the request result.
 */
package com.ixtefen.lr.etc.module.invice;

import com.ixtefen.lr.etc.bean.common.ResultCodeDataObj;
import com.ixtefen.lr.etc.bean.invice.InviceRequestResultBean;
import com.ixtefen.lr.etc.bean.invice.InviceTitleListBean;

import java.util.List;

public class InviceModel {

    public interface IInviceBussiness {
        void queryInviceTitle();

        void queryInvice(String inviceTitleId, String listNo,int invoiceType);

        void destory();
    }

    public interface IInviceView {
        void onQueryInviceTitle(List<InviceTitleListBean.InviceTitleBean> titleBeanList, String msg);

        void onQueryInviceResult(ResultCodeDataObj<InviceRequestResultBean> data);
    }
}
