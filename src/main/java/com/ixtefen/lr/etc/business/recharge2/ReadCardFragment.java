/*
 * The card-reading step of a recharge flow hosted in RechargeActivity, which it drives through
 * casts to that activity. The prompt depends on the host's transmission type: type 2 hides the
 * scan button, and type 1 requires a connected Bluetooth device before reading. Scanning first
 * asks for a location permission. A read clears the display and asks the host's presenter to read
 * the card, and the result comes back through showInfo. The next button leads on to
 * startRechargeCheck only once a physical card number is known and the card type is not 23.
 */
package com.ixtefen.lr.etc.business.recharge2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.BaseFragment;
import com.ixtefen.lr.etc.business.bean2.entity.CardInfo;
import com.ixtefen.lr.etc.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class ReadCardFragment extends BaseFragment {
    @BindView(R.id.read_scan_device)
    Button scanButton;
    @BindView(R.id.read_button)
    Button readButton;
    @BindView(R.id.read_card_bluetooth_state)
    TextView stateTextView;
    @BindView(R.id.read_card_username)
    TextView cardUserTextView;
    @BindView(R.id.read_card_num)
    TextView cardNumTextView;
    @BindView(R.id.read_card_balance)
    TextView cardBalanceTextView;
    @BindView(R.id.read_card_licence_plate)
    TextView cardPlateTextView;
    @BindView(R.id.read_card_licence_plate_color)
    TextView cardPlateColorTextView;
    @BindView(R.id.read_card_type)
    TextView cardTypeTextView;
    @BindView(R.id.read_card_info_layout)
    LinearLayout cardInfoLayout;
    @BindView(R.id.read_card_next_button)
    Button nextButton;

    /**
     * The arguments bundle is empty; it is set so that getArguments is non-null.
     */
    public static ReadCardFragment newInstance() {
        Bundle bundle = new Bundle();
        ReadCardFragment fragment = new ReadCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and without attaching, because the fragment framework attaches
        // the returned view itself.
        View view = inflater.inflate(R.layout.fragment_read_card, null, false);
        ButterKnife.bind(this, view);
        // The host must be a RechargeActivity; any other activity makes these casts throw
        // ClassCastException.
        if (((RechargeActivity) getActivity()).getTransmissionType() == 2) {
            stateTextView.setText("请打开手机NFC功能，然后将卡片靠近手机");
            scanButton.setVisibility(View.GONE);
        } else if (((RechargeActivity) getActivity()).getTransmissionType() == 1) {
            stateTextView.setText("请先搜索要连接的蓝牙，连接成功后读卡");
        }
        return view;
    }

    @OnClick({R.id.read_scan_device, R.id.read_button, R.id.read_card_next_button})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.read_scan_device:
                // When the permission is missing, scanning waits for onRequestPermissionsResult
                // instead of starting here.
                if (checkPermission()) {
                    ((RechargeActivity) getActivity()).scanDevice();
                }
                break;
            case R.id.read_button:
                // Only type 1 needs a connected device first; other types go straight to reading.
                if (((RechargeActivity) getActivity()).getTransmissionType() == 1
                        && !((RechargeActivity) getActivity()).isBluetoothConnected()) {
                    Toast.makeText(getActivity(), "请先搜索连接蓝牙设备", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Old results are cleared and next is disabled before the read, so a failed read
                // cannot leave a stale card to continue with; showInfo re-enables next.
                nextButton.setEnabled(false);
                cardInfoLayout.setVisibility(View.GONE);
                cardUserTextView.setText("");
                cardNumTextView.setText("");
                cardBalanceTextView.setText("");
                cardPlateTextView.setText("");
                cardPlateColorTextView.setText("");
                ((RechargeActivity) getActivity()).getRechargePresenter().readCard();
                break;
            case R.id.read_card_next_button:
                // Checks the presenter's stored card info rather than the screen; a null or empty
                // physical number means no read has succeeded yet.
                if (((RechargeActivity) getActivity()).getRechargePresenter().getCardInfo().getPhyCardNum() == null ||
                        ((RechargeActivity) getActivity()).getRechargePresenter().getCardInfo().getPhyCardNum().equals("")) {
                    Toast.makeText(getContext(), "请先读卡", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Card type 23 is refused here, and showInfo gives that same type the label this
                // toast uses.
                if (((RechargeActivity) getActivity()).getRechargePresenter().getCardInfo().getCardType() == 23) {
                    Toast.makeText(getContext(), "记账卡不可圈存", Toast.LENGTH_SHORT).show();
                    return;
                }
                ((RechargeActivity) getActivity()).getRechargePresenter().startRechargeCheck();
                break;
        }
    }

    /**
     * A null cardInfo resets every field and disables next; a non-null one fills every field and
     * enables next.
     */
    public void showInfo(CardInfo cardInfo) {
        String tmp = "";
        if (cardInfo == null) {
            cardInfoLayout.setVisibility(View.GONE);
            cardUserTextView.setText("");
            cardNumTextView.setText("");
            cardBalanceTextView.setText("");
            cardPlateTextView.setText("");
            cardPlateColorTextView.setText("");
            cardTypeTextView.setText("");
            nextButton.setEnabled(false);
        } else {
            cardInfoLayout.setVisibility(View.VISIBLE);
            cardUserTextView.setText(cardInfo.getUsername());
            cardNumTextView.setText(cardInfo.getPhyCardNum());
            cardBalanceTextView.setText(ConvertUtil.F2Y(cardInfo.getBalance()) + "元");
            cardPlateTextView.setText(cardInfo.getPlate());
            // Colour codes 0 to 6 map to labels; any other code leaves tmp empty, so the colour
            // field is blank.
            switch (cardInfo.getPlateColor()) {
                case 0:
                    tmp = "蓝";
                    break;
                case 1:
                    tmp = "黄";
                    break;
                case 2:
                    tmp = "黑";
                    break;
                case 3:
                    tmp = "白";
                    break;
                case 4:
                    tmp = "渐变绿色";
                    break;
                case 5:
                    tmp = "黄绿双拼色";
                    break;
                case 6:
                    tmp = "蓝白渐变色";
                    break;
            }
            cardPlateColorTextView.setText(tmp);
            // Types other than 22 and 23 leave the type text as it was.
            if (cardInfo.getCardType() == 22) {
                cardTypeTextView.setText("储值卡");
            } else if (cardInfo.getCardType() == 23) {
                cardTypeTextView.setText("记账卡");
            }
            nextButton.setEnabled(true);
        }
    }

    /**
     * Called by the host with status text, overwriting the prompt set in onCreateView.
     */
    public void setBluetoothState(String state) {
        stateTextView.setText(state);
    }


    /**
     * Below Android M there are no runtime grants, so it returns true. Otherwise, if
     * ACCESS_COARSE_LOCATION is missing, it requests it with request code 0 and returns false.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (!permissionList.isEmpty()) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), 0);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // Request code 0 matches checkPermission, which requests a single permission, so
                // checking the first result is enough.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ((RechargeActivity) getActivity()).scanDevice();
                } else {
                    Toast.makeText(getActivity(), "Permissions are rejected", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
