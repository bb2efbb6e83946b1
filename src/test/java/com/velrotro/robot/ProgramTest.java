/*
 * Drives the programming screen, its record dialog and its help pages with synthesized touches and
 * clicks. It checks the grid model, button states and the audio frames written for the robot.
 * Drops aim at cell centers computed from the center layout's position and a cell size read from
 * the screen. Sent programs come back as bit strings through SignalTrack, and recordings are fed a
 * steady tone and measured in the WAV written. Screen tests must call open() first, since nothing
 * here builds the screen before each test.
 */
package com.velrotro.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.cynetor.robot.R;
import com.velrotro.robot.activity.ProgramActivity;
import com.velrotro.robot.activity.ProgramDialogActivity;
import com.velrotro.robot.activity.ProgramHowToPlayActivity;
import com.velrotro.robot.model.Grid;
import com.velrotro.robot.view.view.CountdownView;
import com.velrotro.robot.view.view.GridsView;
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
public class ProgramTest extends RobotTestSupport {

	/**
	 * Thirteen zeros that end each expected frame beginning with 1 below.
	 */
	private static final String ZEROS = "0000000000000";

	private ActivityController<ProgramActivity> controller;
	private ProgramActivity program;
	/**
	 * Cell side in pixels, read from the screen's private oneGirdSize field; every drop target
	 * below is derived from it.
	 */
	private int cell;

	/**
	 * Builds the screen through resume and fills controller, program and cell, which every helper
	 * below reads.
	 */
	private void open() throws Exception {
		controller = Robolectric.buildActivity(ProgramActivity.class).setup();
		program = controller.get();
		cell = field(program, "oneGirdSize");
	}

	private static void touch(View v, int action, float rawX, float rawY, float x, float y) {
		// obtain takes the raw screen position and setLocation then sets the view-relative one, so
		// handlers reading getRawX and getX see different values; the event is recycled after the
		// synchronous dispatch.
		MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
		event.setLocation(x, y);
		v.dispatchTouchEvent(event);
		event.recycle();
	}

	private float cellX(int column) {
		// Column center on screen, with the grid set 40% of a cell right of the center layout; for
		// cell 100 and left 200, column 2 gives 200 + 40 + 200 + 50 = 490.
		return program.findViewById(R.id.rl_center).getLeft() + cell * 40 / 100 + column * cell + cell / 2;
	}

	private float cellY(int row) {
		// Same for rows with a 15% top offset; for cell 100 and top 50, row 3 gives 50 + 15 + 300
		// + 50 = 415.
		return program.findViewById(R.id.rl_center).getTop() + cell * 15 / 100 + row * cell + cell / 2;
	}

	/** Drags a top or left icon onto a cell of the grid (the screen renumbers their ids). */
	private void dragIcon(String icon, int column, int row) throws Exception {
		View v = field(program, icon);
		// Only the raw position moves to the target cell, while the local position stays at (1,1)
		// throughout.
		touch(v, MotionEvent.ACTION_DOWN, 1, 1, 1, 1);
		touch(v, MotionEvent.ACTION_MOVE, cellX(column), cellY(row), 1, 1);
		touch(v, MotionEvent.ACTION_UP, cellX(column), cellY(row), 1, 1);
	}

	/** Holds an item of the right-hand list, then drops it onto a cell of the grid. */
	private void dragListItem(int position, int column, int row) throws Exception {
		ListView list = program.findViewById(R.id.listlView_at_right);
		// getChildAt counts visible rows only, so the adapter position is offset by the first
		// visible one.
		View item = list.getChildAt(position - list.getFirstVisiblePosition());
		int[] at = new int[2];
		item.getLocationOnScreen(at);
		// The press lands 2 px inside the item's corner and gives both its screen and its
		// list-relative position.
		touch(list, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, item.getLeft() + 2, item.getTop() + 2);
		// 250 ms of real time plus idling the looper makes the press a hold, and the lift then
		// comes at the target cell with no move between.
		Thread.sleep(250);
		shadowOf(Looper.getMainLooper()).idle();
		touch(list, MotionEvent.ACTION_UP, cellX(column), cellY(row), 1, 1);
	}

	private List<Grid> grid() {
		return ((GridsView) program.findViewById(R.id.girdsView_in_center)).getGridList();
	}

	private static void assertLastFrame(final String expected) throws Exception {
		// Polls up to three seconds for the newest frame, then asserts regardless, so a timeout
		// fails showing both strings.
		waitFor(3000, () -> {
			List<String> frames = SignalTrack.frames();
			return !frames.isEmpty() && frames.get(frames.size() - 1).equals(expected);
		});
		List<String> frames = SignalTrack.frames();
		assertEquals(expected, frames.get(frames.size() - 1));
	}

	@Test
	public void iconsDroppedOnTheGridAreSentAsOneProgram() throws Exception {
		open();
		// Opening the screen already writes this short frame.
		assertLastFrame("0" + "000000");
		dragIcon("img_left1", 0, 0);
		dragIcon("img_top1", 1, 0);
		// Two icons and one list item land in three distinct cells, which must yield three entries
		// and enable send.
		dragListItem(2, 2, 2);
		assertEquals(3, grid().size());
		assertTrue(program.findViewById(R.id.img_right_send).isEnabled());

		program.findViewById(R.id.img_right_send).performClick();
		assertEquals(View.VISIBLE, program.findViewById(R.id.cover).getVisibility());
		// The whole sent program is expected as one frame and compared literally.
		String frame = "0" + "000011" + "1010001110000" + "1010011110101" + "0001011110101";
		assertLastFrame(frame);
		Thread.sleep(200);
		// Sleeping lets the write finish, and 200 ms of looper time runs the delayed hiding of the
		// cover.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.GONE, program.findViewById(R.id.cover).getVisibility());

		// Once the record is cleared, a pause and resume must write the same program again, so the
		// grid survives the resume; after clear, a resume writes the empty frame.
		SignalTrack.clear();
		controller.pause().resume();
		assertLastFrame(frame);

		program.findViewById(R.id.img_left_clear).performClick();
		controller.pause().resume();
		assertLastFrame("0" + "000000");
	}

	@Test
	public void dropsInTheWrongColumnAreRefusedAndClearEmptiesTheGrid() throws Exception {
		open();
		// A top icon in column 0 and a left icon in column 2 are both refused, leaving the grid
		// empty and send disabled.
		dragIcon("img_top2", 0, 1);
		dragIcon("img_left2", 2, 1);
		assertEquals(0, grid().size());
		assertFalse(program.findViewById(R.id.img_right_send).isEnabled());

		// A second left icon dropped on the same cell leaves one entry there, and that entry's
		// index is checked.
		dragIcon("img_left2", 0, 1);
		dragIcon("img_left3", 0, 1);
		assertEquals(1, grid().size());
		assertEquals(5, grid().get(0).getIndex());

		program.findViewById(R.id.img_left_clear).performClick();
		assertEquals(0, grid().size());
		// After clear, all three buttons are disabled and drawn at alpha 100.
		for (int id : new int[] { R.id.img_left_clear, R.id.img_right_go_stop, R.id.img_right_send }) {
			assertFalse(program.findViewById(id).isEnabled());
			assertEquals(100, program.findViewById(id).getBackground().getAlpha());
		}
	}

	@Test
	public void aHeldIconMovesToAnotherCellOrLeavesWhenDroppedOff() throws Exception {
		open();
		dragIcon("img_left4", 0, 0);
		View scroll = program.findViewById(R.id.scrollView_in_center);
		// A 350 ms hold on the scroll view picks the icon up, and the 4 px move already takes it
		// out of the grid.
		touch(scroll, MotionEvent.ACTION_DOWN, cellX(0), cellY(0), 1, 1);
		Thread.sleep(350);
		shadowOf(Looper.getMainLooper()).idle();
		touch(scroll, MotionEvent.ACTION_MOVE, cellX(0) + 4, cellY(0) + 4, 1, 1);
		assertEquals(0, grid().size());
		// Moving to row 3 and lifting gives one entry again, with row 3 and a changed index.
		touch(scroll, MotionEvent.ACTION_MOVE, cellX(0), cellY(3), 1, 1);
		touch(scroll, MotionEvent.ACTION_UP, cellX(0), cellY(3), 1, 1);
		assertEquals(1, grid().size());
		assertEquals(3, grid().get(0).getY());
		assertEquals(6, grid().get(0).getIndex());

		// Picked up again and lifted at raw (2,2), outside the grid, the icon is removed and send
		// is disabled.
		touch(scroll, MotionEvent.ACTION_DOWN, cellX(0), cellY(3), 1, 1);
		Thread.sleep(350);
		touch(scroll, MotionEvent.ACTION_MOVE, cellX(0) + 4, cellY(3), 1, 1);
		touch(scroll, MotionEvent.ACTION_UP, 2, 2, 1, 1);
		assertEquals(0, grid().size());
		assertFalse(program.findViewById(R.id.img_right_send).isEnabled());
	}

	@Test
	public void seekBarScrollsTheGridAndGoScrollsBackThenRuns() throws Exception {
		open();
		dragIcon("img_left1", 0, 0);
		ScrollView scroll = program.findViewById(R.id.scrollView_in_center);
		View seekBar = program.findViewById(R.id.mySeekBarView);
		// Drawing into an offscreen bitmap of the bar's own size runs its drawing code before and
		// after the drag.
		Bitmap frame = Bitmap.createBitmap(seekBar.getWidth(), seekBar.getHeight(), Bitmap.Config.ARGB_8888);
		seekBar.draw(new Canvas(frame));
		int[] at = new int[2];
		seekBar.getLocationOnScreen(at);
		// A press one cell down, then a move to mid-height, drags the bar, which must scroll the
		// grid down.
		touch(seekBar, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + cell, 2, cell);
		touch(seekBar, MotionEvent.ACTION_MOVE, at[0] + 2, at[1] + seekBar.getHeight() / 2, 2, 1);
		seekBar.draw(new Canvas(frame));
		assertTrue(scroll.getScrollY() > 0);

		// Go must scroll back to the top within 800 ms of looper time and write its frame.
		program.findViewById(R.id.img_right_go_stop).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals(0, scroll.getScrollY());
		assertLastFrame("1" + "00011" + ZEROS);

		// With voice off and a 0.8 s wait, the next two presses write two other frames, each
		// compared literally.
		RContent.isOpenVoice = false;
		Thread.sleep(800);
		program.findViewById(R.id.img_right_go_stop).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertLastFrame("1" + "11110" + ZEROS);
		program.findViewById(R.id.img_right_go_stop).performClick();
		assertLastFrame("1" + "00100" + ZEROS);

		// A new seek bar on the same screen is built only so recycleBitmap runs.
		new com.velrotro.robot.view.view.MySeekBarView(program).recycleBitmap();
	}

	@Test
	public void recordIconAndHelpOpenTheirScreens() throws Exception {
		open();
		// The record icon writes a frame and opens the record dialog.
		program.findViewById(R.id.img_left5).performClick();
		assertLastFrame("1" + "00100" + ZEROS);
		assertEquals(ProgramDialogActivity.class.getName(),
				shadowOf(program).getNextStartedActivity().getComponent().getClassName());

		program.findViewById(R.id.btn_help).performClick();
		Intent help = shadowOf(program).getNextStartedActivity();
		assertEquals(ProgramHowToPlayActivity.class.getName(), help.getComponent().getClassName());
		// The help intent is replayed into a real activity; pages go 12, 13, 15, then back to 12,
		// so next wraps and previous from the first page gives 15.
		ProgramHowToPlayActivity steps = Robolectric.buildActivity(ProgramHowToPlayActivity.class, help).setup().get();
		View word = steps.findViewById(R.id.rlt_word);
		int[] next = { R.drawable.how_to_play_wording13, R.drawable.how_to_play_wording15,
				R.drawable.how_to_play_wording12 };
		assertEquals(R.drawable.how_to_play_wording12, shadowOf(word.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, steps.findViewById(R.id.rlt_left).getVisibility());
		for (int n : next) {
			steps.findViewById(R.id.rlt_next).performClick();
			assertEquals(n, shadowOf(word.getBackground()).getCreatedFromResId());
		}
		steps.findViewById(R.id.rlt_previous).performClick();
		assertEquals(R.drawable.how_to_play_wording15, shadowOf(word.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, steps.findViewById(R.id.rlt_right).getVisibility());
		steps.findViewById(R.id.rlt_back).performClick();
		assertTrue(steps.isFinishing());

		// Back on the programming screen finishes it.
		program.findViewById(R.id.rlt_back).performClick();
		assertTrue(program.isFinishing());
	}

	@Test
	public void recordDialogRecordsCountsDownPlaysAndPlaysSavedVoices() throws Exception {
		// The microphone hears 440 Hz and every played file lasts one second.
		microphoneHears(440);
		mediaLastsOneSecond();
		ProgramDialogActivity dialog = Robolectric.buildActivity(ProgramDialogActivity.class).setup().get();
		// Play cannot be pressed before anything is recorded.
		assertFalse(dialog.findViewById(R.id.btn_play).isClickable());
		dialog.findViewById(R.id.btn_voice).performClick();
		assertTrue(RContent.isRecording);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.cover_countdown).getVisibility());
		CountdownView countdown = dialog.findViewById(R.id.countdownView);
		// The countdown's private digits are polled in real time until the right one reaches 9,
		// with the left at 5.
		assertTrue(waitFor(2500, () -> (int) field(countdown, "rightNum") == 9));
		assertEquals(5, (int) field(countdown, "leftNum"));
		dialog.findViewById(R.id.btn_voice_pressed).performClick();
		assertFalse(RContent.isRecording);
		assertEquals(View.GONE, dialog.findViewById(R.id.cover_countdown).getVisibility());
		// Stopping must leave a first-slot WAV that measures 440 Hz within 5 Hz.
		assertEquals(440, frequency(wavSamples("sdcard/robotRecord/record1.wav")), 5);

		dialog.findViewById(R.id.btn_play).performClick();
		// The player is read from MusicManagerCenter's private mp field, and it is read again
		// after the later click for whichever player is held then.
		MusicManagerCenter center = MusicManagerCenter.getInstance(dialog);
		MediaPlayer player = field(center, "mp");
		assertEquals(DataSource.toDataSource("sdcard/robotRecord/record1.wav"), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_loding).getVisibility());
		// With playback fixed at one second, the cover must hide once it ends.
		assertTrue(playsToTheEndAndHides(dialog.findViewById(R.id.cover_countdown)));

		// The voice01 settings make a second dialog treat slot 1 as saved: button 2 stays off at
		// alpha 120 while button 1 plays.
		dialog.getSharedPreferences("com.velrotro.robot", 0).edit().putInt("voice01_pitch", 90)
				.putInt("voice01_modulation", 20).putInt("voice01_recordNameIndex", 0).commit();
		ProgramDialogActivity again = Robolectric.buildActivity(ProgramDialogActivity.class).setup().get();
		assertFalse(again.findViewById(R.id.btn_2).isClickable());
		assertEquals(120, again.findViewById(R.id.btn_2).getBackground().getAlpha());
		assertTrue(again.findViewById(R.id.btn_1).isClickable());
		again.findViewById(R.id.btn_1).performClick();
		player = field(center, "mp");
		assertEquals(DataSource.toDataSource("sdcard/robotRecord/recordDoModulation.wav"),
				shadowOf(player).getDataSource());
		// The pitch file must be shifted by (pitch − 50) / 5 semitones; 90 gives 8, and 440 ×
		// 2^(8/12) ≈ 698 Hz, within 15 Hz.
		assertEquals(440 * Math.pow(2, (90 - 50) / 5f / 12), frequency(wavSamples("sdcard/robotRecord/recordDoPitch.wav")), 15);
	}

	@Test
	public void earpieceRecordsOnceBluetoothScoConnects() throws Exception {
		microphoneHears(300);
		// After the earpiece press, destroying this dialog must leave no SCO receiver registered.
		ActivityController<ProgramDialogActivity> waiting = Robolectric.buildActivity(ProgramDialogActivity.class).setup();
		waiting.get().findViewById(R.id.btn_ear).performClick();
		waiting.destroy();
		assertEquals(0, scoReceivers());
		ProgramDialogActivity dialog = Robolectric.buildActivity(ProgramDialogActivity.class).setup().get();
		dialog.findViewById(R.id.btn_ear).performClick();
		// Two presses on a new dialog still leave one receiver, and recording waits for connected;
		// connecting alone starts nothing.
		dialog.findViewById(R.id.btn_ear).performClick();
		assertEquals(1, scoReceivers());
		assertFalse(RContent.isRecording);
		Intent sco = new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
		sco.putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTING);
		// Each broadcast is delivered by idling the main looper.
		RuntimeEnvironment.getApplication().sendBroadcast(sco);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(RContent.isRecording);
		sco.putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED);
		RuntimeEnvironment.getApplication().sendBroadcast(sco);
		shadowOf(Looper.getMainLooper()).idle();
		// The pressed button shows, then recordingStopsAndHolds stops the recording and checks for
		// 300 Hz.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_ear_pressed).getVisibility());
		recordingStopsAndHolds(dialog.findViewById(R.id.btn_ear_pressed), 300);
	}
}
