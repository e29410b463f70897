/*
 * Connects ReadCardActivity's widget fields to views in its layout and routes clicks on the back,
 * scan, read and next views to onViewClick, following ButterKnife's binding pattern. The
 * one-argument constructor, reached through ButterKnife.bind(activity), binds against the
 * activity's window decor view. Each required lookup fails with the given field description if the
 * id is missing or the view has the wrong type. unbind reverses all of this and can run only once.
 */
package com.ixtefen.lr.etc.business.recharge;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ReadCardActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private ReadCardActivity target;

  /**
   * Clickable views are kept so that unbind can detach their listeners.
   */
  private View titleBackView;
  private View scanDeviceView;
  private View readButtonView;
  private View nextButtonView;

  public ReadCardActivity_ViewBinding(ReadCardActivity target) {
    // Uses the decor view so that every view in the activity's window can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  public ReadCardActivity_ViewBinding(final ReadCardActivity target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    View view;
    // For clickable views the view is fetched once, cast for the field, stored for unbind and
    // given a listener; the description names both the field and the handler, so a missing id
    // reports both.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'backImageButton' and method 'onViewClick'");
    target.backImageButton = Utils.castView(view, R.id.title_back, "field 'backImageButton'", ImageButton.class);
    titleBackView = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession before
    // passing a click on through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_scan_device, "field 'scanButton' and method 'onViewClick'");
    target.scanButton = Utils.castView(view, R.id.read_scan_device, "field 'scanButton'", Button.class);
    scanDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_button, "field 'readButton' and method 'onViewClick'");
    target.readButton = Utils.castView(view, R.id.read_button, "field 'readButton'", Button.class);
    readButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.read_card_bluetooth_state, "field 'stateTextView'", TextView.class);
    target.cardUserTextView = Utils.findRequiredViewAsType(source, R.id.read_card_username, "field 'cardUserTextView'", TextView.class);
    target.cardNumTextView = Utils.findRequiredViewAsType(source, R.id.read_card_num, "field 'cardNumTextView'", TextView.class);
    target.cardVersionTextView = Utils.findRequiredViewAsType(source, R.id.read_card_version, "field 'cardVersionTextView'", TextView.class);
    target.cardBalanceTextView = Utils.findRequiredViewAsType(source, R.id.read_card_balance, "field 'cardBalanceTextView'", TextView.class);
    target.cardPlateTextView = Utils.findRequiredViewAsType(source, R.id.read_card_licence_plate, "field 'cardPlateTextView'", TextView.class);
    target.cardPlateColorTextView = Utils.findRequiredViewAsType(source, R.id.read_card_licence_plate_color, "field 'cardPlateColorTextView'", TextView.class);
    target.cardTypeTextView = Utils.findRequiredViewAsType(source, R.id.read_card_type, "field 'cardTypeTextView'", TextView.class);
    target.cardInfoLayout = Utils.findRequiredViewAsType(source, R.id.read_card_info_layout, "field 'cardInfoLayout'", LinearLayout.class);
    target.channelLayout = Utils.findRequiredViewAsType(source, R.id.read_card_channel_layout, "field 'channelLayout'", LinearLayout.class);
    target.channelNameTextView = Utils.findRequiredViewAsType(source, R.id.read_card_channel_name, "field 'channelNameTextView'", TextView.class);
    target.channelBalanceTextView = Utils.findRequiredViewAsType(source, R.id.read_card_channel_balance, "field 'channelBalanceTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.read_card_next_button, "field 'nextButton' and method 'onViewClick'");
    target.nextButton = Utils.castView(view, R.id.read_card_next_button, "field 'nextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ReadCardActivity target = this.target;
    // Guards against a second unbind: target is cleared just below, so a repeat call fails here
    // instead of reaching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.titleTextView = null;
    target.backImageButton = null;
    target.scanButton = null;
    target.readButton = null;
    target.stateTextView = null;
    target.cardUserTextView = null;
    target.cardNumTextView = null;
    target.cardVersionTextView = null;
    target.cardBalanceTextView = null;
    target.cardPlateTextView = null;
    target.cardPlateColorTextView = null;
    target.cardTypeTextView = null;
    target.cardInfoLayout = null;
    target.channelLayout = null;
    target.channelNameTextView = null;
    target.channelBalanceTextView = null;
    target.nextButton = null;

    // Listeners are removed because each one holds the activity through target.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    scanDeviceView.setOnClickListener(null);
    scanDeviceView = null;
    readButtonView.setOnClickListener(null);
    readButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
