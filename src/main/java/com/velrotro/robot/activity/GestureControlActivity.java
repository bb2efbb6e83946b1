/*
 * Runs a sound-driven control screen with two modes: speaker mode via btn_sound, and ear mode over
 * Bluetooth SCO via btn_ear. It adds a 60-second countdown, three saved voice presets and an
 * 11-page how-to-play pager. btn_sound, or btn_ear once its receiver sees SCO connected, opens the
 * countdown cover and starts a countdown worker thread. btn_start or a preset starts playback and
 * showLoading, whose worker polls until playback ends. Both workers touch views only through
 * handler, on the main thread. The shared flags isClickEar and isSamsung pick the player, polling
 * call and SCO steps for each path, and currentThreadId lets stopThead retire a running countdown.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cynetor.robot.R;
import com.velrotro.robot.RBaseActivity;
import com.velrotro.robot.RContent;
import com.velrotro.robot.util.SetViewPositionUtil;
import com.velrotro.robot.view.listener.SetXYListener;
import com.velrotro.robot.view.view.CountdownView;
import com.velrotro.robot.view.view.InterceptEventView;
import com.velrotro.robot.view.view.NineGridsHowToPlayView;
import com.velrotro.robot.view.view.NineGridsView;

/**
 * @describe: 界面功能描述：语音动作控制
 *
 */
public class GestureControlActivity extends RBaseActivity implements
		SetXYListener, View.OnClickListener  {
	private Button btn_help;
	private Button btn_back;
	private Button btn_title;
	private Button btn_previous;
	private Button btn_back2;
	private Button btn_next;
	private Button btn_sound;
	private Button btn_ear;
	private Button btn_loading;
	/**
	 * The two pressed overlays are moved over btn_sound or btn_ear while a countdown runs, and
	 * tapping the visible one cancels it.
	 */
	private Button btn_sound_pressed;
	private Button btn_ear_pressed;
	private Button btn_1;
	private Button btn_2;
	private Button btn_3;

	/**
	 * Its type value is the current how-to-play page: 1 when closed, and moved between 1 and 11 by
	 * btn_previous and btn_next.
	 */
	private NineGridsHowToPlayView nineGridsHowToPlayView;
	private RelativeLayout rlt_word_how2play;
	private RelativeLayout cover_nineGridView;
	private NineGridsView nineGridsView;
	private Button btn_start;
	private InterceptEventView cover_howtoplay;
	private InterceptEventView cover_countdown;
	private InterceptEventView cover_loading;
	private AnimationDrawable anim_loading;
	private CountdownView countdownView;
	/**
	 * Only keeps the latest countdown thread; cancelling goes through currentThreadId, not through
	 * this reference.
	 */
	private Thread thread;
	private final int COUNTDOWN = 111;
	private final int CANCEL_LOADING = 222;
	private final int GONE_COUNTDOWN = 333;
	/**
	 * 是否是三星手机
	 */
	private boolean isSamsung;
	/**
	 * 判断是否是耳机模式
	 */
	private boolean isClickEar;
	/**
	 * Built with the no-argument constructor during activity construction, so it is bound to the
	 * main looper, and the worker threads post here to change views safely.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			// The worker already stored the new number in countdownView; only a redraw is needed
			// here.
			case COUNTDOWN:
				countdownView.invalidate();
				break;
			case CANCEL_LOADING:
				anim_loading.stop();
				cover_loading.setVisibility(View.GONE);
				break;
			// Arrives one second after the countdown shows 0 and stops playback and SCO whichever
			// mode was chosen.
			case GONE_COUNTDOWN:
				musicManager.stop();
				musicManager.stopBluetoothSco();
				cover_countdown.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Holds up to three presets under voice01_ to voice03_ keys; a pitch of -1 means that preset
	 * was never saved.
	 */
	private SharedPreferences preferences;
	/**
	 * Side of one grid cell, 29 percent of the screen width in pixels; for a 1080 px wide screen,
	 * 1080*29/100 = 313 with integer division.
	 */
	private int oneGirdSize;
	/** The receiver that waits for SCO to connect, while one does. */
	private BroadcastReceiver scoReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_control);

		// initView must run first, because initListener dereferences the views it looks up.
		initView();
		initListener();

	}

	/**
	 * When leaving the foreground, any running playback or countdown is shut down the same way a
	 * user action would do it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (cover_loading.getVisibility() == View.VISIBLE) {
			// Samsung devices in ear mode play through a separate player, so that one must be
			// stopped instead.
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
			// Tapping the visible pressed overlay reuses its cancel path, which stops the music
			// and retires the countdown thread.
			if (isClickEar) {
				btn_ear_pressed.performClick();
			} else {
				btn_sound_pressed.performClick();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Non-null only while an ear-mode receiver is still waiting for a connection; it clears
		// itself after connecting.
		if (scoReceiver != null) {
			unregisterReceiver(scoReceiver);
		}
		nineGridsView.setQuitThread(true);
		nineGridsHowToPlayView.setPlayThread(false);
		countdownView.recycleBitmap();
		nineGridsView.recycleBitmap();
		nineGridsHowToPlayView.recycleBitmap();
	}

	/**
	 * Closes only the topmost layer per press, in this order: how-to-play cover, loading cover,
	 * countdown cover, and otherwise returns to the main menu.
	 */
	@Override
	public void onBackPressed() {
		if (cover_howtoplay.getVisibility() == View.VISIBLE) {
			btn_title.setBackgroundResource(R.drawable.gesture_title);
			cover_howtoplay.setVisibility(View.GONE);
			btn_previous.setVisibility(View.INVISIBLE);
			btn_next.setVisibility(View.VISIBLE);
			// Resets the pager to page 1 so the next help tap starts from the beginning, matching
			// btn_back2.
			nineGridsHowToPlayView.setMyType(1);
		} else if (cover_loading.getVisibility() == View.VISIBLE) {
			if ("samsung".equals(Build.BRAND)) {
				if (isClickEar) {
					musicManager.stopMediaPlayer4Samsung();
				} else {
					musicManager.stopMediaPlayer();
				}
			} else {
				musicManager.stopMediaPlayer();
			}
			// This mirrors btn_start, which restarts SCO only on non-Samsung devices, so only
			// those stop it here before the one-second wait.
			if (isClickEar) {
				if (!isSamsung) {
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
			// Opens MainMenuActivity explicitly and finishes, so this screen is not left on the
			// back stack.
			Intent it = new Intent(this, MainMenuActivity.class);
			startActivity(it);
			finish();
		}
	}

	@Override
	public void setViewXY() {
		int[] location = new int[2];
		nineGridsView.getLocationOnScreen(location);
		nineGridsView.setMy_x(location[0]);
		nineGridsView.setMy_y(location[1]);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_help:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.info_1sec);
			}
			btn_title.setBackgroundResource(R.drawable.howtoplay_title);
			setHowToPlayWord(1);
			cover_howtoplay.setVisibility(View.VISIBLE);
			// The pager type is 1 here unless left elsewhere, because every close path resets it
			// to 1.
			changeRobotAction(nineGridsHowToPlayView.getMyType());
			break;
		case R.id.btn_back:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.back_1sec);
			}
			onBackPressed();
			break;

		case R.id.btn_sound:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
				try {
					// The 500 ms pause happens only when a click sound was started.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			isClickEar = false;
			musicManager.pause();
			musicManager.start();
			// Enables btn_start, which initView dims to alpha 120 and initListener makes
			// unclickable until a mode is chosen.
			btn_start.getBackground().setAlpha(255);
			btn_start.setClickable(true);
			cover_countdown.setVisibility(View.VISIBLE);
			btn_sound_pressed.setVisibility(View.VISIBLE);
			btn_ear_pressed.setVisibility(View.GONE);
			int[] location = new int[2];
			// Overlays the pressed button exactly on btn_sound using its screen coordinates.
			btn_sound.getLocationOnScreen(location);
			SetViewPositionUtil.setLayout(btn_sound_pressed, location[0],
					location[1]);
			startThead();
			break;
		case R.id.btn_start:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			// In ear mode, non-Samsung devices restart SCO and wait one second before playing;
			// Samsung uses its own player. showLoading polls whichever player was started here.
			if (isClickEar) {
				if (!isSamsung) {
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

		case R.id.btn_ear:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			isClickEar = true;
			// SCO connects asynchronously. The countdown screen is shown only from the receiver
			// once the state is CONNECTED; one receiver waits at a time, another tap replaces it.
			musicManager.startBluetoothSco();
			if (scoReceiver != null) {
				unregisterReceiver(scoReceiver);
			}
			registerReceiver(scoReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// A missing extra yields -1, which matches no state and falls through to the
					// logging branch.
					int state = intent.getIntExtra(
							AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
					if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {
						Log.v("528", "111");
						try {
							// Registered without a handler, so onReceive runs on the main thread
							// and this 1.5 s wait happens before audio is routed to SCO.
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						musicManager.setBluetoothScoOn(true);
						// From here on it repeats the btn_sound setup, but shows and positions the
						// ear overlay.
						musicManager.pause();
						musicManager.start();
						btn_start.getBackground().setAlpha(255);
						btn_start.setClickable(true);
						cover_countdown.setVisibility(View.VISIBLE);
						btn_sound_pressed.setVisibility(View.GONE);
						btn_ear_pressed.setVisibility(View.VISIBLE);
						int[] location = new int[2];
						btn_ear.getLocationOnScreen(location);
						SetViewPositionUtil.setLayout(btn_ear_pressed,
								location[0], location[1]);
						startThead();
						Log.v("528", "222");
						// The receiver removes itself after the first successful connection. Any
						// other SCO state is only logged, and the receiver keeps waiting until the
						// screen is destroyed.
						unregisterReceiver(this);
						scoReceiver = null;
					} else {
						Log.v("528", "333");
					}
				}
			}, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED));
			break;
		case R.id.btn_1:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// A preset plays only when its pitch was saved; modulation and record index are passed
			// as stored, -1 if absent. showLoading then uses whatever isClickEar the last mode
			// choice left.
			if (preferences.getInt("voice01_pitch", -1) != -1) {
				musicManager.play(
						preferences.getInt("voice01_pitch", -1),
						preferences.getInt("voice01_modulation", -1),
						preferences.getInt("voice01_recordNameIndex", -1));
				showLoading();
			}
			break;
		case R.id.btn_2:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (preferences.getInt("voice02_pitch", -1) != -1) {
				musicManager.play(
						preferences.getInt("voice02_pitch", -1),
						preferences.getInt("voice02_modulation", -1),
						preferences.getInt("voice02_recordNameIndex", -1));
				showLoading();
			}
			break;
		case R.id.btn_3:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (preferences.getInt("voice03_pitch", -1) != -1) {
				musicManager.play(
						preferences.getInt("voice03_pitch", -1),
						preferences.getInt("voice03_modulation", -1),
						preferences.getInt("voice03_recordNameIndex", -1));
				showLoading();
			}
			break;
		case R.id.btn_previous:
			// Visibility is decided from the page before the decrement: leaving page 2 lands on
			// page 1, so previous is hidden.
			if (nineGridsHowToPlayView.getMyType() == 2) {
				btn_previous.setVisibility(View.INVISIBLE);
			} else {
				btn_previous.setVisibility(View.VISIBLE);
			}
			btn_next.setVisibility(View.VISIBLE);
			nineGridsHowToPlayView.setMyType(nineGridsHowToPlayView
					.getMyType() - 1);

			setHowToPlayWord(nineGridsHowToPlayView.getMyType());
			changeRobotAction(nineGridsHowToPlayView.getMyType());
			break;
		case R.id.btn_back2:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.back_1sec);
			}
			btn_title.setBackgroundResource(R.drawable.gesture_title);
			cover_howtoplay.setVisibility(View.GONE);
			btn_previous.setVisibility(View.INVISIBLE);
			btn_next.setVisibility(View.VISIBLE);
			nineGridsHowToPlayView.setMyType(1);
			break;
		case R.id.btn_next:
			btn_previous.setVisibility(View.VISIBLE);
			btn_next.setVisibility(View.VISIBLE);
			// Leaving page 10 lands on page 11, the last page setHowToPlayWord maps, so next is
			// hidden.
			if (nineGridsHowToPlayView.getMyType() == 10) {
				btn_next.setVisibility(View.INVISIBLE);
			}
			nineGridsHowToPlayView.setMyType(nineGridsHowToPlayView
					.getMyType() + 1);
			setHowToPlayWord(nineGridsHowToPlayView.getMyType());
			changeRobotAction(nineGridsHowToPlayView.getMyType());
			break;
		case R.id.btn_sound_pressed:
			// Stops playback, hides the cover and retires the countdown worker along with its
			// pending final stop message.
			musicManager.stop();
			cover_countdown.setVisibility(View.GONE);
			stopThead();
			break;
		case R.id.btn_ear_pressed:
			musicManager.stop();
			// Ear mode also ends SCO and waits 1.5 s before closing the cover.
			musicManager.stopBluetoothSco();
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			cover_countdown.setVisibility(View.GONE);
			stopThead();
			break;
		default:
			break;
		}
	}

	private void initView() {

		// Exact, case-sensitive match on the brand; isSamsung is set only here and stays false
		// otherwise.
		if ("samsung".equals(Build.BRAND)) {
			isSamsung = true;
		}
		Log.v("1535", "model:" + Build.MODEL);
		btn_help = (Button) findViewById(R.id.btn_help);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_title = (Button) findViewById(R.id.btn_title);
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_back2 = (Button) findViewById(R.id.btn_back2);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_sound = (Button) findViewById(R.id.btn_sound);
		btn_ear = (Button) findViewById(R.id.btn_ear);
		btn_loading = (Button) findViewById(R.id.btn_loading);
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_3 = (Button) findViewById(R.id.btn_3);
		rlt_word_how2play = (RelativeLayout) findViewById(R.id.rlt_word_how2play);
		cover_nineGridView = (RelativeLayout) findViewById(R.id.cover_nineGridView);
		nineGridsView = (NineGridsView) findViewById(R.id.nineGridsView);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_start.getBackground().setAlpha(120);
		cover_howtoplay = (InterceptEventView) findViewById(R.id.cover_howtoplay);
		cover_countdown = (InterceptEventView) findViewById(R.id.cover_countdown);
		cover_loading = (InterceptEventView) findViewById(R.id.cover_loading);
		nineGridsHowToPlayView = (NineGridsHowToPlayView) findViewById(R.id.nineGridsHowToPlayView);
		btn_sound_pressed = (Button) findViewById(R.id.btn_sound_pressed);
		btn_ear_pressed = (Button) findViewById(R.id.btn_ear_pressed);
		countdownView = (CountdownView) findViewById(R.id.countdownView);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Width of the default display in pixels, the base for every grid size below.
		int screenWidth= wm.getDefaultDisplay().getWidth();

		oneGirdSize = screenWidth*29/100;

		ViewGroup.LayoutParams nineGridsView_lps = nineGridsView
				.getLayoutParams();
		// The grids are 3 cells wide and 4 tall; with 313 px cells that is 939 by 1252.
		nineGridsView_lps.width = oneGirdSize * 3;
		nineGridsView_lps.height = oneGirdSize * 4;
		// Passes width / 3, which equals oneGirdSize because the width is an exact multiple of it.
		nineGridsView.setOneGirdSize(nineGridsView_lps.width / 3);
		ViewGroup.LayoutParams nineGridsHowToPlayView_lps = nineGridsHowToPlayView
				.getLayoutParams();
		nineGridsHowToPlayView_lps.width = oneGirdSize * 3;
		nineGridsHowToPlayView_lps.height = oneGirdSize * 4;
		nineGridsHowToPlayView.setOneGirdSize(nineGridsHowToPlayView_lps.width / 3);
		ViewGroup.LayoutParams cover_nineGridView_lps = cover_nineGridView
				.getLayoutParams();
		// The cover gets the same 3 by 4 cell size as the two grids.
		cover_nineGridView_lps.width = oneGirdSize * 3;
		cover_nineGridView_lps.height = oneGirdSize * 4;
	}

	private void initListener() {
		btn_help.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_previous.setOnClickListener(this);
		btn_back2.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		nineGridsView.setSetXYListener(this);
		btn_sound_pressed.setOnClickListener(this);
		btn_ear_pressed.setOnClickListener(this);
		btn_sound.setOnClickListener(this);
		btn_ear.setOnClickListener(this);
		btn_start.setOnClickListener(this);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
		// Stays disabled until btn_sound or an SCO connection enables it.
		btn_start.setClickable(false);
		preferences = getSharedPreferences("com.velrotro.robot", Context.MODE_PRIVATE);
		// Preset buttons are enabled and opaque only if that preset's pitch was saved; this runs
		// once per creation, so presets saved later show up only when the screen is recreated.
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
	}

	/**
	 * The loading cover stays up until playback ends. A background thread polls every 50 ms and
	 * then posts CANCEL_LOADING, which stops the animation on the UI thread, so the animation
	 * frames and this wait do not block the UI thread.
	 * Samsung in ear mode polls a different player than every other case.
	 */
	private void showLoading() {
		cover_loading.setVisibility(View.VISIBLE);
		// btn_loading's background must be an AnimationDrawable; non-one-shot makes it loop until
		// CANCEL_LOADING stops it.
		anim_loading = (AnimationDrawable) btn_loading.getBackground();
		anim_loading.setOneShot(false);
		anim_loading.start();
		new Thread(new Runnable() {

			@Override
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
				// After playback, ear mode stops SCO on non-Samsung devices and holds the cover
				// 1.5 s more before it is dismissed.
				if (isClickEar) {
					if (!isSamsung) {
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
				handler.sendMessage(message);

			}
		}).start();
	}

	/**
	 * Counts 60 down to 0, one step per second. tempId records the generation current at creation,
	 * and stopThead bumps the counter so this worker quits at its next check. Checking both before
	 * and after the sleep keeps a stop made during the sleep from showing a stale number. Example:
	 * tap at 0 s shows 60, at 60 s it shows 0, and at 61 s GONE_COUNTDOWN closes the cover.
	 */
	private void startThead() {
		countdownView.setNum(60);
		thread = new Thread(new Runnable() {
			int tempId = currentThreadId;

			@Override
			public void run() {
				for (int i = 59; i >= 0; i--) {
					if (tempId != currentThreadId) {
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					if (tempId != currentThreadId) {
						break;
					}
					countdownView.setNum(i);
					Message m = new Message();
					m.what = COUNTDOWN;
					handler.sendMessage(m);
					if (i == 0) {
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
	 * Generation counter for countdown workers; volatile so increments on the main thread are seen
	 * by the worker threads.
	 */
	private volatile int currentThreadId = 1;

	/**
	 * Retires whichever countdown worker is running, without interrupting its sleep.
	 */
	private void stopThead() {
		currentThreadId++;
		handler.removeMessages(GONE_COUNTDOWN);// a stop posted at zero is dropped too
	}

	/**
	 * Maps pager pages 1 to 11 to their wording pictures; any other value leaves the background
	 * unchanged. The picture numbers are not in page order, so page edits must also be made in
	 * changeRobotAction.
	 */
	private void setHowToPlayWord(int type) {
		switch (type) {
		case 1:// 向前走1
			rlt_word_how2play
					.setBackgroundResource(R.drawable.how_to_play_wording01);
			break;
		case 2:// 向前走2
			rlt_word_how2play
					.setBackgroundResource(R.drawable.how_to_play_wording08);
			break;
		case 3:// 原地右转1
			rlt_word_how2play
					.setBackgroundResource(R.drawable.how_to_play_wording04);
			break;
		case 4:// 原地左转1
			rlt_word_how2play
					.setBackgroundResource(R.drawable.how_to_play_wording03);
			break;
		case 5:// 向左转到正面1
			rlt_word_how2play
					.setBackgroundResource(R.drawable.how_to_play_wording05);
			break;
		case 6:// 向右转到正面1
			rlt_word_how2play
					.setBackgroundResource(R.drawable.how_to_play_wording06);
			break;
		case 7:// 机器人站立播放1
			rlt_word_how2play
					.setBackgroundResource(R.drawable.how_to_play_wording07);
			break;
		case 8:// 向前走3
			rlt_word_how2play
					.setBackgroundResource(R.drawable.how_to_play_wording16);
			break;
		case 9:// 向前走4
			rlt_word_how2play
					.setBackgroundResource(R.drawable.how_to_play_wording17);
			break;
		case 10:// 原地右转2
			rlt_word_how2play
					.setBackgroundResource(R.drawable.how_to_play_wording18);
			break;
		case 11:// 原地左转2
			rlt_word_how2play
					.setBackgroundResource(R.drawable.how_to_play_wording19);
			break;
		default:
			break;
		}
	}

	/**
	 * Picks one of four pictures for nineGridsView from the page: 1, 2, 8 and 9 share one; 3 and
	 * 10 share one; 4 and 11 share one; and 5 to 7 share the last. Other values leave it
	 * unchanged.
	 */
	public void changeRobotAction(int type) {
		switch (type) {
		case 1:
		case 2:
		case 8:
		case 9:
			nineGridsView
					.setBackgroundResource(R.drawable.gesture_walk01);
			break;
		case 3:
		case 10:
			nineGridsView
					.setBackgroundResource(R.drawable.gesture_turn_right04);
			break;
		case 4:
		case 11:
			nineGridsView
					.setBackgroundResource(R.drawable.gesture_turn_left04);
			break;
		case 5:
		case 6:
		case 7:
			nineGridsView
					.setBackgroundResource(R.drawable.gesture_stand01);
			break;
		default:
			break;
		}
	}
}
