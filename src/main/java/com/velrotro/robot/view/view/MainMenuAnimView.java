/*
 * Plays a looping frame animation as the view's background, with the frame set chosen by setType.
 * Each instance starts a worker thread at construction that waits until setType gives a non-zero
 * type. Every 200 ms the worker then advances a counter and posts a message, and the handler sets
 * the background to the current frame. setThreadRun(false) ends the loop, and nothing restarts it.
 */
package com.velrotro.robot.view.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.cynetor.robot.R;

/***
 * 二级目录动画
 * @ClassName: MainMenuAnimView 
 */
public class MainMenuAnimView extends View{
	
	
	
	
	private int[] program={R.drawable.menu_programe_ani_01,R.drawable.menu_programe_ani_02,
			R.drawable.menu_programe_ani_03,R.drawable.menu_programe_ani_04};
	private int[] gesture={R.drawable.menu_gesture_ani_01,R.drawable.menu_gesture_ani_02,
			R.drawable.menu_gesture_ani_03,R.drawable.menu_gesture_ani_04,
			R.drawable.menu_gesture_ani_05,R.drawable.menu_gesture_ani_06,
			R.drawable.menu_gesture_ani_07,R.drawable.menu_gesture_ani_08,
			R.drawable.menu_gesture_ani_09,R.drawable.menu_gesture_ani_10,
			R.drawable.menu_gesture_ani_11,R.drawable.menu_gesture_ani_12};
	private int[] dance={R.drawable.menu_dance_ani_01,R.drawable.menu_dance_ani_02,
			R.drawable.menu_dance_ani_03,R.drawable.menu_dance_ani_04,
			R.drawable.menu_dance_ani_05,R.drawable.menu_dance_ani_06,
			R.drawable.menu_dance_ani_07,R.drawable.menu_dance_ani_08,
			R.drawable.menu_dance_ani_09,R.drawable.menu_dance_ani_10,
			R.drawable.menu_dance_ani_11,R.drawable.menu_dance_ani_12};
	private int[] voice={R.drawable.menu_voice_ani_01,R.drawable.menu_voice_ani_02,
			R.drawable.menu_voice_ani_03,R.drawable.menu_voice_ani_04};
	
	public MainMenuAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MainMenuAnimView(Context context) {
		super(context);
		init();
	}
	
	private int[] res;
	private int num=0;
	private int index=0;
	private volatile boolean isThreadRun=true;
	public void init(){
		
	
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Polls every 10 ms because res stays null until setType runs.
				while(type==0){
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				while(isThreadRun){
					// res is read again on each pass, so a later setType switches the frame set;
					// e.g. with the four-frame program set, num 5 gives index 1.
					index=num%res.length;
					num++;
					Message m=new Message();
					m.what=111;
					handler.sendMessage(m);
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		
	}
	
	/**
	 * Bound to the looper of the thread that constructs the view, so the background change runs
	 * there and not on the worker thread.
	 */
	Handler handler=new Handler(){
		
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 111:
				setBackgroundResource(res[index]);
				break;
			}
		};
	};
	
	public boolean isThreadRun() {
		return isThreadRun;
	}

	public void setThreadRun(boolean isThreadRun) {
		this.isThreadRun = isThreadRun;
	}

	//分类
	private volatile int type;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		// Only 1 to 4 select a frame set.
		switch (type) {
		case 1:
			res=program;//节目
			break;
		case 2:
			res=gesture;//手势
			break;
		case 3:
			res=dance;//舞姿
			break;
		case 4:
			res=voice;//声音
			break;
		}
		this.type=type;// after res, which the worker reads once type is set
	}
	
	
}
