/*
 * Drives the sample screen: spinner choices compose frame text, and the send buttons must play
 * those frames. SignalTrack decodes what was written to check both the bits and the stereo side
 * that carries them. One test uses GetAudioDataUtil directly, mixing commands beside music data
 * and decoding the mixed buffer. Frames are polled with waitFor because the write comes some time
 * after the click.
 */
package com.velrotro.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.minovia.R;
import com.velrotro.sample.SampleActivity;
import com.velrotro.util.GetAudioDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SampleTest extends RobotTestSupport {

	private SampleActivity screen;

	/**
	 * Idling after setSelection lets the selection listener run and update the label.
	 */
	private void choose(int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String sent(int button) throws Exception {
		// Clearing first means the frame returned comes from this click alone, with up to 3 s
		// allowed for it.
		SignalTrack.clear();
		screen.findViewById(button).performClick();
		assertTrue(waitFor(3000, () -> !SignalTrack.frames().isEmpty()));
		List<String> frames = SignalTrack.frames();
		return frames.get(frames.size() - 1);
	}

	@Test
	public void spinnersComposeTheFramesThatTheSendButtonsPlay() throws Exception {
		screen = Robolectric.buildActivity(SampleActivity.class).setup().get();
		choose(R.id.spinner_0_1, 19);
		choose(R.id.spinner_0_2, 2);
		choose(R.id.spinner_0_3, 1);
		choose(R.id.spinner_0_4, 5);
		// The label and the frame sent are each compared with their own literal.
		assertEquals("0 000001 10011 10 01 0101", ((TextView) screen.findViewById(R.id.tv_0)).getText().toString());
		assertEquals("0" + "000010" + "10011" + "10" + "01" + "0101" + "000001" + "0000101", sent(R.id.btn_send_0));

		choose(R.id.spinner_1, 12);
		assertEquals("1 01100 0000000000000", ((TextView) screen.findViewById(R.id.tv_1)).getText().toString());
		assertEquals("1" + "01100" + "0000000000000", sent(R.id.btn_send_1));

		((EditText) screen.findViewById(R.id.num)).setText("1100101");
		assertEquals("1100101", sent(R.id.btn_send));
	}

	@Test
	public void aFrameSentWhileTheLastOneStillPlaysIsPlayedNext() throws Exception {
		screen = Robolectric.buildActivity(SampleActivity.class).setup().get();
		// Each write now takes 300 ms, so the typed frame is sent while the first still plays;
		// both must come out, with the typed one second.
		SignalTrack.writeMillis = 300;
		screen.findViewById(R.id.btn_send_1).performClick();
		Thread.sleep(100);
		((EditText) screen.findViewById(R.id.num)).setText("1100101");
		screen.findViewById(R.id.btn_send).performClick();
		assertTrue(waitFor(3000, () -> SignalTrack.frames().size() == 2));
		assertEquals("1100101", SignalTrack.frames().get(1));
	}

	@Test
	public void theMixerCarriesEachNewCommandBesideTheMusic() throws Exception {
		// Music is 4096 zero bytes with one command queued; 100 ms after StartRemote a longer
		// command is given, and within a second the mixed buffer must decode to it.
		GetAudioDataUtil util = GetAudioDataUtil.getInstance(RuntimeEnvironment.getApplication());
		util.setMusic(new java.io.ByteArrayInputStream(new byte[4096]));
		util.getAudioDataByMode1Command("1" + "00001" + "0000000000000");
		util.StartRemote();
		Thread.sleep(100);
		String longer = "0" + "000010" + "11111111111111111111111111";
		util.getAudioDataByMode0Command(longer);
		assertTrue(waitFor(1000, () -> longer.equals(decode(util.getAudioData()))));
		util.StopRemote();
	}

	@Test
	public void channelButtonsMoveTheSignalBetweenSides() throws Exception {
		screen = Robolectric.buildActivity(SampleActivity.class).setup().get();
		// The first frame must be on the right; btn_opposite moves the signal to the left and
		// btn_leftright brings it back.
		sent(R.id.btn_send_1);
		assertEquals(1, SignalTrack.lastSide());
		screen.findViewById(R.id.btn_opposite).performClick();
		assertEquals("1" + "00000" + "0000000000000", sent(R.id.btn_send_1));
		assertEquals(0, SignalTrack.lastSide());
		screen.findViewById(R.id.btn_leftright).performClick();
		sent(R.id.btn_send_1);
		assertEquals(1, SignalTrack.lastSide());
	}
}
