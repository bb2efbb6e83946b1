/*
 * Gives one shared entry point that forwards command encoding, sending and send-state calls to the
 * GetAudioDataUtil and SendCommand singletons. Creating it first builds SendCommand, which starts
 * its playback worker thread, and then reloads the audio data once.
 */
package com.velrotro.manager;

import android.content.Context;

import com.velrotro.command.SendCommand;
import com.velrotro.util.GetAudioDataUtil;

public class ManagerCenter {
	private SendCommand sendCommand;

	private GetAudioDataUtil getAudioDataUtil;

	private static ManagerCenter managerCenter = null;

	/**
	 * Double-checked lazy creation: the context is used only by the first call, and later calls
	 * ignore the one they pass.
	 */
	public static ManagerCenter getInstance(Context context) {
		if (managerCenter == null) {
			synchronized (ManagerCenter.class) {
				if (managerCenter == null) {
					managerCenter = new ManagerCenter(context);
				}
			}
		}
		return managerCenter;
	}

	public ManagerCenter(Context context) {
		sendCommand = SendCommand.getInstance(context);

		getAudioDataUtil = GetAudioDataUtil.getInstance(context);
		
		getAudioDataUtil.reloadAudioData();
	}

	public String int2ByteStr(int number) {
		return getAudioDataUtil.int2ByteStr(number);
	}

	public short[] getAudioDataByMode1Command(String commandStr) {
		return getAudioDataUtil.getAudioDataByMode1Command(commandStr);
	}

	public short[] getAudioDataByMode0Command(String commandStr) {
		return getAudioDataUtil.getAudioDataByMode0Command(commandStr);
	}

	/**
	 * Hands the buffer to the worker thread; if the worker has not yet taken an earlier buffer,
	 * this one replaces it.
	 */
	public void sendCommand(short[] audioDatas) {
		sendCommand.sendCommand(audioDatas);
	}

	/**
	 * 获取最小缓冲区大小。
	 * 
	 * @return
	 */
	public int getMinBufferSize() {
		return getAudioDataUtil.getMinBufferSize();
	}

	/**
	 * Reads false from the moment the worker starts a pass until it has written the data and
	 * stopped the track, then true again.
	 */
	public boolean isSendFinish() {
		return sendCommand.isSendFinish();
	}

	public void setSendFinish(boolean isSendFinish) {
		sendCommand.setSendFinish(isSendFinish);
	}


	public void setLeftRight(boolean isLeftRight){
			getAudioDataUtil.setLeftRight(isLeftRight);
	}
}
