/*
 * Robolectric tests of the gesture screen. Each stroke between two of NineGridsView's nine dots
 * must send one action frame, play a sound and animate the background, while a bad stroke sends
 * nothing. Touches are placed from the grid's own cell size and origin after one offscreen draw.
 * Further cases cover the eleven help pages, the ear mode's SCO receiver, and recording with saved
 * voice settings.
 */
package com.velrotro.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.cynetor.robot.R;
import com.velrotro.robot.activity.GestureControlActivity;
import com.velrotro.robot.view.view.NineGridsHowToPlayView;
import com.velrotro.robot.view.view.NineGridsView;
import com.zenvoria.soundtouch.jni.MusicManagerCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureTest extends RobotTestSupport {

	/**
	 * Set by open and used by every touch helper.
	 */
	private GestureControlActivity screen;
	private NineGridsView grid;

	private void open() {
		mediaLastsOneSecond();
		screen = Robolectric.buildActivity(GestureControlActivity.class).setup().get();
		grid = screen.findViewById(R.id.nineGridsView);
		// Draws the grid once offscreen before any touch, so whatever its drawing works out is in
		// place when finger reads getMy_x, getMy_y and getOneGirdSize.
		grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** A finger on dot n (0 to 8, row by row), in screen coordinates. */
	private void finger(int action, int dot) {
		// Dot n sits at column n % 3 and row n / 3. Columns are one cell apart and rows 5/4 cell
		// apart, aimed at the middle of the cell across and 3/4 of it down. With a 100 px cell,
		// dot 5 is column 2, row 1: x = my_x + 250, y = my_y + 200.
		int cell = grid.getOneGirdSize();
		float x = grid.getMy_x() + cell / 2 + cell * (dot % 3);
		float y = grid.getMy_y() + cell * 3 / 4 + cell * (dot / 3) * 5 / 4;
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		grid.dispatchTouchEvent(event);
		event.recycle();
	}

	private void lift(int dot) {
		finger(MotionEvent.ACTION_UP, dot);
		// 200 ms of looper time lets what the lift posts run before the next stroke.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** Draws a stroke from one dot to the next and returns the frame sent for it. */
	private String stroke(int from, int to) throws Exception {
		SignalTrack.clear();
		finger(MotionEvent.ACTION_DOWN, from);
		finger(MotionEvent.ACTION_MOVE, to);
		// The frame is sent while the finger is still down, once it has moved onto the second dot,
		// and is waited for in real time.
		assertTrue(waitFor(3000, () -> !SignalTrack.frames().isEmpty()));
		shadowOf(Looper.getMainLooper()).idle();
		lift(to);
		return SignalTrack.frames().get(0);
	}

	/**
	 * 19 characters: '1', the five action bits and thirteen zero bits.
	 */
	private static String action(String fiveBits) {
		return "1" + fiveBits + "0000000000000";
	}

	@Test
	public void pathsBetweenDotsMoveTheRobot() throws Exception {
		open();
		Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);
		// Centre to top (4 to 1) sends 00101, vibrates, switches the background to gesture_walk01
		// and plays the forward sound.
		assertEquals(action("00101"), stroke(4, 1));
		assertTrue(shadowOf(vibrator).isVibrating());
		Bitmap frame = ((BitmapDrawable) grid.getBackground()).getBitmap();
		assertEquals(R.drawable.gesture_walk01, shadowOf(frame).getCreatedFromResId());
		MediaPlayer sound = field(MusicManagerCenter.getInstance(screen), "mp4Dance");
		assertEquals(R.raw.g_frontward_v03_04sec, shadowOf(sound).getSourceResId());

		assertEquals(action("01001"), stroke(1, 4));
		// Centre to left sends 01000; the background then moves off the walk frame and the turning
		// sound loads.
		assertEquals(action("01000"), stroke(4, 3));
		assertTrue(waitFor(1000, () -> {
			shadowOf(Looper.getMainLooper()).idle();
			Bitmap turning = ((BitmapDrawable) grid.getBackground()).getBitmap();
			return shadowOf(turning).getCreatedFromResId() != R.drawable.gesture_walk01;
		}));
		sound = field(MusicManagerCenter.getInstance(screen), "mp4Dance");
		assertEquals(R.raw.g_left_right_turn_v02_08sec, shadowOf(sound).getSourceResId());
		// Each remaining stroke to or from the centre has its own five bits; for example, 4 to 2
		// sends 01010.
		assertEquals(action("00111"), stroke(4, 5));
		assertEquals(action("01100"), stroke(0, 4));
		assertEquals(action("01011"), stroke(4, 0));
		assertEquals(action("01010"), stroke(4, 2));
	}

	@Test
	public void aPathThatSkipsADotSendsNothingAndTheNextPathStillWorks() throws Exception {
		open();
		SignalTrack.clear();
		finger(MotionEvent.ACTION_DOWN, 1);
		finger(MotionEvent.ACTION_MOVE, 3);
		// Moving from dot 1 to dot 3 sets invalidAction. No frame follows within 300 ms or after
		// the lift, and the next stroke is read normally.
		assertTrue((boolean) field(grid, "invalidAction"));
		Thread.sleep(300);
		lift(3);
		assertTrue(SignalTrack.frames().isEmpty());
		assertEquals(action("00101"), stroke(4, 1));
	}

	@Test
	public void helpStepsThroughElevenPages() {
		open();
		screen.findViewById(R.id.btn_help).performClick();
		View cover = screen.findViewById(R.id.cover_howtoplay), word = screen.findViewById(R.id.rlt_word_how2play);
		View next = screen.findViewById(R.id.btn_next), previous = screen.findViewById(R.id.btn_previous);
		assertEquals(View.VISIBLE, cover.getVisibility());
		// The eleven pages don't follow the image numbers: for example, page 2 shows wording08 and
		// page 8 shows wording16.
		int[] words = { R.drawable.how_to_play_wording01, R.drawable.how_to_play_wording08,
				R.drawable.how_to_play_wording04, R.drawable.how_to_play_wording03, R.drawable.how_to_play_wording05,
				R.drawable.how_to_play_wording06, R.drawable.how_to_play_wording07, R.drawable.how_to_play_wording16,
				R.drawable.how_to_play_wording17, R.drawable.how_to_play_wording18, R.drawable.how_to_play_wording19 };
		assertEquals(View.INVISIBLE, previous.getVisibility());
		for (int page = 1; page <= 11; page++) {
			assertEquals(words[page - 1], shadowOf(word.getBackground()).getCreatedFromResId());
			if (page < 11) {
				next.performClick();
			}
		}
		assertEquals(View.INVISIBLE, next.getVisibility());
		previous.performClick();
		assertEquals(R.drawable.how_to_play_wording18, shadowOf(word.getBackground()).getCreatedFromResId());
		// Closing the help and reopening it starts on page 1 again; leaving with back from the
		// last page also brings the next arrow back.
		screen.findViewById(R.id.btn_back2).performClick();
		assertEquals(View.GONE, cover.getVisibility());
		screen.findViewById(R.id.btn_help).performClick();
		assertEquals(R.drawable.how_to_play_wording01, shadowOf(word.getBackground()).getCreatedFromResId());
		for (int page = 1; page < 11; page++) {
			next.performClick();
		}
		screen.onBackPressed();
		screen.findViewById(R.id.btn_help).performClick();
		assertEquals(View.VISIBLE, next.getVisibility());

		NineGridsHowToPlayView built = new NineGridsHowToPlayView(screen);
		// A 30 px cell in a 90 by 120 area, three cells wide; the view is drawn once, then given
		// setPlayThread(false) and recycleBitmap.
		built.setOneGirdSize(30);
		built.layout(0, 0, 90, 120);
		built.draw(new Canvas(Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888)));
		built.setPlayThread(false);
		built.recycleBitmap();
	}

	@Test
	public void earModeWaitsForBluetoothScoWithOneReceiverWhileTheScreenLives() {
		ActivityController<GestureControlActivity> controller = Robolectric.buildActivity(GestureControlActivity.class).setup();
		controller.get().findViewById(R.id.btn_ear).performClick();
		controller.get().findViewById(R.id.btn_ear).performClick();
		// As on the dance screen, two ear clicks register one SCO receiver and destroy removes it.
		assertEquals(1, scoReceivers());
		controller.destroy();
		assertEquals(0, scoReceivers());
	}

	@Test
	public void recordPlayAndSavedVoices() throws Exception {
		microphoneHears(500);
		// Saved voice02 values of -111, with record index 1, leave start and the first voice
		// button unclickable before anything is recorded.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.velrotro.robot", 0).edit()
				.putInt("voice02_pitch", -111).putInt("voice02_modulation", -111).putInt("voice02_recordNameIndex", 1)
				.commit();
		open();
		assertFalse(screen.findViewById(R.id.btn_start).isClickable());
		assertFalse(screen.findViewById(R.id.btn_1).isClickable());
		screen.findViewById(R.id.btn_sound).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cover_countdown).getVisibility());
		recordingStopsAndHolds(screen.findViewById(R.id.btn_sound_pressed), 500);

		screen.findViewById(R.id.btn_start).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cover_loading).getVisibility());
		MediaPlayer player = field(MusicManagerCenter.getInstance(screen), "mp");
		assertEquals(DataSource.toDataSource("sdcard/robotRecord/record1.wav"), shadowOf(player).getDataSource());
		// The loading cover stays up while the recording plays and must be hidden once playback
		// reaches the end.
		assertTrue(playsToTheEndAndHides(screen.findViewById(R.id.cover_loading)));

		// record2.wav gets the same 500 Hz recording before btn_2 is pressed.
		java.nio.file.Files.copy(new java.io.File("sdcard/robotRecord/record1.wav").toPath(),
				new java.io.File("sdcard/robotRecord/record2.wav").toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		screen.findViewById(R.id.btn_2).performClick();
		player = field(MusicManagerCenter.getInstance(screen), "mp");
		assertEquals(DataSource.toDataSource("sdcard/robotRecord/recordDoPitch.wav"), shadowOf(player).getDataSource());
		// btn_2 plays recordDoPitch.wav, whose tone stays at 500 Hz within 5 Hz.
		assertEquals(500, frequency(wavSamples("sdcard/robotRecord/recordDoPitch.wav")), 5);
	}
}
