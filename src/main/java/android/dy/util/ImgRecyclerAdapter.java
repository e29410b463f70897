/*
 * Shows image URLs in a RecyclerView and pads the list with placeholder cells. getItemCount adds
 * dataType extra cells when there are fewer than 5 URLs, and onBindViewHolder fills positions past
 * the list with the default image. A click goes to the OnAdapterListener if one is set, and
 * otherwise opens DialogPreviewPhoto over the whole list.
 */
package android.dy.util;

import android.app.Activity;
import android.content.Context;
import android.dy.picture.DialogPreviewPhoto;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtefen.lr.etc.R;

import java.util.List;

public class ImgRecyclerAdapter extends RecyclerView.Adapter<ImgRecyclerAdapter.ViewHolder> {

    private Context mCtx;
    private int dataType;
    private List<String> mList;
    private OnAdapterListener adapterClick;

    public ImgRecyclerAdapter(Context mCtx, List<String> mList, int data) {
        this.mCtx = mCtx;
        this.mList = mList;
        this.dataType = data;
    }

    /**
     * Example: 3 URLs with dataType 1 give 4 cells, the last one a placeholder; a null or empty
     * list gives dataType cells, and 5 or more URLs give exactly their count.
     */
    @Override
    public int getItemCount() {
        if (mList == null)
            return dataType;
        if (mList.size() == 0)
            return dataType;
        int s = mList.size();
        if (s < 5)
            return s + dataType;
        return s;
    }

    /**
     * Type 2 marks a null or empty list; both types inflate the same layout and look up the same
     * view id.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        if (mList == null)
            type = 2;
        else if (mList.size() == 0)
            type = 2;
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        View view;
        //列表为空
        if (viewtype == 2) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.z_common_img_recycler_item, viewGroup, false);
        } else {//展示功能
            view = LayoutInflater.from(mCtx).inflate(R.layout.z_common_img_recycler_item, viewGroup, false);
        }
        return new ViewHolder(view, viewtype);
    }

    public void setAdapterClick(OnAdapterListener adapterClick) {
        this.adapterClick = adapterClick;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Positions past the list show the default image and click with an empty string in place
        // of a URL.
        if (mList != null && mList.size() > i) {
            String url = mList.get(i);
            viewHolder.itemView.setOnClickListener(new clickItem(url, i));
            ConstantImg.load(mCtx, viewHolder.imgG, url, R.mipmap.z_img_def_rect);
        } else {
            viewHolder.imgG.setImageResource(R.mipmap.z_img_def_rect);
            viewHolder.itemView.setOnClickListener(new clickItem("", i));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgG;

        ViewHolder(View view, int type) {
            super(view);
            if (type == 2) {
                imgG = (ImageView) view.findViewById(R.id.item_img);
            } else {
                imgG = (ImageView) view.findViewById(R.id.item_img);
            }
        }
    }

    /**
     * type holds the cell's URL, or an empty string for placeholder cells.
     */
    class clickItem implements View.OnClickListener {

        int index;
        String type;

        clickItem(String type, int i) {
            index = i;
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            if (adapterClick != null)
                adapterClick.click(view, index, type);
            else {
                if (mList != null) {
                    // Without a listener, mCtx must be an Activity because it is cast here.
                    DialogPreviewPhoto pre = new DialogPreviewPhoto(mCtx, (Activity) mCtx);
                    pre.setDataPicture(mList);
                    pre.show(true);
                }
            }
        }
    }
}
