/*
 * Builds list rows from MineBean entries, each with an icon, a name and a description on the right
 * that only two rows use. The "版本信息" row shows the version name read from SharePreferenceUtil when
 * the adapter is constructed. The "实名认证" row shows "已认证" or "未认证" depending on the flag given to
 * setRealName. Every row shares one click listener and carries its name as the view tag.
 */
package com.ixtefen.lr.etc.main.control;

import android.content.Context;
import android.dy.util.SharePreferenceUtil;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.main.entity.MineBean;

import java.util.List;

public class MineAdapter extends RecyclerView.Adapter<MineAdapter.ViewHolder>
{
    private List<MineBean> list;
    private Context mCtx;
    private boolean realName;
    private String versionName;

    public MineAdapter(Context ctx, List<MineBean> list)
    {
        this.mCtx = ctx;
        this.list = list;
        // Read only once, here, so a later change to the stored value appears only in a newly
        // built adapter.
        this.versionName = SharePreferenceUtil.getPersonal("appVersionName");
    }

    private View.OnClickListener adapterListener;

    public void setAdapterListener(View.OnClickListener listener)
    {
        adapterListener = listener;
    }
    
    /**
     * Affects only rows bound afterwards; a row already on screen changes only after it is
     * rebound, for example after notifyDataSetChanged.
     */
    public void setRealName(boolean flag){
    	realName = flag;
    }

    @Override
    public int getItemViewType(int position) {
    	return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	View view = LayoutInflater.from(mCtx).inflate(R.layout.main_page_mine_item, null);
        ViewHolder holder = new ViewHolder(view,viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    	MineBean cData = list.get(position);
    	holder.ivIcon.setImageResource(cData.getDrawId());
        holder.tvName.setText(cData.getName());
        holder.itemView.setTag(cData.getName());
        holder.itemView.setOnClickListener(adapterListener);
        // Rows are matched by their display name, so a name that differs from these literals gets
        // no description.
        if(TextUtils.equals("版本信息", cData.getName())){
        	holder.tvDesc.setVisibility(View.VISIBLE);
        	holder.tvDesc.setText(versionName);
        }else if(TextUtils.equals("实名认证", cData.getName())){
        	holder.tvDesc.setVisibility(View.VISIBLE);
        	if(realName){
        		holder.tvDesc.setText("已认证");
        	}else{
        		holder.tvDesc.setText("未认证");
        	}
        	
        }else{
        	// INVISIBLE keeps the description's space in the layout. It has to be set on every
        	// bind because holders are recycled between rows that do show a description.
        	holder.tvDesc.setVisibility(View.INVISIBLE);
        }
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
        TextView tvName,tvDesc;

        ViewHolder(View view,int viewType) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.mine_item_icon);
            tvName = (TextView) view.findViewById(R.id.mine_item_name);
            tvDesc = (TextView) view.findViewById(R.id.mine_item_desc);
        }
    }

}
