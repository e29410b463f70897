/*
 * Wraps the Android NFC adapter for one activity. It checks that NFC exists and is switched on,
 * then enables foreground dispatch so scanned tags come back to that activity. It also opens an
 * IsoDep link to the tag and exchanges hex command strings with it. Progress and errors go out as
 * text through the optional NfcView. init must run before enableNfc.
 */
package com.ixtefen.lr.etc.base.transmission;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.clj.fastble.utils.HexUtil;

import java.io.IOException;

public class NfcHandler {
    private NfcAdapter mNfcAdapter;
    /**
     * IsoDep link to the current tag; null until connectNfc sees a tag that supports IsoDep.
     */
    private IsoDep mIsoDep;
    private NfcView mView;

    public NfcHandler(NfcView view) {
        mView = view;
    }

    /**
     * Must come before enableNfc; otherwise mNfcAdapter is null and checkNfc reports that no NFC
     * device was found.
     */
    public void init(Context context) {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(context);
    }

    /**
     * Reports one of three states to the view. Returns true only when an adapter exists and is
     * enabled.
     */
    private boolean checkNfc(Context context) {
        if (mNfcAdapter == null) {
            setNfcState("未找到NFC设备！");
            return false;
        } else if (!mNfcAdapter.isEnabled()) {
            setNfcState("请在设置中打开NFC开关！");
            return false;
        } else {
            setNfcState("连接成功");
            return true;
        }
    }


    private void setNfcState(String state) {
        if (mView != null) {
            mView.nfcState(state);
        }
    }

    private void connectNfc(Intent intent) {
        // Only the three NFC discovery actions carry a tag. Any other intent, such as a normal
        // launch, leaves mIsoDep unchanged.
        if ("android.nfc.action.NDEF_DISCOVERED".equals(intent.getAction()) || "android.nfc.action.TECH_DISCOVERED".equals(intent.getAction()) || "android.nfc.action.TAG_DISCOVERED".equals(intent.getAction())) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {
                mIsoDep = IsoDep.get(tag);
                try {
                    if (mIsoDep != null) {
                        // A failed connect is only logged; mIsoDep stays set, so sendCommand tries
                        // to connect again.
                        mIsoDep.connect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String readCardId(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // Needs a view as well as a tag, so after onDestroy this always returns "".
        if (tag != null && mView != null) {
            String id = HexUtil.formatHexString(tag.getId());
            return id;
        }
        return "";
    }

    public String sendCommand(Context context, String command) {
        if (mIsoDep == null) {
            return "NFC设备未连接！";
        }
        try {
            // Reconnects when the link is down, for example after a failed connect in connectNfc.
            if (mIsoDep.isConnected()) {
                //不需要处理
            } else {
                mIsoDep.connect();
            }
            // A command HexUtil cannot parse gives null, which returns an error text instead of
            // reaching transceive.
            byte[] commandByt = HexUtil.hexStringToBytes(command);
            if (commandByt == null){
                return "指令信息有误！";
            }
            byte[] response = mIsoDep.transceive(commandByt);
            return HexUtil.formatHexString(response);
        } catch (Exception e) {
            e.printStackTrace();
            setNfcState("连接中断！");
            return "NFC连接中断！";
        }
    }


    public void enableNfc(Activity activity) {
        if (checkNfc(activity)) {
            // Targets this same activity class, so a scanned tag is delivered to it as a new
            // intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass()), 0);
            //启动前台分发，让当前activity接收nfc触发
            mNfcAdapter.enableForegroundDispatch(activity, pendingIntent, null, null);
            connectNfc(activity.getIntent());//连接nfc设备
        }
    }

    public void disableNfc(Activity activity) {
        // Closes the link only when it is actually connected.
        if (mIsoDep != null && mIsoDep.isConnected()) {
            try {
                mIsoDep.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(activity);
        }
    }

    public void onDestroy(){
        // Drops the view so the handler stops calling back into it.
        mView = null;
    }
}
