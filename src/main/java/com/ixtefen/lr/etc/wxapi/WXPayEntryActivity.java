/*
 * Receives the WeChat SDK's callbacks: the WeChat app opens this activity with an intent that the
 * registered IWXAPI decodes and answers through onResp. A pay response's errCode is rebroadcast
 * locally, and the activity then finishes.
 */
package com.ixtefen.lr.etc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：微信app按 包名.wxapi.WXPayEntryActivity 启动本页，支付结果以
 * "PAY_RESULT_WX_API" 广播给圈存支付页 (RechargePayActivity)。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the newest launch when this
        // instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are rebroadcast; any other response type just closes the page.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("PAY_RESULT_WX_API");
            intent.putExtra("errCode", resp.errCode);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // Finishing after each response closes this page once the SDK has answered.
        finish();
    }
}
