/*
 * Binds a vehicle-information form's widgets from an inflated view tree onto fields of a
 * BasicThroughCarFinishFragment, and sends taps on eleven of those views to the fragment's single
 * onViewClicked handler. The constructor does every lookup at once and stops with an exception if
 * a required id is missing or a view has an unexpected type. Each clickable view is also kept in
 * this object's own fields so that unbind can detach its listener later. After one unbind call,
 * the fragment's bound fields are null and the views no longer reach the fragment through their
 * listeners.
 */
package com.ixtefen.lr.etc.module.run_through.info;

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
 * Holds one binding between a fragment and its views. Create it once per inflated layout and
 * release it with unbind when that layout is torn down.
 */
public class BasicThroughCarFinishFragment_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind. unbind uses the null value to detect a second
     * call.
     */
    private BasicThroughCarFinishFragment target;

    /**
     * This and the fields below keep each view that received a click listener. Clearing them in
     * unbind drops the listener and, with it, the captured fragment reference.
     */
    private View licenseIssueDateView;

    private View licenseRegisterDateView;

    private View cardUserTypeView;

    private View signChannelView;

    private View picDataView;

    private View picBackDataView;

    private View carSubmitView;

    private View picMergeExistView;

    private View scopeBussinessView;

    private View transportPicDataView;

    /**
     * Unlike the other kept views, this one has no matching fragment field and exists only so its
     * listener can be removed.
     */
    private View titleScopeBussinessView;

    /**
     * source is the root to search for each id, usually the fragment's inflated layout. target is
     * the final parameter because every anonymous listener below captures it. Each field is
     * assigned in the order it appears in the layout.
     */
    public BasicThroughCarFinishFragment_ViewBinding(final BasicThroughCarFinishFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the id under source and casts it. A missing id or the wrong
        // widget class throws IllegalStateException, and the quoted description names the field in
        // that message.
        target.cardBusinessGroup = Utils.findRequiredViewAsType(source, R.id.cardBusinessGroup, "field 'cardBusinessGroup'", RadioGroup.class);    // 业务类型
        target.tvCarLicensePlate = Utils.findRequiredViewAsType(source, R.id.tvCarLicensePlate, "field 'tvCarLicensePlate'", TextView.class);
        target.radioGroupVehicle = Utils.findRequiredViewAsType(source, R.id.radioGroupVehicle, "field 'radioGroupVehicle'", RadioGroup.class);     // 车辆类型
        target.tvVehicleDesc = Utils.findRequiredViewAsType(source, R.id.tvVehicleDesc, "field 'tvVehicleDesc'", TextView.class);                   // 车辆型号
        target.edtVehicleWeightLimits = Utils.findRequiredViewAsType(source, R.id.edtVehicleWeightLimits, "field 'edtVehicleWeightLimits'", EditText.class);      // 核定载质量
        target.mEdtLicenseVehicle = Utils.findRequiredViewAsType(source, R.id.edtLicenseVehicle, "field 'mEdtLicenseVehicle'", EditText.class);
        // Views that have both a field and a click handler use two steps: a typed lookup, then
        // castView for the field, so the same View object backs the field and the listener.
        licenseIssueDateView = Utils.findRequiredView(source, R.id.tvLicenseIssueDate, "field 'mTvLicenseIssueDate' and method 'onViewClicked'");
        target.mTvLicenseIssueDate = Utils.castView(licenseIssueDateView, R.id.tvLicenseIssueDate, "field 'mTvLicenseIssueDate'", TextView.class);
        // DebouncingOnClickListener ignores a second click that arrives before its pending
        // re-enable runs on the main thread. That shared gate stops a fast double tap from calling
        // the handler twice, even across different views.
        licenseIssueDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every listener calls the same handler with the tapped view. The fragment must
                // tell clicks apart by the view's id, so any id added here needs a matching case
                // there.
                target.onViewClicked(view);
            }
        });
        licenseRegisterDateView = Utils.findRequiredView(source, R.id.tvLicenseRegisterDate, "field 'mTvLicenseRegisterDate' and method 'onViewClicked'");
        target.mTvLicenseRegisterDate = Utils.castView(licenseRegisterDateView, R.id.tvLicenseRegisterDate, "field 'mTvLicenseRegisterDate'", TextView.class);
        licenseRegisterDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.edtVehicleSpecificInformation = Utils.findRequiredViewAsType(source, R.id.edtVehicleSpecificInformation, "field 'edtVehicleSpecificInformation'", EditText.class);
        target.edtVin = Utils.findRequiredViewAsType(source, R.id.edtVin, "field 'edtVin'", EditText.class);              // 车辆识别代号 车辆vin号
        cardUserTypeView = Utils.findRequiredView(source, R.id.tvCardUserType, "field 'tvCardUserType' and method 'onViewClicked'");
        target.tvCardUserType = Utils.castView(cardUserTypeView, R.id.tvCardUserType, "field 'tvCardUserType'", TextView.class);
        cardUserTypeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mLinearCarBig = Utils.findRequiredViewAsType(source, R.id.linearCarBig, "field 'mLinearCarBig'", LinearLayout.class);
        target.edtMaintenanceMass = Utils.findRequiredViewAsType(source, R.id.edtMaintenanceMass, "field 'edtMaintenanceMass'", EditText.class);    // 整备质量
        target.edtPermittedTowWeight = Utils.findRequiredViewAsType(source, R.id.edtPermittedTowWeight, "field 'edtPermittedTowWeight'", EditText.class);    // 准牵引重量
        target.edtTotalMass = Utils.findRequiredViewAsType(source, R.id.edtTotalMass, "field 'edtTotalMass'", EditText.class);                             // 总质量
        target.edtVehicleWheelBases = Utils.findRequiredViewAsType(source, R.id.edtVehicleWheelBases, "field 'edtVehicleWheelBases'", EditText.class);        // 轴距
        target.edtVehicleAxles = Utils.findRequiredViewAsType(source, R.id.edtVehicleAxles, "field 'edtVehicleAxles'", EditText.class);                     //  轴数量
        target.edtVehicleWheels = Utils.findRequiredViewAsType(source, R.id.edtVehicleWheels, "field 'edtVehicleWheels'", EditText.class);
        target.protectFilmGroup = Utils.findRequiredViewAsType(source, R.id.protectFilmGroup, "field 'protectFilmGroup'", RadioGroup.class);
        target.useTypeGroup = Utils.findRequiredViewAsType(source, R.id.useTypeGroup, "field 'useTypeGroup'", RadioGroup.class);
        target.edtVehicleEngineNumber = Utils.findRequiredViewAsType(source, R.id.edtVehicleEngineNumber, "field 'edtVehicleEngineNumber'", EditText.class);    // 发动机号
        target.edtVehicleHeight = Utils.findRequiredViewAsType(source, R.id.edtVehicleHeight, "field 'edtVehicleHeight'", EditText.class);                   // 车辆高度
        target.edtVehicleLong = Utils.findRequiredViewAsType(source, R.id.edtVehicleLong, "field 'edtVehicleLong'", EditText.class);                         // 车辆长度
        target.edtVehicleWidth = Utils.findRequiredViewAsType(source, R.id.edtVehicleWidth, "field 'edtVehicleWidth'", EditText.class);                      // 车辆宽度
        target.mCarLinearSign = Utils.findRequiredViewAsType(source, R.id.carLinearSign, "field 'mCarLinearSign'", LinearLayout.class);
        target.signCardType = Utils.findRequiredViewAsType(source, R.id.signCardType, "field 'signCardType'", RadioGroup.class);
        // The sign-channel text view is clickable, while the sign-card radio group and
        // sign-account input bound around it are not.
        signChannelView = Utils.findRequiredView(source, R.id.tvSignChannel, "field 'mTvSignChannel' and method 'onViewClicked'");
        target.mTvSignChannel = Utils.castView(signChannelView, R.id.tvSignChannel, "field 'mTvSignChannel'", TextView.class);
        signChannelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mEdtSignAccount = Utils.findRequiredViewAsType(source, R.id.edtSignAccount, "field 'mEdtSignAccount'", EditText.class);
        target.mEdtLicenseAxisType = Utils.findRequiredViewAsType(source, R.id.edtLicenseAxisType, "field 'mEdtLicenseAxisType'", EditText.class);
        picDataView = Utils.findRequiredView(source, R.id.ivPicData, "field 'ivPicData' and method 'onViewClicked'");
        target.ivPicData = Utils.castView(picDataView, R.id.ivPicData, "field 'ivPicData'", ImageView.class);
        picDataView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        picBackDataView = Utils.findRequiredView(source, R.id.ivPicBackData, "field 'ivPicBackData' and method 'onViewClicked'");
        target.ivPicBackData = Utils.castView(picBackDataView, R.id.ivPicBackData, "field 'ivPicBackData'", ImageView.class);
        picBackDataView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The submit button goes through the same debounced handler as the picture and date
        // pickers. Only the view id tells the fragment that a submit was requested.
        carSubmitView = Utils.findRequiredView(source, R.id.btnCarSubmit, "field 'btnCarSubmit' and method 'onViewClicked'");
        target.btnCarSubmit = Utils.castView(carSubmitView, R.id.btnCarSubmit, "field 'btnCarSubmit'", Button.class);
        carSubmitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The license and transport containers are bound without listeners. The fragment decides
        // their visibility and contents itself.
        target.mPickLicenseContainer = Utils.findRequiredViewAsType(source, R.id.pick_license, "field 'mPickLicenseContainer'", LinearLayout.class);
        target.mExistLicenseContainer = Utils.findRequiredViewAsType(source, R.id.exist_license, "field 'mExistLicenseContainer'", LinearLayout.class);
        // The layout id here is ivPicMerge while the fragment field is ivPicMergeExist. Renaming
        // either side means changing both the id and the field in this call.
        picMergeExistView = Utils.findRequiredView(source, R.id.ivPicMerge, "field 'ivPicMergeExist' and method 'onViewClicked'");
        target.ivPicMergeExist = Utils.castView(picMergeExistView, R.id.ivPicMerge, "field 'ivPicMergeExist'", ImageView.class);
        picMergeExistView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mPickTransportContainer = Utils.findRequiredViewAsType(source, R.id.pick_transport_license, "field 'mPickTransportContainer'", LinearLayout.class);
        scopeBussinessView = Utils.findRequiredView(source, R.id.scope_bussiness, "field 'mScopeBussiness' and method 'onViewClicked'");
        target.mScopeBussiness = Utils.castView(scopeBussinessView, R.id.scope_bussiness, "field 'mScopeBussiness'", TextView.class);
        scopeBussinessView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Here the id is ivTransportPicData and the field is ivPicTransport, so search for the id,
        // not the field name, when tracing this view in the layout.
        transportPicDataView = Utils.findRequiredView(source, R.id.ivTransportPicData, "field 'ivPicTransport' and method 'onViewClicked'");
        target.ivPicTransport = Utils.castView(transportPicDataView, R.id.ivTransportPicData, "field 'ivPicTransport'", ImageView.class);
        transportPicDataView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Only a click handler is bound for this id, with no field, which is why its description
        // mentions just the method.
        titleScopeBussinessView = Utils.findRequiredView(source, R.id.title_scope_bussiness, "method 'onViewClicked'");
        titleScopeBussinessView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Releases the views and listeners so the fragment and the view tree can be collected
     * separately. Call it when the fragment's view is destroyed, never before the constructor
     * finishes, and only once.
     */
    @Override
    public void unbind() {
        BasicThroughCarFinishFragment target = this.target;
        // A second call finds target already null and throws rather than silently nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any other work so the guard above trips on re-entry even if a
        // later step throws.
        this.target = null;

        // Each field set in the constructor is reset here. A field added to the constructor must
        // also be nulled in this list, or the fragment will keep a view from a destroyed layout.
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
        target.ivPicBackData = null;
        target.btnCarSubmit = null;
        target.mPickLicenseContainer = null;
        target.mExistLicenseContainer = null;
        target.ivPicMergeExist = null;
        target.mPickTransportContainer = null;
        target.mScopeBussiness = null;
        target.ivPicTransport = null;

        // Removing the listener matters because the anonymous listener holds the fragment, and the
        // view may outlive this binding. Nulling the kept field afterwards releases the view from
        // this object as well.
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
        picBackDataView.setOnClickListener(null);
        picBackDataView = null;
        carSubmitView.setOnClickListener(null);
        carSubmitView = null;
        picMergeExistView.setOnClickListener(null);
        picMergeExistView = null;
        scopeBussinessView.setOnClickListener(null);
        scopeBussinessView = null;
        transportPicDataView.setOnClickListener(null);
        transportPicDataView = null;
        // This view has no fragment field to clear, so removing its listener and dropping the kept
        // reference is all the cleanup it needs.
        titleScopeBussinessView.setOnClickListener(null);
        titleScopeBussinessView = null;
    }
}
