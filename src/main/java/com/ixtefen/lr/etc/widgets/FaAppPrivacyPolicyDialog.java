/*
 * Shows a dialog that cannot be cancelled, with a privacy-policy message built around the supplied
 * app name. Clicks on four text views (user agreement, privacy policy, accept and decline) all go
 * to the one listener the caller passes in. The layout is inflated and wired inside the
 * constructor, so the dialog can be shown as soon as it is built. Calling setLifecycle also ties
 * the dialog to an owner's lifecycle, so the dialog is dismissed when that owner is destroyed.
 */
package com.ixtefen.lr.etc.widgets;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

public class FaAppPrivacyPolicyDialog extends Dialog implements LifecycleObserver {

    private View.OnClickListener mListener;
    private Context context;
    private String mAppName;

    /**
     * Returns this so the call can be chained after the constructor. If this is never called,
     * nothing dismisses the dialog when the owner goes away.
     */
    public FaAppPrivacyPolicyDialog setLifecycle(Lifecycle lifecycle){
        lifecycle.addObserver(this);
        return this;
    }

    /**
     * Called when the observed lifecycle reaches ON_DESTROY. Dismissing here keeps a showing
     * dialog from outliving the screen that owns it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy(){
        dismiss();
    }

    public FaAppPrivacyPolicyDialog(Context context, View.OnClickListener mListener, String mAppName) {
        super(context, R.style.dialog_dy_center);
        this.mListener = mListener;
        this.context = context;
        this.mAppName = mAppName;
        initViewCredit();
    }


    /**
     * 隐私政策
     */
    private void initViewCredit() {
        View root = LayoutInflater.from(context).inflate(R.layout.fa_app_dialog_privacy_policy, null);
        TextView policy_tv_ok = (TextView) root.findViewById(R.id.policy_tv_ok);
        TextView tv_message = (TextView) root.findViewById(R.id.tv_privacy_message);
        TextView policy_tv_no = (TextView) root.findViewById(R.id.policy_tv_no);
        TextView policy_tv_user = (TextView) root.findViewById(R.id.policy_tv_user);
        TextView policy_tv_privacy = (TextView) root.findViewById(R.id.policy_tv_privacy);
        String msg = "感谢您信任并使用" + mAppName + "我们将依据《服务协议》和《隐私政策》来帮助您了解我们在收集、使用、存储等您的相关信息情况以及您享有的相关权利。";
        tv_message.setText(msg + "我们会采用业内领先的安全技术来保护您的个人信息。");
        // All four views share mListener, so the listener has to tell them apart by the clicked
        // view, for example by its id.
        policy_tv_user.setOnClickListener(mListener);
        policy_tv_privacy.setOnClickListener(mListener);
        // Fake bold makes the two link labels render bold without swapping their typeface.
        policy_tv_user.getPaint().setFakeBoldText(true);
        policy_tv_privacy.getPaint().setFakeBoldText(true);
        policy_tv_ok.setOnClickListener(mListener);
        policy_tv_no.setOnClickListener(mListener);
        // Both the back key and touches outside the dialog are ignored. Closing is left to the
        // listener or the lifecycle hook.
        setCancelable(false);
        setContentView(root);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
            }
        });
    }
}
