/*
 * Connects a CertificationViewCheckFragment's layout to its fields and sends clicks from six views
 * to the fragment's single onViewClicked handler, then undoes all of it in unbind. The constructor
 * looks up each view by id under the source root, casts it and assigns it to the fragment. For
 * each clickable view it also keeps a private reference, so that unbind can detach the listener
 * later. unbind is meant to be called once after construction, and a second call throws.
 */
package com.ixtefen.lr.etc.module.authenticate;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class CertificationViewCheckFragment_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind runs, and unbind uses it to detect a repeated call.
     */
    private CertificationViewCheckFragment target;

    /**
     * These references exist only so unbind can remove the click listeners; the fragment's own
     * fields are nulled first, and plateColorLinear has no fragment field at all.
     */
    private View tvCarPlateView;
    private View tvCardTypeView;
    private View btnGoNextView;
    private View tvProtocolEhuView;
    private View tvProtocolServiceView;
    private View plateColorLinearView;

    public CertificationViewCheckFragment_ViewBinding(final CertificationViewCheckFragment target, View source) {
        this.target = target;

        View view;
        // If the id is absent under source, the lookup fails and the description string names the
        // missing field and method in the error.
        view = Utils.findRequiredView(source, R.id.tvCarPlate, "field 'tvCarPlate' and method 'onViewClicked'");
        target.tvCarPlate = Utils.castView(view, R.id.tvCarPlate, "field 'tvCarPlate'", TextView.class);
        tvCarPlateView = view;
        // Every clickable view gets the same handler, so onViewClicked must tell the views apart
        // from the clicked view it receives, for example by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views that take no clicks are found and cast in one step, and no extra reference is kept
        // for them.
        target.tvCarColor = Utils.findRequiredViewAsType(source, R.id.tvCarColor, "field 'tvCarColor'", TextView.class);
        target.plateColorIv = Utils.findRequiredViewAsType(source, R.id.plateColorIv, "field 'plateColorIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tvCardType, "field 'tvCardType' and method 'onViewClicked'");
        target.tvCardType = Utils.castView(view, R.id.tvCardType, "field 'tvCardType'", TextView.class);
        tvCardTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // edtCardNo is bound only as a field; any input listening is left to the fragment.
        target.edtCardNo = Utils.findRequiredViewAsType(source, R.id.edtCardNo, "field 'edtCardNo'", EditText.class);
        target.linearDepartment = Utils.findRequiredViewAsType(source, R.id.linearDepartment, "field 'linearDepartment'", LinearLayout.class);
        target.edtDepartment = Utils.findRequiredViewAsType(source, R.id.edtDepartment, "field 'edtDepartment'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnGoNext, "field 'btnGoNext' and method 'onViewClicked'");
        target.btnGoNext = Utils.castView(view, R.id.btnGoNext, "field 'btnGoNext'", Button.class);
        btnGoNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // radioProtocol takes no click binding here; the two policy text views below do.
        target.radioProtocol = Utils.findRequiredViewAsType(source, R.id.radio_protocol, "field 'radioProtocol'", RadioButton.class);
        target.protocolPanel = Utils.findRequiredViewAsType(source, R.id.protocol_panel, "field 'protocolPanel'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.policy_tv_ehu, "field 'tvProtocolEhu' and method 'onViewClicked'");
        target.tvProtocolEhu = Utils.castView(view, R.id.policy_tv_ehu, "field 'tvProtocolEhu'", TextView.class);
        tvProtocolEhuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.policy_tv_service, "field 'tvProtocolService' and method 'onViewClicked'");
        target.tvProtocolService = Utils.castView(view, R.id.policy_tv_service, "field 'tvProtocolService'", TextView.class);
        tvProtocolServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // This view only needs a click listener, because the fragment has no field for it, so
        // plateColorLinearView holds the only reference used to detach it.
        view = Utils.findRequiredView(source, R.id.plateColorLinear, "method 'onViewClicked'");
        plateColorLinearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy is needed because this.target is cleared before the fragment's fields are
        // nulled through it.
        CertificationViewCheckFragment target = this.target;
        // Calling unbind twice fails loudly instead of repeating the cleanup on null references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields releases its view references, so the fragment must not use
        // these fields after unbind.
        target.tvCarPlate = null;
        target.tvCarColor = null;
        target.plateColorIv = null;
        target.tvCardType = null;
        target.edtCardNo = null;
        target.linearDepartment = null;
        target.edtDepartment = null;
        target.btnGoNext = null;
        target.radioProtocol = null;
        target.protocolPanel = null;
        target.tvProtocolEhu = null;
        target.tvProtocolService = null;

        // Each anonymous listener captures the fragment, so removing it stops the views from
        // keeping the fragment reachable.
        tvCarPlateView.setOnClickListener(null);
        tvCarPlateView = null;
        tvCardTypeView.setOnClickListener(null);
        tvCardTypeView = null;
        btnGoNextView.setOnClickListener(null);
        btnGoNextView = null;
        tvProtocolEhuView.setOnClickListener(null);
        tvProtocolEhuView = null;
        tvProtocolServiceView.setOnClickListener(null);
        tvProtocolServiceView = null;
        plateColorLinearView.setOnClickListener(null);
        plateColorLinearView = null;
    }
}
