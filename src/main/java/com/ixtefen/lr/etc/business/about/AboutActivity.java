/*
 * Shows the about screen. It sets the title, makes the back button close the screen, and sends
 * taps on the two policy entries to a web page screen by packing a title and an address into a
 * Bundle.
 */
package com.ixtefen.lr.etc.business.about;

import android.dy.util.OpenStartUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.BaseActivity;
import com.ixtefen.lr.etc.main.WebAgentActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageButton backButton;
    @BindView(R.id.title_text)
    TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, because binding looks up backButton and titleTextView in the
        // layout just set; until then both fields are null.
        ButterKnife.bind(this);

        titleTextView.setText("关于我们");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both views share one handler. The view id chooses which title and address are sent, and any
     * other id does nothing.
     */
    @OnClick({R.id.tv_policy_user, R.id.tv_policy_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_policy_user:
                appPolicyShow("服务协议", "https://service.example/docs/toServiceAgreement.html", null);
                break;
            case R.id.tv_policy_privacy:
                appPolicyShow("隐私协议", "https://service.example/docs/toPrivacyPolicy.html", null);
                break;
            default:
                break;
        }
    }

    /**
     * Packs the three values under the keys title, loadUrl and sysWeb, then hands them with
     * WebAgentActivity to OpenStartUtil.start. Both callers pass null for sysWeb, which the Bundle
     * stores as a null entry.
     */
    private void appPolicyShow(String title, String loadUrl, String sysWeb) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("loadUrl", loadUrl);
        bundle.putString("sysWeb", sysWeb);
        OpenStartUtil.start(this, WebAgentActivity.class, bundle);
    }
}
