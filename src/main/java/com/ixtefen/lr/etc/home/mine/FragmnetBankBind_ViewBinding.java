/*
 * Connects FragmnetBankBind to its layout. The constructor finds the three EditTexts by id and
 * writes them into the fragment's fields. It also wires the confirm button to onViewClick through
 * a debouncing listener that ignores rapid repeat taps. unbind undoes all of this and may be
 * called only once.
 */
package com.ixtefen.lr.etc.home.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class FragmnetBankBind_ViewBinding implements Unbinder {
  private FragmnetBankBind target;

  private View viewBtnOk;

  public FragmnetBankBind_ViewBinding(final FragmnetBankBind target, View source) {
    this.target = target;

    View view;
    target.cName = Utils.findRequiredViewAsType(source, R.id.bank_user_name, "field 'cName'", EditText.class);
    target.cAccount = Utils.findRequiredViewAsType(source, R.id.bank_account, "field 'cAccount'", EditText.class);
    target.cBankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'cBankName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClick'");
    viewBtnOk = view;
    // Debouncing keeps a double tap from sending the bind request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FragmnetBankBind target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cName = null;
    target.cAccount = null;
    target.cBankName = null;

    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
