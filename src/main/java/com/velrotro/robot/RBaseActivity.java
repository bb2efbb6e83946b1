/*
 * Base activity that registers each subclass instance with RApplication for its lifetime and
 * restarts the app at WelcomeActivity after a trip to the background. onCreate fetches the robot,
 * music and audio managers and adds the activity to the application's list, and onDestroy removes
 * it. When onStop finds the process not in the foreground, it clears isActive and finishes any
 * listed Welcome or Bluetooth activity. The next onResume of that same instance then opens
 * WelcomeActivity and finishes itself.
 */
package com.velrotro.robot;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.velrotro.robot.activity.WelcomeActivity;
import com.velrotro.robot.control.RobotManager;
import com.velrotro.robot.midea.MusicManager;

import java.util.List;

/**
 * Activity基类
 * 
 */
public class RBaseActivity extends Activity {
	/**
	 * Per instance, not shared: only an activity that was stopped while the app was in the
	 * background relaunches the welcome screen.
	 */
	public boolean isActive = true;
	/** 音频播放管理类 */
	protected MusicManager musicManager;
	/** 音量管理类 */
	protected AudioManager audioManager;
	/** 控制机器人管理类 */
	protected RobotManager robotManager;
	/** MyApplication类对象 */
	protected RApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		robotManager = RobotManager.getInstance(getApplicationContext());
		musicManager = MusicManager.getInstance(getApplicationContext());

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		myApplication = (RApplication) getApplication();
		myApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {

		myApplication.removeActivity(this);

		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!isAppOnForeground()) {
			isActive = false;
			for (int i = 0; i < myApplication.getActivityList().size(); i++) {
				// Matched by full class name, ignoring case, so moving or renaming either activity
				// leaves this loop finishing nothing.
				if (myApplication.getActivityList().get(i).getComponentName().getClassName()
						.equalsIgnoreCase("com.velrotro.robot.activity.WelcomeActivity")) {
					myApplication.getActivityList().get(i).finish();
				}
				if (myApplication.getActivityList().get(i).getComponentName().getClassName()
						.equalsIgnoreCase("com.velrotro.robot.activity.BluetoothActivity")) {
					myApplication.getActivityList().get(i).finish();
				}
			}
		}
	}

	public void exitRobot() {
		myApplication.exit();
	}

	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list counts as background, so onStop then treats the app as left.
		if (appProcesses == null)
			return false;

		for (RunningAppProcessInfo appProcess : appProcesses) {
			// Only the process named after this package counts, and only at IMPORTANCE_FOREGROUND;
			// any other importance returns false.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume here and MobclickAgent.onPause in onPause are called as a pair
		// for each activity.
		MobclickAgent.onResume(this);
		if (!isActive) {
			isActive = true;
			Intent it = new Intent();
			it.setClass(this, WelcomeActivity.class);
			startActivity(it);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	/**
	 * @return the robotManager
	 */
	public RobotManager getRobotManager() {
		return robotManager;
	}

	/**
	 * @param robotManager
	 *            the robotManager to set
	 */
	public void setRobotManager(RobotManager robotManager) {
		this.robotManager = robotManager;
	}

}
