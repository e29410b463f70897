/*
 * Builds a vertical title bar with a search field by inflating a layout into itself and looking up
 * the edit text and three action TextViews once, in the constructor. The caller registers one
 * DyTitleClick for all three actions and tells them apart by the integer tags set in initView. The
 * set and edit actions start hidden until setShowIcon shows them. The other setters rewrite text,
 * colours and compound icons. Typed search text reaches the caller through TextWatchers added with
 * setEditChangeListener.
 */
package android.dy.view;

import android.content.Context;
import android.dy.widget.AutoClearEditText;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

/**
 * 带搜索框的标题栏
 */
public class DyTitleFind extends LinearLayout {
    private TextView mTxtBack;//返回、其他
    private TextView mTxtSet;//设置、其他
    private TextView mTxtEdt;//编辑、完成
    private AutoClearEditText mEdtKey;//搜索
    private DyTitleClick clickListener;

    public DyTitleFind(Context context) {
        this(context, null);
    }

    public DyTitleFind(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DyTitleFind(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView has to run here so that every view field is assigned before any public setter
        // can be called.
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Attaching to this makes the inflated views children of the bar, so the findViewById
        // calls below find them.
        inflate(getContext(), R.layout.z_title_text_find, this);
        mEdtKey = findViewById(R.id.title_edt_key);
        mTxtBack = findViewById(R.id.title_bar_back);
        mTxtSet = findViewById(R.id.title_bar_set);
        mTxtEdt = findViewById(R.id.title_bar_edt);

        //设置tag
        mTxtBack.setTag(1);
        // Together with tag 1 on the back view, tags 2 (set) and 3 (edit) let the one shared
        // listener tell which view was clicked via getTag(); changing them changes what listeners
        // receive.
        mTxtSet.setTag(2);
        mTxtEdt.setTag(3);

        //默认隐藏
        mTxtSet.setVisibility(GONE);
        // The set view above and the edit view start GONE, taking no space, until setShowIcon
        // turns them on.
        mTxtEdt.setVisibility(GONE);

    }

    /**
     * One listener serves all three actions; calling this again replaces it on each view.
     */
    public void setClickTitleListener(DyTitleClick clickListener) {
        this.clickListener = clickListener;
        mTxtSet.setOnClickListener(clickListener);
        mTxtEdt.setOnClickListener(this.clickListener);
        mTxtBack.setOnClickListener(this.clickListener);
    }

    /**
     * 设置输入框
     */
    public boolean setEditChangeListener(String key, TextWatcher textWatcher) {
        // Returns false when the layout has no search field. Watchers are added, not replaced, so
        // after two calls each text change reaches both watchers; the hint is kept when key is
        // null or empty.
        if (mEdtKey != null) {
            if (!TextUtils.isEmpty(key)) {
                mEdtKey.setHint(key);
            }
            mEdtKey.addTextChangedListener(textWatcher);
            return true;
        }
        return false;
    }

    /**
     * 刷新搜索字段
     */
    public void edtSearchKey(String key) {
        // setText notifies every added TextWatcher, so refreshing the key also runs the caller's
        // search callback.
        if (mEdtKey != null) {
            mEdtKey.setText(key);
        }
    }

    /**
     * 修改标题背景色
     */
    public void setTitleBgColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything else.
        findViewById(R.id.title_view).setBackgroundColor(Color.parseColor(color));
    }

    /**
     * 设置搜索框字段，内容
     */
    public void setSearchText(String text) {
        mEdtKey.setText(text);
    }

    /**
     * 设置左边图标，和文字
     */
    public void setTxtBackIconLeft(int iconId, String text) {
        // The left icon is set first; setCompoundDrawables replaces all four slots, so any right
        // icon on the back view is removed.
        setTextDrwName(mTxtBack, iconId);
        mTxtBack.setText(textDealWithStr(text));
    }

    /**
     * 设置返回文字，和右边图标
     */
    public void setTxtBackIconRight(String text, int iconId) {
        mTxtBack.setText(textDealWithStr(text));
        // Icon id 0 leaves the current drawables untouched, whereas the private helpers clear them
        // on 0.
        if (iconId != 0) {
            Drawable nav_up = getResources().getDrawable(iconId);
            // setCompoundDrawables uses the drawable's bounds as they are, so it is sized to its
            // minimum width and height first.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            mTxtBack.setCompoundDrawables(null, null, nav_up, null);
        }
    }
    /**
     * 设置右边图标，和文字
     */
    public void setTxtTitleBackIconR(int iconId, String text) {
        setTextDrwNameRight(mTxtBack, iconId);
        mTxtBack.setText(textDealWithStr(text));
    }

    /**
     * 设置右边图标，和文字
     */
    public void setTxtTitleSetR(int iconId, String text) {
        setTextDrwNameRight(mTxtSet, iconId);
        mTxtSet.setText(textDealWithStr(text));
    }
    /**
     * 设置右边文字和颜色
     */
    public void setTxtTitleSetColor(String text, int color) {
        mTxtSet.setText(textDealWithStr(text));
        // Passing 0 removes every compound icon from the set view, leaving text only; color must
        // be a color resource id, because it is resolved through getColor.
        setTextDrwNameRight(mTxtSet, 0);
        mTxtSet.setTextColor(getResources().getColor(color));
    }

    /**
     * 设置右边图标，和文字
     */
    public void setTxtTitleEdtR(int iconId, String text) {
        setTextDrwNameRight(mTxtEdt, iconId);
        mTxtEdt.setText(textDealWithStr(text));
    }

    /**
     * 设置TextViewDrawable左图标
     *
     * @param id 图标R.drawable.   id=0 隐藏
     */
    private void setTextDrwName(TextView view, int id) {
        // Id 0 yields null, which removes the icon; all four slots are replaced, so a right icon
        // set earlier is dropped as well.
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
        // Id 0 yields null, which removes the icon; because all four slots are replaced, a left
        // icon set earlier is dropped as well.
        Drawable right = null;
        if (id != 0) {
            right = getResources().getDrawable(id);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        }
        view.setCompoundDrawables(null, null, right, null);
    }

    /**
     * 修改标题外层文字
     */
    public void setTxtTitleBack(String text) {
        mTxtBack.setText(textDealWithStr(text));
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
        // Unlike setTxtTitleSetColor, color here is a ready ARGB int, not a resource id.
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
