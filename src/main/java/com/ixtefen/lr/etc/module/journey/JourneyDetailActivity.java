/*
 * Shows one passage record passed in the intent as a Parcelable extra. The header joins entry and
 * exit station names, and separate fields show each station and its operation time. The amount is
 * converted with ConvertUtil.F2Y and given a yuan suffix. The back button closes the screen.
 */
package com.ixtefen.lr.etc.module.journey;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.BaseActivity;
import com.ixtefen.lr.etc.business.bean2.bean.Journey;
import com.ixtefen.lr.etc.utils.ConvertUtil;

/**
 * 流水详情
 */
public class JourneyDetailActivity extends BaseActivity {

    ImageButton backImageButton;

    TextView titleTextView;

    TextView headerTextView;
    TextView inStationTextView;
    TextView outStationTextView;
    TextView inTimeTextView;
    TextView outTimeTextView;
    TextView moneyTextView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey_detail);
        // Views must be bound before the setText calls below, or the fields would still be null.
        ButterKnife.bind(this);
        titleTextView.setText("流水详情");
        if (getIntent() != null) {
            // The key must match the one JourneyFragment uses when it starts this screen.
            Journey journey = getIntent().getParcelableExtra("journey");
            // If the intent carries no record, the screen closes at once instead of showing empty
            // fields.
            if (journey != null) {
                headerTextView.setText(journey.getInStationName() + "-" + journey.getOutStationName());
                inStationTextView.setText(journey.getInStationName());
                outStationTextView.setText(journey.getOutStationName());
                inTimeTextView.setText(journey.getInOpTime());
                outTimeTextView.setText(journey.getOutOpTime());
                moneyTextView.setText(ConvertUtil.F2Y(journey.getEtcMoney()) + "元");
            } else {
                finish();
            }
        }
    }


    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
        }
    }

}
