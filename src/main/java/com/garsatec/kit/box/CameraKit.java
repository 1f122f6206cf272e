package com.garsatec.kit.box;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.garsatec.kit.KitSettings;

/**
 * Starts the camera, the gallery and the crop screen for picking a picture. Camera photos and
 * cropped pictures are written to the file named by fileName, which the caller reads in
 * onActivityResult.
 */
public class CameraKit {

	/**
	 * Request code and type for taking a photo with the camera.
	 */
	private static final int TYPE_CAMERA = 1;

	/**
	 * Request code and type for picking a picture from the gallery.
	 */
	private static final int TYPE_GALLERY = 2;

	/**
	 * Request code of the crop screen started by startPhotoZoom.
	 */
	private static final int REQUEST_CODE_ZOOM = 3;

	/**
	 * Full path of the last camera photo or cropped picture.
	 */
	public static String fileName;

	/**
	 * Type 1 opens the camera and has it save the photo to a new fileName; type 2 opens the
	 * gallery, whose result Uri comes back in the result intent's data. The type is also the
	 * request code.
	 */
	public static void startCameraOrGallery(Activity activity, int type) {
		if (type == TYPE_CAMERA) {
			File file = newPictureFile();
			fileName = file.getAbsolutePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			activity.startActivityForResult(intent, type);
		} else if (type == TYPE_GALLERY) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, type);
		}
	}

	/**
	 * Opens the system crop screen on the picture for a square crop of size by size pixels. The
	 * cropped JPEG is written to a new fileName, and the result comes back with request code 3.
	 */
	public static void startPhotoZoom(Activity activity, Uri uri, int size) {
		File file = newPictureFile();
		fileName = file.getAbsolutePath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, REQUEST_CODE_ZOOM);
	}

	/**
	 * A new, time-stamped .jpg file in the kit folder on external storage; the folder is created
	 * when missing.
	 */
	private static File newPictureFile() {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + KitSettings.FILE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}
}
