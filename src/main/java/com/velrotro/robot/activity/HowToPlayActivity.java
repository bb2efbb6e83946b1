/*
 * Shows the how-to-play menu. Each mode button plays a click sound when RContent.isOpenVoice is
 * set, stores a mode string in the static RContent.modeType and opens HowToPlayShowActivity, which
 * reads that field when it builds its page. The back button closes the screen, and the bottom bar
 * is sized from the screen width.
 */
package com.velrotro.robot.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cynetor.robot.R;
import com.velrotro.robot.RBaseActivity;
import com.velrotro.robot.RContent;

/**
 * Page : How to Play screen
 */
public class HowToPlayActivity extends RBaseActivity implements View.OnClickListener {

	/**
	 * Bound once in initView; initListener must run after it, or the listeners would be set on
	 * null fields.
	 */
	private Button started_btn, program_btn, gesture_btn, dance_btn,
			voice_btn, howtoplay_back_btn;

	private RelativeLayout rlt_howtoplay_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.howtoplay_page);
		initView();
		initListener();
	}

	@Override
	public void onClick(View v) {
		// One intent serves every mode button because the chosen mode travels through
		// RContent.modeType rather than an extra, so each string set below must exactly match a
		// value HowToPlayShowActivity compares against.
		Intent it = new Intent(this, HowToPlayShowActivity.class);
		switch (v.getId()) {
		case R.id.gettting_start_btn:
			if (RContent.isOpenVoice){
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			RContent.modeType = "start";
			startActivity(it);
			break;
		case R.id.program_mode_btn:
			if (RContent.isOpenVoice){
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			RContent.modeType = "program_mode";
			startActivity(it);
			break;
		case R.id.gesture_mode_btn:
			if (RContent.isOpenVoice){
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			RContent.modeType = "gesture_mode";
			startActivity(it);
			break;
		case R.id.dance_mode_btn:
			if (RContent.isOpenVoice){
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			RContent.modeType = "dance_mode";
			startActivity(it);
			break;
		case R.id.voice_changer_btn:
			if (RContent.isOpenVoice){
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			RContent.modeType = "voice_changer";
			startActivity(it);
			break;
		// The back button plays a different sound and finishes this screen instead of opening the
		// detail page.
		case R.id.howtoplay_back_btn:
			if (RContent.isOpenVoice){
				musicManager.play4ClickVoice(R.raw.back_1sec);
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Init View
	 */
	public void initView() {
		started_btn = (Button) findViewById(R.id.gettting_start_btn);
		program_btn = (Button) findViewById(R.id.program_mode_btn);
		gesture_btn = (Button) findViewById(R.id.gesture_mode_btn);
		dance_btn = (Button) findViewById(R.id.dance_mode_btn);
		voice_btn = (Button) findViewById(R.id.voice_changer_btn);
		howtoplay_back_btn = (Button) findViewById(R.id.howtoplay_back_btn);
		rlt_howtoplay_bottom=(RelativeLayout)findViewById(R.id.rlt_howtoplay_bottom);
		// The bottom bar spans the full width at a 48:10 ratio; a 1080-pixel-wide display gives a
		// height of 1080*10/48 = 225, with integer division dropping any fraction.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams rlt_howtoplay_bottom_lps=rlt_howtoplay_bottom.getLayoutParams();
		rlt_howtoplay_bottom_lps.width = screenWidth;
		rlt_howtoplay_bottom_lps.height = screenWidth * 10 / 48;
		
	}

	/**
	 * Init Listener
	 */
	public void initListener() {
		started_btn.setOnClickListener(this);
		program_btn.setOnClickListener(this);
		gesture_btn.setOnClickListener(this);
		dance_btn.setOnClickListener(this);
		voice_btn.setOnClickListener(this);
		howtoplay_back_btn.setOnClickListener(this);
	}

}
