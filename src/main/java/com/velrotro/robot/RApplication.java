package com.velrotro.robot;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用类，记录所有打开的Activity，以便一次退出
 */
public class RApplication extends Application {

	private List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * Activities added here stay listed until removeActivity is called with the same instance.
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * Returns the live list, not a copy, so changes made through it are seen by exit().
	 */
	public List<Activity> getActivityList() {
		return activityList;
	}

	/**
	 * 结束所有Activity
	 */
	public void exit() {
		// A copy, since each finished activity removes itself from the list in onDestroy.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
	}
}
