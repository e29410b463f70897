/*
 * Connects JourneyActivity's title views to its layout. It finds the title text and back button
 * under the given root, stores them in the activity's fields, and sends back-button clicks to
 * onViewClick through a debouncing listener. unbind clears those fields and the listener, and
 * works only once.
 */
package com.ixtefen.lr.etc.module.journey;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class JourneyActivity_ViewBinding implements Unbinder {
  private JourneyActivity target;

  private View viewTitleBack;

  public JourneyActivity_ViewBinding(JourneyActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public JourneyActivity_ViewBinding(final JourneyActivity target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'backImageButton' and method 'onViewClick'");
    target.backImageButton = Utils.castView(view, R.id.title_back, "field 'backImageButton'", ImageButton.class);
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JourneyActivity target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.backImageButton = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
