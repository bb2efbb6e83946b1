package com.velrotro.robot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.velrotro.command.SendCommand;
import com.velrotro.manager.ManagerCenter;
import com.velrotro.robot.control.RobotManager;
import com.velrotro.robot.midea.MusicManager;
import com.velrotro.robot.util.ImageUtil;
import com.velrotro.util.GetAudioDataUtil;
import com.zenvoria.soundtouch.jni.MusicManagerCenter;

import org.junit.Before;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Robolectric gives each test a new application, but the app's singletons are static: they are
 * dropped before each test so that they are built again on that test's context, and the global
 * flags of RContent go back to their start values.
 */
public abstract class RobotTestSupport {

	@Before
	public void resetApp() throws Exception {
		// The singletons are built on the test's application. If they were kept, they would hold
		// the previous test's context.
		setStatic(MusicManager.class, "instance", null);
		setStatic(MusicManagerCenter.class, "musicManagerCenter", null);
		setStatic(RobotManager.class, "instance", null);
		setStatic(ManagerCenter.class, "managerCenter", null);
		setStatic(SendCommand.class, "sendCommandUtil", null);
		setStatic(GetAudioDataUtil.class, "instance", null);
		setStatic(ImageUtil.class, "instance", null);
		RContent.isPlayJingyinMusic = true;
		RContent.isConnect = false;
		RContent.isOpenVoice = true;
		RContent.isOpenVibrator = true;
		RContent.isRecording = false;
		SignalTrack.clear();
	}

	/**
	 * Reads the bits back from a stereo frame as the robot hears them: the carrying channel
	 * holds high/low levels of 44 samples; after the start mark (high, low, low), a high then one
	 * low is a 0 and a high then two lows is a 1; a last high closes the frame.
	 */
	public static String decode(short[] stereo) {
		// The right channel carries the frame when its first sample is non-zero. Otherwise the
		// left one does.
		int channel = stereo.length > 1 && stereo[1] != 0 ? 1 : 0;
		java.util.List<int[]> runs = new java.util.ArrayList<int[]>();
		// The frame ends at the first zero sample on the carrying channel.
		for (int i = channel; i < stereo.length && stereo[i] != 0; i += 2) {
			// Negative samples count as high, all others as low.
			int level = stereo[i] < 0 ? 1 : 0;
			if (runs.isEmpty() || runs.get(runs.size() - 1)[0] != level) {
				runs.add(new int[] { level, 0 });
			}
			runs.get(runs.size() - 1)[1]++;
		}
		StringBuilder bits = new StringBuilder();
		// Runs 0 and 1 are the start mark, whose two lows merge into one run. The loop reads
		// high/low pairs and skips the closing high, which has no low after it.
		for (int r = 2; r + 1 < runs.size(); r += 2) {
			// 66 lies between one low (44 samples) and two lows (88 samples).
			bits.append(runs.get(r + 1)[1] > 66 ? '1' : '0');
		}
		return bits.toString();
	}

	/** A microphone that hears a steady tone, in real time as a phone's would. */
	public static void microphoneHears(final double hz) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private long sample;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
				for (int i = 0; i < size; i++, sample++) {
					// A sine of amplitude 8000 at 44100 samples a second, kept going from call to
					// call by sample.
					data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * hz * sample / 44100));
				}
				try {
					// Sleeps as long as the samples would last, e.g. 4410 samples take 100 ms.
					Thread.sleep(size * 1000L / 44100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
	}

	/**
	 * Robolectric's MediaPlayer, read under a lock: the screens poll isPlaying() in a tight loop
	 * on a worker thread, which on a phone asks the native player each time; the shadow's plain
	 * field could otherwise be read once and never again.
	 */
	@Implements(MediaPlayer.class)
	public static class PolledPlayer extends ShadowMediaPlayer {
		@Implementation
		@Override
		protected synchronized boolean isPlaying() {
			return super.isPlaying();
		}
	}

	/** Plays every file and resource for a second. */
	public static void mediaLastsOneSecond() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * With a recording running, lets the microphone be heard for a moment, presses the screen's
	 * stop button and checks that the first recording slot holds the tone heard.
	 */
	public static void recordingStopsAndHolds(android.view.View stop, double hz) throws Exception {
		org.junit.Assert.assertTrue(RContent.isRecording);
		Thread.sleep(300);
		stop.performClick();
		org.junit.Assert.assertFalse(RContent.isRecording);
		assertEquals(hz, frequency(wavSamples("sdcard/robotRecord/record1.wav")), 5);
	}

	/** The 16-bit samples of a PCM WAV file written by the app. */
	public static short[] wavSamples(String path) throws Exception {
		byte[] bytes = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
		assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
		// The header is taken as the plain 44-byte form, with the data chunk id at byte 36.
		assertEquals("data", new String(bytes, 36, 4, "US-ASCII"));
		java.nio.ByteBuffer data = java.nio.ByteBuffer.wrap(bytes, 44, bytes.length - 44)
				.order(java.nio.ByteOrder.LITTLE_ENDIAN);
		short[] samples = new short[data.remaining() / 2];
		data.asShortBuffer().get(samples);
		return samples;
	}

	/** The frequency of a tone at 44100 Hz, from its rising zero crossings. */
	public static double frequency(short[] samples) {
		int first = -1, last = -1, crossings = 0;
		// Only the middle half is read, which leaves out the edges where recording starts and
		// stops.
		for (int i = samples.length / 4; i < samples.length * 3 / 4; i++) {
			if (samples[i - 1] < 0 && samples[i] >= 0) {
				if (first < 0) {
					first = i;
				} else {
					crossings++;
				}
				last = i;
			}
		}
		// Counts the periods between the first and last rising crossings. For example, 10 periods
		// over 1002 samples give 440 Hz. With fewer than two crossings this is 0.0 / 0, which is
		// NaN.
		return crossings * 44100.0 / (last - first);
	}

	/** How many receivers wait for the Bluetooth SCO state. */
	public static int scoReceivers() {
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new android.content.Intent(android.media.AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED))
				.size();
	}

	/** How many live threads are running a run() of the classes whose names start so. */
	public static int threadsRunning(String classPrefix) {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(classPrefix) && frame.getMethodName().equals("run")) {
					n++;
					// One count per thread, however many matching frames its stack holds.
					break;
				}
			}
		}
		return n;
	}

	/** The side (0 left, 1 right) that carries the signal of a stereo frame. */
	public static int signalChannel(short[] stereo) {
		// The frame must hold at least two samples.
		return stereo[1] != 0 ? 1 : 0;
	}

	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/**
	 * Lets a second-long playback end, then runs the main looper until the screen's worker thread
	 * has seen it end and the cover over the screen is hidden.
	 */
	public static boolean playsToTheEndAndHides(final android.view.View cover) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return waitFor(3000, () -> {
			// The looper runs on every poll, so a hide posted by the worker thread takes effect.
			shadowOf(Looper.getMainLooper()).idle();
			return cover.getVisibility() == android.view.View.GONE;
		});
	}

	/** Waits up to timeoutMs of real time, as the app's own threads run on real time. */
	public static boolean waitFor(long timeoutMs, java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		// A last check after the deadline, so that a condition met during the final sleep still
		// counts.
		return condition.call();
	}
}
