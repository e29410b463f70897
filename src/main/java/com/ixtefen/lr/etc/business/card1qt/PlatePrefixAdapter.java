/*
 * Shows each PlatePrefix's prefix text as one row of a RecyclerView, with rows inflated from
 * item_plate_prefix. The list is kept by reference, so the caller's later changes appear only
 * after the caller notifies the adapter. Row taps go to an optional OnItemClickListener, which is
 * read at tap time, so it can be set before or after rows exist.
 */
package com.ixtefen.lr.etc.business.card1qt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.business.bean2.entity.PlatePrefix;

import java.util.List;

public class PlatePrefixAdapter extends RecyclerView.Adapter<PlatePrefixAdapter.ViewHolder>{

    private List<PlatePrefix> dataList;
    private Context mContext;
    private OnItemClickListener onItemClickListener = null;

    public PlatePrefixAdapter(Context context, List<PlatePrefix> dataList){
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_plate_prefix, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.textView.setText(dataList.get(position).getPrefix());

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Each holder registers one click listener when it is created and keeps it across rebinding,
     * so no listener is added per bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView textView;

        ViewHolder(View itemView){
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_plate_prefix_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null) {
                        // getAdapterPosition is read at tap time, so it reflects the row's current
                        // place rather than the one it had when bound, and it is -1 (NO_POSITION)
                        // if the item has just been removed.
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
