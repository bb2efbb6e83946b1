/*
 * Draws one bitmap stretched into the rectangle from curX, curY to curX + myWidth, curY +
 * myHeight, and draws nothing while no bitmap is set. setBitmap loads the image through the shared
 * ImageUtil. The position and size setters take effect on the next draw, and recycleBitmap hands
 * the image back.
 */
package com.velrotro.robot.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.velrotro.robot.util.ImageUtil;

/**
 * 拖动时跟随手指的图标：在curX, curY处以myWidth, myHeight画出一张图片
 */
public class DrawImgView extends View {

	private ImageUtil imageUtil;
	/**
	 * -1 marks that no image was ever loaded, so recycleBitmap skips removeResource.
	 */
	private int resId = -1;
	private Bitmap bitmap;
	private int curX, curY, myWidth, myHeight;

	public DrawImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageUtil = ImageUtil.getInstance(context);
	}

	public DrawImgView(Context context) {
		super(context);
		imageUtil = ImageUtil.getInstance(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, new Rect(curX, curY, curX + myWidth, curY + myHeight), new Paint());
		}
	}

	public void setBitmap(int resId) {
		this.resId = resId;
		bitmap = imageUtil.getBitmap(getContext(), resId);
	}

	public void setCurX(int curX) {
		this.curX = curX;
	}

	public void setCurY(int curY) {
		this.curY = curY;
	}

	public void setMyWidth(int myWidth) {
		this.myWidth = myWidth;
	}

	public void setMyHeight(int myHeight) {
		this.myHeight = myHeight;
	}

	public void recycleBitmap() {
		if (resId != -1) {
			imageUtil.removeResource(resId);
		}
		bitmap = null;
	}
}
