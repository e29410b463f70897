/*
 * Populates CertificationViewWriteFragment's text views, radio buttons and radio group from its
 * inflated layout, and routes clicks on its three buttons to the fragment's onViewClicked. The
 * constructor performs all lookups and listener wiring. unbind, called once from the fragment's
 * onDestroyView, nulls those fields and removes the listeners.
 */
package com.ixtefen.lr.etc.module.authenticate;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class CertificationViewWriteFragment_ViewBinding implements Unbinder {
  private CertificationViewWriteFragment target;

  /**
   * Holds the scan button so unbind can remove its listener; the next two fields do the same for
   * the read and write buttons.
   */
  private View view2131296519;

  private View view2131296484;

  private View view2131296483;

  /**
   * A missing or wrongly typed id makes the matching lookup throw, so the layout must supply all
   * ten ids used below.
   */
  public CertificationViewWriteFragment_ViewBinding(final CertificationViewWriteFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tvUserInfo, "field 'tvUserInfo'", TextView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tvDeviceStatus, "field 'tvDeviceStatus'", TextView.class);
    target.tvInfoCard = Utils.findRequiredViewAsType(source, R.id.tvInfoCard, "field 'tvInfoCard'", TextView.class);
    target.radioBtn1 = Utils.findRequiredViewAsType(source, R.id.radioBtn1, "field 'radioBtn1'", RadioButton.class);
    target.radioBtn2 = Utils.findRequiredViewAsType(source, R.id.radioBtn2, "field 'radioBtn2'", RadioButton.class);
    target.radioBtn3 = Utils.findRequiredViewAsType(source, R.id.radioBtn3, "field 'radioBtn3'", RadioButton.class);
    target.radioGroupConnect = Utils.findRequiredViewAsType(source, R.id.radioGroupConnect, "field 'radioGroupConnect'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btnScanDevice, "field 'btnScanDevice' and method 'onViewClicked'");
    target.btnScanDevice = Utils.castView(view, R.id.btnScanDevice, "field 'btnScanDevice'", Button.class);
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCardRead, "field 'btnCardRead' and method 'onViewClicked'");
    target.btnCardRead = Utils.castView(view, R.id.btnCardRead, "field 'btnCardRead'", Button.class);
    view2131296484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field btnActivate is bound to the id btnCardActivate, which is why the fragment's
    // onViewClicked matches btnCardActivate for the write action.
    view = Utils.findRequiredView(source, R.id.btnCardActivate, "field 'btnActivate' and method 'onViewClicked'");
    target.btnActivate = Utils.castView(view, R.id.btnCardActivate, "field 'btnActivate'", Button.class);
    view2131296483 = view;
    // Debounced, so a rapid second tap on the write button does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target before the work means a second call fails with the exception instead of
    // touching the views again.
    CertificationViewWriteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserInfo = null;
    target.tvDeviceStatus = null;
    target.tvInfoCard = null;
    target.radioBtn1 = null;
    target.radioBtn2 = null;
    target.radioBtn3 = null;
    target.radioGroupConnect = null;
    target.btnScanDevice = null;
    target.btnCardRead = null;
    target.btnActivate = null;

    // Each listener captures the fragment, so removing them stops these buttons from holding it
    // after its view is destroyed.
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131296484.setOnClickListener(null);
    view2131296484 = null;
    view2131296483.setOnClickListener(null);
    view2131296483 = null;
  }
}
