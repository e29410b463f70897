/*
 * Binds ReadCardFragment's annotated fields to the inflated fragment view and sends clicks on the
 * scan, read and next buttons to onViewClick. unbind nulls the fields and removes the listeners.
 * The constructor runs when the fragment binds its root view after inflation, and unbind works
 * only once.
 */
package com.ixtefen.lr.etc.business.recharge2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ReadCardFragment_ViewBinding implements Unbinder {
    private ReadCardFragment target;

    /**
     * The three clickable views are kept so unbind can detach their listeners even after the
     * fragment's fields are nulled.
     */
    private View view2131297274;
    private View view2131297260;
    private View view2131297269;

    public ReadCardFragment_ViewBinding(final ReadCardFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the message names both the field and
        // the click method that depend on it.
        view = Utils.findRequiredView(source, R.id.read_scan_device, "field 'scanButton' and method 'onViewClick'");
        // castView checks that the found view really is a Button before assigning it, failing with
        // the field description otherwise.
        target.scanButton = Utils.castView(view, R.id.read_scan_device, "field 'scanButton'", Button.class);
        view2131297274 = view;
        // Each listener passes the clicked view itself, so onViewClick can switch on its id; the
        // debouncing base class guards against repeated rapid clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.read_button, "field 'readButton' and method 'onViewClick'");
        target.readButton = Utils.castView(view, R.id.read_button, "field 'readButton'", Button.class);
        view2131297260 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // Views without click handlers need only one combined find-and-cast call.
        target.stateTextView = Utils.findRequiredViewAsType(source, R.id.read_card_bluetooth_state, "field 'stateTextView'", TextView.class);
        target.cardUserTextView = Utils.findRequiredViewAsType(source, R.id.read_card_username, "field 'cardUserTextView'", TextView.class);
        target.cardNumTextView = Utils.findRequiredViewAsType(source, R.id.read_card_num, "field 'cardNumTextView'", TextView.class);
        target.cardBalanceTextView = Utils.findRequiredViewAsType(source, R.id.read_card_balance, "field 'cardBalanceTextView'", TextView.class);
        target.cardPlateTextView = Utils.findRequiredViewAsType(source, R.id.read_card_licence_plate, "field 'cardPlateTextView'", TextView.class);
        target.cardPlateColorTextView = Utils.findRequiredViewAsType(source, R.id.read_card_licence_plate_color, "field 'cardPlateColorTextView'", TextView.class);
        target.cardTypeTextView = Utils.findRequiredViewAsType(source, R.id.read_card_type, "field 'cardTypeTextView'", TextView.class);
        target.cardInfoLayout = Utils.findRequiredViewAsType(source, R.id.read_card_info_layout, "field 'cardInfoLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.read_card_next_button, "field 'nextButton' and method 'onViewClick'");
        target.nextButton = Utils.castView(view, R.id.read_card_next_button, "field 'nextButton'", Button.class);
        view2131297269 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ReadCardFragment target = this.target;
        // Single use: target is cleared before the teardown, so a second unbind throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scanButton = null;
        target.readButton = null;
        target.stateTextView = null;
        target.cardUserTextView = null;
        target.cardNumTextView = null;
        target.cardBalanceTextView = null;
        target.cardPlateTextView = null;
        target.cardPlateColorTextView = null;
        target.cardTypeTextView = null;
        target.cardInfoLayout = null;
        target.nextButton = null;

        // The kept references are needed here because the fragment's own button fields were
        // already set to null above.
        view2131297274.setOnClickListener(null);
        view2131297274 = null;
        view2131297260.setOnClickListener(null);
        view2131297260 = null;
        view2131297269.setOnClickListener(null);
        view2131297269 = null;
    }
}
