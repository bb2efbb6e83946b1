/*
 * Builds two-channel 16-bit PCM from bit strings and mixes it with a looped music track. The two
 * encoders turn each character into runs of full-scale high and low sample blocks, place them on
 * one channel of an interleaved array and store it through setAudioData. StartRemote starts a
 * Timer thread that, while the static isStart flag holds, keeps calling startMusicAndSignal, which
 * rewrites audioData in place with music on one side and the stored signal on the other. setMusic
 * must run before playback, since the mixer reads tempBuffer unchecked; StopRemote queues an idle
 * command and ends the loop one second later.
 */
package com.velrotro.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GetAudioDataUtil implements AudioTrack.OnPlaybackPositionUpdateListener{
	
    /**
     * Used here only to size minBufferSize; at 44100 Hz one 44-sample level lasts about 1 ms.
     */
    private static final int rate = 44100;  
    private static  GetAudioDataUtil instance =null;

    /**
     * These values are used exactly as written. "HIGH" holds the lowest sample and "LOW" the
     * highest.
     */
    private short PCM_BIT_HIGH= Short.MIN_VALUE;
    private short PCM_BIT_LOW= Short.MAX_VALUE;
    
	private static final String ONE = "1";
    
    /**
     * Static, so every instance shares the array created by getTempData.
     */
    public static short[] temps = null;
    
	/**
	 * Scratch list that both encoders clear and refill, so its contents last only until the next
	 * encode call.
	 */
	private ArrayList<Short> data_list = null;
    
    private ArrayList<Short> bit0List = null;
    private ArrayList<Short> bit1List = null;
    
    private ArrayList<Short> tempList  = null;
    
     /* *************************************************************
	 * 以下为播放前奏音频相关参数
	 * ************************************************************/
	private int startPosition = 0;
	/**
	 * Static and volatile so the Timer thread sees changes made from other threads, and so all
	 * instances share one playback state.
	 */
	private static volatile boolean isStart = false; //判断是否在全局中已被初始化
	private static volatile boolean isPlay = false; //是否正在播放
	private byte[] buffer;
	private short[] tempBuffer;
	/**
	 * Measured in bytes for stereo 16-bit output; half of it becomes the minimum mono sample count
	 * of an encoded command.
	 */
	private int minBufferSize = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
	private boolean onlyMusic = false; //是否仅播放音乐声音
	private boolean onlySignal = false; //是否仅播放遥控器信号
	private boolean changeLeftRight = false; //是否交换左右声道
	private Timer timer;
	public short[] audioData;
	
	/**
	 * False means the mixer must take a fresh copy of audioData on its next pass.
	 */
	private boolean audioDataTempChange = false;
	private short[] audioDataTemp = null;
	/**
	 * True puts the signal in the second slot of each stereo frame and zero in the first; false
	 * does the reverse.
	 */
	private boolean isLeftRight = true;
	
	protected void FormatHeight(ArrayList<Short> data, double time){
		int size=this.TimeToSize(time);
		for(int m=0;m<size;m++){
			data.add(Short.valueOf(this.PCM_BIT_HIGH));
		}
	}
	protected void FormatLow(ArrayList<Short> data, double time){
		int size=this.TimeToSize(time);
		for(int m=0;m<size;m++){
			data.add(Short.valueOf(this.PCM_BIT_LOW));
		}
	}
	
	/* 每个电平固定44个采样点 */
	protected int TimeToSize(double time){
		// The time argument is ignored, so every block is 44 samples whatever the caller passes.
		return 44;
	}
	
	protected ArrayList<Short> getBit0(double tempTime){
		// Built once and cached; the argument only matters on the first call. Callers copy it with
		// addAll and must not modify the returned list, since it is shared.
		if(bit0List == null){
			bit0List = new ArrayList<Short>();
			FormatLow(bit0List,tempTime);
		}
		return bit0List;
	}

	protected ArrayList<Short> getBit1(double tempTime){
		if(bit1List == null){
			bit1List = new ArrayList<Short>();
			FormatHeight(bit1List,tempTime);
		}
		return bit1List;
	}
	
	protected ArrayList<Short> GetTemp(){
		// Cached like getBit1: one high block of 44 samples, as TimeToSize ignores the parsed 1.0.
		if(tempList == null){
			tempList = new ArrayList<Short>();
			float tempTime = Float.parseFloat(ONE);
			FormatHeight(tempList,tempTime);
		}
		return tempList;
	}
	
	protected ArrayList<Short> GetTemp(String tempTime){
		ArrayList<Short> ts = new ArrayList<Short>();
		// Throws NumberFormatException for text that is not a number; the list is new on every
		// call.
		float wat = Float.parseFloat(tempTime);
		FormatHeight(ts,wat);
		return ts;
	}
	
	protected void ArrayListToShort(short[] data_tmp2,ArrayList<Short>  data_list){
		// data_tmp2 must be at least as long as the list; entries past the list keep their value,
		// zero in a new array, which makes the padding silent.
		for(int i=0;i<data_list.size();i++){
			data_tmp2[i]= data_list.get(i).shortValue();
		}
	}
	
	/**
	 * 
	 * @Title: int2ByteStr
	 * @Description: 十进制转二进制，并取八位字符串
	 * @param data 十进制数据
	 * @return 二进制字符串
	 */
	public String int2ByteStr(int data){   
		String binaryString=Integer.toBinaryString(data);   
		StringBuffer padded = new StringBuffer();
		// For 5, toBinaryString gives 101 and three... five zeros are prepended to give 00000101;
		// above 255 or for negatives (32 digits) len is not positive, so the result is longer than
		// eight.
		int len = 8-binaryString.length();
		for (int i = 0; i < len; i++) {
			padded.append('0');
		}
		padded.append(binaryString);
		return padded.toString();
	}
	
	/**
	 * 
	 * @Title: getAudioDataByMode1Command
	 * @Description: 生成模式1指令音频数据
	 * @param command
	 * @return short[] 返回类型
	 */
	public short[] getAudioDataByMode1Command(String command){
		
		if (data_list == null) {
	      	data_list = new ArrayList<Short>();
		} else {
            data_list.clear();
		}
        
        // Start marker: one high block and two low blocks, 132 samples.
        data_list.addAll(getBit1(1));
        data_list.addAll(getBit0(1));
        data_list.addAll(getBit0(1));
        
        // A '0' adds high then low (88 samples); any other character adds high, low, low (132).
        // For 00000000 the total is 132 + 8×88 + 44 = 880 samples.
        for (int i = 0; i < command.length(); i++) {
			if (command.charAt(i)=='0') {
                data_list.addAll(getBit1(1));
                data_list.addAll(getBit0(1));
			}else{
                data_list.addAll(getBit1(1));
                data_list.addAll(getBit0(1));
                data_list.addAll(getBit0(1));
			}
		}
        
        data_list.addAll(getBit1(1));
		
        int size1 = data_list.size();
        // Shorter commands are padded with zero samples up to minBufferSize / 2.
        if(data_list.size()<(minBufferSize / 2)){
        	size1 = minBufferSize / 2;
        }
		short[] samples = new short[size1];
		short[] audioDataTemp2 = new short[samples.length*2];
		ArrayListToShort(samples,data_list);

		// Mono sample j goes into frame j, with zero on the other channel, so the array is twice
		// the padded length.
		for (int i = 0, j = 0; i < audioDataTemp2.length; i+=2) {
			if (isLeftRight) {
				audioDataTemp2[i] = 0;
				audioDataTemp2[i+1] = samples[j];
			} else {
				audioDataTemp2[i+1] = 0;
				audioDataTemp2[i] = samples[j];
			}
			j++;
		}

		// Also clears the copy flag, so the mixer copies this new signal on its next pass.
		setAudioData(audioDataTemp2);

		return audioDataTemp2;
	}
	
	/**
	 * 
	 * @Title: getAudioDataByMode0Command
	 * @Description: 模式0的指令音频数据
	 * @param command
	 * @return short[] 返回类型
	 */
	public short[] getAudioDataByMode0Command(String command){
		
		// Same steps as the mode 1 encoder, so equal strings give equal audio; only the strings
		// callers build differ.
		if(data_list == null){
	      	data_list = new ArrayList<Short>();
		}else{
            data_list.clear();
		}
        
        data_list.addAll(getBit1(1));
        data_list.addAll(getBit0(1));
        data_list.addAll(getBit0(1));
        
        for (int i = 0; i < command.length(); i++) {
			if (command.charAt(i)=='0') {
                data_list.addAll(getBit1(1));
                data_list.addAll(getBit0(1));
			}else{
                data_list.addAll(getBit1(1));
                data_list.addAll(getBit0(1));
                data_list.addAll(getBit0(1));
			}
		}
        
        data_list.addAll(getBit1(1));
		
        int size1 = data_list.size();
        if(data_list.size()<(minBufferSize / 2)){
        	size1 = minBufferSize / 2;
        }
		short[] samples = new short[size1];
		short[] audioDataTemp2 = new short[samples.length*2];
		ArrayListToShort(samples,data_list);
        
		for (int i = 0, j = 0; i < audioDataTemp2.length; i+=2) {
			if (isLeftRight) {
				audioDataTemp2[i] = 0;
				audioDataTemp2[i+1] = samples[j];
			} else {
				audioDataTemp2[i+1] = 0;
				audioDataTemp2[i] = samples[j];
			}
			j++;
		}

		setAudioData(audioDataTemp2);

		return audioDataTemp2;
	}
	
	public short[] getTempDataBy0(){
		// An empty command gives just the start marker and closing block, 132 + 44 = 176 samples,
		// then padding.
		return getAudioDataByMode0Command("");
	}
	
	public short[] getTempData() {
		if (temps == null) {
			temps = new short[1000];
		}
		return temps;
	}
	
	public void reloadAudioData(){
		// Eight zeros give 880 signal samples; setAudioData inside the call has already stored the
		// same array.
		audioData = getAudioDataByMode1Command("00000000");
	}

	 @Override
	 public void onMarkerReached(AudioTrack arg0) {
		
	 }
	
	 @Override
	 public void onPeriodicNotification(AudioTrack arg0) {
		
	 }
	
	public void PauseRemote(){
		// The Timer loop keeps running and only skips mixing until ResumeRemote.
		isPlay = false;
	}
	
	public boolean isLeftRight() {
		return isLeftRight;
	}
	
	public void setLeftRight(boolean isLeftRight) {
		this.isLeftRight = isLeftRight;
	}
	
	public void ResumeRemote(){
		isPlay = true;
	}
	
	public void StartRemote(){
		// While already started, a second call does nothing.
		if (!isStart) {
			if (timer != null) {
				isStart = true;
				isPlay = true;
				timer.cancel();
				timer = null;
			}
			
			isStart = true;
			isPlay = true;
			timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
			    public void run() {
			    	// Runs on the Timer thread and loops without pause until StopRemote clears
			    	// isStart.
			    	while (isStart) {
			    		if (isPlay && audioData != null) {
			    			startMusicAndSignal();
			    		}
			    	}
				}
			};
			timer.schedule(task, 1);
		}
	}
	
	public void StopRemote(){
		// Queued first, so the loop mixes the idle all-zero command during the one-second delay.
		reloadAudioData();
		final Timer timer1 = new Timer();
		TimerTask task1 = new TimerTask() {
			@Override
			public void run() {
				// If no timer exists, the flags are left as they were.
				if (timer != null) {
					isPlay = false;
					isStart = false;
					timer.cancel();
					timer = null;
				}
				// timer1 cancels itself after its single run.
				timer1.cancel();
			}
		};
		timer1.schedule(task1, 1000);
	}
	
	public boolean isOnlyMusic() {
		return onlyMusic;
	}
	
	public void setOnlyMusic(boolean onlyMusic) {
		this.onlyMusic = onlyMusic;
	}
	
	public boolean isOnlySignal() {
		return onlySignal;
	}
	
	public void setOnlySignal(boolean onlySignal) {
		this.onlySignal = onlySignal;
	}
	
	public boolean isChangeLeftRight() {
		return changeLeftRight;
	}
	
	public void setChangeLeftRight(boolean changeLeftRight) {
		this.changeLeftRight = changeLeftRight;
	}

	public short[] getAudioData() {
		return audioData;
	}
	
	/**
	 * Shares the instance lock with startMusicAndSignal, so a new signal cannot replace audioData
	 * in the middle of a mix.
	 */
	public synchronized void setAudioData(short[] audioData) {
		this.audioData = audioData;
		audioDataTempChange = false;// the mixer copies the new signal on its next pass
	}
	
	public synchronized void startMusicAndSignal(){
		
		// Needs a non-null audioData (the Timer loop checks it) and tempBuffer from setMusic.
		int bufferLen = audioData.length;
		
		 // The signal is copied on the first pass over each new buffer. Later passes take the
		 // signal channel from this copy, because audioData is overwritten with the mixed output
		 // below; the lock keeps a new command from replacing audioData during a pass.
		 if(!audioDataTempChange){
			 audioDataTemp = new short[bufferLen];
			 for (int i = 0; i < bufferLen; i++) {
				 audioDataTemp[i] = audioData[i];
			 }
			 audioDataTempChange = true;
		 }
		
		 int musicPos = startPosition;
		 // Example: with 1000 music samples, startPosition 990 and 20 frames, frames 0 to 9 use
		 // samples 990 to 999, the rest wrap to 0 to 9, and startPosition ends at 10.
		 for (int i = 0; i < bufferLen ; i += 2) {
			 if(musicPos >= tempBuffer.length ){
				 // 音乐播放到结尾，从头开始
				 startPosition = 0;
				 musicPos = 0;
			 }
			 // False only when tempBuffer is empty; then every frame is left unchanged.
			 if(musicPos < tempBuffer.length ){
				 short leftTemp = tempBuffer[musicPos];
				 // The signal is read from the second slot of each frame in the copy.
				 short rightTemp2 = audioDataTemp[i+1];
				 
				 if(onlyMusic){
					 rightTemp2 = 0;
				 }
				 // Checked after onlyMusic, so with both flags set the signal is kept and the
				 // music is zeroed.
				 if(onlySignal){
					 rightTemp2 = audioDataTemp[i+1];
					 leftTemp = 0;
				 }
				 
				 if(changeLeftRight){
					 short temp3 = leftTemp;
					 leftTemp = rightTemp2;
					 rightTemp2 = temp3;
				 }
				 audioData[i] = leftTemp;
				 audioData[i+1] = rightTemp2;
				 musicPos++;
			 }
		 }
		 
		// Saved so the next pass continues the music where this one stopped.
		startPosition = musicPos;
	}
	
	public void setMusic(InputStream is){
		// Reads the stream, up to a fixed 5 MiB buffer; the music track is as long as what was read.
		buffer = new byte[5*1024*1024];
		try {
			int count = 0, read;
			// Stops when the buffer is full or read returns 0 or -1; 5 MiB = 5242880 bytes, at
			// most 2621440 samples.
			while (count < buffer.length && (read = is.read(buffer, count, buffer.length - count)) > 0) {
				count += read;
			}
			// count / 2 drops a trailing odd byte. On IOException tempBuffer keeps its earlier
			// value; the stream is not closed here.
			tempBuffer = byteArray2ShortArray(buffer,count / 2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
     
	public short[] byteArray2ShortArray(byte[] data, int items) {
		short[] retVal = new short[items];
		for (int i = 0; i < retVal.length; i++)
			retVal[i] = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] & 0xff) << 8);

		return retVal;
	}
	
	protected short[] ArrayListToShort(ArrayList<Short>  data_list){  
        // Returns a new array exactly the size of the list.
        short[] data_short = new short[data_list.size()] ;
          
        for(int i=0;i<data_list.size();i++){  
            data_short[i] = data_list.get(i).shortValue() ;  
        }  
        return data_short ;  
    }  
	
	public int getMinBufferSize() {
		return minBufferSize;
	}
	
	public void setMinBufferSize(int minBufferSize) {
		// Changes only the padding of commands encoded after the call.
		this.minBufferSize = minBufferSize;
	}
	
	public static synchronized GetAudioDataUtil getInstance(Context context) {
		// Lazy creation under the class lock; the context argument is not used.
		if (instance == null) {
			instance = new GetAudioDataUtil();
		}
		return instance;
	}
	
}
