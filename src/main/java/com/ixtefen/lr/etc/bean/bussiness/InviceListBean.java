/*
 * Declares no members of its own beyond an empty inner InviceDataBean.
 */
package com.ixtefen.lr.etc.bean.bussiness;

public class InviceListBean {

    public class InviceDataBean {

    }
}
