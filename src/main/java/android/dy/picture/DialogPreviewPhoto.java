/*
 * Shows a full-screen dialog holding a swipeable pager of images loaded through Glide, with a
 * caption counting the current page. The constructor inflates the layout and sizes the dialog to
 * the activity's display. setDataPicture(List) then installs a PagerPhotoAdapter and a page
 * listener that rewrite the caption, and show() opens or closes the dialog. The adapter and
 * listener share sizeImg, txtCount and mLoadView with the outer class. The loading view appears
 * whenever a page is created and is hidden when any page's bitmap arrives.
 */
package android.dy.picture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.dy.view.ViewPageLock;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.ixtefen.lr.etc.R;

import java.util.Calendar;
import java.util.List;

/**
 * 图片预览
 * <p>
 * sizeImg=3
 * 图片
 * 1/3
 */

public class DialogPreviewPhoto {
    private Context mContext;
    private Activity activity;
    private ViewPageLock mViewPager;
    private Dialog mDialog;
    private int defaultImg = R.mipmap.z_img_def_rect;
    private View mLoadView;
    //计数控件
    private TextView txtCount;
    /**
     * Total image count used in the caption, set only by setDataPicture(List).
     */
    private int sizeImg;
    private final Handler handler = new Handler();

    /**
     * Passed to ViewPageLock.setLocked when data is set; nothing here changes it from false.
     */
    private boolean rotating = false;

    public DialogPreviewPhoto(Context c, Activity act) {
        this.mContext = c;
        this.activity = act;
        WinDialogInit();
        defaultImg = R.mipmap.z_img_def_rect;
    }


    private void WinDialogInit() {
        View win = LayoutInflater.from(mContext).inflate(R.layout.z_win_preview_picture, null);
        initContentView(win);
        // The back control closes the dialog through show(false).
        win.findViewById(R.id.picture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(false);
            }
        });

        mDialog = new Dialog(mContext, R.style.dialog_dy_center);
        mDialog.setCancelable(true);
        // The default display's width and height give the content a layout size covering the whole
        // screen in pixels.
        Display display = activity.getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(display.getWidth(),
                display.getHeight());
        mDialog.setContentView(win, lp);
        mDialog.setCanceledOnTouchOutside(true);
    }

    public void show(boolean isShow) {
        if (isShow)
            mDialog.show();
        else
            mDialog.dismiss();
    }

    private void getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
    }


    private void initContentView(View win) {
        txtCount = (TextView) win.findViewById(R.id.picture_txt);
        txtCount.setText("图片");
        mViewPager = (ViewPageLock) win.findViewById(R.id.picture_pager);
        mLoadView = win.findViewById(R.id.picture_load);
        mLoadView.setVisibility(View.GONE);
    }

    public void setDataPicture(String path) {
        mViewPager.setVisibility(View.GONE);
    }

    public void setDataPicture(List<String> data) {
        // A null or empty list leaves the pager, the caption and any earlier adapter as they were.
        if (data != null && data.size() > 0) {
            sizeImg = data.size();
            if (mViewPager != null) {
                mViewPager.setVisibility(View.VISIBLE);
                mViewPager.setAdapter(new PagerPhotoAdapter(data));
                mViewPager.setLocked(rotating);
                // The caption starts at 1 because the pager shows position 0 after a new adapter
                // is set; with three images it reads 1/3.
                txtCount.setText("图片 \r\r\r" + 1 + "/" + sizeImg);
                // Each call adds another listener without removing earlier ones; every registered
                // listener writes the same caption from the current sizeImg.
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int cur) {
                        // Pages are zero-based, so with three images, selecting position 2 shows
                        // 3/3.
                        txtCount.setText("图片 \r\r\r" + (cur + 1) + "/" + sizeImg);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });
            }
        }
    }


    class PagerPhotoAdapter extends PagerAdapter {
        private List<String> listPic;

        public PagerPhotoAdapter(List<String> list) {
            this.listPic = list;
        }

        @Override
        public int getCount() {
            return listPic != null ? listPic.size() : 0;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // The loading view is shown for every page created, including neighbours the pager
            // builds ahead of time, and is hidden by whichever bitmap arrives first.
            mLoadView.setVisibility(View.VISIBLE);
            final ImageView imageView = new ImageView(mContext);
            // The default image is set at once so the page is never blank, even before Glide
            // applies its placeholder.
            imageView.setImageResource(defaultImg);
            container.addView(imageView);
            Glide.with(mContext)
                    .load(listPic.get(position))
                    .asBitmap()
                    .placeholder(defaultImg)
                    .error(defaultImg)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)//设置缓存
                    .signature(new StringSignature(listPic.get(position)))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                            mLoadView.setVisibility(View.GONE);
                        }
                    });
            // The page view is added to the container and returned; isViewFromObject compares
            // views by identity.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, since the object handed back is that
            // same ImageView.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


    }
}
