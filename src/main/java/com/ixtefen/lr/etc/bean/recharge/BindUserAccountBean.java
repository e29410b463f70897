package com.ixtefen.lr.etc.bean.recharge;

/**
 * 绑定总账户接口返回的数据; 调用方只看外层结果码, 不读取其中字段.
 */
public class BindUserAccountBean {
}
