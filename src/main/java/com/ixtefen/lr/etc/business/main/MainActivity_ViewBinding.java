/*
 * Binds MainActivity's annotated fields to views found under a root view, and routes clicks on the
 * exit and about views to onViewClick through debouncing listeners. unbind reverses this by
 * nulling the fields and detaching both listeners; a second unbind throws.
 */
package com.ixtefen.lr.etc.business.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Keeps the exit view so unbind can remove its click listener; view2131297114 does the same for
   * the about view.
   */
  private View view2131297120;

  private View view2131297114;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no root given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so the
    // layout must contain all six views.
    target.menuGridView = Utils.findRequiredViewAsType(source, R.id.main_menu, "field 'menuGridView'", GridView.class);
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.main_username, "field 'usernameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_exit, "field 'exitButton' and method 'onViewClick'");
    target.exitButton = Utils.castView(view, R.id.main_exit, "field 'exitButton'", Button.class);
    view2131297120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.testTagTextView = Utils.findRequiredViewAsType(source, R.id.main_test_tag, "field 'testTagTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_about, "field 'aboutTextView' and method 'onViewClick'");
    target.aboutTextView = Utils.castView(view, R.id.main_about, "field 'aboutTextView'", TextView.class);
    view2131297114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.userTypeTextView = Utils.findRequiredViewAsType(source, R.id.main_user_type, "field 'userTypeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuGridView = null;
    target.usernameTextView = null;
    target.exitButton = null;
    target.testTagTextView = null;
    target.aboutTextView = null;
    target.userTypeTextView = null;

    view2131297120.setOnClickListener(null);
    view2131297120 = null;
    view2131297114.setOnClickListener(null);
    view2131297114 = null;
  }
}
