/*
 * Drives the launch screen and the welcome screen through clicks and lifecycle steps. It checks
 * which panel shows, which screen starts next, and what the sound and vibration switches write to
 * the RContent flags and to shared preferences. It also checks that background threads stop or
 * keep playing as the flags say. Each test builds its own activities, and the base class resets
 * singletons and flags before each one. Checks that depend on the app's timers poll with waitFor
 * in real time instead of running the main looper.
 */
package com.velrotro.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.cynetor.robot.R;
import com.velrotro.robot.activity.FirstActivity;
import com.velrotro.robot.activity.HowToPlayActivity;
import com.velrotro.robot.activity.WelcomeActivity;
import com.velrotro.robot.midea.MusicManager;
import com.velrotro.robot.view.view.WelcomeEyesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndWelcomeTest extends RobotTestSupport {

	/**
	 * Gives the drawable resource id that a view's background was created from, so backgrounds can
	 * be compared as R.drawable ids.
	 */
	private static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void firstPageOpensWelcomeAfterHalfASecond() throws Exception {
		final FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// 300 ms is below the half-second delay, so nothing may have started yet.
		Thread.sleep(300);
		// peekNextStartedActivity leaves the queue untouched, so the getNextStartedActivity below
		// still gets the intent once it arrives.
		assertTrue(shadowOf(first).peekNextStartedActivity() == null);
		// The launch screen gets up to three seconds of real time to finish itself, and only after
		// that is the started intent read.
		assertTrue(waitFor(3000, first::isFinishing));
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void infoAndSettingsPanelsSwitchAndBackReturns() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The three panels share the screen, and each click is judged by which of them is visible.
		View main = welcome.findViewById(R.id.main_buttons), info = welcome.findViewById(R.id.info_buttons),
				settings = welcome.findViewById(R.id.setting_buttons);

		welcome.findViewById(R.id.main_info_btn).performClick();
		assertEquals(View.GONE, main.getVisibility());
		assertEquals(View.VISIBLE, info.getVisibility());
		// The bottom title strip takes a word image that matches the panel shown.
		assertEquals(R.drawable.information_word, background(welcome.findViewById(R.id.buttom_title)));
		welcome.findViewById(R.id.info_help_btn).performClick();
		// getNextStartedActivity consumes the intent it returns, so each later check sees only
		// newer launches.
		assertEquals(HowToPlayActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		welcome.findViewById(R.id.info_back_btn).performClick();
		assertEquals(View.VISIBLE, main.getVisibility());
		assertEquals(View.GONE, info.getVisibility());

		welcome.findViewById(R.id.main_setting_btn).performClick();
		assertEquals(View.VISIBLE, settings.getVisibility());
		assertEquals(R.drawable.options_word, background(welcome.findViewById(R.id.buttom_title)));
		welcome.findViewById(R.id.setting_back_btn).performClick();
		assertEquals(View.VISIBLE, main.getVisibility());
		assertEquals(View.GONE, settings.getVisibility());
		// Back buttons only switch panels and never close the screen.
		assertFalse(welcome.isFinishing());
	}

	@Test
	public void soundAndVibrationTogglesPersistAcrossANewWelcome() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		View sound = welcome.findViewById(R.id.sound_btn), vibration = welcome.findViewById(R.id.viration_btn);
		// Sound starts on because the base reset sets isOpenVoice to true.
		assertEquals(R.drawable.button_sound_on_selector, background(sound));

		sound.performClick();
		vibration.performClick();
		// One click on each switch turns it off, and that state must show in the static flags, the
		// button backgrounds and the preferences file.
		assertFalse(RContent.isOpenVoice);
		assertFalse(RContent.isOpenVibrator);
		assertEquals(R.drawable.button_sound_off_selector, background(sound));
		assertEquals(R.drawable.button_vibration_off_selector, background(vibration));
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.velrotro.robot",
				Context.MODE_PRIVATE);
		// The default of true makes a missing key fail the check.
		assertFalse(prefs.getBoolean("isOpenVoice", true));
		assertFalse(prefs.getBoolean("isOpenVibrator", true));

		// The flags are forced back to true before a second screen is built, which proves the new
		// screen takes its start state from preferences.
		RContent.isOpenVoice = true;
		RContent.isOpenVibrator = true;
		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertFalse(RContent.isOpenVoice);
		assertFalse(RContent.isOpenVibrator);
		assertEquals(R.drawable.button_sound_off_selector, background(again.findViewById(R.id.sound_btn)));

		// Turning vibration on again must buzz for 500 ms and write true back; here a default of
		// false makes a missing key fail.
		Vibrator vibrator = (Vibrator) again.getSystemService(Context.VIBRATOR_SERVICE);
		again.findViewById(R.id.viration_btn).performClick();
		assertTrue(RContent.isOpenVibrator);
		assertEquals(R.drawable.button_vibration_on_selector, background(again.findViewById(R.id.viration_btn)));
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		assertTrue(prefs.getBoolean("isOpenVibrator", false));
	}

	@Test
	public void theEyesStopBlinkingOnceTheScreenIsGone() throws Exception {
		// Nested and anonymous classes of WelcomeEyesView have binary names that begin with the
		// outer name and a dollar sign.
		String eyes = WelcomeEyesView.class.getName() + "$";
		org.robolectric.android.controller.ActivityController<WelcomeActivity> controller = Robolectric
				.buildActivity(WelcomeActivity.class).setup();
		// The count before destroy is kept, not zero, so eyes threads of screens built elsewhere
		// in the same JVM do not upset the check; destroying this screen must end exactly one.
		int running = threadsRunning(eyes);
		assertTrue(running > 0);
		controller.pause().stop().destroy();
		assertTrue(waitFor(1000, () -> threadsRunning(eyes) == running - 1));
	}

	@Test
	public void linkButtonsSendViewIntents() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The arrays are paired by index: each button must send a view intent whose host sits at
		// the same index.
		int[] buttons = { R.id.info_facebook_btn, R.id.info_cynetor_btn, R.id.info_youtube_btn };
		String[] hosts = { "www.facebook.com", "www.toymaker.example", "www.youtube.com" };
		for (int i = 0; i < buttons.length; i++) {
			welcome.findViewById(buttons[i]).performClick();
			Intent sent = shadowOf(welcome).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, sent.getAction());
			assertEquals(hosts[i], sent.getData().getHost());
		}
	}

	@Test
	public void backKeyYesFinishesEveryActivity() {
		// A welcome screen built first stands for another open activity, and the exit dialog's
		// positive answer must finish both.
		Activity other = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The expected text keeps the full-width question mark and the trailing space because the
		// match is exact.
		assertEquals("Are you sure to exit？ ", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets any work posted by the click run before the finishing
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(welcome.isFinishing());
		assertTrue(other.isFinishing());
	}

	@Test
	public void silentSoundPlaysEverySecondWhileFlagIsSet() throws Exception {
		// Creating the music manager is enough: within 2.5 s its private soundPoolTemp pool must
		// play the jingyin resource while isPlayJingyinMusic stays true.
		MusicManager musicManager = MusicManager.getInstance(RuntimeEnvironment.getApplication());
		final SoundPool keepAlive = field(musicManager, "soundPoolTemp");
		assertTrue(waitFor(2500, () -> shadowOf(keepAlive).wasResourcePlayed(com.minovia.R.raw.jingyin)));

		// After the flag is cleared, 1.1 s lets a play already due go by; then the record is
		// cleared and two more one-second periods must pass silently.
		RContent.isPlayJingyinMusic = false;
		Thread.sleep(1100);
		shadowOf(keepAlive).clearPlayed();
		Thread.sleep(2100);
		assertFalse(shadowOf(keepAlive).wasResourcePlayed(com.minovia.R.raw.jingyin));
	}
}
