/*
 * Wires SecondCard1CheckFragment's views from an inflated layout. The constructor looks up each
 * required view by id and stores it in the fragment's fields. Clicks on the plate, card-type, next
 * button and plate-colour row all go to the fragment's single onViewClicked, which must tell them
 * apart by view id. The four clickable views are also kept here so unbind can detach their
 * listeners. The constructor runs once per inflated view, and unbind must follow exactly once
 * before the fragment drops that view.
 */
package com.ixtefen.lr.etc.module.run_through.card;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class SecondCard1CheckFragment_ViewBinding implements Unbinder {
  private SecondCard1CheckFragment target;

  /**
   * Held apart from the fragment's field so unbind can still clear this listener after the field
   * has been nulled.
   */
  private View viewTvCarPlate;

  private View viewTvCardType;

  private View viewBtnGoNext;

  private View viewPlateColorLinear;

  public SecondCard1CheckFragment_ViewBinding(final SecondCard1CheckFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description in its message, if the layout lacks the id,
    // so a missing view fails at bind time instead of later as a null field.
    view = Utils.findRequiredView(source, R.id.tvCarPlate, "field 'tvCarPlate' and method 'onViewClicked'");
    target.tvCarPlate = Utils.castView(view, R.id.tvCarPlate, "field 'tvCarPlate'", TextView.class);
    viewTvCarPlate = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a double tap runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCarColor = Utils.findRequiredViewAsType(source, R.id.tvCarColor, "field 'tvCarColor'", TextView.class);
    target.plateColorIv = Utils.findRequiredViewAsType(source, R.id.plateColorIv, "field 'plateColorIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvCardType, "field 'tvCardType' and method 'onViewClicked'");
    target.tvCardType = Utils.castView(view, R.id.tvCardType, "field 'tvCardType'", TextView.class);
    viewTvCardType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtCardNo = Utils.findRequiredViewAsType(source, R.id.edtCardNo, "field 'edtCardNo'", EditText.class);
    target.linearDepartment = Utils.findRequiredViewAsType(source, R.id.linearDepartment, "field 'linearDepartment'", LinearLayout.class);
    target.edtDepartment = Utils.findRequiredViewAsType(source, R.id.edtDepartment, "field 'edtDepartment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnGoNext, "field 'btnGoNext' and method 'onViewClicked'");
    target.btnGoNext = Utils.castView(view, R.id.btnGoNext, "field 'btnGoNext'", Button.class);
    viewBtnGoNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.protocolPanel = Utils.findRequiredViewAsType(source, R.id.protocol_panel, "field 'protocolPanel'", LinearLayout.class);
    // Bound only for its click; the fragment has no field for this row, so the view is held only
    // in viewPlateColorLinear.
    view = Utils.findRequiredView(source, R.id.plateColorLinear, "method 'onViewClicked'");
    viewPlateColorLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SecondCard1CheckFragment target = this.target;
    // target is nulled right after this check, so a second unbind throws here instead of touching
    // the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarPlate = null;
    target.tvCarColor = null;
    target.plateColorIv = null;
    target.tvCardType = null;
    target.edtCardNo = null;
    target.linearDepartment = null;
    target.edtDepartment = null;
    target.btnGoNext = null;
    target.protocolPanel = null;

    // Each listener captures target, so clearing them drops the references these views hold to the
    // fragment.
    viewTvCarPlate.setOnClickListener(null);
    viewTvCarPlate = null;
    viewTvCardType.setOnClickListener(null);
    viewTvCardType = null;
    viewBtnGoNext.setOnClickListener(null);
    viewBtnGoNext = null;
    viewPlateColorLinear.setOnClickListener(null);
    viewPlateColorLinear = null;
  }
}
