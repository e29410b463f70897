/*
 * ButterKnife binder that assigns ActivitySignBankContract's title bar, PDF viewer and page-count
 * text from the layout and sets them back to null on unbind.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.dy.view.DyTitleWhite;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.ixtefen.lr.etc.R;

public class ActivitySignBankContract_ViewBinding implements Unbinder {
  private ActivitySignBankContract target;

  public ActivitySignBankContract_ViewBinding(ActivitySignBankContract target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySignBankContract_ViewBinding(ActivitySignBankContract target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view is not of the requested type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.bank_contract_title, "field 'mTitleBar'", DyTitleWhite.class);
    target.mPdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'mPdfView'", PDFView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.pdf_tv_count, "field 'mTvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivitySignBankContract target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPdfView = null;
    target.mTvCount = null;
  }
}
