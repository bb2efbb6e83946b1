/*
 * Shows a looping four-frame startup animation over a background image. A background thread
 * advances index every 200 ms and, while play is enabled, posts message 111 so handler invalidates
 * the view on its own thread. onDraw then draws the frame for index into a fixed rectangle scaled
 * by unit. The thread stops once the view is detached from its window.
 */
package com.velrotro.robot.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cynetor.robot.R;
import com.velrotro.robot.util.ImageUtil;

public class WelcomeEyesView extends RelativeLayout {

	private Bitmap startup_ani_01;
	private Bitmap startup_ani_04;
	private Bitmap startup_ani_02;
	private Bitmap startup_ani_03;
	/**
	 * Frame number 0 to 3, written by the animation thread and read in onDraw.
	 */
	public int index;
	public String modeType;
	private ImageUtil imageUtil;
	
	/**
	 * 屏幕单位
	 */
	private float unit;
	

	public WelcomeEyesView(Context context,AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public WelcomeEyesView(Context context) {
		super(context);
		init();
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		// The frame rectangle is given in units, e.g. unit = 10 places it from (650, 240) to (880,
		// 280). unit is 0 until setUnit is called, which gives an empty rectangle.
		switch (index) {
		case 0:
			canvas.drawBitmap(startup_ani_01, null , new RectF(65*unit, 24*unit, 88*unit, 28*unit), paint);
			break;
		case 1:
			canvas.drawBitmap(startup_ani_02, null , new RectF(65*unit, 24*unit, 88*unit, 28*unit), paint);
			break;
		case 2:
			canvas.drawBitmap(startup_ani_03, null , new RectF(65*unit, 24*unit, 88*unit, 28*unit), paint);
			break;
		case 3:
			canvas.drawBitmap(startup_ani_04, null , new RectF(65*unit, 24*unit, 88*unit, 28*unit), paint);
			break;

		default:
			break;
		}
	}
	
	private void init() {
		imageUtil = ImageUtil.getInstance(getContext());
		setBackgroundResource(R.drawable.main_screen_background);
		startup_ani_01 = imageUtil.getBitmap(getContext(), R.drawable.startup_ani_01);
		startup_ani_02 = imageUtil.getBitmap(getContext(), R.drawable.startup_ani_02);
		startup_ani_03 = imageUtil.getBitmap(getContext(), R.drawable.startup_ani_03);
		startup_ani_04 = imageUtil.getBitmap(getContext(), R.drawable.startup_ani_04);
		// The thread starts from the constructor and reads isPlayThread and isDetached, which are
		// volatile so its loop sees changes made on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int x = 0;
				// The loop ends once the view is detached from its window.
				while (!isDetached) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// index keeps advancing while playback is paused, so resuming continues from
					// the current counter, not from frame 0.
					index = x % 4;
					x++;
					if (isPlayThread) {
	                    Message m = new Message();
	                    m.what = 111;
						handler.sendMessage(m);
					}
				}
			}
		}).start();
		
	}
	private volatile boolean isPlayThread = true;
	private volatile boolean isDetached;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isDetached = true;
	}

	public void setUnit(float unit) {
		this.unit = unit;
	}
	
	public float getUnit() {
		return unit;
	}
	
	/**
	 * Pausing only stops the redraw messages; the thread keeps running until the view is detached.
	 */
	public void setPlayThread(boolean isPlayThread) {
		this.isPlayThread = isPlayThread;
	}
	
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 111:
				invalidate();
				break;
				
			}
		}
	};
	
	public void recycleBitmap() {
		
	}
}
