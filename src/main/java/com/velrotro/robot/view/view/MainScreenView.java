/*
 * Shows a four-frame startup animation drawn over a background image. A worker thread started at
 * construction sets index to 0, 1, 2 and 3 in turn every 200 ms and posts a message whose handler
 * invalidates the view. onDraw paints the frame for index into a fixed rectangle scaled by unit,
 * so setUnit needs a non-zero scale for the frame to have any size. setPlayThread(false) ends the
 * loop after at most one more frame.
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

public class MainScreenView extends RelativeLayout {

	private Bitmap startup_ani_01;
	private Bitmap startup_ani_02;
	private Bitmap startup_ani_03;
	private Bitmap startup_ani_04;

	private float unit;
	private ImageUtil imageUtil;
	
	
	public String modeType;
	private boolean isPlayThread=true;
	
	public MainScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MainScreenView(Context context) {
		super(context);
		init();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint=new Paint();
		// Any index outside 0 to 3 draws only the background; index starts at 0, so a draw before
		// the worker runs shows the first frame.
		switch (index) {
		case 0:
			// The frame box is 23 by 4 units from (65, 24); with unit 10 it spans 650,240 to
			// 880,280 px.
			canvas.drawBitmap(startup_ani_01, null, new RectF(unit*65,unit*24,unit*88,unit*28), paint);
			break;
		case 1:
			canvas.drawBitmap(startup_ani_02, null, new RectF(unit*65,unit*24,unit*88,unit*28), paint);
			break;
		case 2:
			canvas.drawBitmap(startup_ani_03, null, new RectF(unit*65,unit*24,unit*88,unit*28), paint);
			break;
		case 3:
			canvas.drawBitmap(startup_ani_04, null, new RectF(unit*65,unit*24,unit*88,unit*28), paint);
			break;

		default:
			break;
		}
		
	}
	
	public int index;
	private void init(){
		imageUtil=ImageUtil.getInstance(getContext());
		setBackgroundResource(R.drawable.main_screen_background);
		
		startup_ani_01 = imageUtil.getBitmap(getContext(),R.drawable.startup_ani_01);
		startup_ani_02 = imageUtil.getBitmap(getContext(),R.drawable.startup_ani_02);
		startup_ani_03 = imageUtil.getBitmap(getContext(),R.drawable.startup_ani_03);
		startup_ani_04 = imageUtil.getBitmap(getContext(),R.drawable.startup_ani_04);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				int i=0;
				while(isPlayThread){
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The sleep comes before the update, so the first frame change arrives 200 ms
					// after construction.
					index=i%4;
					i++;
					Message m=new Message();
					m.what=111;
					handler.sendMessage(m);
				}
				
				
			}
		}).start();
	}
	
	private Handler handler=new Handler(){

		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 111:
				invalidate();
				break;
			
			}
		};
	};
	
	public void setUnit(float unit) {
		this.unit = unit;
	}
	
	public float getUnit() {
		return unit;
	}
	
	public void setPlayThread(boolean isPlayThread) {
		this.isPlayThread = isPlayThread;
	}
	public void recycleBitmap(){
	}
}
