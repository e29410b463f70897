/*
 * Shows a form for adding a channel to the company whose id arrives in the intent extra
 * "companyId". The form takes an account holder's name, a document type and a document number, and
 * passes them to AddChannelPresenter after validation. Submitting disables the add button and
 * shows a progress dialog. The presenter then calls addSucceed, which shows a confirmation dialog
 * whose button closes the screen, or addFailed, which re-enables the button and shows the error.
 * Without a company id the screen finishes at once and no presenter is created, so later code must
 * allow a null presenter.
 */
package com.ixtefen.lr.etc.business.card1qt;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.BaseActivity;
import com.ixtefen.lr.etc.widgets.CustomProgressDialog;

public class AddChannelActivity extends BaseActivity implements AddChannelContract.View {

    // Views are bound by AddChannelActivity_ViewBinding
    ImageButton backImageButton;
    TextView titleTextView;
    Spinner documentTypeSpinner;
    EditText nameEditText;
    EditText documentNumEditText;
    Button addButton;

    private AddChannelContract.Presenter addChannelPresenter;
    /**
     * Holds 1 or 2, taken from the spinner position plus one; it starts at 1 to match the
     * spinner's first entry before any selection event fires.
     */
    private int documentType = 1;//证件类型
    private String groupId;//落地公司Id

    private ProgressDialog progressDialog;//弹出进度条

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_channel);
        ButterKnife.bind(this);

        // getStringExtra may still return null here, so the check below tests both null and empty.
        groupId = "";
        if(getIntent() != null ) {
            groupId = getIntent().getStringExtra("companyId");//获取组Id
        }

        if(groupId == null || "".equals(groupId)){
            Toast.makeText(this, "没有选择公司", Toast.LENGTH_SHORT).show();
            // Returns without creating the presenter, so addChannelPresenter stays null for the
            // rest of this activity's life.
            finish();
        }else {
            titleTextView.setText("添加渠道");
            documentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Spinner positions are zero-based, so the first entry (position 0) gives type
                    // 1 and the second gives type 2, the only values check() accepts.
                    int typeSelected = position + 1;
                    documentType = typeSelected;
                    // Restyles the selected item shown in the closed spinner; this assumes the
                    // item layout's root is a TextView.
                    TextView tv = (TextView)view;
                    tv.setTextColor(getResources().getColor(R.color.text_gray));    //设置颜色
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16.0f);    //设置大小
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            addChannelPresenter = new AddChannelPresenter(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is null when onCreate finished early for a missing company id.
        if(addChannelPresenter != null) {
            // Clears the presenter's pending subscriptions so a request still in flight does not
            // call back into this destroyed activity.
            addChannelPresenter.onStop();
        }
        super.onDestroy();
    }

    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.add_channel_button:
                if(check()){
                    showProgressDialog(true);
                    // Disabling the button stops repeated taps from sending duplicate requests;
                    // only addFailed re-enables it, and after success it stays disabled until the
                    // screen closes.
                    addButton.setEnabled(false);
                    addChannelPresenter.addChannel(groupId, documentType, nameEditText.getText().toString(), documentNumEditText.getText().toString());
                }
                break;
        }
    }

    /**
     * 检查用户信息
     */
    public boolean check() {

        // Stops at the first failed rule, showing a toast or marking the field with an error; the
        // text checks only reject an exactly empty string, so whitespace-only input passes.
        if(groupId == null || "".equals(groupId)){
            Toast.makeText(this, "没有选择公司", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The valid range 1 to 2 matches the two spinner entries mapped in onItemSelected.
        if(documentType <=0 || documentType >2){
            Toast.makeText(this, "请选择证件类型", Toast.LENGTH_SHORT).show();
            return false;
        }

        if("".equals(nameEditText.getText().toString())){
            nameEditText.setError("请输入开户人");
            return false;
        }

        if("".equals(documentNumEditText.getText().toString())){
            documentNumEditText.setError("请输入开户人证件号");
            return false;
        }
        return true;
    }

    /**
     * 显示/关闭进度条
     */
    @Override
    public void showProgressDialog(boolean whetherShow) {
        if(whetherShow){
            // A new dialog is made only when none is showing, so repeated show calls do not stack
            // dialogs.
            if(progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new CustomProgressDialog(this,R.style.CustomDialog);
                progressDialog.show();
            }
        }else{
            if(progressDialog != null ){
                progressDialog.dismiss();
                // Dropping the reference means the next show call always creates a fresh dialog.
                progressDialog = null;
            }
        }
    }

    /**
     * 成功添加渠道
     */
    @Override
    public void addSucceed(String name) {
        showProgressDialog(false);
        // The add button is left disabled here, since the confirmation dialog leads to finishing
        // the screen.
        showConfirmDialog(name);
    }

    /**
     * 添加渠道失败
     */
    @Override
    public void addFailed(String errorMsg) {
        showProgressDialog(false);
        addButton.setEnabled(true);
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(errorMsg)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 显示添加渠道成功提示框
     */
    private void showConfirmDialog(String name) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_add_channel_succeed, null);
        alertDialog.setView(view);
        Button confirmButton = (Button) view.findViewById(R.id.dialog_add_channel_confirm);
        TextView promptTextView = (TextView) view.findViewById(R.id.dialog_add_channel_prompt);
        promptTextView.setText("开户人：" + name + "的渠道添加成功！");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Touching outside does not close this dialog, so the user normally leaves through the
        // confirm button, which finishes the activity.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public Context getContext() {
        // The presenter uses this context to read the stored token from shared preferences.
        return this;
    }
}
