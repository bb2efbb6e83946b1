/*
 * Drives a robot programming screen where the user drags action icons into a GridsView grid that
 * is three columns wide and 39 rows tall, then sends that grid to the robot through robotManager.
 * Icons arrive from three places, each with its own drag logic: the top and left toolbar icons
 * (this class's onTouch, ids 0–6), the right-hand list (index 7 + position), and grids already
 * placed in the editor (the scroll view's listener). Every drop maps raw screen coordinates to a
 * clamped cell and then replaces or appends a Grid in getGridList(). Timers and background threads
 * post Messages to one Handler. That handler draws the long-press drag image, keeps the seek bar
 * in step with the scroll offset and plays the stepped rewind after run or send. The fields downX,
 * currentX, isUp, currentTime and isFirstTest carry state from ACTION_DOWN through the timers to
 * ACTION_UP, and the list and editor listeners reset them when the finger lifts.
 */
package com.velrotro.robot.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cynetor.robot.R;
import com.velrotro.robot.RBaseActivity;
import com.velrotro.robot.RContent;
import com.velrotro.robot.model.Grid;
import com.velrotro.robot.view.adapter.ProgramFaceAdapter;
import com.velrotro.robot.view.listener.EqListener;
import com.velrotro.robot.view.view.DrawImgView;
import com.velrotro.robot.view.view.GridsView;
import com.velrotro.robot.view.view.InterceptEventView;
import com.velrotro.robot.view.view.MySeekBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The three interfaces split the input: OnTouchListener handles toolbar icon drags,
 * OnClickListener handles the buttons, and EqListener receives the seek bar callbacks.
 */
public class ProgramActivity extends RBaseActivity implements View.OnTouchListener,
		EqListener, View.OnClickListener {

	/**
	 * Static, so it is shared by every instance; it is set on an editor touch, on run and on send,
	 * and the SCROLL handler case reads it.
	 */
	public static boolean isDragScrollView;// 滚动条是否跟随scrollView更新
	/**
	 * This class only resets it to -1 when a list touch ends; the drag and drop code reads it as 7
	 * + position, so position 0 gives image index 7.
	 */
	public static int position = -1;// 右侧动作列表中选中的位置

	private RelativeLayout img_left1, img_left2, img_left3, img_left4,
			img_left5;// 左边的一列按钮
	private RelativeLayout img_top1, img_top2, img_top3;// 上面三个背景

	private RelativeLayout img_left_clear;// 清空
	private RelativeLayout img_right_go_stop;// 运行
	private RelativeLayout img_right_send;// 发送

	/**
	 * Computed once in initView; it stays 0 when the screen holds 12.5 cell heights or fewer.
	 */
	public static int bottom_add_num = 0;// 屏幕高度超过12.5个格子时，额外增加的行数

	private RelativeLayout rl_center;// 中间的整个布局
	private GridsView gridsView;// 画所有格子的view
	private ScrollView scrollView;
	private DrawImgView drawImgView;
	private MySeekBarView mySeekBarView;

	private Button btn_highlight1;// X高亮闪烁的图片
	private Button btn_highlight2;// Y高亮闪烁的图片
	private Button btn_highlight3;// 中间格子高亮闪烁的图片

	private Button btn_help;// 帮助按钮
	private Button btn_back;// 返回按钮
	private Button btn_title;// 标题图片
	private LinearLayout ll_highlight;// 闪烁的带高亮边框
	private Button btn_loding;// 加载动画按钮
	private AnimationDrawable loading_ani;// 加载动画
	private InterceptEventView interceptEventView;// 拦截事件的View

	private ListView listView;// 右侧的动作列表

	private int downX;// 按下的X坐标
	private int downY;// 按下的Y坐标
	private int currentX;// 移动时的X坐标
	private int currentY;// 移动时的Y坐标

	private int scrollViewLeft;// 滚动条左边的位置

	private int scrollViewTopHeight;// 滚动条滚动的距离
	private int scroViewTop;// 滚动条上方的距离

	/**
	 * Set to 14% of the screen width; the layout sizes, cell indices and drag-image sizes in this
	 * class all derive from it, e.g. a 1080 px wide screen gives 151.
	 */
	private int oneGirdSize;// 一个格子的宽度

	/**
	 * Column (0–2) of the cell under the finger at ACTION_DOWN in the editor; it chooses which
	 * highlight button shows during a drag.
	 */
	private int downGirdIndex;// 按下时所在的列
	/**
	 * Image index into RContent.IMGS_PRESSED of the grid pressed in the editor; it is used for the
	 * drag image and becomes the index of the grid when it is dropped.
	 */
	private int indexOfImgsList = -1;// 点击时点击对象的索引

	/**
	 * Holds the mmssSSS time of the latest recorded ACTION_MOVE, and 0 means no move since the
	 * last ACTION_UP. Because of this, a delayed long-press message draws the drag image only for
	 * a finger that has not moved.
	 */
	private int currentTime = 0;// 点击时的时间
	/**
	 * Shared by the list and editor listeners. It stays true until the first move seen after the
	 * long-press delay, and that move decides between dragging and scrolling; ACTION_UP sets it
	 * back to true.
	 */
	private boolean isFirstTest = true;
	/**
	 * Cleared on grid and list ACTION_DOWN and set on ACTION_UP, so a long-press message that
	 * arrives after the finger is lifted does nothing.
	 */
	private boolean isUp;// 手指是否已抬起

	/**
	 * Loop flag for the polling thread started in initView; onDestroy clears it, so the thread
	 * exits after its current sleep.
	 */
	private boolean isPlayScrollThread = true;// 是否播放滚动条进度线程
	/**
	 * Set by send and by a run press that comes too soon; while it is true, the next run press is
	 * accepted whatever the 800 ms spacing.
	 */
	private boolean isClickSend = false;// 是否点击了发送
	private int firstTime = 0;// 上次运行的时间 (mmssSSS)

	/**
	 * While this is set, onClick ignores the back button; the help case sets it and clears it
	 * again around starting the help screen.
	 */
	private boolean isClickHelp = false;// 是否点击了帮助

	/*
	 * 使用Handler+Message的方式，处理UI的更新。
	 */
	private final int DRAG_IMG = 111;// 拖动滚动条上的格子
	private final int SCROLL = 222;// 滚动条滚动
	private final int LOADING = 333;// 发送指令后运行的状态
	private final int DRAG_LISTVIEW_IMG = 444;// 拖动右边动作列表的图片到中间

	/**
	 * SCROLL_1 to SCROLL_4 each cut the current scroll offset by a fixed factor, and SCROLL_5 and
	 * SCROLL_6 finish at the top, giving a stepped rewind; SCROLL_5 also sends a robot command.
	 */
	private final int SCROLL_1 = 11;// 滚动进度条的后退效果
	private final int SCROLL_2 = 22;
	private final int SCROLL_3 = 33;
	private final int SCROLL_4 = 44;
	private final int SCROLL_5 = 55;
	private final int SCROLL_6 = 66;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program);
		// initView must run first, because it looks up the views and computes oneGirdSize, and
		// both initListener and initListView read these.
		initView();
		initListener();
		initListView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 标题图片
		btn_title.setBackgroundResource(R.drawable.program_title);

		// 发送当前格子的程序
		String commandStr = robotManager.sendActionProgram(getGridsView()
				.getGridList());
		robotManager.sendActionByMode0(commandStr);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bitmaps of the three custom views, drops any pending handler messages
		// (rewind steps, drag images, SCROLL polls) and stops the polling loop.
		drawImgView.recycleBitmap();
		gridsView.recycleBitmap();
		mySeekBarView.recycleBitmap();
		handler.removeCallbacksAndMessages(null);
		isPlayScrollThread = false;
	}

	@Override
	public void onBackPressed() {
		// Back always starts the main menu as a new activity and finishes this one, rather than
		// popping the back stack.
		Intent it = new Intent(this, MainMenuActivity.class);
		startActivity(it);
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		// img_left5 keeps its layout id, since initView renumbers only the other toolbar icons, so
		// it is handled here as a click rather than dragged.
		case R.id.img_left5:
			robotManager.sendActionByMode1(4);
			if (RContent.isOpenVoice)
				musicManager.play4ClickVoice(R.raw.select_03sec);

			it.setClass(this, ProgramDialogActivity.class);
			startActivity(it);
			break;

		case R.id.img_left_clear:
			if (RContent.isOpenVoice)
				musicManager.play4ClickVoice(R.raw.select_03sec);

			// Clearing empties the list that GridsView draws, disables clear, run and send until
			// the next accepted drop, and scrolls back to the top.
			setSendBtnEnabledFalse();
			getGridsView().getGridList().clear();
			getGridsView().invalidate();
			scrollView.scrollTo(0, 0);
			break;

		case R.id.img_right_go_stop:
			if (RContent.isOpenVoice)
				musicManager.play4ClickVoice(R.raw.select_03sec);
			// Parsing mmssSSS as an int gives minutes*100000 + seconds*1000 + millis, e.g.
			// 12:34.100 becomes 1234100. Within one minute the difference is in milliseconds, so
			// 1234950 - 1234100 = 850 passes the 800 check.
			int secondTime = Integer.parseInt(new SimpleDateFormat("mmssSSS")
					.format(new Date()));
			// An accepted run schedules five rewind steps 160 ms apart, and the last one sends the
			// run command. A press less than 800 apart from the last accepted run instead sends
			// command 4 and sets isClickSend, so the next press runs.
			if (isClickSend || secondTime - firstTime >= 800) {
				firstTime = secondTime;
				Message m = new Message();
				m.what = SCROLL_1;
				handler.sendMessageDelayed(m, 160);
				Message m1 = new Message();
				m1.what = SCROLL_2;
				handler.sendMessageDelayed(m1, 320);
				Message m2 = new Message();
				m2.what = SCROLL_3;
				handler.sendMessageDelayed(m2, 480);
				Message m3 = new Message();
				m3.what = SCROLL_4;
				handler.sendMessageDelayed(m3, 640);
				Message m4 = new Message();
				m4.what = SCROLL_5;
				handler.sendMessageDelayed(m4, 800);

				isDragScrollView = true;
				isClickSend = false;
			} else {
				robotManager.sendActionByMode1(4);
				isClickSend = true;
			}
			break;
		case R.id.img_right_send:// 发送
			isClickSend = true;
			if (RContent.isOpenVoice)
				musicManager.play4ClickVoice(R.raw.select_03sec);
			// The cover stays visible until the LOADING message sets it to GONE.
			interceptEventView.setVisibility(View.VISIBLE);

			// 展示加载效果
			loading_ani = (AnimationDrawable) btn_loding.getBackground();
			loading_ani.setOneShot(false);
			loading_ani.start();

			// 发送
			String commandStr = robotManager.sendActionProgram(getGridsView()
					.getGridList());
			robotManager.sendActionByMode0(commandStr);

			// The wait grows with the span that robotManager reports: getMax() 10 and getMin() 1
			// give (10 - 1 + 1) * 30 = 300 ms.
			final int numTime = (robotManager.getMax() - robotManager.getMin() + 1) * 30;// 根据格子数算出需要的加载时间
			// The thread sleeps for that time, stops the animation and then posts LOADING, so the
			// cover is hidden by the handler rather than by this thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(numTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					loading_ani.stop();// 停止动画效果
					Message message = new Message();
					message.what = LOADING;
					handler.sendMessage(message);
				}
			}).start();
			// The rewind is spread over the same wait in fifths: for 300 ms the steps fire at 60,
			// 120, 180, 240 and 300 ms. The last step is SCROLL_6, which scrolls to the top
			// without sending a run command.
			Message m = new Message();
			m.what = SCROLL_1;
			handler.sendMessageDelayed(m, numTime / 5);
			Message m1 = new Message();
			m1.what = SCROLL_2;
			handler.sendMessageDelayed(m1, numTime / 5 * 2);
			Message m2 = new Message();
			m2.what = SCROLL_3;
			handler.sendMessageDelayed(m2, numTime / 5 * 3);
			Message m3 = new Message();
			m3.what = SCROLL_4;
			handler.sendMessageDelayed(m3, numTime / 5 * 4);
			Message m4 = new Message();
			m4.what = SCROLL_6;
			handler.sendMessageDelayed(m4, numTime / 5 * 5);

			isDragScrollView = true;
			break;
		case R.id.btn_help:// 帮助
			if (RContent.isOpenVoice)
				musicManager.play4ClickVoice(R.raw.info_1sec);

			isClickHelp = true;
			btn_title.setBackgroundResource(R.drawable.howtoplay_title);

			// The array is reused, so each pair is put into the Intent before the next
			// getLocationOnScreen call overwrites it; ProgramHowToPlayActivity receives the screen
			// positions of the highlight frame, the first left icon, the first top icon and the
			// list.
			int[] location = new int[2];
			ll_highlight.getLocationOnScreen(location);// 带高亮边框的位置
			it.putExtra("highlight_X", location[0]);
			it.putExtra("highlight_Y", location[1]);

			img_left1.getLocationOnScreen(location);// 左边一列第一个图标的位置
			it.putExtra("left_X", location[0]);
			it.putExtra("left_Y", location[1]);
			img_top1.getLocationOnScreen(location);// 上面第一个图标的位置
			it.putExtra("top_X", location[0]);
			it.putExtra("top_Y", location[1]);

			listView.getLocationOnScreen(location);// listView图表的位置
			it.putExtra("right_X", location[0]);
			it.putExtra("right_Y", location[1]);

			it.setClass(this, ProgramHowToPlayActivity.class);
			startActivity(it);
			isClickHelp = false;
			break;
		case R.id.rlt_back:// 退出
			// Back is ignored while isClickHelp is set.
			if (!isClickHelp) {
				if (RContent.isOpenVoice)
					musicManager.play4ClickVoice(R.raw.back_1sec);

				onBackPressed();
			}
			break;
		}
	}

	/**
	 * Handles drags from the toolbar icons, whose ids initView replaced with their image indices:
	 * the top icons are 0–2 and the left icons 3–6. On ACTION_UP the drop is mapped to a cell and
	 * kept only when that column accepts the icon's family.
	 */
	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 点击后高亮闪烁
			Log.v("event", "sx:" + scrollView.getLeft() + " sy:"
					+ scrollView.getTop());
			// Top icons (ids 0–2) light btn_highlight2, and left icons (ids 3–6) light
			// btn_highlight1.
			if (v.getId() == 0 || v.getId() == 1 || v.getId() == 2) {
				btn_highlight2.setVisibility(View.VISIBLE);
				if (RContent.isOpenVoice)
					musicManager.play4ClickVoice(R.raw.select_03sec);

			} else if (v.getId() == 3 || v.getId() == 4 || v.getId() == 5
					|| v.getId() == 6) {
				btn_highlight1.setVisibility(View.VISIBLE);
				if (RContent.isOpenVoice)
					musicManager.play4ClickVoice(R.raw.select_03sec);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The drag image is 1.5 times the icon's size and is shifted back by 7/8 of that size,
			// e.g. a 100 px icon touched at raw x 500 draws 150 px wide starting at x 413.
			int left = (int) event.getRawX() - v.getWidth() * 7 / 8;// 当前按下位置的左边离屏幕左边的距离
			int top = (int) event.getRawY() - v.getHeight() * 7 / 8;// 当前按下位置的左边离屏幕顶部的距离
			int width = v.getWidth() * 3 / 2;// 宽度
			int height = v.getHeight() * 3 / 2;// 高度
			Log.v("event", "x:" + event.getRawX() + " y:" + event.getRawY());
			setDrawImgView(left, top, width, height, v.getId());
			break;
		case MotionEvent.ACTION_UP:
			// 隐藏高亮闪烁的图片
			btn_highlight1.setVisibility(View.INVISIBLE);
			btn_highlight2.setVisibility(View.INVISIBLE);

			// 获取当前的ScrollView高度
			scrollViewTopHeight = scrollView.getScrollY();

			currentX = (int) event.getRawX();
			currentY = (int) event.getRawY();
			Log.v("event", "sx:" + scrollView.getLeft() + " sy:"
					+ scrollView.getTop());

			// 获取滚动条的位置，以及左边和上边的位置
			scrollViewLeft = rl_center.getLeft() + oneGirdSize * 40 / 100;
			scroViewTop = rl_center.getTop() + oneGirdSize * 15 / 100;

			if (currentX >= scrollViewLeft
					&& currentX <= scrollViewLeft + scrollView.getWidth()
					&& currentY >= scroViewTop
					&& currentY <= scroViewTop + scrollView.getHeight()) {
				// Adding the scroll offset turns a visible point into a point in the full 39-row
				// grid. For example, with 100 px cells, origin (240, 65), a drop at (390, 300) and
				// scrollY 400 give x 150 and y 635, which is cell (1, 6).
				int xInGirdsView = currentX - scrollViewLeft;
				int yInGirdsView = currentY - scroViewTop + scrollViewTopHeight;

				Grid gridInfo = new Grid();
				// Cell indices are clamped to column 2 and row 38 so a drop on the right or bottom
				// edge still maps to a cell.
				gridInfo.setX(xInGirdsView / oneGirdSize);// 格子X
				if (gridInfo.getX() > 2)// 2为最大
					gridInfo.setX(2);
				gridInfo.setY(yInGirdsView / oneGirdSize);// 格子Y
				if (gridInfo.getY() > 38)// 38为最大
					gridInfo.setY(38);
				gridInfo.setIndex(v.getId());

				// Column 0 accepts only left icons (3–6) and column 1 only top icons (0–2); drops
				// anywhere else are ignored.
				if ((gridInfo.getX() == 0 && gridInfo.getIndex() >= 3 && gridInfo
						.getIndex() < 7)
						|| (gridInfo.getX() == 1 && gridInfo.getIndex() >= 0 && gridInfo
								.getIndex() < 3)) {
					setSendBtnEnabled();

					// This is the replace-or-append step. An empty list gets the grid directly;
					// otherwise the loop replaces the grid already in the same cell, or appends
					// once it reaches the last element, which keeps at most one grid per cell.
					// After an append, the loop meets the new grid at the next index and stops on
					// the match.
					if (getGridsView().getGridList().size() == 0) {
						getGridsView().getGridList().add(gridInfo);
					}

					for (int i = 0; i < getGridsView().getGridList().size(); i++) {
						// 当前点击时指定位置的图标
						Grid imageInfo = getGridsView().getGridList().get(i);
						if (imageInfo.getX() == gridInfo.getX()
								&& imageInfo.getY() == gridInfo.getY()) {
							getGridsView().getGridList().set(i, gridInfo);
							break;

						} else if (i == getGridsView().getGridList().size() - 1) {
							getGridsView().getGridList().add(gridInfo);
						}
					}

					getGridsView().invalidate();
				}
			}

			// The drag image is hidden on every lift, whether or not the drop was accepted.
			drawImgView.setVisibility(View.INVISIBLE);
			break;
		}
		// Returning true from ACTION_DOWN keeps the following MOVE and UP events coming to this
		// listener.
		return true;
	}

	/**
	 * 设置可以运行、运行、清除按钮
	 */
	public void setSendBtnEnabled() {
		// Sets full opacity (255) and enables the three buttons. setSendBtnEnabledFalse reverses
		// this with alpha 100, while initView starts them at 120.
		img_left_clear.getBackground().setAlpha(255);
		img_left_clear.setEnabled(true);
		img_right_go_stop.getBackground().setAlpha(255);
		img_right_go_stop.setEnabled(true);
		img_right_send.getBackground().setAlpha(255);
		img_right_send.setEnabled(true);
	}

	/**
	 * 设置不可以运行、运行、清除按钮
	 */
	public void setSendBtnEnabledFalse() {
		img_left_clear.getBackground().setAlpha(100);
		img_left_clear.setEnabled(false);
		img_right_go_stop.getBackground().setAlpha(100);
		img_right_go_stop.setEnabled(false);
		img_right_send.getBackground().setAlpha(100);
		img_right_send.setEnabled(false);
	}

	private GridsView getGridsView() {
		return gridsView;
	}

	/**
	 * 自定义Handler
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case DRAG_IMG:// 拖动图片
				// A long press in the editor draws the pressed grid's image at the down point, but
				// only while the finger is still down and no move has been recorded (currentTime
				// 0). Columns 0, 1 and 2 light btn_highlight1, 2 and 3.
				if (currentTime == 0 && !isUp) {
					Log.v("is", "is");
					// 当长按目标图标时，显示出高亮的图片
					switch (downGirdIndex) {
					case 0:
						btn_highlight1.setVisibility(View.VISIBLE);
						break;
					case 1:
						btn_highlight2.setVisibility(View.VISIBLE);
						break;
					case 2:
						btn_highlight3.setVisibility(View.VISIBLE);
						break;
					}
					int left = downX - oneGirdSize * 7 / 8;
					int top = downY - oneGirdSize * 7 / 8;
					int width = oneGirdSize * 3 / 2;
					int height = oneGirdSize * 3 / 2;
					setDrawImgView(left, top, width, height, indexOfImgsList);
				}

				break;
			case DRAG_LISTVIEW_IMG:// 拖动右边动作列表的图片到中间
				// Applies the same check to a long press in the list; the image is 7 + position
				// and is drawn at currentX and currentY.
				if (currentTime == 0 && !isUp) {
					// 当长按目标图标时，显示出高亮的图片
					btn_highlight3.setVisibility(View.VISIBLE);
					if (RContent.isOpenVoice)
						musicManager.play4ClickVoice(R.raw.select_03sec);

					int left = currentX - oneGirdSize * 7 / 8;
					int top = currentY - oneGirdSize * 7 / 8;
					int width = oneGirdSize * 3 / 2;
					int height = oneGirdSize * 3 / 2;
					setDrawImgView(left, top, width, height, 7 + position);
				}
				break;
			case SCROLL:
				if (isDragScrollView) {
					// The initView thread posts this every 100 ms, keeping the seek bar at the
					// scroll offset.
					mySeekBarView.setProgress(scrollView.getScrollY());
				}
				break;
			case LOADING:
				interceptEventView.setVisibility(View.GONE);
				break;
			// 滚动效果
			case SCROLL_1:
				// Each factor applies to the current offset, not the starting one: from 1000 px
				// the steps give 760, 456, 182, 36 and then 0.
				scrollView.scrollTo(0, scrollView.getScrollY() * 19 / 25);
				break;
			case SCROLL_2:
				scrollView.scrollTo(0, scrollView.getScrollY() * 3 / 5);
				break;
			case SCROLL_3:
				scrollView.scrollTo(0, scrollView.getScrollY() * 2 / 5);
				break;
			case SCROLL_4:
				scrollView.scrollTo(0, scrollView.getScrollY() * 1 / 5);
				break;
			case SCROLL_5:
				scrollView.scrollTo(0, 0);
				// The run command value depends on RContent.isOpenVoice: 3 with voice on, 30 with
				// it off.
				if (RContent.isOpenVoice) {
					robotManager.sendActionByMode1(3);
				} else {
					robotManager.sendActionByMode1(30);
				}
				break;
			case SCROLL_6:
				scrollView.scrollTo(0, 0);
				break;
			}
		}
	};

	/**
	 * 初始化页面
	 */
	private void initView() {
		gridsView = (GridsView) super.findViewById(R.id.girdsView_in_center);
		scrollView = (ScrollView) super.findViewById(R.id.scrollView_in_center);
		img_top1 = (RelativeLayout) super.findViewById(R.id.img_top1);
		img_top2 = (RelativeLayout) super.findViewById(R.id.img_top2);
		img_top3 = (RelativeLayout) super.findViewById(R.id.img_top3);

		img_left1 = (RelativeLayout) super.findViewById(R.id.img_left1);
		img_left2 = (RelativeLayout) super.findViewById(R.id.img_left2);
		img_left3 = (RelativeLayout) super.findViewById(R.id.img_left3);
		img_left4 = (RelativeLayout) super.findViewById(R.id.img_left4);
		img_left5 = (RelativeLayout) super.findViewById(R.id.img_left5);

		img_left_clear = (RelativeLayout) super
				.findViewById(R.id.img_left_clear);
		img_left_clear.getBackground().setAlpha(120);
		img_left_clear.setEnabled(false);
		img_right_go_stop = (RelativeLayout) super
				.findViewById(R.id.img_right_go_stop);
		img_right_go_stop.getBackground().setAlpha(120);
		img_right_go_stop.setEnabled(false);
		img_right_send = (RelativeLayout) super
				.findViewById(R.id.img_right_send);
		img_right_send.getBackground().setAlpha(120);
		img_right_send.setEnabled(false);

		rl_center = (RelativeLayout) super.findViewById(R.id.rl_center);

		drawImgView = (DrawImgView) super.findViewById(R.id.drawImgView);
		mySeekBarView = (MySeekBarView) super.findViewById(R.id.mySeekBarView);
		mySeekBarView.setEqListener(this);

		btn_highlight1 = (Button) super.findViewById(R.id.btn_highlight1);
		btn_highlight2 = (Button) super.findViewById(R.id.btn_highlight2);
		btn_highlight3 = (Button) super.findViewById(R.id.btn_highlight3);
		ll_highlight = (LinearLayout) super.findViewById(R.id.ll_highlight);
		listView = (ListView) super.findViewById(R.id.listlView_at_right);
		btn_help = (Button) super.findViewById(R.id.btn_help);
		btn_back = (Button) super.findViewById(R.id.rlt_back);
		btn_title = (Button) super.findViewById(R.id.btn_title);
		btn_loding = (Button) super.findViewById(R.id.btn_loding);
		interceptEventView = (InterceptEventView) super
				.findViewById(R.id.cover);

		// 动态设置相关比例控件
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		// For a 1080 x 1920 screen, oneGirdSize is 151; 1920 / 151 ≈ 12.72, which is above 12.5,
		// so bottom_add_num = (int) (12.72 - 11.5) = 1.
		oneGirdSize = screenWidth * 14 / 100;
		Log.v("one", screenHeight / oneGirdSize + "");
		if (screenHeight * 1.0 / oneGirdSize > 12.5) {
			bottom_add_num = (int) (screenHeight * 1.0 / oneGirdSize - 11.5);
		}

		// The grid view is three cells plus 2 × 10% of a cell wide and 39 cells tall, e.g. 453 +
		// 30 = 483 by 5889 px for 151 px cells; this matches the row clamp of 38.
		ViewGroup.LayoutParams girdsView_in_center_lps = gridsView.getLayoutParams();
		girdsView_in_center_lps.width = 3 * oneGirdSize + oneGirdSize * 10
				/ 100 * 2;
		girdsView_in_center_lps.height = 39 * oneGirdSize;
		gridsView.setOneGirdSize(oneGirdSize);

		// The scroll view shows 8 + bottom_add_num rows plus 30% of a cell, e.g. 151 * 9 + 45 =
		// 1404 px; ll_highlight gets the same size.
		ViewGroup.LayoutParams scrollView_lps = scrollView.getLayoutParams();
		scrollView_lps.width = 3 * oneGirdSize + oneGirdSize * 10 / 100 * 6;
		scrollView_lps.height = oneGirdSize * (bottom_add_num + 8) + oneGirdSize
				* 30 / 100;
		scrollView.setPadding(oneGirdSize * 20 / 100, oneGirdSize * 15 / 100,
				0, oneGirdSize * 15 / 100);

		ViewGroup.LayoutParams ll_highlight_lps = ll_highlight.getLayoutParams();
		ll_highlight_lps.width = 3 * oneGirdSize + oneGirdSize * 10 / 100 * 6;
		ll_highlight_lps.height = oneGirdSize * (bottom_add_num + 8) + oneGirdSize
				* 30 / 100;

		ViewGroup.LayoutParams imgTop1_lps = img_top1.getLayoutParams();
		imgTop1_lps.width = oneGirdSize;
		imgTop1_lps.height = oneGirdSize;

		ViewGroup.LayoutParams imgTop2_lps = img_top2.getLayoutParams();
		imgTop2_lps.width = oneGirdSize;
		imgTop2_lps.height = oneGirdSize;

		ViewGroup.LayoutParams imgTop3_lps = img_top3.getLayoutParams();
		imgTop3_lps.width = oneGirdSize;
		imgTop3_lps.height = oneGirdSize;

		ViewGroup.LayoutParams imgLeft1_lps = img_left1.getLayoutParams();
		imgLeft1_lps.width = oneGirdSize;
		imgLeft1_lps.height = oneGirdSize;

		ViewGroup.LayoutParams imgLeft2_lps = img_left2.getLayoutParams();
		imgLeft2_lps.width = oneGirdSize;
		imgLeft2_lps.height = oneGirdSize;

		ViewGroup.LayoutParams imgLeft3_lps = img_left3.getLayoutParams();
		imgLeft3_lps.width = oneGirdSize;
		imgLeft3_lps.height = oneGirdSize;

		ViewGroup.LayoutParams imgLeft4_lps = img_left4.getLayoutParams();
		imgLeft4_lps.width = oneGirdSize;
		imgLeft4_lps.height = oneGirdSize;

		ViewGroup.LayoutParams imgLeft5_lps = img_left5.getLayoutParams();
		imgLeft5_lps.width = oneGirdSize;
		imgLeft5_lps.height = oneGirdSize;

		ViewGroup.LayoutParams imgLeftClear_lps = img_left_clear.getLayoutParams();
		imgLeftClear_lps.width = oneGirdSize;
		imgLeftClear_lps.height = oneGirdSize;

		ViewGroup.LayoutParams img_right_go_stop_lps = img_right_go_stop
				.getLayoutParams();
		img_right_go_stop_lps.width = oneGirdSize;
		// The run button is two cells tall; the other buttons are one cell square.
		img_right_go_stop_lps.height = oneGirdSize * 2;

		ViewGroup.LayoutParams img_right_send_lps = img_right_send.getLayoutParams();
		img_right_send_lps.width = oneGirdSize;
		img_right_send_lps.height = oneGirdSize;

		ViewGroup.LayoutParams mySeekBarView_lps = mySeekBarView.getLayoutParams();
		mySeekBarView_lps.width = oneGirdSize * 5 / 10;
		mySeekBarView_lps.height = oneGirdSize * (bottom_add_num + 8);

		ViewGroup.LayoutParams listView_lps = listView.getLayoutParams();
		listView_lps.width = oneGirdSize;
		listView_lps.height = oneGirdSize * 4;

		// These ids replace the layout ids and double as image indices. onTouch uses them to pick
		// the highlight, indexes IMGS_PRESSED with them and stores them through Grid.setIndex, so
		// changing them changes what is saved. img_left5 is left out and keeps R.id.img_left5 for
		// onClick.
		img_top1.setId(1);
		img_top2.setId(2);
		img_top3.setId(0);

		img_left1.setId(3);
		img_left2.setId(4);
		img_left3.setId(5);
		img_left4.setId(6);

		// 通知更新滚动进度条
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isPlayScrollThread) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message message = new Message();
					message.what = SCROLL;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * 初始化右侧ListView
	 */
	private void initListView() {
		List<Map<String, String>> listItems = new ArrayList<Map<String, String>>();

		for (int i = 7; i < RContent.IMGS_NORMAL.length; i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("img", RContent.IMGS_NORMAL[i] + "");
			listItems.add(item);
		}
		ProgramFaceAdapter adapter = new ProgramFaceAdapter(this, oneGirdSize);
		listView.setAdapter(adapter);
		// Returns false except while dragging, so the ListView still scrolls and handles its own
		// touches; returning true on a drag move keeps the list from scrolling under the finger.
		listView.setOnTouchListener(new View.OnTouchListener() {
			boolean canMove = false;
			boolean canJudgeTime = true;
			int downTime;
			Timer timer;
			TimerTask timerTask;

			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// ACTION_DOWN records where the press started and schedules DRAG_LISTVIEW_IMG
					// for 100 ms later; that message draws the image only if the finger has
					// neither moved nor lifted.
					isUp = false;
					downX = (int) event.getRawX();
					downY = (int) event.getRawY();
					downTime = Integer.parseInt(new SimpleDateFormat(
							"mmssSSS").format(new Date()));
					timer = new Timer();
					timerTask = new TimerTask() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = DRAG_LISTVIEW_IMG;
							handler.sendMessage(message);
						}
					};
					timer.schedule(timerTask, 100);
					break;
				case MotionEvent.ACTION_MOVE:
					currentX = (int) event.getRawX();
					currentY = (int) event.getRawY();
					currentTime = Integer.parseInt(new SimpleDateFormat(
							"mmssSSS").format(new Date()));
					// Moves within 100 ms of the down do nothing. After that, the first move
					// decides: 20 px or more from the down point on either axis counts as a list
					// scroll and turns dragging off for the rest of this press; otherwise the icon
					// follows the finger.
					if (canJudgeTime) {
						if (currentTime - downTime > 100) {
							canJudgeTime = false;
							canMove = true;
						}
					}
					if (canMove) {
						currentX = (int) event.getRawX();
						currentY = (int) event.getRawY();

						// 第一次移动距离过大时视为滑动列表，不拖动图标
						if (isFirstTest
								&& (Math.abs(currentX - downX) >= 20 || Math
										.abs(currentY - downY) >= 20)) {
							isFirstTest = false;
							canMove = false;
							break;
						}
						// 当长按目标图标时，显示出高亮的图片
						btn_highlight3.setVisibility(View.VISIBLE);
						// The click sound plays only on the first drag move, before isFirstTest is
						// cleared.
						if (RContent.isOpenVoice && isFirstTest)
							musicManager.play4ClickVoice(R.raw.select_03sec);

						int left = currentX - oneGirdSize * 7 / 8;
						int top = currentY - oneGirdSize * 7 / 8;
						int width = oneGirdSize * 3 / 2;
						int height = oneGirdSize * 3 / 2;
						setDrawImgView(left, top, width, height, 7 + position);
						isFirstTest = false;
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
					// Lifting resets the per-press flags and currentTime, so the next press starts
					// fresh and any late handler message sees isUp.
					isUp = true;
					if (timer != null) {
						timer.cancel();// the press timer ends with the press
					}
					canMove = false;
					canJudgeTime = true;
					isFirstTest = true;
					currentTime = 0;
					// 隐藏拖动的图片
					drawImgView.setVisibility(View.INVISIBLE);

					// A visible btn_highlight3 shows that a drag image was displayed, so a plain
					// tap or a list scroll adds nothing.
					if (btn_highlight3.getVisibility() == View.VISIBLE) {
						// 获取当前的ScrollView高度
						scrollViewTopHeight = scrollView.getScrollY();
						currentX = (int) event.getRawX();
						currentY = (int) event.getRawY();

						// 获取滚动条的位置，以及左边和上边的位置
						scrollViewLeft = rl_center.getLeft() + oneGirdSize
								* 40 / 100;
						scroViewTop = rl_center.getTop() + oneGirdSize * 15
								/ 100;

						if (currentX >= scrollViewLeft
								&& currentX <= scrollViewLeft
										+ scrollView.getWidth()
								&& currentY >= scroViewTop
								&& currentY <= scroViewTop
										+ scrollView.getHeight()) {

							int xInGirdsView = currentX - scrollViewLeft;
							int yInGirdsView = currentY - scroViewTop
									+ scrollViewTopHeight;

							Grid gridInfo = new Grid();

							gridInfo.setX(xInGirdsView / oneGirdSize);// 格子X
							if (gridInfo.getX() > 2)// 2为最大
								gridInfo.setX(2);
							gridInfo.setY(yInGirdsView / oneGirdSize);// 格子Y
							if (gridInfo.getY() > 38)// 38为最大
								gridInfo.setY(38);
							gridInfo.setIndex(7 + position);

							// List icons (7–26) are accepted only in column 2.
							if (gridInfo.getX() == 2
									&& gridInfo.getIndex() >= 7
									&& gridInfo.getIndex() < 27) {
								setSendBtnEnabled();

								if (getGridsView().getGridList().size() == 0) {
									getGridsView().getGridList().add(gridInfo);
								}

								for (int i = 0; i < getGridsView().getGridList()
										.size(); i++) {
									// 当前点击时指定位置的图标
									Grid imageInfo = getGridsView()
											.getGridList().get(i);
									if (imageInfo.getX() == gridInfo.getX()
											&& imageInfo.getY() == gridInfo
													.getY()) {
										getGridsView().getGridList().set(i,
												gridInfo);
										break;

									} else if (i == getGridsView()
											.getGridList().size() - 1) {
										getGridsView().getGridList().add(
												gridInfo);
									}
								}

								Log.v("4", "b"
										+ getGridsView().getGridList().size());
								getGridsView().invalidate();
							}
						}
					}
					btn_highlight3.setVisibility(View.INVISIBLE);
					// 清空选中的索引
					position = -1;
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 页面的事件监听
	 */
	private void initListener() {
		// Moves or removes grids already placed. A press on an occupied cell arms a 300 ms long
		// press, and a drag after that takes the grid out of the list and drops it like a new
		// icon.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			boolean canMove = false;
			boolean canJudgeTime = true;
			boolean isMoving = false;
			int xInGirdsView;
			int girdsViewY;

			int indexOfImageInfoList = -1;// 当在编辑区点击删除时的编号
			boolean isFirstRemove = true;

			int downTime;
			Timer timer;
			TimerTask timerTask;
			Grid downGirdInfo;

			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					isUp = false;
					isDragScrollView = true;// 时scrollView拖动标记，让滚动条跟着同时拖动
					// 获取当前的ScrollView高度
					scrollViewTopHeight = scrollView.getScrollY();
					downX = currentX = (int) event.getRawX();
					downY = currentY = (int) event.getRawY();
					// 获取滚动条的位置，以及左边和上边的位置
					scrollViewLeft = rl_center.getLeft() + oneGirdSize * 40
							/ 100;
					scroViewTop = rl_center.getTop() + oneGirdSize * 15 / 100;

					// Applies the same cell mapping as the drops to the down point, to find which
					// placed grid, if any, is under the finger.
					xInGirdsView = currentX - scrollViewLeft;
					girdsViewY = currentY - scroViewTop + scrollViewTopHeight;
					downGirdInfo = new Grid();
					downGirdInfo.setX(xInGirdsView / oneGirdSize);// 格子X
					if (downGirdInfo.getX() > 2)// 2为最大
						downGirdInfo.setX(2);
					downGirdInfo.setY(girdsViewY / oneGirdSize);// 格子Y
					if (downGirdInfo.getY() > 38)// 38为最大
						downGirdInfo.setY(38);
					downGirdIndex = downGirdInfo.getX();

					// Only an occupied cell records its list position and starts the 300 ms timer;
					// an empty cell leaves indexOfImageInfoList at -1.
					for (int i = 0; i < getGridsView().getGridList().size(); i++) {
						// 当前点击时指定位置的图标
						Grid imageInfo = getGridsView().getGridList().get(i);
						if (imageInfo.getX() == downGirdInfo.getX()
								&& imageInfo.getY() == downGirdInfo.getY()) {
							indexOfImageInfoList = i;
							indexOfImgsList = getGridsView().getGridList()
									.get(indexOfImageInfoList).getIndex();

							downTime = Integer
									.parseInt(new SimpleDateFormat("mmssSSS")
											.format(new Date()));
							// 长按300毫秒后执行runnable中的代码来更新UI界面
							timer = new Timer();
							timerTask = new TimerTask() {
								@Override
								public void run() {
									Message message = new Message();
									message.what = DRAG_IMG;
									handler.sendMessage(message);
								}
							};
							timer.schedule(timerTask, 300);
							break;
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					drawImgView.setVisibility(View.INVISIBLE);
					// With no grid under the down point, the listener steps aside and the
					// ScrollView scrolls normally.
					if (indexOfImageInfoList < 0) {
						isMoving = false;
						return false;
					}

					currentTime = Integer.parseInt(new SimpleDateFormat(
							"mmssSSS").format(new Date()));
					// Same rule as the list but with a 300 ms delay: the first later move of 20 px
					// or more counts as a scroll, and anything shorter starts a drag.
					if (canJudgeTime) {
						if (currentTime - downTime > 300) {
							canJudgeTime = false;
							canMove = true;
						}
					}
					if (canMove) {
						currentX = (int) event.getRawX();
						currentY = (int) event.getRawY();

						// 第一次移动距离过大时视为滚动，不拖动图标
						if (isFirstTest
								&& (Math.abs(currentX - downX) >= 20 || Math
										.abs(currentY - downY) >= 20)) {
							isFirstTest = false;
							canMove = false;
							break;
						}

						// 当长按目标图标时，显示出高亮的图片
						switch (downGirdIndex) {
						case 0:
							btn_highlight1.setVisibility(View.VISIBLE);
							break;
						case 1:
							btn_highlight2.setVisibility(View.VISIBLE);
							break;
						case 2:
							btn_highlight3.setVisibility(View.VISIBLE);
							break;
						}
						int left = (int) event.getRawX() - oneGirdSize * 7 / 8;
						int top = (int) event.getRawY() - oneGirdSize * 7 / 8;
						int width = oneGirdSize * 3 / 2;
						int height = oneGirdSize * 3 / 2;
						setDrawImgView(left, top, width, height,
								indexOfImgsList);
						// The grid is removed on the first drag move only, so the list position
						// saved at ACTION_DOWN is still valid for that single remove. A drop
						// outside the editor, or in a column that does not take the index, leaves
						// the grid removed.
						if (isFirstRemove) {
							getGridsView().getGridList().remove(
									indexOfImageInfoList);// 把移动的元素删除
							getGridsView().invalidate();
							isFirstRemove = false;
						}
						isFirstTest = false;

						isMoving = true;
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
					isUp = true;
					if (timer != null) {
						timer.cancel();// the long-press timer ends with the press
					}
					indexOfImageInfoList = -1;
					isFirstRemove = true;
					canMove = false;
					canJudgeTime = true;
					isFirstTest = true;
					currentTime = 0;
					// 隐藏高亮闪烁的图片
					btn_highlight1.setVisibility(View.INVISIBLE);
					btn_highlight2.setVisibility(View.INVISIBLE);
					btn_highlight3.setVisibility(View.INVISIBLE);

					// isMoving is true only after a real drag, so taps and scrolls skip the drop.
					if (isMoving) {
						// 获取当前的ScrollView高度
						scrollViewTopHeight = scrollView.getScrollY();
						currentX = (int) event.getRawX();
						currentY = (int) event.getRawY();

						// 获取滚动条的位置，以及左边和上边的位置
						scrollViewLeft = rl_center.getLeft() + oneGirdSize
								* 40 / 100;
						scroViewTop = rl_center.getTop() + oneGirdSize * 15
								/ 100;

						if (currentX >= scrollViewLeft
								&& currentX <= scrollViewLeft
										+ scrollView.getWidth()
								&& currentY >= scroViewTop
								&& currentY <= scroViewTop
										+ scrollView.getHeight()) {

							xInGirdsView = currentX - scrollViewLeft;
							girdsViewY = currentY - scroViewTop
									+ scrollViewTopHeight;

							Grid gridInfo = new Grid();

							gridInfo.setX(xInGirdsView / oneGirdSize);// 格子X
							if (gridInfo.getX() > 2)// 2为最大
								gridInfo.setX(2);
							gridInfo.setY(girdsViewY / oneGirdSize);// 格子Y
							if (gridInfo.getY() > 38)// 38为最大
								gridInfo.setY(38);
							gridInfo.setIndex(indexOfImgsList);

							// Accepts each icon family in its own column: 3–6 in column 0, 0–2 in
							// column 1 and 7–26 in column 2. Because && binds tighter than ||, the
							// last group without parentheses still reads as one condition.
							if ((gridInfo.getX() == 0 && gridInfo.getIndex() >= 3 && gridInfo
									.getIndex() < 7)
									|| (gridInfo.getX() == 1
											&& gridInfo.getIndex() >= 0 && gridInfo
											.getIndex() < 3)
									|| gridInfo.getX() == 2
									&& gridInfo.getIndex() >= 7
									&& gridInfo.getIndex() < 27) {
								if (getGridsView().getGridList().size() == 0) {
									getGridsView().getGridList().add(gridInfo);
								}

								for (int i = 0; i < getGridsView().getGridList()
										.size(); i++) {
									// 当前点击时指定位置的图标
									Grid imageInfo = getGridsView()
											.getGridList().get(i);
									if (imageInfo.getX() == gridInfo.getX()
											&& imageInfo.getY() == gridInfo
													.getY()) {
										getGridsView().getGridList().set(i,
												gridInfo);
										break;

									} else if (i == getGridsView()
											.getGridList().size() - 1) {
										getGridsView().getGridList().add(
												gridInfo);
									}
								}

								getGridsView().invalidate();
							}

						}

					}
					isMoving = false;
					drawImgView.setVisibility(View.INVISIBLE);

					// Dragging the last grid away disables clear, run and send.
					if (getGridsView().getGridList().size() < 1) {
						setSendBtnEnabledFalse();
					}
					break;
				}
				// Returning false on DOWN and UP lets the ScrollView handle them too; only drag
				// moves return true.
				return false;
			}
		});

		// The top icons and left icons 1–4 share this class's onTouch, while img_left5 and the
		// buttons use onClick.
		img_top1.setOnTouchListener(this);
		img_top2.setOnTouchListener(this);
		img_top3.setOnTouchListener(this);

		img_left1.setOnTouchListener(this);
		img_left2.setOnTouchListener(this);
		img_left3.setOnTouchListener(this);
		img_left4.setOnTouchListener(this);
		img_left5.setOnClickListener(this);

		img_left_clear.setOnClickListener(this);
		img_right_go_stop.setOnClickListener(this);
		img_right_send.setOnClickListener(this);

		btn_help.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	/**
	 * 设置动态拖动图标位置
	 * 
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @param drawable
	 */
	private void setDrawImgView(int left, int top, int width, int height,
			int drawable) {
		// The last parameter indexes RContent.IMGS_PRESSED, so callers pass a toolbar id, a stored
		// grid index or 7 + position.
		drawImgView.setBitmap(RContent.IMGS_PRESSED[drawable]);
		drawImgView.setVisibility(View.VISIBLE);
		drawImgView.setCurX(left);
		drawImgView.setCurY(top);
		drawImgView.setMyWidth(width);
		drawImgView.setMyHeight(height);
		drawImgView.invalidate();
	}

	/**
	 * EQ的回调方法，设置滚动条位置
	 */
	@Override
	public void getEqBallXY(float percent) {
		// percent scales an offset of 32 cells, e.g. 0.5 with 151 px cells scrolls to (int) (151 *
		// 0.5 * 32) = 2416.
		scrollView.scrollTo(0, (int) (oneGirdSize * percent * 32));
	}

	/**
	 * EQ的回调方法，设置滚动进度条位置
	 */
	@Override
	public void setEqViewXY() {
		// Passes the seek bar its own screen position, taken from getLocationOnScreen, together
		// with the current cell size.
		int[] location = new int[2];
		mySeekBarView.getLocationOnScreen(location);
		mySeekBarView.setMy_x(location[0]);
		mySeekBarView.setMy_y(location[1]);
		mySeekBarView.setOneGirdSize(oneGirdSize);
	}
}
