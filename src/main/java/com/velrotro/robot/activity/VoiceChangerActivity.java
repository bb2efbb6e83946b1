/*
 * Drives a voice-changer screen: the user records a clip, picks a voice by dragging a ball view or
 * tapping one of six fixed positions, plays the clip through the music manager inherited from the
 * base activity, and keeps up to three presets of pitch, modulation and recording index in shared
 * preferences. One onClick dispatches every button by id. Overlays for how-to-play, loading,
 * save/load slots and re-record confirmation are shown and hidden through visibility, and
 * onBackPressed closes the top one first. Recording and playback run in background threads that
 * post CANCEL_LOADING to the handler, which stops audio and animations on the main thread. A
 * volatile flag and a counter let a manual stop, onStop or a newer recording end an earlier
 * 60-second recording timer.
 */
package com.velrotro.robot.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.velrotro.robot.view.listener.SetXYListener;
import com.velrotro.robot.view.view.InterceptEventView;
import com.velrotro.robot.view.view.MainBallView;

public class VoiceChangerActivity extends RBaseActivity implements SetXYListener, View.OnClickListener {
	/**
	 * Full-screen overlays. onBackPressed checks them in the order how-to-play, loading, save,
	 * confirm and hides only the first one that is visible.
	 */
	private InterceptEventView cover_loading;
	private InterceptEventView cover_save;
	private InterceptEventView cover_how2play;
	private InterceptEventView cover_confirm;
	private Button btn_help;
	private Button btn_back;
	private Button btn_back2;
	private MainBallView mainBallView;
	private Button btn_title;
	private Button btn_1;
	private Button btn_2;
	private Button btn_3;
	private Button btn_4;
	private Button btn_5;
	private Button btn_6;
	private Button btn_save;
	private Button btn_load;
	private Button btn_reset;
	private Button btn_rec;
	private Button btn_play;
	/**
	 * Its background is swapped between the record, play and preset wave animations each time a
	 * session starts.
	 */
	private Button btn_record_wave;
	private Button btn_preset;
	/**
	 * Shown for recording and playback; for a preset it is hidden and btn_preset shows the slot's
	 * word in its place.
	 */
	private Button btn_loading;
	/**
	 * Pressed-state images laid over the load, rec and play buttons while audio runs. Each session
	 * start makes exactly one of them visible, and tapping that one cancels the session.
	 */
	private Button btn_load_pressed;
	private Button btn_rec_pressed;
	private Button btn_play_pressed;
	private Button btn_voice01;
	private Button btn_voice02;
	private Button btn_voice03;
	private Button btn_voice_back;
	private Button btn_record_again_word;
	private Button btn_confirm_back;
	private Button btn_confirm;
	private Button btn_no;
	/**
	 * Read back from the view backgrounds at each session start, so these hold the drawables of
	 * the latest session. The handler and the cancel buttons stop whatever they point to.
	 */
	private AnimationDrawable anim_record_wave;
	private AnimationDrawable anim_loading;
	private AnimationDrawable anim_top_hand;
	private Button btn_direction, btn_hand;
	private LinearLayout ll_btn;
	/**
	 * Set when a recording is stopped by hand (pressed image, back key, onStop) and cleared when a
	 * new recording starts. The timer thread reads it from another thread, which is why it is
	 * volatile.
	 */
	private volatile boolean isClickRecPressed;
	/** Counts the recordings started, so the timer of an earlier one knows it is stale. */
	private volatile int recordCount;
	private RelativeLayout rlt_how2play_center;
	/**
	 * Screen width in pixels, read once in initView and used to size the ball view and the
	 * how-to-play area.
	 */
	private int screenWidth;
	/**
	 * Message code shared by every worker thread and the handler; it is the only code the handler
	 * acts on.
	 */
	private final int CANCEL_LOADING = 222;
	/**
	 * Keys are voice01, voice02 or voice03 followed by _pitch, _modulation or _recordNameIndex. A
	 * pitch equal to the read default -1 means the slot is empty; -111 means the preset was saved
	 * with the ball at the center.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * True after Save and false after Load; it decides whether tapping a slot writes it or plays
	 * it.
	 */
	private boolean isSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_changer);
		// initView has to run first, because initListener uses the views and the preferences it
		// assigns.
		initView();
		initListener();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only a recording is stopped when the screen leaves the foreground. The flag is set
		// before stop(), so the timer thread exits at its next check and does not stop the
		// recorder again when its 60 seconds run out.
		if (RContent.isRecording) {
			isClickRecPressed = true;
			musicManager.stop();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mainBallView.recycleBitmap();
	}

	@Override
	public void onBackPressed() {
		// Each press closes at most one overlay. Only when none is visible does it open
		// MainMenuActivity and finish this activity.
		if (cover_how2play.getVisibility() == View.VISIBLE) {
			cover_how2play.setVisibility(View.GONE);
			btn_title.setBackgroundResource(R.drawable.voice_changer_title);
		} else if (cover_loading.getVisibility() == View.VISIBLE) {
			// A recording is flagged and stopped with stop(); anything else on this overlay is
			// playback and is stopped with stopMediaPlayer().
			if (RContent.isRecording) {
				isClickRecPressed = true;
				musicManager.stop();
			} else {
				musicManager.stopMediaPlayer();
			}
			cover_loading.setVisibility(View.GONE);
			// The animation fields stay null until a session has started, hence the checks.
			if (anim_record_wave != null)
				anim_record_wave.stop();
			if (anim_loading != null)
				anim_loading.stop();
		} else if (cover_save.getVisibility() == View.VISIBLE) {
			cover_save.setVisibility(View.GONE);
		} else if (cover_confirm.getVisibility() == View.VISIBLE) {
			cover_confirm.setVisibility(View.GONE);
		} else {
			// With no overlay open, back returns to the main menu and this activity is finished.
			Intent it = new Intent(VoiceChangerActivity.this, MainMenuActivity.class);
			startActivity(it);
			VoiceChangerActivity.this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		// These logs print the three stored record indexes and the current one on every click,
		// before the switch runs.
		Log.v("528", "1:" + preferences.getInt("voice01_recordNameIndex", -1));
		Log.v("528", "2:" + preferences.getInt("voice02_recordNameIndex", -1));
		Log.v("528", "3:" + preferences.getInt("voice03_recordNameIndex", -1));
		Log.v("528", "temp:" + musicManager.getRecordNameIndex());
		Log.v("528", "------------------------");
		switch (v.getId()) {
		// Shows the how-to-play overlay with its own title and starts the hand animation looping.
		// btn_back2 stops that animation when it closes the overlay.
		case R.id.btn_help:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.info_1sec);
			}
			cover_how2play.setVisibility(View.VISIBLE);
			btn_title.setBackgroundResource(R.drawable.howtoplay_title);

			anim_top_hand = (AnimationDrawable) btn_hand.getBackground();
			anim_top_hand.setOneShot(false);
			anim_top_hand.start();

			// The screen position of the ball view and the arrow width are read here only to be
			// logged.
			int[] location3 = new int[2];
			mainBallView.getLocationOnScreen(location3);
			ViewGroup.LayoutParams para = btn_direction.getLayoutParams();
			Log.v("528", "x:" + location3[0] + "y:" + location3[1] + "-" + mainBallView.getWidth() / 2 + "-"
					+ mainBallView.getHeight() / 2 + "-" + para.width);
			break;
		// Takes the same path as the system back key, so it also closes overlays in order before
		// leaving the screen.
		case R.id.btn_back:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.back_1sec);
			}
			onBackPressed();
			break;
		// Buttons 1 to 6 each move the ball to the fixed position with the matching number in the
		// ball view.
		case R.id.btn_1:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			mainBallView.drawFixedPosition(1);
			break;
		case R.id.btn_2:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			mainBallView.drawFixedPosition(2);
			break;
		case R.id.btn_3:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			mainBallView.drawFixedPosition(3);
			break;
		case R.id.btn_back2:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.back_1sec);
			}
			cover_how2play.setVisibility(View.GONE);
			btn_title.setBackgroundResource(R.drawable.voice_changer_title);
			if (anim_top_hand != null)
				anim_top_hand.stop();
			break;
		// With the ball at the center, -111 is passed for both pitch and modulation, which is the
		// same value a preset saved at the center stores. Otherwise the ball's current pitch and
		// modulation are used. Both branches play the latest recording index from the music
		// manager. With sound on, the center branch pauses half a second after the click sound
		// before playback starts.
		case R.id.btn_play:
			if (mainBallView.isInCenter()) {
				if (RContent.isOpenVoice) {
					musicManager.play4ClickVoice(R.raw.select_03sec);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				musicManager.play(-111.0F, -111.0, musicManager.getRecordNameIndex());
			} else {
				if (RContent.isOpenVoice) {
					musicManager.play4ClickVoice(R.raw.select_03sec);
				}
				musicManager.play(mainBallView.getPitch(), mainBallView.getModulation(),
						musicManager.getRecordNameIndex());
			}

			// The loading overlay uses the play-specific animations, and btn_play_pressed is made
			// the visible cancel target.
			cover_loading.setVisibility(View.VISIBLE);
			btn_record_wave.setBackgroundResource(R.anim.anim_play_wave);
			this.anim_record_wave = (AnimationDrawable) btn_record_wave.getBackground();
			anim_record_wave.setOneShot(false);
			anim_record_wave.start();
			btn_loading.setBackgroundResource(R.anim.anim_playing);
			this.anim_loading = (AnimationDrawable) btn_loading.getBackground();
			anim_loading.setOneShot(false);
			anim_loading.start();
			btn_preset.setVisibility(View.GONE);
			btn_loading.setVisibility(View.VISIBLE);
			btn_load_pressed.setVisibility(View.INVISIBLE);
			btn_rec_pressed.setVisibility(View.INVISIBLE);
			btn_play_pressed.setVisibility(View.VISIBLE);

			// This thread is what closes the overlay when playback ends by itself, by posting
			// CANCEL_LOADING once isPlaying() turns false.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// This loop busy-waits until playback ends, then hands the overlay cleanup and
					// the animations to the handler.
					while (musicManager.isPlaying()) {
					}
					Message message = new Message();
					message.what = CANCEL_LOADING;
					handler.sendMessage(message);

				}
			}).start();
			//两个按钮frame叠放
			int[] location2 = new int[2];
			// The pressed image is moved to the play button's on-screen x and y, so a tap on the
			// same spot now reaches btn_play_pressed and cancels playback.
			btn_play.getLocationOnScreen(location2);
			SetViewPositionUtil.setLayout(btn_play_pressed, location2[0], location2[1]);
			break;
		case R.id.btn_4:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			mainBallView.drawFixedPosition(4);
			break;
		case R.id.btn_5:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			mainBallView.drawFixedPosition(5);
			break;
		case R.id.btn_6:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			mainBallView.drawFixedPosition(6);
			break;

		// Opens the slot overlay in save mode. A filled slot (pitch not -1) shows its opposite
		// image and an empty one shows its selector image.
		case R.id.btn_save:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			isSave = true;
			if (preferences.getInt("voice01_pitch", -1) != -1) {
				btn_voice01.setBackgroundResource(R.drawable.voice_changer_preset01_button_opposite);
			} else {
				btn_voice01.setBackgroundResource(R.drawable.voice_changer_preset01_button_selector);
			}
			if (preferences.getInt("voice02_pitch", -1) != -1) {
				btn_voice02.setBackgroundResource(R.drawable.voice_changer_preset02_button_opposite);
			} else {
				btn_voice02.setBackgroundResource(R.drawable.voice_changer_preset02_button_selector);
			}
			if (preferences.getInt("voice03_pitch", -1) != -1) {
				btn_voice03.setBackgroundResource(R.drawable.voice_changer_preset03_button_opposite);
			} else {
				btn_voice03.setBackgroundResource(R.drawable.voice_changer_preset03_button_selector);
			}
			cover_save.setVisibility(View.VISIBLE);
			break;
		// In load mode empty slots are dimmed. Tapping one does nothing, because the slot cases
		// act on an empty slot only when isSave is true.
		case R.id.btn_load:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			isSave = false;
			if (preferences.getInt("voice01_pitch", -1) != -1) {
				btn_voice01.setBackgroundResource(R.drawable.voice_changer_preset01_button_opposite);
			} else {
				btn_voice01.setBackgroundResource(R.drawable.voice_changer_preset01_button_dim);
			}
			if (preferences.getInt("voice02_pitch", -1) != -1) {
				btn_voice02.setBackgroundResource(R.drawable.voice_changer_preset02_button_opposite);
			} else {
				btn_voice02.setBackgroundResource(R.drawable.voice_changer_preset02_button_dim);
			}
			if (preferences.getInt("voice03_pitch", -1) != -1) {
				btn_voice03.setBackgroundResource(R.drawable.voice_changer_preset03_button_opposite);
			} else {
				btn_voice03.setBackgroundResource(R.drawable.voice_changer_preset03_button_dim);
			}
			cover_save.setVisibility(View.VISIBLE);
			break;
		// Puts the ball back in its first, centered state, so the next Play passes the -111 values
		// and plays the recording unchanged.
		case R.id.btn_reset:
			Log.v("528", mainBallView.getPitch() + "---" + mainBallView.getModulation());
			mainBallView.setFirst(true);
			mainBallView.setInCenter(true);
			break;
		// Rec and the confirm overlay's button share this case. If Play is clickable (a recording
		// has been made and not saved since) and the confirm overlay is closed, Rec only opens the
		// overlay. Confirm, or Rec while Play is not clickable, falls to the else branch and
		// starts recording.
		case R.id.btn_rec:
		case R.id.btn_confirm:
			if (btn_play.isClickable() && cover_confirm.getVisibility() != View.VISIBLE) {
				if (RContent.isOpenVoice) {
					musicManager.play4ClickVoice(R.raw.select_03sec);
				}
				cover_confirm.setVisibility(View.VISIBLE);
			} else {
				if (RContent.isOpenVoice) {
					musicManager.play4ClickVoice(R.raw.select_03sec);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				cover_confirm.setVisibility(View.GONE);
				isClickRecPressed = false;// 按钮录音时，点击按钮loading隐藏，消息来到后，不取消loading
				final int record = ++recordCount;// the timers of earlier recordings stop at their next check

				// Recording starts before the overlay appears. Save and Play become usable right
				// away: alpha 255 undoes the 120 they were dimmed to.
				musicManager.start();

				btn_save.getBackground().setAlpha(255);
				btn_save.setClickable(true);
				btn_play.getBackground().setAlpha(255);
				btn_play.setClickable(true);
				cover_loading.setVisibility(View.VISIBLE);
				btn_record_wave.setBackgroundResource(R.anim.anim_record_wave);
				this.anim_record_wave = (AnimationDrawable) btn_record_wave.getBackground();
				anim_record_wave.setOneShot(false);
				anim_record_wave.start();
				btn_loading.setBackgroundResource(R.anim.anim_voice_changer_loding);
				this.anim_loading = (AnimationDrawable) btn_loading.getBackground();
				anim_loading.setOneShot(false);
				anim_loading.start();
				btn_preset.setVisibility(View.GONE);
				btn_loading.setVisibility(View.VISIBLE);
				btn_load_pressed.setVisibility(View.INVISIBLE);
				btn_rec_pressed.setVisibility(View.VISIBLE);
				btn_play_pressed.setVisibility(View.INVISIBLE);
				// Worked case: a recording started when recordCount became 3 sleeps up to 60
				// times, one second each. If Rec is confirmed again, the count becomes 4 and this
				// thread breaks at its next check. So only the newest timer can stop the recorder
				// after its sixtieth second and post CANCEL_LOADING.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 录音时间60秒
						for (int i = 0; i < 60; i++) {
							// 不是点击按钮时，才继续计时
							if (!isClickRecPressed && record == recordCount) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
								// sleep期间可能改变了isClickRecPressed所以要再一次判断，不然点击按钮不能直接停止
								if (isClickRecPressed || record != recordCount) {
									break;
								}
								if (i == 59) {// 到录音时间，就停止录音
									musicManager.stop();
									Message message = new Message();
									message.what = CANCEL_LOADING;
									handler.sendMessage(message);
								}
							} else
								break;
						}
					}
				}).start();

				//两个按钮frame叠放
				int[] location = new int[2];
				// The rec pressed image is placed over btn_rec in the same way, so the next tap on
				// that spot stops the recording.
				btn_rec.getLocationOnScreen(location);
				SetViewPositionUtil.setLayout(btn_rec_pressed, location[0], location[1]);
			}
			break;
		// Cancels preset playback started from a slot; stopMediaPlayer is the playback stop, not
		// the recorder stop.
		case R.id.btn_load_pressed:
			// 通过取消动画模拟加载的取消
			musicManager.stopMediaPlayer();
			cover_loading.setVisibility(View.GONE);
			anim_record_wave.stop();
			if (anim_loading != null)
				anim_loading.stop();
			break;
		// The flag is set before stop(), so the timer thread breaks and does not stop the recorder
		// a second time at 60 seconds.
		case R.id.btn_rec_pressed:
			isClickRecPressed = true;
			musicManager.stop();
			cover_loading.setVisibility(View.GONE);
			anim_record_wave.stop();
			anim_loading.stop();
			break;
		case R.id.btn_play_pressed:
			// 通过取消动画模拟加载的取消
			musicManager.stopMediaPlayer();
			cover_loading.setVisibility(View.GONE);
			anim_record_wave.stop();
			anim_loading.stop();
			break;
		// Closes the slot overlay without writing or playing anything.
		case R.id.btn_voice_back:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.back_1sec);
			}
			cover_save.setVisibility(View.GONE);
			break;
		// Each slot case follows one pattern. An empty slot in save mode gets one non-cancelable
		// dialog whose OK writes the slot, enables Load and disables Save and Play. A filled slot
		// in save mode gets a Confirm/Cancel dialog; Confirm writes the slot and shows a second
		// dialog whose OK disables Save and Play, leaving Load as it is, since Load is already
		// enabled once any slot has been saved. A filled slot in load mode plays the stored
		// values.
		case R.id.btn_voice02:
			if (preferences.getInt("voice02_pitch", -1) == -1) {
				if (isSave) {
					// Not cancelable: the slot is written when OK is pressed.
					new AlertDialog.Builder(this).setMessage("Save successfully!").setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 保存中心位置原声，设置进去-111，播放时就播放原声
									if (mainBallView.isInCenter()) {
										editor.putInt("voice02_pitch", -111);
										editor.putInt("voice02_modulation", -111);
									} else {
										editor.putInt("voice02_pitch", mainBallView.getPitch());
										editor.putInt("voice02_modulation", mainBallView.getModulation());
									}
									// The record index is stored with the voice, so loading this
									// slot replays the recording it was saved with and not the
									// latest one.
									editor.putInt("voice02_recordNameIndex", musicManager.getRecordNameIndex());
									// commit() writes synchronously, so the slot is on disk before
									// the buttons are updated.
									editor.commit();
									btn_load.getBackground().setAlpha(255);
									btn_load.setClickable(true);
									// Save and Play stay dimmed and disabled until the next
									// recording enables them again, so each recording can be saved
									// once unless it is recorded again.
									btn_save.getBackground().setAlpha(120);
									btn_save.setClickable(false);
									btn_play.getBackground().setAlpha(120);
									btn_play.setClickable(false);
									btn_voice02.setBackgroundResource(R.drawable.voice_changer_preset02_button_opposite);
									cover_save.setVisibility(View.GONE);
								}
							}).create().show();
				}
			} else {
				if (RContent.isOpenVoice) {
					musicManager.play4ClickVoice(R.raw.select_03sec);
				}
				if (isSave) {
					// Overwrites the filled slot only after Confirm; the stored values are
					// replaced with the current ball state and record index.
					new AlertDialog.Builder(this).setMessage("Confirm to save?It will replace the existed file.")
							.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 保存中心位置原声，设置进去-111，播放时就播放原声
									if (mainBallView.isInCenter()) {
										editor.putInt("voice02_pitch", -111);
										editor.putInt("voice02_modulation", -111);
									} else {
										editor.putInt("voice02_pitch", mainBallView.getPitch());
										editor.putInt("voice02_modulation", mainBallView.getModulation());
									}
									editor.putInt("voice02_recordNameIndex", musicManager.getRecordNameIndex());
									editor.commit();
									new AlertDialog.Builder(VoiceChangerActivity.this).setMessage("Save successfully!")
											.setPositiveButton("OK", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													btn_save.getBackground().setAlpha(120);
													btn_save.setClickable(false);
													btn_play.getBackground().setAlpha(120);
													btn_play.setClickable(false);
													btn_voice02
															.setBackgroundResource(R.drawable.voice_changer_preset02_button_opposite);
													cover_save.setVisibility(View.GONE);
												}
											}).create().show();
								}
							}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Cancel closes both the dialog and the slot overlay and
									// writes nothing.
									dialog.cancel();
									cover_save.setVisibility(View.GONE);
								}
							}).create().show();
				} else {
					// 显示出预设按钮
					Log.v("528", "2:" + preferences.getInt("voice02_recordNameIndex", -1));
					// Passes the stored values straight to play, so a slot saved at the center
					// hands over -111 for both values, the same as Play at the center.
					musicManager.play(preferences.getInt("voice02_pitch", -1),
							preferences.getInt("voice02_modulation", -1),
							preferences.getInt("voice02_recordNameIndex", -1));
					cover_save.setVisibility(View.GONE);
					cover_loading.setVisibility(View.VISIBLE);
					btn_record_wave.setBackgroundResource(R.anim.anim_preset_wave);
					this.anim_record_wave = (AnimationDrawable) btn_record_wave.getBackground();
					anim_record_wave.setOneShot(false);
					anim_record_wave.start();
					// The slot's word replaces the loading image, and btn_load_pressed becomes the
					// cancel target placed over the Load button.
					btn_preset.setBackgroundResource(R.drawable.preset2_word);
					btn_preset.setVisibility(View.VISIBLE);
					btn_loading.setVisibility(View.GONE);
					btn_load_pressed.setVisibility(View.VISIBLE);
					btn_rec_pressed.setVisibility(View.INVISIBLE);
					btn_play_pressed.setVisibility(View.INVISIBLE);
					//两个load frame叠放
					int[] location = new int[2];
					btn_load.getLocationOnScreen(location);
					SetViewPositionUtil.setLayout(btn_load_pressed, location[0], location[1]);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// This is the same busy-wait as for Play, but for a preset.
							while (musicManager.isPlaying()) {
							}
							Message message = new Message();
							message.what = CANCEL_LOADING;
							handler.sendMessage(message);
						}
					}).start();
				}
			}
			break;
		// Same flow as slot 2, with the voice01 keys, images and preset word.
		case R.id.btn_voice01:
			if (preferences.getInt("voice01_pitch", -1) == -1) {
				if (isSave) {
					// Not cancelable: the slot is written when OK is pressed.
					new AlertDialog.Builder(this).setMessage("Save successfully!").setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 保存中心位置原声，设置进去-111，播放时就播放原声
									if (mainBallView.isInCenter()) {
										editor.putInt("voice01_pitch", -111);
										editor.putInt("voice01_modulation", -111);
									} else {
										editor.putInt("voice01_pitch", mainBallView.getPitch());
										editor.putInt("voice01_modulation", mainBallView.getModulation());
									}
									editor.putInt("voice01_recordNameIndex", musicManager.getRecordNameIndex());
									editor.commit();
									btn_load.getBackground().setAlpha(255);
									btn_load.setClickable(true);
									btn_save.getBackground().setAlpha(120);
									btn_save.setClickable(false);
									btn_play.getBackground().setAlpha(120);
									btn_play.setClickable(false);
									btn_voice01.setBackgroundResource(R.drawable.voice_changer_preset01_button_opposite);
									cover_save.setVisibility(View.GONE);
								}
							}).create().show();
				}
			} else {
				if (RContent.isOpenVoice) {
					musicManager.play4ClickVoice(R.raw.select_03sec);
				}
				if (isSave) {
					new AlertDialog.Builder(this).setMessage("Confirm to save?It will replace the existed file.")
							.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 保存中心位置原声，设置进去-111，播放时就播放原声
									if (mainBallView.isInCenter()) {
										editor.putInt("voice01_pitch", -111);
										editor.putInt("voice01_modulation", -111);
									} else {
										editor.putInt("voice01_pitch", mainBallView.getPitch());
										editor.putInt("voice01_modulation", mainBallView.getModulation());
									}
									editor.putInt("voice01_recordNameIndex", musicManager.getRecordNameIndex());
									editor.commit();
									new AlertDialog.Builder(VoiceChangerActivity.this).setMessage("Save successfully!!")
											.setPositiveButton("OK", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													btn_save.getBackground().setAlpha(120);
													btn_save.setClickable(false);
													btn_play.getBackground().setAlpha(120);
													btn_play.setClickable(false);
													btn_voice01
															.setBackgroundResource(R.drawable.voice_changer_preset01_button_opposite);
													cover_save.setVisibility(View.GONE);
												}
											}).create().show();
								}
							}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									cover_save.setVisibility(View.GONE);
								}
							}).create().show();
				} else {
					// 显示出预设按钮
					Log.v("528", "1:" + preferences.getInt("voice01_recordNameIndex", -1));
					musicManager.play(preferences.getInt("voice01_pitch", -1),
							preferences.getInt("voice01_modulation", -1),
							preferences.getInt("voice01_recordNameIndex", -1));
					cover_save.setVisibility(View.GONE);
					cover_loading.setVisibility(View.VISIBLE);
					btn_record_wave.setBackgroundResource(R.anim.anim_preset_wave);
					this.anim_record_wave = (AnimationDrawable) btn_record_wave.getBackground();
					anim_record_wave.setOneShot(false);
					anim_record_wave.start();
					btn_preset.setBackgroundResource(R.drawable.preset1_word);
					btn_preset.setVisibility(View.VISIBLE);
					btn_loading.setVisibility(View.GONE);
					btn_load_pressed.setVisibility(View.VISIBLE);
					btn_rec_pressed.setVisibility(View.INVISIBLE);
					btn_play_pressed.setVisibility(View.INVISIBLE);
					//两个load frame叠放
					int[] location = new int[2];
					btn_load.getLocationOnScreen(location);
					SetViewPositionUtil.setLayout(btn_load_pressed, location[0], location[1]);
					// Posts CANCEL_LOADING once preset playback ends, as for slot 2.
					new Thread(new Runnable() {
						@Override
						public void run() {
							while (musicManager.isPlaying()) {
							}
							Message message = new Message();
							message.what = CANCEL_LOADING;
							handler.sendMessage(message);
						}
					}).start();
				}
			}
			break;
		// Same flow as slot 2, with the voice03 keys, images and preset word.
		case R.id.btn_voice03:
			if (preferences.getInt("voice03_pitch", -1) == -1) {
				if (isSave) {
					// Not cancelable: the slot is written when OK is pressed.
					new AlertDialog.Builder(this).setMessage("Save successfully!").setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 保存中心位置原声，设置进去-111，播放时就播放原声
									if (mainBallView.isInCenter()) {
										editor.putInt("voice03_pitch", -111);
										editor.putInt("voice03_modulation", -111);
									} else {
										editor.putInt("voice03_pitch", mainBallView.getPitch());
										editor.putInt("voice03_modulation", mainBallView.getModulation());
									}
									editor.putInt("voice03_recordNameIndex", musicManager.getRecordNameIndex());
									editor.commit();
									btn_load.getBackground().setAlpha(255);
									btn_load.setClickable(true);
									btn_save.getBackground().setAlpha(120);
									btn_save.setClickable(false);
									btn_play.getBackground().setAlpha(120);
									btn_play.setClickable(false);
									btn_voice03.setBackgroundResource(R.drawable.voice_changer_preset03_button_opposite);
									cover_save.setVisibility(View.GONE);
								}
							}).create().show();
				}
			} else {
				if (RContent.isOpenVoice) {
					musicManager.play4ClickVoice(R.raw.select_03sec);
				}
				if (isSave) {
					new AlertDialog.Builder(this).setMessage("Confirm to save?It will replace the existed file.")
							.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 保存中心位置原声，设置进去-111，播放时就播放原声
									if (mainBallView.isInCenter()) {
										editor.putInt("voice03_pitch", -111);
										editor.putInt("voice03_modulation", -111);
									} else {
										editor.putInt("voice03_pitch", mainBallView.getPitch());
										editor.putInt("voice03_modulation", mainBallView.getModulation());
									}
									editor.putInt("voice03_recordNameIndex", musicManager.getRecordNameIndex());
									editor.commit();
									new AlertDialog.Builder(VoiceChangerActivity.this).setMessage("Save successfully!")
											.setPositiveButton("OK", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													btn_save.getBackground().setAlpha(120);
													btn_save.setClickable(false);
													btn_play.getBackground().setAlpha(120);
													btn_play.setClickable(false);
													btn_voice03
															.setBackgroundResource(R.drawable.voice_changer_preset03_button_opposite);
													cover_save.setVisibility(View.GONE);
												}
											}).create().show();
								}
							}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									cover_save.setVisibility(View.GONE);
								}
							}).create().show();
				} else {
					// 显示出预设按钮
					Log.v("528", "3:" + preferences.getInt("voice03_recordNameIndex", -1));
					musicManager.play(preferences.getInt("voice03_pitch", -1),
							preferences.getInt("voice03_modulation", -1),
							preferences.getInt("voice03_recordNameIndex", -1));
					cover_save.setVisibility(View.GONE);
					cover_loading.setVisibility(View.VISIBLE);
					btn_record_wave.setBackgroundResource(R.anim.anim_preset_wave);
					this.anim_record_wave = (AnimationDrawable) btn_record_wave.getBackground();
					anim_record_wave.setOneShot(false);
					anim_record_wave.start();
					btn_preset.setBackgroundResource(R.drawable.preset3_word);
					btn_preset.setVisibility(View.VISIBLE);
					btn_loading.setVisibility(View.GONE);
					btn_load_pressed.setVisibility(View.VISIBLE);
					btn_rec_pressed.setVisibility(View.INVISIBLE);
					btn_play_pressed.setVisibility(View.INVISIBLE);
					//两个load frame叠放
					int[] location = new int[2];
					btn_load.getLocationOnScreen(location);
					SetViewPositionUtil.setLayout(btn_load_pressed, location[0], location[1]);
					// Posts CANCEL_LOADING once preset playback ends, as for slot 2.
					new Thread(new Runnable() {
						@Override
						public void run() {
							while (musicManager.isPlaying()) {
							}
							Message message = new Message();
							message.what = CANCEL_LOADING;
							handler.sendMessage(message);
						}
					}).start();
				}
			}
			break;
		// Both this button and btn_no dismiss the confirm overlay without recording; only their
		// click sounds differ.
		case R.id.btn_confirm_back:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.back_1sec);
			}
			cover_confirm.setVisibility(View.GONE);
			break;
		case R.id.btn_no:
			if (RContent.isOpenVoice) {
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			cover_confirm.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Worker threads post CANCEL_LOADING here so the animations are stopped and the overlay is
	 * hidden on the main thread. This handler always calls stop and stopBluetoothSco, even after
	 * playback only.
	 */
	Handler handler = new Handler() {
		// super.dispatchMessage runs the default handling first, then the switch acts on the code.
		// A Handler built with no looper is tied to the thread that constructs it, here the thread
		// that creates the activity, so this code runs on the UI thread.
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case CANCEL_LOADING:
				musicManager.stop();
				musicManager.stopBluetoothSco();
				// The animation fields can still be null if no session has assigned them.
				if (anim_record_wave != null)
					anim_record_wave.stop();
				if (anim_loading != null)
					anim_loading.stop();
				cover_loading.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setViewXY() {
		int[] location = new int[2];
		mainBallView.getLocationOnScreen(location);
		mainBallView.setMy_x(location[0]);
		mainBallView.setMy_y(location[1]);
	}

	private void initView() {
		// Opens the app's private preferences and keeps one editor, which all slot dialogs share
		// for their writes.
		preferences = getSharedPreferences("com.velrotro.robot", MODE_PRIVATE);
		editor = preferences.edit();
		mainBallView = (MainBallView) findViewById(R.id.mainballview);
		btn_help = (Button) findViewById(R.id.btn_help);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back2 = (Button) findViewById(R.id.btn_back2);
		btn_title = (Button) findViewById(R.id.btn_title);
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_3 = (Button) findViewById(R.id.btn_3);
		btn_4 = (Button) findViewById(R.id.btn_4);
		btn_5 = (Button) findViewById(R.id.btn_5);
		btn_6 = (Button) findViewById(R.id.btn_6);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_load = (Button) findViewById(R.id.btn_load);
		btn_reset = (Button) findViewById(R.id.btn_reset);
		btn_rec = (Button) findViewById(R.id.btn_rec);
		btn_play = (Button) findViewById(R.id.btn_play);

		// Save and Play start dimmed to alpha 120; the rec case restores 255 after a recording
		// starts.
		btn_save.getBackground().setAlpha(120);
		btn_play.getBackground().setAlpha(120);

		btn_record_wave = (Button) findViewById(R.id.btn_record_wave);
		btn_preset = (Button) findViewById(R.id.btn_preset);
		btn_loading = (Button) findViewById(R.id.btn_loading);
		btn_load_pressed = (Button) findViewById(R.id.btn_load_pressed);
		btn_rec_pressed = (Button) findViewById(R.id.btn_rec_pressed);
		btn_play_pressed = (Button) findViewById(R.id.btn_play_pressed);

		btn_voice01 = (Button) findViewById(R.id.btn_voice01);
		btn_voice02 = (Button) findViewById(R.id.btn_voice02);
		btn_voice03 = (Button) findViewById(R.id.btn_voice03);
		btn_voice_back = (Button) findViewById(R.id.btn_voice_back);
		btn_record_again_word = (Button) findViewById(R.id.btn_record_again_word);
		btn_confirm_back = (Button) findViewById(R.id.btn_confirm_back);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_no = (Button) findViewById(R.id.btn_no);
		cover_loading = (InterceptEventView) findViewById(R.id.cover_loading);
		cover_save = (InterceptEventView) findViewById(R.id.cover_save);
		cover_how2play = (InterceptEventView) findViewById(R.id.cover_how2play);
		cover_confirm = (InterceptEventView) findViewById(R.id.cover_confirm);

		btn_direction = (Button) findViewById(R.id.btn_direction);
		btn_hand = (Button) findViewById(R.id.btn_hand);
		ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
		rlt_how2play_center = (RelativeLayout) findViewById(R.id.rlt_how2play_center);

		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Worked numbers: on a 1080-pixel-wide screen the ball view is 1080*18/20 = 972 wide and
		// 972*444/381 = 1132 high after integer division, which keeps a 381:444 shape. The
		// how-to-play center area gets the same size, so both line up.
		screenWidth=  wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		ViewGroup.LayoutParams mainBallView_lps = mainBallView.getLayoutParams();
		mainBallView_lps.width = screenWidth * 18 / 20;
		mainBallView_lps.height = (mainBallView_lps.width * 444) / 381;
		mainBallView.setMy_width(mainBallView_lps.width);

		ViewGroup.LayoutParams rlt_how2play_center_lps = rlt_how2play_center.getLayoutParams();
		rlt_how2play_center_lps.width = screenWidth * 18 / 20;
		rlt_how2play_center_lps.height = (rlt_how2play_center_lps.width * 444) / 381;
		ViewGroup.LayoutParams cover_how2play_lps = cover_how2play.getLayoutParams();
		// The how-to-play overlay is stretched to the full screen size.
		cover_how2play_lps.width = screenWidth;
		cover_how2play_lps.height = screenHeight;
	}

	private void initListener() {
		// The activity is the ball view's listener, so the view calls setViewXY on it.
		mainBallView.setBallListener(this);

		btn_help.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
		btn_4.setOnClickListener(this);
		btn_5.setOnClickListener(this);
		btn_6.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_load.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
		btn_rec.setOnClickListener(this);
		btn_play.setOnClickListener(this);
		// FrameLayout click;为了显示效果
		btn_load_pressed.setOnClickListener(this);
		btn_rec_pressed.setOnClickListener(this);
		btn_play_pressed.setOnClickListener(this);

		btn_voice01.setOnClickListener(this);
		btn_voice02.setOnClickListener(this);
		btn_voice03.setOnClickListener(this);
		btn_voice_back.setOnClickListener(this);

		btn_confirm_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		btn_no.setOnClickListener(this);

		btn_back2.setOnClickListener(this);
		// 初始时 不能点击save和play
		btn_save.setClickable(false);
		btn_play.setClickable(false);
		// Load is dimmed and disabled only when all three slots are empty. A slot saved in an
		// earlier run keeps it enabled from the start.
		if (preferences.getInt("voice01_pitch", -1) == -1 && preferences.getInt("voice02_pitch", -1) == -1
				&& preferences.getInt("voice03_pitch", -1) == -1) {
			btn_load.getBackground().setAlpha(120);
			btn_load.setClickable(false);
		}
	}
}
