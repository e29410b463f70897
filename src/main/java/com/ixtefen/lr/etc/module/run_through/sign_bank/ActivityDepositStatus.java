/*
 * Toll-fee status screen that hosts one PayFeeDetailFragment in a locked ViewPager. getExtras
 * reads the car id, market order id and tab from the intent. The activity is registered as the
 * fragment's data provider, and getDataFromActivity answers its key lookups from those fields or
 * from the intent. The fragment's click callbacks also come here, but both operate overloads do
 * nothing.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.dy.view.ViewPageLock;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickObjectListener;
import com.ixtefen.lr.etc.base.DyPagerDataProvider;

import java.util.ArrayList;
import java.util.List;

public class ActivityDepositStatus extends DyBaseActivityVp implements DyPagerDataProvider, DyPagerClickObjectListener {

  DyTitleWhite titleBar;
  ViewPageLock mViewPage;

  private String mCarID;
  private String mMarketOrderID;
  /**
   * Page list that the adapter reads directly, so its size is the page count, which is one here.
   */
  private List<Fragment> listPages = new ArrayList<>();
  private PayFeeDetailFragment fragmentPay;
  private String dataTab;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragments);
    ButterKnife.bind(this);
    super.setSystemStateBar(1);
    titleBar.showStatusBarHeight(true);
    titleBar.setTxtTitleName("通行费状态");
    titleBar.setClickTitleListener(new DyTitleClick() {
      @Override
      public void onClick(View v) {
        if (v.getId() == R.id.title_bar_back) {
          onBackPressed();
        }
      }
    });
    //以下viewpage
    mViewPage.setLocked(true);
    mViewPage.setOffscreenPageLimit(1);
    // Clears the list before adding the page, so the list holds exactly one fragment.
    listPages.clear();
    fragmentPay = new PayFeeDetailFragment();
    // Registers this activity for both clicks and data before the adapter can create the page.
    fragmentPay.setPageClickListener(this);
    fragmentPay.setPagerDataProvider(this);
    listPages.add(fragmentPay);

    // getItem returns the stored instances rather than new ones, so the pager shows the same
    // fragment that was set up above.
    FragmentPagerAdapter adapterNo = new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public int getCount() {
        return listPages.size();
      }

      @Override
      public Fragment getItem(int position) {
        return listPages.get(position);
      }
    };
    mViewPage.setAdapter(adapterNo);
    // The false argument selects page 0 without an animation.
    mViewPage.setCurrentItem(0, false);
  }

  @Override
  protected void getExtras() {
    whereId = 2;
    dataTab = getIntent().getStringExtra("tab");
    super.setSystemStateBar(1);
    // Read once here. Later lookups of "carID" and "marketID" return these cached values.
    mCarID = this.getIntent().getStringExtra("carID");
    mMarketOrderID = this.getIntent().getStringExtra("marketID");
  }

  @Override
  public void onBackPressed() {
    // Uses bViewPager from the base class rather than mViewPage. With only one page, the first
    // branch leads to finish.
    if (bViewPager != null) {
      if (bViewPager.getCurrentItem() > 0) {
        bViewPager.setCurrentItem(0, false);
      } else {
        finish();
      }
    } else {
      // Reached only when the base class has no pager. The system back handling runs first, then
      // finish is called.
      super.onBackPressed();
      finish();
    }
  }

  @Override
  protected Fragment dyPagesAddIndex() {
    // Returns null because this screen builds its pages in onCreate.
    return null;
  }

  @Override
  public void operate(int type, String key) {

  }

  @Override
  public void operate(int type, String key, Object dataObj) {

  }

  @Override
  public Object getDataFromActivity(int type, String where, Object dataObj) {
    // Matches the lookup by the where key only, and type and dataObj are not used. For example,
    // where "vehiclePlate" reads the intent extra on each call, and any unknown key returns null.
    if (TextUtils.equals(where, "carID")) {
      return mCarID;
    } else if (TextUtils.equals(where, "marketID")) {
      return mMarketOrderID;
    } else if (TextUtils.equals(where, "vehiclePlate")) {
      return this.getIntent().getStringExtra("vehiclePlate");
    } else if (TextUtils.equals(where, "vehiclePlateColor")) {
      return this.getIntent().getStringExtra("vehiclePlateColor");
    }
    return null;
  }
}
