/*
 * Lists favorited questions with avatar, title and a content preview in which bracketed
 * three-digit emoticon codes are drawn as inline images. In edit mode each row shows a toggle
 * instead of an arrow, and the toggles add or remove their item in selectList, which persists
 * while rows scroll and recycle; setCanEdit clears that selection and redraws. Later pages are
 * added with appendList, and both lists start empty from the constructor.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.FavoriteIssueVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.issue.IssueSubmitActivity;
import com.garsatec.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 收藏问题对象适配器
 */
public class SelfFavoriteIssueAdapter extends BaseAdapter {

	private Context context;
	private List<FavoriteIssueVo> list;
	/**
	 * Membership is tested with contains and remove, so it relies on FavoriteIssueVo equality.
	 */
	private List<FavoriteIssueVo> selectList;

	private ImageLoader imageDownloader;

	private DisplayImageOptions options;
	private boolean isCanEdit;

	public List<FavoriteIssueVo> getList() {
		return list;
	}

	public void setList(List<FavoriteIssueVo> list) {
		this.list = list;
	}

	/**
	 * Items are added to the existing list in place and nothing is redrawn, so callers must call
	 * notifyDataSetChanged.
	 */
	public void appendList(List<FavoriteIssueVo> appendData) {
		if (getList() == null) {
			setList(appendData);
		} else {
			getList().addAll(appendData);
		}
	}

	public boolean isCanEdit() {
		return isCanEdit;
	}

	public void setCanEdit(boolean isCanEdit) {
		this.isCanEdit = isCanEdit;
		// Cleared on every mode change, entering or leaving edit mode alike.
		selectList.clear();
		notifyDataSetChanged();
	}

	public List<FavoriteIssueVo> getSelectList() {
		return selectList;
	}

	public void setSelectList(List<FavoriteIssueVo> selectList) {
		this.selectList = selectList;
	}

	public SelfFavoriteIssueAdapter(Context context) {
		super();
		this.context = context;
		imageDownloader = ImageLoader.getInstance();
		selectList = new ArrayList<FavoriteIssueVo>();
		list = new ArrayList<FavoriteIssueVo>();
		initImageOptions();
	}

	@Override
	public int getCount() {
		return (list == null ? 0 : list.size());
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.self_favorite_issue_listview_item, null);
		}
		TextView issueTitle = (TextView) convertView
				.findViewById(R.id.favorite_issue_title);
		TextView issueContent = (TextView) convertView
				.findViewById(R.id.favorite_issue_content);
		View arrow = convertView.findViewById(R.id.favarite_enter);
		ToggleButton select = (ToggleButton) convertView
				.findViewById(R.id.select);
		ImageView headImage = (ImageView) convertView
				.findViewById(R.id.self_favorite_issue_image);
		imageDownloader.displayImage(getList().get(position).getPortraitUrl(),
				headImage, options);
		issueTitle.setText(getList().get(position).getTitle());
		List<String> conStringToList = JavaKit.splitStringToList(
				getList().get(position).getContent(), "\\[[0-9]{3}\\]");
		LogTools.e(this, conStringToList.toString());
		// The recycled view still holds the previous row's text, so it is emptied before pieces
		// are appended.
		issueContent.setText("");
		for (int i = 0; i < conStringToList.size(); i++) {
			// Only a piece starting with "[" and exactly five characters long, such as "[012]", is
			// converted to an image; every other piece is appended as plain text.
			if (conStringToList.get(i).startsWith("[")
					&& conStringToList.get(i).length() == 5) {
				SpannableString convertToMsg = convertToMsg(conStringToList
						.get(i));
				issueContent.append(convertToMsg);
			} else {
				issueContent.append(conStringToList.get(i));
			}
		}
		/* 判断是编辑状态还是浏览状态由此确定是否显示checkbox */
		if (isCanEdit()) {
			arrow.setVisibility(View.INVISIBLE);
			select.setVisibility(View.VISIBLE);
			// The tag holds the bound item so the toggle listener reads the current row's item,
			// not one captured at an earlier bind.
			select.setTag(getItem(position));
		} else {
			arrow.setVisibility(View.VISIBLE);
			select.setVisibility(View.INVISIBLE);
		}
		/**
		 * 进行点击复用操作，解决ListView复用导致的选中状态错乱问题
		 */
		select.setOnCheckedChangeListener(null);
		// The checked state is rebuilt from selectList rather than kept by the recycled view.
		if (selectList.contains(getList().get(position))) {
			select.setChecked(true);
		} else {
			select.setChecked(false);
		}
		select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The item is read from the tag at tap time, so the listener stays correct after
				// recycling.
				if (isChecked && !selectList.contains(buttonView.getTag())) {
					selectList.add((FavoriteIssueVo) buttonView.getTag());
				} else {
					selectList.remove(buttonView.getTag());
				}
			}
		});

		return convertView;
	}

	private void initImageOptions() {
		// No placeholder images are set; new Handler() binds to the constructing thread's Looper.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}

	/**
	 * @category 将表情的名字转换成小图片
	 * @param text
	 * @return
	 */
	private SpannableString convertToMsg(CharSequence text) {
		Bitmap image = null;
		// Every name is scanned and a later match overwrites an earlier one; the modulo wraps the
		// index, so with three images name index 4 uses image 1.
		for (int i = 0; i < IssueSubmitActivity.imagesName.length; i++) {
			if (text.equals(IssueSubmitActivity.imagesName[i])) {
				image = BitmapFactory.decodeResource(
						context.getResources(),
						IssueSubmitActivity.images[i
								% IssueSubmitActivity.images.length]);
			}
		}
		ImageSpan imageSpan = new ImageSpan(context, image);
		SpannableString spannableString = new SpannableString(text);
		// The span covers the whole code text, so the bracketed code is drawn as the image instead
		// of as characters.
		spannableString.setSpan(imageSpan, 0, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
}
