/*
 * Shows a paged tutorial for the mode held in RContent.modeType. initView sizes the layout from
 * the screen width and picks the page count, title and first image for that mode.
 * drawHowToPlayView then sets the caption lines and the visible views for the current page. The
 * left and right arrows step a one-based index by one and redraw, hiding each arrow at its end of
 * the range. In start mode a background thread flips a flag every half second and posts messages
 * that the handler turns into a blinking image, until onDestroy stops it and recycles the views'
 * bitmaps.
 */
package com.velrotro.robot.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynetor.robot.R;
import com.velrotro.robot.RBaseActivity;
import com.velrotro.robot.RContent;
import com.velrotro.robot.view.view.HowToPlayView;

/**
 * Page : How to Play detail screen
 */
public class HowToPlayShowActivity extends RBaseActivity implements
		View.OnClickListener {

	/**
	 * howToPlayView receives every page; in start mode its play thread is switched off and
	 * howToPlayView4Start also receives the page.
	 */
	private HowToPlayView howToPlayView,howToPlayView4Start;

	private RelativeLayout rlt_bg,rlt_text,rlt_second_text,rlt_first,rlt_first_4_start,rlt_padding;

	private ImageView img_title_how2play;
	
	private RelativeLayout rlt_left, rlt_right,rlt_howtoplay_bottom,rlt_title;

	private TextView tv_first_line,tv_second_line;

	private Button btn_help,btn_back;
	
	/**
	 * Fetched once in initView and then changed in place by initView and drawHowToPlayView to
	 * resize views page by page.
	 */
	private ViewGroup.LayoutParams howToPlayView_lps,howToPlayView4Start_lps,rlt_first_lps,rlt_first_4_start_lps;
	
	private String modeType;
	
	/**
	 * index runs from 1 to maxIndex and is used minus one to index the RContent caption arrays;
	 * maxIndex is the page count chosen per mode in initView.
	 */
	private int maxIndex,index=1,screenWidth;
	
	/**
	 * isLightning is written by the blink thread and read by the handler; isPlayThread keeps that
	 * thread looping until onDestroy clears it.
	 */
	private boolean isLightning,isPlayThread=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.howtoplay_show);
		initView();
		initListener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		howToPlayView.setPlayThread(false);
		howToPlayView4Start.setPlayThread(false);
		// The blink loop sees this at its next check, after its current half-second sleep.
		isPlayThread=false;
		howToPlayView.recycleBitmap();
		howToPlayView4Start.recycleBitmap();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_help:
			if (RContent.isOpenVoice){
				musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			Intent intent=new Intent(this,WelcomeActivity.class);
			intent.putExtra("frommainmenu", 1);
			startActivity(intent);
			break;
		case R.id.btn_back:
			if (RContent.isOpenVoice){
				musicManager.play4ClickVoice(R.raw.back_1sec);
			}
			finish();
			break;
		// After the decrement, page 1 hides the left arrow, and index maxIndex-1 means the last
		// page was just left, so the right arrow returns; with maxIndex=3, going from page 3 to 2
		// shows it again.
		case R.id.rlt_left:
			index--;
			drawHowToPlayView(modeType,index);
			if(index==1){
				rlt_left.setVisibility(View.GONE);
			}
			if(index==maxIndex-1){
				rlt_right.setVisibility(View.VISIBLE);
			}
			break;
		// The check runs before the increment, so with maxIndex=3 a click on page 2 hides the
		// right arrow and moves to page 3; the left arrow is shown because the new page is always
		// past 1.
		case R.id.rlt_right:
			rlt_left.setVisibility(View.VISIBLE);
			if(index==maxIndex-1){
				rlt_right.setVisibility(View.GONE);
			}
			index++;
			drawHowToPlayView(modeType,index);
			break;
		default:
			break;
		}
	}

	private void initView() {
		
		rlt_left = (RelativeLayout) findViewById(R.id.rlt_left);
		rlt_left.setVisibility(View.GONE);//第一次进来的时候，默认不显示向左箭头
		rlt_right = (RelativeLayout) findViewById(R.id.rlt_right);
		howToPlayView = (HowToPlayView) findViewById(R.id.howToPlayView);
		howToPlayView4Start = (HowToPlayView) findViewById(R.id.howToPlayView4Start);
		rlt_padding = (RelativeLayout) findViewById(R.id.rlt_padding);
		rlt_first = (RelativeLayout) findViewById(R.id.rlt_first);
		rlt_first_4_start = (RelativeLayout) findViewById(R.id.rlt_first_4_start);
		rlt_howtoplay_bottom = (RelativeLayout) findViewById(R.id.rlt_howtoplay_bottom);
		rlt_title = (RelativeLayout) findViewById(R.id.rlt_title);
		img_title_how2play = (ImageView) findViewById(R.id.img_title_how2play);
		rlt_bg = (RelativeLayout) findViewById(R.id.rlt_bg);
		rlt_text = (RelativeLayout) findViewById(R.id.rlt_text);
		rlt_second_text = (RelativeLayout) findViewById(R.id.rlt_second_text);
		tv_first_line = (TextView) findViewById(R.id.tv_first_line);
		tv_second_line = (TextView) findViewById(R.id.tv_second_line);
		btn_help = (Button) findViewById(R.id.btn_help);
		btn_back = (Button) findViewById(R.id.btn_back);
		// Every size below is derived from the screen width in pixels. Both views use a unit of
		// 1/180 of that width, so a 1080-pixel width gives 6 and a 96x123-unit view becomes
		// 576x738 pixels.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		
		howToPlayView_lps=howToPlayView.getLayoutParams();
		howToPlayView.setUnit(screenWidth/ 180f);
		howToPlayView4Start_lps=howToPlayView4Start.getLayoutParams();
		howToPlayView4Start.setUnit(screenWidth/ 180f);
		rlt_first_lps=rlt_first.getLayoutParams();
		rlt_first_4_start_lps=rlt_first_4_start.getLayoutParams();
		ViewGroup.LayoutParams rlt_title_lps=rlt_title.getLayoutParams();
		rlt_title_lps.width=screenWidth;
		rlt_title_lps.height=screenWidth*6/48;
		ViewGroup.LayoutParams rlt_bg_lps=rlt_bg.getLayoutParams();
		rlt_bg_lps.width=screenWidth/2;
		// The background panel is half the width with a 59:95 shape; a width of 540 gives
		// 540*95/59 = 869 after integer truncation.
		rlt_bg_lps.height=rlt_bg_lps.width*95/59;
		ViewGroup.LayoutParams rlt_howtoplay_bottom_lps=rlt_howtoplay_bottom.getLayoutParams();
		rlt_howtoplay_bottom_lps.width=screenWidth;
		// The bottom bar is 15/48 of the width high (337 at 1080), and the line below gives it
		// side padding of 2/48 of the width.
		rlt_howtoplay_bottom_lps.height=screenWidth*15/48;
		rlt_howtoplay_bottom.setPadding(screenWidth*2/48, 0, screenWidth*2/48, 0);
		rlt_text.setPadding(0, screenWidth*2/48, 0, 0);
		rlt_second_text.setPadding(0, 0, 0, 0);
		ViewGroup.LayoutParams rlt_left_lps=rlt_left.getLayoutParams();
		rlt_left_lps.width=screenWidth*8/48;
		rlt_left_lps.height=screenWidth*8/48;
		ViewGroup.LayoutParams rlt_right_lps=rlt_right.getLayoutParams();
		rlt_right_lps.width=screenWidth*8/48;
		rlt_right_lps.height=screenWidth*8/48;
		modeType=RContent.modeType;
		// drawHowToPlayView does not read maxIndex, so drawing page 1 before the branch below
		// assigns it changes nothing.
		drawHowToPlayView(modeType,index);
		if(modeType.equals("start")){
			maxIndex=7;
			img_title_how2play.setBackgroundResource(R.drawable.howtoplay_getting_started_title);
			rlt_first_4_start.setBackgroundResource(R.drawable.howtoplay_robot01_2);
			rlt_first_4_start_lps.width=screenWidth;
			rlt_first_4_start_lps.height=screenWidth*47/50;
			// Drives the start mode's first image. Every 500 ms the flag is true on even counts
			// and false on odd ones, and message 111 is posted, so the handler swaps between the
			// two robot images twice a second. An interrupt is only printed and the loop keeps
			// going; it ends when onDestroy clears isPlayThread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					int f=0;
					while(isPlayThread){
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if(f%2==0){
							isLightning=true;
						}else{
							isLightning=false;
						}
						f++;
						Message m = new Message();
						m.what = 111;
						handler.sendMessage(m);
					}
				}
			}).start();
		}else if(modeType.equals("program_mode")){
			maxIndex=6;
			img_title_how2play.setBackgroundResource(R.drawable.howtoplay_program_mode_title);
			rlt_first.setBackgroundResource(R.drawable.howtoplay_ipad04);
			// In every mode other than start, the first-page image box is 166 units wide and only
			// its height differs (144, 124, 146 or 125 units); 166x144 units is 996x864 pixels at
			// a 1080 width.
			rlt_first_lps.width=(int) (howToPlayView.getUnit()*166f);
			rlt_first_lps.height=(int) (howToPlayView.getUnit()*144f);
		}else if(modeType.equals("gesture_mode")){
			maxIndex=41;
			img_title_how2play.setBackgroundResource(R.drawable.howtoplay_gesture_mode_title);
			rlt_first.setBackgroundResource(R.drawable.howtoplay_ipad10);
			rlt_first_lps.width=(int) (howToPlayView.getUnit()*166f);
			rlt_first_lps.height=(int) (howToPlayView.getUnit()*124f);
			// Gesture mode uses one unit of bottom padding, while dance and voice changer use two,
			// with the unit truncated to an int before doubling.
			rlt_padding.setPadding(0, 0, 0, (int)(screenWidth/ 180f));
		}else if(modeType.equals("dance_mode")){
			maxIndex=3;
			img_title_how2play.setBackgroundResource(R.drawable.howtoplay_dance_mode_title);
			rlt_first.setBackgroundResource(R.drawable.howtoplay_ipad15);
			rlt_first_lps.width=(int) (howToPlayView.getUnit()*166f);
			rlt_first_lps.height=(int) (howToPlayView.getUnit()*146f);
			rlt_padding.setPadding(0, 0, 0, (int)(screenWidth/ 180f)*2);
		}else if(modeType.equals("voice_changer")){
			maxIndex=2;
			img_title_how2play.setBackgroundResource(R.drawable.howtoplay_voice_changer_title);
			rlt_first.setBackgroundResource(R.drawable.howtoplay_ipad17);
			rlt_first_lps.width=(int) (howToPlayView.getUnit()*166f);
			rlt_first_lps.height=(int) (howToPlayView.getUnit()*125f);
			rlt_padding.setPadding(0, 0, 0, (int)(screenWidth/ 180f)*2);
		}
		// The default howToPlayView size is 96x123 units; drawHowToPlayView widens it to 166 units
		// on program mode page 6.
		howToPlayView_lps.width=(int) (howToPlayView.getUnit()*96f);
		howToPlayView_lps.height=(int) (howToPlayView.getUnit()*123f);
	}
 
	private void initListener() {
		rlt_left.setOnClickListener(this);
		rlt_right.setOnClickListener(this);
		btn_help.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
	
	/**
	 * gif animation
	 */
	private Handler handler = new Handler() {
		// The handler is created with the activity on its main thread, so this runs there and is
		// the only path by which the blink thread's flag reaches a view.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 111:
				if(isLightning){ 
					rlt_first_4_start.setBackgroundResource(R.drawable.howtoplay_robot01);
				}else{
					rlt_first_4_start.setBackgroundResource(R.drawable.howtoplay_robot01_2);
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Draw how to play view
	 * 
	 * @param modeType
	 * @param index
	 */
	public void drawHowToPlayView(String modeType, int index) {
		// Each branch reads captions at index-1, so a mode's RContent arrays need at least
		// maxIndex entries.
		howToPlayView.setModeTypeAndIndex(modeType,index);
		if(modeType.equals("start")){
			Log.v("528", "start1");
			howToPlayView4Start.setModeTypeAndIndex(modeType,index);
			// Switched off while howToPlayView4Start carries the start pages.
			howToPlayView.setPlayThread(false);
			tv_first_line.setText(RContent.GETTING_STARTED1[index-1]);
			tv_second_line.setText(RContent.GETTING_STARTED2[index-1]);
			switch (index) {
			case 1:
				Log.v("528", "start2");
				rlt_first_4_start.setVisibility(View.VISIBLE);
				howToPlayView4Start.setVisibility(View.GONE);
				rlt_bg.setVisibility(View.GONE);
				break;
			case 2:
				rlt_first_4_start.setVisibility(View.GONE);
				howToPlayView4Start.setVisibility(View.VISIBLE);
				howToPlayView4Start_lps.width = screenWidth;
				howToPlayView4Start_lps.height = screenWidth * 39 / 50;
				rlt_bg.setVisibility(View.GONE);
				break;
			// Pages above 2 can only be reached through page 2, because the arrows move one page
			// at a time, and page 2 hides the first image and shows howToPlayView4Start; pages 3
			// to 7 leave those two views as they are.
			case 3:
				howToPlayView4Start_lps.width = screenWidth;
				howToPlayView4Start_lps.height = screenWidth * 45 / 50;
				rlt_bg.setVisibility(View.GONE);
				break;
			case 4:
				howToPlayView4Start_lps.width = screenWidth;
				howToPlayView4Start_lps.height = screenWidth * 45 / 50;
				rlt_bg.setVisibility(View.GONE);
				rlt_text.setVisibility(View.VISIBLE);
				rlt_second_text.setVisibility(View.GONE);
				break;
			case 5:
				// From page 5 on, the view shrinks to 143x123 units (858x738 pixels at a 1080
				// width) and the background panel appears.
				howToPlayView4Start_lps.width = (int) (howToPlayView4Start.getUnit()* 143f);
				howToPlayView4Start_lps.height = (int) (howToPlayView4Start.getUnit()* 123f);
				rlt_bg.setVisibility(View.VISIBLE);
				rlt_text.setVisibility(View.GONE);
				rlt_second_text.setVisibility(View.VISIBLE);
				break;
			case 6:
				howToPlayView4Start_lps.width = (int) (howToPlayView4Start.getUnit()* 143f);
				howToPlayView4Start_lps.height = (int) (howToPlayView4Start.getUnit()* 123f);
				rlt_bg.setVisibility(View.VISIBLE);
				rlt_text.setVisibility(View.VISIBLE);
				rlt_second_text.setVisibility(View.GONE);
				break;
			// Page 7 keeps the text panels as page 6 set them, since page 6 is the only page it
			// can be reached from.
			case 7:
				howToPlayView4Start_lps.width = (int) (howToPlayView4Start.getUnit()* 143f);
				howToPlayView4Start_lps.height = (int) (howToPlayView4Start.getUnit()* 123f);
				rlt_bg.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		} else if (modeType.equals("program_mode")) {
			tv_first_line.setText(RContent.PROGRAM_MODE1[index-1]);
			tv_second_line.setText(RContent.PROGRAM_MODE2[index-1]);
			switch (index) {
			case 1:
				rlt_first.setVisibility(View.VISIBLE);
				howToPlayView.setVisibility(View.GONE);
				break;
			// Page 6 widens the view to 166 units; the default case sets 96 units again, so
			// stepping back to page 5 narrows it.
			case 6:
				howToPlayView_lps.width = (int) (howToPlayView.getUnit()* 166f);
				howToPlayView_lps.height = (int) (howToPlayView.getUnit()* 123f);
				rlt_first.setVisibility(View.GONE);
				howToPlayView.setVisibility(View.VISIBLE);
				break;
			default:
				howToPlayView_lps.width = (int) (howToPlayView.getUnit()* 96f);
				howToPlayView_lps.height = (int) (howToPlayView.getUnit()* 123f);
				rlt_first.setVisibility(View.GONE);
				howToPlayView.setVisibility(View.VISIBLE);
				break;
			}
		} else if (modeType.equals("gesture_mode")) {
			// Gesture, dance and voice changer modes only switch between the first image on page 1
			// and howToPlayView on later pages.
			tv_first_line.setText(RContent.GESTURE_MODE1[index-1]);
			tv_second_line.setText(RContent.GESTURE_MODE2[index-1]);
			switch (index) {
			case 1:
				rlt_first.setVisibility(View.VISIBLE);
				howToPlayView.setVisibility(View.GONE);
				break;
			default:
				rlt_first.setVisibility(View.GONE);
				howToPlayView.setVisibility(View.VISIBLE);
				break;
			}
		} else if (modeType.equals("dance_mode")) {
			tv_first_line.setText(RContent.DANCE_MODE1[index-1]);
			tv_second_line.setText(RContent.DANCE_MODE2[index-1]);
			switch (index) {
			case 1:
				rlt_first.setVisibility(View.VISIBLE);
				howToPlayView.setVisibility(View.GONE);
				break;
			default:
				rlt_first.setVisibility(View.GONE);
				howToPlayView.setVisibility(View.VISIBLE);
				break;
			}
		} else if (modeType.equals("voice_changer")) {
			tv_first_line.setText(RContent.VOICE_CHANGER1[index-1]);
			tv_second_line.setText(RContent.VOICE_CHANGER2[index-1]);
			switch (index) {
			case 1:
				rlt_first.setVisibility(View.VISIBLE);
				howToPlayView.setVisibility(View.GONE);
				break;
			default:
				rlt_first.setVisibility(View.GONE);
				howToPlayView.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
}
