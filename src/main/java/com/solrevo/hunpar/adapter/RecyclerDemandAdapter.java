/*
 * Shows a fixed set of ten demand category tiles built from drawable resources. Each tile stacks a
 * category image under a selection overlay, and the overlay is visible only while checks[position]
 * is true. The caller owns the selection array, passes it in through the constructor or setCheck,
 * and handles taps through the listener. The adapter does not refresh its own views after a
 * change.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrevo.hunpar.R;

public class RecyclerDemandAdapter extends RecyclerView.Adapter<RecyclerDemandAdapter.MyViewHolder>{
    private Context context;
    /**
     * Indexed by tile position, so it needs at least as many entries as imgs_nos (ten). Otherwise
     * binding throws an ArrayIndexOutOfBoundsException.
     */
    private boolean[] checks;
    private OnItemClick mOnItemclick;
    /**
     * A "res" scheme URI whose path is the drawable id, the form Fresco uses to load an app
     * resource.
     */
    private Uri uri_select= new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.demand_select)).build();

    /**
     * Reassigned on every bind, so it only holds the last tile that was bound.
     */
    private Uri uri_back ;

    /**
     * The order of this array fixes which category sits at each position, and its length is the
     * item count.
     */
    Integer[] imgs_nos = {R.drawable.iv_hotel_no,
                          R.drawable.iv_plan_no,
                          R.drawable.iv_photography_no,
                          R.drawable.iv_ring_no,
                          R.drawable.iv_weddingdress_no,
                          R.drawable.iv_mansuit_no,
                          R.drawable.iv_weddingcar_no,
                          R.drawable.iv_microfilm_no,
                          R.drawable.iv_trip_no,
                          R.drawable.iv_travelphotography_no
    };

    /** 构造方法传入上下文 */
    public RecyclerDemandAdapter(Context context,boolean[] check) {
        this.context = context;
        this.checks=check;
    }
    /**
     * Only swaps the array reference. The new state shows on screen once the caller refreshes the
     * adapter.
     */
    public void setCheck(boolean[] mCheck){
        this.checks=mCheck;

    }

    @Override
    public int getItemCount() {
        return imgs_nos.length;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_demand, parent,false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        uri_back= new Uri.Builder().scheme("res").path(String.valueOf(imgs_nos[position])).build();
        // The overlay goes into iv_demand_photos and the category image into
        // iv_demand_select_photos. Both get ratio 2.4, so a 240px-wide tile is 100px tall.
        holder.iv_demand_photos.setImageURI(uri_select);
        holder.iv_demand_select_photos.setImageURI(uri_back);
        holder.iv_demand_select_photos.setAspectRatio(2.4f);
        holder.iv_demand_photos.setAspectRatio(2.4f);

        // INVISIBLE keeps the overlay's space, so a tile is the same size whether or not it is
        // selected.
        if (!checks[position]){
            holder.iv_demand_photos.setVisibility(View.INVISIBLE);
        }else {
            holder.iv_demand_photos.setVisibility(View.VISIBLE);
        }

        holder.fl_demand.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The listener must be set before a tile is tapped. It receives the frame view and
              // the bound position.
              mOnItemclick.onItemclick(v,position);
          }
        });
    }
    public void setOnclickListner(OnItemClick onclick){
        this.mOnItemclick=onclick;
    }
    /**--------------------构造ViewHodler------------------------**/
   class MyViewHolder extends RecyclerView.ViewHolder{
       SimpleDraweeView  iv_demand_select_photos,iv_demand_photos;
       private FrameLayout fl_demand;
       public MyViewHolder(View v) {
           super(v);
           iv_demand_select_photos= (SimpleDraweeView) v.findViewById(R.id.iv_demand_select_photos);
           iv_demand_photos= (SimpleDraweeView) v.findViewById(R.id.iv_demand_photos);
           fl_demand=(FrameLayout)v.findViewById(R.id.fl_demand);
       }
   }
    /**---------------------点击的接口------------------------------**/
    public interface OnItemClick{
        void onItemclick(View view , int position);
    }
}
