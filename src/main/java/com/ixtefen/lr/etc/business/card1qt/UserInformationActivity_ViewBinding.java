/*
 * Connects UserInformationActivity's widget fields to the views of its layout and sends taps on
 * twelve of those views to the activity's single onViewClick method. The constructor finds each
 * view by resource id under a root view, checks its widget type, and assigns it to the matching
 * field of the activity. For each clickable view it also keeps the raw View in a private field and
 * attaches a debouncing listener that passes the tapped view to onViewClick. unbind reverses this
 * once: it nulls every bound field on the activity and removes the listeners, and a second call
 * throws.
 */
package com.ixtefen.lr.etc.business.card1qt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

/**
 * Holds the activity being bound and the clickable views, so that unbind can undo exactly what the
 * constructor set up.
 */
public class UserInformationActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views and the click calls; unbind sets it to null and uses that
   * null to refuse a second unbind.
   */
  private UserInformationActivity target;

  /**
   * These twelve fields keep the clickable views, separate from the activity's fields, because
   * unbind nulls the activity's fields first and still needs these views to remove their
   * listeners.
   */
  private View titleBackView;
  private View checkButtonView;
  private View signView;
  private View idFrontView;
  private View idBackView;
  private View proxyView;
  private View licView;
  private View transportLicView;
  private View enterpriseCreditView;
  private View creditView;
  private View tradeFlowView;
  private View submitButtonView;

  /**
   * Searches the whole window by using the decor view as the root, so the activity's content view
   * must already be set; otherwise each required lookup fails.
   */
  public UserInformationActivity_ViewBinding(UserInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Does all the binding work; source is the root view searched for every id, and target is final
   * because each anonymous listener below captures it.
   */
  public UserInformationActivity_ViewBinding(final UserInformationActivity target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable view, which needs both a typed field on the
    // activity and a raw View kept here.
    View view;
    // findRequiredView throws if the id is absent under source; the description string only
    // appears in that exception's message.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'backButton' and method 'onViewClick'");
    // castView throws if the found view is not an ImageButton, so a layout change of widget type
    // fails here at bind time, not later at use.
    target.backButton = Utils.castView(view, R.id.title_back, "field 'backButton'", ImageButton.class);
    titleBackView = view;
    // The debouncing listener drops further clicks until the current one has been handled and a
    // reset posted to the main thread has run, so a fast double tap calls onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view routes to this one method, and p0 is the tapped view, so the
        // activity must tell controls apart from that view, for example by its id.
        target.onViewClick(p0);
      }
    });
    // Views that take no click listener use findRequiredViewAsType, which does the lookup and the
    // type check in one call; no View field is kept for them because unbind has no listener to
    // remove.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    target.checkSpinner = Utils.findRequiredViewAsType(source, R.id.activate_user_check_type, "field 'checkSpinner'", Spinner.class);
    target.checkEditText = Utils.findRequiredViewAsType(source, R.id.activate_user_check_num, "field 'checkEditText'", EditText.class);
    // The check button is clickable, so it follows the same four steps as the back button: find,
    // cast into the field, keep the raw View, attach the listener.
    view = Utils.findRequiredView(source, R.id.activate_user_check_button, "field 'checkButton' and method 'onViewClick'");
    target.checkButton = Utils.castView(view, R.id.activate_user_check_button, "field 'checkButton'", Button.class);
    checkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Radio groups, spinners and edit texts here are only read or filled by the activity, so they
    // are bound without listeners.
    target.userTypeRadioGroup = Utils.findRequiredViewAsType(source, R.id.activate_user_type_group, "field 'userTypeRadioGroup'", RadioGroup.class);
    target.documentTypeSpinner = Utils.findRequiredViewAsType(source, R.id.activate_user_document_type, "field 'documentTypeSpinner'", Spinner.class);
    target.documentNumEditText = Utils.findRequiredViewAsType(source, R.id.activate_user_document_num, "field 'documentNumEditText'", EditText.class);
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.activate_user_name_text, "field 'usernameTextView'", TextView.class);
    target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.activate_user_name, "field 'usernameEditText'", EditText.class);
    target.telEditText = Utils.findRequiredViewAsType(source, R.id.activate_user_tel, "field 'telEditText'", EditText.class);
    target.addressEditText = Utils.findRequiredViewAsType(source, R.id.activate_user_address, "field 'addressEditText'", EditText.class);
    target.remarkEditText = Utils.findRequiredViewAsType(source, R.id.activate_user_remark, "field 'remarkEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.activate_user_email, "field 'emailEditText'", EditText.class);
    // The signature image is a click target as well as a displayed image, so it is both cast into
    // signImageView and given a listener.
    view = Utils.findRequiredView(source, R.id.activate_user_sign, "field 'signImageView' and method 'onViewClick'");
    target.signImageView = Utils.castView(view, R.id.activate_user_sign, "field 'signImageView'", ImageView.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Both identity-document images are clickable and bound the same way as the signature image.
    view = Utils.findRequiredView(source, R.id.activate_user_id_front, "field 'idFrontImageView' and method 'onViewClick'");
    target.idFrontImageView = Utils.castView(view, R.id.activate_user_id_front, "field 'idFrontImageView'", ImageView.class);
    idFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activate_user_id_back, "field 'idBackImageView' and method 'onViewClick'");
    target.idBackImageView = Utils.castView(view, R.id.activate_user_id_back, "field 'idBackImageView'", ImageView.class);
    idBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Each container LinearLayout is bound next to the input inside it, so the activity holds both
    // the row and its input field.
    target.nationalityLayout = Utils.findRequiredViewAsType(source, R.id.activate_user_nationality_layout, "field 'nationalityLayout'", LinearLayout.class);
    target.nationalityEditText = Utils.findRequiredViewAsType(source, R.id.activate_user_nationality, "field 'nationalityEditText'", EditText.class);
    target.nativeProvinceLayout = Utils.findRequiredViewAsType(source, R.id.activate_user_native_province_layout, "field 'nativeProvinceLayout'", LinearLayout.class);
    target.nativeProvinceEditText = Utils.findRequiredViewAsType(source, R.id.activate_user_native_province, "field 'nativeProvinceEditText'", EditText.class);
    target.birthdayLayout = Utils.findRequiredViewAsType(source, R.id.activate_user_birthday_layout, "field 'birthdayLayout'", LinearLayout.class);
    target.birthdayEditText = Utils.findRequiredViewAsType(source, R.id.activate_user_birthday, "field 'birthdayEditText'", EditText.class);
    target.sexLayout = Utils.findRequiredViewAsType(source, R.id.activate_user_sex_layout, "field 'sexLayout'", LinearLayout.class);
    target.sexRadioGroup = Utils.findRequiredViewAsType(source, R.id.activate_user_sex_group, "field 'sexRadioGroup'", RadioGroup.class);
    target.domicilePlaceLayout = Utils.findRequiredViewAsType(source, R.id.activate_user_domicile_place_layout, "field 'domicilePlaceLayout'", LinearLayout.class);
    target.domicilePlaceEditText = Utils.findRequiredViewAsType(source, R.id.activate_user_domicile_place, "field 'domicilePlaceEditText'", EditText.class);
    target.enterpriseTypeLayout = Utils.findRequiredViewAsType(source, R.id.activate_user_enterprise_type_layout, "field 'enterpriseTypeLayout'", LinearLayout.class);
    target.enterpriseSpinner = Utils.findRequiredViewAsType(source, R.id.activate_user_enterprise_type, "field 'enterpriseSpinner'", Spinner.class);
    target.businessContactLayout = Utils.findRequiredViewAsType(source, R.id.activate_user_business_contact_layout, "field 'businessContactLayout'", LinearLayout.class);
    target.businessContactEditText = Utils.findRequiredViewAsType(source, R.id.activate_user_business_contact, "field 'businessContactEditText'", EditText.class);
    target.fixedTelLayout = Utils.findRequiredViewAsType(source, R.id.activate_user_fixed_tel_layout, "field 'fixedTelLayout'", LinearLayout.class);
    target.fixedTelEditText = Utils.findRequiredViewAsType(source, R.id.activate_user_fixed_tel, "field 'fixedTelEditText'", EditText.class);
    // Only the image inside this row gets the listener; the row itself is bound as a plain
    // LinearLayout.
    target.proxyLayout = Utils.findRequiredViewAsType(source, R.id.activate_user_proxy_layout, "field 'proxyLayout'", LinearLayout.class);
    // The field name in the description string and the assignment on the next line must match the
    // activity's field exactly as spelled.
    view = Utils.findRequiredView(source, R.id.activate_user_proxy, "field 'proxyImageVIew' and method 'onViewClick'");
    target.proxyImageVIew = Utils.castView(view, R.id.activate_user_proxy, "field 'proxyImageVIew'", ImageView.class);
    proxyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The licence row and its image follow the same pattern as the proxy row: a plain layout, then
    // a clickable image.
    target.licLayout = Utils.findRequiredViewAsType(source, R.id.activate_user_lic_layout, "field 'licLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activate_user_lic, "field 'licImageView' and method 'onViewClick'");
    target.licImageView = Utils.castView(view, R.id.activate_user_lic, "field 'licImageView'", ImageView.class);
    licView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.transportLicLayout = Utils.findRequiredViewAsType(source, R.id.activate_user_transport_lic_layout, "field 'transportLicLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activate_user_transport_lic, "field 'transportLicImageView' and method 'onViewClick'");
    target.transportLicImageView = Utils.castView(view, R.id.activate_user_transport_lic, "field 'transportLicImageView'", ImageView.class);
    transportLicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The remaining three image rows repeat that layout-plus-clickable-image pattern.
    target.enterpriseCreditLayout = Utils.findRequiredViewAsType(source, R.id.activate_user_enterprise_credit_layout, "field 'enterpriseCreditLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activate_user_enterprise_credit, "field 'enterpriseCreditImageView' and method 'onViewClick'");
    target.enterpriseCreditImageView = Utils.castView(view, R.id.activate_user_enterprise_credit, "field 'enterpriseCreditImageView'", ImageView.class);
    enterpriseCreditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.creditLayout = Utils.findRequiredViewAsType(source, R.id.activate_user_credit_layout, "field 'creditLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activate_user_credit, "field 'creditImageView' and method 'onViewClick'");
    target.creditImageView = Utils.castView(view, R.id.activate_user_credit, "field 'creditImageView'", ImageView.class);
    creditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tradeFlowLayout = Utils.findRequiredViewAsType(source, R.id.activate_user_trade_flow_layout, "field 'tradeFlowLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activate_user_trade_flow, "field 'tradeFlowImageView' and method 'onViewClick'");
    target.tradeFlowImageView = Utils.castView(view, R.id.activate_user_trade_flow, "field 'tradeFlowImageView'", ImageView.class);
    tradeFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The submit button is the last clickable view and goes to the same onViewClick handler as the
    // images.
    view = Utils.findRequiredView(source, R.id.activate_user_submit_button, "field 'submitButton' and method 'onViewClick'");
    target.submitButton = Utils.castView(view, R.id.activate_user_submit_button, "field 'submitButton'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Must be called at most once after the constructor; it drops the activity's view references and
   * detaches every listener this class attached.
   */
  @Override
  public void unbind() {
    UserInformationActivity target = this.target;
    // A second call finds target already null and throws, so callers must track whether they have
    // already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeated call made while this one is
    // still running is also rejected.
    this.target = null;

    // Every field the constructor assigned is nulled, so the activity no longer holds views from
    // the layout after unbinding.
    target.backButton = null;
    target.titleTextView = null;
    target.checkSpinner = null;
    target.checkEditText = null;
    target.checkButton = null;
    target.userTypeRadioGroup = null;
    target.documentTypeSpinner = null;
    target.documentNumEditText = null;
    target.usernameTextView = null;
    target.usernameEditText = null;
    target.telEditText = null;
    target.addressEditText = null;
    target.remarkEditText = null;
    target.emailEditText = null;
    target.signImageView = null;
    target.idFrontImageView = null;
    target.idBackImageView = null;
    target.nationalityLayout = null;
    target.nationalityEditText = null;
    target.nativeProvinceLayout = null;
    target.nativeProvinceEditText = null;
    target.birthdayLayout = null;
    target.birthdayEditText = null;
    target.sexLayout = null;
    target.sexRadioGroup = null;
    target.domicilePlaceLayout = null;
    target.domicilePlaceEditText = null;
    target.enterpriseTypeLayout = null;
    target.enterpriseSpinner = null;
    target.businessContactLayout = null;
    target.businessContactEditText = null;
    target.fixedTelLayout = null;
    target.fixedTelEditText = null;
    target.proxyLayout = null;
    target.proxyImageVIew = null;
    target.licLayout = null;
    target.licImageView = null;
    target.transportLicLayout = null;
    target.transportLicImageView = null;
    target.enterpriseCreditLayout = null;
    target.enterpriseCreditImageView = null;
    target.creditLayout = null;
    target.creditImageView = null;
    target.tradeFlowLayout = null;
    target.tradeFlowImageView = null;
    target.submitButton = null;

    // Each listener captures target, so while a view still holds its listener the activity stays
    // reachable; clearing the listeners before dropping the stored views breaks that link.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    checkButtonView.setOnClickListener(null);
    checkButtonView = null;
    signView.setOnClickListener(null);
    signView = null;
    idFrontView.setOnClickListener(null);
    idFrontView = null;
    idBackView.setOnClickListener(null);
    idBackView = null;
    proxyView.setOnClickListener(null);
    proxyView = null;
    licView.setOnClickListener(null);
    licView = null;
    transportLicView.setOnClickListener(null);
    transportLicView = null;
    enterpriseCreditView.setOnClickListener(null);
    enterpriseCreditView = null;
    creditView.setOnClickListener(null);
    creditView = null;
    tradeFlowView.setOnClickListener(null);
    tradeFlowView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
