/*
 * Binds the journey fragment's list view to its layout and later releases it. The constructor
 * finds the view in the source view and stores it in the fragment's recyclerView field. unbind
 * clears that field and this binding's own reference to the fragment.
 */
package com.ixtefen.lr.etc.module.journey;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

/**
 * Binds the journey list of JourneyFragment and clears it on unbind.
 */
public class JourneyFragment_ViewBinding implements Unbinder {
  private JourneyFragment target;

  public JourneyFragment_ViewBinding(JourneyFragment target, View source) {
    this.target = target;

    // Throws when the source view has no journey_recycler view of this type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.journey_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    JourneyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
