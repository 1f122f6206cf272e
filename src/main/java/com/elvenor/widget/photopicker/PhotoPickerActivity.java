/*
 * Shows gallery thumbnails in a grid and returns the chosen content Uris to the caller. onCreate
 * reads the intent action into multiple, wires the back, done and grid taps, then either loads the
 * media store at once or asks for the read permission and loads when the answer comes back. photos
 * holds the grid's Uris and picked holds the marked ones in tap order. PhotoAdapter draws every
 * cell from both lists, so each change to either is followed by notifyDataSetChanged. answer sets
 * the result and finishes for both the done button and single-pick taps.
 */
package com.elvenor.widget.photopicker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fensalia.pregnant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the phone's gallery (the media store), newest first, in a grid. Started with
 * PhotoPickerAction.ACTION_MULTIPLE_PICK, taps mark and unmark pictures and "完成" answers with the
 * marked ones; with ACTION_PICK the first tap answers. The answer is RESULT_OK with the pictures'
 * content Uris as a Parcelable array under PhotoPickerAction.EXTRA_DATA; leaving answers
 * RESULT_CANCELED.
 */
public class PhotoPickerActivity extends Activity {

	private static final int REQUEST_READ_IMAGES = 1;

	private GridView gridView;
	private TextView doneView;
	private TextView emptyView;

	private final List<Uri> photos = new ArrayList<Uri>();
	private final List<Uri> picked = new ArrayList<Uri>();
	private boolean multiple;

	private PhotoAdapter adapter;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_picker_layout);
		// Any action other than ACTION_PICK, including no action at all, opens the multiple-pick
		// mode.
		multiple = !PhotoPickerAction.ACTION_PICK.equals(getIntent().getAction());
		gridView = (GridView) findViewById(R.id.photo_picker_grid);
		doneView = (TextView) findViewById(R.id.photo_picker_done);
		emptyView = (TextView) findViewById(R.id.photo_picker_empty);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.cacheInMemory(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		doneView.setVisibility(multiple ? View.VISIBLE : View.GONE);
		// Nothing is picked yet, so the done button starts disabled with its plain label.
		showPickedCount();

		findViewById(R.id.photo_picker_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		doneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(picked);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Uri uri = photos.get(position);
				if (!multiple) {
					List<Uri> one = new ArrayList<Uri>();
					one.add(uri);
					answer(one);
					return;
				}
				// remove returns false when the Uri was not marked, so the same tap marks or
				// unmarks. Marks are appended, so the answer lists pictures in the order they were
				// tapped.
				if (!picked.remove(uri)) {
					picked.add(uri);
				}
				showPickedCount();
				// The check marks are drawn from picked in getView, so the visible cells must be
				// redrawn.
				adapter.notifyDataSetChanged();
			}
		});

		if (canReadImages()) {
			loadPhotos();
		} else {
			requestPermissions(new String[] { readPermission() }, REQUEST_READ_IMAGES);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// loadPhotos runs whatever the answer is and copes with a refusal by catching
		// SecurityException.
		if (requestCode == REQUEST_READ_IMAGES) {
			// Refused: the grid stays empty and says so.
			loadPhotos();
		}
	}

	/** Reading the gallery needs a runtime permission from Android 6 on. */
	private boolean canReadImages() {
		return Build.VERSION.SDK_INT < 23 || checkSelfPermission(readPermission()) == PackageManager.PERMISSION_GRANTED;
	}

	private static String readPermission() {
		// From API 33 on, images need READ_MEDIA_IMAGES. Before that, they need
		// READ_EXTERNAL_STORAGE.
		return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
				: "android.permission.READ_EXTERNAL_STORAGE";
	}

	/** The media store's pictures, newest first. */
	private void loadPhotos() {
		// Cleared first so that a second load does not repeat entries.
		photos.clear();
		Cursor cursor = null;
		try {
			// Only the id column is read, and each row becomes a content Uri by appending its id.
			// For example, id 42 gives EXTERNAL_CONTENT_URI followed by /42.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				while (cursor.moveToNext()) {
					photos.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							cursor.getLong(index)));
				}
			}
		} catch (SecurityException e) {
			// no permission to read the gallery: nothing to show
		} finally {
			// Runs on success and after the caught exception, so the cursor is closed either way.
			if (cursor != null) {
				cursor.close();
			}
		}
		emptyView.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	private void showPickedCount() {
		doneView.setText(picked.isEmpty() ? getString(R.string.photo_picker_done)
				: getString(R.string.photo_picker_done_count, picked.size()));
		doneView.setEnabled(!picked.isEmpty());
	}

	private void answer(List<Uri> uris) {
		// Backs out with RESULT_CANCELED when nothing was picked, matching what the back button
		// returns.
		if (uris.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			// Copied into a Uri array so that the caller can read it as a Parcelable array.
			data.putExtra(PhotoPickerAction.EXTRA_DATA, uris.toArray(new Uri[uris.size()]));
			setResult(RESULT_OK, data);
		}
		finish();
	}

	/** The grid's cells: a thumbnail, marked when picked. */
	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, not the media store id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoPickerActivity.this).inflate(R.layout.photo_picker_item,
						parent, false);
			}
			// Cells are recycled, so each call reloads the image and sets the check mark both ways
			// to avoid showing a stale mark.
			Uri uri = photos.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.photo_picker_item_image);
			ImageLoader.getInstance().displayImage(uri.toString(), image, options);
			convertView.findViewById(R.id.photo_picker_item_check).setVisibility(
					picked.contains(uri) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
