/*
 * Shows the robot's main menu: a back button, a settings button and four feature buttons whose
 * backgrounds are frame animations that loop while the menu is up. onCreate inflates the layout,
 * then binds the buttons, attaches the listeners and starts the animations, in that order, because
 * the last two steps read the fields that initView fills. Each feature button opens its screen,
 * stops all four animations and finishes this menu, so the menu is not left on the back stack. The
 * back and settings buttons play a click sound only when RContent.isOpenVoice is set.
 */
package com.velrotro.robot.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.cynetor.robot.R;
import com.velrotro.robot.RBaseActivity;
import com.velrotro.robot.RContent;

/**
 * 进入主菜单界面
 * 
 */
public class MainMenuActivity extends RBaseActivity {

	private Button mainmenu_back_btn;
	private Button mainmenu_setting_btn;
	private Button program_btn;
	private Button gesture_btn;
	private Button dance_btn;
	private Button voice_btn;

	/**
	 * Filled only by setMainMenuAnimat and stopped by the feature-button listeners, so onCreate
	 * must run that method before any tap.
	 */
	private AnimationDrawable program_ani;
	private AnimationDrawable gesture_ani;
	private AnimationDrawable dance_ani;
	private AnimationDrawable voice_ani;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_page);
		initView();
		initListener();
		setMainMenuAnimat();

	}

	public void initView() {
		mainmenu_back_btn = (Button) this.findViewById(R.id.mainmenu_back_btn);
		mainmenu_setting_btn = (Button) this
				.findViewById(R.id.mainmenu_setting_btn);
		program_btn = (Button) this.findViewById(R.id.program_btn);
		gesture_btn = (Button) this.findViewById(R.id.gesture_btn);
		dance_btn = (Button) this.findViewById(R.id.dance_btn);
		voice_btn = (Button) this.findViewById(R.id.voice_btn);
	}

	/**
	 * 设置动画效果
	 */
	public void setMainMenuAnimat() {
		// Each button's background in main_menu_page must be an AnimationDrawable, or these casts
		// throw ClassCastException.
		program_ani = (AnimationDrawable) program_btn.getBackground();
		gesture_ani = (AnimationDrawable) gesture_btn.getBackground();
		dance_ani = (AnimationDrawable) dance_btn.getBackground();
		voice_ani = (AnimationDrawable) voice_btn.getBackground();
		// The start is posted 100 ms later through a Handler on the UI thread, so it runs after
		// onCreate has returned.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// setOneShot(false) makes each animation repeat from its first frame instead of
				// halting on the last.
				program_ani.setOneShot(false);
				gesture_ani.setOneShot(false);
				dance_ani.setOneShot(false);
				voice_ani.setOneShot(false);
				program_ani.start();
				gesture_ani.start();
				dance_ani.start();
				voice_ani.start();
			}
		}, 100);

	}

	public void initListener() {
		mainmenu_back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (RContent.isOpenVoice) {
					musicManager.play4ClickVoice(R.raw.back_1sec);
				}
				finish();
			}
		});
		mainmenu_setting_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (RContent.isOpenVoice) {
					musicManager.play4ClickVoice(R.raw.select_03sec);
				}
				// Opens the settings screen with the extra frommainmenu=1. Unlike the feature
				// buttons, it leaves this menu on the back stack with its animations still
				// running.
				Intent intent = new Intent(MainMenuActivity.this,
						WelcomeActivity.class);
				intent.putExtra("frommainmenu", 1);
				startActivity(intent);
			}
		});

		program_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(MainMenuActivity.this,
						ProgramActivity.class);
				startActivity(it);
				// All four animations are stopped before finishing. The voice, gesture and dance
				// handlers below repeat this exact sequence with a different target screen.
				program_ani.stop();
				gesture_ani.stop();
				dance_ani.stop();
				voice_ani.stop();
				MainMenuActivity.this.finish();
			}
		});

		voice_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(MainMenuActivity.this,
						VoiceChangerActivity.class);
				startActivity(it);
				program_ani.stop();
				gesture_ani.stop();
				dance_ani.stop();
				voice_ani.stop();
				MainMenuActivity.this.finish();
			}
		});

		gesture_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(MainMenuActivity.this,
						GestureControlActivity.class);
				startActivity(it);
				program_ani.stop();
				gesture_ani.stop();
				dance_ani.stop();
				voice_ani.stop();
				MainMenuActivity.this.finish();
			}
		});

		dance_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(MainMenuActivity.this,
						RobotDanceActivity.class);
				startActivity(it);
				program_ani.stop();
				gesture_ani.stop();
				dance_ani.stop();
				voice_ani.stop();
				MainMenuActivity.this.finish();

			}
		});

	}
}
