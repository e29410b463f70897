/*
 * Connects JourneyReadCardFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields and routes clicks on the scan, read and next
 * buttons to onViewClick; unbind reverses all of this. The fragment's ButterKnife.bind call
 * creates this class, so the layout must contain every id used here or the lookup throws.
 */
package com.ixtefen.lr.etc.module.journey;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class JourneyReadCardFragment_ViewBinding implements Unbinder {
  private JourneyReadCardFragment target;

  /**
   * The three clickable views are kept separately so that unbind can remove their listeners after
   * the fragment's fields are nulled.
   */
  private View scanButtonView;
  private View readButtonView;
  private View nextButtonView;

  public JourneyReadCardFragment_ViewBinding(final JourneyReadCardFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.journey_read_scan_device, "field 'scanButton' and method 'onViewClick'");
    target.scanButton = Utils.castView(view, R.id.journey_read_scan_device, "field 'scanButton'", Button.class);
    scanButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap does not call onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.journey_read_button, "field 'readButton' and method 'onViewClick'");
    target.readButton = Utils.castView(view, R.id.journey_read_button, "field 'readButton'", Button.class);
    readButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // Views that are not clickable only need a typed lookup; a missing id or wrong view type
    // throws here rather than later at use.
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.journey_read_card_bluetooth_state, "field 'stateTextView'", TextView.class);
    target.cardUserTextView = Utils.findRequiredViewAsType(source, R.id.journey_read_card_username, "field 'cardUserTextView'", TextView.class);
    target.cardNumTextView = Utils.findRequiredViewAsType(source, R.id.journey_read_card_num, "field 'cardNumTextView'", TextView.class);
    target.cardPlateTextView = Utils.findRequiredViewAsType(source, R.id.journey_read_card_licence_plate, "field 'cardPlateTextView'", TextView.class);
    target.cardPlateColorTextView = Utils.findRequiredViewAsType(source, R.id.journey_read_card_licence_plate_color, "field 'cardPlateColorTextView'", TextView.class);
    target.cardTypeTextView = Utils.findRequiredViewAsType(source, R.id.journey_read_card_type, "field 'cardTypeTextView'", TextView.class);
    target.cardInfoLayout = Utils.findRequiredViewAsType(source, R.id.journey_read_card_info_layout, "field 'cardInfoLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.journey_read_card_next_button, "field 'nextButton' and method 'onViewClick'");
    target.nextButton = Utils.castView(view, R.id.journey_read_card_next_button, "field 'nextButton'", Button.class);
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
    JourneyReadCardFragment target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment object lives on; the
    // fragment must not touch them after this.
    target.scanButton = null;
    target.readButton = null;
    target.stateTextView = null;
    target.cardUserTextView = null;
    target.cardNumTextView = null;
    target.cardPlateTextView = null;
    target.cardPlateColorTextView = null;
    target.cardTypeTextView = null;
    target.cardInfoLayout = null;
    target.nextButton = null;

    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
    readButtonView.setOnClickListener(null);
    readButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
