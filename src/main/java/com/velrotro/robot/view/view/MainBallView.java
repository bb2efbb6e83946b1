/*
 * Lets the user drag a cursor image inside a pad and reports its position as two whole
 * percentages, horizontal through getPitch and vertical through getModulation. Touch events arrive
 * in raw screen coordinates, so my_x and my_y must hold the view's screen origin. Touch handling
 * only updates touch_x/touch_y and requests redraws; onDraw copies them into
 * last_touch_x/last_touch_y, which the getters and the hit test read. drawFixedPosition and
 * setFirst move the cursor to a preset spot or back to the centre on the next draw.
 */
package com.velrotro.robot.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.cynetor.robot.R;
import com.velrotro.robot.util.ImageUtil;
import com.velrotro.robot.view.listener.SetXYListener;

/***
 * 主界面用于移动的球
 * 
 * @ClassName: MainBallView
 */
public class MainBallView extends LinearLayout {

	private ImageUtil imageUtil;
	// 画笔需要的坐标(移动坐标)
	private float touch_x;
	private float touch_y;
	// 保存上次坐标
	private float last_touch_x;
	private float last_touch_y;
	/**
	 * Screen position of the view's top-left corner, set from outside; every touch coordinate is
	 * measured against it.
	 */
	private int my_x;
	private int my_y;
	private int my_width;
	// 存放图片
	private Bitmap bmp_curser_normal;
	private Bitmap bmp_curser_pressed;
	private Bitmap bitmap;
	private boolean isFirst = true;
	// 是否点击了头像
	private boolean isClick = false;
	// 是否是在某个固定位置
	// 固定位置编号0-5，等于-1的时候为动态
	private int position = -1;
	// 是否是在中心
	private boolean isInCenter = true;

	private SetXYListener ballListener = null;

	public MainBallView(Context context) {
		super(context);
	}

	public MainBallView(Context context, AttributeSet attr) {
		super(context, attr);
		initView();
	}

	private void initView() {
		imageUtil=ImageUtil.getInstance(getContext());
		setBackgroundResource(R.drawable.voice_changer_center_bg);
		if (bmp_curser_normal == null)
			bmp_curser_normal = imageUtil.getBitmap(getContext(),R.drawable.voice_changer_curser_normal);
		if (bmp_curser_pressed == null)
			bmp_curser_pressed = imageUtil.getBitmap(getContext(),R.drawable.voice_changer_curser_pressed);
		bitmap = bmp_curser_normal;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();

		if (isFirst == true) {
			// setBallListener must be called before the first draw because this call is
			// unconditional; it runs before my_x and my_y are used below.
			ballListener.setViewXY();

			touch_x = my_x + getWidth() / 2;
			touch_y = my_y + getHeight() / 2;
			last_touch_x = touch_x;
			last_touch_y = touch_y;
			canvas.drawBitmap(bitmap, getWidth() / 2 - bitmap.getWidth() / 2,
					getHeight() / 2 - bitmap.getWidth() / 2, paint);
			isFirst = false;
		} else {
			/*
			 * 判断是否要显示在固定位置
			 */
			if (position != -1) {
				isInCenter = false;
				// 1,2,3=paraX+paraW*12/100
				if (position == 0 || position == 1 || position == 2) {
					// Positions 0 to 2 sit 12% of my_width in from the left edge, and 3 to 5 sit
					// the same distance in from the right edge.
					last_touch_x = touch_x = my_x + my_width * 12 / 100;
				} else {
					last_touch_x = touch_x = my_x + getWidth() - my_width * 12 / 100;
				}
				// Rows follow position mod 3: top, middle, bottom. The vertical inset scales
				// my_width by 444/381 first; with my_width 381 it is 444*12/100 = 53 px.
				if (position == 0 || position == 3) {
					last_touch_y = touch_y = my_y + my_width * 444 / 381 * 12 / 100;
				} else if (position == 1 || position == 4) {
					last_touch_y = touch_y = my_y + getHeight() / 2;
				} else {
					last_touch_y = touch_y = my_y + getHeight() - my_width * 444 / 381 * 12 / 100;
				}
				canvas.drawBitmap(bitmap, touch_x - my_x - bitmap.getWidth()
						/ 2, touch_y - my_y - bitmap.getHeight() / 2, paint);
				// Reset so later draws follow touch again; the cursor stays at the preset spot
				// because last_touch was set too.
				position = -1;
			} else {
				// Only drawing commits the position, so getPitch and getModulation report the last
				// drawn spot.
				last_touch_x = touch_x;
				last_touch_y = touch_y;
				canvas.drawBitmap(bitmap, touch_x - my_x - bitmap.getWidth()
						/ 2, touch_y - my_y - bitmap.getHeight() / 2, paint);
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touch_x = event.getRawX();
			touch_y = event.getRawY();

			// The pressed image is set on any down event, but a redraw is requested only on a hit.
			bitmap = bmp_curser_pressed;
			/*
			 * 判断是否点击了头像，只有点击了头像在移动，才重新绘制
			 */
			if (touch_x <= last_touch_x + bitmap.getWidth()
					&& touch_x >= last_touch_x - bitmap.getWidth()
					&& touch_y <= last_touch_y + bitmap.getHeight()
					&& touch_y >= last_touch_y - bitmap.getHeight()) {
				// The hit box reaches a full bitmap width and height on each side of the last
				// drawn centre, so it is twice the image size in each direction.
				isClick = true;
				invalidate();
			}

			break;
		case MotionEvent.ACTION_UP:
			bitmap = bmp_curser_normal;
			isClick = false;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			isInCenter = false;
			touch_x = event.getRawX();
			touch_y = event.getRawY();
			/*
			 * 进行x的边界判断
			 */
			if (touch_x < my_x + bitmap.getWidth() / 2) {
				// Clamping keeps the centre at least half the bitmap from each edge, so the whole
				// image stays inside the view.
				touch_x = my_x + bitmap.getWidth() / 2;
			}
			if (touch_x > my_x + getWidth() - bitmap.getWidth() / 2) {
				touch_x = my_x + getWidth() - bitmap.getWidth() / 2;
			}
			/*
			 * 进行y的边界判断
			 */
			if (touch_y < my_y + bitmap.getHeight() / 2) {
				touch_y = my_y + bitmap.getHeight() / 2;
			}
			if (touch_y > my_y + getHeight() - bitmap.getHeight() / 2) {
				touch_y = my_y + getHeight() - bitmap.getHeight() / 2;
			}
			if (isClick) {
				invalidate();
			}
			break;
		default:
			break;
		}
		// Returning true for every event keeps this view receiving the rest of the gesture after
		// the down.
		return true;
	}

	public int getPitch() {
		// The cast applies to the offset before the multiply, giving a whole percentage of the
		// width; e.g. an offset of 100 in a 400 px view gives 25.
		return (int) (last_touch_x - my_x) * 100 / getWidth();
	}

	public int getModulation() {

		return (int) (last_touch_y - my_y) * 100 / getHeight();
	}

	/***
	 * 参数位置,图片显示在指定题目位置
	 * @param position
	 */
	public void drawFixedPosition(int position) {
		// Takes a 1-based preset number and stores it 0-based; the placement happens in the next
		// onDraw.
		this.position = position - 1;
		invalidate();
	}

	public SetXYListener getBallListener() {
		return ballListener;
	}

	public void setBallListener(SetXYListener ballListener) {
		this.ballListener = ballListener;
	}

	public int getMy_x() {
		return my_x;
	}

	public void setMy_x(int my_x) {
		this.my_x = my_x;
	}

	public int getMy_y() {
		return my_y;
	}

	public int getMy_width() {
		return my_width;
	}

	public void setMy_width(int my_width) {
		this.my_width = my_width;
	}

	public void setMy_y(int my_y) {
		this.my_y = my_y;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isFirst() {
		return isFirst;
	}

	/**
	 * Re-centres the cursor on the next draw, which also calls the listener again.
	 */
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
		invalidate();
	}

	public boolean isInCenter() {
		return isInCenter;
	}

	public void setInCenter(boolean isInCenter) {
		this.isInCenter = isInCenter;
	}

	public void recycleBitmap() {
		imageUtil.removeResource(R.drawable.voice_changer_curser_normal);
		imageUtil.removeResource(R.drawable.voice_changer_curser_pressed);
	}
}
