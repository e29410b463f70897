/*
 * Lets the user choose a top-up amount, either from a grid of three presets or typed in yuan, then
 * has RechargeOrderPresenter read the card over the bound TransmissionService. After a successful
 * read, a confirm dialog shows the card number and balance from the card along with the amount,
 * and confirming calls placeOrder. The presenter then sends the user to RechargePayActivity or
 * straight to RechargeActivity, or reports a failure. Each route passes the order id, card number,
 * balance and amount and closes this screen. While a request runs, the order button and grid are
 * disabled and a progress dialog is shown. The error and read callbacks undo both.
 */
package com.ixtefen.lr.etc.business.recharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.transmission.DyBaseActivityBluetooth;
import com.ixtefen.lr.etc.base.transmission.TransmissionService;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.widgets.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargeOrderActivity extends DyBaseActivityBluetooth implements RechargeOrderContract.View {

    TextView titleTextView;
    ImageButton backImageButton;

    TextView balanceTextView;
    TextView plateTextView;
    GridView amountGridView;
    EditText amountEditText;

    Button orderButton;

    private String cardNo;
    private String plate;
    private long balance;

    private List<Long> amountList;
    private AmountAdapter amountAdapter;

    private RechargeOrderPresenter rechargeOrderPresenter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_order);
        ButterKnife.bind(this);
        cardNo = "";
        if (getIntent() != null) {
            cardNo = getIntent().getStringExtra("cardNo");
            plate = getIntent().getStringExtra("plate");
            balance = getIntent().getLongExtra("balance", -1);
        }
        // The screen closes if the card number or plate is empty or the balance was left at its -1
        // default.
        if (cardNo.equals("") || plate.equals("") || balance < 0) {
            finish();
            return;
        }
        titleTextView.setText("圈存金额");
        plateTextView.setText(plate);
        balanceTextView.setText(ConvertUtil.F2Y(balance) + "元");
        // Keeps the typed yuan amount well formed. Each setText call inside the watcher fires it
        // again on the rewritten text.
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Allows at most two decimals. In "1.234" the dot is at index 1 and 5-1-1=3
                    // digits follow it, so the text is cut to subSequence(0,4), which is "1.23".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        amountEditText.setText(s);
                        amountEditText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." and the cursor is placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    amountEditText.setText(s);
                    amountEditText.setSelection(2);
                }
                // A leading zero may only be followed by a dot, so "05" is cut back to "0" while
                // "0.5" is left alone.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amountEditText.setText(s.subSequence(0, 1));
                        amountEditText.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        amountList = new ArrayList<Long>();
        // The presets are in fen and all lie inside the 10000 to 1000000 range that the typed path
        // checks, so a grid pick skips that check.
        amountList.add(10000L);
        amountList.add(50000L);
        amountList.add(100000L);
        amountAdapter = new AmountAdapter(this, amountList);
        amountGridView.setAdapter(amountAdapter);
        amountGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This is the same lock the order button applies; readSuccess or an error callback
                // releases it.
                orderButton.setEnabled(false);
                amountGridView.setEnabled(false);
                showProgressDialog(true);
                rechargeOrderPresenter.readCard(amountList.get(i));
            }
        });
        rechargeOrderPresenter = new RechargeOrderPresenter(this,cardNo);
    }

    @Override
    protected void onDestroy() {
        // The presenter is null when onCreate finished early, so onStop runs only on a presenter
        // that was created.
        if (rechargeOrderPresenter != null) {
            rechargeOrderPresenter.onStop();
        }
        super.onDestroy();
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.recharge_order_button:
                if ("".equals(amountEditText.getText().toString())) {
                    amountEditText.requestFocus();
                    amountEditText.setError("请输入圈存金额");
                    return;
                }
                // Yuan to fen, e.g. "12.34" gives 1234; rounding absorbs floating error.
                long amount = Math.round(Double.parseDouble(amountEditText.getText().toString()) * 100);
                // The field is rewritten with the normalized yuan value, which shows the amount
                // that is read and ordered.
                amountEditText.setText(ConvertUtil.F2Y(amount));
                amountEditText.setSelection(amountEditText.getText().toString().length());
                // The accepted range is 10000 to 1000000 fen. For example, "12.34" gives 1234 and
                // is rejected, while "100" gives 10000 and passes.
                if (amount < 10000 || amount > 1000000) {
                    amountEditText.requestFocus();
                    amountEditText.setError("请输入合理的圈存金额");
                    return;
                }
                orderButton.setEnabled(false);
                amountGridView.setEnabled(false);
                showProgressDialog(true);
                rechargeOrderPresenter.readCard(amount);
                break;
        }
    }

    /**
     * A new dialog is built for each read result. The balance string from the card is shown
     * unchanged, and the amount is formatted with F2Y. Confirm disables itself and the other
     * controls before calling placeOrder, so one dialog places at most one order. Close only
     * dismisses the dialog and leaves the controls that readSuccess enabled.
     */
    private void showConfirmDialog(final long amount, String cardNo, String balance) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this,R.layout.dialog_order,null);
        alertDialog.setView(view);
        ImageButton closeImageButton = (ImageButton) view.findViewById(R.id.dialog_order_close);
        final Button confirmButton = (Button) view.findViewById(R.id.dialog_order_button);
        TextView cardNoTextView = (TextView) view.findViewById(R.id.dialog_order_card_no);
        TextView balanceTextView = (TextView) view.findViewById(R.id.dialog_order_card_balance);
        TextView amountTextView = (TextView) view.findViewById(R.id.dialog_order_amount);
        cardNoTextView.setText(cardNo);
        balanceTextView.setText(balance);
        amountTextView.setText(ConvertUtil.F2Y(amount) + "元");
        closeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderButton.setEnabled(false);
                amountGridView.setEnabled(false);
                confirmButton.setEnabled(false);
                showProgressDialog(true);
                rechargeOrderPresenter.placeOrder(amount);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Showing is skipped while a dialog is already up. Hiding clears the reference, so the next
     * show creates a new dialog.
     */
    public void showProgressDialog(boolean show) {
        if(show) {
            if(progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            progressDialog = new CustomProgressDialog(this,R.style.CustomDialog);
            progressDialog.show();
        } else {
            if(progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void stateChanged(int state) {

    }

    @Override
    public void bluetoothAuth(boolean pwd) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public TransmissionService getService() {
        return getBindService();
    }

    @Override
    public void internetRequestError(String msg) {
        orderButton.setEnabled(true);
        amountGridView.setEnabled(true);
        showProgressDialog(false);
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void transmissionError(String msg) {
        orderButton.setEnabled(true);
        amountGridView.setEnabled(true);
        showProgressDialog(false);
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void readSuccess(long amount, HashMap<String, String> cardInfoHashMap) {
        // The controls are re-enabled before the dialog opens, so closing the dialog leaves the
        // screen usable; confirming locks them again.
        orderButton.setEnabled(true);
        amountGridView.setEnabled(true);
        showConfirmDialog(amount,cardInfoHashMap.get("cardNo"),cardInfoHashMap.get("balance"));
        showProgressDialog(false);
    }

    @Override
    public void toPayOrder(String localOrderId, long amount) {
        // The card number, balance and plate come from this screen's own extras, not from the card
        // read.
        Intent intent = new Intent(this,RechargePayActivity.class);
        intent.putExtra("localOrderId",localOrderId);
        intent.putExtra("cardNo",cardNo);
        intent.putExtra("balance",balance);
        intent.putExtra("plate",plate);
        intent.putExtra("amount",amount);
        startActivity(intent);
        finish();
    }

    @Override
    public void toRecharge(String localOrderId, long amount) {
        // Skips payment and passes the same fields as toPayOrder except the plate, which
        // RechargeActivity does not read.
        Intent intent = new Intent(this,RechargeActivity.class);
        intent.putExtra("localOrderId",localOrderId);
        intent.putExtra("cardNo",cardNo);
        intent.putExtra("balance",balance);
        intent.putExtra("amount",amount);
        startActivity(intent);
        finish();
    }

    @Override
    public void placeOrderFailed(String msg) {
        // Restores the controls that the confirm button locked.
        orderButton.setEnabled(true);
        amountGridView.setEnabled(true);
        showProgressDialog(false);
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBindService() {

    }

}
