/*
 * Draws an animated tutorial frame for one gesture on a grid of square cells: a normal cursor
 * cell, a pressed cursor cell, an arrow bitmap between them, and a pulsing hand icon. Construction
 * starts a background thread that flips bigHand every 500 ms and posts message 111 to the Handler.
 * The Handler's dispatchMessage then invalidates the view, so onDraw repaints with the new hand
 * size. setMyType picks which of eleven layouts onDraw uses, setOneGirdSize scales every
 * rectangle, setPlayThread(false) ends the loop, and recycleBitmap releases the three cached
 * bitmaps through ImageUtil.
 */
package com.velrotro.robot.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cynetor.robot.R;
import com.velrotro.robot.util.ImageUtil;

public class NineGridsHowToPlayView extends LinearLayout {
	/**
	 * Selects the switch case in onDraw. Values outside 1 to 11 match no case, so only the arrow
	 * reset runs and nothing is painted.
	 */
	private int myType = 1;
	/**
	 * Loop condition of the animation thread. Once false, the loop exits after its current sleep
	 * and post.
	 */
	private boolean isPlayThread = true;
	/**
	 * Written by the animation thread and read in onDraw. When true, the hand is drawn 6/5 cell
	 * wide and 1 cell tall; when false, at 4/5 of both.
	 */
	private boolean bigHand;
	private ImageUtil imageUtil;
	/**
	 * bg_normal, bg_pressed and hand are loaded once in initView; arrow is only set during onDraw.
	 */
	private Bitmap bg_normal, bg_pressed, arrow, hand;
	/**
	 * Side length in pixels of one grid cell. Columns start at x = 0, s and 2s, and every
	 * rectangle is a multiple or fraction of it, so a value of 0 gives empty rectangles.
	 */
	private int oneGirdSize;

	/**
	 * Both constructors end in initView, so each instance starts its own animation thread as soon
	 * as it is created.
	 */
	public NineGridsHowToPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public NineGridsHowToPlayView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Rows are placed from the view height h and the cell size s: the middle row is h/2 ± s/2, the
	 * bottom row runs from h - s/4 - s to h - s/4, and the top row from s/4 to s/4 + s. For s =
	 * 100 and h = 400, that gives 150–250, 275–375 and 25–125.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();
		switch (myType) {
		// The pressed cell is in the bottom row, middle column, and the normal cell is at the
		// centre. Arrow 01 spans from the centre downward. The hand sits at 7/10 of the height,
		// lower than in every other case.
		case 1:
			canvas.drawBitmap(bg_pressed,
					null,
					new Rect(oneGirdSize, getHeight()
							- oneGirdSize / 4 - oneGirdSize, oneGirdSize * 2,
							getHeight() - oneGirdSize / 4), p);
			canvas.drawBitmap(bg_normal, null, new Rect(oneGirdSize, getHeight()
					/ 2 - oneGirdSize / 2, oneGirdSize * 2, getHeight() / 2
					+ oneGirdSize / 2), p);
			// The arrow bitmap is fetched on every draw and only kept until the end of onDraw.
			arrow = imageUtil.getBitmap(getContext(),
					R.drawable.how_to_play_gesture_01);
			canvas.drawBitmap(
					arrow,
					null,
					new Rect(oneGirdSize + oneGirdSize * 14 / 100, getHeight()
							/ 2 - oneGirdSize / 3, oneGirdSize + oneGirdSize
							* 86 / 100, getHeight() - oneGirdSize / 4
							- oneGirdSize / 3), p);
			// Integer math runs left to right. For s = 100, the big hand is x 150..270 with height
			// 100; the small one is 100*6/5*4/5 = 96 wide and 80 tall.
			if (bigHand) {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 7 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5,
								getHeight() * 7 / 10 + oneGirdSize), p);
			} else {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 7 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5 * 4
										/ 5, getHeight() * 7 / 10 + oneGirdSize
										* 4 / 5), p);
			}
			break;
		// Roles are swapped from case 1: the normal cell is at the bottom and the pressed cell at
		// the centre. Arrow 08 is shifted by s/6 instead of s/3.
		case 2:
			canvas.drawBitmap(bg_normal,
					null,
					new Rect(oneGirdSize, getHeight()
							- oneGirdSize / 4 - oneGirdSize, oneGirdSize * 2,
							getHeight() - oneGirdSize / 4), p);
			canvas.drawBitmap(bg_pressed, null, new Rect(oneGirdSize, getHeight()
					/ 2 - oneGirdSize / 2, oneGirdSize * 2, getHeight() / 2
					+ oneGirdSize / 2), p);
			arrow = imageUtil.getBitmap(getContext(),
					R.drawable.how_to_play_gesture_08);
			canvas.drawBitmap(
					arrow,
					null,
					new Rect(oneGirdSize + oneGirdSize * 14 / 100, getHeight()
							/ 2 - oneGirdSize / 6, oneGirdSize + oneGirdSize
							* 86 / 100, getHeight() - oneGirdSize / 4
							- oneGirdSize / 6), p);
			if (bigHand) {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 5 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5,
								getHeight() * 5 / 10 + oneGirdSize), p);
			} else {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 5 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5 * 4
										/ 5, getHeight() * 5 / 10 + oneGirdSize
										* 4 / 5), p);
			}
			break;
		// Pressed cell at the centre, normal cell in the right column of the middle row. Arrow 04
		// runs horizontally from s + 26% of s to 2s + 86% of s.
		case 3:
			canvas.drawBitmap(bg_normal,
					null,
					new Rect(oneGirdSize * 2, getHeight() / 2 - oneGirdSize / 2,
							oneGirdSize * 3, getHeight() / 2 + oneGirdSize / 2),
					p);
			canvas.drawBitmap(
					bg_pressed,
					null,
					new Rect(oneGirdSize, getHeight() / 2 - oneGirdSize / 2,
							oneGirdSize * 2, getHeight() / 2 + oneGirdSize / 2),
					p);
			arrow = imageUtil.getBitmap(getContext(),
					R.drawable.how_to_play_gesture_04);
			canvas.drawBitmap(
					arrow,
					null,
					new Rect(oneGirdSize + oneGirdSize * 26 / 100, getHeight()
							/ 2 - oneGirdSize / 3, oneGirdSize * 2
							+ oneGirdSize * 86 / 100, getHeight() / 2
							+ oneGirdSize / 3), p);
			if (bigHand) {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 5 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5,
								getHeight() * 5 / 10 + oneGirdSize), p);
			} else {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 5 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5 * 4
										/ 5, getHeight() * 5 / 10 + oneGirdSize
										* 4 / 5), p);
			}
			break;
		// Normal cell in the left column (x 0..s) of the middle row. Arrow 03 spans from 14% of s
		// to s + 74% of s.
		case 4:
			canvas.drawBitmap(bg_normal, null, new Rect(0, getHeight()
					/ 2 - oneGirdSize / 2, oneGirdSize, getHeight() / 2
					+ oneGirdSize / 2), p);
			canvas.drawBitmap(bg_pressed, null, new Rect(oneGirdSize, getHeight()
					/ 2 - oneGirdSize / 2, oneGirdSize * 2, getHeight() / 2
					+ oneGirdSize / 2), p);
			arrow = imageUtil.getBitmap(getContext(),
					R.drawable.how_to_play_gesture_03);
			canvas.drawBitmap(
					arrow,
					null,
					new Rect(oneGirdSize * 14 / 100, getHeight() / 2
							- oneGirdSize / 3, oneGirdSize + oneGirdSize * 74
							/ 100, getHeight() / 2 + oneGirdSize / 3), p);
			if (bigHand) {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 5 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5,
								getHeight() * 5 / 10 + oneGirdSize), p);
			} else {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 5 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5 * 4
										/ 5, getHeight() * 5 / 10 + oneGirdSize
										* 4 / 5), p);
			}
			break;
		// Normal cell in the bottom row, right column. Arrow 05 fills a box from just above the
		// centre row down to h - s/2, reaching into that corner.
		case 5:
			canvas.drawBitmap(bg_normal,
					null,
					new Rect(oneGirdSize * 2, getHeight() - oneGirdSize / 4
							- oneGirdSize, oneGirdSize * 3, getHeight()
							- oneGirdSize / 4), p);
			canvas.drawBitmap(bg_pressed, null, new Rect(oneGirdSize, getHeight()
					/ 2 - oneGirdSize / 2, oneGirdSize * 2, getHeight() / 2
					+ oneGirdSize / 2), p);
			arrow = imageUtil.getBitmap(getContext(),
					R.drawable.how_to_play_gesture_05);
			canvas.drawBitmap(
					arrow,
					null,
					new Rect(oneGirdSize + oneGirdSize * 24 / 100, getHeight()
							/ 2 - oneGirdSize * 18 / 100, oneGirdSize * 2
							+ oneGirdSize * 74 / 100, getHeight()
							- oneGirdSize * 50 / 100), p);
			if (bigHand) {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 5 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5,
								getHeight() * 5 / 10 + oneGirdSize), p);
			} else {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 5 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5 * 4
										/ 5, getHeight() * 5 / 10 + oneGirdSize
										* 4 / 5), p);
			}
			break;
		// Normal cell in the top row, left column. Arrow 06 covers from (26% of s, 50% of s) to (s
		// + 76% of s, h/2 + 18% of s).
		case 6:
			canvas.drawBitmap(bg_normal, null, new Rect(0, oneGirdSize / 4,
					oneGirdSize, oneGirdSize / 4 + oneGirdSize), p);
			canvas.drawBitmap(bg_pressed, null, new Rect(oneGirdSize, getHeight()
					/ 2 - oneGirdSize / 2, oneGirdSize * 2, getHeight() / 2
					+ oneGirdSize / 2), p);
			arrow = imageUtil.getBitmap(getContext(),
					R.drawable.how_to_play_gesture_06);
			canvas.drawBitmap(
					arrow,
					null,
					new Rect(oneGirdSize * 26 / 100, oneGirdSize * 50 / 100,
							oneGirdSize + oneGirdSize * 76 / 100, getHeight()
									/ 2 + oneGirdSize * 18 / 100), p);
			if (bigHand) {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 5 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5,
								getHeight() * 5 / 10 + oneGirdSize), p);
			} else {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 5 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5 * 4
										/ 5, getHeight() * 5 / 10 + oneGirdSize
										* 4 / 5), p);
			}
			break;
		// Mirror of case 6: the normal cell is in the top row, right column, with arrow 07 over
		// the matching box on the right.
		case 7:
			canvas.drawBitmap(bg_normal, null, new Rect(oneGirdSize * 2,
					oneGirdSize / 4, oneGirdSize * 3, oneGirdSize / 4
							+ oneGirdSize), p);
			canvas.drawBitmap(bg_pressed, null, new Rect(oneGirdSize, getHeight()
					/ 2 - oneGirdSize / 2, oneGirdSize * 2, getHeight() / 2
					+ oneGirdSize / 2), p);
			arrow = imageUtil.getBitmap(getContext(),
					R.drawable.how_to_play_gesture_07);
			canvas.drawBitmap(
					arrow,
					null,
					new Rect(oneGirdSize + oneGirdSize * 24 / 100, oneGirdSize
							* 50 / 100, oneGirdSize * 2 + oneGirdSize * 74
							/ 100, getHeight() / 2 + oneGirdSize * 18 / 100), p);
			if (bigHand) {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 5 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5,
								getHeight() * 5 / 10 + oneGirdSize), p);
			} else {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 5 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5 * 4
										/ 5, getHeight() * 5 / 10 + oneGirdSize
										* 4 / 5), p);
			}
			break;
		// Same cells and arrow as case 1, but the hand is at half height like the remaining cases.
		case 8:
			canvas.drawBitmap(bg_pressed,
					null,
					new Rect(oneGirdSize, getHeight()
							- oneGirdSize / 4 - oneGirdSize, oneGirdSize * 2,
							getHeight() - oneGirdSize / 4), p);
			canvas.drawBitmap(bg_normal, null, new Rect(oneGirdSize, getHeight()
					/ 2 - oneGirdSize / 2, oneGirdSize * 2, getHeight() / 2
					+ oneGirdSize / 2), p);
			arrow = imageUtil.getBitmap(getContext(),
					R.drawable.how_to_play_gesture_01);
			canvas.drawBitmap(
					arrow,
					null,
					new Rect(oneGirdSize + oneGirdSize * 14 / 100, getHeight()
							/ 2 - oneGirdSize / 3, oneGirdSize + oneGirdSize
							* 86 / 100, getHeight() - oneGirdSize / 4
							- oneGirdSize / 3), p);
			if (bigHand) {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 5 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5,
								getHeight() * 5 / 10 + oneGirdSize), p);
			} else {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 5 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5 * 4
										/ 5, getHeight() * 5 / 10 + oneGirdSize
										* 4 / 5), p);
			}
			break;
		// Draws exactly what case 2 draws.
		case 9:
			canvas.drawBitmap(bg_normal,
					null,
					new Rect(oneGirdSize, getHeight()
							- oneGirdSize / 4 - oneGirdSize, oneGirdSize * 2,
							getHeight() - oneGirdSize / 4), p);
			canvas.drawBitmap(bg_pressed, null, new Rect(oneGirdSize, getHeight()
					/ 2 - oneGirdSize / 2, oneGirdSize * 2, getHeight() / 2
					+ oneGirdSize / 2), p);
			arrow = imageUtil.getBitmap(getContext(),
					R.drawable.how_to_play_gesture_08);
			canvas.drawBitmap(
					arrow,
					null,
					new Rect(oneGirdSize + oneGirdSize * 14 / 100, getHeight()
							/ 2 - oneGirdSize / 6, oneGirdSize + oneGirdSize
							* 86 / 100, getHeight() - oneGirdSize / 4
							- oneGirdSize / 6), p);
			if (bigHand) {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 5 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5,
								getHeight() * 5 / 10 + oneGirdSize), p);
			} else {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 3 / 2, getHeight() * 5 / 10,
								oneGirdSize * 3 / 2 + oneGirdSize * 6 / 5 * 4
										/ 5, getHeight() * 5 / 10 + oneGirdSize
										* 4 / 5), p);
			}
			break;
		// Same cells and arrow as case 3, but the hand starts at 5s/2, over the right cell instead
		// of the centre.
		case 10:
			canvas.drawBitmap(bg_normal,
					null,
					new Rect(oneGirdSize * 2, getHeight() / 2 - oneGirdSize / 2,
							oneGirdSize * 3, getHeight() / 2 + oneGirdSize / 2),
					p);
			canvas.drawBitmap(bg_pressed, null, new Rect(oneGirdSize, getHeight()
					/ 2 - oneGirdSize / 2, oneGirdSize * 2, getHeight() / 2
					+ oneGirdSize / 2), p);
			arrow = imageUtil.getBitmap(getContext(),
					R.drawable.how_to_play_gesture_04);
			canvas.drawBitmap(
					arrow,
					null,
					new Rect(oneGirdSize + oneGirdSize * 26 / 100, getHeight()
							/ 2 - oneGirdSize / 3, oneGirdSize * 2
							+ oneGirdSize * 86 / 100, getHeight() / 2
							+ oneGirdSize / 3), p);
			// For s = 100, the hand's left edge is 250 here versus 150 in case 3.
			if (bigHand) {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 5 / 2, getHeight() * 5 / 10,
								oneGirdSize * 5 / 2 + oneGirdSize * 6 / 5,
								getHeight() * 5 / 10 + oneGirdSize), p);
			} else {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 5 / 2, getHeight() * 5 / 10,
								oneGirdSize * 5 / 2 + oneGirdSize * 6 / 5 * 4
										/ 5, getHeight() * 5 / 10 + oneGirdSize
										* 4 / 5), p);
			}
			break;
		// Same cells and arrow as case 4, with the hand moved to s/2, over the left cell.
		case 11:
			canvas.drawBitmap(bg_normal, null, new Rect(0, getHeight()
					/ 2 - oneGirdSize / 2, oneGirdSize, getHeight() / 2
					+ oneGirdSize / 2), p);
			canvas.drawBitmap(bg_pressed, null, new Rect(oneGirdSize, getHeight()
					/ 2 - oneGirdSize / 2, oneGirdSize * 2, getHeight() / 2
					+ oneGirdSize / 2), p);
			arrow = imageUtil.getBitmap(getContext(),
					R.drawable.how_to_play_gesture_03);
			canvas.drawBitmap(
					arrow,
					null,
					new Rect(oneGirdSize * 14 / 100, getHeight() / 2
							- oneGirdSize / 3, oneGirdSize + oneGirdSize * 74
							/ 100, getHeight() / 2 + oneGirdSize / 3), p);
			if (bigHand) {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 1 / 2, getHeight() * 5 / 10,
								oneGirdSize * 1 / 2 + oneGirdSize * 6 / 5,
								getHeight() * 5 / 10 + oneGirdSize), p);
			} else {
				canvas.drawBitmap(hand, null,
						new Rect(oneGirdSize * 1 / 2, getHeight() * 5 / 10,
								oneGirdSize * 1 / 2 + oneGirdSize * 6 / 5 * 4
										/ 5, getHeight() * 5 / 10 + oneGirdSize
										* 4 / 5), p);
			}
			break;
		}
		// Clears the field so no arrow bitmap is referenced between frames.
		arrow = null;
	}

	/**
	 * The thread is started before the bitmaps are loaded. Its first post comes only after a 500
	 * ms sleep, by which time initView has finished.
	 */
	private void initView() {
		imageUtil = ImageUtil.getInstance(getContext());
		// Toggles the hand size every 500 ms and requests a redraw
		new Thread(new Runnable() {
			@Override
			public void run() {
				int count = 0;
				// count parity drives the pulse: 0 gives the big hand, 1 the small, and so on, so
				// one full big/small cycle takes one second.
				while (isPlayThread) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (count % 2 == 0) {
						bigHand = true;
					} else {
						bigHand = false;
					}
					count++;
					// Code 111 is the one the Handler reacts to. The redraw is requested through
					// the Handler rather than from this worker thread.
					Message m = new Message();
					m.what = 111;
					handler.sendMessage(m);
				}
			}
		}).start();
		// A ViewGroup skips onDraw unless it has something to draw, such as a background. Setting
		// a background, even a transparent one, lets onDraw run.
		setBackgroundColor(Color.TRANSPARENT);
		// The fields are still null in a fresh instance, so each instance loads these three
		// bitmaps here once.
		if (bg_normal == null) {
			bg_normal = imageUtil.getBitmap(getContext(),
					R.drawable.gesture_curser_normal);
		}
		if (bg_pressed == null) {
			bg_pressed = imageUtil.getBitmap(getContext(),
					R.drawable.gesture_curser_pressed);
		}
		if (hand == null) {
			hand = imageUtil.getBitmap(getContext(),
					R.drawable.how_to_play_hand01);
		}
	}

	public int getOneGirdSize() {
		return oneGirdSize;
	}

	/**
	 * Does not invalidate. The new size appears on the next redraw, which the running thread
	 * triggers within about 500 ms.
	 */
	public void setOneGirdSize(int oneGirdSize) {
		this.oneGirdSize = oneGirdSize;
	}

	public int getMyType() {
		return myType;
	}

	/**
	 * Invalidates at once so the new layout shows without waiting for the next animation tick.
	 */
	public void setMyType(int myType) {
		this.myType = myType;
		invalidate();
	}

	/**
	 * The thread is only started in initView, so setting true after the loop has ended does not
	 * restart the animation.
	 */
	public void setPlayThread(boolean isPlayThread) {
		this.isPlayThread = isPlayThread;
	}

	/**
	 * Releases only the two cursor bitmaps and the hand. The arrow resources fetched in onDraw are
	 * not listed here.
	 */
	public void recycleBitmap() {
		this.imageUtil.removeResource(R.drawable.gesture_curser_normal);
		this.imageUtil.removeResource(R.drawable.gesture_curser_pressed);
		this.imageUtil.removeResource(R.drawable.how_to_play_hand01);
	}

	/**
	 * Field initializers run right after super() and before initView, so the Handler exists before
	 * the thread can post to it. The no-argument Handler binds to the Looper of the constructing
	 * thread, and messages other than 111 are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 111:
				NineGridsHowToPlayView.this.invalidate();
				break;
			}
		}
	};
}
