/*
 * Lets the user position an image inside a crop frame and saves the framed area as a JPEG.
 * initView decodes the picture named by the "imguri" extra at roughly 320 pixels wide. Once layout
 * finishes, it adds a DragScaleView overlay, and the overlay's first draw fits and centers the
 * image on the frame. matrix is the one transform shared by that fitting step, the rotate buttons
 * and the drag and pinch handling in onTouch. On confirm, the window is captured, the frame's
 * rectangle is cut out and written to storage, and the result map is left in StaticVar for the
 * opening screen.
 */
package com.zalvania.comewellengineer.widget;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.activity.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class PhotoManageActivity extends BaseActivity implements View.OnTouchListener {

	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.return_left)
	private LinearLayout return_left;
	@ViewInject(R.id.return_right)
	private LinearLayout return_right;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.src_pic)
	private ImageView srcPic;
	/**
	 * This is the live transform shown by srcPic. savedMatrix is a snapshot taken when a gesture
	 * starts, and each move rebuilds matrix from it so movement does not compound.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * DRAG is set after the first finger goes down, ZOOM after a second finger lands more than 10
	 * px away, and NONE once any finger lifts.
	 */
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;

	private Bitmap bitmap;

	private DragScaleView clipview;
	private String uploadImgPath = "";
	private String filename = "";
	private HashMap<String, Object> map;
	private String FOLDER_BASE;
	private String FILENAME;
	/**
	 * This is the save folder used when external storage is not mounted; dealLogicAfterInitView
	 * appends the package folder to it.
	 */
	private String systemDataPath = File.separator + "data" + File.separator
			+ "data" + File.separator;
	private final String SDCARDROOT = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator;
	private final String FOLDER_SDCARD_IMAGE = "headImage" + File.separator;
	String APP_PACKAGE;
	float imageMidX;
	float imageMidY;
	int midX;
	int midY;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_photo);
		// Injection runs after setContentView so that the @ViewInject fields are found in the
		// inflated layout.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		return_left.setOnClickListener(this);
		return_right.setOnClickListener(this);
		
		frist_title.setText("修剪图片");
		iv_left.setVisibility(View.VISIBLE);

		
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("完成");
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		try {
			// 压缩图片
			String imguri = intent.getStringExtra("imguri");

			ContentResolver resolver = getContentResolver();
			// The whole stream is held in memory because the bytes are decoded twice: the first
			// pass, with inJustDecodeBounds, only fills outWidth and outHeight.
			byte[] mContent = readStream(resolver.openInputStream(Uri.parse(imguri.toString())));
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeByteArray(mContent, 0, mContent.length,
					options);
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// 按宽度320计算采样比例
			float be = (float) (options.outWidth / 320f);
			if (be < 1.4)
				be = 1;
			options.inSampleSize = (int) be;
			bitmap = BitmapFactory.decodeByteArray(mContent, 0, mContent.length,
					options);

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// A missing extra, an unreadable URI or undecodable data all leave bitmap null, so the
		// screen closes.
		if (bitmap == null) {
			finish();
			return;
		}
		srcPic.setOnTouchListener(this);
		// The clip view needs srcPic's top position, which is known only after layout; the
		// listener removes itself so that setup runs once.
		ViewTreeObserver viewTreeObserver = srcPic.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						srcPic.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						initClipView(srcPic.getTop());
					}
				});

	}

	public byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	@Override
	public void dealLogicAfterInitView() {
		FOLDER_BASE = "comewellengineer" + File.separator;
		FILENAME = "tmp" + ".jpeg";
		PackageManager packageManager = null;
		PackageInfo packageInfo = null;

		try {
			packageManager = getPackageManager();
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (packageInfo != null) {
			APP_PACKAGE = packageInfo.packageName + File.separator;
		} else {
			APP_PACKAGE = "MyApp" + File.separator;
			Toast.makeText(
					this,
					"未获取到应用包名,将图片存到默认的文件夹/data/data/MyApp/image中",
					Toast.LENGTH_SHORT).show();
		}

		systemDataPath += APP_PACKAGE;
		CreatFile();
	}

	
	ResultCallback ResultCallback;

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {

		case R.id.frist_left:
			finish();
			break;
		case R.id.frist_right:
			// Flags that a crop happened and publishes the map, with "filePath" and "bitmap", in
			// StaticVar for the opening screen to read after finish.
			StaticVar.imgcut = true;
			StaticVar.HashMap = setCallback().getResult();
			finish();
			break;
		case R.id.return_left:
			// preRotate applies the turn before the existing scale and shift, so the pivot is in
			// bitmap pixels; for a 320x240 bitmap it is (160,120).
			matrix.preRotate(-90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			srcPic.setImageMatrix(matrix);
			break;
		case R.id.return_right:
			matrix.preRotate(90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			srcPic.setImageMatrix(matrix);
			break;
		default:
			break;
		}
	}

	private void initClipView(int top) {
		clipview = new DragScaleView(this);
		clipview.setCustomTopBarHeight(top);
		clipview.addOnDrawCompleteListener(new DragScaleView.OnDrawListenerComplete() {
			public void onDrawCompelete() {
				// The listener is dropped first so that later redraws do not scale and shift the
				// image a second time.
				clipview.removeOnDrawCompleteListener();
				// 获取裁剪框的高宽
				int clipHeight = clipview.getClipHeight();
				int clipWidth = clipview.getClipWidth();
			    midX = clipview.getClipLeftMargin() + (clipWidth / 2);
				midY = clipview.getClipTopMargin() + (clipHeight / 2);
				//获取图片的高宽
				int imageWidth = bitmap.getWidth();
				int imageHeight = bitmap.getHeight();
				// 按裁剪框求缩放比例
				float scale = (clipWidth * 1.0f) / imageWidth;
				if (imageWidth > imageHeight) {
					scale = (clipHeight * 1.0f) / imageHeight;
				}
				imageMidX = (imageWidth * scale) / 2;
				imageMidY = clipview.getCustomTopBarHeight() + (imageHeight * scale) / 2;
											
				srcPic.setScaleType(ImageView.ScaleType.MATRIX); // 否则ImageView按默认方式缩放,不使用矩阵
											
															
				// Scaling first and then shifting by frame center minus image center lines the
				// centers up. With the frame's left margin at 60, midX is 360 and imageMidX is
				// 400, so the image moves 40 px left.
				matrix.postScale(scale, scale);
				//用于图片和剪切框的对其
				matrix.postTranslate(midX - imageMidX, midY	- imageMidY);

				srcPic.setImageMatrix(matrix);
				srcPic.setImageBitmap(bitmap);
			}
		});
		addContentView(clipview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// Masking drops the pointer-index bits, so any extra finger going down or up matches the
		// POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 主点按下
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		// 副点按下
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px are ignored, because a tiny start spacing would turn small
			// moves into huge scale factors.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY()- start.y); // create the transformation in the matrix of points
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// If the fingers start 100 px apart and are now 150 px apart, the snapshot is
					// scaled 1.5 times around the starting midpoint.
					float scale = (newDist / oldDist);
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		view.setImageMatrix(matrix);
			return true;
	}

	// 两点的距离
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	// 两点的中点
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}



	/**
	 * getResult does the crop and save. It reads clipview and the paths, so it needs the overlay
	 * to exist and dealLogicAfterInitView to have run.
	 */
	public ResultCallback setCallback() {
		ResultCallback call = new ResultCallback() {
			@Override
			public HashMap<String, Object> getResult() {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// 获取屏幕
				View dView = getWindow().getDecorView();
				dView.setDrawingCacheEnabled(true);
				dView.buildDrawingCache();
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				// The clip margins are measured below the status bar, while the cache starts at
				// the top of the window, so the visible frame's top is added to y.
				int statusBarHeight = frame.top;

				Bitmap finalBitmap = Bitmap.createBitmap(dView.getDrawingCache(), clipview.getClipLeftMargin(), 
								clipview.getClipTopMargin() + statusBarHeight,clipview.getClipWidth(),
								clipview.getClipHeight());
				dView.destroyDrawingCache();
				try {
					if (!isSDCardAvailable()) {// 如果没有SD卡的情况
						uploadImgPath = systemDataPath + FILENAME;
					} else {
						uploadImgPath = SDCARDROOT +  FOLDER_BASE + FOLDER_SDCARD_IMAGE
								+ FILENAME;
					}
					File f = new File(uploadImgPath);
					// Every crop writes the same tmp.jpeg, and the output stream replaces its
					// earlier contents.
					f.createNewFile();
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(f));
					try {
						finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							bos);
						bos.flush();
					} finally {
						bos.close();
					}
					// Both entries are added only after the file is written; if writing throws,
					// the map is returned empty.
					map.put("filePath", uploadImgPath);
					map.put("bitmap", finalBitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return map;
			}
		};
		return call;
	}

	public boolean isSDCardAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * A failure here is ignored, so a later save into this folder can throw FileNotFoundException
	 * and yield an empty map.
	 */
	private void CreatFile() {
		File appDir = new File(SDCARDROOT + FOLDER_BASE + FOLDER_SDCARD_IMAGE);
		if (!appDir.exists()) {
			try {
				appDir.mkdirs();
			} catch (Exception e) {

			}
		}
	}

	public interface ResultCallback {
		public HashMap<String, Object> getResult();
	}
}
