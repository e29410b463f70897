package com.ixtefen.lr.etc.bean;

/**
 * 只关心请求是否完成的接口返回体; 调用方不读取其中字段.
 */
public class ResponseStatusBean {
}
