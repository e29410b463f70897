package com.ixtefen.lr.etc.bean.invice;

/**
 * 申请发票接口返回的数据; 调用方只把整个结果交给界面, 不读取其中字段.
 */
public class InviceRequestResultBean {
}
