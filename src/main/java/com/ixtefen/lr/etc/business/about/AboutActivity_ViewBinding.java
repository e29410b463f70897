/*
 * Connects an AboutActivity to its layout. The constructor looks up the back button and title
 * view, stores them in the activity's fields, and gives the two policy views click listeners that
 * call onViewClicked. unbind reverses this once, clearing the fields and listeners.
 */
package com.ixtefen.lr.etc.business.about;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewPolicyUser;

  private View viewPolicyPrivacy;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no root view given, lookups start from the window's decor view, so the activity's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type; the quoted text names the field or method in that error.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'backButton'", ImageButton.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_policy_user, "method 'onViewClicked'");
    viewPolicyUser = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy_privacy, "method 'onViewClicked'");
    viewPolicyPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, because the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.titleTextView = null;

    viewPolicyUser.setOnClickListener(null);
    viewPolicyUser = null;
    viewPolicyPrivacy.setOnClickListener(null);
    viewPolicyPrivacy = null;
  }
}
