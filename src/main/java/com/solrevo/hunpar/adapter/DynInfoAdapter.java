/*
 * Lists DynamicInfo entries as numbered lines of text in a ListView, one dynamic_info_item row
 * each. getView reuses convertView, keeps the row's views in a Holder set as the view tag, and
 * then writes the one-based index followed by the entry's text.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.DynamicInfo;

import java.util.List;

/**
 * 热点详情列表
 *
 */
public class DynInfoAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<DynamicInfo> infoList;

    public DynInfoAdapter(Context context, List<DynamicInfo> list) {
        super();
        this.infoList = list;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return (infoList != null) ? infoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        // Views are looked up only on first inflation; a recycled row gets its Holder back from
        // the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.dynamic_info_item, null);

            holder.infoText = (TextView) convertView.findViewById(R.id.info_text);
            holder.infoImg = (ImageView) convertView.findViewById(R.id.info_img);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Java adds position and 1 as integers before joining the strings, so position 0 is shown
        // as "1:" followed by the entry's text.
        holder.infoText.setText(position +1 + ":" +infoList.get(position).getInfoText());
        return convertView;
    }

    class Holder {
        private TextView infoText;
        private ImageView infoImg;
    }
}
