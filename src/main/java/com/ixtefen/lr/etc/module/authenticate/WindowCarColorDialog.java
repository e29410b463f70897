/*
 * A bottom-sheet dialog that lets the user pick one licence-plate colour from seven fixed entries
 * shown one per row in a RecyclerView. PlateColorAdapter fills the dialog-owned mList when it is
 * constructed. Tapping a row runs clickItem, which writes the row's name, code and drawable into
 * dataName, dataCode and dataDrawable, marks only that bean as selected and redraws the list. The
 * confirm button dismisses the dialog and then hands those three fields to the OnOperateListener,
 * but only once a row has been tapped. The cancel icon and in_win_lay1 just dismiss.
 */
package com.ixtefen.lr.etc.module.authenticate;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

import java.util.ArrayList;
import java.util.List;

public class WindowCarColorDialog extends Dialog {
    private Context mCtx;
    private OnOperateListener mListener;
    /**
     * The current choice, written only by clickItem. dataName stays null until a row is tapped,
     * and the confirm button checks it to decide whether to report anything.
     */
    private String dataName, dataCode;
    private int dataDrawable;
    /**
     * Owned by the dialog but filled by PlateColorAdapter's constructor. clickItem changes the
     * select flags of these beans in place.
     */
    private List<PlateColorBean> mList = new ArrayList<>();
    private PlateColorAdapter mAdapter;
    public WindowCarColorDialog(Context ctx, OnOperateListener listener) {
        super(ctx, R.style.Dialog_Dy_bottom);
        this.mCtx = ctx;
        this.mListener = listener;
        // The views are built inside the constructor, so the dialog can be shown right after it is
        // created.
        initDialog();
    }
    private void initDialog() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_car_plate_color, null);
        this.setCancelable(true);
        this.setContentView(view);
        this.setCanceledOnTouchOutside(true);
        mAdapter = new PlateColorAdapter();
        RecyclerView mRecyclerView = view.findViewById(R.id.d_plate_color_recycler);
        // A grid with a span count of 1 puts one item in each row, so it lays out like a vertical
        // list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mCtx, 1));
        mRecyclerView.setAdapter(mAdapter);
        ImageView iv1 = view.findViewById(R.id.d_iv_cancel);
        iv1.setVisibility(View.VISIBLE);
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.d_plate_color_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports. With no row tapped, dataName is null,
                // TextUtils.isEmpty treats that as empty, and the listener is not called.
                dismiss();
                if (mListener != null && !TextUtils.isEmpty(dataName)) {
                    mListener.operate(dataDrawable, dataName, dataCode);
                }
            }
        });

        // Setting even an empty listener makes in_win_lay2 clickable, so a tap there is consumed
        // and does nothing.
        view.findViewById(R.id.in_win_lay2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // A tap on in_win_lay1 closes the dialog, the same as the cancel icon.
        view.findViewById(R.id.in_win_lay1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    /**
     * Looks up the row's child views once for each inflated row, so binding only sets their
     * values.
     */
    class PlateColorViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout mRelativeLay;
        private TextView tvName,tvCode;
        private ImageView ivIcon,ivCheck;
        PlateColorViewHolder(View itemView, int viewType) {
            super(itemView);
            this.mRelativeLay = itemView.findViewById(R.id.itemRelativeLayout);
            this.tvName = itemView.findViewById(R.id.plateColorTvName);
            this.tvCode = itemView.findViewById(R.id.plateColorTvCode);
            this.ivIcon = itemView.findViewById(R.id.plateColorIvIcon);
            this.ivCheck = itemView.findViewById(R.id.plateColorIvCheck);
        }
    }
    class PlateColorAdapter extends RecyclerView.Adapter<PlateColorViewHolder> {

        /**
         * Clears mList before filling it, so building the adapter again does not duplicate rows.
         * Each code is its list index as a string, e.g. the entry at index 4 has code "4".
         */
        public PlateColorAdapter(){
            mList.clear();
            mList.add(new PlateColorBean("蓝","0", R.mipmap.plate_color_blue));
            mList.add(new PlateColorBean("黄","1", R.mipmap.plate_color_yellow));
            mList.add(new PlateColorBean("黑","2", R.mipmap.plate_color_black));
            mList.add(new PlateColorBean("白","3", R.mipmap.plate_color_white));
            mList.add(new PlateColorBean("渐变绿色","4", R.mipmap.plate_color_green));
            mList.add(new PlateColorBean("黄绿双拼色","5", R.mipmap.plate_color_green_yellow));
            mList.add(new PlateColorBean("蓝白渐变色","6", R.mipmap.plate_color_blue_white));
        }


        @Override
        public int getItemCount() {
            // Never reports fewer than one row. With the seven beans added above it returns 7.
            if(mList == null){
                return 1;
            }
            if(mList.size() == 0){
                return 1;
            }
            return mList.size();
        }
        @Override
        public int getItemViewType(int position) {
            try {
                // Returns 1 for any position from 0 to getItemCount()-1 when the list has beans,
                // and 0 otherwise. onCreateViewHolder inflates the same item layout for both.
                if (mList == null || mList.size() == 0) {
                    return 0;
                }
                if (getItemCount() > position && position > -1) {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Holds the row's position, name and code captured at bind time. onBindViewHolder creates
         * a new instance on every bind, so these values follow the row's current position.
         */
        class clickItem implements View.OnClickListener {
            private int index;
            String seName,seCode;
            clickItem(int index, String name, String code) {
                this.index = index;
                this.seName = name;
                this.seCode = code;
            }

            @Override
            public void onClick(View view) {
                dataName = seName;
                dataCode = seCode;
                // Keeps exactly one row selected. Tapping index 2 sets select on bean 2, copies
                // its drawable into dataDrawable and clears select on beans 0, 1 and 3 to 6.
                for (int i = 0; i < mList.size(); i++) {
                    if (i == index) {
                        mList.get(i).select = true;
                        dataDrawable = mList.get(i).drawable;
                    } else {
                        mList.get(i).select = false;
                    }
                }
                // A full refresh rebinds every visible row, so the old highlight is removed as the
                // new one appears.
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public PlateColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater minflater = LayoutInflater.from(mCtx);
            View view;
            if (viewType == 1) {
                view = minflater.inflate(R.layout.dialog_car_plate_color_item, parent, false);
            } else {
                view = minflater.inflate(R.layout.dialog_car_plate_color_item, parent, false);
            }
            return new PlateColorViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(PlateColorViewHolder holder, int position) {
            // Skips binding when the position has no bean.
            if(mList == null || mList.size() <= position){
                return;
            }
            PlateColorBean bean = mList.get(position);
            holder.tvName.setText(txtNull(bean.name));
            holder.tvCode.setText(txtNull(bean.code));
            holder.ivIcon.setImageResource(bean.drawable);
            // Selected rows get the system colour, a visible check mark and the green card
            // background. All other rows fall back to grey text and the white background.
            if (bean.select) {
                holder.tvName.setTextColor(ContextCompat.getColor(mCtx, R.color.system_color));
                holder.ivCheck.setVisibility(View.VISIBLE);
                holder.mRelativeLay.setBackgroundResource(R.drawable.card_select_sale_green);
            } else {
                holder.tvName.setTextColor(ContextCompat.getColor(mCtx, R.color.text_gray));
                // INVISIBLE rather than GONE keeps the check icon's space, so the row's layout
                // does not shift when the selection moves.
                holder.ivCheck.setVisibility(View.INVISIBLE);
                holder.mRelativeLay.setBackgroundResource(R.drawable.bg_select_white_c0);
            }
            holder.itemView.setOnClickListener(new clickItem(position, bean.name, bean.code));
        }
        private String txtNull(String val)
        {
            // Turns null, an empty string or the literal text "null" into "", e.g. "null" becomes
            // "" while "蓝" is returned unchanged.
            if (TextUtils.isEmpty(val) || TextUtils.equals("null", val)) {
                val = "";
            }
            return val;
        }
        //一行两个颜色 显示不同的
        private SpannableString getInfoSpannable(String text1, String text2) {
            //将字体设置不同大小、颜色
            SpannableString ss1 = new SpannableString(text1 + text2);
            // The first span styles text1 over [0, len1) and the second styles text2 over [len1,
            // total). For example, "ab" plus "cde" gives spans 0–2 and 2–5. EXCLUSIVE_INCLUSIVE
            // lets text inserted at the end take the second style.
            ss1.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_black14), text1.length(), (text1 + text2).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return ss1;
        }
    }
    /**
     * Row model. select starts false and is changed only by clickItem.
     */
    class PlateColorBean{
        public String name;
        public String code;
        public int drawable;
        public boolean select;
        public PlateColorBean(String name, String code, int drawable) {
            this.name = name;
            this.code = code;
            this.drawable = drawable;
        }
    }
}
