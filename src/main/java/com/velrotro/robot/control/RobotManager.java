/*
 * Builds the bit-string command for a user-made block program and hands command strings to a
 * shared ManagerCenter, which turns them into audio samples and sends them. sendActionProgram
 * groups grid blocks by Y into 13-character rows and fills empty rows between the first and last
 * used row with a default row. It then prefixes "0" and a 6-bit row count. min, max and
 * isGetMaxfinish expose the row range found by the last call. getInstance must run first because
 * it sets the static managerCenter that every send method uses.
 */
package com.velrotro.robot.control;

import android.content.Context;
import android.util.Log;

import com.velrotro.manager.ManagerCenter;
import com.velrotro.robot.model.Grid;

import java.util.List;

public class RobotManager {

	private static RobotManager instance;
	private static ManagerCenter managerCenter;

	/**
	 * 方块在Y轴上的最小和最大位置
	 */
	private int min = -1, max = -1;
	
	/**
	 * 标志位，是否已计算自编程程序的首尾位置，默认是false
	 */
	private boolean isGetMaxfinish;

	/**
	 * Only the first call creates the instance and its ManagerCenter, so a context passed on later
	 * calls is ignored.
	 */
	public static RobotManager getInstance(Context context) {
		if (instance == null) {
			instance = new RobotManager();
			managerCenter = ManagerCenter.getInstance(context);
		}
		return instance;
	}

	/**
	 * 生成自定义程序的指令串，每行方块对应13位
	 * 
	 * @param gridList
	 * @return "0" + 6位行数 + 各行指令
	 */
	public String sendActionProgram(List<Grid> gridList) {
		isGetMaxfinish = false;
		min = max = -1;// each call starts from no rows, so an empty list fills none
		
		// Rows are indexed directly by Y, so each grid's Y must be in 0..39 or the array access
		// throws.
		StringBuffer[] strs = new StringBuffer[40];// 按Y坐标存放每行指令
		for (int i = 0; i < gridList.size(); i++) {// 每次循环处理1个grid

			if( i == 0){
				//设置开始和结束方块的位置
				min =  max = gridList.get(i).getY();
			}
			
			if(gridList.get(i).getY() < min){
				min = gridList.get(i).getY();
			}
			if(gridList.get(i).getY() > max){
				max = gridList.get(i).getY();
			}
			
			if (strs[gridList.get(i).getY()] == null) {
				strs[gridList.get(i).getY()] = new StringBuffer("1010011110101");// 初始化每行指令，共13位
			}
			// X selects which slice of the row is overwritten: x 0 writes chars 9-12 from the low
			// 4 bits of index-3; x 1 writes chars 5-6 from the low 2 bits of index; any other x
			// writes chars 0-4 from the low 5 bits of index-7. For example, x 0 with index 5 gives
			// 2, "00000010", then "0010".
			if (gridList.get(i).getX() == 0) {
				strs[gridList.get(i).getY()].replace(9, 13,
						int2ByteStr(gridList.get(i).getIndex() - 3).substring(4, 8));
			} else if (gridList.get(i).getX() == 1) {
				strs[gridList.get(i).getY()].replace(5, 7,
						int2ByteStr(gridList.get(i).getIndex()).substring(6, 8));
			} else {
				strs[gridList.get(i).getY()].replace(0, 5,
						int2ByteStr(gridList.get(i).getIndex() - 7).substring(3, 8));
			}
		}
		// Set only after the loop, so a reader that sees true also sees the final min and max.
		isGetMaxfinish = true;
		
		String commandStr = "";
		String commandTemp = "";// 测试方块是否发送
		int num = 0;// 总共有多少行方块
		
		for (int i = 0; i < strs.length; i++) {
			if(strs[i] != null){
				Log.v("strs", strs[i] + "\n");// 打印每行指令，13位
				commandStr += strs[i];
				commandTemp += strs[i] + "-";
				num++;
			}else if(i > min && i < max){// 首尾之间的空行填充默认指令
				commandStr += "1010011110101";
				commandTemp += "1010011110101" + "-";
				num++;
			}
		}
		Log.v("528", "0-" + managerCenter.int2ByteStr(num).substring(2, 8) + "-" + commandTemp);// 6位指示方块行数
		// substring(2, 8) keeps the low 6 bits of num, so num 4 gives "000100" and the result is 1
		// + 6 + 13 * num characters long.
		return ("0" + managerCenter.int2ByteStr(num).substring(2, 8) + commandStr);// 指示标志位
	}

	/**
	 * 发送代码程序
	 * 
	 * @param commandStr
	 */
	public void sendActionByMode0(String commandStr) {
		short[] audioData = managerCenter.getAudioDataByMode0Command(commandStr);
		managerCenter.sendCommand(audioData);
	}

	/**
	 * 发送四方联动的命令
	 */
	public void sendActionByMode1(int actionType) {
		// 首位1，5位代表action，其余13位补0
		String commandStr = "1" + managerCenter.int2ByteStr(actionType).substring(3, 8) + "0000000000000";
		short[] audioData = managerCenter.getAudioDataByMode1Command(commandStr);
		managerCenter.sendCommand(audioData);
	}

	/**
	 * 发送舞蹈的命令
	 */
	public void sendActionByDance(String commandStr) {
		short[] audioData = managerCenter.getAudioDataByMode1Command(commandStr);
		managerCenter.sendCommand(audioData);
	}

	/**
	 * Pads the binary form of i with leading zeros to 8 characters, so 5 becomes "00000101".
	 * Longer binary strings are returned unpadded and are not cut.
	 */
	public String int2ByteStr(int i) {
		String new_mask = Integer.toBinaryString(i);// 整数转成二进制

		int add_bit = 8 - new_mask.length();

		StringBuffer new_mask_buffer = new StringBuffer();
		for (int m = 0; m < add_bit; m++) {
			new_mask_buffer.append('0');
		}

		new_mask_buffer.append(new_mask);
		return new_mask_buffer.toString();
	}

	public boolean isSendFinish() {
		return managerCenter.isSendFinish();
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public boolean isGetMaxfinish() {
		return isGetMaxfinish;
	}

	public void setGetMaxfinish(boolean isGetMaxfinish) {
		this.isGetMaxfinish = isGetMaxfinish;
	}
	
}
