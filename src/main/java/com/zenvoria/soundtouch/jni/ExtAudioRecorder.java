/*
 * Records the microphone to a WAV file in a fixed order. setOutputFile names the file, and prepare
 * opens the AudioRecord and the file and writes a placeholder header. start reads samples on a
 * background thread and appends them while counting payload bytes. stop ends that thread and
 * rewrites the header with the final size, and release frees the AudioRecord. isRecording is
 * volatile because the caller's thread clears it while the recording thread polls it.
 */
package com.zenvoria.soundtouch.jni;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音类：用AudioRecord录取44100Hz、16位、单声道PCM并写成WAV文件。The app only asks for this
 * uncompressed recording (getInstanse(false)).
 */
public class ExtAudioRecorder {

	private static final int RATE = 44100;
	private static final int HEADER_SIZE = 44;

	private AudioRecord audioRecord;
	private String outputFile;
	private RandomAccessFile randomAccessFile;
	private Thread recordThread;
	private volatile boolean isRecording;
	private int payloadSize;

	/**
	 * The argument is ignored; each call returns a new recorder.
	 */
	public static ExtAudioRecorder getInstanse(Boolean compressed) {
		return new ExtAudioRecorder();
	}

	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	public void prepare() {
		try {
			int bufferSize = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 4096));
			randomAccessFile = new RandomAccessFile(outputFile, "rw");
			// Truncates any older file at this path so leftover bytes can't trail the new data.
			randomAccessFile.setLength(0);
			// The sizes are filled in by stop(), once the length is known.
			writeHeader(0);
			payloadSize = 0;
		} catch (IOException e) {
			Log.e("ExtAudioRecorder", "prepare: " + e);
		}
	}

	public void start() {
		// If prepare couldn't open the file, nothing starts, and stop then returns early because
		// no thread was made.
		if (randomAccessFile == null) {
			return;
		}
		audioRecord.startRecording();
		isRecording = true;
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				short[] buffer = new short[2048];
				while (isRecording) {
					int read = audioRecord.read(buffer, 0, buffer.length);
					if (read <= 0) {
						continue;
					}
					try {
						randomAccessFile.write(MusicManagerCenter.shortArray2ByteArray(buffer, read));
						// Each 16-bit sample is two bytes, so a full read of 2048 samples adds
						// 4096.
						payloadSize += read * 2;
					} catch (IOException e) {
						Log.e("ExtAudioRecorder", "write: " + e);
						isRecording = false;
					}
				}
			}
		});
		recordThread.start();
	}

	public void stop() {
		if (recordThread == null) {
			return;
		}
		isRecording = false;
		try {
			// Waiting for the thread first makes payloadSize final, and no sample write can land
			// after the header is rewritten.
			recordThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		recordThread = null;
		audioRecord.stop();
		try {
			writeHeader(payloadSize);
			randomAccessFile.close();
		} catch (IOException e) {
			Log.e("ExtAudioRecorder", "stop: " + e);
		}
	}

	public void release() {
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}

	/** RIFF/WAVE header of 16-bit mono PCM at 44100 Hz with a data chunk of the given size. */
	private void writeHeader(int dataSize) throws IOException {
		randomAccessFile.seek(0);
		randomAccessFile.writeBytes("RIFF");
		// The RIFF size counts everything after its own 8 bytes: 36 more header bytes plus the
		// data. One second of audio (88200 bytes) gives 88236.
		randomAccessFile.writeInt(Integer.reverseBytes(36 + dataSize));
		randomAccessFile.writeBytes("WAVEfmt ");
		randomAccessFile.writeInt(Integer.reverseBytes(16));
		randomAccessFile.writeShort(Short.reverseBytes((short) 1));
		randomAccessFile.writeShort(Short.reverseBytes((short) 1));
		randomAccessFile.writeInt(Integer.reverseBytes(RATE));
		randomAccessFile.writeInt(Integer.reverseBytes(RATE * 2));
		randomAccessFile.writeShort(Short.reverseBytes((short) 2));
		randomAccessFile.writeShort(Short.reverseBytes((short) 16));
		randomAccessFile.writeBytes("data");
		randomAccessFile.writeInt(Integer.reverseBytes(dataSize));
		randomAccessFile.seek(HEADER_SIZE + dataSize);
	}
}
