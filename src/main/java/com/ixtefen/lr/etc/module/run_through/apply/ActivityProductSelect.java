package com.ixtefen.lr.etc.module.run_through.apply;

import android.dy.util.OpenStartUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivity;
import com.ixtefen.lr.etc.module.run_through.sign_bank.ActivitySignBankAccount;

/**
 * 选择产品
 * Opened after scanning a salesman's QR code by a user without a customer account: the chosen
 * ETC product starts the account signing, which reads it as the "productID" extra.
 */
public class ActivityProductSelect extends DyBaseActivity {
    /**
     * Products offered for a new account, as Constant product types.
     */
    private static final int[] PRODUCTS = {Constant.Product_Ehu, Constant.Product_Elu, Constant.Product_LULU,
            Constant.Product_Yue, Constant.Product_ShuangYue, Constant.Product_YueA, Constant.Product_YueB};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId = 2;
        setSystemStateBar(1);
        setContentView(R.layout.activity_product_select);
        DyTitleWhite titleBar = (DyTitleWhite) findViewById(R.id.product_select_title);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("选择产品");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Only the back button of the title bar is handled.
                if (v.getId() == R.id.title_bar_back) {
                    finish();
                }
            }
        });
        LinearLayout productLayout = (LinearLayout) findViewById(R.id.product_select_list);
        // Buttons are added in PRODUCTS order, which is their order on screen.
        for (final int product : PRODUCTS) {
            Button button = new Button(this);
            button.setText(Constant.GetProductDescByType(product));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectProduct(product);
                }
            });
            productLayout.addView(button, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * A new customer starts signing at the account check, order status "-1".
     */
    private void selectProduct(int product) {
        Bundle bundle = new Bundle();
        // The product type is passed as decimal text, not as an int extra.
        bundle.putString("productID", String.valueOf(product));
        bundle.putString("orderStatus", "-1");
        OpenStartUtil.start(this, ActivitySignBankAccount.class, bundle);
        // Finished so that going back from the signing does not return to this list.
        finish();
    }
}
