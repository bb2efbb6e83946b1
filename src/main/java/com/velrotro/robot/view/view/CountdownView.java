/*
 * Draws a two-digit number as two digit images, tens on the left half of the view and units on the
 * right, each stretched to fill its half. The ten bitmaps are loaded once through ImageUtil and
 * released by resource id in recycleBitmap.
 */
package com.velrotro.robot.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cynetor.robot.R;
import com.velrotro.robot.util.ImageUtil;

public class CountdownView extends View {

	private ImageUtil imageUtil;
	private Bitmap[] bitmaps=new Bitmap[10];
	private int[] nums=new int[]{R.drawable._0_number,R.drawable._1_number,R.drawable._2_number,
			R.drawable._3_number,R.drawable._4_number,R.drawable._5_number,R.drawable._6_number,
			R.drawable._7_number,R.drawable._8_number,R.drawable._9_number};
	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CountdownView(Context context) {
		super(context);
	}
	
	/**
	 * Starts at 60, shown as 6 and 0 until setNum changes it.
	 */
	private int leftNum=6;
	private int rightNum=0;
	@Override
	protected void onDraw(Canvas canvas) {
		Paint p=new Paint();
		canvas.drawBitmap(bitmaps[leftNum], null, new Rect(0, 0, getWidth()/2, getHeight()), p);
		canvas.drawBitmap(bitmaps[rightNum], null, new Rect(getWidth()/2, 0, getWidth(), getHeight()), p);
		
	}

	private void init() {
		imageUtil=ImageUtil.getInstance(getContext());
		for(int i=0;i<bitmaps.length;i++){
			bitmaps[i]=imageUtil.getBitmap(getContext(), nums[i]);
		}
	}

	/**
	 * Splits num into its digits, e.g. 42 gives leftNum 4 and rightNum 2; only 0 to 99 give two
	 * valid indexes into the ten-entry bitmap array. No redraw is requested here.
	 */
	public void setNum(int num){
		this.leftNum=num/10; rightNum=num%10;
	}

	public void recycleBitmap(){
		for (int i = 0; i < bitmaps.length; i++) {
			imageUtil.removeResource(nums[i]);
		}
	}
	
}
