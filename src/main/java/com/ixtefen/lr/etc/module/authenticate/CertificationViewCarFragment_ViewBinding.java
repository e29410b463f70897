/*
 * Binds the views of a vehicle certification layout to the fields of CertificationViewCarFragment
 * and sends clicks on six of those views to the fragment's single onViewClicked handler. The
 * constructor looks up every view in the source hierarchy by resource id and casts each one to its
 * declared widget type. It also keeps the six clickable views in private fields so that unbind can
 * later remove their listeners. unbind works once: it nulls the fragment's view fields, removes
 * the listeners and drops the fragment reference, and a second call throws.
 */
package com.ixtefen.lr.etc.module.authenticate;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

/**
 * Implements ButterKnife's Unbinder so the fragment can release these views through the object
 * this constructor returns.
 */
public class CertificationViewCarFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the bindings; unbind sets this to null, which also marks the binding as
   * already released.
   */
  private CertificationViewCarFragment target;

  /**
   * Each view here carries a click listener and is kept so that unbind can clear it; the other
   * bound views need no such handle.
   */
  private View licenseIssueDateView;
  private View licenseRegisterDateView;
  private View cardUserTypeView;
  private View signChannelView;
  private View picDataView;
  private View submitView;

  /**
   * Every lookup is required, so ButterKnife's utility throws if source lacks any listed id; the
   * quoted descriptions appear only in that failure message.
   */
  public CertificationViewCarFragment_ViewBinding(final CertificationViewCarFragment target,
                                                  View source) {
    this.target = target;

    // Reused for each clickable view, which is found untyped first so that the same View can be
    // cast into a field and also given a listener.
    View view;
    target.cardBusinessGroup = Utils.findRequiredViewAsType(source, R.id.cardBusinessGroup, "field 'cardBusinessGroup'", RadioGroup.class);
    target.tvCarLicensePlate = Utils.findRequiredViewAsType(source, R.id.tvCarLicensePlate, "field 'tvCarLicensePlate'", TextView.class);
    target.radioGroupVehicle = Utils.findRequiredViewAsType(source, R.id.radioGroupVehicle, "field 'radioGroupVehicle'", RadioGroup.class);
    target.tvVehicleDesc = Utils.findRequiredViewAsType(source, R.id.tvVehicleDesc, "field 'tvVehicleDesc'", TextView.class);
    target.edtVehicleWeightLimits = Utils.findRequiredViewAsType(source, R.id.edtVehicleWeightLimits, "field 'edtVehicleWeightLimits'", EditText.class);
    target.mEdtLicenseVehicle = Utils.findRequiredViewAsType(source, R.id.edtLicenseVehicle, "field 'mEdtLicenseVehicle'", EditText.class);
    // Uses findRequiredView followed by castView, not findRequiredViewAsType, because the raw view
    // is also stored and given a listener.
    view = Utils.findRequiredView(source, R.id.tvLicenseIssueDate, "field 'mTvLicenseIssueDate' and method 'onViewClicked'");
    target.mTvLicenseIssueDate = Utils.castView(view, R.id.tvLicenseIssueDate, "field 'mTvLicenseIssueDate'", TextView.class);
    licenseIssueDateView = view;
    // DebouncingOnClickListener drops clicks until a reset posted to the main thread has run, so
    // rapid repeated taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All six listeners call the same handler with the clicked view, so the fragment must tell
        // them apart by view id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLicenseRegisterDate, "field 'mTvLicenseRegisterDate' and method 'onViewClicked'");
    target.mTvLicenseRegisterDate = Utils.castView(view, R.id.tvLicenseRegisterDate, "field 'mTvLicenseRegisterDate'", TextView.class);
    licenseRegisterDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.edtVehicleSpecificInformation = Utils.findRequiredViewAsType(source, R.id.edtVehicleSpecificInformation, "field 'edtVehicleSpecificInformation'", EditText.class);
    target.edtVin = Utils.findRequiredViewAsType(source, R.id.edtVin, "field 'edtVin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCardUserType, "field 'tvCardUserType' and method 'onViewClicked'");
    target.tvCardUserType = Utils.castView(view, R.id.tvCardUserType, "field 'tvCardUserType'", TextView.class);
    cardUserTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLinearCarBig = Utils.findRequiredViewAsType(source, R.id.linearCarBig, "field 'mLinearCarBig'", LinearLayout.class);
    target.edtMaintenanceMass = Utils.findRequiredViewAsType(source, R.id.edtMaintenanceMass, "field 'edtMaintenanceMass'", EditText.class);
    target.edtPermittedTowWeight = Utils.findRequiredViewAsType(source, R.id.edtPermittedTowWeight, "field 'edtPermittedTowWeight'", EditText.class);
    target.edtTotalMass = Utils.findRequiredViewAsType(source, R.id.edtTotalMass, "field 'edtTotalMass'", EditText.class);
    target.edtVehicleWheelBases = Utils.findRequiredViewAsType(source, R.id.edtVehicleWheelBases, "field 'edtVehicleWheelBases'", EditText.class);
    target.edtVehicleAxles = Utils.findRequiredViewAsType(source, R.id.edtVehicleAxles, "field 'edtVehicleAxles'", EditText.class);
    target.edtVehicleWheels = Utils.findRequiredViewAsType(source, R.id.edtVehicleWheels, "field 'edtVehicleWheels'", EditText.class);
    target.protectFilmGroup = Utils.findRequiredViewAsType(source, R.id.protectFilmGroup, "field 'protectFilmGroup'", RadioGroup.class);
    target.useTypeGroup = Utils.findRequiredViewAsType(source, R.id.useTypeGroup, "field 'useTypeGroup'", RadioGroup.class);
    target.edtVehicleEngineNumber = Utils.findRequiredViewAsType(source, R.id.edtVehicleEngineNumber, "field 'edtVehicleEngineNumber'", EditText.class);
    target.edtVehicleHeight = Utils.findRequiredViewAsType(source, R.id.edtVehicleHeight, "field 'edtVehicleHeight'", EditText.class);
    target.edtVehicleLong = Utils.findRequiredViewAsType(source, R.id.edtVehicleLong, "field 'edtVehicleLong'", EditText.class);
    target.edtVehicleWidth = Utils.findRequiredViewAsType(source, R.id.edtVehicleWidth, "field 'edtVehicleWidth'", EditText.class);
    target.mCarLinearSign = Utils.findRequiredViewAsType(source, R.id.carLinearSign, "field 'mCarLinearSign'", LinearLayout.class);
    target.signCardType = Utils.findRequiredViewAsType(source, R.id.signCardType, "field 'signCardType'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tvSignChannel, "field 'mTvSignChannel' and method 'onViewClicked'");
    target.mTvSignChannel = Utils.castView(view, R.id.tvSignChannel, "field 'mTvSignChannel'", TextView.class);
    signChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mEdtSignAccount = Utils.findRequiredViewAsType(source, R.id.edtSignAccount, "field 'mEdtSignAccount'", EditText.class);
    target.mEdtLicenseAxisType = Utils.findRequiredViewAsType(source, R.id.edtLicenseAxisType, "field 'mEdtLicenseAxisType'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivPicData, "field 'ivPicData' and method 'onViewClicked'");
    target.ivPicData = Utils.castView(view, R.id.ivPicData, "field 'ivPicData'", ImageView.class);
    picDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The submit button is bound last and, like the other clickable views, goes through
    // onViewClicked rather than a method of its own.
    view = Utils.findRequiredView(source, R.id.btnCarSubmit, "field 'btnCarSubmit' and method 'onViewClicked'");
    target.btnCarSubmit = Utils.castView(view, R.id.btnCarSubmit, "field 'btnCarSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local so the fragment can still be cleared after this.target is
    // nulled; the null check makes a second call fail at once instead of reaching the
    // already-nulled listener views.
    CertificationViewCarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the released view hierarchy be collected while the fragment
    // instance itself stays alive.
    target.cardBusinessGroup = null;
    target.tvCarLicensePlate = null;
    target.radioGroupVehicle = null;
    target.tvVehicleDesc = null;
    target.edtVehicleWeightLimits = null;
    target.mEdtLicenseVehicle = null;
    target.mTvLicenseIssueDate = null;
    target.mTvLicenseRegisterDate = null;
    target.edtVehicleSpecificInformation = null;
    target.edtVin = null;
    target.tvCardUserType = null;
    target.mLinearCarBig = null;
    target.edtMaintenanceMass = null;
    target.edtPermittedTowWeight = null;
    target.edtTotalMass = null;
    target.edtVehicleWheelBases = null;
    target.edtVehicleAxles = null;
    target.edtVehicleWheels = null;
    target.protectFilmGroup = null;
    target.useTypeGroup = null;
    target.edtVehicleEngineNumber = null;
    target.edtVehicleHeight = null;
    target.edtVehicleLong = null;
    target.edtVehicleWidth = null;
    target.mCarLinearSign = null;
    target.signCardType = null;
    target.mTvSignChannel = null;
    target.mEdtSignAccount = null;
    target.mEdtLicenseAxisType = null;
    target.ivPicData = null;
    target.btnCarSubmit = null;

    // Each listener holds the fragment through target, so leaving the listeners in place would
    // keep the fragment reachable from the old views.
    licenseIssueDateView.setOnClickListener(null);
    licenseIssueDateView = null;
    licenseRegisterDateView.setOnClickListener(null);
    licenseRegisterDateView = null;
    cardUserTypeView.setOnClickListener(null);
    cardUserTypeView = null;
    signChannelView.setOnClickListener(null);
    signChannelView = null;
    picDataView.setOnClickListener(null);
    picDataView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
