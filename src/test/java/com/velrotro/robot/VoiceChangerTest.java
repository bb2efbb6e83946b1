/*
 * Drives VoiceChangerActivity through button clicks, as a user would, and checks overlays,
 * recordings, playback and saved voice slots. Each click idles the main looper before any
 * assertion reads the result. Recordings and their processed copies are read back as WAV samples
 * under sdcard/robotRecord, and their measured frequency is compared with the tone fed in. The
 * tests share the static RContent.isRecording flag and the "com.velrotro.robot" preferences, whose
 * keys take the form voiceNN_pitch, voiceNN_modulation and voiceNN_recordNameIndex.
 */
package com.velrotro.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.cynetor.robot.R;
import com.velrotro.robot.activity.VoiceChangerActivity;
import com.velrotro.robot.view.view.MainBallView;
import com.zenvoria.soundtouch.jni.MusicManagerCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VoiceChangerTest extends RobotTestSupport {

	/**
	 * Paths are relative to the working directory. RECORD1 is read after a recording, PITCHED is
	 * what play hands the player with the ball centred, and MODULATED is what play hands it once
	 * the ball has moved.
	 */
	private static final String RECORD1 = "sdcard/robotRecord/record1.wav";
	private static final String PITCHED = "sdcard/robotRecord/recordDoPitch.wav";
	private static final String MODULATED = "sdcard/robotRecord/recordDoModulation.wav";

	/**
	 * Reassigned by open, which the last test calls a second time after resetApp.
	 */
	private VoiceChangerActivity screen;
	private MainBallView ball;

	@Before
	public void open() {
		// The 440 fed in here is the frequency that the recording checks expect, within 5.
		microphoneHears(440);
		mediaLastsOneSecond();
		// Deleting the file means every recording checked comes from this run, not from an earlier
		// one.
		new File(RECORD1).delete();
		screen = Robolectric.buildActivity(VoiceChangerActivity.class).setup().get();
		ball = screen.findViewById(R.id.mainballview);
		drawBall();
	}

	/** One frame of the ball, as the phone draws it. */
	private void drawBall() {
		// The bitmap matches the ball's laid-out size. Tests draw a frame after moving the ball
		// before they read its pitch or centred state.
		ball.draw(new Canvas(Bitmap.createBitmap(ball.getWidth(), ball.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		// Idling runs the work the click posted, so visibility changes and dialogs exist before
		// the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void recordForAMoment() throws Exception {
		click(R.id.btn_rec);
		assertTrue(RContent.isRecording);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cover_loading).getVisibility());
		Thread.sleep(500);
		click(R.id.btn_rec_pressed);
		assertFalse(RContent.isRecording);
		assertEquals(View.GONE, screen.findViewById(R.id.cover_loading).getVisibility());
	}

	private static DataSource playing() throws Exception {
		// Reads the singleton's field "mp" to get the player, then checks which file it was given.
		MediaPlayer player = field(MusicManagerCenter.getInstance(RuntimeEnvironment.getApplication()), "mp");
		assertTrue(player.isPlaying());
		return shadowOf(player).getDataSource();
	}

	@Test
	public void recordThenPlayCentredUnchangedAndMovedPitchShifted() throws Exception {
		recordForAMoment();
		short[] recorded = wavSamples(RECORD1);
		assertTrue(recorded.length > 44100 / 5);
		assertEquals(440, frequency(recorded), 5);

		click(R.id.btn_play);
		assertEquals(DataSource.toDataSource(PITCHED), playing());
		assertEquals(440, frequency(wavSamples(PITCHED)), 5);
		assertTrue(playsToTheEndAndHides(screen.findViewById(R.id.cover_loading)));

		click(R.id.btn_5);
		drawBall();
		assertFalse(ball.isInCenter());
		// The test reads the pitch on a scale centred at 50, with 5 units per semitone. For
		// example, pitch 85 gives 7 semitones, so the expected tone is 440 × 2^(7/12) ≈ 659 Hz.
		float semitones = (ball.getPitch() - 50) / 5f;
		assertTrue(semitones > 5);
		click(R.id.btn_play);
		assertEquals(DataSource.toDataSource(MODULATED), playing());
		assertEquals(440 * Math.pow(2, semitones / 12), frequency(wavSamples(PITCHED)), 15);
		short[] modulated = wavSamples(MODULATED);
		// The modulated copy must keep the pitched file's sample count.
		assertEquals(wavSamples(PITCHED).length, modulated.length);
		assertTrue(playsToTheEndAndHides(screen.findViewById(R.id.cover_loading)));

		// Reset recentres the ball, so play goes back to the pitched file alone.
		click(R.id.btn_reset);
		assertTrue(ball.isInCenter());
		click(R.id.btn_play);
		assertEquals(DataSource.toDataSource(PITCHED), playing());
	}

	@Test
	public void saveToAnEmptySlotThenLoadItAndConfirmBeforeRecordingAgain() throws Exception {
		click(R.id.btn_help);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cover_how2play).getVisibility());
		screen.onBackPressed();
		assertEquals(View.GONE, screen.findViewById(R.id.cover_how2play).getVisibility());
		assertFalse(screen.isFinishing());
		// Load stays unclickable until a slot holds a saved voice.
		assertFalse(screen.findViewById(R.id.btn_load).isClickable());
		recordForAMoment();

		// Pressing record again while a recording exists asks for confirmation first and does not
		// start recording.
		click(R.id.btn_rec);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cover_confirm).getVisibility());
		assertFalse(RContent.isRecording);
		click(R.id.btn_no);
		assertEquals(View.GONE, screen.findViewById(R.id.cover_confirm).getVisibility());

		click(R.id.btn_4);
		drawBall();
		click(R.id.btn_save);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cover_save).getVisibility());
		click(R.id.btn_voice01);
		AlertDialog saved = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Save successfully!", shadowOf(saved).getMessage().toString());
		saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences prefs = screen.getSharedPreferences("com.velrotro.robot", Context.MODE_PRIVATE);
		assertEquals(ball.getPitch(), prefs.getInt("voice01_pitch", -1));
		assertEquals(ball.getModulation(), prefs.getInt("voice01_modulation", -1));
		// The first save to a slot stores record name index 0. The second save below stores 1.
		assertEquals(0, prefs.getInt("voice01_recordNameIndex", -1));
		assertEquals(View.GONE, screen.findViewById(R.id.cover_save).getVisibility());
		assertTrue(screen.findViewById(R.id.btn_load).isClickable());
		assertFalse(screen.findViewById(R.id.btn_play).isClickable());

		recordForAMoment();
		click(R.id.btn_save);
		click(R.id.btn_voice01);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Confirm to save?It will replace the existed file.", shadowOf(confirm).getMessage().toString());
		// Reset runs while the dialog is still open. The slot then holds pitch -111, which shows
		// that the values are read when the dialog is confirmed.
		click(R.id.btn_reset);
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-111, prefs.getInt("voice01_pitch", -1));
		assertEquals(1, prefs.getInt("voice01_recordNameIndex", -1));

		click(R.id.btn_load);
		// Only voice01 has been saved, so slot 02 shows its dim background.
		assertEquals(R.drawable.voice_changer_preset02_button_dim,
				shadowOf(screen.findViewById(R.id.btn_voice02).getBackground()).getCreatedFromResId());
		click(R.id.btn_voice01);
		assertEquals(DataSource.toDataSource(PITCHED), playing());
		assertEquals(R.drawable.preset1_word,
				shadowOf(screen.findViewById(R.id.btn_preset).getBackground()).getCreatedFromResId());
		assertTrue(playsToTheEndAndHides(screen.findViewById(R.id.cover_loading)));
	}

	@Test
	public void backWhileRecordingEndsItsTimerSoTheNextRecordingRunsItsOwn() throws Exception {
		// Prefix that names the activity's nested and anonymous classes, which threadsRunning
		// counts.
		String timers = VoiceChangerActivity.class.getName() + "$";
		click(R.id.btn_rec);
		screen.onBackPressed();
		assertFalse(RContent.isRecording);
		click(R.id.btn_rec);
		click(R.id.btn_confirm);
		assertTrue(RContent.isRecording);
		Thread.sleep(1200);
		// One second after the new start, exactly one match is expected, so the timer from the
		// recording ended by back is gone.
		assertEquals(1, threadsRunning(timers));
		// Stops the recording so it does not run on past the test.
		click(R.id.btn_rec_pressed);
	}

	@Test
	public void aSavedVoiceLoadsAndPlaysInANewSessionBeforeAnyRecording() throws Exception {
		recordForAMoment();
		// Fills slot 03 directly in preferences, then restarts the app. Load must become clickable
		// from saved preferences alone.
		screen.getSharedPreferences("com.velrotro.robot", Context.MODE_PRIVATE).edit().putInt("voice03_pitch", -111)
				.putInt("voice03_modulation", -111).putInt("voice03_recordNameIndex", 0).commit();
		resetApp();
		open();
		assertTrue(screen.findViewById(R.id.btn_load).isClickable());
		click(R.id.btn_load);
		click(R.id.btn_voice03);
		assertEquals(DataSource.toDataSource(PITCHED), playing());
		assertTrue(playsToTheEndAndHides(screen.findViewById(R.id.cover_loading)));
	}
}
