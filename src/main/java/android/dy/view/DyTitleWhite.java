/*
 * Builds a white title bar variant with a status-bar spacer, a centre title, back and set actions,
 * and a container for fixed header views. Construction inflates the layout, sizes the spacer
 * through showStatusBarHeight and then looks up the views, so setFixHeader and every setter rely
 * on initView having run. Back and set share one DyTitleClick and carry integer tags so the
 * listener can tell them apart; set starts hidden. setFixHeader lets callers append header views,
 * and the other methods change text, colours, icons and visibility.
 */
package android.dy.view;

import android.content.Context;
import android.dy.qmui.team.util.QMUIDeviceHelper;
import android.dy.qmui.team.util.QMUIStatusBarHelper;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

/**
 * 白色标题栏，可附加固定头部
 */
public class DyTitleWhite extends LinearLayout {
    private TextView mTxtName;//名称
    private TextView mTxtBack;//返回、其他
    private TextView mTxtSet;//设置、其他
    private LinearLayout mFixHeaderContiner;
    private DyTitleClick clickListener;
    private boolean isStatusShow = true;
    private View statusBarY;

    /**
     * Calls initView in the constructor body, after field initializers have run, so isStatusShow
     * is already true there.
     */
    public DyTitleWhite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DyTitleWhite(Context context) {
        this(context, null);
    }

    public DyTitleWhite(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setFixHeader(View view) {
        // Each call appends another child to the container; a view that already has a parent makes
        // addView throw IllegalStateException.
        mFixHeaderContiner.addView(view);
    }

    /**
     * 是否显示状态栏
     */
    public void showStatusBarHeight(boolean isShow) {
        isStatusShow = isShow;
        // The spacer is shown only when isShow is true, the API level is 19 or higher and
        // QMUIDeviceHelper.isEssentialPhone() returns false; every other path sets it GONE.
        if (isShow) {
            if (Build.VERSION.SDK_INT >= 19) {
                if (!QMUIDeviceHelper.isEssentialPhone()) {
                    //Essential 手机不需要处理
                    statusBarY.setVisibility(VISIBLE);
                    // LayoutParams resolves to LinearLayout.LayoutParams; reassigning them makes
                    // the new status bar height take effect.
                    LayoutParams ll = (LayoutParams) statusBarY.getLayoutParams();
                    ll.height = QMUIStatusBarHelper.getStatusbarHeight(getContext());
                    statusBarY.setLayoutParams(ll);
                } else statusBarY.setVisibility(GONE);
            } else statusBarY.setVisibility(GONE);
        } else{
            statusBarY.setVisibility(GONE);
        }
    }


    private void initView() {
        //垂直
        setOrientation(LinearLayout.VERTICAL);
        // Attaching to this makes the inflated views children of the bar, so the lookups below
        // find them.
        inflate(getContext(), R.layout.z_title_white, this);
        //顶部状态栏高度
        statusBarY = findViewById(R.id.sys_status_bar);
        // Starts GONE; the next call then shows and sizes it, or keeps it hidden.
        statusBarY.setVisibility(GONE);
        showStatusBarHeight(isStatusShow);
        mTxtName = findViewById(R.id.titleBarTitle);//标题
        mTxtBack = findViewById(R.id.title_bar_back);
        mTxtSet = findViewById(R.id.title_bar_set);
        mFixHeaderContiner = findViewById(R.id.fix_header);

        //设置tag
        mTxtBack.setTag(1);
        // Together with tag 1 on the back view, tag 2 marks the set view so the shared listener
        // can tell the two apart through getTag().
        mTxtSet.setTag(2);

        //默认隐藏
        mTxtSet.setVisibility(GONE);
    }

    public void setClickTitleListener(DyTitleClick clickListener) {
        this.clickListener = clickListener;
        // Only the back and set views get the listener; calling this again replaces it on both.
        mTxtSet.setOnClickListener(clickListener);
        mTxtBack.setOnClickListener(this.clickListener);
    }

    /**
     * 修改标题背景色
     */
    public void setTitleBgColor(String color) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        findViewById(R.id.title_view).setBackgroundColor(Color.parseColor(color));
    }

    /**
     * 设置标题背景透明
     */
    public void setBgTransparent() {
        findViewById(R.id.title_view).setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 设置左边图标，和文字
     */
    public void setTxtTitleBackIconLeft(int id, String text) {
        // Id 0 gives null and removes the icon; because setCompoundDrawables replaces all four
        // slots, any right icon on the back view is cleared too.
        Drawable left = null;
        if (id != 0) {
            left = getResources().getDrawable(id);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        }
        mTxtBack.setCompoundDrawables(left, null, null, null);
        mTxtBack.setText(textDealWithStr(text));
    }

    /**
     * 设置右边图标，和文字
     */
    public void setTxtTitleBackIconR(int id, String text) {
        setTextDrwNameRight(mTxtBack, id);
        mTxtBack.setText(textDealWithStr(text));
    }

    /**
     * 设置右边图标，和文字
     */
    public void setSetIconRightTxtLeft(int id, String text) {
        // The icon goes to the right of the set text; id 0 clears every icon on the set view.
        setTextDrwNameRight(mTxtSet, id);
        mTxtSet.setText(textDealWithStr(text));
    }

    /**
     * 设置左边图标，和文字
     */
    public void setSetIconLeftTxtRight(int id, String text) {
        // Same as the back-view version: id 0 removes the icon, and a right icon on the set view
        // is cleared.
        Drawable left = null;
        if (id != 0) {
            left = getResources().getDrawable(id);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        }
        mTxtSet.setCompoundDrawables(left, null, null, null);
        mTxtSet.setText(textDealWithStr(text));
    }

    /**
     * 设置右边文字
     */
    public void setTxtTitleSetColor(String text, int color) {
        mTxtSet.setText(textDealWithStr(text));
        // Clears all icons on the set view; color must be a color resource id, resolved through
        // getColor.
        setTextDrwNameRight(mTxtSet, 0);
        mTxtSet.setTextColor(getResources().getColor(color));
    }

    /**
     * 设置TextViewDrawable右图标
     *
     * @param id 图标R.drawable.   id=0 隐藏
     */
    private void setTextDrwNameRight(TextView view, int id) {
        // Id 0 yields null; drawables are sized before setCompoundDrawables, which replaces all
        // four slots.
        Drawable right = null;
        if (id != 0) {
            right = getResources().getDrawable(id);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        }
        view.setCompoundDrawables(null, null, right, null);
    }

    /**
     * 修改标题中部文字
     */
    public void setTxtTitleName(String text) {
        mTxtName.setText(textDealWithStr(text));
    }

    /**
     * 修改标题中部文字颜色
     */
    public void setTxtTitleNameColor(String color) {
        mTxtName.setTextColor(Color.parseColor(color));
    }

    /**
     * 设置左侧对齐
     */
    public void setTxtTitleNameGravity(String text) {
        mTxtName.setText(textDealWithStr(text));
        // Left-aligns and vertically centres the title; nothing here restores centre alignment.
        mTxtName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    /**
     * 修改标题中部文字
     */
    public void setTitleName(int resId) {
        // resId is a string resource, resolved by TextView.setText.
        mTxtName.setText(resId);
    }

    /**
     * 修改标题外层文字
     */
    public void setTxtTitleBack(String text, int color) {
        mTxtBack.setText(textDealWithStr(text));
        // Removes every icon from the back view, leaving text only; color is a color resource id,
        // whereas DyTitleText's version takes an ARGB int.
        mTxtBack.setCompoundDrawables(null, null, null, null);
        mTxtBack.setTextColor(getResources().getColor(color));
    }


    /**
     * 处理字符串
     */
    private String textDealWithStr(String editName) {
        // Maps null to an empty string, so setText never receives null.
        return TextUtils.isEmpty(editName) ? "" : editName;
    }

    /**
     * 设置标题图标状态
     */
    public void setShowIcon(boolean showBack, boolean showSet) {
        // Each flag independently shows its view or sets it GONE, so hidden items give up their
        // space.
        if (showBack) {
            mTxtBack.setVisibility(VISIBLE);
        } else {
            mTxtBack.setVisibility(GONE);
        }
        if (showSet) {
            mTxtSet.setVisibility(VISIBLE);
        } else {
            mTxtSet.setVisibility(GONE);
        }
    }

}
