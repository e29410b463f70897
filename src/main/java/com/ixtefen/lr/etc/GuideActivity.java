package com.ixtefen.lr.etc;

import android.content.Intent;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtefen.lr.etc.base.DyBaseActivity;

public class GuideActivity extends DyBaseActivity{
    private ViewPager mViewPager;
    private Button enterBtn;
    private int pageIndex;
    private int version;

    private int[] aryGuide = new int[]{R.mipmap.z_img_load_def,R.mipmap.z_img_load_def,R.mipmap.z_img_load_def};

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Tells the base activity which screen this is; MainActivity uses 1.
        whereId = 2;

        super.setSystemStateBar(1);
        setContentView(R.layout.z_activity_guide);
        version = getIntent().getIntExtra("version",0);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        GuideVpAdapter adapter = new GuideVpAdapter();
        mViewPager.setAdapter(adapter);
        enterBtn = (Button) findViewById(R.id.btn_enter);
        enterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the last page (index 2 of 3) stores the version and leaves, so the guide is
                // not shown again for this version; earlier pages just advance one.
                if (pageIndex + 1 == aryGuide.length) {//末尾
                    // Saved as the intent's "version", which is 0 when the extra is missing.
                    SharePreferenceUtil.getInstance().saveToSP("versionCode",version);//记录引导页
                    // A missing uId goes through OpenStartUtil, while a logged-in user gets a
                    // plain startActivity. Both end up at MainActivity.
                    if (TextUtils.isEmpty(SharePreferenceUtil.getInstance().getString("uId"))) {
                        OpenStartUtil.start(GuideActivity.this, MainActivity.class);
                    }else {
                        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    GuideActivity.this.finish();
                } else {
                    try {
                        mViewPager.setCurrentItem(pageIndex + 1, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // pageIndex follows both swipes and button-driven page changes, so the button
                // always acts on the visible page.
                pageIndex = index;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    @Override
    public void onBackPressed() {
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    private class GuideVpAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imgView;
            // Reuse depends on the child index matching position. Because destroyItem never
            // removes a view and pages are created in order, child i is page i.
            if (container.getChildAt(position) == null) {
                imgView = new ImageView(mContext);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                imgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                try {
                    imgView.setImageResource(aryGuide[position]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Inserted at position so that later getChildAt(position) lookups find this view.
                container.addView(imgView, position);
            } else {
                imgView = (ImageView) container.getChildAt(position);
            }
            return imgView;
        }

        @Override
        public int getCount() {
            // Gives 3 here; the button's last-page test depends on this same length.
            return (aryGuide != null) ? aryGuide.length : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
