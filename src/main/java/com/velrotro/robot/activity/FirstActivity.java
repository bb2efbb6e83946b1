/*
 * Shows the first page for about half a second, then opens WelcomeActivity with a fade transition
 * and finishes.
 */
package com.velrotro.robot.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cynetor.robot.R;
import com.velrotro.robot.RBaseActivity;

//第一界面
public class FirstActivity extends RBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_page);
		// The wait runs on a new thread, which then starts the next activity itself; an interrupt
		// skips the rest of the wait.
		new Thread(){
			public void run(){
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.setClass(FirstActivity.this, WelcomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				finish();
			}
		}.start();
	}
}
