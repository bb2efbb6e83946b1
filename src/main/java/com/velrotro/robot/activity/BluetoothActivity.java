/*
 * Shows a connecting screen with an animated eye view and a looping loading animation, then two
 * seconds after creation looks through the paired Bluetooth devices for one with a fixed name
 * while A2DP audio is on. On a match it sends the same robot action three times on a worker
 * thread, sets RContent.isConnect and opens the main menu, unless the user has already backed out.
 * Otherwise it swaps the connecting views for a setup image and failure text. The isClickBack
 * flag, set by the back key or the back button, is the state shared with the delayed check.
 */
package com.velrotro.robot.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynetor.robot.R;
import com.velrotro.robot.RBaseActivity;
import com.velrotro.robot.RContent;
import com.velrotro.robot.view.view.WelcomeEyesView;

import java.util.Set;

//蓝牙连接
public class BluetoothActivity extends RBaseActivity {
	
	private WelcomeEyesView main_bot_image;
	private ImageView connecting_loading_view, connecting_word,bluetooth_setup_view,
			connecting_failed_word;
	private Button connecting_back_btn,test_btn;
	private RelativeLayout rlt_bottom;
	
	
	private boolean isClickBack;
	private AnimationDrawable connecting_loading_anim;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_page);
		initView();
		initListener();
		setConnectingAnimat();
		// blu() runs on the main thread two seconds after creation, even if the activity has been
		// finished by then; the isClickBack checks inside blu() keep it from navigating in that
		// case.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				blu();
			}
		}, 2000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		main_bot_image.recycleBitmap();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Turns the eye view's play thread off while the screen is hidden; onResume turns it back
		// on.
		main_bot_image.setPlayThread(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		main_bot_image.setPlayThread(true);
	}
	
	@Override
	public void onBackPressed() {
		// The flag is set before super so that a blu() call still pending sees it and does
		// nothing.
		isClickBack = true;
		super.onBackPressed();
	}
	
	public void blu(){
		BluetoothAdapter bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter != null) {//判断本机是否支持蓝牙
	        System.out.println("本机有蓝牙设备！");
	        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
	        boolean flag=false;
	        // An empty paired set takes the else branch, where flag is still false, so the failure
	        // views are shown.
	        if (pairedDevices.size() > 0) {
	          for (BluetoothDevice device : pairedDevices) {
	        	  Log.v("528", "N:"+device.getName());
	        	  // Only a bonded device with this exact name counts, and only while A2DP audio
	        	  // routing is on; a bonded device with no name is passed over.
	        	  if(audioManager.isBluetoothA2dpOn()&&"ROBOT_CYNETOR".equals(device.getName())){
	        		  // The three sends are spaced 100 ms apart on a separate thread so the sleeps
	        		  // never block the UI thread; an interrupt only prints a trace and moves on
	        		  // to the next send.
	        		  new Thread(new Runnable(){
						@Override
						public void run() {
							
							robotManager.sendActionByMode1(1);
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							robotManager.sendActionByMode1(1);
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							robotManager.sendActionByMode1(1);	
						}} ).start();
	        		  flag=true;
	        		  // After a back press the match is still counted and the action still sent,
	        		  // but isConnect stays unset and no navigation happens.
	        		  if(!isClickBack){
	        			  RContent.isConnect=true;
	        			  Intent intent = new Intent(BluetoothActivity.this,MainMenuActivity.class);
	        			  startActivity(intent);
	        			  finish();
 	        		  }
	        		  // Stops at the first matching device, so duplicates are ignored.
	        		  break;
	        	  }
	          }
	          if(!flag&&!isClickBack){
	        	  if (RContent.isOpenVoice)
	  				musicManager.play4ClickVoice(R.raw.mistake_02sec);
	        	  main_bot_image.setVisibility(View.INVISIBLE);
					connecting_loading_view.setVisibility(View.INVISIBLE);
					connecting_word.setVisibility(View.INVISIBLE);
					bluetooth_setup_view.setVisibility(View.VISIBLE);
					connecting_failed_word.setVisibility(View.VISIBLE);
	          }
	        }
	        else{
	        	if(!flag&&!isClickBack){
	        		if (RContent.isOpenVoice)
		  				musicManager.play4ClickVoice(R.raw.mistake_02sec);
	        		 main_bot_image.setVisibility(View.INVISIBLE);
							connecting_loading_view.setVisibility(View.INVISIBLE);
							connecting_word.setVisibility(View.INVISIBLE);
							bluetooth_setup_view.setVisibility(View.VISIBLE);
							connecting_failed_word.setVisibility(View.VISIBLE);
		          }
	        }
	    }
		else{
			// With no adapter at all, the failure views are shown without the error sound and
			// without checking isClickBack.
			main_bot_image.setVisibility(View.INVISIBLE);
			connecting_loading_view.setVisibility(View.INVISIBLE);
			connecting_word.setVisibility(View.INVISIBLE);
			bluetooth_setup_view.setVisibility(View.VISIBLE);
			connecting_failed_word.setVisibility(View.VISIBLE);
		}
	}
	public void initView(){
		main_bot_image = (WelcomeEyesView) findViewById(R.id.main_screen_bot);
		connecting_loading_view = (ImageView) findViewById(R.id.connecting_loading_view);
		connecting_word = (ImageView) findViewById(R.id.connecting_word);
		bluetooth_setup_view = (ImageView) findViewById(R.id.setup_ipad);
		connecting_failed_word = (ImageView) findViewById(R.id.connecting_failed_word);
		connecting_back_btn = (Button) findViewById(R.id.connecting_back_btn);
		test_btn=(Button) findViewById(R.id.test_btn);
		
		rlt_bottom = (RelativeLayout) findViewById(R.id.rlt_bottom);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams rlt_bottom_lps = rlt_bottom.getLayoutParams();
		rlt_bottom_lps.width = screenWidth;
		// Keeps the bar at a 48:10 ratio with integer division, so a 480 px wide screen gives a
		// 100 px tall bar.
		rlt_bottom_lps.height = screenWidth * 10 / 48;
		
		// One unit is a 180th of the screen width, so a 720 px screen gives 4.0 and an eye view of
		// 612 by 396 px.
		main_bot_image.setUnit((float)screenWidth/180);
		ViewGroup.LayoutParams main_bot_image_lps = main_bot_image.getLayoutParams();
		main_bot_image_lps.width = (int) (153 * main_bot_image.getUnit());
		main_bot_image_lps.height = (int) (99 * main_bot_image.getUnit());
	}
	
	/** 初始化正在连接时的动画 */
	public void setConnectingAnimat() {
		// The loading view's background must be an AnimationDrawable or this cast throws.
		connecting_loading_anim = (AnimationDrawable) connecting_loading_view.getBackground();
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Not one-shot, so the frames loop until the activity goes away.
				connecting_loading_anim.setOneShot(false);
				connecting_loading_anim.start();
			}
		}, 100); 
	}
	
	public void initListener(){
		connecting_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (RContent.isOpenVoice)
					musicManager.play4ClickVoice(R.raw.back_1sec);
				// Set before finish so the delayed blu() neither navigates nor shows failure.
				isClickBack = true;
				finish();
			}
		});		
		test_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the main menu with no device check, leaves isConnect untouched and keeps
				// this activity on the stack.
				Intent intent = new Intent(BluetoothActivity.this,MainMenuActivity.class);
	  				startActivity(intent);
	  				
			}
		});
		
	}
}
