/*
 * Shows a swipeable gallery of the image URLs passed in the launching intent, opens it at the
 * requested page, and keeps an "n/total" counter in step with the pager. findViews reads the
 * extras and builds the adapter, and bindViews then wires those fields to the views, so findViews
 * has to run first. The save button fetches the current page's bitmap through the adapter's image
 * loader and writes it to external storage. onResume and onPause pair the analytics page start and
 * end for this screen.
 */
package com.fensalia.pregnant.view.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.adapter.ImagePagerAdapter;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.garsatec.kit.box.FileKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

public class CommonImageBrowserActivity extends BaseActivity {
	//存放图片地址的字符串数组
	public static final String EXTRA_IMAGES_ARRAY = "image_array";
	//选中图片的位置
	public static final String EXTRA_IMAGES_POSITION = "image_position";
	
	private ViewPager pager;
	private TextView pageIndicator;
	private Button save;
	
	private ImagePagerAdapter adapter;
	private String[] imageUrls;
	private int position;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_image_browser_layout);
		init();
	}

	@Override
	public void findViews() {
		pager = (ViewPager) findViewById(R.id.pager);
		pageIndicator = (TextView) findViewById(R.id.page_indicator);
		save = (Button) findViewById(R.id.save);
		
		Bundle bundle = getIntent().getExtras();
		assert bundle != null;
		imageUrls = bundle.getStringArray(EXTRA_IMAGES_ARRAY);
		// A missing position extra falls back to 0, the first image.
		position = bundle.getInt(EXTRA_IMAGES_POSITION, 0);
		
		adapter = new ImagePagerAdapter(this, imageUrls);
	}

	@Override
	public void bindViews() {
		pager.setAdapter(adapter);
		if (imageUrls != null && imageUrls.length > 0) {
			// The counter is 1-based: position 2 of 5 URLs shows "3/5". A null or empty array
			// leaves the layout's default text.
			pageIndicator.setText((position + 1) + "/" + imageUrls.length);
		}
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int position) {
				// This parameter hides the field of the same name, so paging never changes the
				// field.
				if ( imageUrls != null ) {
					pageIndicator.setText((position + 1) + "/" + imageUrls.length);
				}
			}
		});
		
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The image is fetched by the URL at the pager's current index, so the saved file
				// is always the one on screen.
				saveBitmap(adapter.getImageLoader().loadImageSync(imageUrls[pager.getCurrentItem()]));
			}
		});
		
		// The pager already opens on page 0, so it is moved only for a later start.
		if (position > 0) {
			pager.setCurrentItem(position);
		}
	}
	
	//保存图片到SD卡
	public void saveBitmap(Bitmap bitmap) {
		String state = Environment.getExternalStorageState();
		// Saving is tried only on mounted external storage; any other state gets the same failure
		// toast as a failed write.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// The millisecond timestamp gives each save its own file name in the fensalia
			// folder at the storage root.
			String file = Environment.getExternalStorageDirectory().getPath() + "/fensalia/"+System.currentTimeMillis()+".jpg";
			LogTools.e(this, "Path:"+file);
			// FileKit.saveBitmap reports success as a boolean, which picks the toast.
			if (FileKit.saveBitmap(bitmap, file)) {
				ViewKit.showToast(this, getString(R.string.common_save_success));
			} else {
				ViewKit.showToast(this, getString(R.string.common_save_fail));
			}
		} else {
			ViewKit.showToast(this, getString(R.string.common_save_fail));
		}
	}
	
	@Override
	protected void onPause() {
		// Ends the page timing started in onResume under the same object name.
		super.onPause();
		MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");
		MobclickAgent.onResume(this);
	}
	
}
