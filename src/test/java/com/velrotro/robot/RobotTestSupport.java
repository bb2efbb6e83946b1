package com.velrotro.robot;

import com.velrotro.command.SendCommand;
import com.velrotro.manager.ManagerCenter;
import com.velrotro.robot.control.RobotManager;
import com.velrotro.robot.midea.MusicManager;
import com.velrotro.robot.util.ImageUtil;
import com.velrotro.util.GetAudioDataUtil;
import com.zenvoria.soundtouch.jni.MusicManagerCenter;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application, but the app's singletons are static: they are
 * dropped before each test so that they are built again on that test's context, and the global
 * flags of RContent go back to their start values.
 */
public abstract class RobotTestSupport {

	@Before
	public void resetApp() throws Exception {
		setStatic(MusicManager.class, "instance", null);
		setStatic(MusicManagerCenter.class, "musicManagerCenter", null);
		setStatic(RobotManager.class, "instance", null);
		setStatic(ManagerCenter.class, "managerCenter", null);
		setStatic(SendCommand.class, "sendCommandUtil", null);
		setStatic(GetAudioDataUtil.class, "instance", null);
		setStatic(ImageUtil.class, "instance", null);
		RContent.isPlayJingyinMusic = true;
		RContent.isConnect = false;
		RContent.isOpenVoice = true;
		RContent.isOpenVibrator = true;
		RContent.isRecording = false;
	}

	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/** Waits up to timeoutMs of real time, as the app's own threads run on real time. */
	public static boolean waitFor(long timeoutMs, java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return condition.call();
	}
}
