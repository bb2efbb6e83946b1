/*
 * Collects the input and output paths plus stretch options, all stored as strings, and turns them
 * into the argument array that the native stretch call takes. The float setters build their
 * strings by concatenation, so 1.5f becomes "1.5" and 0f becomes "0.0" and is never left unset.
 * Any option that was never set stays null and is left out of the array.
 */
package com.zenvoria.soundtouch.jni;

import java.util.ArrayList;
import java.util.List;

public class SoundTouchInfo {

	private String inputFile;
	private String outputFile;
	
	/** 
     * 播放速度
     */  
	private String tempo;
	 
	/**
	 * 播放速率
	 */
	private String rate;
	
	/**
	 * 音调
	 */
	private String pitch;
	 
	private String bpm;
	 
	private String quick;
	 
	private String naa;
	 
	private String speech;
	 
	private String license;
	
	public SoundTouchInfo(){}
	
	public SoundTouchInfo(String inputFile,String outputFile){
		this.inputFile = inputFile;
		this.outputFile = outputFile;
	}
	
	public void setInputFile(String inputFile) {
		this.inputFile = inputFile;
	}

	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	public void setTempo(float tempo) {
		this.tempo = tempo+"";
	}

	public void setPitch(float pitch) {
		this.pitch = pitch+"";
	}

	public void setRate(float rate) {
		this.rate = rate+"";
	}

	public void setBpm(String bpm) {
		this.bpm = bpm;
	}

	public void setQuick(String quick) {
		this.quick = quick;
	}

	public void setNaa(String naa) {
		this.naa = naa;
	}

	public void setSpeech(String speech) {
		this.speech = speech;
	}

	public void setLicense(String license) {
		this.license = license;
	}

    /**
     * Builds an empty entry in slot 0, the input path in slot 1 and the output path in slot 2.
     * After these comes one "-name=value" entry for each non-null option, always in the same
     * order. Example: with only pitch 3 set, the result is ["", in, out, "-pitch=3.0"].
     */
    public String[] getSoundTouchParamStr(){
    	
    	List<String> paramStr = new ArrayList<String>();
    	
    	paramStr.add("");
    	paramStr.add(inputFile);
    	paramStr.add(outputFile);
    	
    	if(tempo != null){
    		paramStr.add("-tempo="+tempo);
    	}
    	if(pitch != null){
    		paramStr.add("-pitch="+pitch);
    	}
    	if(rate != null){
    		paramStr.add("-rate="+rate);
    	}
    	if(bpm != null){
    		paramStr.add("-bpm="+bpm);
    	}
    	if(quick != null){
    		paramStr.add("-quick="+quick);
    	}
    	if(naa != null){
    		paramStr.add("-naa="+naa);
    	}
    	if(speech != null){
    		paramStr.add("-speech="+speech);
    	}
    	if(license != null){
    		paramStr.add("-license="+license);
    	}
    	return paramStr.toArray(new String[0]);
    }
    
    /**
     * Takes the same options as getSoundTouchParamStr, but all three leading slots are empty
     * strings, so no file paths are passed.
     */
    public  String[] getRealTimeTouchParamStr(){
    	
    	List<String> paramStr = new ArrayList<String>();
    	
    	paramStr.add("");
    	paramStr.add("");
    	paramStr.add("");
    	
    	if(tempo != null){
    		paramStr.add("-tempo="+tempo);
    	}
    	if(pitch != null){
    		paramStr.add("-pitch="+pitch);
    	}
    	if(rate != null){
    		paramStr.add("-rate="+rate);
    	}
    	if(bpm != null){
    		paramStr.add("-bpm="+bpm);
    	}
    	if(quick != null){
    		paramStr.add("-quick="+quick);
    	}
    	if(naa != null){
    		paramStr.add("-naa="+naa);
    	}
    	if(speech != null){
    		paramStr.add("-speech="+speech);
    	}
    	if(license != null){
    		paramStr.add("-license="+license);
    	}
    	return paramStr.toArray(new String[0]);
    }
}
