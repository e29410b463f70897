/*
 * Looks up every view the card activity needs from its layout, stores each one in the matching
 * activity field, and makes six of them send their clicks to the activity's single onViewClick
 * method. The constructor does every lookup at once, so a missing id or a wrong view type fails at
 * bind time. Unbind reverses the work by nulling the activity fields and removing the six
 * listeners. The six clickable views are also held here because unbind needs them after the
 * activity fields are cleared, and each instance can be unbound only once.
 */
package com.ixtefen.lr.etc.business.card1qt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ActivateCardActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get filled; unbind sets this to null, and that null is how a second
     * unbind is detected.
     */
    private ActivateCardActivity target;

    /**
     * The six views that get click listeners, kept so unbind can remove those listeners; the other
     * bound views get no listener and are not kept here.
     */
    private View titleBackView;
    private View scanDeviceView;
    private View readButtonView;
    private View activateButtonView;
    private View userControlLayoutView;
    private View vehicleControlLayoutView;

    /**
     * Binds against the window's decor view, so the activity must already have set its content
     * view, or the first required lookup throws.
     */
    public ActivateCardActivity_ViewBinding(ActivateCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Target is final because each anonymous listener below captures it; source is the root view
     * whose tree is searched for every id.
     */
    public ActivateCardActivity_ViewBinding(final ActivateCardActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // absent or the view is not a TextView, so a layout change shows up at bind time rather
        // than as a later null field.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
        // Clickable views use a separate find and then a cast because the same View object is
        // needed for the field, for the listener and for the kept reference; the description
        // string only appears in the exception message.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'backButton' and method 'onViewClick'");
        target.backButton = Utils.castView(view, R.id.title_back, "field 'backButton'", ImageButton.class);
        titleBackView = view;
        // DebouncingOnClickListener drops further clicks until its posted re-enable runs, and that
        // gate is shared by all such listeners, so a quick double tap, even across two of these
        // views, reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six listeners call the same method with the clicked view, so the activity
                // has to tell them apart by v.getId().
                target.onViewClick(v);
            }
        });
        // Same find, cast, keep and listen sequence as the back button, repeated for each
        // clickable view below.
        view = Utils.findRequiredView(source, R.id.activate_card_scan_device, "field 'scanButton' and method 'onViewClick'");
        target.scanButton = Utils.castView(view, R.id.activate_card_scan_device, "field 'scanButton'", Button.class);
        scanDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activate_card_read_button, "field 'readButton' and method 'onViewClick'");
        target.readButton = Utils.castView(view, R.id.activate_card_read_button, "field 'readButton'", Button.class);
        readButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Plain display views: found and type-checked, but given no listener and not kept for
        // unbind.
        target.stateTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_bluetooth_state, "field 'stateTextView'", TextView.class);
        target.cardTypeTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_info_type, "field 'cardTypeTextView'", TextView.class);
        target.cardNumTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_info_num, "field 'cardNumTextView'", TextView.class);
        target.cardVersionTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_info_version, "field 'cardVersionTextView'", TextView.class);
        // The debit-limit row and its input are separate fields, so the row's visibility and the
        // entered text can be handled independently.
        target.debitLimitLayout = Utils.findRequiredViewAsType(source, R.id.activate_card_debit_limit_layout, "field 'debitLimitLayout'", LinearLayout.class);
        target.debitLimitEditText = Utils.findRequiredViewAsType(source, R.id.activate_card_debit_limit_edit, "field 'debitLimitEditText'", EditText.class);
        // The activate button follows the same pattern; its clicks also go to onViewClick,
        // distinguished only by id.
        view = Utils.findRequiredView(source, R.id.activate_card_button, "field 'activateButton' and method 'onViewClick'");
        target.activateButton = Utils.castView(view, R.id.activate_card_button, "field 'activateButton'", Button.class);
        activateButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // A RelativeLayout row gets a click listener here; setOnClickListener also makes a
        // non-clickable view clickable, so the whole row reacts to taps.
        view = Utils.findRequiredView(source, R.id.activate_card_user_control_layout, "field 'userControlLayout' and method 'onViewClick'");
        target.userControlLayout = Utils.castView(view, R.id.activate_card_user_control_layout, "field 'userControlLayout'", RelativeLayout.class);
        userControlLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Image paired with the user control row; bound as a field only, with no listener of its
        // own.
        target.userControlImageView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_control_image, "field 'userControlImageView'", ImageView.class);
        target.userInfoLayout = Utils.findRequiredViewAsType(source, R.id.activate_card_user_info_layout, "field 'userInfoLayout'", LinearLayout.class);
        // Second clickable row, handled exactly like the user control row above.
        view = Utils.findRequiredView(source, R.id.activate_card_vehicle_control_layout, "field 'vehicleControlLayout' and method 'onViewClick'");
        target.vehicleControlLayout = Utils.castView(view, R.id.activate_card_vehicle_control_layout, "field 'vehicleControlLayout'", RelativeLayout.class);
        vehicleControlLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.vehicleControlImageView = Utils.findRequiredViewAsType(source, R.id.activate_card_vehicle_control_image, "field 'vehicleControlImageView'", ImageView.class);
        target.vehicleInfoLayout = Utils.findRequiredViewAsType(source, R.id.activate_card_vehicle_info_layout, "field 'vehicleInfoLayout'", LinearLayout.class);
        // Container and fields for the read section and the user details; each must exist in the
        // layout with the stated type.
        target.readLayout = Utils.findRequiredViewAsType(source, R.id.activate_card_read_layout, "field 'readLayout'", LinearLayout.class);
        target.userTypeTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_type, "field 'userTypeTextView'", TextView.class);
        target.userDocumentTypeTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_document_type, "field 'userDocumentTypeTextView'", TextView.class);
        target.userDocumentNumTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_document_num, "field 'userDocumentNumTextView'", TextView.class);
        target.userTelTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_tel, "field 'userTelTextView'", TextView.class);
        target.userGradeTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_grade, "field 'userGradeTextView'", TextView.class);
        target.userAddressTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_address, "field 'userAddressTextView'", TextView.class);
        target.userSexTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_sex, "field 'userSexTextView'", TextView.class);
        target.userNationalityTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_nationality, "field 'userNationalityTextView'", TextView.class);
        target.userNativeProvinceTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_native_province, "field 'userNativeProvinceTextView'", TextView.class);
        target.userDomicilePlaceTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_domicile_place, "field 'userDomicilePlaceTextView'", TextView.class);
        target.userBirthdayTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_birthday, "field 'userBirthdayTextView'", TextView.class);
        target.userCompanyTypeTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_company_type, "field 'userCompanyTypeTextView'", TextView.class);
        target.userBusinessContactTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_business_contact, "field 'userBusinessContactTextView'", TextView.class);
        target.userCompanyTelTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_company_tel, "field 'userCompanyTelTextView'", TextView.class);
        target.userEmailTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_email, "field 'userEmailTextView'", TextView.class);
        target.userRemarkTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_remark, "field 'userRemarkTextView'", TextView.class);
        // Wrapping layouts for single user rows, bound apart from their text views so a whole row
        // can be shown or hidden.
        target.sexLayout = Utils.findRequiredViewAsType(source, R.id.activate_card_user_sex_layout, "field 'sexLayout'", LinearLayout.class);
        target.nationalityLayout = Utils.findRequiredViewAsType(source, R.id.activate_card_user_nationality_layout, "field 'nationalityLayout'", LinearLayout.class);
        target.nativeProvinceLayout = Utils.findRequiredViewAsType(source, R.id.activate_card_user_native_province_layout, "field 'nativeProvinceLayout'", LinearLayout.class);
        target.domicilePlaceLayout = Utils.findRequiredViewAsType(source, R.id.activate_card_user_domicile_place_layout, "field 'domicilePlaceLayout'", LinearLayout.class);
        target.birthdayLayout = Utils.findRequiredViewAsType(source, R.id.activate_card_user_birthday_layout, "field 'birthdayLayout'", LinearLayout.class);
        target.companyTypeLayout = Utils.findRequiredViewAsType(source, R.id.activate_card_user_company_type_layout, "field 'companyTypeLayout'", LinearLayout.class);
        target.businessContactLayout = Utils.findRequiredViewAsType(source, R.id.activate_card_user_business_contact_layout, "field 'businessContactLayout'", LinearLayout.class);
        target.companyTelLayout = Utils.findRequiredViewAsType(source, R.id.activate_card_user_company_tel_layout, "field 'companyTelLayout'", LinearLayout.class);
        // Image slots in the user section; the proxy and lic images also have their own wrapping
        // layouts bound just after.
        target.userSignImageView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_sign, "field 'userSignImageView'", ImageView.class);
        target.userFrontImageView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_front, "field 'userFrontImageView'", ImageView.class);
        target.userBackImageView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_back, "field 'userBackImageView'", ImageView.class);
        target.userProxyImageView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_proxy, "field 'userProxyImageView'", ImageView.class);
        target.userLicImageView = Utils.findRequiredViewAsType(source, R.id.activate_card_user_lic, "field 'userLicImageView'", ImageView.class);
        target.userProxyLayout = Utils.findRequiredViewAsType(source, R.id.activate_card_user_proxy_layout, "field 'userProxyLayout'", LinearLayout.class);
        target.userLicLayout = Utils.findRequiredViewAsType(source, R.id.activate_card_user_lic_layout, "field 'userLicLayout'", LinearLayout.class);
        // Vehicle section fields, filled the same way as the user section; these are the last
        // lookups.
        target.vehiclePlateTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_vehicle_plate, "field 'vehiclePlateTextView'", TextView.class);
        target.vehiclePlateColorTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_vehicle_plate_color, "field 'vehiclePlateColorTextView'", TextView.class);
        target.vehicleCommonTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_vehicle_common, "field 'vehicleCommonTextView'", TextView.class);
        target.vehicleLoadTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_vehicle_load, "field 'vehicleLoadTextView'", TextView.class);
        target.vehicleTypeTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_vehicle_type, "field 'vehicleTypeTextView'", TextView.class);
        target.vehicleModelTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_vehicle_model, "field 'vehicleModelTextView'", TextView.class);
        target.vehicleRemarkTextView = Utils.findRequiredViewAsType(source, R.id.activate_card_vehicle_remark, "field 'vehicleRemarkTextView'", TextView.class);
        target.vehicleFrontImageView = Utils.findRequiredViewAsType(source, R.id.activate_card_vehicle_front, "field 'vehicleFrontImageView'", ImageView.class);
        target.vehicleBackImageView = Utils.findRequiredViewAsType(source, R.id.activate_card_vehicle_back, "field 'vehicleBackImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Reads target into a local first so the field can be cleared at once, which marks this
        // binding as cleared before any view is released.
        ActivateCardActivity target = this.target;
        // A second call finds target null and throws instead of touching views already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every activity field set in the constructor so the activity stops holding the
        // views; this list has to match the constructor's lookups one for one.
        target.titleTextView = null;
        target.backButton = null;
        target.scanButton = null;
        target.readButton = null;
        target.stateTextView = null;
        target.cardTypeTextView = null;
        target.cardNumTextView = null;
        target.cardVersionTextView = null;
        target.debitLimitLayout = null;
        target.debitLimitEditText = null;
        target.activateButton = null;
        target.userControlLayout = null;
        target.userControlImageView = null;
        target.userInfoLayout = null;
        target.vehicleControlLayout = null;
        target.vehicleControlImageView = null;
        target.vehicleInfoLayout = null;
        target.readLayout = null;
        target.userTypeTextView = null;
        target.userDocumentTypeTextView = null;
        target.userDocumentNumTextView = null;
        target.userTelTextView = null;
        target.userGradeTextView = null;
        target.userAddressTextView = null;
        target.userSexTextView = null;
        target.userNationalityTextView = null;
        target.userNativeProvinceTextView = null;
        target.userDomicilePlaceTextView = null;
        target.userBirthdayTextView = null;
        target.userCompanyTypeTextView = null;
        target.userBusinessContactTextView = null;
        target.userCompanyTelTextView = null;
        target.userEmailTextView = null;
        target.userRemarkTextView = null;
        target.sexLayout = null;
        target.nationalityLayout = null;
        target.nativeProvinceLayout = null;
        target.domicilePlaceLayout = null;
        target.birthdayLayout = null;
        target.companyTypeLayout = null;
        target.businessContactLayout = null;
        target.companyTelLayout = null;
        target.userSignImageView = null;
        target.userFrontImageView = null;
        target.userBackImageView = null;
        target.userProxyImageView = null;
        target.userLicImageView = null;
        target.userProxyLayout = null;
        target.userLicLayout = null;
        target.vehiclePlateTextView = null;
        target.vehiclePlateColorTextView = null;
        target.vehicleCommonTextView = null;
        target.vehicleLoadTextView = null;
        target.vehicleTypeTextView = null;
        target.vehicleModelTextView = null;
        target.vehicleRemarkTextView = null;
        target.vehicleFrontImageView = null;
        target.vehicleBackImageView = null;

        // Removing each listener drops the anonymous object that captures the activity, so these
        // views no longer keep the activity reachable; the kept reference is cleared after.
        titleBackView.setOnClickListener(null);
        titleBackView = null;
        scanDeviceView.setOnClickListener(null);
        scanDeviceView = null;
        readButtonView.setOnClickListener(null);
        readButtonView = null;
        activateButtonView.setOnClickListener(null);
        activateButtonView = null;
        userControlLayoutView.setOnClickListener(null);
        userControlLayoutView = null;
        vehicleControlLayoutView.setOnClickListener(null);
        vehicleControlLayoutView = null;
    }
}
