/*
 * Starts the camera or the gallery to get a picture, then turns the activity result into a saved
 * JPEG: it loads the image, downsamples it, rotates it by its EXIF orientation, recompresses it
 * and writes it to disk. The caller first calls one doTakePhoto or doChoosePhoto overload, which
 * sets FILENAME and the optional target ImageView. It then passes its onActivityResult arguments
 * to the callback returned by setCallback. FILENAME, imageView, imguri and uploadImgPath carry
 * state from the launch step to the result step, so the same instance must handle both. Files go
 * under external storage when it is mounted, otherwise under a /data/data/<package>/ folder.
 */
package com.zalvania.comewellengineer.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ChoosePhoto {
	/**
	 * External storage root with a trailing separator; SD-side files live at SDCARDROOT +
	 * FOLDER_BASE + "headImage/" + FILENAME.
	 */
	private final String SDCARDROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	private final String FOLDER_SDCARD_IMAGE = "headImage" + File.separator;
	private final String FOLDER_BASE;
	Activity activity;
	private ImageView imageView = null;
	
	public static final int PHOTOHRAPH = 10001; // 照相
	public static final int PHOTOZOOM = 10002; // 相册选择
	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Set by the result callback to the image it is processing; it keeps its value between calls.
	 */
	private Uri imguri = null;
	private String filename = "";
	/**
	 * Name of the capture target and of the saved output; starts as "tmp.jpeg" and becomes name +
	 * ".jpeg" in the named overloads.
	 */
	private String FILENAME ;
	String APP_PACKAGE;
	/**
	 * Fallback folder used when external storage is not mounted; the constructor appends the
	 * package folder to it.
	 */
	private String systemDataPath = File.separator + "data" + File.separator
			+ "data" + File.separator;
	/**
	 * Full path of the JPEG written by the most recent successful result.
	 */
	private String uploadImgPath = "";
	File picture;

	/**
	 * Sets up paths without a target view; the resulting bitmap is then only returned in the map.
	 */
	public ChoosePhoto(Activity activity, String FOLDER) {
		super();
		this.activity = activity;
		this.FOLDER_BASE = FOLDER + File.separator;
		FILENAME = "tmp.jpeg";
		this.imageView = null;
		PackageInfo uPackageInfo = null;
		try {
			// Looks up this app's own package; on failure the fallback folder name is used and a
			// toast is shown.
			uPackageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (uPackageInfo != null) {
			APP_PACKAGE = uPackageInfo.packageName + File.separator;
		} else {
			APP_PACKAGE = "MyApp" + File.separator;
			Toast.makeText(
					activity,
					"未获取到应用包名,将图片存到默认的文件夹/data/data/MyApp/image中",
					Toast.LENGTH_SHORT).show();
		}
		// Must run after APP_PACKAGE is set, e.g. package "a.b" gives "/data/data/a.b/".
		systemDataPath += APP_PACKAGE;
 		// Only the external-storage folder is created here, not the fallback folder.
 		CreatFile();
	}

	/**
	 * Same setup as the other constructor, but the given ImageView receives the bitmap after the
	 * next result.
	 */
	public ChoosePhoto(Activity activity, String FOLDER, ImageView imageView) {
		super();
		this.activity = activity;
		this.FOLDER_BASE = FOLDER + File.separator;
		FILENAME = "tmp.jpeg";
		this.imageView = null;
		this.imageView = imageView;
		PackageInfo uPackageInfo = null;
		try {
			uPackageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (uPackageInfo != null) {
			APP_PACKAGE = uPackageInfo.packageName + File.separator;
		} else {
			APP_PACKAGE = "MyApp" + File.separator;
			Toast.makeText(
					activity,
					"未获取到应用包名,将图片存到默认的文件夹/data/data/MyApp/image中",
					Toast.LENGTH_SHORT).show();
		}
		systemDataPath += APP_PACKAGE;
		CreatFile();
	}

	/**
	 * Null is ignored; the boolean result of delete is not checked.
	 */
	public void DeleteFile(File file) {
		if (file != null) {
			file.delete();
		}
	}

	/**
	 * The list and every element in it must be non-null.
	 */
	public void ClearImage(ArrayList<File> list) {
		for (int i = 0; i < list.size(); i++) {
			File file = list.get(i);
			file.delete();
		}
	}

	/**
	 * E.g. name "avatar" makes the capture target "avatar.jpeg", and the result is shown in
	 * imageView.
	 */
	public void doTakePhoto(String name, ImageView imageView) {
		this.imageView = null;
		FILENAME = name + ".jpeg";
		this.imageView = imageView;
		doTakePhoto();
	}

	/**
	 * Clears any earlier view, so the next result is only returned in the map.
	 */
	public void doTakePhoto(String name) {
		imageView = null;
		FILENAME = name + ".jpeg";
		this.doTakePhoto();
	}

	public void doTakePhoto() {
		// Deletes any earlier file with this name, so the result step's exists() check only
		// succeeds if the camera writes a new file.
		picture = new File(SDCARDROOT + FOLDER_BASE + FOLDER_SDCARD_IMAGE
				+ FILENAME);
		if (picture != null) {
			picture.delete();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The result callback repeats this storage check to decide where to look for the photo.
		if (isSDCardAvailable()) {
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(SDCARDROOT + FOLDER_BASE
							+ FOLDER_SDCARD_IMAGE, FILENAME)));
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(systemDataPath, FILENAME)));
		}
		activity.startActivityForResult(intent, PHOTOHRAPH);
	}

	/** 从本地选择图片 */
	public void doChoosePhoto(String name, ImageView imageView) {
		this.imageView = null;
		FILENAME = name + ".jpeg";
		this.imageView = imageView;
		doChoosePhoto();
	}

	/** 从本地选择图片 */
	public void doChoosePhoto(String name) {
		imageView = null;
		FILENAME = name + ".jpeg";
		this.doChoosePhoto();
	}

	/** 从本地选择图片 */
	public void doChoosePhoto() {
		// Deletes the old SD copy of this name before picking a new one.
		picture = new File(SDCARDROOT + FOLDER_BASE + FOLDER_SDCARD_IMAGE
				+ FILENAME);
		if (picture != null) {
			picture.delete();
		}
		// Picks from external media images; the result arrives with request code PHOTOZOOM.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		activity.startActivityForResult(intent, PHOTOZOOM);
	}

	/** 接口 */
	public interface ResultCallback {
		HashMap<String, Object> getResult(int requestCode, int resultCode,
				Intent data);
	}

	/** 返回回调函数 */
	public ResultCallback setCallback() {
		ResultCallback r = new ResultCallback() {
			@Override
			public HashMap<String, Object> getResult(int requestCode,
					int resultCode, Intent data) {

				// Filled only after a bitmap has been saved; on an exception it may be returned
				// empty.
				HashMap<String, Object> map = new HashMap<String, Object>();
				if (requestCode == PHOTOHRAPH) {
					// 对SD卡存在状态的判断
					if (isSDCardAvailable()) {
						File picture = new File(SDCARDROOT + FOLDER_BASE
								+ FOLDER_SDCARD_IMAGE + FILENAME);

						// A result whose data has a null URI counts as no photo only when no file
						// was written. A null data object falls through to the file check.
						if (data != null) {// 当有返回数据时
							if ((data.getData()) == null && !picture.exists()) {
								Toast.makeText(activity, "您没有拍照图片",
										Toast.LENGTH_SHORT).show();
								return null;
							}
							// 获取数据
							Uri get = data.getData();

							Log.e("data", "" + get);
						}
						// No file at the capture path means the camera was cancelled, so imguri is
						// reset and null is returned.
						if (!picture.exists()) {
							imguri = null;
							Toast.makeText(activity, "您没有选择拍照图片",
									Toast.LENGTH_SHORT).show();
							return null;
						}
						imguri = Uri.fromFile(picture);
						filename = FILENAME;
					} else {
						// Storage was unmounted, so the photo was written to the fallback folder.
						File picture = new File(systemDataPath + FILENAME);

						if (!picture.exists()) {
							imguri = null;
							Toast.makeText(activity, "您没有选择拍照图片",
									Toast.LENGTH_SHORT).show();
							return null;
						}
						imguri = Uri.fromFile(picture);
						filename = FILENAME;

					}
				}
				if (requestCode == PHOTOZOOM) {// 这里是判断是否当用户点击从本地
					// 获取的时候数据,选择的时候才有数据
					if (data == null || data.getData() == null) {
						Toast.makeText(activity, "您没有选择相册图片",
								Toast.LENGTH_SHORT).show();
						return null;
					}
					// 获取数据
					imguri = data.getData();
					// Uses the last path segment, e.g. ".../media/42" gives "42"; it has no "jpeg"
					// in it, so filename falls back to FILENAME.
					filename = imguri.getPath().substring(
							imguri.getPath().lastIndexOf("/") + 1);

					String fn = filename.toLowerCase(Locale.US);
					Log.i("imguri", imguri.toString());
					if (fn.contains(".jpeg") || fn.contains("jpeg")) {

					} else {
						filename = FILENAME;
					}
				}
				// Any other request code arrives here with imguri as an earlier call left it; if
				// none set it, a toast is shown and null is returned.
				if (imguri == null) {
					Toast.makeText(activity, "您没有选择图片", Toast.LENGTH_SHORT)
							.show();
					return null;
				}

				try {
					ContentResolver conresolver = activity.getContentResolver();
					// Reads the whole image into memory through the ContentResolver, which opens
					// both file and content URIs; readStream closes the stream.
					byte[] contentbytes = readStream(conresolver
							.openInputStream(Uri.parse(imguri.toString())));
					BitmapFactory.Options options = new BitmapFactory.Options();
					// 对得到图片进行缩放处理防止图片过大
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(contentbytes, 0,
							contentbytes.length, options);// 这里返回null,因为inJustDecodeBounds是true
					options.inJustDecodeBounds = false;
					// RGB_565 stores each pixel in 2 bytes with no alpha, half of ARGB_8888.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					// Sample size is width / 320, truncated: 1280 px gives 4, 600 px gives 1.875
					// which becomes 1, and 400 px gives 1.25, below 1.4, so 1.
					float width = options.outWidth / 320.0f;
					if (width < 1.4) {
						width = 1;
					}
					options.inSampleSize = (int) width;
					Bitmap contentBitmap = BitmapFactory.decodeByteArray(
							contentbytes, 0, contentbytes.length, options);
					// Rotation is applied after downsampling, using the file path resolved for
					// EXIF reading.
					contentBitmap = postRotateBitmap(getPicPath(imguri),
							contentBitmap);
					contentBitmap = compressImage(contentBitmap);// 质量压缩
					// 存在指定的本地路径
					File file;
					// The save location follows the current storage state and overwrites any file
					// named FILENAME.
					if (!isSDCardAvailable()) {
						uploadImgPath = systemDataPath
								+ FILENAME;
						file = new File(uploadImgPath);
						// createNewFile returns false if the file exists; FileOutputStream
						// truncates it anyway.
						file.createNewFile();
						// 将读到的图片流写到指定的本地路径
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(file));
						// Re-encodes at quality 100, so the saved file is not the size-limited
						// bytes produced inside compressImage.
						contentBitmap.compress(
								Bitmap.CompressFormat.JPEG, 100, bos);
						bos.flush();
						bos.close();

					} else {
						uploadImgPath = SDCARDROOT + FOLDER_BASE
								+ FOLDER_SDCARD_IMAGE + FILENAME;
						file = new File(uploadImgPath);
						file.createNewFile();
						// 将读到的图片流写到指定的本地路径
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(file));
						contentBitmap.compress(
								Bitmap.CompressFormat.JPEG, 100, bos);
						bos.flush();
						bos.close();

					}

					if (contentBitmap != null) {
						// The view is cleared after use, so a later result won't touch it unless a
						// view is passed again.
						if (imageView != null) {
							imageView.setVisibility(View.VISIBLE);
							imageView.setImageBitmap(contentBitmap);
							imageView = null;

						} else {
							Log.e("----", "空空");
						}
						// Keys the caller reads: filePath (String), file (File), bitmap (Bitmap)
						// and imguri (String).
						map.put("filePath", uploadImgPath);
						map.put("file", file);
						map.put("bitmap", contentBitmap);
						map.put("imguri", imguri.toString());
					}
					return map;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return map;

			}
		};
		return r;
	}

	/**
	 * 图片压缩
	 * 
	 * @param image
	 * @return
	 */
	public Bitmap compressImage(Bitmap image) {
		// Encodes at quality 100 first, then steps quality 81, 71, …, 1 while the result is over
		// 100 KB, and decodes the last encoding back to a bitmap.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 81;
		int length = baos.toByteArray().length;
		// Integer division means the loop runs while length is at least 101 × 1024 = 103424 bytes;
		// after quality 1, options becomes -9, so at most 9 retries happen.
		while (options > 0 && (length / 1024) > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			length = baos.toByteArray().length;
			options -= 10; // 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	// 对SD卡存在状态的判断
	public boolean isSDCardAvailable() {
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * Copies the stream in 1 KB chunks until read returns -1, closing the input even if reading
	 * throws.
	 */
	public byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
		} finally {
			inStream.close();
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		return data;
	}

	/**
	 * Creates the external image folder with any missing parents; the mkdirs result and any
	 * exception are ignored.
	 */
	private void CreatFile() {
		File file = new File(SDCARDROOT + FOLDER_BASE + FOLDER_SDCARD_IMAGE);
		if (!file.exists()) {
			try {
				// 按照指定的路径创建文件夹
				file.mkdirs();
			} catch (Exception e) {
			}
		}
	}

	private String getPicPath(Uri uri) {
		if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path != null ? path : uri.toString();
	}

	/**
	 * 按图片的EXIF方向信息旋转图片
	 * 
	 * @param picUri 图片路径
	 * @param photo 图片
	 * @return 旋转后的图片
	 */
	public Bitmap postRotateBitmap(String picUri, Bitmap photo) {
		// Returns the same bitmap when the orientation is 0, otherwise a new rotated copy.
		int degree = getExifOrientation(picUri);

		Log.i("picUri", "路径为->" + picUri + "旋转的角度->" + degree);

		if (degree != 0) {
			// 新建立矩阵
			Matrix m = new Matrix();
			// For 90 or 270 degrees the new bitmap's width and height are swapped.
			m.postRotate(degree);
			// 利用矩阵方法旋转图片
			photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),
					photo.getHeight(), m, true);

		}
		return photo;
	}

	private int getExifOrientation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			// If the file can't be opened, the IOException is logged and degree stays 0.
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {

			Log.e("test", "cannot read exif", ex);
		}
		if (exif != null) {
			// 读取图片中相机方向信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				degree = 0;
				break;
			}
		}
		return degree;
	}

	// 圆角矩形显示图片
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

		// Draws an opaque rounded rectangle with a 30 px radius into a transparent ARGB_8888 copy,
		// then uses SRC_IN so source pixels are kept only inside that shape.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// Only the alpha of this color matters, because SRC_IN replaces the color with the
		// bitmap's pixels.
		final int color = 0xFF424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 30;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;

	}
}
