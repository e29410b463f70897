/*
 * Page that shows the card_obu_info layout. When its view is created, it binds views through
 * ButterKnife, keeps the returned Unbinder in a field, and loads the stored "U_TOKEN" preference
 * into dataUid. It requests nothing from the network.
 */
package com.ixtefen.lr.etc.module.change;

import android.dy.util.SharePreferenceUtil;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.module.authenticate.WindowCarColorDialog;
import com.ixtefen.lr.etc.widget.WindowVehiclePlateDialog;

public class CardObuInfoFragment extends DyBasePager {

    Unbinder unbinder;

    private WindowVehiclePlateDialog mDialogPlate;//弹窗
    private WindowCarColorDialog dialogColor;
    private String dataUid;
    private String dataColor;

    @Override
    protected void fromNetGetData() {
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
        dataUid= SharePreferenceUtil.getPersonal("U_TOKEN");
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.card_obu_info;
    }
}
