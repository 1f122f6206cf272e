/*
 * Shows nutrition knowledge categories as items, each with a name and a remote image. The category
 * list starts as null and is supplied through setNutritionList, so getCount reports zero until
 * then. Views are recycled, and images load through the shared ImageLoader with placeholder and
 * cache options built once in the constructor.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.WikiCategoryVo;

import java.util.List;

/**
 * @category  首页_ 营养知识适配器
 */
public class NutritionSchoolAdapter extends BaseAdapter{
	private Context context;
	private List<WikiCategoryVo> nutritionList;
	private ImageLoader imageLoader;//配置实例
	private DisplayImageOptions options;//配置图片属性
	
	public NutritionSchoolAdapter(Context context) {
		this.context = context;
		// getNutritionList returns this same field, which is still null here, so the adapter shows
		// nothing until setNutritionList supplies data.
		this.nutritionList = this.getNutritionList();
		this.imageLoader = ImageLoader.getInstance();
		this.initImageOptions();
	}
	
	@Override
	public int getCount() {
		return nutritionList == null ? 0 : nutritionList.size(); 
	}

	@Override
	public Object getItem(int position) {
		return nutritionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled item is reused when offered. Both the name and the image are set on every
		// call, so a reused view shows its new category.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.nutrition_school_item, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.nutrition_item_iamge);
		TextView textView   = (TextView) convertView.findViewById(R.id.nutrition_item_text) ;
		
		textView.setText(nutritionList.get(position).getCategoryName());
		// The loader shows the loading placeholder first and then the downloaded picture. A failed
		// download shows the failure placeholder, and an empty URL shows the banner image.
		imageLoader.displayImage(nutritionList.get(position).getImageUrl(), imageView,options);
		return convertView;
	}

	public List<WikiCategoryVo> getNutritionList() {
		return nutritionList;
	}

	public void setNutritionList(List<WikiCategoryVo> nutritionList) {
		this.nutritionList = nutritionList;
	}
	
	/**
	 * 初始化image配置属性
	 */
	private void initImageOptions(){
		// Loading and failure share one placeholder, while an empty URL gets a different banner
		// image.
		options = new  DisplayImageOptions.Builder()
										.showImageOnLoading(R.drawable.video_class_loading)//正在下载显示的图片
										 .showImageOnFail(R.drawable.video_class_loading)//禁连接或无图显示的图片
										 .showImageForEmptyUri(R.drawable.banner_image_loading)//空url显示的图片
										 .cacheInMemory(true)//内存缓存
										 .cacheOnDisk(true)//磁盘缓存
										 .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
										 .displayer(new SimpleBitmapDisplayer())
										 .handler(new Handler())
										 .build();
	}
	
}
