/*
 * Wires RechargeSuccessActivity's annotated fields to views in its layout and routes clicks on the
 * back and return buttons to onViewClick. unbind undoes all of this. The one-argument constructor
 * binds against the window's decor view. unbind works only once; a second call throws.
 */
package com.ixtefen.lr.etc.business.recharge;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class RechargeSuccessActivity_ViewBinding implements Unbinder {
    private RechargeSuccessActivity target;

    /**
     * Holds the two clickable views so unbind can still remove their listeners after the target's
     * fields have been nulled.
     */
    private View view2131297429;
    private View view2131297297;

    public RechargeSuccessActivity_ViewBinding(RechargeSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RechargeSuccessActivity_ViewBinding(final RechargeSuccessActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field description if the id is missing or
        // the view has another type, so a layout change breaks at bind time rather than later.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
        // One lookup serves both the field and the click handler, which is why the description
        // names both.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'backImageButton' and method 'onViewClick'");
        target.backImageButton = Utils.castView(view, R.id.title_back, "field 'backImageButton'", ImageButton.class);
        view2131297429 = view;
        // The debouncing listener guards against repeated rapid clicks, so a double tap on back or
        // return reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.recharge_success_return_button, "field 'returnButton' and method 'onViewClick'");
        target.returnButton = Utils.castView(view, R.id.recharge_success_return_button, "field 'returnButton'", Button.class);
        view2131297297 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.cardNoTextView = Utils.findRequiredViewAsType(source, R.id.recharge_success_card_no, "field 'cardNoTextView'", TextView.class);
        target.amountTextView = Utils.findRequiredViewAsType(source, R.id.recharge_success_amount, "field 'amountTextView'", TextView.class);
        target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.recharge_success_balance, "field 'balanceTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        RechargeSuccessActivity target = this.target;
        // Clearing target first makes unbind single-use: the null check turns a second call into
        // an IllegalStateException instead of a repeated teardown.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.backImageButton = null;
        target.returnButton = null;
        target.cardNoTextView = null;
        target.amountTextView = null;
        target.balanceTextView = null;

        // Detaching the listeners drops the anonymous classes' references to the activity.
        view2131297429.setOnClickListener(null);
        view2131297429 = null;
        view2131297297.setOnClickListener(null);
        view2131297297 = null;
    }
}
