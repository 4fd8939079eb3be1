/*
 * Feeds a RecyclerView with product cards built from a list of MerchantProductInfo, one card per
 * list entry. onCreateViewHolder inflates the card layout once per holder and caches its four
 * child views in the holder. onBindViewHolder then fills them from the entry at the bound
 * position: the cover image through Fresco, the name, a whole-number price and a struck-through
 * market price. An optional callback set through setOnItemClickLitener receives the tapped card
 * view and its position.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.model.MerchantProductInfo;
import com.solrevo.hunpar.utils.fresco.ConfigConstants;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
{
	/**
	 * Backing list that every bind reads directly; setMerchantProducts replaces it as a whole.
	 */
	private List<MerchantProductInfo> mDatas;

	private LayoutInflater mInflater;

	private Context context;

	// 点击事件监听
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	{
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	/**
	 * Checked at bind time, so cards bound before a listener is set get no click handler until
	 * they are bound again.
	 */
	private OnItemClickLitener mOnItemClickLitener;

	public GalleryAdapter(Context context, List<MerchantProductInfo> list)
	{
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mDatas = list;
	}

	@Override
	public int getItemCount()
	{
		return mDatas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		View view = mInflater.inflate(R.layout.item_merchant_product, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.mImg = (SimpleDraweeView) view.findViewById(R.id.iv_item_product_image);
		viewHolder.mTxt = (TextView) view.findViewById(R.id.tv_item_product_name);
		viewHolder.tv_price_up = (TextView) view.findViewById(R.id.tv_price_up);
		viewHolder.tv_price_dowm = (TextView) view.findViewById(R.id.tv_price_dowm);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int i)
	{
		// A blank cover falls through to a null URI, which clears the view so a recycled card does
		// not keep the previous product's image.
		if (mDatas.get(i).getProductCover() != null && StringUtils.isNotBlank(mDatas.get(i).getProductCover()))
		{
			ImageRequest request = ConfigConstants.getBigImageRequest(context, mDatas.get(i).getProductCover(), 2);
			DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
			viewHolder.mImg.setController(controller);
		}
		else
		{
			viewHolder.mImg.setImageURI(null);
		}
		if (mDatas.get(i).getProductName() != null)
		{
			viewHolder.mTxt.setText(mDatas.get(i).getProductName());
		}
		else
		{
			viewHolder.mTxt.setText("");
		}
		// Only the text before the first dot is kept, so "1288.50" shows as "￥1288"; a price with
		// no dot is shown whole.
		if (!StringUtils.isBlank(mDatas.get(i).getHunpaiPrice()))
		{
			// 去掉小数部分
			String hunpaiPrice = mDatas.get(i).getHunpaiPrice();
			int dot = hunpaiPrice.indexOf(".");
			viewHolder.tv_price_up.setText("￥" + (dot >= 0 ? hunpaiPrice.substring(0, dot) : hunpaiPrice));
		}
		else
		{
			viewHolder.tv_price_up.setText("");
		}
		if (!StringUtils.isBlank(mDatas.get(i).getMarketPrice()))
		{
			String marketPrice = mDatas.get(i).getMarketPrice();
			int dot = marketPrice.indexOf(".");
			viewHolder.tv_price_dowm.setText("市场价:" + (dot >= 0 ? marketPrice.substring(0, dot) : marketPrice));
		}
		else
		{
			viewHolder.tv_price_dowm.setText("");
		}
		// The strike-through flag is OR-ed into the existing paint flags, so other flags stay set,
		// and repeating it on every bind changes nothing.
		viewHolder.tv_price_dowm.getPaint().setFlags(viewHolder.tv_price_dowm.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// 如果设置了回调，则设置点击事件
		if (mOnItemClickLitener != null)
		{
			viewHolder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Position i is captured when the card is bound, so the callback gets the
					// index from that bind rather than a fresh lookup.
					mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
				}
			});
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		SimpleDraweeView mImg;
		TextView mTxt;
		TextView tv_price_up;
		TextView tv_price_dowm;

		public ViewHolder(View view)
		{
			super(view);
		}
	}

	/**
	 * This only swaps the reference and does not tell the RecyclerView, so the caller must notify
	 * the adapter before the new rows appear.
	 */
	public void setMerchantProducts(List<MerchantProductInfo> list)
	{
		mDatas = list;
	}

	/**
	 * 这里只暴露出了index和view,需要其他数据的可像setMerchantProducts一样暴露出来set进去
	 */
	public interface OnItemClickLitener
	{
		void onItemClick(View view, int index);
	}
}
