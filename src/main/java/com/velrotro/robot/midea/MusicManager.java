/*
 * Plays short interface sounds from a SoundPool and passes recording, playback, dance music and
 * Bluetooth SCO calls through to a MusicManagerCenter. The constructor preloads six clips under
 * fixed keys 1-6 that the play methods look up later. It also starts a background thread that
 * plays a clip from a second pool once a second while RContent.isPlayJingyinMusic is set. start
 * and stop also set RContent.isRecording, so other code can read the recording state.
 */
package com.velrotro.robot.midea;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.cynetor.robot.R;
import com.velrotro.robot.RContent;
import com.zenvoria.soundtouch.jni.MusicManagerCenter;

import java.util.HashMap;

public class MusicManager {

	private static MusicManager instance;
	private Context myContext;

	private MediaPlayer mp, mpTemp;

	private MusicManagerCenter musicManagerCenter;

	private SoundPool soundPool, soundPoolTemp;
	private HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

	/**
	 * Private so instances come only from getInstance, which keeps a single pool and a single
	 * background thread.
	 */
	private MusicManager(Context context) {
		this.myContext = context;
		musicManagerCenter = MusicManagerCenter.getInstance(context);
		// Arguments are max streams 10, the music stream and quality 1; keys 1-6 are fixed slots
		// used by play4ClickVoice and play4SFX8.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
		// SoundPool.load is asynchronous; playing a key before its clip has finished loading may
		// produce no sound.
		soundMap.put(1, soundPool.load(context, R.raw.select_03sec, 1));
		soundMap.put(2, soundPool.load(context, R.raw.info_1sec, 1));
		soundMap.put(3, soundPool.load(context, R.raw.back_1sec, 1));
		soundMap.put(4, soundPool.load(context, R.raw.mistake_02sec, 1));
		soundMap.put(5, soundPool.load(context, com.minovia.R.raw.jingyin, 1));
		soundMap.put(6, soundPool.load(context, R.raw.sfx_8_1sec, 1));

		// A separate 3-stream pool holds only the periodic clip, so it does not take up streams in
		// the main pool.
		soundPoolTemp = new SoundPool(3, AudioManager.STREAM_MUSIC, 1);

		final int soundNum = soundPoolTemp.load(context, com.minovia.R.raw.jingyin, 1);

		// 每秒播放一次静音音频
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The loop never exits, and an interrupt is only printed before the loop
				// continues, so the thread runs for the life of the process.
				while (true) {

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if (RContent.isPlayJingyinMusic) {
						// The arguments are left volume 1, right volume 0, priority 1, no loop and
						// normal rate, so the clip plays once on the left channel only.
						soundPoolTemp.play(soundNum, 1, 0, 1, 0, 1);
					}
				}
			}
		}).start();
	}

	public static MusicManager getInstance(Context context) {
		if (instance == null) {
			instance = new MusicManager(context);
		}
		return instance;
	}

	public void start() {
		musicManagerCenter.record();
		RContent.isRecording = true;
	}

	public void pause() {
		musicManagerCenter.pause();
	}

	public void pause4Dance() {
		musicManagerCenter.pause4Dance();
	}

	public void rePlay() {
		musicManagerCenter.rePlay();
	}

	public void play4ClickVoice(int res) {
		// Maps a raw resource id to its preloaded key; any other id plays nothing.
		switch (res) {
		case R.raw.select_03sec:
			soundPool.play(soundMap.get(1), 1, 0, 1, 0, 1);
			break;
		case R.raw.info_1sec:
			soundPool.play(soundMap.get(2), 1, 0, 1, 0, 1);
			break;
		case R.raw.back_1sec:
			soundPool.play(soundMap.get(3), 1, 0, 1, 0, 1);
			break;
		case R.raw.mistake_02sec:
			soundPool.play(soundMap.get(4), 1, 0, 1, 0, 1);
			break;
		}
	}

	public void play4DanceNum(int res) {
		musicManagerCenter.play4DanceNum(res);
	}

	public void play4Dance2Num(int res) {
		musicManagerCenter.play4Dance2Num(res);
	}

	public void play4SFX8() {
		soundPool.play(soundMap.get(6), 1, 0, 1, 0, 1);
	}

	public void play() {
		musicManagerCenter.play();
	}

	public void play4Samsung() {
		musicManagerCenter.play4Samsung();
	}

	public void stopMediaPlayer() {
		musicManagerCenter.stopMediaPlayer();
	}

	public void stopMediaPlayer4Samsung() {
		musicManagerCenter.stopMediaPlayer4Samsung();
	}

	public void play(int res) {
		musicManagerCenter.play(res);
	}

	public void play4Dance(int res) {
		musicManagerCenter.play4Dance(res);
	}

	public void play(float pitchSemiTones, double rateChange, int recordNameIndex) {

		// -111 for both values is a sentinel that plays with zero pitch, zero tempo and zero rate.
		if (pitchSemiTones == -111 && rateChange == -111) {
			musicManagerCenter.play(0.0f, 0.0f, 0.0f, recordNameIndex);
		} else {
			// The pitch maps 0..100 to -10..10 semitones, with 50 giving 0. The rate maps 0 to
			// about 400 and 91 to about 2800, since (1 * 0.6 + 0.1) * 4000 = 2800.
			pitchSemiTones = (pitchSemiTones - 50) / 5;
			rateChange = (rateChange / 91 * 0.6f + 0.1f) * 4000.0f + 1e-05;
			musicManagerCenter.play(pitchSemiTones, rateChange, recordNameIndex);
		}
	}

	public int getRecordNameIndex() {
		return musicManagerCenter.getRecordNameIndex();
	}

	public void stop() {
		musicManagerCenter.stopRecord();
		RContent.isRecording = false;
	}

	public boolean isPlaying() {
		return musicManagerCenter.isPlaying();
	}

	public boolean is4SamsungPlaying() {
		return musicManagerCenter.is4SamsungPlaying();
	}

	public boolean isPlaying4DanceNum() {
		return musicManagerCenter.isPlaying4DanceNum();
	}

	public void startBluetoothSco() {
		musicManagerCenter.startBluetoothSco();
	}

	public void stopBluetoothSco() {
		musicManagerCenter.stopBluetoothSco();
	}

	public Context getMyContext() {
		return myContext;
	}

	public void setBluetoothScoOn(boolean on) {
		musicManagerCenter.setBluetoothScoOn(on);
	}
}
