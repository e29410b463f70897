/*
 * Wires the vehicle information screen's layout into VehicleInformationActivity. The constructor
 * looks up each required view under a root view and stores it in the activity's fields. It also
 * attaches debounced click listeners that all forward to the activity's onViewClick. Views that
 * get a listener are also kept in this object's own fields, so unbind can later detach those
 * listeners and clear every reference it set. Binding needs the layout to exist already, and
 * unbind may succeed only once per instance.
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

public class VehicleInformationActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and uses that null to detect a second unbind
   * call.
   */
  private VehicleInformationActivity target;

  /**
   * Each view field of this kind holds one clicked view so unbind can remove its listener; the
   * constructor assigns all eight, which lets unbind dereference them without null checks.
   */
  private View view2131297429;

  private View view2131296404;

  private View view2131296403;

  private View view2131296399;

  private View view2131296395;

  private View view2131296410;

  private View view2131296401;

  private View view2131296391;

  /**
   * Searches the window's decor view, which contains the whole activity content, so the layout
   * must already be set on the window or the required lookups fail.
   */
  public VehicleInformationActivity_ViewBinding(VehicleInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VehicleInformationActivity_ViewBinding(final VehicleInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing or the view has another type, so a layout change fails at bind time rather than
    // later with a null.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    // Clickable views are first found as a plain View so the same instance can be both cast into
    // the activity field and given a listener.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'backImageButton' and method 'onViewClick'");
    target.backImageButton = Utils.castView(view, R.id.title_back, "field 'backImageButton'", ImageButton.class);
    // Kept here because unbind must still reach this exact view to remove its listener after the
    // activity field has been nulled.
    view2131297429 = view;
    // The debouncing listener ignores further clicks until the main thread has processed the
    // current one, so a rapid double tap reaches onViewClick once; doClick passes the clicked view
    // along.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.plateEditText = Utils.findRequiredViewAsType(source, R.id.activate_vehicle_info_plate, "field 'plateEditText'", EditText.class);
    target.colorSpinner = Utils.findRequiredViewAsType(source, R.id.activate_vehicle_info_color, "field 'colorSpinner'", Spinner.class);
    target.commonRadioGroup = Utils.findRequiredViewAsType(source, R.id.activate_vehicle_info_common_group, "field 'commonRadioGroup'", RadioGroup.class);
    target.typeRadioGroup = Utils.findRequiredViewAsType(source, R.id.activate_vehicle_info_type_group, "field 'typeRadioGroup'", RadioGroup.class);
    target.loadEditText = Utils.findRequiredViewAsType(source, R.id.activate_vehicle_info_load, "field 'loadEditText'", EditText.class);
    target.modelEditText = Utils.findRequiredViewAsType(source, R.id.activate_vehicle_info_model, "field 'modelEditText'", EditText.class);
    target.remarkEditText = Utils.findRequiredViewAsType(source, R.id.activate_vehicle_info_remark, "field 'remarkEditText'", EditText.class);
    // The licence images, text views, head picture and buttons all share one handler, so
    // onViewClick must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.activate_vehicle_info_lic_front, "field 'frontImageView' and method 'onViewClick'");
    target.frontImageView = Utils.castView(view, R.id.activate_vehicle_info_lic_front, "field 'frontImageView'", ImageView.class);
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activate_vehicle_info_lic_back, "field 'backImageView' and method 'onViewClick'");
    target.backImageView = Utils.castView(view, R.id.activate_vehicle_info_lic_back, "field 'backImageView'", ImageView.class);
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.agentLayout = Utils.findRequiredViewAsType(source, R.id.activate_vehicle_info_agent_layout, "field 'agentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activate_vehicle_info_company_text, "field 'companyTextView' and method 'onViewClick'");
    target.companyTextView = Utils.castView(view, R.id.activate_vehicle_info_company_text, "field 'companyTextView'", TextView.class);
    view2131296399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activate_vehicle_info_channel_text, "field 'channelTextView' and method 'onViewClick'");
    target.channelTextView = Utils.castView(view, R.id.activate_vehicle_info_channel_text, "field 'channelTextView'", TextView.class);
    view2131296395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.costTypeSpinner = Utils.findRequiredViewAsType(source, R.id.activate_vehicle_info_cost_type, "field 'costTypeSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.activate_vehicle_info_submit_button, "field 'submitButton' and method 'onViewClick'");
    target.submitButton = Utils.castView(view, R.id.activate_vehicle_info_submit_button, "field 'submitButton'", Button.class);
    view2131296410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.cardTypeLayout = Utils.findRequiredViewAsType(source, R.id.activate_vehicle_card_type_layout, "field 'cardTypeLayout'", LinearLayout.class);
    target.cardTypeSpinner = Utils.findRequiredViewAsType(source, R.id.activate_vehicle_card_type_spinner, "field 'cardTypeSpinner'", Spinner.class);
    target.monthTypeLayout = Utils.findRequiredViewAsType(source, R.id.activate_vehicle_month_type_layout, "field 'monthTypeLayout'", LinearLayout.class);
    target.monthTypeSpinner = Utils.findRequiredViewAsType(source, R.id.activate_vehicle_month_type_spinner, "field 'monthTypeSpinner'", Spinner.class);
    target.headPicLayout = Utils.findRequiredViewAsType(source, R.id.activate_vehicle_info_head_pic_layout, "field 'headPicLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activate_vehicle_info_head_pic, "field 'headPicImageView' and method 'onViewClick'");
    target.headPicImageView = Utils.castView(view, R.id.activate_vehicle_info_head_pic, "field 'headPicImageView'", ImageView.class);
    view2131296401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // This button has a click binding but no activity field, so the only reference kept to it is
    // view2131296391.
    view = Utils.findRequiredView(source, R.id.activate_vehicle_add_channel_button, "method 'onViewClick'");
    view2131296391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared so the field resets below still have the
    // activity to write to.
    VehicleInformationActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields stops it holding views of a finished layout; code that
    // reads them after unbind sees null.
    target.titleTextView = null;
    target.backImageButton = null;
    target.plateEditText = null;
    target.colorSpinner = null;
    target.commonRadioGroup = null;
    target.typeRadioGroup = null;
    target.loadEditText = null;
    target.modelEditText = null;
    target.remarkEditText = null;
    target.frontImageView = null;
    target.backImageView = null;
    target.agentLayout = null;
    target.companyTextView = null;
    target.channelTextView = null;
    target.costTypeSpinner = null;
    target.submitButton = null;
    target.cardTypeLayout = null;
    target.cardTypeSpinner = null;
    target.monthTypeLayout = null;
    target.monthTypeSpinner = null;
    target.headPicLayout = null;
    target.headPicImageView = null;

    // The anonymous listeners capture the activity, so removing each one keeps a view that
    // outlives the binding from keeping the activity reachable.
    view2131297429.setOnClickListener(null);
    view2131297429 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296403.setOnClickListener(null);
    view2131296403 = null;
    view2131296399.setOnClickListener(null);
    view2131296399 = null;
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
    view2131296401.setOnClickListener(null);
    view2131296401 = null;
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
  }
}
