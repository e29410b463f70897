/*
 * Binds the upload fragment's image, upload button and three text fields from the inflated root,
 * and sends clicks on the image and the button to onViewClicked through debouncing listeners.
 * unbind clears all five fields on the fragment and removes both listeners, and can run once per
 * binding.
 */
package com.ixtefen.lr.etc.module.sell;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class SaleDeviceUploadFragment_ViewBinding implements Unbinder {
  private SaleDeviceUploadFragment target;

  private View ivPayPicClickSource;
  private View btnUploadClickSource;

  public SaleDeviceUploadFragment_ViewBinding(final SaleDeviceUploadFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, with the description used in the
    // message.
    view = Utils.findRequiredView(source, R.id.ivPayPic, "field 'ivPayPic' and method 'onViewClicked'");
    target.ivPayPic = Utils.castView(view, R.id.ivPayPic, "field 'ivPayPic'", ImageView.class);
    ivPayPicClickSource = view;
    // Rapid repeat taps are dropped, so one tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUpload, "field 'btnUpload' and method 'onViewClicked'");
    target.btnUpload = Utils.castView(view, R.id.btnUpload, "field 'btnUpload'", Button.class);
    btnUploadClickSource = view;
    // The same debouncing keeps a quick double tap from starting two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three text fields are only looked up and type-checked; no listeners are attached to
    // them.
    target.edtRealName = Utils.findRequiredViewAsType(source, R.id.edtRealName, "field 'edtRealName'", EditText.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", EditText.class);
  }

  @Override
  public void unbind() {
    SaleDeviceUploadFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPayPic = null;
    target.btnUpload = null;
    target.edtRealName = null;
    target.edtMobile = null;
    target.edtAddress = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // classes.
    ivPayPicClickSource.setOnClickListener(null);
    ivPayPicClickSource = null;
    btnUploadClickSource.setOnClickListener(null);
    btnUploadClickSource = null;
  }
}
