package com.ixtefen.lr.etc.bean;

/**
 * 银行卡识别(showapi 1520-2)的返回体; 调用方只转发结果, 不读取其中字段.
 */
public class BankCardORCBean {
}
