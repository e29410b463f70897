package com.ixtefen.lr.etc.business.main;

/**
 * Each constant maps to one main menu item; MainActivity's click switch relies on these names.
 */
public enum Menu {

    CheDuiGuanLi,       //车队管理

    KaiKa,              //开卡操作

    QuanCun,            //卡片圈存

    KaiKaDingDan,       //开卡订单

    XiaoFeiLiuShui,     //消费流水

    QuanCunLiuShui,     //圈存流水

    TongXingLiuShui,    //通行流水

    FaPiaoShenQing,     //发票申请

    DuKaChaXun,         //读卡查询

}
