/*
 * Runs the start screen, which switches between a main, an information and a settings button panel
 * by changing their visibility and the title image. The sound and vibration switches live in
 * static RContent flags and are saved to shared preferences. onResume reloads both switches,
 * updates their button images, raises the music volume and starts the eyes view animation; onStop
 * stops the animation and onDestroy releases the view's bitmap. An intent extra "frommainmenu" of
 * 1 opens the screen on the settings panel, and its back button then closes the screen.
 */
package com.velrotro.robot.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynetor.robot.R;
import com.velrotro.robot.RBaseActivity;
import com.velrotro.robot.RContent;
import com.velrotro.robot.view.view.WelcomeEyesView;

public class WelcomeActivity extends RBaseActivity {

	private AnimationDrawable main_bot_anim;

	private Button main_info_btn, main_setting_btn, main_con_btn, vibration_btn, sound_btn, setting_back_btn, info_back_btn, info_help_btn,
			info_facebook_btn, info_cynetor_btn, info_youtube_btn, btn_test;
	private TextView version_text;
	private ImageView buttom_title;
	private LinearLayout main_buttons_lay, info_buttons_lay, setting_buttons_lay;
	private WelcomeEyesView main_bot_image;
	private RelativeLayout rlt_bottom;
	private Vibrator vibrator;
	/**
	 * Both are assigned in onResume; the toggle handlers write through editor, and clicks only
	 * arrive once the activity is resumed, so it is set by then.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Value of the "frommainmenu" extra; it is -1 when absent, and only 1 changes the starting
	 * panel and the settings back button.
	 */
	private int flag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_page);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		initView();
		initListener();

		// Read after initView, since the panels switched below must already be looked up.
		flag = getIntent().getIntExtra("frommainmenu", -1);

		if (flag == 1) {
			main_buttons_lay.setVisibility(View.GONE);
			setting_buttons_lay.setVisibility(View.VISIBLE);
			buttom_title.setBackgroundResource(R.drawable.options_word);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		main_bot_image.recycleBitmap();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the eyes view playback while the screen is hidden; onResume turns it back on.
		main_bot_image.setPlayThread(false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		preferences = getSharedPreferences("com.velrotro.robot", Context.MODE_PRIVATE);
		editor = preferences.edit();

		// Both flags default to true when no value has been stored yet.
		RContent.isOpenVoice = preferences.getBoolean("isOpenVoice", true);
		RContent.isOpenVibrator = preferences.getBoolean("isOpenVibrator", true);

		if (RContent.isOpenVibrator) {
			vibration_btn.setBackgroundResource(R.drawable.button_vibration_on_selector);
		} else {
			vibration_btn.setBackgroundResource(R.drawable.button_vibration_off_selector);
		}

		if (RContent.isOpenVoice) {
			sound_btn.setBackgroundResource(R.drawable.button_sound_on_selector);
		} else {
			sound_btn.setBackgroundResource(R.drawable.button_sound_off_selector);
		}
		// Runs on every resume, so the music stream is set to maximum each time the screen comes
		// back to the front.
		setMaxVoice();
		main_bot_image.setPlayThread(true);
	}

	@Override
	public void onBackPressed() {
		// Yes calls exitRobot; Cancel only dismisses the dialog and leaves the screen open.
		new AlertDialog.Builder(this).setMessage("Are you sure to exit？ ").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exitRobot();
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).create().show();
	}

	/**
	 * Requests music focus, waits half a second on the calling thread, then sets STREAM_MUSIC to
	 * its maximum index. Flags 0 means no volume panel or sound is shown. It is called from
	 * onResume, so the wait happens on the main thread.
	 */
	public void setMaxVoice() {
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
	}

	public void initView() {
		main_buttons_lay = (LinearLayout) findViewById(R.id.main_buttons);
		info_buttons_lay = (LinearLayout) findViewById(R.id.info_buttons);
		setting_buttons_lay = (LinearLayout) findViewById(R.id.setting_buttons);

		buttom_title = (ImageView) findViewById(R.id.buttom_title);

		main_bot_image = (WelcomeEyesView) findViewById(R.id.main_screen_bot);

		main_info_btn = (Button) findViewById(R.id.main_info_btn);
		main_setting_btn = (Button) findViewById(R.id.main_setting_btn);
		main_con_btn = (Button) findViewById(R.id.main_con_btn);

		vibration_btn = (Button) findViewById(R.id.viration_btn);
		sound_btn = (Button) findViewById(R.id.sound_btn);
		setting_back_btn = (Button) findViewById(R.id.setting_back_btn);

		info_back_btn = (Button) findViewById(R.id.info_back_btn);
		info_help_btn = (Button) findViewById(R.id.info_help_btn);
		info_facebook_btn = (Button) findViewById(R.id.info_facebook_btn);
		info_cynetor_btn = (Button) findViewById(R.id.info_cynetor_btn);
		info_youtube_btn = (Button) findViewById(R.id.info_youtube_btn);
		version_text = (TextView) findViewById(R.id.version_text);

		btn_test = (Button) findViewById(R.id.btn_test);
		btn_test.setVisibility(View.GONE);

		rlt_bottom = (RelativeLayout) findViewById(R.id.rlt_bottom);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams rlt_bottom_lps = rlt_bottom.getLayoutParams();
		rlt_bottom_lps.width = screenWidth;
		// The bottom bar is full width with a 48:10 ratio, e.g. 1080 * 10 / 48 = 225 pixels high.
		rlt_bottom_lps.height = screenWidth * 10 / 48;

		// The eyes view measures in units of 1/180 of the screen width. At 1080 pixels that is
		// 6.0, which gives a view of 918 by 594 pixels for the 153 by 99 unit size below.
		main_bot_image.setUnit(screenWidth / 180f);

		ViewGroup.LayoutParams main_bot_image_lps = main_bot_image.getLayoutParams();
		main_bot_image_lps.width = (int) (main_bot_image.getUnit() * 153);
		main_bot_image_lps.height = (int) (main_bot_image.getUnit() * 99);
	}

	public void initListener() {
		main_info_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each panel handler plays a click only when RContent.isOpenVoice is set; this one
				// hides the main panel and shows the info panel, its back and help buttons, and
				// the version text.
				if (RContent.isOpenVoice)
					musicManager.play4ClickVoice(R.raw.info_1sec);

				main_buttons_lay.setVisibility(View.GONE);
				info_buttons_lay.setVisibility(View.VISIBLE);

				buttom_title.setBackgroundResource(R.drawable.information_word);
				info_back_btn.setVisibility(View.VISIBLE);
				info_help_btn.setVisibility(View.VISIBLE);
				version_text.setVisibility(View.VISIBLE);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});

		main_setting_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RContent.isOpenVoice)
					musicManager.play4ClickVoice(R.raw.select_03sec);

				main_buttons_lay.setVisibility(View.GONE);
				setting_buttons_lay.setVisibility(View.VISIBLE);
				version_text.setVisibility(View.INVISIBLE);
				buttom_title.setBackgroundResource(R.drawable.options_word);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});

		main_con_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RContent.isOpenVoice)
					musicManager.play4ClickVoice(R.raw.select_03sec);
				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, BluetoothActivity.class);
				startActivity(intent);
			}
		});

		vibration_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RContent.isOpenVoice)
					musicManager.play4ClickVoice(R.raw.select_03sec);
				// Turning vibration on gives a 500 ms vibration as feedback, and turning it off
				// gives none. The new value is committed at once so the next onResume reloads it.
				if (RContent.isOpenVibrator) {
					RContent.isOpenVibrator = false;
					vibration_btn.setBackgroundResource(R.drawable.button_vibration_off_selector);
				} else {
					RContent.isOpenVibrator = true;
					vibration_btn.setBackgroundResource(R.drawable.button_vibration_on_selector);
					vibrator.vibrate(500);
				}

				editor.putBoolean("isOpenVibrator", RContent.isOpenVibrator);
				editor.commit();
			}
		});

		sound_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click sound plays only when sound is switched on, because the check uses the
				// old value; switching sound off plays nothing.
				if (RContent.isOpenVoice) {
					RContent.isOpenVoice = false;
					sound_btn.setBackgroundResource(R.drawable.button_sound_off_selector);
				} else {
					musicManager.play4ClickVoice(R.raw.select_03sec);
					RContent.isOpenVoice = true;
					sound_btn.setBackgroundResource(R.drawable.button_sound_on_selector);
				}

				editor.putBoolean("isOpenVoice", RContent.isOpenVoice);
				editor.commit();
			}
		});

		setting_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RContent.isOpenVoice)
					musicManager.play4ClickVoice(R.raw.back_1sec);
				// When opened from the main menu (flag 1), back closes the screen; otherwise it
				// returns to the main panel and the welcome title.
				if (flag == 1) {
					finish();
				} else {
					main_buttons_lay.setVisibility(View.VISIBLE);
					setting_buttons_lay.setVisibility(View.GONE);
					buttom_title.setBackgroundResource(R.drawable.welcome_word);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				}
			}
		});

		info_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RContent.isOpenVoice)
					musicManager.play4ClickVoice(R.raw.back_1sec);

				// Back and help are hidden one by one because the info handler showed them
				// separately from the panel.
				info_back_btn.setVisibility(View.INVISIBLE);
				info_help_btn.setVisibility(View.INVISIBLE);

				info_buttons_lay.setVisibility(View.GONE);
				main_buttons_lay.setVisibility(View.VISIBLE);
				version_text.setVisibility(View.INVISIBLE);

				buttom_title.setBackgroundResource(R.drawable.welcome_word);
			}
		});

		info_help_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RContent.isOpenVoice)
					musicManager.play4ClickVoice(R.raw.info_1sec);

				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, HowToPlayActivity.class);
				startActivity(intent);
			}
		});

		info_facebook_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the Facebook page with ACTION_VIEW, so whichever installed app handles web
				// links shows it; the brand site and YouTube buttons below work the same way.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse("http://www.facebook.com/ExampleToyMaker");
				intent.setData(content_url);
				startActivity(intent);
			}
		});

		info_cynetor_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse("http://www.toymaker.example/brand/power-in-speed");
				intent.setData(content_url);
				startActivity(intent);
			}
		});

		info_youtube_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse("http://www.youtube.com/exampletoymakerofficial");
				intent.setData(content_url);
				startActivity(intent);
			}
		});

		btn_test.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(WelcomeActivity.this, HowToPlayShowActivity.class);
				startActivity(it);
			}
		});
	}
}
