/*
 * Robolectric tests of the connection screen, the main menu and the how-to-play pages, driven by
 * clicks and by advancing the main looper's clock. The connection cases pair fake bonded devices,
 * then check which activity gets started, which views show and which frames SignalTrack recorded.
 * The menu and how-to-play cases check that each button opens its screen with the right extras,
 * and that page text and arrows follow the page number.
 */
package com.velrotro.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynetor.robot.R;
import com.velrotro.robot.activity.BluetoothActivity;
import com.velrotro.robot.activity.GestureControlActivity;
import com.velrotro.robot.activity.HowToPlayActivity;
import com.velrotro.robot.activity.HowToPlayShowActivity;
import com.velrotro.robot.activity.MainMenuActivity;
import com.velrotro.robot.activity.ProgramActivity;
import com.velrotro.robot.activity.RobotDanceActivity;
import com.velrotro.robot.activity.VoiceChangerActivity;
import com.velrotro.robot.activity.WelcomeActivity;
import com.velrotro.robot.midea.MusicManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ConnectMenuHowToPlayTest extends RobotTestSupport {

	/**
	 * Robolectric's getNextStartedActivity takes the intent off the queue, so each call sees the
	 * following start; null means nothing was started.
	 */
	private static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * Grants BLUETOOTH_CONNECT so the bonded list can be read, bonds a device with no name set
	 * beside the named one, and turns A2DP on. In these tests the outcome depends only on the name
	 * given.
	 */
	private void pairRobot(String name) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice robot = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(robot).setName(name);
		BluetoothDevice nameless = adapter.getRemoteDevice("00:11:22:33:44:66");
		shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(java.util.Arrays.asList(nameless, robot)));
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setBluetoothA2dpOn(true);
	}

	/**
	 * The failure layout: the robot picture and loading view are hidden, and the setup hint and
	 * failure wording are shown.
	 */
	private static void assertFailureShown(Activity bluetooth) {
		assertEquals(View.INVISIBLE, bluetooth.findViewById(R.id.main_screen_bot).getVisibility());
		assertEquals(View.INVISIBLE, bluetooth.findViewById(R.id.connecting_loading_view).getVisibility());
		assertEquals(View.VISIBLE, bluetooth.findViewById(R.id.setup_ipad).getVisibility());
		assertEquals(View.VISIBLE, bluetooth.findViewById(R.id.connecting_failed_word).getVisibility());
	}

	@Test
	public void bondedRobotGetsThreeConnectFramesAndTheMenuOpens() throws Exception {
		pairRobot("ROBOT_CYNETOR");
		BluetoothActivity bluetooth = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
		// At 1900 ms nothing has started yet; the next 100 ms crosses the two-second mark at which
		// the check runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(started(bluetooth));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(RContent.isConnect);
		assertEquals(MainMenuActivity.class.getName(), started(bluetooth));
		// The connection screen finishes once it hands off to the menu.
		assertTrue(bluetooth.isFinishing());
		// The three frames are waited for in real time, not by idling the looper. Each is '1', the
		// five bits 00001 and thirteen zero bits, 19 characters in all.
		assertTrue(waitFor(3000, () -> SignalTrack.frames().size() == 3));
		for (String frame : SignalTrack.frames()) {
			assertEquals("1" + "00001" + "0000000000000", frame);
		}
	}

	@Test
	public void otherDeviceOrNoAdapterShowsFailureAndMistakeSound() throws Exception {
		pairRobot("SPEAKER");
		BluetoothActivity bluetooth = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFailureShown(bluetooth);
		assertFalse(RContent.isConnect);
		assertNull(started(bluetooth));
		// Reads MusicManager's private SoundPool to check that the short mistake sound played.
		SoundPool clicks = field(MusicManager.getInstance(bluetooth), "soundPool");
		assertTrue(shadowOf(clicks).wasResourcePlayed(R.raw.mistake_02sec));

		// Marking Bluetooth unsupported removes the default adapter, and the same failure layout
		// must follow.
		org.robolectric.shadows.ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		BluetoothActivity noAdapter = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFailureShown(noAdapter);
	}

	@Test
	public void backBeforeTheCheckCancelsAndTestButtonOpensMenu() throws Exception {
		pairRobot("ROBOT_CYNETOR");
		BluetoothActivity bluetooth = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
		// Pressing back before the two-second check finishes the screen; after the delay it
		// neither connects nor starts the menu.
		bluetooth.findViewById(R.id.connecting_back_btn).performClick();
		assertTrue(bluetooth.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(RContent.isConnect);
		assertNull(started(bluetooth));

		BluetoothActivity other = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
		// The test button skips the check and opens the menu directly.
		other.findViewById(R.id.test_btn).performClick();
		assertEquals(MainMenuActivity.class.getName(), started(other));
	}

	@Test
	public void menuButtonsOpenTheirScreensAndFinishTheMenu() {
		int[] buttons = { R.id.program_btn, R.id.gesture_btn, R.id.dance_btn, R.id.voice_btn };
		Class<?>[] screens = { ProgramActivity.class, GestureControlActivity.class, RobotDanceActivity.class,
				VoiceChangerActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			// Each button gets a fresh menu because each click finishes the menu; 100 ms of looper
			// time lets the button's animation start.
			MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertTrue(((android.graphics.drawable.AnimationDrawable) menu.findViewById(buttons[i]).getBackground())
					.isRunning());
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), started(menu));
			assertTrue(menu.isFinishing());
		}

		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		menu.findViewById(R.id.mainmenu_setting_btn).performClick();
		Intent settings = shadowOf(menu).getNextStartedActivity();
		// The settings button opens WelcomeActivity with frommainmenu set to 1, which makes it
		// show the settings buttons instead of the main ones.
		assertEquals(1, settings.getIntExtra("frommainmenu", -1));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, settings).setup().get();
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.setting_buttons).getVisibility());
		assertEquals(View.GONE, welcome.findViewById(R.id.main_buttons).getVisibility());
		welcome.findViewById(R.id.setting_back_btn).performClick();
		assertTrue(welcome.isFinishing());

		menu.findViewById(R.id.mainmenu_back_btn).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void howToPlayTopicsStepThroughTheirPages() {
		int[] topics = { R.id.gettting_start_btn, R.id.program_mode_btn, R.id.gesture_mode_btn, R.id.dance_mode_btn,
				R.id.voice_changer_btn };
		String[][] texts = { RContent.GETTING_STARTED1, RContent.PROGRAM_MODE1, RContent.GESTURE_MODE1,
				RContent.DANCE_MODE1, RContent.VOICE_CHANGER1 };
		String[][] seconds = { RContent.GETTING_STARTED2, RContent.PROGRAM_MODE2, RContent.GESTURE_MODE2,
				RContent.DANCE_MODE2, RContent.VOICE_CHANGER2 };
		// Page counts per topic; page n shows entry n-1 of the topic's first and second text
		// arrays.
		int[] pages = { 7, 6, 41, 3, 2 };
		HowToPlayActivity howToPlay = Robolectric.buildActivity(HowToPlayActivity.class).setup().get();
		for (int t = 0; t < topics.length; t++) {
			howToPlay.findViewById(topics[t]).performClick();
			Intent show = shadowOf(howToPlay).getNextStartedActivity();
			assertEquals(HowToPlayShowActivity.class.getName(), show.getComponent().getClassName());
			HowToPlayShowActivity page = Robolectric.buildActivity(HowToPlayShowActivity.class, show).setup().get();
			View left = page.findViewById(R.id.rlt_left), right = page.findViewById(R.id.rlt_right);
			TextView first = page.findViewById(R.id.tv_first_line), second = page.findViewById(R.id.tv_second_line);
			assertEquals(View.GONE, left.getVisibility());
			for (int p = 1; p <= pages[t]; p++) {
				assertEquals(texts[t][p - 1], first.getText().toString());
				assertEquals(seconds[t][p - 1], second.getText().toString());
				// The right arrow hides only on the last page, and the left arrow only on the
				// first.
				assertEquals(p == pages[t] ? View.GONE : View.VISIBLE, right.getVisibility());
				// Page 5 of getting started shows three lines in the first child of
				// rlt_second_text, the third taken from GETTING_STARTED3.
				if (t == 0 && p == 5) {
					ViewGroup lines = (ViewGroup) ((ViewGroup) page.findViewById(R.id.rlt_second_text)).getChildAt(0);
					String[] shown = { RContent.GETTING_STARTED1[4], RContent.GETTING_STARTED2[4], RContent.GETTING_STARTED3[0] };
					for (int i = 0; i < shown.length; i++) {
						assertTrue(lines.getChildAt(i).isShown());
						assertEquals(shown[i], ((TextView) lines.getChildAt(i)).getText().toString());
					}
				}
				if (p < pages[t]) {
					right.performClick();
				}
			}
			assertEquals(View.VISIBLE, left.getVisibility());
			// Stepping back pages-1 times must land on page 1 with the arrows as they were at the
			// start; for example, 7 pages take 6 clicks.
			for (int p = pages[t]; p > 1; p--) {
				left.performClick();
			}
			assertEquals(texts[t][0], first.getText().toString());
			assertEquals(View.GONE, left.getVisibility());
			assertEquals(View.VISIBLE, right.getVisibility());
		}

		// Even when built without a topic extra, the show screen's help button opens
		// WelcomeActivity with frommainmenu 1.
		HowToPlayShowActivity page = Robolectric.buildActivity(HowToPlayShowActivity.class).setup().get();
		page.findViewById(R.id.btn_help).performClick();
		Intent help = shadowOf(page).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(1, help.getIntExtra("frommainmenu", -1));
		howToPlay.findViewById(R.id.howtoplay_back_btn).performClick();
		assertTrue(howToPlay.isFinishing());
	}

	@Test
	public void comingBackFromTheBackgroundRestartsAtWelcome() {
		ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
		ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// With ActivityManager reporting no running processes, the stop alone starts nothing.
		// Resuming afterwards starts WelcomeActivity and finishes the menu.
		shadowOf(activityManager).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
		controller.pause().stop();
		assertNull(started(controller.get()));
		controller.restart().resume();
		assertEquals(WelcomeActivity.class.getName(), started(controller.get()));
		assertTrue(controller.get().isFinishing());
	}
}
