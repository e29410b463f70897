/*
 * Shows a fixed title and closes itself when either the back button or the return button is
 * tapped, setting no result. ButterKnife.bind must run after setContentView, since it looks the
 * views up in the layout just set.
 */
package com.ixtefen.lr.etc.business.card1qt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.BaseActivity;

/**
 * 开卡成功
 */

public class ActivateSuccessActivity extends BaseActivity{

    @BindView(R.id.title_text)
    TextView titleTextView;
    @BindView(R.id.title_back)
    ImageButton backImageButton;
    @BindView(R.id.activate_success_return_button)
    Button returnButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_success);
        ButterKnife.bind(this);

        titleTextView.setText("开卡成功");
    }

    /**
     * 点击事件
     *
     * @param v 控件对象
     */
    @OnClick({R.id.title_back, R.id.activate_success_return_button})
    public void onViewClick(View v) {
        // Both ids fall into one branch, so the back arrow and the return button both just finish;
        // any other id does nothing.
        switch (v.getId()) {
            case R.id.title_back:
            case R.id.activate_success_return_button:
                finish();
                break;
        }
    }
}
