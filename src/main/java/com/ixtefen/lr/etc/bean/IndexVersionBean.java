package com.ixtefen.lr.etc.bean;

/**
 * 首页版本接口的返回体; 目前没有调用方读取其中字段.
 */
public class IndexVersionBean {
}
