/*
 * Login screen that takes a username, password and user type, checks them locally and hands them
 * to LoginPresenter, which answers through the LoginContract.View callbacks below. At start it
 * fills in the first saved username from the presenter's list and shows a button that opens a
 * picker over that list. The login button stays disabled while a request is pending, and only
 * loginFailed turns it back on. loginSuccess closes the screen.
 */
package com.ixtefen.lr.etc.business.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.BaseActivity;
import com.ixtefen.lr.etc.business.bean2.entity.Username;
import com.ixtefen.lr.etc.business.main.MainActivity;
import com.ixtefen.lr.etc.widgets.CustomProgressDialog;

public class LoginActivity extends BaseActivity implements LoginContract.View {
    private LoginPresenter loginPresenter;
    private ProgressDialog progressDialog;
    @BindView(R.id.login_username_edit)
    EditText usernameEditText;
    @BindView(R.id.login_password_edit)
    EditText passwordEditText;
    @BindView(R.id.login_button)
    Button loginButton;
    @BindView(R.id.login_type_group)
    RadioGroup typeRadioGroup;
    @BindView(R.id.login_type_operator)
    RadioButton operatorRadioButton;
    @BindView(R.id.login_type_agent)
    RadioButton agentRadioButton;
    @BindView(R.id.login_username_button)
    ImageButton usernameButton;
    private boolean splash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etc_zj_main);
        // Must run after setContentView so the annotated fields are found in the inflated layout.
        // Every field use below depends on it.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            splash = getIntent().getBooleanExtra("splash", false);
        }
        Log.d("rendl", "Hello login activity");

        loginPresenter = new LoginPresenter(this);
        // The presenter must exist before its saved-name list is read. With at least one saved
        // name, the first is filled in and focus moves to the password. Otherwise the picker
        // button is hidden.
        if (loginPresenter.getUsernameList() != null && loginPresenter.getUsernameList().size() >= 1) {
            usernameButton.setVisibility(View.VISIBLE);
            usernameEditText.setText(loginPresenter.getUsernameList().get(0).getUsername());
            passwordEditText.requestFocus();
        } else {
            usernameButton.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the body of onWindowFocusChanged run only the first time the window gains focus. Later
     * focus gains, such as when the popup closes, skip it.
     */
    private boolean firstLaunch = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstLaunch) {
            firstLaunch = false;
            Log.d("rendl", "start auto login");
            if (loginPresenter.getUsernameList() != null && loginPresenter.getUsernameList().size() >= 1) {
                Username username = loginPresenter.getUsernameList().get(0);
                Log.d("rendl", "login with name:" + username.getUsername());
            } else {
                Log.d("rendl", "not user info");
            }

        }
    }

    @Override
    protected void onDestroy() {
        if (null != loginPresenter) {
            loginPresenter.onStop();
        }
        super.onDestroy();
    }

    /**
     * Returns false at the first empty field, checking the username before the password, so at
     * most one error shows. A value of only spaces counts as filled, because only the exact empty
     * string fails.
     */
    private boolean checkInput() {
        if ("".equals(usernameEditText.getText().toString())) {
            usernameEditText.requestFocus();
            usernameEditText.setError(getString(R.string.please_input_username));
            return false;
        }
        if ("".equals(passwordEditText.getText().toString())) {
            passwordEditText.requestFocus();
            passwordEditText.setError(getString(R.string.please_input_password));
            return false;
        }
        return true;
    }

    @OnClick({R.id.login_username_button, R.id.login_button})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                if (checkInput()) {
                    // Disabled to block repeat submissions while the request runs. Only
                    // loginFailed re-enables it, since success closes the screen.
                    loginButton.setEnabled(false);
                    // Operator maps to 0 and anything else to 1. So agent gives 1, and so does a
                    // group with nothing checked, where the checked id is -1.
                    int userType = typeRadioGroup.getCheckedRadioButtonId() == R.id.login_type_operator ? 0 : 1;
                    loginPresenter.login(usernameEditText.getText().toString(), passwordEditText.getText().toString(), userType);
                }
                break;
            case R.id.login_username_button:
                if (loginPresenter.getUsernameList() != null && loginPresenter.getUsernameList().size() >= 1) {
                    showPopup(usernameEditText);
                }
                break;
        }
    }

    /**
     * Shows the saved usernames in a popup exactly as wide as v, placed right below it. For
     * example, v at screen (40, 300) with height 120 puts the popup's top-left corner at (40,
     * 420). Being focusable and outside-touchable with a background set lets a tap outside close
     * it.
     */
    public void showPopup(View v) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_list, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.START | Gravity.TOP, location[0], location[1] + v.getHeight());
        ListView listView = (ListView) popupView.findViewById(R.id.popup_list_view);
        listView.setAdapter(new UsernameAdapter(this, loginPresenter.getUsernameList()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears any error checkInput left on the field before the chosen name is filled
                // in. Position indexes the same list that was given to the adapter.
                usernameEditText.setError(null);
                popupWindow.dismiss();
                usernameEditText.setText(loginPresenter.getUsernameList().get(position).getUsername());
                passwordEditText.requestFocus();
            }
        });
    }

    @Override
    public void showProgressDialog(boolean show) {
        if (show) {
            // Ignores a second show request while a dialog is up, so only one dialog is tracked
            // and later dismissed.
            if (null != progressDialog && progressDialog.isShowing()) {
                return;
            }
            progressDialog = new CustomProgressDialog(this, R.style.CustomDialog);
            progressDialog.show();
        } else {
            if (null != progressDialog) {
                progressDialog.dismiss();
                // Dropping the reference makes the next show build a fresh dialog.
                progressDialog = null;
            }
        }
    }

    @Override
    public void loginSuccess() {
        // MainActivity opens only when the launching intent carried the "splash" extra set to
        // true. Otherwise the screen just closes, returning to whichever activity lies below it in
        // the task.
        if (splash) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void loginFailed(String msg) {
        loginButton.setEnabled(true);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
