package com.ixtefen.lr.etc.bean;

/**
 * 身份证识别(showapi 1429-1)的返回体; 调用方只转发结果, 不读取其中字段.
 */
public class IDCardORCBean {
}
