package com.velrotro.robot;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric's AudioTrack with the 16-bit write that SendCommand uses: each written buffer is
 * kept, so that a test can decode the signal that the phone would play to the robot.
 */
@Implements(AudioTrack.class)
public class SignalTrack extends ShadowAudioTrack {

	/**
	 * Static, so that frames from every track can be read in one place. It is guarded because the
	 * app's threads write it while the test thread reads it.
	 */
	private static final List<short[]> written = new ArrayList<short[]>();

	/** How long each write takes, as a phone's track takes to play a buffer. */
	public static volatile long writeMillis;

	@Implementation
	protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format,
			boolean isBlocking) {
		try {
			// Waits before keeping the buffer, so a later write queues behind this one.
			Thread.sleep(writeMillis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		synchronized (written) {
			// A copy is kept, so reuse of the caller's buffer cannot change what was recorded.
			written.add(Arrays.copyOfRange(audioData, offsetInShorts, offsetInShorts + sizeInShorts));
		}
		return sizeInShorts;
	}

	/** The frames written so far, decoded, oldest first. */
	public static List<String> frames() {
		List<String> frames = new ArrayList<String>();
		synchronized (written) {
			for (short[] data : written) {
				frames.add(RobotTestSupport.decode(data));
			}
		}
		return frames;
	}

	/** The stereo side (0 left, 1 right) that carries the last frame written. */
	public static int lastSide() {
		synchronized (written) {
			// Throws if nothing has been written.
			return RobotTestSupport.signalChannel(written.get(written.size() - 1));
		}
	}

	public static void clear() {
		// Also resets the write delay, so one test's slow track does not carry into the next.
		writeMillis = 0;
		synchronized (written) {
			written.clear();
		}
	}
}
