package com.ixtefen.lr.etc.module.run_through.apply;

import android.dy.util.OpenStartUtil;
import android.os.Bundle;

import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.module.run_through.info.ActivityThroughInfo;
import com.ixtefen.lr.etc.module.run_through.sign_bank.ActivityDepositStatus;

/**
 * ETC申办 for a car of a market order (started by Constant.startSubmitEtcInfo): the same info
 * steps as ActivityThroughInfo, with the plate and id passed in read-only; once the vehicle
 * information is in, the order's toll-fee status page follows.
 */
public class ActivityThroghInfoWithDeposit extends ActivityThroughInfo {

    @Override
    protected boolean etcInfoSubmitSuccess() {
        Bundle bundle = new Bundle();
        // Values are passed on from this screen's extras; a missing one goes on as null.
        bundle.putString("marketID", getIntent().getStringExtra("marketID"));
        bundle.putString("carID", getIntent().getStringExtra("carID"));
        bundle.putString("vehiclePlate", getIntent().getStringExtra("vehiclePlate"));
        // The status page shows the color name.
        bundle.putString("vehiclePlateColor",
                Constant.GetPlateColorByType(Integer.parseInt(getIntent().getStringExtra("vehiclePlateColor"))));
        OpenStartUtil.start(this, ActivityDepositStatus.class, bundle);
        // This screen closes once the success message is confirmed.
        return true;
    }
}
