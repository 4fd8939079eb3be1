/*
 * Builds ListView rows for merchant reviews from MerchantConmentInfo entries: the review text, a
 * masked phone number, a formatted date, a whole-star rating and up to four tappable photos. The
 * row layout comes from the resource id passed to the constructor. Its child views are cached in
 * an ObjectClass stored as the view's tag, so reused rows skip the lookups. Tapping a photo starts
 * ActivityEvalPhoto with that photo's address in the "uriStr" extra.
 */
package com.solrevo.hunpar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.solrevo.hunpar.R;
import com.solrevo.hunpar.bean.model.MerchantConmentInfo;
import com.solrevo.hunpar.ui.merchant.ActivityEvalPhoto;
import com.solrevo.hunpar.utils.Boolean2String;
import com.solrevo.hunpar.utils.DataUtils;
import com.solrevo.hunpar.utils.fresco.ConfigConstants;

import java.util.List;

public class MerchantEvalAdapter extends BaseAdapter implements ListAdapter {

	private List<MerchantConmentInfo> data;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * This layout resource is inflated for each new row, so it must contain every view id that
	 * getView looks up.
	 */
	private int id = 0;

	public MerchantEvalAdapter(int id, Context context, List<MerchantConmentInfo> data) {
		this.data = data;
		this.context = context;
		this.id = id;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count comes straight from the list, so the list must not be null.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		TextView tv_merchant_eval_phone = null;
		TextView tv_merchant_eval_data = null;
		RatingBar rb_small = null;
		TextView tv_merchant_eval_evaluate = null;
		LinearLayout ll_merchant_eval_photo = null;
		
		SimpleDraweeView img0 = null;
		SimpleDraweeView img1 = null;
		SimpleDraweeView img2 = null;
		SimpleDraweeView img3 = null;
		// Both branches end with the same nine local references, either freshly looked up or read
		// back from the tag.
		if (view == null) {
			view = inflater.inflate(id, null);
			tv_merchant_eval_phone = (TextView) view.findViewById(R.id.tv_merchant_eval_phone);
			tv_merchant_eval_data = (TextView) view.findViewById(R.id.tv_merchant_eval_data);
			tv_merchant_eval_evaluate = (TextView) view.findViewById(R.id.tv_merchant_eval_evaluate);
			ll_merchant_eval_photo = (LinearLayout) view.findViewById(R.id.ll_merchant_eval_photo);
			rb_small = (RatingBar) view.findViewById(R.id.rb_small);

			img0 = (SimpleDraweeView) view.findViewById(R.id.img0);
			img1 = (SimpleDraweeView) view.findViewById(R.id.img1);
			img2 = (SimpleDraweeView) view.findViewById(R.id.img2);
			img3 = (SimpleDraweeView) view.findViewById(R.id.img3);
			view.setTag(new ObjectClass(tv_merchant_eval_phone, tv_merchant_eval_data, rb_small, tv_merchant_eval_evaluate, img0, img1, img2, img3,ll_merchant_eval_photo));
		} else {
			ObjectClass objectclass = (ObjectClass) view.getTag();
			tv_merchant_eval_phone = objectclass.tv_merchant_eval_phone;
			tv_merchant_eval_data = objectclass.tv_merchant_eval_data;
			tv_merchant_eval_evaluate = objectclass.tv_merchant_eval_evaluate;
			ll_merchant_eval_photo = objectclass.ll_merchant_eval_photo;
			rb_small = objectclass.rb_small;
			img0 = objectclass.img0;
			img1 = objectclass.img1;
			img2 = objectclass.img2;
			img3 = objectclass.img3;
		}

		if (data.get(position).getConmentInfo() != null) {
			tv_merchant_eval_evaluate.setText(data.get(position).getConmentInfo());
		} else {
			tv_merchant_eval_evaluate.setText("");
		}
		// 去掉手机号中间四位
		if (data.get(position).getUserMobile() != null) {
			String moblie = data.get(position).getUserMobile();
			// Characters 0 to 2 and everything from index 7 on are kept, with four asterisks in
			// place of indexes 3 to 6: "12345678901" becomes "123****8901". A string shorter than
			// seven characters makes substring throw.
			moblie = moblie.substring(0, 3) + "****" + moblie.substring(7);
			tv_merchant_eval_phone.setText(moblie);
		} else {
			tv_merchant_eval_phone.setText("");
		}
		if (data.get(position).getConmentTime() != null) {
			String time = data.get(position).getConmentTime();
			tv_merchant_eval_data.setText(DataUtils.getData(time));
		} else {
			tv_merchant_eval_data.setText("");
		}

		if (data.get(position).getUserGrade() != null) {
			// Adding 0.5 before the int cast rounds a non-negative grade to the nearest whole
			// star: "3.5" gives 4 and "3.4" gives 3. Text that is not a number makes parseFloat
			// throw.
			rb_small.setRating((int) (Float.parseFloat(data.get(position).getUserGrade()) + 0.5f));
		} else {
			rb_small.setRating(0);
		}

		if (data.get(position).getImages() != null) {
			String url=data.get(position).getImages();
			// strArray is final so the click listeners below can capture it, and each listener
			// reads its own slot when tapped.
			final String[] strArray = Boolean2String.getStringArray(url);
			if(strArray!=null){
				if (strArray.length > 0) {
					
					
					// The photo container is made visible only here, when the first slot holds an
					// address.
					if(strArray[0]!=null){
						ll_merchant_eval_photo.setVisibility(View.VISIBLE);
						img0.setVisibility(View.VISIBLE);
						ImageRequest request = ConfigConstants.getBigImageRequest(context, strArray[0], 4);
						DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
						img0.setController(controller);
						// 给图片设置点击事件，建议使用imgView，img1,...这种方式定义，方便管理
						img0.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 启动一个新的activity查看大图
								Intent intent = new Intent(context, ActivityEvalPhoto.class);
								intent.putExtra("uriStr", strArray[0]);
								context.startActivity(intent);
							}
						});
					}

				}
				// Each later slot either shows its own photo or hides itself and every slot after
				// it. With two addresses, img0 and img1 are shown, the third check hides img2 and
				// img3, and the fourth hides img3 again. INVISIBLE keeps each slot's space, so the
				// photos shown stay in place.
				if (strArray.length > 1 && strArray[1]!=null) {
					img1.setVisibility(View.VISIBLE);
					ImageRequest request = ConfigConstants.getBigImageRequest(context, strArray[1], 4);
					DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
					img1.setController(controller);
					// 给图片设置点击事件，建议使用imgView定义，方便管理
					img1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 启动一个新的activity查看大图
							Intent intent = new Intent(context, ActivityEvalPhoto.class);
							intent.putExtra("uriStr", strArray[1]);
							context.startActivity(intent);
						}
					});
				}
				else {
					img1.setVisibility(View.INVISIBLE);
					img2.setVisibility(View.INVISIBLE);
					img3.setVisibility(View.INVISIBLE);
				}
				if (strArray.length > 2 && strArray[2]!=null) {
					img2.setVisibility(View.VISIBLE);
					ImageRequest request = ConfigConstants.getBigImageRequest(context, strArray[2], 4);
					DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
					img2.setController(controller);
					// 给图片设置点击事件，建议使用imgView定义，方便管理
					img2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 启动一个新的activity查看大图
							Intent intent = new Intent(context, ActivityEvalPhoto.class);
							intent.putExtra("uriStr", strArray[2]);
							context.startActivity(intent);
						}
					});
				}
				else {
					img2.setVisibility(View.INVISIBLE);
					img3.setVisibility(View.INVISIBLE);
				}
				if (strArray.length > 3 && strArray[3]!=null) {
					img3.setVisibility(View.VISIBLE);
					ImageRequest request = ConfigConstants.getBigImageRequest(context, strArray[3], 4);
					DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
					img3.setController(controller);
					// 给图片设置点击事件，建议使用imgView定义，方便管理
					img3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 启动一个新的activity查看大图
							Intent intent = new Intent(context, ActivityEvalPhoto.class);
							intent.putExtra("uriStr", strArray[3]);
							context.startActivity(intent);
						}
					});
				}
				else {
					img3.setVisibility(View.INVISIBLE);
				}
				
				
			}else{
				//没有图片的时候不显示放图片的容器
				ll_merchant_eval_photo.setVisibility(View.GONE);
			}
			
		} else {
			// When the entry has no images value, the whole photo strip is taken out of the
			// layout.
			ll_merchant_eval_photo.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Holds one row's child views; it is built once when the row is inflated and kept in the row's
	 * tag.
	 */
	private final class ObjectClass {
		public ObjectClass(TextView tv_merchant_eval_phone, TextView tv_merchant_eval_data, RatingBar rb_eval_small, TextView tv_merchant_eval_evaluate, SimpleDraweeView img0,
				SimpleDraweeView img1, SimpleDraweeView img2, SimpleDraweeView img3,LinearLayout ll_merchant_eval_photo) {
			this.tv_merchant_eval_phone = tv_merchant_eval_phone;
			this.tv_merchant_eval_data = tv_merchant_eval_data;
			this.tv_merchant_eval_evaluate = tv_merchant_eval_evaluate;
			this.rb_small = rb_eval_small;
			this.img0 = img0;
			this.img1 = img1;
			this.img2 = img2;
			this.img3 = img3;
			this.ll_merchant_eval_photo=ll_merchant_eval_photo;
		}

		TextView tv_merchant_eval_phone = null;
		TextView tv_merchant_eval_data = null;
		RatingBar rb_small = null;
		TextView tv_merchant_eval_evaluate = null;
		LinearLayout ll_merchant_eval_photo = null;
		SimpleDraweeView img0 = null;
		SimpleDraweeView img1 = null;
		SimpleDraweeView img2 = null;
		SimpleDraweeView img3 = null;
	}

}
