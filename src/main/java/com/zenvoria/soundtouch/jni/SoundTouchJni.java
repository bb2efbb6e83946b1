/*
 * Loads the native soundtouch library on first use and passes SoundTouchInfo's argument array to
 * its stretch function.
 */
package com.zenvoria.soundtouch.jni;

public class SoundTouchJni {
	
	static {    
        System.loadLibrary("soundtouch");
	}
	
	public static int doSoundStretch(SoundTouchInfo info){
		return makeSoundTouch(info.getSoundTouchParamStr());
	}
	
	private static native int makeSoundTouch(String[] paramStr);

}
