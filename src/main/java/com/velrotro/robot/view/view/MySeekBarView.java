/*
 * A vertical slider: a tab bitmap is drawn centred on touch_y, which is kept in screen
 * coordinates, and a gray track is drawn above and below it. my_x and my_y give the view's screen
 * origin, and oneGirdSize sets the tab size and the end margins. These values and eqListener must
 * be set before the first draw. The first onDraw only calls setEqViewXY and setProgress(0). Later
 * draws paint the slider and, after a user press, pass the tab's fraction to getEqBallXY.
 */
package com.velrotro.robot.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.cynetor.robot.R;
import com.velrotro.robot.activity.ProgramActivity;
import com.velrotro.robot.util.ImageUtil;
import com.velrotro.robot.view.listener.EqListener;

public class MySeekBarView extends LinearLayout {

	/**
	 * Screen position of the view's top-left corner, compared with raw screen touch coordinates.
	 */
	private int my_x;
	private int my_y;
	private float touch_x;
	private float touch_y;
	private float last_touch_x;
	private float last_touch_y;
	private ImageUtil imageUtil;
	private boolean isFirst = true;
	private boolean isClick = false;
	private Bitmap bg = null;
	/**
	 * The tab's centre travels between 14/15 of this size below the top and the same distance
	 * above the bottom; the tab is 6/5 of it tall.
	 */
	private float oneGirdSize;
	private EqListener eqListener = null;
	private RectF upRect;
	private RectF downRect;
	/**
	 * True while the position comes from setProgress, so a set position is not reported to the
	 * listener as a drag.
	 */
	private boolean isSetProgress=true;

	public MySeekBarView(Context context) {
		super(context);
		initView();
		this.setWillNotDraw(false);
	}

	public MySeekBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		this.setWillNotDraw(false);
	}

	private void initView() {
		imageUtil = ImageUtil.getInstance(getContext());
		if (bg == null) {
			bg = imageUtil.getBitmap(getContext(), R.drawable.program_tab);
		}
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);

		// eqListener must be set before this first draw.
		if (isFirst) {
			eqListener.setEqViewXY();
			isFirst =false;
			setProgress(0);
		} else {
			canvas.drawBitmap(bg, null,
					new RectF(getWidth() * 2 / 10, touch_y - my_y -oneGirdSize * 3/5,
							getWidth() * 8 / 10, touch_y - my_y +oneGirdSize * 3/5),
					paint);
			// 手指按住小球滑动返回值
			float percent = (touch_y - my_y - (oneGirdSize*14/15))
					/ (getHeight()- (oneGirdSize*28/15));
			// The percent above is 0 with the tab at the top of its range and 1 at the bottom. For
			// example, with oneGirdSize 30 and height 300, the margin is 28 and the range is 244,
			// so a tab centre 150 pixels down gives 122/244 = 0.5.
			if(!isSetProgress){
				eqListener.getEqBallXY(percent);
			}

			// The upper track runs from a third of oneGirdSize below the top to the tab's top
			// edge; the lower track runs from the tab's bottom edge to a third above the bottom.
			upRect = new RectF(getWidth() * 4 / 10, oneGirdSize/3, getWidth()
					* 6 / 10, touch_y - my_y -oneGirdSize * 3/5);
			downRect = new RectF(getWidth() * 4 / 10, touch_y - my_y+oneGirdSize * 3/5,
					getWidth() * 6 / 10, getHeight() - oneGirdSize / 3);
			canvas.drawRect(downRect, paint);
			canvas.drawRect(upRect, paint);
			last_touch_y = touch_y;
		}
	}

	public void setProgress(int progress){
		isSetProgress=true;
		// This inverts the percent formula, with oneGirdSize*(32 - bottom_add_num) as the full
		// scale. With oneGirdSize 30 and bottom_add_num 2, progress 450 gives 0.5, so touch_y
		// becomes my_y + 28 + 122.
		touch_y =my_y +(oneGirdSize * 14 / 15)+((progress/(oneGirdSize*(32 - ProgramActivity.bottom_add_num)))*(getHeight()- (oneGirdSize*28/15)));
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			isSetProgress=false;
			ProgramActivity.isDragScrollView=false;
			touch_x = event.getRawX();
			touch_y = event.getRawY();
			System.out.println("this.getWidth()" + this.getWidth() + "my_x"
					+ my_x);
			System.out.println("touch_x" + touch_x);
			// A drag starts only when the press lands within the view's width and the tab's
			// vertical range; isClick then lets moves redraw.
			if (touch_x <= my_x + this.getWidth()	&& touch_x >= my_x	
					&& touch_y <= my_y + this.getHeight() - oneGirdSize * 14 / 15
					&& touch_y >= my_y + oneGirdSize * 14 / 15) {
				isClick = true;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			isClick = false;
			break;
		case MotionEvent.ACTION_MOVE:

			touch_x = event.getRawX();
			touch_y = event.getRawY();
			// Clamp so the tab centre stays within its range and percent stays within 0 to 1.
			if (touch_y < my_y + oneGirdSize * 14 / 15) {
				touch_y = my_y + oneGirdSize * 14 / 15;
			}
			if (touch_y > my_y + this.getHeight() - oneGirdSize * 14 / 15) {
				touch_y = my_y + this.getHeight() - oneGirdSize * 14 / 15;
			}

			if (isClick) {
				invalidate();
			}
			break;
		}
		// Every event is consumed, so this view keeps receiving the moves and the release.
		return true;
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

	public void setMy_y(int my_y) {
		this.my_y = my_y;
	}

	public float getTouch_x() {
		return touch_x;
	}

	public void setTouch_x(float touch_x) {
		this.touch_x = touch_x;
	}

	public float getTouch_y() {
		return touch_y;
	}

	public void setTouch_y(float touch_y) {
		this.touch_y = touch_y;
	}

	public float getLast_touch_x() {
		return last_touch_x;
	}

	public void setLast_touch_x(float last_touch_x) {
		this.last_touch_x = last_touch_x;
	}

	public float getLast_touch_y() {
		return last_touch_y;
	}

	public void setLast_touch_y(float last_touch_y) {
		this.last_touch_y = last_touch_y;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	public float getOneGirdSize() {
		return oneGirdSize;
	}

	public void setOneGirdSize(float oneGirdSize) {
		this.oneGirdSize = oneGirdSize;
	}

	public EqListener getEqListener() {
		return eqListener;
	}

	public void setEqListener(EqListener eqListener) {
		this.eqListener = eqListener;
	}

	/**
	 * Asks the shared ImageUtil to remove the tab drawable that initView loaded into bg.
	 */
	public void recycleBitmap() {
		imageUtil.removeResource(R.drawable.program_tab);
	}

}
