/*
 * Shows a list of image strings as tiles loaded by Glide, with a default share background while
 * loading and on failure. Tapping a tile reports its position, the tag "detail" and its string to
 * the OnOperateListener. The last tile's divider is made INVISIBLE, while every other tile's
 * divider is GONE.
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

import com.bumptech.glide.Glide;
import com.ixtefen.lr.etc.R;

import java.util.List;

public class ShareImgAdapter extends RecyclerView.Adapter<ShareImgAdapter.ViewHolder>
{
    private List<String> mList;
    private Context mCtx;

    public ShareImgAdapter(Context ctx, List<String> list)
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
        // An empty list gives no rows, so type 2 never reaches onCreateViewHolder; both types use
        // the same layout anyway.
        return  mList != null ? mList.size() : 0;
    }
    
    @Override
    public int getItemViewType(int position) {
    	if(mList != null && mList.size() != 0){
    		return 1;
    	}else{
    		return 2;
    	}
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.main_share_img_item, null), viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    	
    	String strImgData = mList.get(position);
    	// The listener is attached to the image, not to the whole row.
    	holder.ivIcon.setOnClickListener(new ClickItem(position, "detail", strImgData));
        
        Glide.with(mCtx)
		.load(strImgData)
		.placeholder(R.drawable.bg_share_def)
		.error(R.drawable.bg_share_def)
		.into(holder.ivIcon);
        
        
        // With 3 images, only position 2 gets INVISIBLE, which keeps its space, while positions 0
        // and 1 get GONE, which takes none. Both branches set visibility so a recycled holder
        // never keeps another row's state.
        if(position+1 == mList.size()){
        	holder.placeholderLine.setVisibility(View.INVISIBLE);
        }else{
        	holder.placeholderLine.setVisibility(View.GONE);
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
            // Taps do nothing until setAdapterListener has been called.
            if (mListener != null)
                mListener.operate(index, tab, code);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
    	private ImageView ivIcon;
        View placeholderLine;

        ViewHolder(View view,int viewType) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.itemIvImg);
            placeholderLine = view.findViewById(R.id.itemLine);
        }
    }

}
