/*
 * Shows a merchant's photos as square tiles in a RecyclerView and loads each one through a Fresco
 * controller from ConfigConstants. The PhotosList can be swapped with setPhotoDetailList, and a
 * tap passes the image view and its position to the listener.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.PhotosList;
import com.solrevo.hunpar.utils.fresco.ConfigConstants;

public class RecyclerPhotoAdapter extends RecyclerView.Adapter<RecyclerPhotoAdapter.MyViewHolder> {
    private Context context;
  /* 自定义适配器的参数 */
    private PhotosList photoDetatilList;
    //自定义点击事件的接口
    private OnItemClick mOnItemclick;


    /**
     * Only replaces the reference. The caller must refresh the adapter to show the new photos.
     */
    public void setPhotoDetailList(PhotosList photoDetails) {
        this.photoDetatilList = photoDetails;
    }

    /* 构造函数aadapter */
    public RecyclerPhotoAdapter(Context context, PhotosList photoDetatilList){
        this.context=context;
        this.photoDetatilList=photoDetatilList;
    }
    @Override
    public int getItemCount() {
        // Needs a non-null list of photos, because the count is read straight from it.
        return photoDetatilList.getPhotos().size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder= new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_merchant_photos,parent,false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (photoDetatilList.getPhotos()!=null&&photoDetatilList.getPhotos().get(position).getPhoto()!=null){
            // Ratio 1.0 gives a height equal to the width.
            holder.iv_merchant_photos.setAspectRatio(1.0f);
            // Appending "" turns the photo value into a String before the request is built.
            ImageRequest imageRequest= ConfigConstants.getImageRequest(photoDetatilList.getPhotos().get(position).getPhoto()+"");
            DraweeController draweeController= Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).build();
            holder.iv_merchant_photos.setController(draweeController);
        }else {
            // A missing photo clears the view, so a recycled tile does not show an older image.
            holder.iv_merchant_photos.setImageURI(null);
        }
        holder.iv_merchant_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The listener must be set before a tap. The position is the one captured at bind.
            mOnItemclick.onItemclick(v,position);
            }
        });


    }
    public void setOnclickListner(OnItemClick onclickListner){
        this.mOnItemclick=onclickListner;
    }

    //viewholder 实例
    class MyViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView iv_merchant_photos;

        public MyViewHolder(View v) {
            super(v);
            iv_merchant_photos= (SimpleDraweeView) v.findViewById(R.id.iv_merchant_photos);
        }
    }
    //item的点击事件
    public interface  OnItemClick{
        void onItemclick(View view , int position);

    }
}
