/*
 * Binds a fragment's form views into its fields and sends clicks on three of them to one handler,
 * then undoes all of it. The constructor looks up each required view by id under the source view,
 * casts it to the field's type and stores it on the target. The card-type text, the save button
 * and the get-verify text also get debouncing click listeners that call target.onViewClicked.
 * unbind must follow construction and runs at most once: it clears the target's fields and
 * detaches the listeners.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class SignBankCheckFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call throw.
   */
  private SignBankCheckFragment target;

  /**
   * These three view references are kept only so unbind can remove their click listeners.
   */
  private View tvCardTypeView;

  private View btnUserSaveView;

  private View tvGetVerifyView;

  public SignBankCheckFragment_ViewBinding(final SignBankCheckFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, citing the quoted description, if the id is not under source. The
    // lookup and the cast are separate steps because the same view also receives a listener.
    view = Utils.findRequiredView(source, R.id.tv_card_type, "field 'mTvCardType' and method 'onViewClicked'");
    target.mTvCardType = Utils.castView(view, R.id.tv_card_type, "field 'mTvCardType'", TextView.class);
    tvCardTypeView = view;
    // The debouncing listener drops rapid repeat clicks instead of passing each one on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three clickable views share this handler, which gets the clicked view so it can tell
        // them apart.
        target.onViewClicked(clickedView);
      }
    });
    target.mEdtIdCard = Utils.findRequiredViewAsType(source, R.id.edt_id_card, "field 'mEdtIdCard'", EditText.class);
    target.mEdtUserName = Utils.findRequiredViewAsType(source, R.id.edt_user_name, "field 'mEdtUserName'", EditText.class);
    target.mEdtUserPhone = Utils.findRequiredViewAsType(source, R.id.edt_user_phone, "field 'mEdtUserPhone'", EditText.class);
    target.mEdtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'mEdtAddress'", EditText.class);
    target.mLlUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'mLlUserInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_user_save, "field 'mBtnGoNext' and method 'onViewClicked'");
    target.mBtnGoNext = Utils.castView(view, R.id.btn_user_save, "field 'mBtnGoNext'", Button.class);
    btnUserSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mVerify = Utils.findRequiredViewAsType(source, R.id.edt_verify, "field 'mVerify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_verify, "field 'mGetVerify' and method 'onViewClicked'");
    target.mGetVerify = Utils.castView(view, R.id.tv_get_verify, "field 'mGetVerify'", TextView.class);
    tvGetVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before clearing, so any later call
    // hits the exception.
    SignBankCheckFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCardType = null;
    target.mEdtIdCard = null;
    target.mEdtUserName = null;
    target.mEdtUserPhone = null;
    target.mEdtAddress = null;
    target.mLlUserInfo = null;
    target.mBtnGoNext = null;
    target.mVerify = null;
    target.mGetVerify = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous classes that capture it.
    tvCardTypeView.setOnClickListener(null);
    tvCardTypeView = null;
    btnUserSaveView.setOnClickListener(null);
    btnUserSaveView = null;
    tvGetVerifyView.setOnClickListener(null);
    tvGetVerifyView = null;
  }
}
