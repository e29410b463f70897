/*
 * Wires LoginActivity's annotated fields and its click handler to views found under a root view,
 * and undoes that wiring in unbind. The constructor looks up each id and stores the typed view in
 * the activity's field. It also routes clicks on the login and username-picker buttons to
 * onViewClick. unbind may be called once; it nulls those fields and removes both listeners.
 */
package com.ixtefen.lr.etc.business.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listeners attached here.
   */
  private View loginButtonView;
  private View usernameButtonView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout or the view has another
    // type. A layout change that drops one of these ids therefore fails here, at bind time.
    target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.login_username_edit, "field 'usernameEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.login_password_edit, "field 'passwordEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onViewClick'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    loginButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, a second guard against double
    // submission besides disabling the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.typeRadioGroup = Utils.findRequiredViewAsType(source, R.id.login_type_group, "field 'typeRadioGroup'", RadioGroup.class);
    target.operatorRadioButton = Utils.findRequiredViewAsType(source, R.id.login_type_operator, "field 'operatorRadioButton'", RadioButton.class);
    target.agentRadioButton = Utils.findRequiredViewAsType(source, R.id.login_type_agent, "field 'agentRadioButton'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.login_username_button, "field 'usernameButton' and method 'onViewClick'");
    target.usernameButton = Utils.castView(view, R.id.login_username_button, "field 'usernameButton'", ImageButton.class);
    usernameButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameEditText = null;
    target.passwordEditText = null;
    target.loginButton = null;
    target.typeRadioGroup = null;
    target.operatorRadioButton = null;
    target.agentRadioButton = null;
    target.usernameButton = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    usernameButtonView.setOnClickListener(null);
    usernameButtonView = null;
  }
}
