package com.velrotro.command;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.velrotro.util.GetAudioDataUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 将命令组合成数组，传到这个文件里面去发射出去。单例模式，以备全局调用。
 */
public class SendCommand {

	/** 发送命令到蓝牙设备 */
	private CommandThread commandThread;

	private GetAudioDataUtil getAudioDataUtil;

	public static final int rate = 44100;

	/** 音频数据 */
	private short[] audioData;

	private boolean isAudioTrackPlaying;

	private AudioTrack audioTrack;
	/**
	 * 缓冲区大小
	 */
	private int minBufferSize;

	private static SendCommand sendCommandUtil = null;

	private volatile boolean isSendFinish;

	private boolean isConnectBlu;

	/**
	 * 上下文环境
	 */
	private Context context;

	/**
	 * 获取这个发送命令的单例
	 * 
	 * @param context
	 * @return
	 */
	public static SendCommand getInstance(Context context) {
		// Lazy singleton with double-checked locking; the first caller's Context is kept for the
		// life of the process and later contexts are ignored. The field is not volatile.
		if (sendCommandUtil == null) {
			synchronized (SendCommand.class) {
				if (sendCommandUtil == null) {
					sendCommandUtil = new SendCommand(context);
				}
			}
		}
		return sendCommandUtil;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public SendCommand(Context context) {
		this.context = context;
		// init() builds the track and starts CommandThread, so a second constructor call starts a
		// second worker thread against its own track.
		init();
	}

	/**
	 * 初始化音轨
	 */
	public void init() {
		audioTrack = getAudioTrack(AudioManager.STREAM_MUSIC);
		// Left channel volume 0, right 1, so only the right channel carries the command signal.
		audioTrack.setStereoVolume(0, 1);
		getAudioDataUtil = GetAudioDataUtil.getInstance(context);
		// Must be true before the thread starts, or run() exits its loop at once.
		isAudioTrackPlaying = true;

		if (commandThread == null) {
			commandThread = new CommandThread();
			commandThread.start();
		}

	}

	/**
	 * 用来发送命令时使用
	 */
	public void sendCommand(short[] audioDatas) {

		// Stores the buffer and wakes the worker under its lock; a worker still writing an earlier
		// buffer finds this one when it comes back instead of waiting.
		synchronized (commandThread) {
			this.audioData = audioDatas;
			commandThread.notifyThread();
		}
	}

	/**
	 * 用来播放声音时使用
	 * 
	 * @param audioIndex
	 */
	public void playSoundEffectByAudioTrack(int audioIndex) {

	}

	/**
	 * 开启音轨
	 */
	public AudioTrack getAudioTrack(int streamType) {
		// 44100 Hz, stereo, 16-bit PCM; the value is a byte count and also serves as the streaming
		// buffer size.
		this.minBufferSize = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT); // 获得缓冲区字节大小
		return new AudioTrack(streamType, rate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT,
				this.minBufferSize, AudioTrack.MODE_STREAM);
	}

	/**
	 * 发送命令线程
	 */
	public class CommandThread extends Thread {
		private Timer timer;

		private TimerTask timerTask;
		@Override
		public void run() {

			// Loop ends only after commandStop() clears isAudioTrackPlaying and the thread is
			// woken again.
			while (isAudioTrackPlaying) {
				try {
					// 未在播放时先开始播放
					if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED
							|| audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
						try {
							audioTrack.play();
						} catch (Exception e) {

						}
					}

					// isSendFinish is false from here until the write and stop complete, so
					// callers can poll for completion.
					isSendFinish = false;
					short[] data;
					// Taken and cleared in one step, so a spurious wake-up replays nothing and a
					// buffer stored during the write below is kept for the next pass.
					synchronized (this) {
						data = audioData;
						audioData = null;
					}
					if (data != null && data.length > 0) {
						Log.i("DataLength", "data length: " + data.length);
						Log.v("1535", "data length: " + data.length);
						// In stream mode write blocks until all samples are queued, so stop()
						// below runs after the data is handed over.
						int send = audioTrack.write(data, 0, data.length);
						Log.v("1535", "write: " + send);
					}
					if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
						try {
							audioTrack.stop();
						} catch (Exception e) {

						}
					}
					isSendFinish = true;

					waitThread();
				} catch (Exception e) {
					Log.v("528", "CommandThread error" + e.getMessage());
					e.printStackTrace();
				}
			}
		}

		public synchronized void notifyThread() {
			notify();
		}

		/**
		 * 等待程序; returns at once when a buffer came in while the last one was written
		 */
		public synchronized void waitThread() {
			try {
				if (audioData == null) {
					wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isSendFinish() {
		return isSendFinish;
	}

	public void setSendFinish(boolean isSendFinish) {
		this.isSendFinish = isSendFinish;
	}

	public boolean isConnectBlu() {
		return isConnectBlu;
	}

	public void setConnectBlu(boolean isConnectBlu) {
		this.isConnectBlu = isConnectBlu;
	}

	/**
	 * 停止发射命令
	 */
	public void commandStop() {

		// 停止播放
		try {
			isAudioTrackPlaying = false;
			if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				audioTrack.flush();
				audioTrack.stop();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放音轨资源并重新创建音轨
	 */
	public void releaseAudioTrack() {
		if (audioTrack != null) {
			audioTrack.release();
		}
		audioTrack = null;
		audioTrack = getAudioTrack(AudioManager.STREAM_MUSIC);
		audioTrack.setStereoVolume(0, 1);
	}

	/**
	 * 发射空数据包
	 * 
	 * @param audioBufSize
	 * @param player
	 */
	public void writeBlankData(int audioBufSize, AudioTrack player) {
		// Five times the given buffer size in zero bytes, i.e. silence; e.g. 4096 gives 20480
		// bytes.
		byte[] temp = new byte[audioBufSize * 5];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = 0;
		}
		player.write(temp, 0, temp.length);
		player.flush();
		try {
			// Short pause after the flush before the caller continues.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.v("528", "writeBlankData");
	}
}
