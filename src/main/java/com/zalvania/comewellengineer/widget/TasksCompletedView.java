/*
 * Draws a round switch: a filled backing circle, a smaller filled circle on top, a bitmap and
 * label picked by status, and a progress arc around the edge. The constructor reads sizes and
 * colors from the TasksCompletedView styleable first, and initVariable then builds the paints from
 * those values, so that order matters. onDraw recomputes the centre from the current size on every
 * pass. setProgress and setopen only store a value and schedule a redraw, so any countdown or
 * state change is driven by the caller.
 */
package com.zalvania.comewellengineer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;

/**
 * 带进度圆环的服务开关控件
 */
public class TasksCompletedView extends View {

	// 画笔对象
	private Paint mCirclePaint;
	private Paint mRingPaint;
	private Paint mTextPaint;
	// 圆半径
	private float mRadius;
	// 圆环半径
	private float mRingRadius;
	// 圆环宽度
	private float mStrokeWidth;
	/**
	 * Centre point, recalculated at the start of each onDraw from getWidth and getHeight.
	 */
	private int mXCenter;
	private int mYCenter;
	// 总的进度
	private int mTotalProgress = 30;
	// 当前进度
	private int mProgress;
	/**
	 * mCircleColor fills the inner circle, and mCircleColor1 fills the larger backing circle that
	 * is drawn first, behind it.
	 */
	private int mCircleColor;
	private int mCircleColor1;
	private int mRingColor;
	private int mTxtColor;
	/**
	 * mTxtWidth is the width of the last string measured. mTxtHeight is measured once in
	 * initVariable at size mRadius/2 and is reused as the offset unit for both text sizes drawn
	 * later.
	 */
	private float mTxtWidth;
	private float mTxtHeight;
	
	//气泡图0没开启，1已开启，2有工单
	private int status=0;

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
		initVariable();
	}

	/**
	 * Attributes are read by position in the styleable array: 0 is the radius (default 80), 1 the
	 * stroke width (default 1), 2 the inner circle color, 3 the ring color, 4 the text color and 5
	 * the backing circle color. Every color defaults to opaque white.
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.TasksCompletedView, 0, 0);
		mRadius = typeArray.getDimension(0, 80);
		mStrokeWidth = typeArray.getDimension(1, 1.0f);
		mCircleColor = typeArray.getColor(2, 0xFFFFFFFF);
		mCircleColor1 = typeArray.getColor(5, 0xFFFFFFFF);
		mRingColor = typeArray.getColor(3, 0xFFFFFFFF);
		mTxtColor = typeArray.getColor(4, 0xFFFFFFFF);
		typeArray.recycle();
		// A stroke is centred on its path, so putting the path half a stroke outside mRadius makes
		// the ring's inner edge meet the circle's edge. With radius 80 and stroke 10 the path sits
		// at 85 and the stroke covers 80 to 90.
		mRingRadius = mRadius + mStrokeWidth / 2;
	}

	private void initVariable() {
		mCirclePaint = new Paint();
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setStyle(Paint.Style.FILL);

		mRingPaint = new Paint();
		mRingPaint.setAntiAlias(true);
		mRingPaint.setColor(mRingColor);
		mRingPaint.setDither(true);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(mStrokeWidth);
		// Round caps give the arc rounded ends at its start and at the current progress point.
		mRingPaint.setStrokeCap(Paint.Cap.ROUND);
		
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(mTxtColor);
		mTextPaint.setStyle(Paint.Style.FILL);
		   mTextPaint.setTextSize(mRadius/2);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
	    // Descent minus ascent is the full line height at the current text size, rounded up.
	    mTxtHeight=(int) Math.ceil(fm.descent - fm.ascent);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {

		mXCenter = getWidth() / 2;
		mYCenter = getHeight() / 2;
		mCirclePaint.setColor(mCircleColor1);
		// The backing circle's extra radius, and for some sizes a 5-pixel upward shift, depend on
		// an exact match of the height and width pair returned by SharedPrefHelper. Any other pair
		// falls through to a margin of 21.
		if (960 ==SharedPrefHelper.getInstance().getScreenHeigh()
				&& 540 == SharedPrefHelper.getInstance().getScreenWidth()) {
			canvas.drawCircle(mXCenter, mYCenter, mRadius + 5, mCirclePaint);
		}else if (800 ==SharedPrefHelper.getInstance().getScreenHeigh()
				&& 480 ==SharedPrefHelper.getInstance().getScreenWidth()) {
			canvas.drawCircle(mXCenter, mYCenter-5, mRadius + 5, mCirclePaint);
		}else if (480 ==SharedPrefHelper.getInstance().getScreenHeigh()
				&& 320 ==SharedPrefHelper.getInstance().getScreenWidth()) {
			canvas.drawCircle(mXCenter, mYCenter-5, mRadius + 5, mCirclePaint);
		}else if (854 ==SharedPrefHelper.getInstance().getScreenHeigh()
				&& 480 ==SharedPrefHelper.getInstance().getScreenWidth()) {
			canvas.drawCircle(mXCenter, mYCenter-5, mRadius + 5, mCirclePaint);
		}else if (1280 ==SharedPrefHelper.getInstance().getScreenHeigh()
				&& 720 ==SharedPrefHelper.getInstance().getScreenWidth()) {
			canvas.drawCircle(mXCenter, mYCenter, mRadius + 15, mCirclePaint);
		}else if (1208 ==SharedPrefHelper.getInstance().getScreenHeigh()
				&& 720 ==SharedPrefHelper.getInstance().getScreenWidth()) {
			canvas.drawCircle(mXCenter, mYCenter, mRadius + 13, mCirclePaint);
		}else{
			canvas.drawCircle(mXCenter, mYCenter, mRadius + 21, mCirclePaint);
		}
		mCirclePaint.setColor(mCircleColor);
		// The inner circle is drawn second so it covers the middle of the backing circle, leaving
		// a band of mCircleColor1 showing around it.
		canvas.drawCircle(mXCenter, mYCenter, mRadius, mCirclePaint);
		// Status 0 draws the off bitmap and status 1 the on bitmap. Each is centred horizontally,
		// with its top 4/3 of its width above the centre, or one width above on the 800 by 480
		// match. Status 2 draws no bitmap.
		if(status==0){
			Bitmap but = decodeRaw(R.drawable.off, null);
			if (800 ==SharedPrefHelper.getInstance().getScreenHeigh()
				&& 480 ==SharedPrefHelper.getInstance().getScreenWidth()) {
				canvas.drawBitmap(but, mXCenter-but.getWidth()/2,mYCenter-but.getWidth(), mCirclePaint);
			}else if (854 ==SharedPrefHelper.getInstance().getScreenHeigh()
				&& 480 ==SharedPrefHelper.getInstance().getScreenWidth()){
				BitmapFactory.Options opt=new BitmapFactory.Options();
				// A sample size of 2 decodes the bitmap at half its width and height, so for the
				// 854 by 480 match a smaller copy is decoded and drawn.
				opt.inSampleSize=2;
				Bitmap btmp122 = decodeRaw(R.drawable.off, opt);
				canvas.drawBitmap(btmp122, mXCenter-btmp122.getWidth()/2,mYCenter-(btmp122.getWidth()*4/3), mCirclePaint);
			}else{
				canvas.drawBitmap(but, mXCenter-but.getWidth()/2,mYCenter-(but.getWidth()*4/3), mCirclePaint);
			}
		}else if(status==1){
			Bitmap but = decodeRaw(R.drawable.on, null);
			if (800 ==SharedPrefHelper.getInstance().getScreenHeigh()
				&& 480 ==SharedPrefHelper.getInstance().getScreenWidth()) {
				canvas.drawBitmap(but, mXCenter-but.getWidth()/2,mYCenter-but.getWidth(), mCirclePaint);
			}else if (854 ==SharedPrefHelper.getInstance().getScreenHeigh()
				&& 480 ==SharedPrefHelper.getInstance().getScreenWidth()){
				BitmapFactory.Options opt=new BitmapFactory.Options();
				opt.inSampleSize=2;
				Bitmap btmp122 = decodeRaw(R.drawable.on, opt);
				canvas.drawBitmap(btmp122, mXCenter-btmp122.getWidth()/2,mYCenter-(btmp122.getWidth()*4/3), mCirclePaint);
			}else{
				canvas.drawBitmap(but, mXCenter-but.getWidth()/2,mYCenter-(but.getWidth()*4/3), mCirclePaint);
			}
		}
		if (mProgress >= 0) {
			// 画圆环的进度
			RectF oval = new RectF();
			// The oval bounds form a square of side 2*mRingRadius centred on the view, so the arc
			// follows the ring's path.
			oval.left = (mXCenter - mRingRadius);
			oval.top = (mYCenter - mRingRadius);
			oval.right = (mRingRadius * 2 + (mXCenter - mRingRadius));
			oval.bottom = (mRingRadius * 2 + (mYCenter - mRingRadius));
			// The arc starts at -90 degrees, straight up, and sweeps clockwise by mProgress over
			// mTotalProgress. For example, progress 15 of 30 gives 180 degrees, and progress 0
			// shows no sweep.
			canvas.drawArc(oval, -90, ((float)mProgress / mTotalProgress) * 360, false,
					mRingPaint); // 初始位置在正上方
			
			// With status 2 the progress number plus "s" is drawn centred, with its baseline
			// raised by a third of mTxtHeight.
			if(status==2){
				mTextPaint.setColor(mRingColor);
				mTextPaint.setTextSize(mRadius/2);
				String txt1 = mProgress + "s";
				 mTxtWidth = mTextPaint.measureText(txt1, 0, txt1.length());
				 canvas.drawText(txt1, mXCenter - mTxtWidth/2, mYCenter -
			mTxtHeight / 3, mTextPaint);
			}
		}
		// The label below the centre is chosen by status and drawn at size mRadius/3, with its
		// baseline two thirds of mTxtHeight down. A status other than 0, 1 or 2 draws no label.
		if(status==2){
			mTextPaint.setColor(mRingColor);
			mTextPaint.setTextSize(mRadius/3);
			
			String txt = "申请抢单";
			mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());
			canvas.drawText(txt, mXCenter - mTxtWidth/2, mYCenter +
			mTxtHeight*2 /3, mTextPaint);
		}else if(status==0){
			mTextPaint.setColor(mRingColor);
			mTextPaint.setTextSize(mRadius/3);
			
			String txt = "开启服务";
			mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());
			canvas.drawText(txt, mXCenter - mTxtWidth/2, mYCenter +
			mTxtHeight*2 /3, mTextPaint);
		}else if(status==1){
			mTextPaint.setColor(mRingColor);
			mTextPaint.setTextSize(mRadius/3);
			
			String txt = "关闭服务";
			mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());
			canvas.drawText(txt, mXCenter - mTxtWidth/2, mYCenter +
			mTxtHeight*2 /3, mTextPaint);
		}
	}

	/**
	 * postInvalidate queues the redraw through the view's message queue, so this may be called
	 * from a worker thread.
	 */
	public void setProgress(int progress) {
		mProgress = progress;
		postInvalidate();
	}
	
	/**
	 * Stores the status that onDraw reads to choose the bitmap and label for 0, 1 and 2.
	 */
	public void setopen(int dex) {
		status = dex;
		postInvalidate();
	}

	/**
	 * Opens the raw resource and decodes it with the given options, where null means full size.
	 * The stream is closed in finally even if decoding throws, and a failed close is ignored.
	 */
	private Bitmap decodeRaw(int id, BitmapFactory.Options opt) {
		InputStream in = getResources().openRawResource(id);
		try {
			return BitmapFactory.decodeStream(in, null, opt);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

}
