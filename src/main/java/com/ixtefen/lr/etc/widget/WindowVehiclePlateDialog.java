/*
 * Plate-entry dialog that acts as a staged on-screen keyboard: the number of characters typed so
 * far decides which key rows are visible and what four shared keys show. Every key routes through
 * onClick to setPlateAppend, which extends the plate text view and passes the new length to
 * setPlateKeyboardShow; delete trims one character and reruns the same mapping. The text view is
 * the only store of the plate, so its length drives all keyboard state. Finishing accepts 7 or 8
 * characters and hands the plate to the listener as operate(1, "", plate).
 */
package com.ixtefen.lr.etc.widget;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.utils.LogUtil;

public class WindowVehiclePlateDialog extends Dialog implements View.OnClickListener {
    private Context mCtx;
    private OnOperateListener mListener;

    /**
     * Holds the plate typed so far; its length is read on every key press and on finish.
     */
    private TextView mTvVehiclePlate;

    /**
     * The letter rows appear once one character is typed and the number row once two are.
     */
    private LinearLayout mLinearNum, mLinearLetter1, mLinearLetter2;
    /**
     * Shown only while the plate is empty. mLinearCity1 is bound to winLinearCity2 and
     * mLinearCity2 to winLinearCity1; all three rows are always switched together.
     */
    private LinearLayout mLinearCity1, mLinearCity2, mLinearCity3;

    /**
     * btnCity31 and btnCity32 start disabled and are enabled only by setPlateKeyboardShow at
     * length 6 for a plate starting with 粤.
     */
    private Button btnCity31, btnCity32, btnLearn;
    /**
     * Four keys shared between the first-character and letter layouts; setPlateKeyboardShow
     * rewrites their text and tag, and onClick appends the tag, so what is appended matches the
     * label shown.
     */
    private Button mButtonW, mButtonX, mButtonY, mButtonZ;

    /**
     * 输入车牌号码键盘
     *
     * @param context  上下文
     * @param listener 操作监听
     */
    public WindowVehiclePlateDialog(Context context, OnOperateListener listener) {
        super(context, R.style.DialogAlertAlex);
        mCtx = context;
        mListener = listener;
        // The keyboard is built at construction, so it is ready before show().
        initDialog();
    }

    /**
     * Inflates the keyboard, routes every key to onClick, then clears the plate so input starts
     * from the empty-plate layout.
     */
    private void initDialog() {
        View contentView = LayoutInflater.from(mCtx).inflate(R.layout.dialog_vehicle_plate_no, null);
        setCancelable(true);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);

        // Exit closes the dialog without calling the listener.
        contentView.findViewById(R.id.ivWinExit).setOnClickListener(this);

        mTvVehiclePlate = (TextView) contentView.findViewById(R.id.winTvPlate);

        contentView.findViewById(R.id.winBtnFinish).setOnClickListener(this);

        mLinearNum = (LinearLayout) contentView.findViewById(R.id.winLinearNum);
        mLinearLetter1 = (LinearLayout) contentView.findViewById(R.id.winLinearLetter1);
        mLinearLetter2 = (LinearLayout) contentView.findViewById(R.id.winLinearLetter2);

        mLinearCity3 = (LinearLayout) contentView.findViewById(R.id.winLinearCity3);
        mLinearCity1 = (LinearLayout) contentView.findViewById(R.id.winLinearCity2);
        mLinearCity2 = (LinearLayout) contentView.findViewById(R.id.winLinearCity1);

        // Digit keys append literal strings in onClick; their tags are not read.
        contentView.findViewById(R.id.btnWinNum1).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinNum2).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinNum3).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinNum4).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinNum5).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinNum6).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinNum7).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinNum8).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinNum9).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinNum10).setOnClickListener(this);

        // Letter keys append their layout tag, so each needs a tag: a null tag makes toString
        // throw a NullPointerException in onClick.
        contentView.findViewById(R.id.btnWinLetter1).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter2).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter3).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter4).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter5).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter6).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter7).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter8).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter9).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter10).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter11).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter12).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter13).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter14).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter15).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter16).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter17).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter18).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter19).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetter20).setOnClickListener(this);

        // City keys also append their tag; their ids run 1 to 19 and 21 to 28.
        contentView.findViewById(R.id.btnWinCity1).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity2).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity3).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity4).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity5).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity6).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity7).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity8).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity9).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity10).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity11).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity12).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity13).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity14).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity15).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity16).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity17).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity18).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity19).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity21).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity22).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity23).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity24).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity25).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity26).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity27).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity28).setOnClickListener(this);

        // Registered here and fetched again below so they can be disabled.
        contentView.findViewById(R.id.btnWinCity31).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinCity32).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLearn).setOnClickListener(this);

        contentView.findViewById(R.id.btnWinLetterI).setOnClickListener(this);
        contentView.findViewById(R.id.btnWinLetterO).setOnClickListener(this);

        btnCity31 = (Button) contentView.findViewById(R.id.btnWinCity31);
        // Disabled until the plate reaches six characters with a leading 粤; see
        // setPlateKeyboardShow.
        btnCity31.setEnabled(false);
        btnLearn = (Button) contentView.findViewById(R.id.btnWinLearn);
        btnCity32 = (Button) contentView.findViewById(R.id.btnWinCity32);
        btnCity32.setEnabled(false);

        // Text and tag of these four are rewritten by each setPlateKeyboardShow call at length 0
        // or 1.
        mButtonW = (Button) contentView.findViewById(R.id.btnWinCityW);
        mButtonW.setOnClickListener(this);
        mButtonX = (Button) contentView.findViewById(R.id.btnWinCityX);
        mButtonX.setOnClickListener(this);
        mButtonY = (Button) contentView.findViewById(R.id.btnWinCityY);
        mButtonY.setOnClickListener(this);
        mButtonZ = (Button) contentView.findViewById(R.id.btnWinCityZ);
        mButtonZ.setOnClickListener(this);

        //台
        Button btnWinCity37 = (Button) contentView.findViewById(R.id.btnWinCity37);
        // Disabled from the start; nothing in this class enables it.
        btnWinCity37.setEnabled(false);

        contentView.findViewById(R.id.ivWinDel).setOnClickListener(this);

        contentView.findViewById(R.id.winLinear1).setOnClickListener(this);
        contentView.findViewById(R.id.winLinear2).setOnClickListener(this);

        // A null string clears the text and applies the length-0 layout: city rows visible and the
        // four shared keys showing province characters.
        setPlateAppend(null);
    }

    @Override
    public void onClick(View view) {
        // Every key case ends in setPlateAppend, so the keyboard layout is recomputed after each
        // character.
        switch (view.getId()) {
            case R.id.ivWinExit: {
                dismiss();
            }
            break;
            case R.id.winBtnFinish: { //完成输入
                // An empty plate only shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(mTvVehiclePlate.getText())) {
                    Toast.makeText(mCtx, "请输入车牌号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only 7 or 8 characters pass; a 6-character entry, for example, gets the check
                // toast and stays open.
                if (mTvVehiclePlate.getText().length() < 7 || mTvVehiclePlate.getText().length() > 8) {
                    Toast.makeText(mCtx, "请核对车牌号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // dismiss is inside this check, so with no listener the dialog stays open even
                // after a valid entry.
                if (mListener != null) {
                    dismiss();
                    // Logs the full plate text at debug level before handing it on.
                    LogUtil.d("rendl", "input plate:" + mTvVehiclePlate.getText().toString());
                    mListener.operate(1, "", mTvVehiclePlate.getText().toString());
                }
            }
            break;
            // Digit keys append fixed values rather than tags.
            case R.id.btnWinNum1: { //数字
                setPlateAppend("1");
            }
            break;
            case R.id.btnWinNum2: {
                setPlateAppend("2");
            }
            break;
            case R.id.btnWinNum3: {
                setPlateAppend("3");
            }
            break;
            case R.id.btnWinNum4: {
                setPlateAppend("4");
            }
            break;
            case R.id.btnWinNum5: {
                setPlateAppend("5");
            }
            break;
            case R.id.btnWinNum6: {
                setPlateAppend("6");
            }
            break;
            case R.id.btnWinNum7: {
                setPlateAppend("7");
            }
            break;
            case R.id.btnWinNum8: {
                setPlateAppend("8");
            }
            break;
            case R.id.btnWinNum9: {
                setPlateAppend("9");
            }
            break;
            case R.id.btnWinNum10: { //数字 0
                setPlateAppend("0");
            }
            break;
            // Each letter key appends its layout tag; the visible text is not read.
            case R.id.btnWinLetter1: { //字母组
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter2: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter3: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter4: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter5: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter6: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter7: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter8: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter9: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter10: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter11: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter12: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter13: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter14: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter15: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter16: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter17: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter18: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter19: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinLetter20: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            // City keys, likewise appended by tag.
            case R.id.btnWinCity1: { //城市组
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity2: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity3: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity4: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity5: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity6: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity7: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity8: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity9: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity10: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity11: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity12: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity13: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity14: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity15: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity16: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity17: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity18: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity19: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity21: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity22: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity23: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity24: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity25: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity26: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity27: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity28: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            // Reachable only while enabled, which setPlateKeyboardShow allows at length 6 of a
            // plate starting with 粤, so these keys can only supply the seventh character.
            case R.id.btnWinCity31: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            case R.id.btnWinCity32: {
                setPlateAppend(view.getTag().toString());
            }
            break;
            //台、学
            case R.id.btnWinCity37: { //台
                // Appends a fixed character rather than the tag.
                setPlateAppend("台");
            }
            break;
            // Grouped cases share one body; the tag decides what is appended.
            case R.id.btnWinLearn: //学
            case R.id.btnWinLetterI:
            case R.id.btnWinLetterO: {
                setPlateAppend(view.getTag().toString());
            }
            break;

            //蒙、藏、新、宁
            case R.id.btnWinCityW:
            case R.id.btnWinCityX:
            case R.id.btnWinCityY:
            // These append whatever tag setPlateKeyboardShow last set: a province character at
            // length 0, W to Z at length 1, and W to Z at any later length, since only lengths 0
            // and 1 rewrite them.
            case R.id.btnWinCityZ: {
                setPlateAppend(view.getTag().toString());
            }
            break;

            // Removes one character and replays the layout for the new length; an empty plate just
            // gets the length-0 layout again. Example: deleting from 2 characters to 1 hides the
            // number row and turns the shared keys back into W to Z.
            case R.id.ivWinDel: { //删除
                String str = mTvVehiclePlate.getText().toString();
                if (str.length() > 0) {
                    str = str.substring(0, str.length() - 1);
                    mTvVehiclePlate.setText(str);
                    setPlateKeyboardShow(str.length());
                } else {
                    setPlateKeyboardShow(0);
                }
            }
            break;
        }
    }

    /**
     * Null or empty input resets the plate; anything else is appended and the layout updated for
     * the new length. Length is not bounded here; only the finish check limits it to 7 or 8.
     */
    private void setPlateAppend(String pAppendStr) {
        if (TextUtils.isEmpty(pAppendStr)) {
            mTvVehiclePlate.setText("");
            setPlateKeyboardShow(0);
        } else {
            String str = mTvVehiclePlate.getText().toString() + pAppendStr;
            mTvVehiclePlate.setText(str);
            setPlateKeyboardShow(str.length());
        }
    }

    /**
     * Maps plate length to keyboard state: lengths 0, 1 and 2 set row visibility, 6 may enable the
     * two restricted keys, and every other length disables them. Rows are not touched at 3 or
     * more, so they keep the length-2 state.
     */
    private void setPlateKeyboardShow(int pLength) {
        // Empty plate: only the city rows show, and the shared keys carry the four province
        // characters.
        if (pLength == 0) {
            mLinearNum.setVisibility(View.GONE);
            mLinearLetter1.setVisibility(View.GONE);
            mLinearLetter2.setVisibility(View.GONE);
            mLinearCity1.setVisibility(View.VISIBLE);
            mLinearCity2.setVisibility(View.VISIBLE);
            mLinearCity3.setVisibility(View.VISIBLE);

            mButtonW.setText("蒙");
            mButtonW.setTag("蒙");
            mButtonX.setText("藏");
            mButtonX.setTag("藏");
            mButtonY.setText("宁");
            mButtonY.setTag("宁");
            mButtonZ.setText("新");
            mButtonZ.setTag("新");
        } else if (pLength == 1) {
            mLinearNum.setVisibility(View.GONE);
            mLinearLetter1.setVisibility(View.VISIBLE);
            mLinearLetter2.setVisibility(View.VISIBLE);
            mLinearCity1.setVisibility(View.GONE);
            mLinearCity2.setVisibility(View.GONE);
            mLinearCity3.setVisibility(View.GONE);

            mButtonW.setText("W");
            mButtonW.setTag("W");
            mButtonX.setText("X");
            mButtonX.setTag("X");
            mButtonY.setText("Y");
            mButtonY.setTag("Y");
            mButtonZ.setText("Z");
            mButtonZ.setTag("Z");
        } else if (pLength == 2) {
            mLinearNum.setVisibility(View.VISIBLE);
            mLinearLetter1.setVisibility(View.VISIBLE);
            mLinearLetter2.setVisibility(View.VISIBLE);

        } else if (pLength == 6) {
            if (mTvVehiclePlate.getText().toString().startsWith("粤")) {
                btnCity31.setEnabled(true);
                btnCity32.setEnabled(true);
            }
        } else {
            btnCity31.setEnabled(false);
            btnCity32.setEnabled(false);
        }
    }
}
