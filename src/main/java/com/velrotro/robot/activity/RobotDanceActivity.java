/*
 * Runs a robot dance screen. The user picks one of three preset dances, and go/stop toggles a
 * background thread that plays the dance track and sends a timed series of actions to the robot.
 * The screen also runs a 60-second countdown for recording through the speaker or a Bluetooth SCO
 * headset, replays three saved voice settings, plays nine number sounds, and shows a two-page
 * how-to-play overlay. Shared flags coordinate the threads with the UI thread: volatile goDance
 * stops the dance thread, and currentThreadId cancels countdown threads. The handler carries UI
 * work back to the main thread. The visibility of three overlays tells back and stop handling
 * which activity to cancel.
 */
package com.velrotro.robot.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.velrotro.robot.view.view.CountdownView;
import com.velrotro.robot.view.view.InterceptEventView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 跑跑舞功能
 */
public class RobotDanceActivity extends RBaseActivity implements
		View.OnClickListener {
	/** 舞蹈方案 （1，2，3）*/
	private int danceType = -1;

	/**
	 * Grid cells that initView sizes from the screen height; each *_how2play layout copies the
	 * size of its main-grid twin so the help overlay lines up with the real buttons.
	 */
	private RelativeLayout rlt_1, rlt_2, rlt_3, rlt_temp, rlt_1s, rlt_2s,
			rlt_3s, rlt_4s, rlt_5s, rlt_6s, rlt_7s, rlt_8s, rlt_9s,
			rlt_1_how2play, rlt_2_how2play, rlt_3_how2play,
			rlt_temp_how2play, rlt_1s_how2play, rlt_2s_how2play,
			rlt_3s_how2play, rlt_4s_how2play, rlt_5s_how2play,
			rlt_6s_how2play, rlt_7s_how2play, rlt_8s_how2play,
			rlt_9s_how2play;
	/**
	 * Full-screen overlays for help, countdown and loading; onBackPressed and onStop read their
	 * visibility to decide what to cancel, checking help first, then loading, then countdown.
	 */
	private InterceptEventView cover_how2play, cover_countdown, cover_loading;
	/**
	 * btn_sound_pressed and btn_ear_pressed are moved over btn_sound and btn_ear while the
	 * countdown shows; clicking either one ends the countdown.
	 */
	private Button btn_help, btn_back, btn_back2, btn_previous, btn_next,
			btn_title, btn_how2play_word, btn_how2play_center_hand,
			btn_how2play_top_hand, btn_loading, btn_1, btn_2, btn_3,
			btn_dance_1, btn_dance_2, btn_dance_3, btn_num_1, btn_num_2,
			btn_num_3, btn_num_4, btn_num_5, btn_num_6, btn_num_7, btn_num_8,
			btn_num_9, btn_sound_pressed, btn_ear_pressed;
	/**
	 * Draws the countdown number; worker threads set the number and the handler redraws it on the
	 * UI thread.
	 */
	private CountdownView countdownView;
	private LinearLayout ll_top, ll_bottom;
	private Button btn_go_stop, btn_sound, btn_ear, btn_start;
	
	/**
	 * The countdown thread started last; it is cancelled through currentThreadId, not through this
	 * reference.
	 */
	private Thread thread;
	// 每一个模块的动态像素
	private int oneGirdSize;

	/**
	 * Taken from the backgrounds of their buttons when shown; the two hand animations stay null
	 * until their help page has been opened once, so callers check them for null before stopping.
	 */
	private AnimationDrawable anim_center_hand, anim_top_hand, anim_loading;
	/**
	 * Opened in initListener; keys voice0N_pitch, voice0N_modulation and voice0N_recordNameIndex
	 * hold a saved voice, and -1 means nothing saved.
	 */
	private SharedPreferences preferences;
	// 是否是三星手机
	private boolean isSamsung;
	/**
	 * True after btn_ear and false after btn_sound; it selects the SCO path in btn_start,
	 * showLoading, onBackPressed, onStop and the countdown cancel.
	 */
	private boolean isClickEar;
	
	/** 起舞 */
	private volatile boolean goDance;
	/** The thread of the last dance started */
	private Thread danceThread;
	/** The receiver that waits for SCO to connect, while one does. */
	private BroadcastReceiver scoReceiver;
	/** 用于统计秒表 */
	private int time1, time2;
	
	/**
	 * Message codes for the handler below; each one names the UI step a worker thread needs done
	 * on the main thread.
	 */
	private static final int COUNTDOWN = 111;
	private static final int CANCEL_LOADING = 222;
	private static final int RESET_BTN_DANCE = 333;
	private static final int GONE_COUNTDOWN = 444;
	/**
	 * Created during construction, so it is bound to the main looper. Worker threads post here to
	 * touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// The base dispatch runs first, so a posted Runnable or callback still runs before the
			// code switch.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case COUNTDOWN:
				countdownView.invalidate();   //重新刷新界面
				break;	
			// Posted by showLoading once playback has ended, which hides the loading overlay.
			case CANCEL_LOADING:
				anim_loading.stop();
				cover_loading.setVisibility(View.GONE);
				break;
			case RESET_BTN_DANCE:
				danceType = -1;
				goDance = false;
				// 改变未点击时三个按钮背景图片
				btn_dance_1
						.setBackgroundResource(R.drawable.dance_preset1b_button_selector);
				btn_dance_2
						.setBackgroundResource(R.drawable.dance_preset2b_button_selector);
				btn_dance_3
						.setBackgroundResource(R.drawable.dance_preset3b_button_selector);
				break;
			// Posted by the countdown thread one second after it reaches zero. It ends playback
			// and SCO much as the pressed buttons do, but leaves currentThreadId alone because the
			// thread has already run out.
			case GONE_COUNTDOWN:
				musicManager.stop();
				musicManager.stopBluetoothSco();
				cover_countdown.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * initView must run before initListener, because listener setup sets alpha and clickability on
	 * the views it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.robot_dance);
		initView();
		initListener();
	}
	
	/**
	 * A receiver still waiting for SCO is unregistered here; the receiver clears scoReceiver after
	 * it fires, so it is never unregistered twice.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (scoReceiver != null) {
			unregisterReceiver(scoReceiver);
		}
		//释放背景图片
		countdownView.recycleBitmap();
	}

	/**
	 * Clearing goDance makes a running dance thread stop at its next step check, which comes
	 * within about 500 ms.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		goDance = false;
		musicManager.stopMediaPlayer();
		// Loading is cancelled here as in onBackPressed, but SCO is not stopped and there is no
		// wait.
		if (cover_loading.getVisibility() == View.VISIBLE) {
			if ("samsung".equals(Build.BRAND)) {
				if (isClickEar) {
					musicManager.stopMediaPlayer4Samsung();
				} else {
					musicManager.stopMediaPlayer();
				}
			} else {
				musicManager.stopMediaPlayer();
			}

			cover_loading.setVisibility(View.GONE);
			anim_loading.stop();
		} else if (cover_countdown.getVisibility() == View.VISIBLE) {
			if (isClickEar) {
				btn_ear_pressed.performClick();
			} else {
				btn_sound_pressed.performClick();
			}
		}
	}

	/**
	 * Each press removes only one layer: the help overlay, then loading, then the countdown. Only
	 * when none is visible does it leave for the main menu.
	 */
	public void onBackPressed() {
		if (cover_how2play.getVisibility() == View.VISIBLE) {
			btn_title.setBackgroundResource(R.drawable.dance_title);
			cover_how2play.setVisibility(View.GONE);
		} else if (cover_loading.getVisibility() == View.VISIBLE) {
			// 手机是否是三星手机
			if ("samsung".equals(Build.BRAND)) {
				if (isClickEar) {
					musicManager.stopMediaPlayer4Samsung();
				} else {
					musicManager.stopMediaPlayer();
				}
			} else {
				musicManager.stopMediaPlayer();
			}

			// In ear mode SCO is stopped only on non-Samsung devices, matching btn_start, which
			// starts it only there. The one-second pause follows.
			if (isClickEar) {
				if (isSamsung == false) {
					musicManager.stopBluetoothSco();
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			cover_loading.setVisibility(View.GONE);
			anim_loading.stop();
		} else if (cover_countdown.getVisibility() == View.VISIBLE) {
			if (isClickEar) {
				btn_ear_pressed.performClick();
			} else {
				btn_sound_pressed.performClick();
			}
		} else {
			// 停止跳舞音乐
			goDance = false;
			// Stops dance music before leaving; together with goDance=false this ends the dance
			// thread's loops.
			musicManager.stopMediaPlayer();
			// Opens MainMenuActivity and finishes this screen instead of relying on the default
			// back behaviour.
			Intent it = new Intent(RobotDanceActivity.this,
					MainMenuActivity.class);
			startActivity(it);
			finish();
		}
	}

	/**
	 * One listener serves every button and branches on the view id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens help on its first page: the centre hand animates and the top hand is hidden until
		// btn_next is pressed.
		case R.id.btn_help:
			if (RContent.isOpenVoice)
				musicManager.play4ClickVoice(R.raw.info_1sec);//播放声音
			btn_title.setBackgroundResource(R.drawable.howtoplay_title);//标题设置为how to play
			btn_how2play_word
					.setBackgroundResource(R.drawable.how_to_play_wording09);//文字图片
			cover_how2play.setVisibility(View.VISIBLE);//显示
			ll_top.setVisibility(View.INVISIBLE);//隐藏
			ll_bottom.setVisibility(View.VISIBLE);//显示
			btn_previous.setVisibility(View.INVISIBLE);//隐藏
			btn_next.setVisibility(View.VISIBLE);//显示
			//重新控制按钮显示隐藏
			btn_how2play_center_hand.setVisibility(View.VISIBLE);
			btn_how2play_top_hand.setVisibility(View.GONE);
			//播放手指动画
			anim_center_hand = (AnimationDrawable) btn_how2play_center_hand
					.getBackground();
			anim_center_hand.setOneShot(false);
			anim_center_hand.start();
			// 跑跑舞一号按钮位置
			int locations1[] = new int[2];
			// The top hand is placed 10 px right of and 20 px below btn_dance_1's screen position;
			// a button at (300, 400) puts the hand at (310, 420).
			btn_dance_1.getLocationOnScreen(locations1);
			SetViewPositionUtil.setLayout(btn_how2play_top_hand,
					locations1[0] + 10, locations1[1] + 20);
			break;
		case R.id.btn_back:
			if (RContent.isOpenVoice)
				musicManager.play4ClickVoice(R.raw.back_1sec);
			onBackPressed();//返回到主页
			break;
		// Speaker mode: clears isClickEar and goDance (which stops any dance), enables btn_start,
		// covers btn_sound with its pressed twin, and starts the 60-second countdown.
		case R.id.btn_sound:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			isClickEar = false;
			goDance = false;
			// 停止指定
			musicManager.stopMediaPlayer();
			musicManager.pause();
			musicManager.start();
			cover_countdown.setVisibility(View.VISIBLE);
			// 改变“耳机录制”按钮显示隐藏和位置
			btn_sound_pressed.setVisibility(View.VISIBLE);
			btn_ear_pressed.setVisibility(View.GONE);
			// 开始开关状态
			btn_start.getBackground().setAlpha(255);
			btn_start.setClickable(true);
			// 给“外放录制”按钮指定位置
			int locations[] = new int[2];
			// Screen coordinates are valid only after layout; a click always comes after layout,
			// so the pressed twin lands exactly over btn_sound.
			btn_sound.getLocationOnScreen(locations);
			SetViewPositionUtil.setLayout(btn_sound_pressed, locations[0],
					locations[1]);
			startThead();
			break;
		// Ear mode on non-Samsung starts SCO and waits one second before play(); Samsung uses
		// play4Samsung without SCO. Speaker mode waits 500 ms and calls play(). Both then show the
		// loading overlay until playback ends.
		case R.id.btn_start:
			if (RContent.isOpenVoice)
				musicManager.play4ClickVoice(R.raw.select_03sec);
			if (isClickEar) {
				if (isSamsung == false) {
					musicManager.startBluetoothSco();
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (isSamsung) {
					musicManager.play4Samsung();
				} else {
					musicManager.play();
				}
			} else {

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				musicManager.play();
			}

			showLoading();
			break;
		// Starts SCO and waits for the broadcast that reports the connection. The countdown begins
		// only when the state is CONNECTED; other states are ignored and the receiver keeps
		// waiting.
		case R.id.btn_ear:
			if (RContent.isOpenVoice)
				musicManager.play4ClickVoice(R.raw.select_03sec);

			isClickEar = true;

			// 开启录音机连接
			musicManager.startBluetoothSco();
			// 注册蓝牙录音广播监听者; one waits at a time, another tap replaces it
			if (scoReceiver != null) {
				unregisterReceiver(scoReceiver);
			}
			registerReceiver(scoReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// -1 is returned when the extra is missing, and it never equals
					// SCO_AUDIO_STATE_CONNECTED.
					int state = intent.getIntExtra(
							AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
					if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {
						try {
							// Runs on the main thread, so this 1.5 s pause holds the UI before SCO
							// routing is switched on.
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						musicManager.setBluetoothScoOn(true); // 打开SCO
						goDance = false;
						// 停止指定
						musicManager.stopMediaPlayer();
						musicManager.pause();
						musicManager.start();
						// The pattern keeps minutes, seconds and milliseconds only; at 05:07.089
						// past the hour the text is "0507089", which parses to 507089. The largest
						// value is 5959999, and the value restarts each hour.
						SimpleDateFormat formatter = new SimpleDateFormat(
								"mmssSSS");
						Date curDate = new Date(System
								.currentTimeMillis());// 获取当前时间
						time1 = Integer.parseInt(formatter.format(curDate));
						cover_countdown.setVisibility(View.VISIBLE);
						btn_sound_pressed.setVisibility(View.GONE);
						btn_ear_pressed.setVisibility(View.VISIBLE);
						btn_start.getBackground().setAlpha(255);
						btn_start.setClickable(true);
						// 给“耳机录制”按钮指定位置
						int locations[] = new int[2];
						btn_ear.getLocationOnScreen(locations);
						SetViewPositionUtil.setLayout(btn_ear_pressed,
								locations[0], locations[1]);
						startThead();
						// The receiver removes itself and clears the field, so onDestroy and a
						// later btn_ear tap do not unregister it again.
						unregisterReceiver(this);
						scoReceiver = null;
					}
				}
			}, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED));

			break;
		// Acts only when a voice was saved under slot 1; initListener also disables the button
		// when it wasn't. It passes pitch, modulation and record index to play, then waits for
		// playback behind the loading overlay.
		case R.id.btn_1:
			if (RContent.isOpenVoice)
				musicManager.play4ClickVoice(R.raw.select_03sec);

			if (preferences.getInt("voice01_pitch", -1) != -1) {
				musicManager.play(
						preferences.getInt("voice01_pitch", -1),
						preferences
								.getInt("voice01_modulation", -1),
						preferences.getInt("voice01_recordNameIndex",
								-1));
				showLoading();
			}

			break;
		// Same as btn_1 with the voice02 keys.
		case R.id.btn_2:
			if (RContent.isOpenVoice)
				musicManager.play4ClickVoice(R.raw.select_03sec);

			if (preferences.getInt("voice02_pitch", -1) != -1) {
				musicManager.play(
						preferences.getInt("voice02_pitch", -1),
						preferences
								.getInt("voice02_modulation", -1),
						preferences.getInt("voice02_recordNameIndex",
								-1));
				showLoading();
			}

			break;
		// Same as btn_1 with the voice03 keys.
		case R.id.btn_3:
			if (RContent.isOpenVoice)
				musicManager.play4ClickVoice(R.raw.select_03sec);

			if (preferences.getInt("voice03_pitch", -1) != -1) {
				musicManager.play(
						preferences.getInt("voice03_pitch", -1),
						preferences
								.getInt("voice03_modulation", -1),
						preferences.getInt("voice03_recordNameIndex",
								-1));
				showLoading();
			}
			break;
		// Returns the help overlay to page one: the centre hand restarts and the top hand's
		// animation stops.
		case R.id.btn_previous:
			// 切换第一页帮助内容图片
			btn_how2play_word
					.setBackgroundResource(R.drawable.how_to_play_wording09);
			ll_top.setVisibility(View.INVISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
			btn_previous.setVisibility(View.INVISIBLE);
			btn_next.setVisibility(View.VISIBLE);
			btn_how2play_center_hand.setVisibility(View.VISIBLE);
			btn_how2play_top_hand.setVisibility(View.GONE);
			anim_center_hand = (AnimationDrawable) btn_how2play_center_hand
					.getBackground();
			anim_center_hand.setOneShot(false);
			anim_center_hand.start();
			if (anim_top_hand != null)
				anim_top_hand.stop();
			break;
		// Closes help and restores the dance title; the hand animations are left as they are.
		case R.id.btn_back2:
			if (RContent.isOpenVoice)
				musicManager.play4ClickVoice(R.raw.back_1sec);
			btn_title.setBackgroundResource(R.drawable.dance_title);
			cover_how2play.setVisibility(View.GONE);
			break;
		// Shows page two, which swaps the visible rows and hands, starts the top hand and stops
		// the centre hand.
		case R.id.btn_next:
			// 切换第二页帮助内容图片
			btn_how2play_word
					.setBackgroundResource(R.drawable.how_to_play_wording10);
			ll_top.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.INVISIBLE);
			btn_previous.setVisibility(View.VISIBLE);
			btn_next.setVisibility(View.INVISIBLE);
			btn_how2play_center_hand.setVisibility(View.GONE);
			btn_how2play_top_hand.setVisibility(View.VISIBLE);
			anim_top_hand = (AnimationDrawable) btn_how2play_top_hand
					.getBackground();
			anim_top_hand.setOneShot(false);
			anim_top_hand.start();
			if (anim_center_hand != null)
				anim_center_hand.stop();
			break;
		// Stops playback, hides the countdown, and cancels its thread together with any pending
		// GONE_COUNTDOWN.
		case R.id.btn_sound_pressed:
			musicManager.stop();
			cover_countdown.setVisibility(View.GONE);
			stopThead();
			break;
		// Like btn_sound_pressed, but it also stamps time2, stops SCO and waits 1.5 s before
		// hiding the overlay.
		case R.id.btn_ear_pressed:
			musicManager.stop();

			SimpleDateFormat formatter2 = new SimpleDateFormat(
					"mmssSSS");
			Date curDate2 = new Date(System.currentTimeMillis());// 获取当前时间
			// Same mmssSSS encoding as time1, so the two stamps compare only within one hour.
			time2 = Integer.parseInt(formatter2.format(curDate2));
			musicManager.stopBluetoothSco();
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			cover_countdown.setVisibility(View.GONE);
			stopThead();
			break;
		// Always enables go/stop, but changes the selection only while no dance runs, so danceType
		// stays fixed for the running thread, which reads it on every pass.
		case R.id.btn_dance_1:
			btn_go_stop.getBackground().setAlpha(255);
			btn_go_stop.setClickable(true);
			if (goDance == false) {
				btn_dance_1
						.setBackgroundResource(R.drawable.dance_preset1b_button_pressed);
				btn_dance_2
						.setBackgroundResource(R.drawable.dance_preset2b_button_selector);
				btn_dance_3
						.setBackgroundResource(R.drawable.dance_preset3b_button_selector);
				danceType = 1;
			}
			break;
		case R.id.btn_dance_2:
			btn_go_stop.getBackground().setAlpha(255);
			btn_go_stop.setClickable(true);
			if (goDance == false) {
				btn_dance_1
						.setBackgroundResource(R.drawable.dance_preset1b_button_selector);
				btn_dance_2
						.setBackgroundResource(R.drawable.dance_preset2b_button_pressed);
				btn_dance_3
						.setBackgroundResource(R.drawable.dance_preset3b_button_selector);
				danceType = 2;
			}
			break;
		case R.id.btn_dance_3:

			btn_go_stop.getBackground().setAlpha(255);
			btn_go_stop.setClickable(true);
			if (goDance == false) {
				btn_dance_1
						.setBackgroundResource(R.drawable.dance_preset1b_button_selector);
				btn_dance_2
						.setBackgroundResource(R.drawable.dance_preset2b_button_selector);
				btn_dance_3
						.setBackgroundResource(R.drawable.dance_preset3b_button_pressed);
				danceType = 3;
			}
			break;
		// When isPlaying4DanceNum reports a sound in progress, play4Dance2Num is used instead, so
		// a quick second tap is not dropped. The same applies to all nine number buttons.
		case R.id.btn_num_1:
			if (musicManager.isPlaying4DanceNum() == false) {
				musicManager.play4DanceNum(R.raw.sfx_1_1sec);
			} else {
				musicManager.play4Dance2Num(R.raw.sfx_1_1sec);
			}
			break;
		case R.id.btn_num_2:
			if (musicManager.isPlaying4DanceNum() == false) {
				musicManager.play4DanceNum(R.raw.sfx_2_1sec);
			} else {
				musicManager.play4Dance2Num(R.raw.sfx_2_1sec);
			}
			break;
		case R.id.btn_num_3:
			if (musicManager.isPlaying4DanceNum() == false) {
				musicManager.play4DanceNum(R.raw.sfx_3_015sec);
			} else {
				musicManager.play4Dance2Num(R.raw.sfx_3_015sec);
			}
			break;
		case R.id.btn_num_4:
			if (musicManager.isPlaying4DanceNum() == false) {
				musicManager.play4DanceNum(R.raw.sfx_4_1sec);
			} else {
				musicManager.play4Dance2Num(R.raw.sfx_4_1sec);
			}
			break;
		case R.id.btn_num_5:
			if (musicManager.isPlaying4DanceNum() == false) {
				musicManager.play4DanceNum(R.raw.sfx_5_07sec);
			} else {
				musicManager.play4Dance2Num(R.raw.sfx_5_07sec);
			}
			break;
		case R.id.btn_num_6:
			if (musicManager.isPlaying4DanceNum() == false) {
				musicManager.play4DanceNum(R.raw.sfx_6_015sec);
			} else {
				musicManager.play4Dance2Num(R.raw.sfx_6_015sec);
			}
			break;
		case R.id.btn_num_7:
			if (musicManager.isPlaying4DanceNum() == false) {
				musicManager.play4DanceNum(R.raw.sfx_7_015sec);
			} else {
				musicManager.play4Dance2Num(R.raw.sfx_7_015sec);
			}
			break;
		case R.id.btn_num_8:
			if (musicManager.isPlaying4DanceNum() == false) {
				musicManager.play4DanceNum(R.raw.sfx_8_1sec);
			} else {
				musicManager.play4Dance2Num(R.raw.sfx_8_1sec);
			}
			break;
		case R.id.btn_num_9:
			if (musicManager.isPlaying4DanceNum() == false) {
				musicManager.play4DanceNum(R.raw.sfx_9_04sec);
			} else {
				musicManager.play4Dance2Num(R.raw.sfx_9_04sec);
			}
			break;
		// Stops SCO, then toggles. With no dance chosen it does nothing. A running dance only has
		// goDance cleared, and its thread notices at the next step.
		case R.id.btn_go_stop:
			if (RContent.isOpenVoice)
				musicManager.play4ClickVoice(R.raw.select_03sec);

			musicManager.stopBluetoothSco();
			if (danceType != -1) {
				if (goDance == true) {
					goDance = false;
				} else {
					// A dance stopped just before ends first, so only one thread dances.
					if (danceThread != null) {
						danceThread.interrupt();
						try {
							danceThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					goDance = true;
					// 跑跑舞模块
					danceThread = new Thread(new Runnable() {
						public void run() {
							// Each pass plays the track and sends one action every 500 ms: 20
							// steps for dances 1 and 3 (20 × 500 ms = 10 s) and 19 for dance 2
							// (9.5 s). Up to three passes make about 30 s.
							for (int i = 0; i < 3 && goDance; i++) {
								// Shared through RContent: false while a pass is running, true
								// between passes and after the last one.
								RContent.isPlayJingyinMusic = false;
								switch (danceType) {
								case 1:
									musicManager
											.play4Dance(R.raw.bt_dance01_v02_10sec);
									for (int j = 0; j < 20; j++) {
										// Checked before each step. On stop, dance music is paused
										// and the inner loop breaks, and the outer loop then ends
										// because goDance is false.
										if (goDance == false) {
											musicManager.pause4Dance();
											break;
										}
										// Each command is this fixed prefix plus the j-th entry of
										// RContent.DANCE1; the array needs at least 20 entries, or
										// the thread throws ArrayIndexOutOfBoundsException.
										String temp = "111111"
												+ RContent.DANCE1[j];
										robotManager.sendActionByDance(temp);
										try {
											Thread.sleep(500);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									break;
								case 2:
									musicManager
											.play4Dance(R.raw.bt_dance02_v02_9_5sec);
									for (int j = 0; j < 19; j++) {
										if (goDance == false) {
											musicManager.pause4Dance();
											break;
										}
										// DANCE2 is read for 19 steps, so it needs at least 19
										// entries.
										String temp = "111111"
												+ RContent.DANCE2[j];
										robotManager.sendActionByDance(temp);
										try {
											Thread.sleep(500);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									break;
								case 3:
									musicManager
											.play4Dance(R.raw.bt_dance03_v02_10sec);
									for (int j = 0; j < 20; j++) {
										if (goDance == false) {
											musicManager.pause4Dance();
											break;
										}
										// DANCE3 is read for 20 steps, so it needs at least 20
										// entries.
										String temp = "111111"
												+ RContent.DANCE3[j];
										robotManager.sendActionByDance(temp);
										try {
											Thread.sleep(500);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									break;
								}
								RContent.isPlayJingyinMusic = true;
							}
							// Clears the flag after a natural finish, so the next go press starts
							// a new run instead of only stopping.
							goDance = false;
						}
					});
					danceThread.start();
				}
			}
			break;
		}
	}

	/**
	 * Wires every button to onClick, then sets the starting states: btn_start and go/stop are
	 * dimmed (alpha 120) and unclickable until a mode or dance is chosen. Each voice button is
	 * enabled only when its slot has a saved pitch.
	 */
	private void initListener() {
		btn_go_stop.setOnClickListener(this);
		btn_start.setOnClickListener(this);
		btn_sound.setOnClickListener(this);
		btn_ear.setOnClickListener(this);
		btn_help.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_previous.setOnClickListener(this);
		btn_back2.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_sound_pressed.setOnClickListener(this);
		btn_ear_pressed.setOnClickListener(this);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
		btn_dance_1.setOnClickListener(this);
		btn_dance_2.setOnClickListener(this);
		btn_dance_3.setOnClickListener(this);
		btn_num_1.setOnClickListener(this);
		btn_num_2.setOnClickListener(this);
		btn_num_3.setOnClickListener(this);
		btn_num_4.setOnClickListener(this);
		btn_num_5.setOnClickListener(this);
		btn_num_6.setOnClickListener(this);
		btn_num_7.setOnClickListener(this);
		btn_num_8.setOnClickListener(this);
		btn_num_9.setOnClickListener(this);
		btn_start.setClickable(false);
		preferences = getSharedPreferences("com.velrotro.robot",
				Context.MODE_PRIVATE);
		if (preferences.getInt("voice01_pitch", -1) != -1) {
			btn_1.getBackground().setAlpha(255);
			btn_1.setClickable(true);
		} else {
			btn_1.getBackground().setAlpha(120);
			btn_1.setClickable(false);
		}
		if (preferences.getInt("voice02_pitch", -1) != -1) {
			btn_2.getBackground().setAlpha(255);
			btn_2.setClickable(true);
		} else {
			btn_2.getBackground().setAlpha(120);
			btn_2.setClickable(false);
		}
		if (preferences.getInt("voice03_pitch", -1) != -1) {
			btn_3.getBackground().setAlpha(255);
			btn_3.setClickable(true);
		} else {
			btn_3.getBackground().setAlpha(120);
			btn_3.setClickable(false);
		}
		btn_go_stop.getBackground().setAlpha(120);
		btn_go_stop.setClickable(false);
	}

	/**
	 * Finds all views and resizes the grid. isSamsung is true only when Build.BRAND is exactly
	 * "samsung".
	 */
	private void initView() {
		if ("samsung".equals(Build.BRAND)) {
			isSamsung = true;
		}

		rlt_1 = (RelativeLayout) findViewById(R.id.rlt_1);
		rlt_2 = (RelativeLayout) findViewById(R.id.rlt_2);
		rlt_3 = (RelativeLayout) findViewById(R.id.rlt_3);
		rlt_temp = (RelativeLayout) findViewById(R.id.rlt_temp);
		rlt_1s = (RelativeLayout) findViewById(R.id.rlt_1s);
		rlt_2s = (RelativeLayout) findViewById(R.id.rlt_2s);
		rlt_3s = (RelativeLayout) findViewById(R.id.rlt_3s);
		rlt_4s = (RelativeLayout) findViewById(R.id.rlt_4s);
		rlt_5s = (RelativeLayout) findViewById(R.id.rlt_5s);
		rlt_6s = (RelativeLayout) findViewById(R.id.rlt_6s);
		rlt_7s = (RelativeLayout) findViewById(R.id.rlt_7s);
		rlt_8s = (RelativeLayout) findViewById(R.id.rlt_8s);
		rlt_9s = (RelativeLayout) findViewById(R.id.rlt_9s);
		rlt_1_how2play = (RelativeLayout) findViewById(R.id.rlt_1_how2play);
		rlt_2_how2play = (RelativeLayout) findViewById(R.id.rlt_2_how2play);
		rlt_3_how2play = (RelativeLayout) findViewById(R.id.rlt_3_how2play);
		rlt_temp_how2play = (RelativeLayout) findViewById(R.id.rlt_temp_how2play);
		rlt_1s_how2play = (RelativeLayout) findViewById(R.id.rlt_1s_how2play);
		rlt_2s_how2play = (RelativeLayout) findViewById(R.id.rlt_2s_how2play);
		rlt_3s_how2play = (RelativeLayout) findViewById(R.id.rlt_3s_how2play);
		rlt_4s_how2play = (RelativeLayout) findViewById(R.id.rlt_4s_how2play);
		rlt_5s_how2play = (RelativeLayout) findViewById(R.id.rlt_5s_how2play);
		rlt_6s_how2play = (RelativeLayout) findViewById(R.id.rlt_6s_how2play);
		rlt_7s_how2play = (RelativeLayout) findViewById(R.id.rlt_7s_how2play);
		rlt_8s_how2play = (RelativeLayout) findViewById(R.id.rlt_8s_how2play);
		rlt_9s_how2play = (RelativeLayout) findViewById(R.id.rlt_9s_how2play);
		cover_how2play = (InterceptEventView) findViewById(R.id.cover_how2play);
		cover_countdown = (InterceptEventView) findViewById(R.id.cover_countdown);
		cover_loading = (InterceptEventView) findViewById(R.id.cover_loading);
		btn_help = (Button) findViewById(R.id.btn_help);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back2 = (Button) findViewById(R.id.btn_back2);
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_title = (Button) findViewById(R.id.btn_title);
		btn_how2play_word = (Button) findViewById(R.id.btn_how2play_word);
		btn_how2play_center_hand = (Button) findViewById(R.id.btn_how2play_center_hand);
		btn_how2play_top_hand = (Button) findViewById(R.id.btn_how2play_top_hand);
		btn_loading = (Button) findViewById(R.id.btn_loading);
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_3 = (Button) findViewById(R.id.btn_3);
		btn_dance_1 = (Button) findViewById(R.id.btn_dance_1);
		btn_dance_2 = (Button) findViewById(R.id.btn_dance_2);
		btn_dance_3 = (Button) findViewById(R.id.btn_dance_3);
		btn_num_1 = (Button) findViewById(R.id.btn_num_1);
		btn_num_2 = (Button) findViewById(R.id.btn_num_2);
		btn_num_3 = (Button) findViewById(R.id.btn_num_3);
		btn_num_4 = (Button) findViewById(R.id.btn_num_4);
		btn_num_5 = (Button) findViewById(R.id.btn_num_5);
		btn_num_6 = (Button) findViewById(R.id.btn_num_6);
		btn_num_7 = (Button) findViewById(R.id.btn_num_7);
		btn_num_8 = (Button) findViewById(R.id.btn_num_8);
		btn_num_9 = (Button) findViewById(R.id.btn_num_9);
		btn_sound_pressed = (Button) findViewById(R.id.btn_sound_pressed);
		btn_ear_pressed = (Button) findViewById(R.id.btn_ear_pressed);
		countdownView = (CountdownView) findViewById(R.id.countdownView);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		btn_go_stop = (Button) findViewById(R.id.btn_go_stop);
		btn_sound = (Button) findViewById(R.id.btn_sound);
		btn_ear = (Button) findViewById(R.id.btn_ear);
		btn_start = (Button) findViewById(R.id.btn_start);
		// Only the alpha is set here; clickability is turned off in initListener.
		btn_start.getBackground().setAlpha(120);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = wm.getDefaultDisplay().getHeight();
		// One cell is 16% of the screen height in integer pixels. A 720 px height gives 115, so
		// the top rows are 115×57, the spacer 115×19, and each numbered cell 115×115.
		oneGirdSize = screenHeight * 16 / 100;
		// Params are changed in place during onCreate, before the first layout pass, so the new
		// sizes apply when the view is first laid out.
		ViewGroup.LayoutParams rlt_1_lps = rlt_1.getLayoutParams();
		rlt_1_lps.width = oneGirdSize;
		rlt_1_lps.height = oneGirdSize / 2;
		ViewGroup.LayoutParams rlt_2_lps = rlt_2.getLayoutParams();
		rlt_2_lps.width = oneGirdSize;
		rlt_2_lps.height = oneGirdSize / 2;
		ViewGroup.LayoutParams rlt_3_lps = rlt_3.getLayoutParams();
		rlt_3_lps.width = oneGirdSize;
		rlt_3_lps.height = oneGirdSize / 2;
		ViewGroup.LayoutParams rlt_temp_lps = rlt_temp.getLayoutParams();
		rlt_temp_lps.width = oneGirdSize;
		rlt_temp_lps.height = oneGirdSize / 6;
		ViewGroup.LayoutParams rlt_1s_lps = rlt_1s.getLayoutParams();
		rlt_1s_lps.width = oneGirdSize;
		rlt_1s_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_2s_lps = rlt_2s.getLayoutParams();
		rlt_2s_lps.width = oneGirdSize;
		rlt_2s_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_3s_lps = rlt_3s.getLayoutParams();
		rlt_3s_lps.width = oneGirdSize;
		rlt_3s_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_4s_lps = rlt_4s.getLayoutParams();
		rlt_4s_lps.width = oneGirdSize;
		rlt_4s_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_5s_lps = rlt_5s.getLayoutParams();
		rlt_5s_lps.width = oneGirdSize;
		rlt_5s_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_6s_lps = rlt_6s.getLayoutParams();
		rlt_6s_lps.width = oneGirdSize;
		rlt_6s_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_7s_lps = rlt_7s.getLayoutParams();
		rlt_7s_lps.width = oneGirdSize;
		rlt_7s_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_8s_lps = rlt_8s.getLayoutParams();
		rlt_8s_lps.width = oneGirdSize;
		rlt_8s_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_9s_lps = rlt_9s.getLayoutParams();
		rlt_9s_lps.width = oneGirdSize;
		rlt_9s_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_1_how2play_lps = rlt_1_how2play
				.getLayoutParams();
		rlt_1_how2play_lps.width = oneGirdSize;
		rlt_1_how2play_lps.height = oneGirdSize / 2;
		ViewGroup.LayoutParams rlt_2_how2play_lps = rlt_2_how2play
				.getLayoutParams();
		rlt_2_how2play_lps.width = oneGirdSize;
		rlt_2_how2play_lps.height = oneGirdSize / 2;
		ViewGroup.LayoutParams rlt_3_how2play_lps = rlt_3_how2play
				.getLayoutParams();
		rlt_3_how2play_lps.width = oneGirdSize;
		rlt_3_how2play_lps.height = oneGirdSize / 2;
		ViewGroup.LayoutParams rlt_temp_how2play_lps = rlt_temp_how2play
				.getLayoutParams();
		rlt_temp_how2play_lps.width = oneGirdSize;
		rlt_temp_how2play_lps.height = oneGirdSize / 6;
		ViewGroup.LayoutParams rlt_1s_how2play_lps = rlt_1s_how2play
				.getLayoutParams();
		rlt_1s_how2play_lps.width = oneGirdSize;
		rlt_1s_how2play_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_2s_how2play_lps = rlt_2s_how2play
				.getLayoutParams();
		rlt_2s_how2play_lps.width = oneGirdSize;
		rlt_2s_how2play_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_3s_how2play_lps = rlt_3s_how2play
				.getLayoutParams();
		rlt_3s_how2play_lps.width = oneGirdSize;
		rlt_3s_how2play_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_4s_how2play_lps = rlt_4s_how2play
				.getLayoutParams();
		rlt_4s_how2play_lps.width = oneGirdSize;
		rlt_4s_how2play_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_5s_how2play_lps = rlt_5s_how2play
				.getLayoutParams();
		rlt_5s_how2play_lps.width = oneGirdSize;
		rlt_5s_how2play_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_6s_how2play_lps = rlt_6s_how2play
				.getLayoutParams();
		rlt_6s_how2play_lps.width = oneGirdSize;
		rlt_6s_how2play_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_7s_how2play_lps = rlt_7s_how2play
				.getLayoutParams();
		rlt_7s_how2play_lps.width = oneGirdSize;
		rlt_7s_how2play_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_8s_how2play_lps = rlt_8s_how2play
				.getLayoutParams();
		rlt_8s_how2play_lps.width = oneGirdSize;
		rlt_8s_how2play_lps.height = oneGirdSize;
		ViewGroup.LayoutParams rlt_9s_how2play_lps = rlt_9s_how2play
				.getLayoutParams();
		rlt_9s_how2play_lps.width = oneGirdSize;
		rlt_9s_how2play_lps.height = oneGirdSize;
	}

	/**
	 * Shows the loading overlay, then polls every 50 ms on a new thread until playback stops.
	 * Samsung in ear mode checks is4SamsungPlaying; every other case checks isPlaying. If playback
	 * has already ended, the loop exits at once.
	 */
	private void showLoading() {
		cover_loading.setVisibility(View.VISIBLE);
		anim_loading = (AnimationDrawable) btn_loading.getBackground();
		anim_loading.setOneShot(false);
		anim_loading.start();
		new Thread(new Runnable() {
			public void run() {
				if (isSamsung) {
					if (isClickEar) {
						while (musicManager.is4SamsungPlaying()) {
							try {
								Thread.sleep(50);
							} catch (InterruptedException e) {
							}
						}
					} else {
						while (musicManager.isPlaying()) {
							try {
								Thread.sleep(50);
							} catch (InterruptedException e) {
							}
						}
					}
				} else {
					while (musicManager.isPlaying()) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
						}
					}
				}

				// Non-Samsung ear mode stops SCO after playback; ear mode on any device waits 1.5
				// s before the overlay closes.
				if (isClickEar) {
					if (isSamsung == false) {
						musicManager.stopBluetoothSco();
					}
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Message message = new Message();
				message.what = CANCEL_LOADING;
				// The animation is stopped and the overlay hidden through the handler because this
				// code runs off the UI thread.
				handler.sendMessage(message);
			}
		}).start();
	}
	
	//标记每次点击事件
	private volatile int currentThreadId = 1;
	
	/**
	 * Shows 60, then a new thread counts from 59 to 0, one step per second. It ends as soon as
	 * stopThead changes currentThreadId, so a stale thread never updates the view.
	 */
	private void startThead(){
		countdownView.setNum(60);
		thread = new Thread(new Runnable() {
			// Captured when the Runnable is created, on the calling thread, so the thread keeps
			// the id that was current when it started.
			int tempId = currentThreadId;
			public void run() {
				for (int i = 59; i >= 0 && tempId == currentThreadId; i--) {
					try {					
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Checked again after the sleep, so a stop that arrives during the wait skips
					// the final update.
					if(tempId != currentThreadId)break;
					// The number is set off the UI thread; the COUNTDOWN message then redraws the
					// view on the main thread.
					countdownView.setNum(i);				
					Message m = new Message();
					m.what = COUNTDOWN;
					handler.sendMessage(m);

					// At zero, time2 is set to -111 and the overlay closes one second later, about
					// 61 s after start.
					if (i == 0) {
						time2 = -111;
						Message mm = new Message();
						mm.what = GONE_COUNTDOWN;
						handler.sendMessageDelayed(mm, 1000);
					}
				}
			}
		});		
		thread.start();
	}
	
	/**
	 * There is a single counter: each thread started before the increment sees a mismatch within a
	 * second, and a thread started afterwards captures the new value.
	 */
	private void stopThead(){
		//修改thread id，结束未执行完成的thread
		currentThreadId++;
		handler.removeMessages(GONE_COUNTDOWN);// a stop posted at zero is dropped too
	}
}
