/*
 * Shows a three-step tutorial overlay for a programming screen. The caller passes screen
 * coordinates for a highlight area and for left, top and right targets as intent extras. initView
 * places and sizes the frames, arrows and highlight from those coordinates and from percentages of
 * the screen width and height. handType holds the current step (1 to 3); the previous and next
 * arrows change it and call setHandType to redraw the step, so setHandType must run only after
 * initView has looked up the views and read the coordinates.
 */
package com.velrotro.robot.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cynetor.robot.R;
import com.velrotro.robot.RBaseActivity;
import com.velrotro.robot.RContent;
import com.velrotro.robot.util.SetViewPositionUtil;

public class ProgramHowToPlayActivity extends RBaseActivity implements View.OnClickListener {

	/**
	 * Count of extra grid rows added to the highlight height on tall screens; it stays 0 unless
	 * the screen is more than 12.5 grid cells high.
	 */
	public int bottom_add_num = 0;
	private AnimationDrawable anim_top_hand;
	private RelativeLayout rlt_top, rlt_previous, rlt_next, rlt_back, rlt_left, rlt_right, rlt_hand, rlt_all, rlt_word;
	private Button btn_highlight1, btn_highlight2, btn_highlight3, btn_hand;
	private LinearLayout ll_highlight;
	private int oneGirdSize;
	private int left_X, left_Y, top_X, top_Y, right_X, right_Y;
	private int screenWidth;
	/**
	 * Current tutorial step, 1 to 3; each value selects one case in setHandType.
	 */
	private int handType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_howtoplay);
		initView();
	}

	@Override
	public void onClick(View v) {
		// rlt_back plays the back sound when voice is on and closes the screen; the arrows step
		// handType with wrap-around, so 1 minus one gives 3 and 3 plus one gives 1.
		switch (v.getId()) {
		case R.id.rlt_back:
			if (RContent.isOpenVoice)
			{
				musicManager.play4ClickVoice(R.raw.back_1sec);
			}
			finish();
			break;
		case R.id.rlt_previous:
			handType--;
			if (handType < 1) {
				handType = 3;
			}
			setHandType(handType);
			break;
		case R.id.rlt_next:
			handType++;
			if (handType > 3) {
				handType = 1;
			}
			setHandType(handType);
			break;
		}
	}

	private void initView() {
		rlt_previous = (RelativeLayout) findViewById(R.id.rlt_previous);
		rlt_previous.setOnClickListener(this);

		rlt_back = (RelativeLayout) findViewById(R.id.rlt_back);
		rlt_back.setOnClickListener(this);

		rlt_next = (RelativeLayout) findViewById(R.id.rlt_next);
		rlt_next.setOnClickListener(this);

		btn_highlight1 = (Button) findViewById(R.id.btn_highlight1);
		btn_highlight2 = (Button) findViewById(R.id.btn_highlight2);
		btn_highlight3 = (Button) findViewById(R.id.btn_highlight3);

		btn_hand = (Button) findViewById(R.id.btn_hand);
		ll_highlight = (LinearLayout) findViewById(R.id.ll_highlight);
		rlt_left = (RelativeLayout) findViewById(R.id.rlt_left);
		rlt_top = (RelativeLayout) findViewById(R.id.rlt_top);
		rlt_right = (RelativeLayout) findViewById(R.id.rlt_right);
		rlt_hand = (RelativeLayout) findViewById(R.id.rlt_hand);
		
		rlt_all = (RelativeLayout) findViewById(R.id.rlt_all);
		rlt_word = (RelativeLayout) findViewById(R.id.rlt_word);
		
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();

		Intent it = getIntent();
		// Missing extras fall back to -1, so a target frame is then placed at -1 minus the offsets
		// below rather than skipped.
		left_X = it.getIntExtra("left_X", -1);
		left_Y = it.getIntExtra("left_Y", -1);
		top_X = it.getIntExtra("top_X", -1);
		top_Y = it.getIntExtra("top_Y", -1);
		right_X = it.getIntExtra("right_X", -1);
		right_Y = it.getIntExtra("right_Y", -1);

		SetViewPositionUtil.setLayout(ll_highlight, it.getIntExtra("highlight_X", -1), it.getIntExtra("highlight_Y", -1));
		// Each target frame is shifted left by 3% of width and up by 2% of width from the passed
		// point; on a 1080-wide screen that is 32 and 21 pixels.
		SetViewPositionUtil.setLayout(rlt_left, left_X - screenWidth * 3 / 100, left_Y - screenWidth * 2 / 100);
		SetViewPositionUtil.setLayout(rlt_top, top_X - screenWidth * 3 / 100, top_Y - screenWidth * 2 / 100);
		SetViewPositionUtil.setLayout(rlt_right, right_X - screenWidth * 3 / 100, right_Y - screenWidth * 2 / 100);
		// The arrows are 20% of width wide, so subtracting 10% centres them at 20%, 50% and 80% of
		// width, all at 84% of height.
		SetViewPositionUtil.setLayout(rlt_previous, screenWidth * 20 / 100 - screenWidth * 10 / 100, screenHeight * 84 / 100);
		SetViewPositionUtil.setLayout(rlt_back, screenWidth / 2 - screenWidth * 10 / 100, screenHeight * 84 / 100);
		SetViewPositionUtil.setLayout(rlt_next, screenWidth * 80 / 100 - screenWidth * 10 / 100, screenHeight * 84 / 100);

		// Needs only the views, screenWidth and the coordinates read above, so it can run before
		// the sizes below are set.
		setHandType(handType);

		// One grid cell is 14% of width, e.g. 1080 * 14 / 100 = 151.
		oneGirdSize = screenWidth * 14 / 100;

		// With 151-pixel cells, a 1920-high screen is about 12.71 cells, which is above 12.5, so
		// bottom_add_num = (int)(12.71 - 11.5) = 1.
		if (screenHeight * 1.0 / oneGirdSize > 12.5) {
			bottom_add_num = (int) (screenHeight * 1.0 / oneGirdSize - 11.5);
		}

		ViewGroup.LayoutParams rlt_all_lps = rlt_all.getLayoutParams();
		rlt_all_lps.width = screenWidth;
		rlt_all_lps.height = screenHeight;

		ViewGroup.LayoutParams ll_highlight_lps = ll_highlight.getLayoutParams();
		// Three cells plus six gaps of a tenth of a cell each; with 151 that is 453 + 15 * 6 =
		// 543, the integer division dropping the fraction of each gap. The height in that example
		// is 151 * 9 + 45 = 1404.
		ll_highlight_lps.width = oneGirdSize * 3 + oneGirdSize * 10 / 100 * 6;
		ll_highlight_lps.height = oneGirdSize * (bottom_add_num + 8) + oneGirdSize * 30 / 100;

		ViewGroup.LayoutParams rlt_previous_lps = rlt_previous.getLayoutParams();
		rlt_previous_lps.width = screenWidth * 20 / 100;
		rlt_previous_lps.height = screenWidth * 20 / 100;

		ViewGroup.LayoutParams rlt_back_lps = rlt_back.getLayoutParams();
		rlt_back_lps.width = screenWidth * 20 / 100;
		rlt_back_lps.height = screenWidth * 20 / 100;

		ViewGroup.LayoutParams rlt_next_lps = rlt_next.getLayoutParams();
		rlt_next_lps.width = screenWidth * 20 / 100;
		rlt_next_lps.height = screenWidth * 20 / 100;

		ViewGroup.LayoutParams rlt_left_lps = rlt_left.getLayoutParams();
		rlt_left_lps.width = screenWidth * 20 / 100;
		rlt_left_lps.height = screenWidth * 20 / 100;

		ViewGroup.LayoutParams rlt_top_lps = rlt_top.getLayoutParams();
		rlt_top_lps.width = screenWidth * 20 / 100;
		rlt_top_lps.height = screenWidth * 20 / 100;

		ViewGroup.LayoutParams rlt_right_lps = rlt_right.getLayoutParams();
		rlt_right_lps.width = screenWidth * 20 / 100;
		rlt_right_lps.height = screenWidth * 20 / 100;
	}

	/**
	 * Shows the hand animation, caption and highlight for one step and hides those of the other
	 * two steps; an argument outside 1 to 3 changes nothing. Steps 1 and 2 put the hand 10% of
	 * width below the target frame in a box 30% wide and 40% high. Step 3 uses the right-hand
	 * animation, placed 30% of width left of the right target in a box 40% wide and 30% high.
	 */
	public void setHandType(int type) {
		ViewGroup.LayoutParams rlt_hand_lps = rlt_hand.getLayoutParams();
		switch (type) {
		case 1:
			btn_hand.setBackgroundResource(R.anim.anim_hand);
			// The animation resource is set as the background first, so getBackground returns the
			// AnimationDrawable it inflated; setOneShot(false) makes it loop.
			anim_top_hand = (AnimationDrawable) btn_hand.getBackground();
			anim_top_hand.setOneShot(false);
			anim_top_hand.start();
			SetViewPositionUtil.setLayout(rlt_hand, left_X - screenWidth * 3 / 100, left_Y - screenWidth * 2 / 100 + screenWidth * 10 / 100);
			
			rlt_hand_lps.width = screenWidth * 30 / 100;
			rlt_hand_lps.height = screenWidth * 40 / 100;
			
			rlt_word.setBackgroundResource(R.drawable.how_to_play_wording12);

			rlt_left.setVisibility(View.VISIBLE);
			rlt_top.setVisibility(View.INVISIBLE);
			rlt_right.setVisibility(View.INVISIBLE);

			btn_highlight1.setVisibility(View.VISIBLE);
			btn_highlight2.setVisibility(View.INVISIBLE);
			btn_highlight3.setVisibility(View.INVISIBLE);

			// Step 1 hides only the previous arrow and leaves rlt_next as it was, and step 3 hides
			// only the next arrow; step 2 shows both, which restores whichever arrow the other
			// step hid.
			rlt_previous.setVisibility(View.INVISIBLE);
			break;
		case 2:
			btn_hand.setBackgroundResource(R.anim.anim_hand);
			anim_top_hand = (AnimationDrawable) btn_hand.getBackground();
			anim_top_hand.setOneShot(false);
			anim_top_hand.start();
			SetViewPositionUtil.setLayout(rlt_hand, top_X - screenWidth * 3 / 100, top_Y - screenWidth * 2 / 100 + screenWidth * 10 / 100);
			
			rlt_hand_lps.width = screenWidth * 30 / 100;
			rlt_hand_lps.height = screenWidth * 40 / 100;

			rlt_word.setBackgroundResource(R.drawable.how_to_play_wording13);

			rlt_left.setVisibility(View.INVISIBLE);
			rlt_top.setVisibility(View.VISIBLE);
			rlt_right.setVisibility(View.INVISIBLE);

			btn_highlight1.setVisibility(View.INVISIBLE);
			btn_highlight2.setVisibility(View.VISIBLE);
			btn_highlight3.setVisibility(View.INVISIBLE);

			rlt_previous.setVisibility(View.VISIBLE);
			rlt_next.setVisibility(View.VISIBLE);
			break;
		case 3:
			btn_hand.setBackgroundResource(R.anim.anim_right_hand);
			anim_top_hand = (AnimationDrawable) btn_hand.getBackground();
			anim_top_hand.setOneShot(false);
			anim_top_hand.start();
			SetViewPositionUtil.setLayout(rlt_hand, right_X - screenWidth * 30 / 100, right_Y - screenWidth * 2 / 100);
			
			rlt_hand_lps.width = screenWidth * 40 / 100;
			rlt_hand_lps.height = screenWidth * 30 / 100;

			rlt_word.setBackgroundResource(R.drawable.how_to_play_wording15);

			rlt_left.setVisibility(View.INVISIBLE);
			rlt_top.setVisibility(View.INVISIBLE);
			rlt_right.setVisibility(View.VISIBLE);

			btn_highlight1.setVisibility(View.INVISIBLE);
			btn_highlight2.setVisibility(View.INVISIBLE);
			btn_highlight3.setVisibility(View.VISIBLE);

			rlt_next.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
