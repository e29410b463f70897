/*
 * Base activity that hosts a locked, swipe-disabled ViewPager of fragments and adds shared screen
 * behaviour: a loading dialog, alert dialogs, logging, keyboard hiding and a touch throttle.
 * Subclasses read their intent data in getExtras, supply the first page through dyPagesAddIndex,
 * and then add or switch pages by name or index. Page fragments live in bPages with a parallel
 * name list, bPagesName, that shares their indexes. Any instance can be finished through a local
 * "exitApp" broadcast, matched against its whereId and whereStart. Optional swipe-back moves the
 * window content into a SlidingPaneLayout.
 */
package com.ixtefen.lr.etc.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dy.qmui.team.util.QMUIStatusBarHelper;
import android.dy.qmui.team.widget.dialog.QMUITipDialog;
import android.dy.util.LogUtil;
import android.dy.view.DyTitleWhite;
import android.dy.view.ViewPageLock;
import android.dy.widget.SweetAlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixtefen.lr.etc.DyApplication;
import com.ixtefen.lr.etc.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 */
public abstract class DyBaseActivityVp extends AppCompatActivity implements DyPagerClickListener, SlidingPaneLayout.PanelSlideListener {
    /**
     * Time in milliseconds of the last ACTION_DOWN that dispatchTouchEvent saw; it starts at 0, so
     * the first touch always passes.
     */
    private long clickTime;
    protected Context mContext;
    /**
     * Compared with the broadcast's "goWhere" extra; as an int field it is 0 until a subclass sets
     * it.
     */
    protected int whereId;
    /**
     * The exit receiver finishes this activity on goWhere 12202134 only while this still holds
     * 12202134, so a subclass can change it to opt out.
     */
    protected int whereStart = 12202134;
    protected List<Fragment> bPages;
    /**
     * Holds the name for each entry of bPages at the same index; page lookups by name search this
     * list.
     */
    private List<String> bPagesName;
    protected ViewPageLock bViewPager;
    protected FragmentPagerAdapter bPageAdapter;
    protected View mViewTitleBar;//标题栏

    public List<Fragment> getListPages() {
        return bPages;
    }

    private QMUITipDialog loadingDialog;

    private BroadcastReceiver exitReceiver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // getExtras runs before super.onCreate and the layout, so a subclass can set fields such
        // as whereId before pages are built; any exception it throws is printed and creation goes
        // on.
        mContext = this;
        try {
            getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        // super is called directly to load the fixed pager layout that holds dy_base_vp;
        // subclasses supply pages, not a layout.
        super.setContentView(R.layout.z_pager_activity_vp);
        bViewPager = (ViewPageLock) newView(R.id.dy_base_vp);
        // Both lists are created here unless they already exist.
        if (bPages == null) {
            bPages = new ArrayList<Fragment>();
            bPagesName = new ArrayList<String>();
        }
        Fragment indexPage = dyPagesAddIndex();
        if (indexPage != null) {
            bPages.add(indexPage);
            // "index" is added at name position 0 only when dyPagesAddIndex returns a page.
            bPagesName.add("index");
        }
        bPageAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return bPages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return bPages.get(position);
            }
        };
        // The pager is locked, so pages change only through the dyPages methods or onBackPressed.
        bViewPager.setLocked(true);
        // The offscreen limit equals the page count, so every added page is kept alive rather than
        // recreated when off screen.
        bViewPager.setOffscreenPageLimit(bPages.size());
        bViewPager.setAdapter(bPageAdapter);
        IntentFilter filter = new IntentFilter();
        filter.addAction("exitApp");
        // Each onCreate registers a new receiver with the local broadcast manager, and it is
        // unregistered in onDestroy.
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "exitApp")) {
                    // Example: with whereId 5 and the default whereStart, goWhere 5, 1001, 1 or
                    // 12202134 finishes this activity, while a broadcast without the extra (read
                    // as 0) finishes it only if whereId is still 0.
                    int where = intent.getIntExtra("goWhere", 0);
                    if (where == whereId) {
                        finish();
                    } else {
                        if (where == 1001) {
                            finish();
                        } else if (where == 12202134) {
                            if (12202134 == whereStart) {
                                finish();
                            }
                        } else if (where == 1) {
                            finish();
                        }
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(mContext).registerReceiver(exitReceiver, filter);
        // The dialog is built once per instance, cannot be dismissed by back or an outside tap,
        // and is shown and hidden only through showViewLoading.
        if (loadingDialog == null) {
            loadingDialog = new QMUITipDialog.Builder(mContext).setIconType(1).setTipWord("加载中...").create(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    protected abstract void getExtras();

    protected abstract Fragment dyPagesAddIndex();

    @Override
    protected void onDestroy() {
        if (exitReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // The shared flag is cleared with the dismiss so that showViewLoading in another
            // activity is not blocked by this one's dialog.
            DyApplication.loadingDialogIsShow = false;
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * 1 为亮色状态栏，其余为暗色状态栏
     */
    protected void setSystemStateBar(int whiteStateBar) {
        // The status bar is made translucent before the light or dark mode is set.
        QMUIStatusBarHelper.translucent(this);
        if (whiteStateBar == 1) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
    }

    private void setSystemStateBar() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 21) {
            Window win = getWindow();
            if (!TextUtils.equals("phone", "huaWei")) {
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            String bColor = "#25a3fa";
            int dColor = getDarkerColor(Color.parseColor(bColor), 0.7f);
            win.setStatusBarColor(Color.argb(188, 211, 211, 211));
            try {
                win.setNavigationBarColor(dColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales each RGB channel by factor and keeps alpha; for example factor 0.7 turns a red
     * channel of 100 into 70, with the cast truncating any fraction.
     */
    private int getDarkerColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a,
                Math.max((int) (r * factor), 0),
                Math.max((int) (g * factor), 0),
                Math.max((int) (b * factor), 0));
    }

    @Override
    public void onBackPressed() {
        // With a pager, back steps one page toward index 0 and only finishes the activity once
        // page 0 is showing.
        if (bViewPager == null) {
            super.onBackPressed();
            finish();
        } else {
            int mCurrentItem = bViewPager.getCurrentItem();
            if (mCurrentItem > 0) {
                bViewPager.setCurrentItem(mCurrentItem - 1, false);
            } else {
                finish();
            }
        }
    }

    protected View newView(int id) {
        return findViewById(id);
    }

    /**
     * Adds the fragment under mark and shows it, or, if mark is already present, only switches to
     * that page and ignores the passed fragment.
     */
    protected void dyPagesAddChild(Fragment datas, String mark) {
        if (bPages == null) {
            bPages = new ArrayList<Fragment>();
            bPagesName = new ArrayList<String>();
        }
        //如果存在 则跳转 不存在则添加
        int count = -1;
        // The loop has no break, so if mark occurs more than once the last matching index is used.
        for (int i = 0; i < bPagesName.size(); i++) {
            String name = bPagesName.get(i);
            if (TextUtils.equals(mark, name)) {
                count = i;
            }
        }
        if (count == -1) {
            bPages.add(datas);
            bPagesName.add(mark);
            bPageAdapter.notifyDataSetChanged();
            bViewPager.setOffscreenPageLimit(bPagesName.size());
            // The new page is last, so its index is size minus 1; for example the index page plus
            // one new page gives size 2 and the pager moves to index 1.
            int currentItem = bPagesName.size();
            if (currentItem > 0) {
                currentItem -= 1;
            }
            bViewPager.setCurrentItem(currentItem, false);
        } else {
            bViewPager.setCurrentItem(count, false);
        }

    }

    /**
     * Runs only while fewer than two pages exist and adds datas from index 1 onward, naming each
     * page by its array position; for example, after the index page, passing (a, b, c) adds b and
     * c as "1" and "2".
     */
    protected void dyPagesAddChild(DyBasePager... datas) {
        if (bPages == null) {
            bPages = new ArrayList<Fragment>();
            bPagesName = new ArrayList<String>();
        }
        if (bPages.size() < 2) {
            for (int i = 1; i < datas.length; i++) {
                bPages.add(datas[i]);
                bPagesName.add(i + "");
            }
            bPageAdapter.notifyDataSetChanged();
            bViewPager.setOffscreenPageLimit(bPages.size());
        }
    }

    /**
     * Switches to the first page whose name equals mark; an unknown name does nothing.
     */
    protected void dyPagesCurrent(String mark) {
        //如果存在 则跳转
        int count = -1;
        for (int i = 0; i < bPagesName.size(); i++) {
            String name = bPagesName.get(i);
            if (TextUtils.equals(mark, name)) {
                count = i;
                break;
            }
        }
        if (count == -1) {
            return;
        } else {
            //如果没打开当前 跳页
            int current = bViewPager.getCurrentItem();
            // The bounds check guards against a name whose fragment index is out of range, and the
            // pager is locked again after the jump.
            if (current != count && count < bPages.size()) {
                bViewPager.setCurrentItem(count, false);
                bViewPager.setLocked(true);
            }
        }
    }

    /**
     * Index form of the switch: an index equal to the current page or not below the page count is
     * ignored; a negative index is not checked here.
     */
    protected void dyPagesCurrent(int mark) {
        //如果没打开当前 跳页
        int current = bViewPager.getCurrentItem();
        if (current != mark && mark < bPages.size()) {
            bViewPager.setCurrentItem(mark, false);
            bViewPager.setLocked(true);
        }
    }

    //防止多次点击
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each ACTION_DOWN within 450 ms of the previous one is dropped and still resets the
        // timer; for example downs at 1000, 1300 and 1600 ms let only the first through, since
        // each gap is 300 ms.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            long nowTime = System.currentTimeMillis();
            if ((nowTime - clickTime) < 450) {
                clickTime = nowTime;
                return false;
            } else {
                clickTime = nowTime;
            }
            // Only on an accepted down: a touch outside the focused EditText hides the soft
            // keyboard before the event is dispatched as usual.
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager im = ((InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                if (im != null) {
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions skip super.dispatchTouchEvent, going straight to the window and then to
        // onTouchEvent when the window does not consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds; the
     * strict comparisons count a touch on the exact edge as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {

                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs before super.onCreate when isSupportSwipeBack is true, wrapping the window content in a
     * sliding pane that finishes the activity once it is swiped fully open.
     */
    private void initSwipeBackFinish() {
        if (isSupportSwipeBack()) {
            SlidingPaneLayout mPaneLayout = new SlidingPaneLayout(this);
            try {
                // The overhang size is set to 0 through reflection so the content can slide across
                // the whole width; if that fails the error is printed and setup continues.
                Field f_overHang = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
                f_overHang.setAccessible(true);
                f_overHang.set(mPaneLayout, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPaneLayout.setPanelSlideListener(this);
            mPaneLayout.setSliderFadeColor(getResources().getColor(android.R.color.transparent));

            // 左侧的透明视图
            View leftView = new View(this);
            leftView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mPaneLayout.addView(leftView, 0);

            // 右侧的内容视图
            ViewGroup decor = (ViewGroup) getWindow().getDecorView();
            // The decor's first child is moved into the pane at index 1 above the transparent left
            // view, and given a white background so the activity beneath does not show through it.
            ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
            decorChild.setBackgroundColor(getResources().getColor(android.R.color.white));
            decor.removeView(decorChild);
            decor.addView(mPaneLayout);

            mPaneLayout.addView(decorChild, 1);
        }
    }

    /**
     * 是否支持滑动返回
     */
    protected boolean isSupportSwipeBack() {
        // Subclasses return true to enable swipe-back; the default leaves the window layout
        // unchanged.
        return false;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelOpened(View panel) {
        // The enter animation is 0 and the slide-out animation plays as the activity finishes.
        finish();
        overridePendingTransition(0, R.anim.z_theme_slide_out_right);
    }

    @Override
    public void onPanelClosed(View panel) {

    }

    protected void printLog(String msg) {
        // Null or empty messages are skipped, since TextUtils.isEmpty treats both as empty.
        if (!TextUtils.isEmpty(msg)) {
            LogUtil.e(msg);
        }
    }

    protected void showLog(String log) {
        if (!TextUtils.isEmpty(log)) {
            LogUtil.e(log);
        }
    }

    /**
     * Single-button alert of type 3 that cannot be cancelled by back; confirming only dismisses
     * it.
     */
    protected void showToastSweet(String content) {
        SweetAlertDialog mToast = new SweetAlertDialog(this);
        mToast.changeAlertType(3);
        mToast.setCancelable(false);
        mToast.setConfirmText("知道了");
        mToast.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        mToast.setTitleText("响应");
        mToast.setContentText(content);
        mToast.show();
    }

    /**
     * The listener runs after the dialog is dismissed and gets a null view, so it must be non-null
     * and must not use its argument.
     */
    protected void showToastSweet(String title, View.OnClickListener listener) {
        SweetAlertDialog mToast = new SweetAlertDialog(this);
        mToast.changeAlertType(3);
        mToast.setCancelable(false);
        mToast.setConfirmText("确定");
        mToast.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                listener.onClick(null);
            }
        });
        mToast.setTitleText("响应");
        mToast.setContentText(title);
        mToast.show();
    }

    protected void showToastSweet(String tip, String data) {
        SweetAlertDialog mToast = new SweetAlertDialog(this);
        mToast.changeAlertType(3);
        mToast.setCancelable(false);
        mToast.setConfirmText("知道了");
        mToast.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        mToast.setTitleText(tip);
        mToast.setContentText(data);
        mToast.show();
    }

    /**
     * Two-button alert: cancel uses the dialog's own handling, while confirm goes to callBack,
     * which this method does not dismiss.
     */
    protected void showToastDialog(String tip, String data, String colseT, String openT, SweetAlertDialog.OnSweetClickListener callBack) {
        SweetAlertDialog mToast = new SweetAlertDialog(this);
        mToast.changeAlertType(3);
        mToast.setCancelable(false);
        mToast.setCanceledOnTouchOutside(false);
        mToast.showCancelButton(true);
        mToast.setCancelText(colseT);
        mToast.setConfirmText(openT);
        mToast.setConfirmClickListener(callBack);
        mToast.setTitleText(tip);
        mToast.setContentText(data);
        mToast.show();
    }

    /**
     * Alert of type 2 that, when isColseThis is true, finishes the activity after the user
     * confirms.
     */
    protected void showToastSuccess(String msg, boolean isColseThis) {
        SweetAlertDialog mToast = new SweetAlertDialog(this);
        mToast.changeAlertType(2);
        mToast.setCancelable(false);
        mToast.setCanceledOnTouchOutside(false);
        mToast.setConfirmText("知道了");
        mToast.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                if (isColseThis) {
                    finish();
                }
            }
        });
        mToast.setTitleText("温馨提示");
        mToast.setContentText(msg);
        mToast.show();
    }

    /**
     * 是否显示等待对话框
     */
    protected void showViewLoading(boolean isShow) {
        try {
            if (isShow) {
                if (!DyApplication.loadingDialogIsShow && loadingDialog != null) {
                    DyApplication.loadingDialogIsShow = true;
                    loadingDialog.show();
                }
            } else {
                if (loadingDialog != null) {
                    DyApplication.loadingDialogIsShow = false;
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getmViewTitleBar() {
        return mViewTitleBar;
    }

    public void setmViewTitleBar(View mViewTitleBar) {
        this.mViewTitleBar = mViewTitleBar;
    }

    /**
     * A String argument selects this overload rather than Activity's setTitle methods; it does
     * nothing until a title bar is set, and that view must be a DyTitleWhite or the cast fails.
     */
    public void setTitle(String val) {
        if(mViewTitleBar!=null){
            DyTitleWhite mTitle = (DyTitleWhite) mViewTitleBar;
            if (mTitle != null) {
                mTitle.setTxtTitleName(val);
            }
        }
    }
}
