/*
 * Drives musicManager through a session in one of two modes, phone speaker (btn_voice) or
 * Bluetooth SCO headset (btn_ear), and through playback from btn_play or three presets stored in
 * SharedPreferences. Choosing a mode calls musicManager.start and shows a cover with a 60-second
 * countdown. The session ends when the matching pressed button is tapped or the countdown reaches
 * zero. Each playback shows a loading animation until a polling thread sees the player stop.
 * Background threads reach the views only through the handler's three message codes, and
 * isClickEar, isSamsung, isPlayingVoice and the cover's visibility decide what onStop and back do.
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
import android.view.View.OnClickListener;
import android.widget.Button;

import com.cynetor.robot.R;
import com.velrotro.robot.RBaseActivity;
import com.velrotro.robot.RContent;
import com.velrotro.robot.view.view.CountdownView;
import com.velrotro.robot.view.view.InterceptEventView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProgramDialogActivity extends RBaseActivity implements
		OnClickListener {
	private Button btn_voice;
	private Button btn_ear;
	private Button btn_back;
	private Button btn_play;
	private Button btn_1, btn_2, btn_3;
	private Button btn_loding;
	private InterceptEventView cover_countdown;
	private CountdownView countdownView;
	private Button btn_voice_pressed;
	private Button btn_ear_pressed;
	private SharedPreferences preferences;
	private AnimationDrawable loading_ani;
	/**
	 * These are message codes for the handler. COUNTDOWN redraws countdownView, CANCEL_LOADING
	 * ends a playback's loading state, and GONE_COUNTDOWN ends a session that ran down to zero.
	 */
	private final int COUNTDOWN = 111;
	private final int CANCEL_LOADING = 222;
	private final int GONE_COUNTDOWN = 333;
	private Thread thread;
	/**
	 * True after btn_ear and false after btn_voice. It selects the SCO path for play, stop and
	 * back, and decides which pressed button onStop and back simulate.
	 */
	private boolean isClickEar;

	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			// super.dispatchMessage only reaches the empty default handleMessage, so the switch
			// does all the work, on the main thread the handler was created on.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case COUNTDOWN:
				countdownView.invalidate();
				break;
			case CANCEL_LOADING:
				loading_ani.stop();
				cover_countdown.setVisibility(View.GONE);
				// All writes to isPlayingVoice happen on the UI thread: here, in onClick, onStop
				// and onBackPressed.
				isPlayingVoice = false;
				break;
			case GONE_COUNTDOWN:
				// This runs one second after the countdown hits zero. It ends the session as the
				// pressed buttons would, and stops SCO whichever mode was used.
				musicManager.stop();
				musicManager.stopBluetoothSco();
				cover_countdown.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};
	private int time1;
	private int time2;
	/**
	 * Set once in initView from Build.BRAND. Samsung headset playback uses the *4Samsung calls of
	 * musicManager and skips reopening SCO.
	 */
	private boolean isSamsung;
	/**
	 * True from a play or preset tap until CANCEL_LOADING, onStop or back clears it. While it is
	 * set, leaving the screen stops the player rather than the session.
	 */
	private boolean isPlayingVoice;
	/** The receiver that waits for SCO to connect, while one does. */
	private BroadcastReceiver scoReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_dialog);
		initView();
		initListener();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 样机是三星的情况下执行下列操作
		if (isPlayingVoice) {
			// If playback is running, the player that was used is stopped; only Samsung headset
			// mode has its own player.
			if ("samsung".equals(Build.BRAND)) {
				if (isClickEar) {
					musicManager.stopMediaPlayer4Samsung();
				} else {
					musicManager.stopMediaPlayer();
				}

			} else {
				musicManager.stopMediaPlayer();
			}
			cover_countdown.setVisibility(View.GONE);
			loading_ani.stop();
			isPlayingVoice = false;
		} else {
			// If no playback runs but a countdown is showing, a tap on the current mode's pressed
			// button is simulated, so the normal stop path runs.
			if (cover_countdown.getVisibility() == View.VISIBLE) {
				if (isClickEar) {
					btn_ear_pressed.performClick();
				} else {
					btn_voice_pressed.performClick();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (scoReceiver != null) {
			unregisterReceiver(scoReceiver);
		}
		countdownView.recycleBitmap();
	}

	@Override
	public void onBackPressed() {
		// 样机是三星的情况下执行下列操作
		if (isPlayingVoice) {
			if ("samsung".equals(Build.BRAND)) {
				if (isClickEar) {
					musicManager.stopMediaPlayer4Samsung();
				} else {
					musicManager.stopMediaPlayer();
				}
			} else {
				musicManager.stopMediaPlayer();
			}
			// In headset mode, non-Samsung devices also close SCO, and then the UI thread blocks
			// for 1 s before the cover is hidden.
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
			cover_countdown.setVisibility(View.GONE);
			loading_ani.stop();
			isPlayingVoice = false;
		} else {
			if (cover_countdown.getVisibility() == View.VISIBLE) {
				if (isClickEar) {
					btn_ear_pressed.performClick();
				} else {
					btn_voice_pressed.performClick();
				}
			} else {
				// Only with no playback and no visible cover does back fall through to the default
				// and leave the screen. Otherwise a back press only ends the playback or the
				// session.
				super.onBackPressed();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_voice:// 非耳机模式
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Speaker mode starts at once: the play button is enabled, the countdown begins, and
			// the cover shows the countdown with the speaker's pressed button.
			isClickEar = false;
			musicManager.start();
			btn_play.setClickable(true);
			btn_play.getBackground().setAlpha(255);
			startThead();
			cover_countdown.setVisibility(View.VISIBLE);
			countdownView.setVisibility(View.VISIBLE);
			btn_loding.setVisibility(View.GONE);
			btn_voice_pressed.setVisibility(View.VISIBLE);
			btn_ear_pressed.setVisibility(View.GONE);
			break;
		case R.id.btn_voice_pressed:
			musicManager.stop();
			cover_countdown.setVisibility(View.GONE);
			stopThead();
			break;
		case R.id.btn_ear:// 耳机模式
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			isClickEar = true;
			// Headset mode only requests SCO here. The receiver below starts the session once the
			// SCO audio state reports CONNECTED; any other state is just logged and the receiver
			// keeps waiting.
			musicManager.startBluetoothSco();
			// One receiver waits for SCO at a time: another tap replaces it. It unregisters itself
			// once SCO reports CONNECTED, else when the screen is destroyed.
			if (scoReceiver != null) {
				unregisterReceiver(scoReceiver);
			}
			registerReceiver(scoReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					int audioState = intent.getIntExtra(
							AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
					if (AudioManager.SCO_AUDIO_STATE_CONNECTED == audioState) {
						Log.v("528", "111");
						try {
							// onReceive runs on the main thread, so this 1.5 s wait blocks the UI.
							// After it, SCO routing is switched on and the session is restarted
							// with pause and then start.
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						musicManager.setBluetoothScoOn(true);
						musicManager.pause();
						musicManager.start();
						// The wall-clock minutes, seconds and milliseconds are packed as digits.
						// At 12:07.045 the text is 1207045. At 03:07.045 the leading zero is lost,
						// giving 307045.
						time1 = Integer.parseInt(new SimpleDateFormat("mmssSSS")
								.format(new Date()));
						btn_play.setClickable(true);
						btn_play.getBackground().setAlpha(255);
						cover_countdown.setVisibility(View.VISIBLE);
						countdownView.setVisibility(View.VISIBLE);
						btn_loding.setVisibility(View.GONE);
						btn_voice_pressed.setVisibility(View.GONE);
						btn_ear_pressed.setVisibility(View.VISIBLE);
						startThead();
						unregisterReceiver(this);
						scoReceiver = null;
					} else {
						Log.v("528", "333");
					}
				}
			}, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED));
			break;
		case R.id.btn_ear_pressed:
			musicManager.stop();
			// time2 is packed the same way as time1. The countdown sets it to -111 instead when it
			// reaches zero.
			time2 = Integer.parseInt(new SimpleDateFormat("mmssSSS")
					.format(new Date()));

			// SCO is closed and the UI thread waits 1.5 s before the cover is hidden.
			musicManager.stopBluetoothSco();
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			cover_countdown.setVisibility(View.GONE);
			stopThead();
			break;
		case R.id.btn_play:
			isPlayingVoice = true;
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			// In headset mode, non-Samsung devices reopen SCO, wait 1 s and call play; Samsung
			// devices skip SCO, wait 1 s and call play4Samsung. Speaker mode waits 500 ms, then
			// calls play.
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
		case R.id.btn_back:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			onBackPressed();
			break;
		case R.id.btn_1:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			isPlayingVoice = true;
			// A preset is stored as three ints under voice01_ keys. A pitch of -1 from getInt
			// means none was saved, and then nothing plays. The other two presets use voice02_ and
			// voice03_ keys the same way.
			if (preferences.getInt("voice01_pitch", -1) != -1) {
				musicManager.play(preferences.getInt("voice01_pitch", -1),
						preferences.getInt("voice01_modulation", -1),
						preferences.getInt("voice01_recordNameIndex", -1));
				showLoading();
			}
			break;
		case R.id.btn_2:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			isPlayingVoice = true;
			if (preferences.getInt("voice02_pitch", -1) != -1) {
				musicManager.play(preferences.getInt("voice02_pitch", -1),
						preferences.getInt("voice02_modulation", -1),
						preferences.getInt("voice02_recordNameIndex", -1));
				showLoading();
			}
			break;
		case R.id.btn_3:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			isPlayingVoice = true;
			if (preferences.getInt("voice03_pitch", -1) != -1) {
				musicManager.play(preferences.getInt("voice03_pitch", -1),
						preferences.getInt("voice03_modulation", -1),
						preferences.getInt("voice03_recordNameIndex", -1));
				showLoading();
			}
			break;
		default:
			break;
		}
	}

	private void initView() {
		// This is an exact, case-sensitive match on the brand string.
		if ("samsung".equals(Build.BRAND)) {
			isSamsung = true;
		}
		btn_voice = (Button) this.findViewById(R.id.btn_voice);
		btn_ear = (Button) this.findViewById(R.id.btn_ear);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_play = (Button) this.findViewById(R.id.btn_play);
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_3 = (Button) findViewById(R.id.btn_3);
		// btn_play starts dimmed to alpha 120 of 255. A mode button raises it to 255 and makes it
		// clickable.
		btn_play.getBackground().setAlpha(120);
		btn_voice_pressed = (Button) findViewById(R.id.btn_voice_pressed);
		btn_ear_pressed = (Button) findViewById(R.id.btn_ear_pressed);
		btn_loding = (Button) findViewById(R.id.btn_loding);
		cover_countdown = (InterceptEventView) findViewById(R.id.cover_countdown);
		countdownView = (CountdownView) findViewById(R.id.countdownView);
	}

	private void initListener() {
		btn_voice.setOnClickListener(this);
		btn_ear.setOnClickListener(this);
		btn_play.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
		// This must come after setOnClickListener, because that call makes a view clickable again.
		// The preset buttons below follow the same order.
		btn_play.setClickable(false);
		btn_voice_pressed.setOnClickListener(this);
		btn_ear_pressed.setOnClickListener(this);
		// Preset availability is read only here, so a preset saved while this screen is open is
		// not reflected until the screen is recreated.
		preferences = getSharedPreferences("com.velrotro.robot", Context.MODE_PRIVATE);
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

	private void showLoading() {
		// The animation is taken anew from btn_loding's background on each call. That background
		// must be an AnimationDrawable, and it is set to loop.
		loading_ani = (AnimationDrawable) btn_loding.getBackground();
		loading_ani.setOneShot(false);
		loading_ani.start();
		// A background thread polls the player every 50 ms until it stops, then waits 1.5 s in
		// earpiece mode after SCO closes. It stops the animation and hides the overlay through the
		// handler because views must be touched on the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Only Samsung headset playback is polled through is4SamsungPlaying; every other
				// case polls isPlaying.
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
		// The cover shows only the loading button: the countdown and both pressed buttons are
		// hidden during playback.
		cover_countdown.setVisibility(View.VISIBLE);
		countdownView.setVisibility(View.GONE);
		btn_loding.setVisibility(View.VISIBLE);
		btn_voice_pressed.setVisibility(View.GONE);
		btn_ear_pressed.setVisibility(View.GONE);

	}

	/**
	 * Generation counter for countdown threads. It is volatile so that a thread waking from its
	 * sleep sees a bump made on the UI thread.
	 */
	private volatile int currentThreadId = 1;

	private void startThead() {
		// 60 is shown at once, then the thread shows 59 down to 0, one number per second. The full
		// countdown lasts 60 s, and a GONE_COUNTDOWN follows 1 s after 0.
		countdownView.setNum(60);
		thread = new Thread(new Runnable() {

			// Captured when the Runnable is built on the UI thread, so it holds the generation at
			// start. For example, a thread starts with 1, stopThead makes the counter 2, and the
			// thread exits at its next check.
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
					// Checking again after the sleep keeps a thread cancelled mid-sleep from
					// showing one more number.
					if (tempId != currentThreadId) {
						break;
					}
					// setNum is called from this worker thread; only the redraw goes to the UI
					// thread, through COUNTDOWN.
					countdownView.setNum(i);
					Message m = new Message();
					m.what = COUNTDOWN;
					handler.sendMessage(m);
					if (i == 0) {
						// Marks the session as ended by the countdown rather than by a pressed
						// button.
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
	 * No thread is interrupted here. Bumping the generation counter makes any running countdown
	 * quit within one second, and a stop it posted at zero is dropped.
	 */
	private void stopThead() {
		currentThreadId++;
		handler.removeMessages(GONE_COUNTDOWN);
	}
}
