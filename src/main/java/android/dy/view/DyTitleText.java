/*
 * Builds the main title bar: a vertical layout inflated into itself, with a status-bar spacer, a
 * centre title and three action TextViews. The constructor inflates the layout, sizes the spacer
 * through showStatusBarHeight and then looks up the views, so every setter relies on initView
 * having run. The back, set and edit views share one DyTitleClick and carry integer tags so the
 * listener can tell them apart; set and edit start hidden. The remaining methods rewrite text,
 * colours, gravity, background and compound icons, and null text is shown as empty.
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
 * 头部标题
 */
public class DyTitleText extends LinearLayout {
    private TextView mTxtName;//名称
    private TextView mTxtBack;//返回、其他
    private TextView mTxtSet;//设置、其他
    private TextView mTxtEdt;//编辑、完成
    /**
     * Defaults to true; field initializers run before the constructor body, so initView reads true
     * and shows the spacer.
     */
    private boolean isStatusShow = true;
    private DyTitleClick clickListener;
    /**
     * Spacer at the top whose height is set to the system status bar height.
     */
    private View statusBarY;

    public DyTitleText(Context context) {
        this(context, null);
    }

    public DyTitleText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DyTitleText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 设置顶部状态栏的高度。
     *
     * @param isShow 传入false则不显示。
     */
    public void showStatusBarHeight(boolean isShow) {
        isStatusShow = isShow;
        // The null check skips the view work when the spacer is absent, but the flag is still
        // stored.
        if (statusBarY != null) {
            if (isShow) {
                // The spacer is shown only on API level 19 or higher and when
                // QMUIDeviceHelper.isEssentialPhone() returns false; every other path sets it
                // GONE. Example: isShow true on API 21 gives it the height from
                // QMUIStatusBarHelper.
                if (Build.VERSION.SDK_INT >= 19) {
                    if (!QMUIDeviceHelper.isEssentialPhone()) {
                        //Essential 手机不需要处理
                        statusBarY.setVisibility(VISIBLE);
                        // LayoutParams here resolves to LinearLayout.LayoutParams; setting them
                        // back requests a new layout with the changed height.
                        LayoutParams ll = (LayoutParams) statusBarY.getLayoutParams();
                        ll.height = QMUIStatusBarHelper.getStatusbarHeight(getContext());
                        statusBarY.setLayoutParams(ll);
                    } else statusBarY.setVisibility(GONE);
                } else statusBarY.setVisibility(GONE);
            } else statusBarY.setVisibility(GONE);
        }
    }

    /**
     * 设置顶部状态栏不显示。
     *
     * @param isShow 传入false则不显示。
     */
    public void setStatusBarShow(boolean isShow) {
        // Delegates entirely to showStatusBarHeight, including storing the flag.
        showStatusBarHeight(isShow);
    }

    private void initView() {
        //垂直
        setOrientation(LinearLayout.VERTICAL);

        inflate(getContext(), R.layout.z_title_text, this);
        //顶部状态栏高度
        statusBarY = findViewById(R.id.title_status_bar);
        // Starts GONE; showStatusBarHeight then either shows and sizes it or keeps it hidden.
        statusBarY.setVisibility(GONE);
        showStatusBarHeight(isStatusShow);

        mTxtName = findViewById(R.id.titleBarTitle);//标题
        mTxtBack = findViewById(R.id.title_bar_back);
        mTxtSet = findViewById(R.id.title_bar_set);
        mTxtEdt = findViewById(R.id.title_bar_edt);

        //设置tag
        mTxtBack.setTag(1);
        // Together with tag 1 on the back view, tags 2 (set) and 3 (edit) identify the clicked
        // view to the shared listener through getTag().
        mTxtSet.setTag(2);
        mTxtEdt.setTag(3);

        //默认隐藏
        mTxtSet.setVisibility(GONE);
        // The set view above and the edit view stay GONE until setShowIcon shows them.
        mTxtEdt.setVisibility(GONE);
    }

    /**
     * 设置监听
     */
    public void setClickTitleListener(DyTitleClick clickListener) {
        // One listener is installed on all three action views; calling this again replaces it on
        // each.
        this.clickListener = clickListener;
        mTxtSet.setOnClickListener(clickListener);
        mTxtEdt.setOnClickListener(this.clickListener);
        mTxtBack.setOnClickListener(this.clickListener);
    }

    /**
     * 修改标题背景色
     */
    public void setTitleBgColor(String color) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a
        // missing '#'.
        findViewById(R.id.title_view).setBackgroundColor(Color.parseColor(color));
    }

    /**
     * 设置标题背景透明
     */
    public void setBgTransparent() {
        // Fully transparent, so whatever lies behind the bar shows through.
        findViewById(R.id.title_view).setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 设置背景色
     */
    public void setBgTitleBarColor(int alpha) {
        // The int is applied as a full ARGB color, so 0x80FFFFFF gives half-transparent white; any
        // exception is printed and swallowed, leaving the previous background.
        try {
            findViewById(R.id.title_view).setBackgroundColor(alpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置左边图标，和文字
     */
    public void setTxtTitleBackIconLeft(int id, String text) {
        // setCompoundDrawables replaces all four slots, so setting the left icon also drops any
        // right icon on the back view.
        setTextDrwName(mTxtBack, id);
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
    public void setTxtTitleSetR(int id, String text) {
        setTextDrwNameRight(mTxtSet, id);
        mTxtSet.setText(textDealWithStr(text));
    }

    /**
     * 设置右边图标
     */
    public void setTitleIconR(int id, String text) {
        // Puts the icon to the right of the centre title and replaces the title text; id 0 removes
        // every icon on the title.
        setTextDrwNameRight(mTxtName, id);
        mTxtName.setText(textDealWithStr(text));
    }


    /**
     * 设置右边文字
     */
    public void setTxtTitleSetColor(String text, String color) {
        mTxtSet.setText(textDealWithStr(text));
        // Id 0 clears all compound icons on the set view; color is parsed as a color string,
        // unlike the resource id used by DyTitleFind.
        setTextDrwNameRight(mTxtSet, 0);
        mTxtSet.setTextColor(Color.parseColor(color));
    }

    /**
     * 设置右边图标，和文字
     */
    public void setTxtTitleEdtR(int id, String text) {
        setTextDrwNameRight(mTxtEdt, id);
        mTxtEdt.setText(textDealWithStr(text));
    }

    /**
     * 设置TextViewDrawable左图标
     *
     * @param id 图标R.drawable.   id=0 隐藏
     */
    private void setTextDrwName(TextView view, int id) {
        // Id 0 yields null, which removes the icon; drawables need bounds before
        // setCompoundDrawables, hence setBounds.
        Drawable left = null;
        if (id != 0) {
            left = getResources().getDrawable(id);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        }
        view.setCompoundDrawables(left, null, null, null);
    }


    /**
     * 设置TextViewDrawable右图标
     *
     * @param id 图标R.drawable.   id=0 隐藏
     */
    private void setTextDrwNameRight(TextView view, int id) {
        // Id 0 yields null; because all four slots are replaced, a left icon set earlier is
        // dropped.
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
        // Left-aligns and vertically centres the title; no method here restores centre alignment.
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
        // color is a ready ARGB int here, not a resource id.
        mTxtBack.setTextColor(color);
    }

    /**
     * 设置编辑文字
     */
    public void setTitleEdtName(String name) {
        mTxtEdt.setText(textDealWithStr(name));
    }

    /**
     * 设置编辑文字颜色
     */
    public void setTitleEdtColor(int color) {
        mTxtEdt.setTextColor(color);
    }


    /**
     * 处理字符串
     */
    private String textDealWithStr(String text) {
        // Maps null to an empty string, so setText never receives null.
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * 设置标题图标状态
     */
    public void setShowIcon(boolean showBack, boolean showEdt, boolean showSet) {
        // Each flag independently shows its view or sets it GONE, so hidden items give up their
        // space.
        if (showBack) {
            mTxtBack.setVisibility(VISIBLE);
        } else {
            mTxtBack.setVisibility(GONE);
        }
        if (showEdt) {
            mTxtEdt.setVisibility(VISIBLE);
        } else {
            mTxtEdt.setVisibility(GONE);
        }
        if (showSet) {
            mTxtSet.setVisibility(VISIBLE);
        } else {
            mTxtSet.setVisibility(GONE);
        }
    }

}
