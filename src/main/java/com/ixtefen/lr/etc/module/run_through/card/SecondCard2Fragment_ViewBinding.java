/*
 * Binds SecondCard2Fragment's three text views, three radio buttons, radio group and three buttons
 * from the inflated layout into the fragment's fields. Only the scan, read and activate buttons
 * get click listeners here, and each forwards to the fragment's onViewClicked. The radio group's
 * listener is set by the fragment itself. unbind reverses the binding once, nulling the fields and
 * detaching the three listeners.
 */
package com.ixtefen.lr.etc.module.run_through.card;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class SecondCard2Fragment_ViewBinding implements Unbinder {
  private SecondCard2Fragment target;

  /**
   * Kept apart from the fragment's fields so unbind can detach listeners after those fields have
   * been nulled.
   */
  private View viewBtnScanDevice;

  private View viewBtnCardRead;

  private View viewBtnCardActivate;

  public SecondCard2Fragment_ViewBinding(final SecondCard2Fragment target, View source) {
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
    viewBtnScanDevice = view;
    // Debouncing suppresses rapid repeat clicks, so a double tap on scan sends a single operate
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCardRead, "field 'btnCardRead' and method 'onViewClicked'");
    target.btnCardRead = Utils.castView(view, R.id.btnCardRead, "field 'btnCardRead'", Button.class);
    viewBtnCardRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field is btnActivate but the id is btnCardActivate, and that id is the one onViewClicked
    // switches on.
    view = Utils.findRequiredView(source, R.id.btnCardActivate, "field 'btnActivate' and method 'onViewClicked'");
    target.btnActivate = Utils.castView(view, R.id.btnCardActivate, "field 'btnActivate'", Button.class);
    viewBtnCardActivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SecondCard2Fragment target = this.target;
    // target is nulled next, so a second unbind fails here instead of repeating the teardown.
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

    // The listeners capture the fragment; clearing them stops these views from referencing it.
    viewBtnScanDevice.setOnClickListener(null);
    viewBtnScanDevice = null;
    viewBtnCardRead.setOnClickListener(null);
    viewBtnCardRead = null;
    viewBtnCardActivate.setOnClickListener(null);
    viewBtnCardActivate = null;
  }
}
