/*
 * Connects the success activity's title, back button and return button to its fields and sends
 * clicks from the two buttons to its onViewClick method. The constructor finds the views and
 * attaches the listeners; unbind nulls the fields, removes both listeners and can run only once.
 * The two clicked views are kept here so their listeners can still be removed after the activity
 * fields are cleared.
 */
package com.ixtefen.lr.etc.business.card1qt;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ActivateSuccessActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the bindings were already cleared.
     */
    private ActivateSuccessActivity target;

    /**
     * The two views given click listeners, held so unbind can detach them.
     */
    private View titleBackView;
    private View returnButtonView;

    /**
     * Uses the window's decor view as the search root, so the content view must already be set.
     */
    public ActivateSuccessActivity_ViewBinding(ActivateSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A missing id or wrong view type throws IllegalStateException here, with the quoted field
     * name in the message.
     */
    public ActivateSuccessActivity_ViewBinding(final ActivateSuccessActivity target, View source) {
        this.target = target;

        View view;
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_back, "field 'backImageButton' and method 'onViewClick'");
        target.backImageButton = Utils.castView(view, R.id.title_back, "field 'backImageButton'", ImageButton.class);
        titleBackView = view;
        // The debouncing listener gate is shared by all such listeners, so a rapid tap on back and
        // then return only runs the first click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activate_success_return_button, "field 'returnButton' and method 'onViewClick'");
        target.returnButton = Utils.castView(view, R.id.activate_success_return_button, "field 'returnButton'", Button.class);
        returnButtonView = view;
        // Second listener for the same handler; onViewClick closes the activity for either id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ActivateSuccessActivity target = this.target;
        // Throws on a repeated call rather than nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.backImageButton = null;
        target.returnButton = null;

        // Removing the listeners drops the anonymous objects that capture the activity, so the
        // buttons no longer keep it reachable.
        titleBackView.setOnClickListener(null);
        titleBackView = null;
        returnButtonView.setOnClickListener(null);
        returnButtonView = null;
    }
}
