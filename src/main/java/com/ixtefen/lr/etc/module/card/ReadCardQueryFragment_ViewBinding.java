/*
 * Connects ReadCardQueryFragment to its layout with ButterKnife: the constructor looks up each
 * view field by id in the root view and attaches click handlers to the three buttons, and unbind
 * undoes all of it. A required lookup throws at bind time if a view id is missing from the layout
 * or the view has the wrong type, so the layout and these fields must stay in step. The fragment
 * calls bind in onCreateViewContent and unbind in onDestroyView, once for each view it creates.
 */
package com.ixtefen.lr.etc.module.card;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ReadCardQueryFragment_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind; setting it to null is what marks this binding as
     * cleared.
     */
    private ReadCardQueryFragment target;

    public ReadCardQueryFragment_ViewBinding(ReadCardQueryFragment target, View source) {
        this.target = target;

        target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tvCardNo, "field 'tvCardNo'", TextView.class);
        target.tvCardState = Utils.findRequiredViewAsType(source, R.id.tvCardState, "field 'tvCardState'", TextView.class);
        target.tvCardBalance = Utils.findRequiredViewAsType(source, R.id.tvCardBalance, "field 'tvCardBalance'", TextView.class);
        target.tvVehiclePlate = Utils.findRequiredViewAsType(source, R.id.tvVehiclePlate, "field 'tvVehiclePlate'", TextView.class);
        target.radioBtn1 = Utils.findRequiredViewAsType(source, R.id.radioBtn1, "field 'radioBtn1'", RadioButton.class);
        target.radioBtn2 = Utils.findRequiredViewAsType(source, R.id.radioBtn2, "field 'radioBtn2'", RadioButton.class);
        target.radioBtn3 = Utils.findRequiredViewAsType(source, R.id.radioBtn3, "field 'radioBtn3'", RadioButton.class);
        target.radioGroupConnect = Utils.findRequiredViewAsType(source, R.id.radioGroupConnect, "field 'radioGroupConnect'", RadioGroup.class);
        target.tvAccountNo = Utils.findRequiredViewAsType(source, R.id.tvAccountNo, "field 'tvAccountNo'", TextView.class);
        target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tvDeviceStatus, "field 'tvDeviceStatus'", TextView.class);
        target.tvInfoCard = Utils.findRequiredViewAsType(source, R.id.tvInfoCard, "field 'tvInfoCard'", TextView.class);
        target.tvInfoCar = Utils.findRequiredViewAsType(source, R.id.tvInfoCar, "field 'tvInfoCar'", TextView.class);
        target.tvInfoObu = Utils.findRequiredViewAsType(source, R.id.tvInfoObu, "field 'tvInfoObu'", TextView.class);
        View view;
        // The raw View is kept in a field so its listener can be removed in unbind. The debouncing
        // listener drops a second click that comes in before the first has been handled, so a fast
        // double tap sends only one request to the host.
        view = Utils.findRequiredView(source, R.id.btnScanDevice, "field 'btnScanDevice' and method 'onViewClicked'");
        target.btnScanDevice = Utils.castView(view, R.id.btnScanDevice, "field 'btnScanDevice'", Button.class);
        btnScanDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCardRead, "field 'btnCardRead' and method 'onViewClicked'");
        target.btnCardRead = Utils.castView(view, R.id.btnCardRead, "field 'btnCardRead'", Button.class);
        btnCardReadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnResetDrop, "field 'btnResetDrop' and method 'onViewClicked'");
        target.btnResetDrop = Utils.castView(view, R.id.btnResetDrop, "field 'btnResetDrop'", Button.class);
        btnResetDropView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReadCardQueryFragment target = this.target;
        // A second unbind throws, so each binding must be unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed view tree; the
        // fragment's set methods must not run after this.
        target.tvCardNo = null;
        target.tvCardState = null;
        target.tvCardBalance = null;
        target.tvVehiclePlate = null;
        target.radioBtn1 = null;
        target.radioBtn2 = null;
        target.radioBtn3 = null;
        target.radioGroupConnect = null;
        target.tvAccountNo = null;
        target.tvDeviceStatus = null;
        target.tvInfoCard = null;
        target.tvInfoCar = null;
        target.tvInfoObu = null;
        target.btnScanDevice = null;
        target.btnCardRead = null;
        target.btnResetDrop = null;

        // Listeners are removed so that a leftover button cannot call back into the fragment after
        // unbinding.
        btnScanDeviceView.setOnClickListener(null);
        btnScanDeviceView = null;
        btnCardReadView.setOnClickListener(null);
        btnCardReadView = null;
        btnResetDropView.setOnClickListener(null);
        btnResetDropView = null;
    }

    /**
     * Raw button views, kept only so unbind can detach their click listeners.
     */
    private View btnScanDeviceView;
    private View btnCardReadView;
    private View btnResetDropView;
}
