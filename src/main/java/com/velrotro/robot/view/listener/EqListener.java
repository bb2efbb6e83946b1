package com.velrotro.robot.view.listener;

/***
 * 设置垂直歌声进度条
 */
public interface EqListener {
	
	/***
	 * 设置垂直歌声进度条位置
	 */
	void setEqViewXY();
	
	/***
	 * 获取头像所在位置
	 * @param mY
	 */
	void getEqBallXY(float mY);

}
