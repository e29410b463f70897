package com.ixtefen.lr.etc.bean.obu;

/**
 * 更换 OBU 接口返回的数据; 调用方只看外层结果码, 不读取其中字段.
 */
public class ReplaceBean {
}
