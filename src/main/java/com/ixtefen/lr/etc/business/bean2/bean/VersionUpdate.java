package com.ixtefen.lr.etc.business.bean2.bean;

/**
 * 版本更新检查的返回数据；调用方只看返回码，不读取其中字段。
 */
public class VersionUpdate {
}
