/*
 * Attaches the activation fragment to its layout. The constructor looks up three text views, three
 * buttons and the photo image view by id, and stores them in the fragment's fields. It routes
 * clicks on the buttons and the image to onViewClicked through debouncing listeners. unbind nulls
 * those fields, removes the listeners, and can run only once for each binding.
 */
package com.ixtefen.lr.etc.module.activate;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class ObuActivateLiveFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null target marks the binding as released.
   */
  private ObuActivateLiveFragment target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the
   * fragment's fields are cleared.
   */
  private View viewBtnScanBlue;

  private View viewBtnGetCar;

  private View viewIvPicData;

  private View viewBtnObuLive;

  public ObuActivateLiveFragment_ViewBinding(final ObuActivateLiveFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, so
    // every id used here must exist.
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tvCarInfo, "field 'tvCarInfo'", TextView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tvDeviceStatus, "field 'tvDeviceStatus'", TextView.class);
    target.tvInfoObu = Utils.findRequiredViewAsType(source, R.id.tvInfoObu, "field 'tvInfoObu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnScanBlue, "field 'btnScanBlue' and method 'onViewClicked'");
    target.btnScanBlue = Utils.castView(view, R.id.btnScanBlue, "field 'btnScanBlue'", Button.class);
    viewBtnScanBlue = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so one tap sends one command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGetCar, "field 'btnGetCar' and method 'onViewClicked'");
    target.btnGetCar = Utils.castView(view, R.id.btnGetCar, "field 'btnGetCar'", Button.class);
    viewBtnGetCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPicData, "field 'ivPicData' and method 'onViewClicked'");
    // The image view gets a click listener like the buttons; its taps reach onViewClicked, which
    // opens the photo dialog.
    target.ivPicData = Utils.castView(view, R.id.ivPicData, "field 'ivPicData'", ImageView.class);
    viewIvPicData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnObuLive, "field 'btnObuLive' and method 'onViewClicked'");
    target.btnObuLive = Utils.castView(view, R.id.btnObuLive, "field 'btnObuLive'", Button.class);
    viewBtnObuLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ObuActivateLiveFragment target = this.target;
    // A second unbind fails here instead of working on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarInfo = null;
    target.tvDeviceStatus = null;
    target.tvInfoObu = null;
    target.btnScanBlue = null;
    target.btnGetCar = null;
    target.ivPicData = null;
    target.btnObuLive = null;

    // Clearing the listeners means the views no longer hold the fragment through the anonymous
    // listener classes.
    viewBtnScanBlue.setOnClickListener(null);
    viewBtnScanBlue = null;
    viewBtnGetCar.setOnClickListener(null);
    viewBtnGetCar = null;
    viewIvPicData.setOnClickListener(null);
    viewIvPicData = null;
    viewBtnObuLive.setOnClickListener(null);
    viewBtnObuLive = null;
  }
}
