/*
 * Lets the user draw a stroke across a 3×3 grid and turns each step between cells into a robot
 * action, a sound and a frame animation shown as the view's background. Touch handling on the UI
 * thread maps raw screen points to cell numbers 0 to 8 (row*3 + column), appends them to numList
 * and redraws the stroke. setAnimat classifies each new step into the shared volatile type and
 * wakes ActionThread. That worker sends the command through RobotManager, plays the sound and
 * posts frame indexes to handler, which decodes and shows each frame. The shared flags isUp and
 * invalidAction pause the worker between strokes and silence a disallowed step.
 */
package com.velrotro.robot.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.cynetor.robot.R;
import com.velrotro.robot.RContent;
import com.velrotro.robot.control.RobotManager;
import com.velrotro.robot.midea.MusicManager;
import com.velrotro.robot.util.ImageUtil;
import com.velrotro.robot.view.listener.SetXYListener;

import java.util.ArrayList;

public class NineGridsView extends LinearLayout{
	private Bitmap bg = null;
	/**
	 * Side length of one cell in pixels; all drawing and hit testing derive from it, so it must be
	 * set before the first draw or touch.
	 */
	private int oneGirdSize;
	/**
	 * Screen position of the view, subtracted from raw touch coordinates in getClickNum to get
	 * view-local points.
	 */
	private int my_x, my_y;
	/**
	 * Action of the latest step, one of the action constants or -1 when the step matched none;
	 * written on the UI thread and read by ActionThread.
	 */
	private volatile int type;
	private float touch_x,touch_y;
	private SetXYListener setXYListener = null;
	//前进
	public final static int FORWARD = 5;
	/**
	 * Frame index written by ActionThread and read by handler when the matching message arrives;
	 * the other *_index fields work the same way.
	 */
	private int forward_index;
	private int[] forward = {R.drawable.gesture_walk01,R.drawable.gesture_walk02};
	//后退
	public final static int BACKWARD = 9;
	private int backward_index;
	private int[] backward = {R.drawable.gesture_walk01,R.drawable.gesture_walk02};
	//左转
	public final static int TURN_LEFT = 8;
	private int trunLeft_index;
	private int[] trunLeft = {R.drawable.gesture_turn_left01,R.drawable.gesture_turn_left02,R.drawable.gesture_turn_left03,R.drawable.gesture_turn_left04,R.drawable.gesture_turn_left05,R.drawable.gesture_turn_left06,R.drawable.gesture_turn_left07,R.drawable.gesture_turn_left08,R.drawable.gesture_turn_left09,R.drawable.gesture_turn_left10,R.drawable.gesture_turn_left11,R.drawable.gesture_turn_left12};
	//右转
	public final static int TURN_RIGHT = 7;
	private int trunRight_index;
	private int[] trunRight = {R.drawable.gesture_turn_right01,R.drawable.gesture_turn_right02,R.drawable.gesture_turn_right03,R.drawable.gesture_turn_right04,R.drawable.gesture_turn_right05,R.drawable.gesture_turn_right06,R.drawable.gesture_turn_right07,R.drawable.gesture_turn_right08,R.drawable.gesture_turn_right09,R.drawable.gesture_turn_right10,R.drawable.gesture_turn_right11,R.drawable.gesture_turn_right12};
	//点头
	public final static int HEAD_NODDING = 12;
	private int nodding_index;
	private int[] nodding = {R.drawable.gesture_head_nodding01,R.drawable.gesture_stand01};
	//左转头
	public final static int HEAD_TURN_LEFT = 11;
	private int headTurnLeft_index;
	private int[] headTurnLeft = {R.drawable.gesture_head_turn_left01,R.drawable.gesture_head_turn_left02,R.drawable.gesture_stand01};
	//右转头
	public final static int HEAD_TURN_RIGHT = 10;
	private int headTurnRight_index;
	private int[] headTurnRight = {R.drawable.gesture_head_turn_right01,R.drawable.gesture_head_turn_right02,R.drawable.gesture_stand01};
	
	private Context context;
	/**
	 * Cell numbers of the current stroke in touch order; a cell may reappear, but never twice in a
	 * row. Cleared on lift.
	 */
	private ArrayList<Integer> numList;
	
	private ActionThread actionThread;
	private boolean isFirstStartThread = true;
	/**
	 * True while no stroke step is active, and ActionThread waits while it is true. The first step
	 * of a stroke sets it false; ACTION_DOWN or the ACTION_UP message 200 ms after a lift sets it
	 * back to true.
	 */
	private volatile boolean isUp = true;
	/**
	 * Set by setAnimat for a down-left diagonal step and reset on each ACTION_DOWN. While true, no
	 * command or sound is sent, no frame is shown and the stroke is drawn red.
	 */
	private volatile boolean invalidAction;
	
	/**
	 * 通过vibrator对象调用震动
	 */
	private Vibrator vibrator;
	private RobotManager robotManager;
	private MusicManager musicManager;
	
	/**
	 * Message code for the delayed lift; it lies outside the action codes 5 to 12, so the
	 * handler's switch keeps them apart.
	 */
	public static final int ACTION_UP = 111;
	
	/**
	 * Last decoded animation frame, recycled before the next frame replaces it or in
	 * recycleBitmap.
	 */
	Bitmap mBgBitmap = null;
	
	/**
	 * Runs on the looper of the thread that built the view and turns each frame message into a
	 * background by looking up the frame the worker just selected. While invalidAction is true,
	 * every message is ignored, ACTION_UP included.
	 */
	Handler handler = new Handler(){
		public void dispatchMessage(Message msg) {
			if (!invalidAction) {
				int res = -1;
				switch (msg.what) {
				case FORWARD:
					res = forward[forward_index];
					break;
				case BACKWARD:
					res = backward[backward_index];
					break;
				case TURN_LEFT:
					res = trunLeft[trunLeft_index];
					break;
				case TURN_RIGHT:
					res = trunRight[trunRight_index];
					break;
				case HEAD_TURN_LEFT:
					res = headTurnLeft[headTurnLeft_index];
					break;
				case HEAD_TURN_RIGHT:
					res = headTurnRight[headTurnRight_index];
					break;
				case HEAD_NODDING:
					res = nodding[nodding_index];
					break;
				case ACTION_UP:
					isUp = true;
					break;
				default:
					break;
				}
				// Resource ids are positive, so -1, left by ACTION_UP or an unknown code, keeps
				// the current background.
				if (res>0) {
					if (null != mBgBitmap
							&& !mBgBitmap.isRecycled()) {
						// The old frame is recycled before the next is decoded, so at most one
						// frame bitmap is held at a time.
						mBgBitmap.recycle();
						mBgBitmap = null;
					}
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(), res);
					setBackgroundDrawable(new BitmapDrawable(mBgBitmap));
				}
				invalidate();
			}
		};
	};
	
	public NineGridsView(Context context,AttributeSet attrs) {
		super(context, attrs);
		// The context must be stored before initView, which passes it to the managers and the
		// vibrator service.
		this.context = context;
		initView();
	}
	
	public NineGridsView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	/**
	 * Draws three strips of cell images at the top, middle and bottom, then the stroke. With cell
	 * size g, the row centers used for the stroke and for hit testing are 3g/4 + row*5g/4. With a
	 * view height of 4g these fall on the strips' centers, e.g. g = 100 gives 75, 200 and 325.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();
		// The listener is called on every draw without a null check, so it must be set before the
		// view is first drawn.
		setXYListener.setViewXY();
		//三条矩形
		for (int i = 0; i < 3; i++) {
			canvas.drawBitmap(bg, null, new Rect(oneGirdSize*i, oneGirdSize/4, oneGirdSize*(i+1), oneGirdSize/4+oneGirdSize), p);
			canvas.drawBitmap(bg, null, new Rect(oneGirdSize*i, getHeight()/2-oneGirdSize/2, oneGirdSize*(i+1), getHeight()/2+oneGirdSize/2), p);
			canvas.drawBitmap(bg, null, new Rect(oneGirdSize*i, getHeight()-oneGirdSize/4-oneGirdSize, oneGirdSize*(i+1), getHeight()-oneGirdSize/4), p);
		}
		if (!invalidAction) {
			p.setColor(Color.parseColor("#4cFF4C"));
		}else {
			p.setColor(Color.RED);
		}
		p.setAlpha(100);
		p.setAntiAlias(true);
		p.setDither(true);

		// A single cell gets a dot of radius 0.4g at its center, e.g. cell 5 with g = 100 is at
		// (250, 200).
		if (numList.size()==1) {
			canvas.drawCircle(oneGirdSize/2+oneGirdSize*(numList.get(0)%3), oneGirdSize*3/4+oneGirdSize*(numList.get(0)/3)*5/4, oneGirdSize*0.4f, p);
		}else if (numList.size()>1) {
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(oneGirdSize*0.8f); // 设置画笔的宽度
			p.setStrokeCap(Paint.Cap.ROUND); // 带有半圆的画笔风格
			p.setStrokeJoin(Paint.Join.ROUND);
			// Each drawn segment is stored as two digit keys, one per direction, so a segment
			// already drawn either way is skipped. For the stroke 0, 1, 0 the keys 01 and 10 are
			// added and the second step is not drawn again.
			ArrayList<String> strList = new ArrayList<String>();
			for (int i = 0; i < numList.size()-1; i++) {
				String a = String.valueOf(numList.get(i))+String.valueOf(numList.get(i+1));
				String b = String.valueOf(numList.get(i+1))+String.valueOf(numList.get(i));
				if (!strList.contains(a) && !strList.contains(b)) {
					strList.add(a);
					strList.add(b);
					canvas.drawLine(oneGirdSize/2+oneGirdSize*(numList.get(i)%3), oneGirdSize*3/4+oneGirdSize*(numList.get(i)/3)*5/4, oneGirdSize/2+oneGirdSize*(numList.get(i+1)%3),oneGirdSize*3/4+oneGirdSize*(numList.get(i+1)/3)*5/4,p);
				}
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int numTemp;
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			touch_x = event.getRawX();
			touch_y = event.getRawY();
			numTemp = getClickNum(touch_x, touch_y);
			if (numTemp!=-1) {
				if (numList.size()>0) {
					if (numTemp != numList.get(numList.size()-1)) {
						// Vibrates only for the first step of a stroke, while isUp is still true,
						// and only when RContent.isOpenVibrator is set.
						if (isUp && RContent.isOpenVibrator) {
							vibrator.vibrate(500);
						} 
						numList.add(numTemp);
						invalidate();
						// type is cleared before classifying. A step that matches no action, such
						// as 0 to 8, therefore leaves -1, and the worker sends nothing.
						type = -1;
						isUp=false;
						// Classifies the step from the previous cell to the new one, then wakes
						// ActionThread in case it is waiting.
						setAnimat(numList.get(numList.size()-2),numTemp);
						actionThread.notifyThread();
					}
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			handler.removeMessages(ACTION_UP);// a lift just before does not end this stroke
			isUp = true;
			touch_x = event.getRawX();
			touch_y = event.getRawY();
			// Each new stroke starts valid, clearing a disallowed state left by the previous
			// stroke.
			invalidAction = false;
			numTemp = getClickNum(touch_x, touch_y);
			if (numTemp!=-1) {
				// Once a stroke starts on a cell, the cell strips switch to the transparent cursor
				// image; nothing here switches them back.
				bg = BitmapFactory.decodeResource(getResources(), R.drawable.gesture_curser_transparent);
				numList.add(numTemp);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
            Message m = new Message();
            m.what = ACTION_UP;
            // isUp turns true only when this message is handled 200 ms later, so the worker keeps
            // looping on the last type until then. A touch down within that time cancels the
            // message.
            handler.sendMessageDelayed(m, 200);
			numList.clear();
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
		 * 线程睡眠
		 * @param time
		 */
	public void sleepSomeTime(int time) {
		try {
			Thread.sleep(time);
		}catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 传入起始帧和目标帧，播放相对应的序列帧动画
	 * @param startPosition
	 * @param endPosition
	 */
	public void setAnimat(final int startPosition, final int endPosition) {
		// Starts the worker lazily on the first classified step. Once it has quit it is not
		// restarted, because this flag stays false.
		if (isFirstStartThread) {
			if (actionThread == null) {
				actionThread = new ActionThread();
				actionThread.start();
			}
			isFirstStartThread = false;
		}
		if (startPosition-endPosition==3) {
			//前进
			type = FORWARD;
		}else if (startPosition-endPosition==-3) {
			//后退
			type = BACKWARD;
		}else if (startPosition-endPosition==1 && startPosition !=0 && startPosition!=3 && startPosition!=6) {
			//左转
			type = TURN_LEFT;
		}else if (startPosition-endPosition==-1 && startPosition !=2 && startPosition!=5 && startPosition!=8) {
			//右转
			type = TURN_RIGHT;
		}else if (startPosition-endPosition==-4 && startPosition !=2 && startPosition!=5 && startPosition!=6 && startPosition!=7 && startPosition!=8) {
			//点头
			type = HEAD_NODDING;
		}else if (startPosition-endPosition==4 && startPosition!=0 && startPosition!=1 && startPosition!=2 && startPosition!=3 && startPosition!=6) {
			//左转头
			type = HEAD_TURN_LEFT;
		}else if (startPosition-endPosition==2 && startPosition!=0 && startPosition!=1 && startPosition!=2 && startPosition!=5 && startPosition!=8) {
			//右转头
			type = HEAD_TURN_RIGHT;
		}else if (startPosition-endPosition==-2 && startPosition!=0 && startPosition!=3 && startPosition!=6 && startPosition!=7 && startPosition!=8) {
			//无效动作
			invalidAction = true;	
		}
	}
	/**
	 * 获得点的位置
	 * @param x
	 * @param y
	 * @return
	 */
	private int getClickNum(float x,float y){
		x = x-my_x;
		y = y-my_y;
		int num = -1;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float temp = (x-(oneGirdSize/2+oneGirdSize*j))*(x-(oneGirdSize/2+oneGirdSize*j))+(y-(oneGirdSize*3/4+oneGirdSize*i*5/4))*(y-(oneGirdSize*3/4+oneGirdSize*i*5/4));
				if (temp<oneGirdSize*0.4*oneGirdSize*0.4) {
					num = i*3+j;
					break;
				}
			}
		}
		return num;
	}
	
	/**
	 * 动作处理线程
	 */
	public class ActionThread extends Thread{
		/**
		 * Repeats the current action for as long as a stroke is held. Each pass sends the command,
		 * plays the sound once and posts the frames, and it ends early when type changes. Forward,
		 * backward and nodding show 2 frames 600 ms apart, head turns show 3 frames 400 ms apart,
		 * and body turns show 12 frames 170 ms apart, about 2 s.
		 */
		@Override
		public void run() {
			// The thread runs until setQuitThread(true), which also wakes it from its wait.
			while (!isQuitThread) {
				if (!isUp) {
					int action = type;// read once: a new move may set it to -1 meanwhile
					if (!invalidAction && action!=-1) {
						robotManager.sendActionByMode1(action);
					}
					// The switch reads type again, so if it became -1 after the command was sent,
					// no frames play on this pass.
					switch (type) {
					case FORWARD:
					
						if (RContent.isOpenVoice && !invalidAction) {
							musicManager.play4Dance(R.raw.g_frontward_v03_04sec);
						}
						for (int i = 0; i < forward.length; i++) {
							forward_index = i;
							Message msg = new Message();
							msg.what = FORWARD;
							handler.sendMessage(msg);
							// The frame for the current index is posted before type is checked, so
							// even a changed step shows one frame.
							if(type != FORWARD)
								break;
							sleepSomeTime(600);
						}
						break;
					case BACKWARD:
						if (RContent.isOpenVoice && !invalidAction) {
							musicManager.play4Dance(R.raw.g_backward_v03_05sec);
						}
						for (int i = 0; i < backward.length; i++) {
							backward_index = i;
							Message msg = new Message();
							msg.what = BACKWARD;
							handler.sendMessage(msg);
							if(type != BACKWARD)
								break;
							sleepSomeTime(600);
						}
						break;
					case TURN_LEFT:
						if (RContent.isOpenVoice && !invalidAction) {
							musicManager.play4Dance(R.raw.g_left_right_turn_v02_08sec);
						}
						for (int i = 0; i < trunLeft.length; i++) {
							trunLeft_index = i;
							Message msg = new Message();
							msg.what = TURN_LEFT;
							handler.sendMessage(msg);
							if(type != TURN_LEFT)
								break;
							// Halfway through the 12 turn frames, at index 6, the turn command and
							// sound are sent again if the stroke is still held.
							if(i==trunLeft.length/2 && !isUp)
							{
								robotManager.sendActionByMode1(TURN_LEFT);
								if (RContent.isOpenVoice && !invalidAction) {
									musicManager.play4Dance(R.raw.g_left_right_turn_v02_08sec);
								}
							}
							sleepSomeTime(170);
						}
						break;
					case TURN_RIGHT:
						if (RContent.isOpenVoice && !invalidAction) {
							musicManager.play4Dance(R.raw.g_left_right_turn_v02_08sec);
						}
						for (int i = 0; i < trunRight.length; i++) {
							trunRight_index = i;
							Message msg = new Message();
							msg.what = TURN_RIGHT;
							handler.sendMessage(msg);
							if(type != TURN_RIGHT)
								break;
							if(i==trunRight.length/2 && !isUp)
							{
								robotManager.sendActionByMode1(TURN_RIGHT);
								if (RContent.isOpenVoice && !invalidAction) {
									musicManager.play4Dance(R.raw.g_left_right_turn_v02_08sec);
								}
							}
							sleepSomeTime(170);
						}
						break;
					case HEAD_NODDING:
						if (RContent.isOpenVoice && !invalidAction) {
							musicManager.play4Dance(R.raw.g_head_nodding_v02_04sec);
						}
						for (int i = 0; i < nodding.length; i++) {
							nodding_index = i;
							Message msg = new Message();
							msg.what = HEAD_NODDING;
							handler.sendMessage(msg);
							if(type != HEAD_NODDING)
								break;
							sleepSomeTime(600);
						}
						break;
					case HEAD_TURN_LEFT:
						if (RContent.isOpenVoice && !invalidAction) {
							musicManager.play4Dance(R.raw.g_head_move_v02_05sec);
						}
						for (int i = 0; i < headTurnLeft.length; i++) {
							headTurnLeft_index = i;
							Message msg = new Message();
							msg.what = HEAD_TURN_LEFT;
							handler.sendMessage(msg);
							if(type != HEAD_TURN_LEFT)
								break;
							sleepSomeTime(400);
						}
						break;
					case HEAD_TURN_RIGHT:
						if (RContent.isOpenVoice && !invalidAction) {
							musicManager.play4Dance(R.raw.g_head_move_v02_05sec);
						}
						for (int i = 0; i < headTurnRight.length; i++) {
							headTurnRight_index = i;
							Message msg = new Message();
							msg.what = HEAD_TURN_RIGHT;
							handler.sendMessage(msg);
							if(type != HEAD_TURN_RIGHT)
								break;
							sleepSomeTime(400);
						}
						break;
					default:
						break;
					}
				}else {
					// With no active stroke, this blocks until a new step or a quit notifies the
					// thread.
					waitThread();
				}
			}
		}
		
		/**
		 * notify and wait both synchronize on the thread object, so the wake-up and the wait share
		 * one monitor; the wait is skipped when a stroke or a quit came in after the loop's check.
		 */
		public synchronized void notifyThread() {
			notify();
		}
		
		public synchronized void waitThread() {
			try {
				if (isUp && !isQuitThread) {
					wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sets the grid image as background and loads the normal cursor through ImageUtil's cache;
	 * recycleBitmap later releases that cached entry.
	 */
	private void initView() {
		imageUtil = ImageUtil.getInstance(getContext());
		robotManager = RobotManager.getInstance(context);
		musicManager = MusicManager.getInstance(context);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		setBackgroundResource(R.drawable.gesture_grid);
		if (null==bg) {
			bg = imageUtil.getBitmap(getContext(), R.drawable.gesture_curser_normal);			
		}
		numList = new ArrayList<Integer>();
	}
	
	public int getOneGirdSize() {
		return oneGirdSize;
	}
	public void setOneGirdSize(int oneGirdSize) {
		this.oneGirdSize = oneGirdSize;
	}
	
	public int getMy_x() {
		return my_x;
	}
	public void setMy_x(int my_x) {
		this.my_x = my_x;
	}
	public int getMy_y() {
		return my_y;
	}
	public void setMy_y(int my_y) {
		this.my_y = my_y;
	}
	public SetXYListener getSetXYListener() {
		return setXYListener;
	}
	public void setSetXYListener(SetXYListener setXYListener) {
		this.setXYListener = setXYListener;
	}
	
	/**
	 * 线程是否停止
	 */
	private volatile boolean isQuitThread = false;
	private ImageUtil imageUtil;
	/**
	 * Wakes the worker if it is waiting, so it sees the flag and leaves its loop. A worker inside
	 * a frame loop exits after its current pass.
	 */
	public void setQuitThread(boolean isQuitThread) {
		this.isQuitThread = isQuitThread;
		if (actionThread != null) {
			actionThread.notifyThread();
		}
	}

	/**
	 * Releases the cached normal cursor entry and recycles the last decoded frame.
	 */
	public void recycleBitmap() {
		imageUtil.removeResource(R.drawable.gesture_curser_normal);
		if (null != mBgBitmap && !mBgBitmap.isRecycled()) {
			mBgBitmap.recycle();
			mBgBitmap = null;
		}
		
	}

}
