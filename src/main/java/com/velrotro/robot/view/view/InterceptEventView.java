/*
 * Returning true from onTouchEvent makes this layout consume every touch that reaches it. Because
 * it claims the down event, the moves and the up of that gesture also come here.
 */
package com.velrotro.robot.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 拦截事件的View：盖在界面上，其子View未处理的触摸都在此消耗，不传到下层
 */
public class InterceptEventView extends RelativeLayout {

	public InterceptEventView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptEventView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
