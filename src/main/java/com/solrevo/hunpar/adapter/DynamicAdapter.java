package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.model.KeeperNew;
import com.solrevo.hunpar.utils.DataUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Renders KeeperNew news items in a RecyclerView using dynamic_title_item rows. Each row has a
 * title, a time formatted by DataUtils.getData, the news text and an optional Fresco image. View
 * lookups happen once in onCreateViewHolder and are stored on the ItemViewHolder, while
 * onBindViewHolder copies one item's fields into them. A registered OnItemClickLitener receives
 * the tapped row's view and its position.
 */
public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<KeeperNew> mDynamicList;

    public DynamicAdapter(Context context, List<KeeperNew> dynamicList) {
        this.mDynamicList = dynamicList;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public int getItemCount() {
        // A null list counts as empty, so no binding takes place.
        return (mDynamicList != null) ? mDynamicList.size() : 0;
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
                                 final int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // Read once per bind; all four views are filled from this single item.
        KeeperNew keeperNew = mDynamicList.get(position);
        holder.titleText.setText(keeperNew.getTitle());
        holder.titleTime.setText(DataUtils.getData(keeperNew.getUpdateTime()));
        holder.messageText.setText(keeperNew.getNewsInfo());

        // The image is loaded only when the URL has non-whitespace text; otherwise setImageURI is
        // not called for this bind.
        if (StringUtils.isNotBlank(keeperNew.getImageUrl())) {
            Uri uri = Uri.parse(keeperNew.getImageUrl());
            holder.titleImg.setImageURI(uri);
        }

        // Whether a row gets a click handler is decided at bind time, so the listener should be
        // set before rows are bound, or the list refreshed after it is set.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.dynamic_title_item, viewGroup, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        viewHolder.titleText = (TextView) view.findViewById(R.id.dynamic_title);
        viewHolder.titleTime = (TextView) view.findViewById(R.id.dynamic_title_time);
        viewHolder.titleImg = (SimpleDraweeView) view.findViewById(R.id.dynamic_title_img);
        viewHolder.messageText = (TextView) view.findViewById(R.id.dynamic_title_message);
        return viewHolder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView titleTime;
        private SimpleDraweeView titleImg;
        private TextView messageText;

        public ItemViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
