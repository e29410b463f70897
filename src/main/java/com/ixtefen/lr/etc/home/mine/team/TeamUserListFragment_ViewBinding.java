/*
 * Binds a TeamUserListFragment's views by resource id and releases them again. The constructor
 * finds the phone field, the search icon and the recycler in the given root view, assigns them to
 * the fragment, and routes search-icon taps to onViewClicked. unbind reverses this and may run
 * only once.
 */
package com.ixtefen.lr.etc.home.mine.team;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;

public class TeamUserListFragment_ViewBinding implements Unbinder {
  private TeamUserListFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view the constructor wired.
   */
  private View ivSearchClickView;

  public TeamUserListFragment_ViewBinding(final TeamUserListFragment target, View source) {
    this.target = target;

    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    ivSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.iRecycler = Utils.findRequiredViewAsType(source, R.id.i_recycler, "field 'iRecycler'", IRecyclerView.class);
  }

  @Override
  public void unbind() {
    TeamUserListFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtMobile = null;
    target.ivSearch = null;
    target.iRecycler = null;

    ivSearchClickView.setOnClickListener(null);
    ivSearchClickView = null;
  }
}
