/*
 * Fills a RecyclerView with album tiles from an AlbumList. Each tile shows the album's name, its
 * photo count and a cover image that Fresco loads through a request from ConfigConstants. A tap on
 * a tile passes the tile view and its bound position to the listener given to
 * setOnItemClickListener. That listener must be set before any tile can be tapped.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.AlbumList;
import com.solrevo.hunpar.utils.fresco.ConfigConstants;

public class RecycAlbumAdapter extends RecyclerView.Adapter<RecycAlbumAdapter.MyViewHolder> {
    private AlbumList albums;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;

    public RecycAlbumAdapter(Context context, AlbumList photoList){
        this.albums = photoList;
        this.mContext = context;
    }
    @Override
    public int getItemCount() {
        // The photo list must be non-null here, even though onBindViewHolder checks it for null.
        return albums.getPhotos().size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A null name, count or logo clears that view.
        if (albums.getPhotos()!=null&&albums.getPhotos().get(position).getPhotoName()!=null){
            holder.tv_album_name.setText(albums.getPhotos().get(position).getPhotoName());
        }else {
            holder.tv_album_name.setText("");
        }
        if(albums.getPhotos()!=null&&albums.getPhotos().get(position).getPhotoNum()!=null){
            holder.tv_album_num.setText(albums.getPhotos().get(position).getPhotoNum().toString());
        }else {
            holder.tv_album_num.setText("");
        }
        if (albums.getPhotos()!=null&&albums.getPhotos().get(position).getPhotoLogo()!=null){
            // Appending "" turns the logo value into a String before the image request is built.
            ImageRequest imageRequest= ConfigConstants.getImageRequest(albums.getPhotos().get(position).getPhotoLogo()+"");
            DraweeController draweeController= Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).build();
            holder.iv_album_photo.setController(draweeController);
        }else {
            holder.iv_album_photo.setImageURI(null);
        }

        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported position is the one captured when this holder was last bound.
                mOnItemClickLitener.onItemClick(holder.rl_item,position);
            }
        });

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but not attaching it gives the layout its parent params, and
        // the RecyclerView attaches the view itself.
        MyViewHolder myViewHolder=new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_merchant_album,parent,false));
        return myViewHolder;
    }
    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tv_album_name,tv_album_num;
        SimpleDraweeView iv_album_photo;
        RelativeLayout rl_item;

        public MyViewHolder(View v) {
            super(v);
            tv_album_name= (TextView) v.findViewById(R.id.tv_album_name);
            tv_album_num= (TextView) v.findViewById(R.id.tv_album_num);
            iv_album_photo= (SimpleDraweeView) v.findViewById(R.id.iv_album_photo);
            // An aspect ratio is width over height, so 0.9 makes a tile 90px wide stand 100px
            // tall.
            iv_album_photo.setAspectRatio(0.9f);
            rl_item= (RelativeLayout) v.findViewById(R.id.rl_item);
        }
    }
    /**
     * Called with the tapped tile's root layout and its adapter position.
     */
    public interface  OnItemClickLitener
    {
        void onItemClick(View view , int position);
    }

    public void setOnItemClickListener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
