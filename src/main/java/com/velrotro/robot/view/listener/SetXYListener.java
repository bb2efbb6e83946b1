package com.velrotro.robot.view.listener;

/**
 * Callback a view makes so its owner can supply the view's screen position.
 */
public interface SetXYListener {
	/***
	 * this interface for set ball view position
	 * 设置小球位置的回调函数 
	 */
	void setViewXY();
}
