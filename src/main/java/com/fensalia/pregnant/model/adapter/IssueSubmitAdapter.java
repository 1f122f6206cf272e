package com.fensalia.pregnant.model.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fensalia.pregnant.R;

import java.util.List;

/**
 * Thumbnails of the pictures chosen for a question or a follow-up, side by side, followed by one
 * "add" tile; the tile's position equals getUris().size(), which the screens open the picker for.
 */
public class IssueSubmitAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Uri> uris;
	private DisplayImageOptions options;

	public IssueSubmitAdapter(Context context, List<Uri> uris) {
		this.inflater = LayoutInflater.from(context);
		this.uris = uris;
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.cacheInMemory(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	public List<Uri> getUris() {
		return uris;
	}

	public void setUris(List<Uri> uris) {
		this.uris = uris;
	}

	@Override
	public int getCount() {
		return (uris == null ? 0 : uris.size()) + 1;
	}

	/** The picture's Uri, or null for the add tile. */
	@Override
	public Object getItem(int position) {
		return position < uris.size() ? uris.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.issue_submit_picture_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.issue_submit_picture_image);
		TextView add = (TextView) convertView.findViewById(R.id.issue_submit_picture_add);
		if (position < uris.size()) {
			image.setVisibility(View.VISIBLE);
			add.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(uris.get(position).toString(), image, options);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setVisibility(View.GONE);
			add.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * The file behind a picture's Uri, for uploading: the path of a file: Uri, or the DATA column
	 * the media store keeps for a content: Uri; null when it can't be found.
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String path = null;
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						path = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return path;
	}
}
