/*
 * Looks up five views by id inside the source view, stores them in fields of the given
 * UpgradePayFragment, and attaches a debounced click listener to tvPayWx, tvPayAli and btnGoPay
 * that calls the fragment's onViewClicked with the clicked view. The binding keeps its own
 * references to those three views so that unbind can detach their listeners after it has nulled
 * the fragment's fields. unbind may run once per binding. A second call finds target already null
 * and throws IllegalStateException.
 */
package com.ixtefen.lr.etc.home;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class UpgradePayFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. Its null state is the only marker that the
   * bindings were cleared.
   */
  private UpgradePayFragment target;

  /**
   * These three views are kept only so unbind can remove their listeners. They stay valid after
   * the fragment's own fields are nulled.
   */
  private View tvPayWxView;
  private View tvPayAliView;
  private View btnGoPayView;

  /**
   * Each required lookup fails at once if its id is missing from source, so the layout must
   * contain all five ids.
   */
  public UpgradePayFragment_ViewBinding(final UpgradePayFragment target, View source) {
    this.target = target;

    target.tvPaySize = Utils.findRequiredViewAsType(source, R.id.tvPaySize, "field 'tvPaySize'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvPayWx, "field 'tvPayWx' and method 'onViewClicked'");
    target.tvPayWx = Utils.castView(view, R.id.tvPayWx, "field 'tvPayWx'", TextView.class);
    tvPayWxView = view;
    // The listener body runs on the fragment through the captured final target, which is why the
    // constructor parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPayAli, "field 'tvPayAli' and method 'onViewClicked'");
    target.tvPayAli = Utils.castView(view, R.id.tvPayAli, "field 'tvPayAli'", TextView.class);
    tvPayAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    // All three listeners route to the same onViewClicked, so the fragment must tell the buttons
    // apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.btnGoPay, "field 'btnGoPay' and method 'onViewClicked'");
    target.btnGoPay = Utils.castView(view, R.id.btnGoPay, "field 'btnGoPay'", Button.class);
    btnGoPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpgradePayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above, instead of
    // dereferencing views that are already null.
    this.target = null;

    target.tvPaySize = null;
    target.tvPayWx = null;
    target.tvPayAli = null;
    target.tvHint = null;
    target.btnGoPay = null;

    // Listeners are removed so the detached views stop holding the anonymous classes, and through
    // them the fragment.
    tvPayWxView.setOnClickListener(null);
    tvPayWxView = null;
    tvPayAliView.setOnClickListener(null);
    tvPayAliView = null;
    btnGoPayView.setOnClickListener(null);
    btnGoPayView = null;
  }
}
