/*
 * Records voice clips into one of four WAV slot files and plays them back, either unchanged or
 * after processing, and also plays app resource sounds on several separate MediaPlayer instances.
 * One lazily created shared instance holds the context, the audio manager and the players. Each
 * play method releases only its own previous player before it creates the next, so sounds on
 * different players can overlap. Processed playback first runs the native stretch step through
 * SoundTouchJni into the pitch file, can then amplitude-modulate that file into a second one, and
 * finally plays the result. Recording and unprocessed playback both pick their slot through
 * getRecordNameIndex, so they reach the same file only while the saved preferences stay unchanged
 * between the two calls.
 */
package com.zenvoria.soundtouch.jni;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MusicManagerCenter {
	
	/**
	 * setMod treats its samples as taken at this many per second. The four-argument play has a
	 * parameter with the same name that hides this constant.
	 */
	public final static  int rate = 44100;
	private static MusicManagerCenter musicManagerCenter = null;
	private Context context;
	
	/**
	 * Shared by play(int), play() and both processed play methods, so starting any of them
	 * replaces whatever this player was doing.
	 */
	private MediaPlayer mp;
	private MediaPlayer mp4Samsung;
	private MediaPlayer mp4Dance;
	private MediaPlayer mp4DanceNum;
	private MediaPlayer mp4Dance2Num;
	private MediaPlayer mp4ClickVoice;
	
	private ExtAudioRecorder recorder;
	
	private SharedPreferences preferences;
	
	private int recordNameIndex = 0;
	
	private AudioManager audioManager;
	private SoundPool soundPool;
	
	/**
	 * The four recording slots; the index chosen by getRecordNameIndex selects the file that
	 * record and unprocessed playback use.
	 */
	private String[] recordName = new String[]{"sdcard/robotRecord/record1.wav", 
			"sdcard/robotRecord/record2.wav", "sdcard/robotRecord/record3.wav", "sdcard/robotRecord/record4.wav"};
	/**
	 * The native stretch step writes here and the modulation step reads from here; each processed
	 * play overwrites the file.
	 */
	private String recordDoPitchName = "sdcard/robotRecord/recordDoPitch.wav";
	private String recordDoModulationName = "sdcard/robotRecord/recordDoModulation.wav";
	
	
	private SoundTouchInfo info;
	
	
	/**
	 * mkdir creates only the last folder, so the parent must already exist. The SoundPool allows
	 * three simultaneous streams on the alarm stream.
	 */
	private MusicManagerCenter(Context context){
		this.context = context;
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		soundPool = new SoundPool(3, AudioManager.STREAM_ALARM, 1);
		
		File f = new File("sdcard/robotRecord");
		if(!f.exists()){
			f.mkdir();
		}
	}
	
	/**
	 * Uses double-checked lazy creation. The context from the first call is kept for the life of
	 * the instance, and contexts passed later are ignored.
	 */
	public static MusicManagerCenter getInstance(Context context){
		
		if(musicManagerCenter == null){
			
			synchronized(MusicManagerCenter.class){
				
				if(musicManagerCenter == null){
					musicManagerCenter = new MusicManagerCenter(context);
				}
			}
		}
		return musicManagerCenter;
	}
	
	/**
	 * 录音
	 */
	public void record(){
		// The slot is looked up at this moment, so the recording goes to the lowest slot not held
		// by a saved voice.
		recorder = ExtAudioRecorder.getInstanse(false);
		recorder.setOutputFile(recordName[getRecordNameIndex()]);
		recorder.prepare();
		recorder.start();
	}
	
	/**
	 * 停止录音
	 */
	public void stopRecord(){
		// The screens also call this after playback alone, before anything was ever recorded.
		if(recorder == null){
			return;
		}
		recorder.stop();
		recorder.release();
	}
	
	
	/**
	 * 停止播放音乐
	 */
	public void stopMediaPlayer(){
		if(mp != null){
			mp.stop(); 
		}
	}
	
	
	/**
	 * 停止播放音乐 汇报已录音波
	 */
	public void stopMediaPlayer4Samsung(){
		if(mp4Samsung != null){
			mp4Samsung.stop(); 
		}
	}
	

	/**
	 * 暂停播放音乐
	 */
	public void pause(){
		if(mp != null){
			mp.pause(); 
		}
	}
	
	/**
	 * 暂停播放音乐
	 */
	public void pause4Dance(){
		if(mp4Dance != null){
			mp4Dance.pause(); 
		}
	}
	
	/**
	 * 接着播放
	 */
	public void rePlay(){
		if(mp != null){
			mp.start();
		}
	}
	
	
	/**
	 * 函数功能：点击声音
	 */
	public void play4ClickVoice(int id){
		if(mp4ClickVoice != null)
		{
			mp4ClickVoice.stop();
			mp4ClickVoice.release();
			mp4ClickVoice = null;
		}
		try {
			
			// create returns a player that is already prepared, so the same stop-then-prepare
			// order used in play(int) follows. Any failure here, including a null from create, is
			// only logged.
			mp4ClickVoice = MediaPlayer.create(context, id);
			mp4ClickVoice.stop();
			mp4ClickVoice.prepare();
			mp4ClickVoice.start();
		}
		catch (Exception e) {
			Log.v("528", "err:"
					+ e.toString()); 
			e.printStackTrace();
		}
	}
	
	/**
	 * 函数功能：播放数字
	 */
	public void play4DanceNum(int id){
		
		if(mp4DanceNum != null)
		{
			mp4DanceNum.stop();
			mp4DanceNum.release();
			mp4DanceNum = null;
		}
		try {
			
			mp4DanceNum = MediaPlayer.create(context, id);
			mp4DanceNum.stop();
			mp4DanceNum.prepare();
			mp4DanceNum.start();
			// Full volume on the left and silence on the right, so this number is heard on the
			// left channel only.
			mp4DanceNum.setVolume(1, 0);
		}
		catch (Exception e) {
			Log.v("528", "err:"
					+ e.toString()); 
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 函数功能：播放数字
	 */
	public void play4Dance2Num(int id){
		
		if(mp4Dance2Num != null)
		{
			mp4Dance2Num.stop();
			mp4Dance2Num.release();
			mp4Dance2Num = null;
		}
		try {
			
			mp4Dance2Num = MediaPlayer.create(context, id);
			mp4Dance2Num.stop();
			mp4Dance2Num.prepare();
			mp4Dance2Num.start();
			mp4Dance2Num.setVolume(1, 0);
		}
		catch (Exception e) {
			Log.v("528", "err:"
					+ e.toString()); 
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 函数功能：判断数字播放完毕
	 */
	public boolean isPlaying4DanceNum(){
		
		if(mp4DanceNum != null)
		{
			return mp4DanceNum.isPlaying();
		}
		
		return false;
		
	}
	
	/**
	 * 直接播放res文件夹里的资源
	 */
	public void play(int id){
		if(mp != null){
			mp.stop();
			mp.release();
			mp = null;
		}
		try {
			
			mp = MediaPlayer.create(context, id);
			mp.stop();//MediaPlayer.create方法帮我们调用了prepare方法， 而多次调用prepare()方法 会抛出IllegalStateException异常，所以要调一下stop, 保证只prepare一次
			mp.prepare();
			mp.start();
			
		}
		catch (Exception e) {
			Log.v("528", "err:"
					+ e.toString()); 
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 直接播放res文件夹里的资源
	 */
	public void play4Dance(int id){
		if(mp4Dance != null){
			mp4Dance.stop();
			mp4Dance.release();
			mp4Dance = null;
		}
		try {
			
			mp4Dance = MediaPlayer.create(context, id);
			mp4Dance.stop();//MediaPlayer.create方法帮我们调用了prepare方法， 而多次调用prepare()方法 会抛出IllegalStateException异常，所以要调一下stop, 保证只prepare一次
			mp4Dance.prepare();
			mp4Dance.start();
			mp4Dance.setVolume(1, 0);
		}
		catch (Exception e) {
			Log.v("528", "err:"
					+ e.toString()); 
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 函数功能：播放刚录制的声音（右声道）
	 */
	public void play4Samsung(){
		//============修改系统音量=========
		int curMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, curMaxVolume, 0);
		
		//=============播放音频============
		if(mp4Samsung != null){
			mp4Samsung.release();
			mp4Samsung = null;
		}
		mp4Samsung = new MediaPlayer();
		try {
			mp4Samsung.setDataSource(recordName[getRecordNameIndex()]);
			mp4Samsung.setAudioStreamType(AudioManager.STREAM_ALARM);
			mp4Samsung.prepare();
			mp4Samsung.start();
			// Left 0 and right 1: the recording is heard on the right channel only.
			mp4Samsung.setVolume(0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 直接播放刚录制的声音
	 */
	public void play(){
		if(mp != null){
			mp.release();
			mp = null;
		}
		mp = new MediaPlayer();
		try {
			// The slot is chosen again here, so this matches the file just recorded only if the
			// saved indices did not change in between.
			mp.setDataSource(recordName[getRecordNameIndex()]);
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * 播放变调 + 调制后的录音
	 */
	public void play(final float pitch, final double mod, final int recordNameIndex){
		// Tempo and rate of 0 still reach the native call as "-tempo=0.0" and "-rate=0.0", because
		// the setters turn every float into a string.
		doSoundTouch( 0, pitch, 0, recordNameIndex);
		
		//在recordDoPitchName的基础上进行再次处理
   		File f=new File(recordDoPitchName);	
   		try (FileInputStream in=new FileInputStream(f);
   				FileOutputStream out=new FileOutputStream(recordDoModulationName)) {
   			
   			// The whole pitch file, header bytes included, is read into memory and treated as
   			// 16-bit little-endian samples.
   			byte[] b = new byte[(int) f.length()];
   			new DataInputStream(in).readFully(b);
   			short[] shortTemp = byteArray2ShortArray(b, b.length);
   			// Passing the short count makes the output an even number of bytes, so an odd last
   			// byte of the input is dropped.
   			b = shortArray2ByteArray(setMod(shortTemp,mod), shortTemp.length);
   			out.write(b);
   		} catch (IOException e) {
   			e.printStackTrace();
   			// no modulated file, so an earlier one is not played in its place
   			new File(recordDoModulationName).delete();
   		}
   		
		if(mp != null){
			mp.release();
			mp = null;
		}
		mp = new MediaPlayer();
		try {
			mp.setDataSource(recordDoModulationName);
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Modulates in place and returns the same array. Each sample from index 30 onward is
	 * multiplied by sin(2π·phase), and phase rises by freq/rate per sample, wrapping once it
	 * passes 1. Example: freq 30 gives a step of 30/44100 ≈ 0.00068, so one cycle takes 1470
	 * samples and there are 30 cycles per second. The first 30 shorts (60 bytes) are left as they
	 * are. The factor never exceeds 1 in size, so the cast to short cannot overflow. With freq 0
	 * the step is 0 and sin(0) = 0, so every non-zero sample becomes 0.
	 */
	public short[] setMod(short[] sampleBuffer,double freq){      
		
		float phase=0;      
		for(int frameNumber=30;frameNumber<sampleBuffer.length;frameNumber++){ 
			
			//用正弦波对采样做幅度调制
			double angle = 2.0* Math.PI * phase;       
			if(sampleBuffer[frameNumber] != 0){      //考虑到声音会被静音
						sampleBuffer[frameNumber] = (short)(Math.sin(angle) * sampleBuffer[frameNumber]);      
			}
			phase = (float) (phase + 1.0/(rate/freq));
			
			if (phase > 1)
				phase--;      
		}
		return sampleBuffer;
	}   
	

	
	
	
	
	/*
	 * 返回是否正在播放
	 */
	public boolean isPlaying(){
	
		return mp.isPlaying();
	}
	
	/*
	 * 返回mp4Samsung是否正在播放
	 */
	public boolean is4SamsungPlaying(){
	
		return mp4Samsung.isPlaying();
	}
	
	
	/**
	 * Plays the stretch output directly, with no modulation step.
	 */
	public void play(float tempo, float pitch, float rate, int recordNameIndex) {  
        Log.e("info", "1");
       
        // Runs synchronously. The native result is only logged, so playback is attempted even when
        // the stretch step failed.
        doSoundTouch(tempo, pitch, rate, recordNameIndex);
 
        // 播放变化后的音频文件  
        if (mp != null) {  
            mp.release();  
            mp = null;  
        }  
        mp = new MediaPlayer();  
        try {  
            mp.setDataSource(recordDoPitchName);  
            mp.prepare();  
            mp.start();  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }  
   
    public void doSoundTouch(float tempo, float pitch, float rate, int recordNameIndex) {  
        // Reads the slot the caller passes in, not the one from getRecordNameIndex, and always
        // writes recordDoPitchName. The info field is replaced on every call.
        info = new SoundTouchInfo(recordName[recordNameIndex], recordDoPitchName);
        Log.e("info", "2");
        info.setTempo(tempo);  
        info.setPitch(pitch);  
        info.setRate(rate);
        Log.e("info", "3");
        int re = SoundTouchJni.doSoundStretch(info);  
        Log.e("info", "result " + re);
    }  
	
	
	/**
	 * Returns the lowest of slots 0 to 3 that none of the three saved voice keys holds, where -1
	 * means the key is unset. Example: saved values 0 and 2 give 1. There are at most three saved
	 * values and four slots, so one slot is always free and the loop always assigns. The result
	 * also overwrites the field, replacing any value set through setRecordNameIndex.
	 */
	public int getRecordNameIndex() {
		
		preferences = context.getSharedPreferences("com.velrotro.robot", Context.MODE_PRIVATE);
		
		ArrayList<Integer> saveVoice = new ArrayList<Integer>();
		
		// 已保存的录音序号不再使用
		if(preferences.getInt("voice01_recordNameIndex", -1) != -1){
			saveVoice.add(preferences.getInt("voice01_recordNameIndex", -1));
		}
		if(preferences.getInt("voice02_recordNameIndex", -1) != -1){
			saveVoice.add(preferences.getInt("voice02_recordNameIndex", -1));
		}
		if(preferences.getInt("voice03_recordNameIndex", -1) != -1){
			saveVoice.add(preferences.getInt("voice03_recordNameIndex", -1));
		}
		for (int i = 0; i < 4; i++) {
			if(!saveVoice.contains(i)){
				recordNameIndex = i;
				break;
			}
		}
		
		
		return recordNameIndex;
	}
	
	/**
	 * The value set here lasts only until the next getRecordNameIndex call, which recomputes it.
	 */
	public void setRecordNameIndex(int recordNameIndex) {
		this.recordNameIndex = recordNameIndex;
	}
	
	/*
	 * 开启蓝牙连接
	 */
    public void startBluetoothSco () {
    	
    	// On the one device model matched here, communication mode and SCO routing are switched on
    	// before SCO starts.
    	if("SCH-I759".equals( android.os.Build.MODEL)){
    		
        	audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION); 
        	audioManager.setBluetoothScoOn(true);
    	}
    	
		
		audioManager.startBluetoothSco();
        
    }
    
    /**
     * 停止蓝牙连接
     */
    public void stopBluetoothSco(){

    	// SCO is stopped only when both A2DP and SCO report on; in every other case this method
    	// does nothing.
    	if(audioManager.isBluetoothA2dpOn() && audioManager.isBluetoothScoOn()){
        	
        	if("SCH-I759".equals( android.os.Build.MODEL)){
        		
        		audioManager.setMode(AudioManager.MODE_NORMAL);
            	audioManager.setBluetoothScoOn(false);
        	}
        
        	audioManager.stopBluetoothSco();
        }
    }
	
	/**
	 * Routes communication audio over SCO once it is connected, which is what stopBluetoothSco
	 * looks for before it stops SCO.
	 */
	 public void setBluetoothScoOn(final boolean on) { 
		 audioManager.setBluetoothScoOn(on);
		 }
	
    /** 
     * 把byte数组转换成short类型的数组 
     * 
     * @param data 
     *        byte数组 
     * @param items 
     *        byte数组的长度 
     * @return short数组 
     */  
    public static short[] byteArray2ShortArray(byte[] data, int items) {  
        // Reads little-endian byte pairs, so bytes 0x34 and 0x12 give 0x1234. items/2 rounds down,
        // so an odd last byte is ignored.
        short[] retVal = new short[items / 2];  
        for (int i = 0; i < retVal.length; i++)  
            retVal[i] = (short) ((data[i * 2] & 0xff) | ((data[i * 2 + 1] & 0xff) << 8));  
  
        return retVal;  
    }  
	
    /**
     * 把short数组按低字节在前转换成byte数组，值为0的采样保持为0
     */
    public static byte[] shortArray2ByteArray(short[] arrs,int length) {  
        short tmp;  
        // A new byte array starts as all zeros, so skipped zero samples still end up as 0,0. Every
        // other sample is written low byte first.
        byte[] arrb = new byte[length * 2];  
        for(int i = 0; i < arrb.length; i += 2) {  
              
        	tmp = arrs[i/2];
        	  
        	if(tmp == 0){
        		continue;
        	}else{
        	 
	            arrb[i+1] = (byte) (tmp>>8);  //高字节
	            arrb[i] = (byte) (tmp&0xff);  //低字节
        	}
        }        
        return arrb;  
    }  
    
}
