/*
 * Robolectric tests of the dance screen: preset dances sent as timed frames, the ear mode's
 * Bluetooth SCO receiver, the sound-effect pads, the two help pages, and recording with saved
 * voice settings. Frame and music checks wait in real time with sleeps and waitFor. They read
 * MusicManagerCenter's private MediaPlayer fields by name to see which sound is loaded and
 * playing.
 */
package com.velrotro.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.cynetor.robot.R;
import com.velrotro.robot.activity.RobotDanceActivity;
import com.zenvoria.soundtouch.jni.MusicManagerCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DanceTest extends RobotTestSupport {

	private RobotDanceActivity open() {
		mediaLastsOneSecond();
		return Robolectric.buildActivity(RobotDanceActivity.class).setup().get();
	}

	/**
	 * Looks up a MediaPlayer field of the screen's MusicManagerCenter by field name, for example
	 * mp4Dance for the dance music.
	 */
	private static MediaPlayer player(RobotDanceActivity screen, String name) throws Exception {
		return field(MusicManagerCenter.getInstance(screen), name);
	}

	@Test
	public void presetTwoDancesItsRowsHalfASecondApartUntilStopped() throws Exception {
		RobotDanceActivity screen = open();
		// Go/stop with no preset chosen sends nothing within 700 ms.
		screen.findViewById(R.id.btn_go_stop).performClick();
		Thread.sleep(700);
		assertTrue(SignalTrack.frames().isEmpty());

		screen.findViewById(R.id.btn_dance_2).performClick();
		assertEquals(R.drawable.dance_preset2b_button_pressed,
				shadowOf(screen.findViewById(R.id.btn_dance_2).getBackground()).getCreatedFromResId());
		assertTrue(screen.findViewById(R.id.btn_go_stop).isClickable());
		long start = System.currentTimeMillis();
		// Preset 2 sends one frame per row, '111111' plus the row, half a second apart. Rows go
		// out at 0, 500, 1000 and 1500 ms, so the fourth frame can't arrive before 1400 ms.
		screen.findViewById(R.id.btn_go_stop).performClick();
		assertTrue(waitFor(3000, () -> SignalTrack.frames().size() >= 4));
		long elapsed = System.currentTimeMillis() - start;
		// isPlayJingyinMusic is false while the dance plays and true again once the dance is
		// stopped.
		assertFalse(RContent.isPlayJingyinMusic);
		MediaPlayer music = player(screen, "mp4Dance");
		assertEquals(R.raw.bt_dance02_v02_9_5sec, shadowOf(music).getSourceResId());
		assertTrue(music.isPlaying());
		List<String> frames = SignalTrack.frames();
		for (int i = 0; i < 4; i++) {
			assertEquals("111111" + RContent.DANCE2[i], frames.get(i));
		}
		assertTrue(elapsed >= 1400);

		screen.findViewById(R.id.btn_go_stop).performClick();
		assertTrue(waitFor(1500, () -> !music.isPlaying()));
		int sent = SignalTrack.frames().size();
		// After the music stops, 1.1 s passes with no new frame, so stopping also ends the row
		// sending.
		Thread.sleep(1100);
		assertEquals(sent, SignalTrack.frames().size());
		assertTrue(RContent.isPlayJingyinMusic);

		// Go, stop, go: the restarted dance sends DANCE2 from row 0 again rather than resuming
		// where it stopped.
		screen.findViewById(R.id.btn_go_stop).performClick();
		assertTrue(waitFor(3000, () -> SignalTrack.frames().size() >= sent + 2));
		screen.findViewById(R.id.btn_go_stop).performClick();
		int restart = SignalTrack.frames().size();
		screen.findViewById(R.id.btn_go_stop).performClick();
		Thread.sleep(1300);
		frames = SignalTrack.frames();
		assertTrue(frames.size() >= restart + 2);
		for (int i = restart; i < frames.size(); i++) {
			assertEquals("111111" + RContent.DANCE2[i - restart], frames.get(i));
		}
		// Stops the last run so no dance keeps sending after the test.
		screen.findViewById(R.id.btn_go_stop).performClick();
	}

	@Test
	public void earModeWaitsForBluetoothScoWithOneReceiverWhileTheScreenLives() {
		org.robolectric.android.controller.ActivityController<RobotDanceActivity> controller = Robolectric
				.buildActivity(RobotDanceActivity.class).setup();
		// Two clicks on the ear button still leave one SCO receiver, and destroying the screen
		// removes it.
		controller.get().findViewById(R.id.btn_ear).performClick();
		controller.get().findViewById(R.id.btn_ear).performClick();
		assertEquals(1, scoReceivers());
		controller.destroy();
		assertEquals(0, scoReceivers());
	}

	@Test
	public void numberPadsPlayTheirEffectsOnTwoPlayers() throws Exception {
		RobotDanceActivity screen = open();
		int[] pads = { R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3, R.id.btn_num_4, R.id.btn_num_5,
				R.id.btn_num_6, R.id.btn_num_7, R.id.btn_num_8, R.id.btn_num_9 };
		int[] effects = { R.raw.sfx_1_1sec, R.raw.sfx_2_1sec, R.raw.sfx_3_015sec, R.raw.sfx_4_1sec, R.raw.sfx_5_07sec,
				R.raw.sfx_6_015sec, R.raw.sfx_7_015sec, R.raw.sfx_8_1sec, R.raw.sfx_9_04sec };
		for (int i = 0; i < pads.length; i++) {
			screen.findViewById(pads[i]).performClick();
			MediaPlayer first = player(screen, "mp4DanceNum");
			assertEquals(effects[i], shadowOf(first).getSourceResId());
			assertTrue(first.isPlaying());
			// One second of looper time lets each effect end before the next pad is pressed, so
			// every pad here lands on mp4DanceNum.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// Pad 5, pressed while pad 1's effect still plays, goes to the second player mp4Dance2Num,
		// and the first player keeps sfx_1_1sec.
		screen.findViewById(R.id.btn_num_1).performClick();
		screen.findViewById(R.id.btn_num_5).performClick();
		assertEquals(R.raw.sfx_1_1sec, shadowOf(player(screen, "mp4DanceNum")).getSourceResId());
		assertEquals(R.raw.sfx_5_07sec, shadowOf(player(screen, "mp4Dance2Num")).getSourceResId());
	}

	@Test
	public void helpShowsTwoPages() {
		RobotDanceActivity screen = open();
		View word = screen.findViewById(R.id.btn_how2play_word);
		screen.findViewById(R.id.btn_help).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cover_how2play).getVisibility());
		assertEquals(R.drawable.how_to_play_wording09, shadowOf(word.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_bottom).getVisibility());
		// Page 2 of the help shows wording10 with ll_top visible and ll_bottom hidden; back then
		// closes the cover.
		screen.findViewById(R.id.btn_next).performClick();
		assertEquals(R.drawable.how_to_play_wording10, shadowOf(word.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_top).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.ll_bottom).getVisibility());
		screen.findViewById(R.id.btn_previous).performClick();
		assertEquals(R.drawable.how_to_play_wording09, shadowOf(word.getBackground()).getCreatedFromResId());
		screen.onBackPressed();
		assertEquals(View.GONE, screen.findViewById(R.id.cover_how2play).getVisibility());
	}

	@Test
	public void recordPlayAndSavedVoices() throws Exception {
		microphoneHears(600);
		RobotDanceActivity screen = open();
		screen.findViewById(R.id.btn_sound).performClick();
		// A 600 Hz tone is recorded into record1.wav, which the start button then plays behind the
		// loading cover.
		recordingStopsAndHolds(screen.findViewById(R.id.btn_sound_pressed), 600);
		screen.findViewById(R.id.btn_start).performClick();
		assertEquals(DataSource.toDataSource("sdcard/robotRecord/record1.wav"),
				shadowOf(player(screen, "mp")).getDataSource());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cover_loading).getVisibility());

		// Saved voice03 settings of pitch 20, modulation 80 and record index 0, which the new
		// screen reads when it opens.
		screen.getSharedPreferences("com.velrotro.robot", 0).edit().putInt("voice03_pitch", 20)
				.putInt("voice03_modulation", 80).putInt("voice03_recordNameIndex", 0).commit();
		RobotDanceActivity again = open();
		assertFalse(again.findViewById(R.id.btn_1).isClickable());
		again.findViewById(R.id.btn_3).performClick();
		assertEquals(DataSource.toDataSource("sdcard/robotRecord/recordDoModulation.wav"),
				shadowOf(player(again, "mp")).getDataSource());
		// Expected frequency is 600 * 2^((20 - 50) / 5 / 12) = 600 * 2^-0.5, about 424 Hz, within
		// 10 Hz. By this formula pitch 50 means no shift and each 5 is one semitone.
		assertEquals(600 * Math.pow(2, (20 - 50) / 5f / 12), frequency(wavSamples("sdcard/robotRecord/recordDoPitch.wav")), 10);
	}
}
