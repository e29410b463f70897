/*
 * Hosts the device-sale flow in a pager. The intent's "tab" extra picks the first page: the pay-QR
 * page or the goods list. Either page gets the intent's extras and this activity as its click
 * listener. operate with id 202 adds the upload page, created once and reused, and any other id
 * acts as back. Back returns to page 0 from a later page and otherwise finishes. Permission and
 * activity results are passed on to the upload page.
 */
package com.ixtefen.lr.etc.module.sell;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickListener;

/**
 * 销售终端设备
 */

public class SaleDeviceActivity extends DyBaseActivityVp implements DyPagerClickListener {
    private String dataTab;//选择的商品这里传递tab信息
    private SaleDeviceUploadFragment mPagePayImg;//由于要使用照相和存储权限,所以需要手动添加到activity生命周期中进行管理

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
        super.setSystemStateBar(1);
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // The goods list starts this activity again with tab "支付扫码", so that second instance opens
        // straight on the pay-QR page.
        if (TextUtils.equals(dataTab, "支付扫码")) {
            SaleDevicePayImgFragment fragment = new SaleDevicePayImgFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        } else {
            SaleDeviceGoodsFragment fragment = new SaleDeviceGoodsFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        }
    }

    @Override
    public void operate(int id, String dataString) {
        if (id == 202) {
            //添加显示照片fragment
            if (mPagePayImg == null) {
                mPagePayImg = new SaleDeviceUploadFragment();
                mPagePayImg.setPageClickListener(this);
                mPagePayImg.setArguments(getIntent().getExtras());
            }
            // Each 202 passes the same instance under the tag "upload".
            super.dyPagesAddChild(mPagePayImg, "upload");
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // With no pager, default back handling runs and then finish.
        if (bViewPager != null) {
            if (bViewPager.getCurrentItem() > 0) {
                bViewPager.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go only to the upload page, and only once it exists.
        if (mPagePayImg != null) {
            mPagePayImg.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPagePayImg != null) {
            mPagePayImg.onActivityResult(requestCode, resultCode, data);
        }
    }

}
