/*
 * Draws an animated tutorial overlay. For each step it shows a full-screen background picture,
 * chosen by a mode string and a step index, with highlight and hand bitmaps on top, all placed in
 * a grid scaled by unit. init reads the mode once from RContent.modeType, decodes only that mode's
 * bitmaps and starts a worker thread. Every 500 ms the thread flips bigHand and posts message 111
 * to handler, which calls invalidate on the UI thread, so onDraw alternates between two hand
 * frames or sizes. Callers set unit and the step through setModeTypeAndIndex, end the ticker with
 * setPlayThread(false) and free the bitmaps with recycleBitmap.
 */
package com.velrotro.robot.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cynetor.robot.R;
import com.velrotro.robot.RContent;

/**
 * A RelativeLayout that paints its own content in onDraw. The onDraw, handler and init methods
 * share the fields modeType, index, unit and bigHand: the UI thread reads bigHand and the worker
 * thread writes it.
 */
public class HowToPlayView extends RelativeLayout {
	/**
	 * Bitmaps for the "start" mode. init decodes them only when modeType is "start"; in any other
	 * mode they stay null.
	 */
	private Bitmap bmp_howtoplay_highlight01;
	private Bitmap bmp_howtoplay_highlight02;
	private Bitmap bmp_howtoplay_highlight04;
	private Bitmap bmp_robot_light;

	/**
	 * Bitmaps for "program_mode". bmp_hand_up_1 and bmp_hand_up_2 are also decoded and drawn in
	 * "dance_mode", where the same two animation frames are reused.
	 */
	private Bitmap bmp_up;
	private Bitmap bmp_head;
	private Bitmap bmp_face;
	private Bitmap bmp_hand_up_1;
	private Bitmap bmp_hand_up_2;
	private Bitmap bmp_hand_left;
	private Bitmap bmp_hand_right_1;
	private Bitmap bmp_hand_right_2;

	/**
	 * Bitmaps for "gesture_mode": one hand bitmap plus seven direction highlights. bmp_hand_xie is
	 * also decoded for "voice_changer".
	 */
	private Bitmap bmp_hand_xie;
	private Bitmap bmp_bottom_up;
	private Bitmap bmp_up_bottom;
	private Bitmap bmp_left_right;
	private Bitmap bmp_right_left;
	private Bitmap bmp_leftBottom_rightUp;
	private Bitmap bmp_rightBottom_leftUp;
	private Bitmap bmp_leftUp_rightBottom;

	/**
	 * Two highlight shapes, loaded and drawn only in "dance_mode".
	 */
	private Bitmap bmp_square;
	private Bitmap bmp_rectangle;

	/**
	 * Arrow highlight, loaded and drawn only in "voice_changer".
	 */
	private Bitmap bmp_arrow;

	/**
	 * Copied from RContent.modeType in init. It decides both which bitmaps exist and which branch
	 * of onDraw and recycleBitmap runs, so the two must always agree.
	 */
	public String modeType;
	/**
	 * Scale factor that multiplies every coordinate in onDraw, so the layouts are written in
	 * abstract grid units. With unit 10, the case-4 robot light spans pixels 985,680 to 1285,980.
	 * Until setUnit is called, unit is 0 and every rectangle collapses to the origin, so no
	 * overlay is visible.
	 */
	private float unit;
	/**
	 * Step within the current mode, set through setModeTypeAndIndex. An index with no matching
	 * case draws no overlay and leaves whatever background was set before.
	 */
	public int index;
	/**
	 * Loop condition for the animation thread. Once it is false, the thread exits after its
	 * current sleep and one last message. Setting it true again does not restart the ticker,
	 * because only init starts a thread.
	 */
	private boolean isPlayThread = true;
	/**
	 * Flipped by the worker thread every 500 ms and read by onDraw. It picks between two hand
	 * frames, two hand sizes, or whether a highlight is shown at all, which makes the overlay
	 * blink.
	 */
	private boolean bigHand; // 大手手势的标记判断

	/**
	 * Both constructors run init, so RContent.modeType must already be non-null when the view is
	 * built; otherwise the first equals call throws NullPointerException.
	 */
	public HowToPlayView(Context context) {
		super(context);
		init();
	}

	public HowToPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Rebuilds the whole overlay on each draw pass from modeType, index and the current bigHand
	 * value. Each call first sets the background for the step, then draws zero to two bitmaps.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A default Paint is enough here because only drawBitmap is used. Passing a null source
		// rectangle scales the whole bitmap to fit each RectF.
		Paint paint = new Paint();
		// One switch on index per mode. The string comparisons run in the same order as in init,
		// so a mode that decodes no bitmaps falls through all branches and draws nothing.
		if (modeType.equals("start")) {
			switch (index) {
			// Steps 2 and 3 only swap the background picture. setBackgroundResource also requests
			// a redraw, and since View.draw paints the background before calling onDraw, the new
			// picture appears on that following pass.
			case 2:
				setBackgroundResource(R.drawable.howtoplay_computer01);
				break;
			case 3:
				setBackgroundResource(R.drawable.howtoplay_robot02);
				break;
			// On step 4 the robot light, a 30 by 30 unit square, is drawn only on ticks where
			// bigHand is true, so it blinks on and off every 500 ms.
			case 4:
				setBackgroundResource(R.drawable.howtoplay_robot02);
				if (bigHand) {
					canvas.drawBitmap(
							bmp_robot_light,
							null,
							new RectF(98.5f * unit, 68.0f * unit, 128.5f * unit,
									98.0f * unit), paint);
				}
				break;
			// Step 5 blinks a single bar highlight, 75 by 8 units, over the ipad01 picture.
			case 5:
				setBackgroundResource(R.drawable.howtoplay_ipad01);
				if (bigHand) {
					canvas.drawBitmap(
							bmp_howtoplay_highlight02,
							null,
							new RectF(51.0f * unit, 51.0f * unit,
									126.0f * unit, 59.0f * unit), paint);
				}
				break;
			// Here the highlights are drawn before the background is set, but the layering is
			// unchanged: the background is always painted by View.draw before onDraw runs.
			case 6:
				if (bigHand) {
					canvas.drawBitmap(
							bmp_howtoplay_highlight01,
							null,
							new RectF(112.0f * unit, 22.0f * unit,
									124.0f * unit, 28.0f * unit), paint);
					canvas.drawBitmap(
							bmp_howtoplay_highlight02,
							null,
							new RectF(50.0f * unit, 31.0f * unit,
									126.0f * unit, 40.0f * unit), paint);
				}
				setBackgroundResource(R.drawable.howtoplay_ipad02);
				break;
			// Step 7 blinks a small highlight, 13 by 12 units, near the top-left of the ipad03
			// picture.
			case 7:
				setBackgroundResource(R.drawable.howtoplay_ipad03);
				if (bigHand) {
					canvas.drawBitmap(
							bmp_howtoplay_highlight04,
							null,
							new RectF(21.0f * unit, 16.0f * unit,
									34.0f * unit, 28.0f * unit), paint);
				}
				break;
			// Index 1 and any unlisted index leave the previous background in place and draw
			// nothing on top.
			default:
				break;
			}
		} else if (modeType.equals("program_mode")) {
			switch (index) {
			case 1:
				setBackgroundResource(R.drawable.howtoplay_ipad04);
				break;
			case 2:
				setBackgroundResource(R.drawable.howtoplay_ipad05);
				// The pressed up button takes an 18 by 18 unit square. The hand below it starts at
				// the same left edge and 9 units lower, so it overlaps the button's lower half.
				canvas.drawBitmap(bmp_up, null,
						new RectF(12.0f * unit, 27.0f * unit, 30.0f * unit,
								45.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_up_1, null,
							new RectF(12.0f * unit, 36.0f * unit,
									36.0f * unit, 66.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_up_2, null,
							new RectF(12.0f * unit, 36.0f * unit,
									36.0f * unit, 66.0f * unit), paint);
				}
				break;
			case 3:
				setBackgroundResource(R.drawable.howtoplay_ipad06);
				canvas.drawBitmap(bmp_head, null,
						new RectF(25.0f * unit, 15.0f * unit, 43.0f * unit,
								33.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_up_1, null,
							new RectF(25.0f * unit, 24.0f * unit,
									49.0f * unit, 54.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_up_2, null,
							new RectF(25.0f * unit, 24.0f * unit,
									49.0f * unit, 54.0f * unit), paint);
				}
				break;
			// Step 4 uses the right-pointing hand frames, placed to the left of the face button at
			// 48 to 78 units wide, so it reaches toward the button.
			case 4:
				setBackgroundResource(R.drawable.howtoplay_ipad07);
				canvas.drawBitmap(bmp_face, null,
						new RectF(66.0f * unit, 27.0f * unit, 84.0f * unit,
								45.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_right_1, null,
							new RectF(48.0f * unit, 28.0f * unit,
									78.0f * unit, 52.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_right_2, null,
							new RectF(48.0f * unit, 28.0f * unit,
									78.0f * unit, 52.0f * unit), paint);
				}
				break;
			// This step uses a single bitmap but changes its size. With bigHand it spans 20 to 50
			// units, otherwise 22 to 48. Both share centre x 35, so the hand appears to pulse in
			// place.
			case 5:
				setBackgroundResource(R.drawable.howtoplay_ipad08);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_left, null,
							new RectF(20.0f * unit, 75.0f * unit,
									50.0f * unit, 99.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_left, null,
							new RectF(22.0f * unit, 75.0f * unit,
									48.0f * unit, 99.0f * unit), paint);
				}
				break;
			// Step 6 only shows the ipad09 picture, and index 1 only shows ipad04, with no
			// overlay.
			case 6:
				setBackgroundResource(R.drawable.howtoplay_ipad09);
				break;
			default:
				break;
			}
		} else if (modeType.equals("gesture_mode")) {
			switch (index) {
			case 1:
				setBackgroundResource(R.drawable.howtoplay_ipad10);
				break;
			// Steps 2 to 7 place the bottom-up highlight in a three-column by two-row grid.
			// Columns start at x 15, 34 and 53, a 19-unit step, and rows at y 29 and 51. The hand
			// always sits 13 units right of and 21 units below the highlight's corner.
			case 2:
				setBackgroundResource(R.drawable.howtoplay_ipad11);
				canvas.drawBitmap(bmp_bottom_up, null,
						new RectF(15.0f * unit, 29.0f * unit, 42.0f * unit,
								74.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							28.0f * unit, 50.0f * unit, 55.0f * unit,
							71.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							28.0f * unit, 50.0f * unit, 50.0f * unit,
							67.0f * unit), paint);
				}
				break;
			case 3:
				setBackgroundResource(R.drawable.howtoplay_ipad11);
				canvas.drawBitmap(bmp_bottom_up, null,
						new RectF(34.0f * unit, 29.0f * unit, 61.0f * unit,
								74.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							47.0f * unit, 50.0f * unit, 74.0f * unit,
							71.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							47.0f * unit, 50.0f * unit, 69.0f * unit,
							67.0f * unit), paint);
				}
				break;
			case 4:
				setBackgroundResource(R.drawable.howtoplay_ipad11);
				canvas.drawBitmap(bmp_bottom_up, null,
						new RectF(53.0f * unit, 29.0f * unit, 80.0f * unit,
								74.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							66.0f * unit, 50.0f * unit, 93.0f * unit,
							71.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							66.0f * unit, 50.0f * unit, 88.0f * unit,
							67.0f * unit), paint);
				}
				break;
			case 5:
				setBackgroundResource(R.drawable.howtoplay_ipad11);
				canvas.drawBitmap(bmp_bottom_up, null,
						new RectF(15.0f * unit, 51.0f * unit, 42.0f * unit,
								96.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							28.0f * unit, 72.0f * unit, 55.0f * unit,
							93.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							28.0f * unit, 72.0f * unit, 50.0f * unit,
							89.0f * unit), paint);
				}
				break;
			case 6:
				setBackgroundResource(R.drawable.howtoplay_ipad11);
				canvas.drawBitmap(bmp_bottom_up, null,
						new RectF(34.0f * unit, 51.0f * unit, 61.0f * unit,
								96.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							47.0f * unit, 72.0f * unit, 74.0f * unit,
							93.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							47.0f * unit, 72.0f * unit, 69.0f * unit,
							89.0f * unit), paint);
				}
				break;
			case 7:
				setBackgroundResource(R.drawable.howtoplay_ipad11);
				canvas.drawBitmap(bmp_bottom_up, null,
						new RectF(53.0f * unit, 51.0f * unit, 80.0f * unit,
								96.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							66.0f * unit, 72.0f * unit, 93.0f * unit,
							93.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							66.0f * unit, 72.0f * unit, 88.0f * unit,
							89.0f * unit), paint);
				}
				break;

			// Steps 8 to 13 repeat that grid with the up-bottom highlight, whose rows start at y
			// 23 and 45. The hand is offset 13 units right and 19 units down from the highlight.
			case 8:
				setBackgroundResource(R.drawable.howtoplay_ipad11);
				canvas.drawBitmap(bmp_up_bottom, null,
						new RectF(15.0f * unit, 23.0f * unit, 42.0f * unit,
								68.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							28.0f * unit, 42.0f * unit, 55.0f * unit,
							63.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							28.0f * unit, 42.0f * unit, 50.0f * unit,
							59.0f * unit), paint);
				}
				break;
			case 9:
				setBackgroundResource(R.drawable.howtoplay_ipad11);
				canvas.drawBitmap(bmp_up_bottom, null,
						new RectF(34.0f * unit, 23.0f * unit, 61.0f * unit,
								68.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							47.0f * unit, 42.0f * unit, 74.0f * unit,
							63.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							47.0f * unit, 42.0f * unit, 69.0f * unit,
							59.0f * unit), paint);
				}
				break;
			case 10:
				setBackgroundResource(R.drawable.howtoplay_ipad11);
				canvas.drawBitmap(bmp_up_bottom, null,
						new RectF(53.0f * unit, 23.0f * unit, 80.0f * unit,
								68.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							66.0f * unit, 42.0f * unit, 93.0f * unit,
							63.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							66.0f * unit, 42.0f * unit, 88.0f * unit,
							59.0f * unit), paint);
				}
				break;
			case 11:
				setBackgroundResource(R.drawable.howtoplay_ipad11);
				canvas.drawBitmap(bmp_up_bottom, null,
						new RectF(15.0f * unit, 45.0f * unit, 42.0f * unit,
								90.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							28.0f * unit, 64.0f * unit, 55.0f * unit,
							85.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							28.0f * unit, 64.0f * unit, 50.0f * unit,
							81.0f * unit), paint);
				}
				break;
			case 12:
				setBackgroundResource(R.drawable.howtoplay_ipad11);
				canvas.drawBitmap(bmp_up_bottom, null,
						new RectF(34.0f * unit, 45.0f * unit, 61.0f * unit,
								90.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							47.0f * unit, 64.0f * unit, 74.0f * unit,
							85.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							47.0f * unit, 64.0f * unit, 69.0f * unit,
							81.0f * unit), paint);
				}
				break;
			case 13:
				setBackgroundResource(R.drawable.howtoplay_ipad11);
				canvas.drawBitmap(bmp_up_bottom, null,
						new RectF(53.0f * unit, 45.0f * unit, 80.0f * unit,
								90.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							66.0f * unit, 64.0f * unit, 93.0f * unit,
							85.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							66.0f * unit, 64.0f * unit, 88.0f * unit,
							81.0f * unit), paint);
				}
				break;
			// Steps 14 to 19 use the wider left-right highlight, 42 by 28 units, in two columns at
			// x 15 and 34 and three rows at y 23, 45 and 67. The hand lands near the arrow's right
			// end, 33 units to the right.
			case 14:
				setBackgroundResource(R.drawable.howtoplay_ipad12);
				canvas.drawBitmap(bmp_left_right, null,
						new RectF(15.0f * unit, 23.0f * unit, 57.0f * unit,
								51.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 33.0f * unit, 75.0f * unit,
							54.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 33.0f * unit, 70.0f * unit,
							50.0f * unit), paint);
				}
				break;
			case 15:
				setBackgroundResource(R.drawable.howtoplay_ipad12);
				canvas.drawBitmap(bmp_left_right, null,
						new RectF(34.0f * unit, 23.0f * unit, 76.0f * unit,
								51.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 33.0f * unit, 94.0f * unit,
							54.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 33.0f * unit, 89.0f * unit,
							50.0f * unit), paint);
				}
				break;
			case 16:
				setBackgroundResource(R.drawable.howtoplay_ipad12);
				canvas.drawBitmap(bmp_left_right, null,
						new RectF(15.0f * unit, 45.0f * unit, 57.0f * unit,
								73.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 55.0f * unit, 75.0f * unit,
							76.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 55.0f * unit, 70.0f * unit,
							72.0f * unit), paint);
				}
				break;
			case 17:
				setBackgroundResource(R.drawable.howtoplay_ipad12);
				canvas.drawBitmap(bmp_left_right, null,
						new RectF(34.0f * unit, 45.0f * unit, 76.0f * unit,
								73.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 55.0f * unit, 94.0f * unit,
							76.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 55.0f * unit, 89.0f * unit,
							72.0f * unit), paint);
				}
				break;
			case 18:
				setBackgroundResource(R.drawable.howtoplay_ipad12);
				canvas.drawBitmap(bmp_left_right, null,
						new RectF(15.0f * unit, 67.0f * unit, 57.0f * unit,
								95.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 77.0f * unit, 75.0f * unit,
							98.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 77.0f * unit, 70.0f * unit,
							94.0f * unit), paint);
				}
				break;
			case 19:
				setBackgroundResource(R.drawable.howtoplay_ipad12);
				canvas.drawBitmap(bmp_left_right, null,
						new RectF(34.0f * unit, 67.0f * unit, 76.0f * unit,
								95.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 77.0f * unit, 94.0f * unit,
							98.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 77.0f * unit, 89.0f * unit,
							94.0f * unit), paint);
				}
				break;
			// Steps 20 to 25 mirror the previous block with the right-left highlight. Its columns
			// are shifted 5 units right, to x 20 and 39, while the hand positions stay the same as
			// in steps 14 to 19.
			case 20:
				setBackgroundResource(R.drawable.howtoplay_ipad13);
				canvas.drawBitmap(bmp_right_left, null,
						new RectF(20.0f * unit, 23.0f * unit, 62.0f * unit,
								51.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 33.0f * unit, 75.0f * unit,
							54.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 33.0f * unit, 70.0f * unit,
							50.0f * unit), paint);
				}
				break;
			case 21:
				setBackgroundResource(R.drawable.howtoplay_ipad13);
				canvas.drawBitmap(bmp_right_left, null,
						new RectF(39.0f * unit, 23.0f * unit, 81.0f * unit,
								51.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 33.0f * unit, 94.0f * unit,
							54.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 33.0f * unit, 89.0f * unit,
							50.0f * unit), paint);
				}
				break;
			case 22:
				setBackgroundResource(R.drawable.howtoplay_ipad13);
				canvas.drawBitmap(bmp_right_left, null,
						new RectF(20.0f * unit, 45.0f * unit, 62.0f * unit,
								73.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 55.0f * unit, 75.0f * unit,
							76.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 55.0f * unit, 70.0f * unit,
							72.0f * unit), paint);
				}
				break;
			case 23:
				setBackgroundResource(R.drawable.howtoplay_ipad13);
				canvas.drawBitmap(bmp_right_left, null,
						new RectF(39.0f * unit, 45.0f * unit, 81.0f * unit,
								73.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 55.0f * unit, 94.0f * unit,
							76.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 55.0f * unit, 89.0f * unit,
							72.0f * unit), paint);
				}
				break;
			case 24:
				setBackgroundResource(R.drawable.howtoplay_ipad13);
				canvas.drawBitmap(bmp_right_left, null,
						new RectF(20.0f * unit, 67.0f * unit, 62.0f * unit,
								95.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 77.0f * unit, 75.0f * unit,
							98.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 77.0f * unit, 70.0f * unit,
							94.0f * unit), paint);
				}
				break;
			case 25:
				setBackgroundResource(R.drawable.howtoplay_ipad13);
				canvas.drawBitmap(bmp_right_left, null,
						new RectF(39.0f * unit, 67.0f * unit, 81.0f * unit,
								95.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 77.0f * unit, 94.0f * unit,
							98.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 77.0f * unit, 89.0f * unit,
							94.0f * unit), paint);
				}
				break;
			// Steps 26 to 29 use the leftBottom_rightUp diagonal on ipad14, in a two-by-two grid
			// at x 16 or 35 and y 30 or 52. The hand is placed near the upper-right end of the
			// diagonal.
			case 26:
				setBackgroundResource(R.drawable.howtoplay_ipad14);
				canvas.drawBitmap(bmp_leftBottom_rightUp, null, new RectF(
						16.0f * unit, 30.0f * unit, 57.0f * unit, 73.0f * unit),
						paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 33.0f * unit, 75.0f * unit,
							54.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 33.0f * unit, 70.0f * unit,
							50.0f * unit), paint);
				}
				break;
			case 27:
				setBackgroundResource(R.drawable.howtoplay_ipad14);
				canvas.drawBitmap(bmp_leftBottom_rightUp, null, new RectF(
						35.0f * unit, 30.0f * unit, 76.0f * unit, 73.0f * unit),
						paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 33.0f * unit, 94.0f * unit,
							54.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 33.0f * unit, 89.0f * unit,
							50.0f * unit), paint);
				}
				break;
			case 28:
				setBackgroundResource(R.drawable.howtoplay_ipad14);
				canvas.drawBitmap(bmp_leftBottom_rightUp, null, new RectF(
						16.0f * unit, 52.0f * unit, 57.0f * unit, 95.0f * unit),
						paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 55.0f * unit, 75.0f * unit,
							76.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 55.0f * unit, 70.0f * unit,
							72.0f * unit), paint);
				}
				break;
			case 29:
				setBackgroundResource(R.drawable.howtoplay_ipad14);
				canvas.drawBitmap(bmp_leftBottom_rightUp, null, new RectF(
						35.0f * unit, 52.0f * unit, 76.0f * unit, 95.0f * unit),
						paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 55.0f * unit, 94.0f * unit,
							76.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 55.0f * unit, 89.0f * unit,
							72.0f * unit), paint);
				}
				break;
			// Steps 30 to 33 use the rightBottom_leftUp diagonal at x 21 or 40. The hand moves to
			// the left side, at x 28 or 47, matching the upper-left end of that diagonal.
			case 30:
				setBackgroundResource(R.drawable.howtoplay_ipad14);
				canvas.drawBitmap(bmp_rightBottom_leftUp, null, new RectF(
						21.0f * unit, 30.0f * unit, 62.0f * unit, 73.0f * unit),
						paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							28.0f * unit, 33.0f * unit, 55.0f * unit,
							54.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							28.0f * unit, 33.0f * unit, 50.0f * unit,
							50.0f * unit), paint);
				}
				break;
			case 31:
				setBackgroundResource(R.drawable.howtoplay_ipad14);
				canvas.drawBitmap(bmp_rightBottom_leftUp, null, new RectF(
						40.0f * unit, 30.0f * unit, 81.0f * unit, 73.0f * unit),
						paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							47.0f * unit, 33.0f * unit, 74.0f * unit,
							54.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							47.0f * unit, 33.0f * unit, 69.0f * unit,
							50.0f * unit), paint);
				}
				break;
			case 32:
				setBackgroundResource(R.drawable.howtoplay_ipad14);
				canvas.drawBitmap(bmp_rightBottom_leftUp, null, new RectF(
						21.0f * unit, 52.0f * unit, 62.0f * unit, 95.0f * unit),
						paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							28.0f * unit, 55.0f * unit, 55.0f * unit,
							76.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							28.0f * unit, 55.0f * unit, 50.0f * unit,
							72.0f * unit), paint);
				}
				break;
			case 33:
				setBackgroundResource(R.drawable.howtoplay_ipad14);
				canvas.drawBitmap(bmp_rightBottom_leftUp, null, new RectF(
						40.0f * unit, 52.0f * unit, 81.0f * unit, 95.0f * unit),
						paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							47.0f * unit, 55.0f * unit, 74.0f * unit,
							76.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							47.0f * unit, 55.0f * unit, 69.0f * unit,
							72.0f * unit), paint);
				}
				break;
			// Steps 34 to 37 use the leftUp_rightBottom diagonal at y 24 or 46. The hand is placed
			// low and to the right, at y 55 or 77, near the lower-right end of the diagonal.
			case 34:
				setBackgroundResource(R.drawable.howtoplay_ipad14);
				canvas.drawBitmap(bmp_leftUp_rightBottom, null, new RectF(
						16.0f * unit, 24.0f * unit, 57.0f * unit, 67.0f * unit),
						paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							47.0f * unit, 55.0f * unit, 74.0f * unit,
							76.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							47.0f * unit, 55.0f * unit, 69.0f * unit,
							72.0f * unit), paint);
				}
				break;
			case 35:
				setBackgroundResource(R.drawable.howtoplay_ipad14);
				canvas.drawBitmap(bmp_leftUp_rightBottom, null, new RectF(
						35.0f * unit, 24.0f * unit, 76.0f * unit, 67.0f * unit),
						paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							66.0f * unit, 55.0f * unit, 93.0f * unit,
							76.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							66.0f * unit, 55.0f * unit, 88.0f * unit,
							72.0f * unit), paint);
				}
				break;
			case 36:
				setBackgroundResource(R.drawable.howtoplay_ipad14);
				canvas.drawBitmap(bmp_leftUp_rightBottom, null, new RectF(
						16.0f * unit, 46.0f * unit, 57.0f * unit, 89.0f * unit),
						paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							47.0f * unit, 77.0f * unit, 74.0f * unit,
							98.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							47.0f * unit, 77.0f * unit, 69.0f * unit,
							94.0f * unit), paint);
				}
				break;
			case 37:
				setBackgroundResource(R.drawable.howtoplay_ipad14);
				canvas.drawBitmap(bmp_leftUp_rightBottom, null, new RectF(
						35.0f * unit, 46.0f * unit, 76.0f * unit, 89.0f * unit),
						paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							66.0f * unit, 77.0f * unit, 93.0f * unit,
							98.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							66.0f * unit, 77.0f * unit, 88.0f * unit,
							94.0f * unit), paint);
				}
				break;
			// Steps 38 to 41 reuse the four straight highlights, one per step, on the ipad14
			// picture. The hand positions here do not follow the fixed offsets of the grid blocks
			// above.
			case 38:
				setBackgroundResource(R.drawable.howtoplay_ipad14);
				canvas.drawBitmap(bmp_bottom_up, null,
						new RectF(34.0f * unit, 51.0f * unit, 61.0f * unit,
								96.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 55.0f * unit, 75.0f * unit,
							76.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 55.0f * unit, 70.0f * unit,
							72.0f * unit), paint);
				}
				break;
			case 39:
				setBackgroundResource(R.drawable.howtoplay_ipad14);
				canvas.drawBitmap(bmp_up_bottom, null,
						new RectF(34.0f * unit, 45.0f * unit, 61.0f * unit,
								90.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 77.0f * unit, 75.0f * unit,
							98.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 77.0f * unit, 70.0f * unit,
							94.0f * unit), paint);
				}
				break;
			case 40:
				setBackgroundResource(R.drawable.howtoplay_ipad14);
				canvas.drawBitmap(bmp_left_right, null,
						new RectF(34.0f * unit, 45.0f * unit, 76.0f * unit,
								73.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 55.0f * unit, 94.0f * unit,
							76.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							67.0f * unit, 55.0f * unit, 89.0f * unit,
							72.0f * unit), paint);
				}
				break;
			case 41:
				setBackgroundResource(R.drawable.howtoplay_ipad14);
				canvas.drawBitmap(bmp_right_left, null,
						new RectF(20.0f * unit, 45.0f * unit, 62.0f * unit,
								73.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							27.0f * unit, 55.0f * unit, 54.0f * unit,
							76.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							27.0f * unit, 55.0f * unit, 49.0f * unit,
							72.0f * unit), paint);
				}
				break;
			default:
				break;
			}

		} else if (modeType.equals("dance_mode")) {
			switch (index) {
			case 1:
				setBackgroundResource(R.drawable.howtoplay_ipad15);
				break;
			case 2:
				setBackgroundResource(R.drawable.howtoplay_ipad16);
				canvas.drawBitmap(bmp_square, null,
						new RectF(39.0f * unit, 54.0f * unit, 57.0f * unit,
								72.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_up_1, null,
							new RectF(39.0f * unit, 61.0f * unit,
									63.0f * unit, 91.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_up_2, null,
							new RectF(39.0f * unit, 61.0f * unit,
									63.0f * unit, 91.0f * unit), paint);
				}
				break;
			// The rectangle highlight is 18 by 8 units. Its hand starts one unit to its left, at x
			// 21, and two units lower, at y 28.
			case 3:
				setBackgroundResource(R.drawable.howtoplay_ipad16);
				canvas.drawBitmap(bmp_rectangle, null,
						new RectF(22.0f * unit, 26.0f * unit, 40.0f * unit,
								34.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_up_1, null,
							new RectF(21.0f * unit, 28.0f * unit,
									45.0f * unit, 58.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_up_2, null,
							new RectF(21.0f * unit, 28.0f * unit,
									45.0f * unit, 58.0f * unit), paint);
				}
				break;
			default:
				break;
			}

		} else if (modeType.equals("voice_changer")) {
			switch (index) {
			case 1:
				setBackgroundResource(R.drawable.howtoplay_ipad17);
				break;
			case 2:
				setBackgroundResource(R.drawable.howtoplay_ipad18);
				canvas.drawBitmap(bmp_arrow, null,
						new RectF(30.0f * unit, 40.0f * unit, 66.0f * unit,
								76.0f * unit), paint);
				if (bigHand) {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 55.0f * unit, 75.0f * unit,
							76.0f * unit), paint);
				} else {
					canvas.drawBitmap(bmp_hand_xie, null, new RectF(
							48.0f * unit, 55.0f * unit, 70.0f * unit,
							72.0f * unit), paint);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A field initializer, so it runs after super() and before init(); handler is therefore
	 * non-null when init's thread first uses it. The no-argument Handler binds to the Looper of
	 * the constructing thread, so the view must be built on a thread that has one, normally the UI
	 * thread.
	 */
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

	/**
	 * Order matters here. The mode must be read before any bitmaps are decoded, and the ticker
	 * thread starts last, so the first redraw finds the bitmaps already loaded.
	 */
	private void init() {
		// Giving this ViewGroup a background drawable clears its default will-not-draw flag.
		// Without it, the framework would skip onDraw for the layout and no overlay would appear.
		setBackgroundColor(Color.TRANSPARENT);

		// The mode is read only once. A later change to RContent.modeType does not affect a view
		// that already exists.
		modeType = RContent.modeType;
		// Only the chosen mode's bitmaps are decoded; all the others stay null. If an unknown mode
		// string is read, nothing is decoded and onDraw draws nothing.
		if (modeType.equals("start")) {
			bmp_howtoplay_highlight01 = BitmapFactory.decodeResource(
					getResources(), R.drawable.howtoplay_highlight01);
			bmp_howtoplay_highlight02 = BitmapFactory.decodeResource(
					getResources(), R.drawable.howtoplay_highlight02);
			bmp_howtoplay_highlight04 = BitmapFactory.decodeResource(
					getResources(), R.drawable.howtoplay_highlight04);
			bmp_robot_light = BitmapFactory.decodeResource(getResources(),
					R.drawable.howtoplay_robot_light);
		} else if (modeType.equals("program_mode")) {
			bmp_up = BitmapFactory.decodeResource(getResources(),
					R.drawable.up_button_pressed);
			bmp_head = BitmapFactory.decodeResource(getResources(),
					R.drawable.head_turnleft_button_pressed);
			bmp_face = BitmapFactory.decodeResource(getResources(),
					R.drawable.facial_expression01_button_pressed);
			bmp_hand_up_1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.how_to_play_hand_ani1_01);
			bmp_hand_up_2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.how_to_play_hand_ani1_02);
			bmp_hand_left = BitmapFactory.decodeResource(getResources(),
					R.drawable.how_to_play_small_hand_ani1_03);
			bmp_hand_right_1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.how_to_play_hand_ani2_01);
			bmp_hand_right_2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.how_to_play_hand_ani2_02);
		} else if (modeType.equals("gesture_mode")) {
			bmp_hand_xie = BitmapFactory.decodeResource(getResources(),
					R.drawable.how_to_play_hand01);
			bmp_bottom_up = BitmapFactory.decodeResource(getResources(),
					R.drawable.howtoplay_highlight08);
			bmp_up_bottom = BitmapFactory.decodeResource(getResources(),
					R.drawable.howtoplay_highlight09);
			bmp_left_right = BitmapFactory.decodeResource(getResources(),
					R.drawable.howtoplay_highlight10);
			bmp_right_left = BitmapFactory.decodeResource(getResources(),
					R.drawable.howtoplay_highlight11);
			bmp_leftBottom_rightUp = BitmapFactory.decodeResource(
					getResources(), R.drawable.howtoplay_highlight12);
			bmp_rightBottom_leftUp = BitmapFactory.decodeResource(
					getResources(), R.drawable.howtoplay_highlight13);
			bmp_leftUp_rightBottom = BitmapFactory.decodeResource(
					getResources(), R.drawable.howtoplay_highlight14);
		} else if (modeType.equals("dance_mode")) {
			bmp_square = BitmapFactory.decodeResource(getResources(),
					R.drawable.howtoplay_highlight15);
			bmp_rectangle = BitmapFactory.decodeResource(getResources(),
					R.drawable.howtoplay_highlight16);
			bmp_hand_up_1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.how_to_play_hand_ani1_01);
			bmp_hand_up_2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.how_to_play_hand_ani1_02);
		} else if (modeType.equals("voice_changer")) {
			bmp_arrow = BitmapFactory.decodeResource(getResources(),
					R.drawable.how_to_play_arrow);
			bmp_hand_xie = BitmapFactory.decodeResource(getResources(),
					R.drawable.how_to_play_hand01);
		}

		// The worker thread is never joined or interrupted here. It runs until
		// setPlayThread(false) is called, and it keeps a reference to this view through handler
		// for as long as it runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int i = 0;
				while (isPlayThread) {
					try {
						// The thread sleeps first, so the first redraw arrives 500 ms after
						// construction. An interrupt is only printed, and the loop carries on.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The thread alternates on i's parity, so bigHand is true on the first tick.
					// If i ever wraps around to negative values, i % 2 gives 0 or -1, and the two
					// states still alternate.
					if (i % 2 == 0) {
						bigHand = true;
					} else {
						bigHand = false;
					}
					i++;
					// Each tick posts message 111 to handler, because invalidate must be called on
					// the UI thread and this loop runs on the worker thread.
					Message m = new Message();
					m.what = 111;
					handler.sendMessage(m);
				}
			}
		}).start();
	}

	/**
	 * Stores the scale without requesting a redraw. The new value shows on the next pass, at most
	 * about 500 ms later while the ticker runs.
	 */
	public void setUnit(float unit) {
		this.unit = unit;
	}

	public float getUnit() {
		return unit;
	}

	/**
	 * Passing false stops the ticker after its current sleep. After that, the view redraws only
	 * when something else invalidates it.
	 */
	public void setPlayThread(boolean isPlayThread) {
		this.isPlayThread = isPlayThread;
	}

	/**
	 * Stores the step and requests an immediate redraw. onDraw keeps using the modeType field that
	 * init set.
	 */
	public void setModeTypeAndIndex(
			String modeType,
			int index) {
		this.index = index;
		invalidate();
	}

	/**
	 * Frees and clears exactly the bitmaps that init decoded for the current mode. Call it once,
	 * after drawing has stopped and setPlayThread(false) has been called. Drawing a recycled
	 * bitmap throws, drawing a null bitmap throws NullPointerException, and a second call would
	 * hit the cleared fields.
	 */
	public void recycleBitmap() {
		if (modeType.equals("start")) {
			bmp_howtoplay_highlight01.recycle();
			bmp_howtoplay_highlight02.recycle();
			bmp_howtoplay_highlight04.recycle();
			bmp_robot_light.recycle();

			bmp_howtoplay_highlight01 = null;
			bmp_howtoplay_highlight02 = null;
			bmp_howtoplay_highlight04 = null;
			bmp_robot_light = null;
		} else if (modeType.equals("program_mode")) {
			bmp_up.recycle();
			bmp_head.recycle();
			bmp_face.recycle();
			// The hand_up frames are shared with dance mode, but init decodes them for only one
			// mode, so each is recycled at most once.
			bmp_hand_up_1.recycle();
			bmp_hand_up_2.recycle();
			bmp_hand_left.recycle();
			bmp_hand_right_1.recycle();
			bmp_hand_right_2.recycle();

			bmp_up = null;
			bmp_head = null;
			bmp_face = null;
			bmp_hand_up_1 = null;
			bmp_hand_up_2 = null;
			bmp_hand_left = null;
			bmp_hand_right_1 = null;
			bmp_hand_right_2 = null;
		} else if (modeType.equals("gesture_mode")) {
			bmp_hand_xie.recycle();
			bmp_bottom_up.recycle();
			bmp_up_bottom.recycle();
			bmp_left_right.recycle();
			bmp_right_left.recycle();
			bmp_leftBottom_rightUp.recycle();
			bmp_rightBottom_leftUp.recycle();
			bmp_leftUp_rightBottom.recycle();

			bmp_hand_xie = null;
			bmp_bottom_up = null;
			bmp_up_bottom = null;
			bmp_left_right = null;
			bmp_right_left = null;
			bmp_leftBottom_rightUp = null;
			bmp_rightBottom_leftUp = null;
			bmp_leftUp_rightBottom = null;
		} else if (modeType.equals("dance_mode")) {
			bmp_square.recycle();
			bmp_rectangle.recycle();
			bmp_hand_up_1.recycle();
			bmp_hand_up_2.recycle();

			bmp_square = null;
			bmp_rectangle = null;
			bmp_hand_up_1 = null;
			bmp_hand_up_2 = null;
		} else if (modeType.equals("voice_changer")) {
			bmp_arrow.recycle();
			bmp_hand_xie.recycle();

			bmp_arrow = null;
			bmp_hand_xie = null;
		}
	}
}
