/*
 * Shows a list of MineBean entries as tab tiles, each with an icon from getDrawId and a label from
 * getName. All tiles share the one click listener passed to setAdapterListener. Each tile stores
 * its name as the view tag so that listener can tell which tile was clicked.
 */
package com.ixtefen.lr.etc.main.control;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.main.entity.MineBean;

import java.util.List;

public class HomeTabAdapter extends RecyclerView.Adapter<HomeTabAdapter.ViewHolder>
{
    private List<MineBean> list;
    private Context mCtx;

    public HomeTabAdapter(Context ctx, List<MineBean> list)
    {
        this.mCtx = ctx;
        this.list = list;
    }

    private View.OnClickListener adapterListener;

    public void setAdapterListener(View.OnClickListener listener)
    {
        adapterListener = listener;
    }
    
    @Override
    public int getItemViewType(int position) {
    	// Returns the default, so there is only one view type and one layout.
    	return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	// A null parent means the root layout params from the XML are not applied.
    	View view = LayoutInflater.from(mCtx).inflate(R.layout.main_home_item_tab, null);
        ViewHolder holder = new ViewHolder(view,viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    	MineBean cData = list.get(position);
    	holder.ivIcon.setImageResource(cData.getDrawId());
        holder.tvName.setText(cData.getName());
        // The click listener can only identify a tile by this display text.
        holder.itemView.setTag(cData.getName());
        // The listener is attached at bind time, so calling setAdapterListener later affects a row
        // only after it is bound again.
        holder.itemView.setOnClickListener(adapterListener);
    }

    //文字设置样式
    private void setTextStyle(TextView view, int start, int end) {
        SpannableString spannableString = new SpannableString(view.getText());
        TextAppearanceSpan span = new TextAppearanceSpan(mCtx, start);
        TextAppearanceSpan span1 = new TextAppearanceSpan(mCtx, R.style.style_text_gray13);
        spannableString.setSpan(span, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span1, end, view.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(spannableString);
    }


    
    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list != null ? list.size() : 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
    	private ImageView ivIcon;
        TextView tvName;

        ViewHolder(View view,int viewType) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.itemIvIcon);
            tvName = (TextView) view.findViewById(R.id.itemTvName);
        }
    }

}
