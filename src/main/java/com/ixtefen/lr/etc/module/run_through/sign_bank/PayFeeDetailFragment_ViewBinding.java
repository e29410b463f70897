/*
 * Looks up every view that PayFeeDetailFragment uses, its amount, description, status, plate,
 * delivery text views, delivery rows and pay button, in a source view and assigns them to its
 * fields. It forwards button clicks to onViewClick, and unbind() clears all of these again.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class PayFeeDetailFragment_ViewBinding implements Unbinder {

      private PayFeeDetailFragment target;
    private View payButtonView;
    /**
     * Every id must be present in the source view with the expected type, or the matching find
     * call throws.
     */
    public PayFeeDetailFragment_ViewBinding(final PayFeeDetailFragment target, View source) {
        this.target = target;
        target.cAmount = Utils.findRequiredViewAsType(source, R.id.itemTvName, "field 'cAmount'", TextView.class);
        target.cDesc = Utils.findRequiredViewAsType(source, R.id.itemTvDesc, "field 'cDesc'", TextView.class);
        target.cPayStatus =Utils.findRequiredViewAsType( source,R.id.pay_status, "field 'cPayStatus'", TextView.class);
        // The button is looked up once as a plain View so it can be cast to Button for the field
        // and also kept for attaching and later removing the click listener.
        View pay = Utils.findRequiredView(source, R.id.btn_ok, "field 'mNextButton' and method 'onViewClick'");
        target.mNextButton = Utils.castView(pay, R.id.btn_ok, "field 'mNextButton'", Button.class);
        payButtonView = pay;
        // The debouncing listener passes only the first of several rapid clicks to onViewClick,
        // which guards against sending the payment request twice.
        payButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        target.mTvBindPlate = Utils.findRequiredViewAsType(source, R.id.bind_plate,"field 'mTvBindPlate'",TextView.class);
        target.cAddr = Utils.findRequiredViewAsType(source, R.id.deliver_addr, "field 'cAddr'", TextView.class);
        target.cPhone = Utils.findRequiredViewAsType(source, R.id.deliver_phone, "field 'cPhone'", TextView.class);
        target.cDeliverName = Utils.findRequiredViewAsType(source, R.id.deliver_company_name, "field 'cDeliverName'", TextView.class);
        target.cDeliverSerial = Utils.findRequiredViewAsType(source, R.id.deliver_serial, "field 'cDeliverSerial'", TextView.class);
        target.cDeliverCompanyInfo = Utils.findRequiredViewAsType(source, R.id.deliver_company_info, "field 'cDeliverCompanyInfo'", LinearLayout.class);
        target.cDeliverSerialInfo = Utils.findRequiredViewAsType(source, R.id.deliver_serial_info, "field 'cDeliverSerialInfo'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PayFeeDetailFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.cAmount = null;
        target.cDesc = null;
        target.cPayStatus = null;
        target.mNextButton = null;
        target.mTvBindPlate = null;
        target.cAddr = null;
        target.cPhone = null;
        target.cDeliverName = null;
        target.cDeliverSerial = null;
        target.cDeliverCompanyInfo = null;
        target.cDeliverSerialInfo = null;
        // Removing the listener stops a late click from calling onViewClick on a fragment whose
        // view fields are now null.
        payButtonView.setOnClickListener(null);
        payButtonView = null;
    }
}
