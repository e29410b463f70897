/*
 * Hosts the entry screen for card/OBU replacement and routes its two choices. The base class calls
 * getExtras for setup and dyPagesAddIndex for the single page. That page is a MainChangeFragment,
 * which reports clicks back through operate(int, String). Code 1 builds a framed hex instruction,
 * logs it and opens ChangeObuActivity. Code 2 opens ChangeCardActivity. Any other code does
 * nothing.
 */
package com.ixtefen.lr.etc.module.change;

import android.dy.util.LogUtil;
import android.dy.util.OpenStartUtil;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.clj.fastble.utils.HexUtil;
import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.base.DyPagerClickObjectListener;
import com.ixtefen.lr.etc.module.change.card.ChangeCardActivity;
import com.ixtefen.lr.etc.module.change.obu.ChangeObuActivity;
import com.ixtefen.lr.etc.module.widget.StringToSixthUtils;
import com.ixtefen.lr.etc.module.widget.TlvTagLengthUtil;

public class MainChangeActivity extends DyBaseActivityVp implements DyPagerClickObjectListener, DyPagerClickListener {

    @Override
    protected void getExtras() {
        whereId = 2;
        super.setSystemStateBar(1);
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        DyBasePager pager = new MainChangeFragment();
        pager.setPageClickListener(this);
        return pager;
    }

    @Override
    public void operate(int code, String codeName, Object object) {

    }

    @Override
    public void operate(int vip, String data) {
        if (vip == 1) {
            // 组装写入指令并打印日志
            String newCodeStatusInstruct = TlvTagLengthUtil.strInstruct("A7", "00", "04D6811A0501FBAE1016");
            byte[] writeSuccessCodeInstruct;
            // An instruction that already begins with "33" is only converted to bytes. Otherwise
            // it is wrapped as "33" + "0080" + its byte count in hex + the data. getBCC is
            // computed over that middle part, without the leading "33", and appended.
            if (newCodeStatusInstruct.startsWith("33")) {
                writeSuccessCodeInstruct = HexUtil.hexStringToBytes(newCodeStatusInstruct);
            } else {
                String app = "0080" + getHexDataLength(newCodeStatusInstruct) + newCodeStatusInstruct;
                writeSuccessCodeInstruct = HexUtil.hexStringToBytes("33" + app + StringToSixthUtils.getBCC(HexUtil.hexStringToBytes(app)));
            }
            String logWriteMsg = newCodeStatusInstruct + "写入指令:" + HexUtil.formatHexString(writeSuccessCodeInstruct);
            LogUtil.e(logWriteMsg);
            OpenStartUtil.start(this, ChangeObuActivity.class);
        } else if (vip == 2){
            OpenStartUtil.start(this, ChangeCardActivity.class);

        }
    }

    /**
     * Returns the byte count of a hex string (two characters per byte) as upper-case hex, padded
     * to at least two digits. Digits are produced low-first by %16 and /16, then reversed.
     * Example: 20 characters give 10 bytes, digit 'A', result "0A". 60 characters give 30 bytes,
     * digits 'E' then '1', result "1E". Null or empty input returns "00". A single character gives
     * 0 bytes, then "0", then "00".
     */
    private String getHexDataLength(String string) {
        if (TextUtils.isEmpty(string)) {
            return "00";
        }
        int lenData = string.length() / 2;
        char[] chars = new char[100];
        int i = 0;
        String str = "";
        int ca;
        if (lenData == 0) {
            str="0";
        } else {
            while (lenData > 0) {
                ca = lenData % 16;
                // Remainders 10–15 become 'A'–'F' by offsetting from 65 ('A'), and 0–9 become
                // '0'–'9' by offsetting from 48.
                if (ca < 0 || ca >= 10) {
                    chars[i++] = (char) (ca + 65 - 10);
                } else {
                    chars[i++] = (char) (ca + 48);
                }
                lenData /= 16;
            }

            for (int k = i - 1; k >= 0; k--) {
                str += chars[k];
            }
        }
        if (str.length() <= 1) {
            str = "0" + str;
        }
        return str;
    }
}
