/*
 * Adapts a list of NewsData into a RecyclerView. Each item becomes a row with its title, its time
 * and an image loaded by Glide, and a null or empty list falls back to a single empty-state row.
 * getItemCount, getItemViewType and the ViewHolder constructor agree on view type 1 for news rows
 * and type 2 for the empty row, so each holder binds only the widgets its own layout has. A row
 * click reaches the OnOperateListener with the tag "detail" and the item's link.
 */
package com.ixtefen.lr.etc.main.control;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.bean.bussiness.NewsData;

import java.util.List;

public class HomeNewsAdapter extends RecyclerView.Adapter<HomeNewsAdapter.ViewHolder>
{
    private List<NewsData> mList;
    private Context mCtx;

    public HomeNewsAdapter(Context ctx, List<NewsData> list)
    {
        this.mCtx = ctx;
        this.mList = list;
    }

    private OnOperateListener mListener;

    public void setAdapterListener(OnOperateListener listener)
    {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Never returns zero: a null or empty list reports one item, so the empty-state row
        // appears.
        int count = mList != null ? mList.size() : 1;
        return count == 0 ? 1 : count;
    }
    
    @Override
    public int getItemViewType(int position) {
    	// The type depends on the whole list, not on position, so all rows share one type.
    	if(mList != null && mList.size() != 0){
    		return 1;
    	}else{
    		return 2;
    	}
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        ViewHolder holder;
        if(viewType == 2){
        	// Inflating with a null parent means the root layout params from the XML are not
        	// applied.
        	holder = new ViewHolder(inflater.inflate(R.layout.z_common_empty_view, null), viewType);
        }else{
        	holder = new ViewHolder(inflater.inflate(R.layout.main_home_item_news, null), viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    	
    	// For type 2 the list is empty, so position 0 fails this check and only tvNull is filled.
    	// tvTitle, tvTime and ivIcon are null in that holder.
    	if (mList != null && mList.size() > position) {
    		NewsData data = mList.get(position);
        	// Each bind creates a new listener that captures the current position and link.
        	holder.itemView.setOnClickListener(new ClickItem(position, "detail", data.getLink()));
        	
            holder.tvTitle.setText(txtNull(data.getTitle()));  	// 标题
            holder.tvTime.setText(txtNull(data.getTime()));  	// 时间
            
            // getResourceId() is handed straight to Glide. The placeholder shows while the image
            // loads, home_news shows if loading fails, and DiskCacheStrategy.ALL caches both the
            // source and the transformed image on disk.
            Glide.with(mCtx)
    		.load(data.getResourceId())
    		.diskCacheStrategy(DiskCacheStrategy.ALL)
    		.placeholder(R.mipmap.z_img_load_def)
    		.error(R.drawable.home_news)
    		.into(holder.ivIcon);
		} else {
			holder.tvNull.setText("暂无信息");
		}
    	
        
    }

   
    
    
    /**
     * Maps null, the empty string and the literal text "null" to "".
     */
    private String txtNull(String data){
    	if(!TextUtils.isEmpty(data) && !TextUtils.equals("null", data)){
    		return data;
    	}
		return "";
    }

    //item 点击事件
    class ClickItem implements View.OnClickListener {
        int index;
        String tab;
        String code;

        ClickItem(int index, String tab, String code) {
            this.index = index;
            this.tab = tab;
            this.code = code;
        }

        @Override
        public void onClick(View view) {
            // Clicks do nothing until setAdapterListener has been called.
            if (mListener != null)
                mListener.operate(index, tab, code);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
    	private ImageView ivIcon;
    	private TextView tvNull;
        TextView tvTitle, tvTime;

        ViewHolder(View view,int viewType) {
            super(view);
            if(viewType == 2){
            	tvNull = (TextView) view.findViewById(R.id.text_info);
            }else{
            	ivIcon = (ImageView) view.findViewById(R.id.itemIvPic);
            	tvTitle = (TextView) view.findViewById(R.id.itemTvTitle);
            	tvTime = (TextView) view.findViewById(R.id.itemTvAddTime);
            }
        }
    }

}
