/*
 * Runs the card-reading step of the journey flow: in Bluetooth mode the user scans and connects
 * first, in NFC mode they tap the card, and a read is started through the host activity's
 * JourneyPresenter. The host must be a JourneyActivity, which the fragment casts to for the
 * transmission type, the presenter and toJourney; the scan path casts to BaseTransmissionActivity.
 * Clicks arrive in onViewClick through the generated view binding. Results are shown through the
 * public showInfo and setBluetoothState methods. The Next button leads on to the journey list only
 * once the presenter holds a card number.
 */
package com.ixtefen.lr.etc.module.journey;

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

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.BaseFragment;
import com.ixtefen.lr.etc.base.transmission.BaseTransmissionActivity;
import com.ixtefen.lr.etc.business.bean2.entity.CardInfo;

import java.util.ArrayList;
import java.util.List;

public class JourneyReadCardFragment extends BaseFragment {
    /**
     * These fields are package-private so that JourneyReadCardFragment_ViewBinding can assign
     * them; they are null after unbind.
     */
    Button scanButton;
    Button readButton;

    TextView stateTextView;

    TextView cardUserTextView;
    TextView cardNumTextView;
    TextView cardPlateTextView;
    TextView cardPlateColorTextView;
    TextView cardTypeTextView;

    LinearLayout cardInfoLayout;

    Button nextButton;

    public static JourneyReadCardFragment newInstance() {
        Bundle args = new Bundle();
        JourneyReadCardFragment fragment = new JourneyReadCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout_* attributes are not
        // applied from the container; ButterKnife.bind then fills the fields from this view.
        View view = inflater.inflate(R.layout.fragment_journey_read_card, null, false);
        ButterKnife.bind(this, view);

        // 2: NFC, 1: 蓝牙
        if (((JourneyActivity)getActivity()).getTransmissionType() == 2) {
            stateTextView.setText("请打开手机NFC功能，然后将卡片靠近手机");
            scanButton.setVisibility(View.GONE);
        } else if (((JourneyActivity)getActivity()).getTransmissionType() == 1) {
            stateTextView.setText("请先搜索要连接的蓝牙，连接成功后读卡");
        }
        return view;
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.journey_read_scan_device:
                // When the permission is still missing, scanning does not start here; it starts
                // from onRequestPermissionsResult once the user grants it.
                if (checkPermission()) {
                    ((BaseTransmissionActivity) getActivity()).scanDevice();
                }
                break;
            case R.id.journey_read_button:
                // Bluetooth mode needs a connected device before reading, and NFC mode skips this
                // check.
                if (((BaseTransmissionActivity)getActivity()).getTransmissionType() == 1 && !((BaseTransmissionActivity)getActivity()).isBluetoothConnected()) {
                    Toast.makeText(getActivity(), "未连接蓝牙设备", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Clears the previous card's display and disables Next until showInfo reports a
                // new result.
                nextButton.setEnabled(false);
                cardInfoLayout.setVisibility(View.GONE);
                cardUserTextView.setText("");
                cardNumTextView.setText("");
                cardPlateTextView.setText("");
                cardPlateColorTextView.setText("");
                ((JourneyActivity)getActivity()).getJourneyPresenter().readCard();
                break;
            case R.id.journey_read_card_next_button:
                // Next proceeds only when the presenter holds a non-null, non-empty card number.
                if (((JourneyActivity)getActivity()).getJourneyPresenter().getCardInfo().getPhyCardNum() == null || ((JourneyActivity)getActivity()).getJourneyPresenter().getCardInfo().getPhyCardNum().equals("")) {
                    Toast.makeText(getContext(), "请先读卡", Toast.LENGTH_SHORT).show();
                } else {
                    ((JourneyActivity)getActivity()).toJourney();
                }
                break;
        }
    }

    /**
     * A null card resets every field and disables Next; otherwise it fills the fields and enables
     * Next.
     */
    public void showInfo(CardInfo cardInfo) {
        if (cardInfo == null) {
            cardInfoLayout.setVisibility(View.GONE);
            cardUserTextView.setText("");
            cardNumTextView.setText("");
            cardPlateTextView.setText("");
            cardPlateColorTextView.setText("");
            cardTypeTextView.setText("");
            nextButton.setEnabled(false);
        } else {
            cardInfoLayout.setVisibility(View.VISIBLE);
            cardUserTextView.setText(cardInfo.getUsername());
            cardNumTextView.setText(cardInfo.getPhyCardNum());
            cardPlateTextView.setText(cardInfo.getPlate());
            String plateColor = "";
            // Codes 0 to 6 map to colour names, and any other value shows an empty string.
            switch (cardInfo.getPlateColor()) {
                case 0:
                    plateColor = "蓝";
                    break;
                case 1:
                    plateColor = "黄";
                    break;
                case 2:
                    plateColor = "黑";
                    break;
                case 3:
                    plateColor = "白";
                    break;
                case 4:
                    plateColor = "渐变绿色";
                    break;
                case 5:
                    plateColor = "黄绿双拼色";
                    break;
                case 6:
                    plateColor = "蓝白渐变色";
                    break;
            }
            cardPlateColorTextView.setText(plateColor);

            // Only types 22 and 23 get a label; any other value leaves the previous text in place.
            if (cardInfo.getCardType() == 22) {
                cardTypeTextView.setText("储值卡");
            } else if (cardInfo.getCardType() == 23) {
                cardTypeTextView.setText("记账卡");
            }
            nextButton.setEnabled(true);
        }
    }

    public void setBluetoothState(String state) {
        stateTextView.setText(state);
    }

    /**
     * Below API 23 permissions are granted at install, so it returns true. From API 23 on, a
     * missing coarse-location grant triggers a request with code 0 and the method returns false,
     * so the scan is left to the result callback.
     */
    public boolean checkPermission() {
        boolean success = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
                success = false;
            }
        }
        return success;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 matches checkPermission, and only one permission is requested, so the
        // first result decides.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ((BaseTransmissionActivity) getActivity()).scanDevice();
            } else {
                Toast.makeText(getActivity(), "Permissions are rejected", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
