/*
 * Success screen shown after an OBU is activated. It inflates device_obu_success, binds views
 * through ButterKnife, sets the success text, and finishes the host activity when the return
 * button is tapped.
 */
package com.ixtefen.lr.etc.module.run_through.obu;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

public class FirstObu4FinishFragment extends DyBasePager {
  Unbinder unbinder;

  TextView tvSuccessDesc;

  public void onViewClicked(View view) {
    // Ignores every other id, including the success text that is also wired to this handler.
    if (view.getId() == R.id.btnActivateReturn) {
      // The fragment may already be detached, and getActivity is then null.
      if (getActivity() != null) {
        getActivity().finish();
      }
    }
  }

  @Override
  protected void onCreateViewContent(View view) {
    unbinder = ButterKnife.bind(this, view);
    tvSuccessDesc.setText("恭喜您，激活成功！");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the field and listener bindings made in onCreateViewContent.
    unbinder.unbind();
  }

  @Override
  protected void fromNetGetData() {

  }

  @Override
  protected int onCreateViewId() {
    return R.layout.device_obu_success;
  }
}
