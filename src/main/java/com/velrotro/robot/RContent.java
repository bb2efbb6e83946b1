/*
 * Static constants and app-wide flags shared by the robot screens. They cover link strings, a
 * testing switch, 27 command codes from 0 to 26, help-text arrays whose lines are split across
 * parallel arrays, three dance tables of binary-digit strings, and matching arrays of normal and
 * pressed button images. The non-final static fields (the flags, modeType, index and isRecording)
 * hold mutable process-wide state that any class can read and change, and they return to their
 * initial values whenever the process starts again. The final int, boolean and String values are
 * copied into callers at compile time, so changing them means rebuilding those callers.
 */
package com.velrotro.robot;

import com.cynetor.robot.R;

/**
 * 固定常量
 */
public class RContent {

	/**
	 * These three link strings repeat the ones in com.velrotro.RContent; changing one copy leaves
	 * the other as it was.
	 */
	public static final String YOUTOBE_ADDRESS = "http://www.youtube.com/exampletoysofficial";

	public static final String FACEBOOK_ADDRESS = "http://www.facebook.com/ExampleToys";

	public static final String CYNETOR_ADDRESS = "http://www.toymaker.example/brand/power-in-speed";
	/**
	 * 测试模块总开关
	 */
	public static final boolean Test_Mode = false;

	/**
	 * 进入工作模式标志位
	 */
	public static boolean isPlayJingyinMusic = true;
	/**
	 * 开机检测蓝牙连接标志位
	 */
	public static boolean isConnect = false;

	/**
	 * 当前工作模式
	 */
	public static String modeType;

	/**
	 * 声音开关，true为开，false为关
	 */
	public static boolean isOpenVoice = true;
	/**
	 * 震动开关，true为开，false为关
	 */
	public static boolean isOpenVibrator = true;

	/**
	 * 机器人向左转头的命令
	 */
	public static final int HEAD_TURNLEFT = 0;
	/**
	 * 机器人点头的命令
	 */
	public static final int HEAD_NOBBING = 1;
	/**
	 * 机器人向右转头的命令
	 */
	public static final int HEAD_TURNRIGHT = 2;

	/**
	 * 机器人向前走1步的命令
	 */
	public static final int STEP_FORWARD = 3;

	/**
	 * 机器人向后走1步的命令
	 */
	public static final int STEP_BACKWARD = 4;

	/**
	 * 机器人向左转的命令
	 */
	public static final int TURNLEFT = 5;
	/**
	 * 机器人向右转的命令
	 */
	public static final int TURNRIGHT = 6;

	/**
	 * 机器人表情1的命令
	 */
	public static final int FACIAL_EXPRESSION01 = 7;
	/**
	 * 机器人表情2的命令
	 */
	public static final int FACIAL_EXPRESSION02 = 8;
	/**
	 * 机器人表情3的命令
	 */
	public static final int FACIAL_EXPRESSION03 = 9;

	/**
	 * 机器人表情4的命令
	 */
	public static final int FACIAL_EXPRESSION04 = 10;

	/**
	 * 机器人表情5的命令
	 */
	public static final int FACIAL_EXPRESSION05 = 11;

	/**
	 * 机器人表情6的命令
	 */
	public static final int FACIAL_EXPRESSION06 = 12;

	/**
	 * 机器人表情7的命令
	 */
	public static final int FACIAL_EXPRESSION07 = 13;

	/**
	 * 机器人表情8的命令
	 */
	public static final int FACIAL_EXPRESSION08 = 14;

	/**
	 * From here the codes follow FACIAL_EXPRESSIONnn = nn + 6, so 09 is 15 and 20 is 26, ending
	 * the run of 27 codes.
	 */
	public static final int FACIAL_EXPRESSION09 = 15;

	public static final int FACIAL_EXPRESSION10 = 16;

	public static final int FACIAL_EXPRESSION11 = 17;

	public static final int FACIAL_EXPRESSION12 = 18;

	public static final int FACIAL_EXPRESSION13 = 19;

	public static final int FACIAL_EXPRESSION14 = 20;

	public static final int FACIAL_EXPRESSION15 = 21;

	public static final int FACIAL_EXPRESSION16 = 22;

	public static final int FACIAL_EXPRESSION17 = 23;

	public static final int FACIAL_EXPRESSION18 = 24;

	public static final int FACIAL_EXPRESSION19 = 25;

	public static final int FACIAL_EXPRESSION20 = 26;

	/**
	 * Seven help lines whose text breaks mid-sentence, and entry i continues in
	 * GETTING_STARTED2[i], so the two arrays must keep the same length and order. For example,
	 * entry 0 reads 'Switch the Power button to the' and GETTING_STARTED2[0] finishes it with 'OFF
	 * position.'
	 */
	public static final String[] GETTING_STARTED1 = { "Switch the Power button to the",
			"Connect the USB cable to a USB port.",
			"Connect the cable into the Robot's",
			"Purple LED will flash until the",
			"Once the Robot is fully charged turn it on",
			"Connect the ROBOT_EXAMPLE and go",
			"Start the Blu-Bot App.",
	};
	/**
	 * An empty string marks a step whose text already fits in GETTING_STARTED1. Entry 4 still ends
	 * mid-sentence here and is finished by the single line in GETTING_STARTED3.
	 */
	public static final String[] GETTING_STARTED2 = { "OFF position.",
			"",
			"DC port.",
			"Robot is charged.",
			"and go to device General, Bluetooth and",
			"back to the Blu-Bot App.",
			"",
	};

	/**
	 * Holds one entry: the third line of step 4, which follows 'Once the Robot is fully charged
	 * turn it on' and 'and go to device General, Bluetooth and'.
	 */
	public static final String[] GETTING_STARTED3 = { "turn on the Bluetooth."
	};

	/**
	 * Six lines paired by index with PROGRAM_MODE2. Entries 1 to 3 read the same here and differ
	 * only in their endings there: movement, head movement and facial expression.
	 */
	public static final String[] PROGRAM_MODE1 = { "Index of the Program Mode Interface.",
			"Drag icon to program the",
			"Drag icon to program the",
			"Drag icon to program the",
			"Press the Broadcast button to",
			"Index of the the Broadcast Mode",
	};
	/**
	 * The empty entry 0 means the index line needs no second part.
	 */
	public static final String[] PROGRAM_MODE2 = { "",
			"Robot movement.",
			"Robot’s head movement.",
			"Robot’s facial expression.",
			"select all the sound mode.",
			"Interface.",
	};

	/**
	 * Holds 41 captions, aligned by index with GESTURE_MODE2. Index 0 is the header, 1 to 6 are
	 * forward steps, 7 to 12 backward, 13 to 18 right turns, 19 to 24 left turns, 25 to 28 head
	 * right, 29 to 32 head left, 33 to 36 nodding and 37 to 40 the continuous moves. For example,
	 * index 14 gives 'Walking Movement- 1 Step Right Turn.' with '[ Position 2 ]'.
	 */
	public static final String[] GESTURE_MODE1 = { "Index of the Gesture Mode Interface.", "Walking Movement- 1 Step Forward.",
			"Walking Movement- 1 Step Forward.", "Walking Movement- 1 Step Forward.", "Walking Movement- 1 Step Forward.",
			"Walking Movement- 1 Step Forward.", "Walking Movement- 1 Step Forward.",
			"Walking Movement- 1 Step Backward.", "Walking Movement- 1 Step Backward.", "Walking Movement- 1 Step Backward.",
			"Walking Movement- 1 Step Backward.", "Walking Movement- 1 Step Backward.", "Walking Movement- 1 Step Backward.",
			"Walking Movement- 1 Step Right Turn.", "Walking Movement- 1 Step Right Turn.", "Walking Movement- 1 Step Right Turn.",
			"Walking Movement- 1 Step Right Turn.", "Walking Movement- 1 Step Right Turn.", "Walking Movement- 1 Step Right Turn.",
			"Walking Movement- 1 Step Left Turn.", "Walking Movement- 1 Step Left Turn.", "Walking Movement- 1 Step Left Turn.",
			"Walking Movement- 1 Step Left Turn.", "Walking Movement- 1 Step Left Turn.", "Walking Movement- 1 Step Left Turn.",
			"Head Movement- Right Turn.", "Head Movement- Right Turn.", "Head Movement- Right Turn.", "Head Movement- Right Turn.",
			"Head Movement- Left Turn.", "Head Movement- Left Turn.", "Head Movement- Left Turn.", "Head Movement- Left Turn.",
			"Head Movement- Nodding.", "Head Movement- Nodding.", "Head Movement- Nodding.", "Head Movement- Nodding.",
			"Continuous Movement- Forward.", "Continuous Movement- Backward.", "Continuous Movement- Right Turn.",
			"Continuous Movement- Left Turn." };
	/**
	 * Position labels restart at 1 in each gesture group, running to 6 for the walking groups and
	 * to 4 for the head groups, and the last four read '[ Drag and Hold ]' for the continuous
	 * moves. Inserting a caption in GESTURE_MODE1 means inserting its label at the same index
	 * here.
	 */
	public static final String[] GESTURE_MODE2 = { "", "[ Position 1 ]", "[ Position 2 ]", "[ Position 3 ]", "[ Position 4 ]",
			"[ Position 5 ]", "[ Position 6 ]", "[ Position 1 ]", "[ Position 2 ]", "[ Position 3 ]", "[ Position 4 ]",
			"[ Position 5 ]", "[ Position 6 ]", "[ Position 1 ]", "[ Position 2 ]", "[ Position 3 ]", "[ Position 4 ]",
			"[ Position 5 ]", "[ Position 6 ]", "[ Position 1 ]", "[ Position 2 ]", "[ Position 3 ]", "[ Position 4 ]",
			"[ Position 5 ]", "[ Position 6 ]", "[ Position 1 ]", "[ Position 2 ]", "[ Position 3 ]", "[ Position 4 ]",
			"[ Position 1 ]", "[ Position 2 ]", "[ Position 3 ]", "[ Position 4 ]", "[ Position 1 ]", "[ Position 2 ]",
			"[ Position 3 ]", "[ Position 4 ]", "[ Drag and Hold ]", "[ Drag and Hold ]", "[ Drag and Hold ]", "[ Drag and Hold ]" };
	/**
	 * Three lines paired with DANCE_MODE2, where only entry 2 continues, with 'Preset.'
	 */
	public static final String[] DANCE_MODE1 = { "Index of the Robot Dance Mode Interface.",
			"Press the icon to play the Sound Effect.", "Press the icon to play the Sound Effect" };

	public static final String[] DANCE_MODE2 = { "", "", "Preset." };
	/**
	 * Two lines, each finished by the entry of VOICE_CHANGER2 at the same index.
	 */
	public static final String[] VOICE_CHANGER1 = { "Index of the Voice Changer Mode", "Drag the Curser to change the Pitch of" };
	public static final String[] VOICE_CHANGER2 = { "Interface.", "the voice." };
	/**
	 * Holds twenty 13-character strings of 0 and 1, with no meaning given in this class. DANCE1
	 * and DANCE3 hold 20 entries while DANCE2 holds 19, so code stepping through one table cannot
	 * reuse another's length. As with any array here, the contents are not final and can be
	 * overwritten at run time.
	 */
	public static final String[] DANCE1 = { "1000111000010", "0111100000101", "1000011000001", "1000111000011", "1001001000101",
			"1000111000011", "1001001000101", "1001110000001", "1001110000101", "1001111000101",

			"1000111000010", "0111100000101", "1000111000011", "1001001000101", "1000111000011", "1001001000101", "1001110000001",
			"1001110000101", "1001110000101", "1001110000101" };
	public static final String[] DANCE2 = { "1000111000011", "1000111000101", "1000111000010", "1000111000101", "1000010000000",
			"1000010000101", "1000010000000", "1000010000101", "1000000000001", "1000001000101", "1001010000101", "1001100000101",
			"1000011000000", "1000011000101", "1001110000101", "1001001000101", "1000011000001", "1000011000101", "1001110000101" };
	public static final String[] DANCE3 = { "1001110000000", "1001110000101", "0111100000001", "1001001000101", "1001110000000",
			"1001110000101", "1001110000000", "1001110000101", "0111100000001", "1001001000101", "1001110000000", "1001110000101",
			"1001110000000", "1001110000101", "1000011000001", "1001001000101", "1000011000001", "1001001000101", "1000011000001",
			"1001001000101" };
	/**
	 * 按钮常态图片
	 */
	public static final int[] IMGS_NORMAL = { R.drawable.head_turnright_button_normal, R.drawable.head_turnleft_button_normal,
			R.drawable.head_nobbing_button_normal, R.drawable.up_button_normal, R.drawable.down_button_normal,
			R.drawable.left_button_normal, R.drawable.right_button_normal,

			R.drawable.facial_expression01_button_normal, R.drawable.facial_expression02_button_normal,
			R.drawable.facial_expression03_button_normal, R.drawable.facial_expression04_button_normal,
			R.drawable.facial_expression05_button_normal, R.drawable.facial_expression06_button_normal,
			R.drawable.facial_expression07_button_normal, R.drawable.facial_expression08_button_normal,
			R.drawable.facial_expression09_button_normal, R.drawable.facial_expression10_button_normal,
			R.drawable.facial_expression11_button_normal, R.drawable.facial_expression12_button_normal,
			R.drawable.facial_expression13_button_normal, R.drawable.facial_expression14_button_normal,
			R.drawable.facial_expression15_button_normal, R.drawable.facial_expression16_button_normal,
			R.drawable.facial_expression17_button_normal, R.drawable.facial_expression18_button_normal,
			R.drawable.facial_expression19_button_normal, R.drawable.facial_expression20_button_normal, };
	/**
	 * Same length (27) and order as IMGS_NORMAL, so index i in both arrays names the normal and
	 * pressed image of one button. Add or move entries in both arrays together.
	 */
	public static final int[] IMGS_PRESSED = { R.drawable.head_turnright_button_pressed, R.drawable.head_turnleft_button_pressed,
			R.drawable.head_nobbing_button_pressed, R.drawable.up_button_pressed, R.drawable.down_button_pressed,
			R.drawable.left_button_pressed, R.drawable.right_button_pressed,

			R.drawable.facial_expression01_button_pressed, R.drawable.facial_expression02_button_pressed,
			R.drawable.facial_expression03_button_pressed, R.drawable.facial_expression04_button_pressed,
			R.drawable.facial_expression05_button_pressed, R.drawable.facial_expression06_button_pressed,
			R.drawable.facial_expression07_button_pressed, R.drawable.facial_expression08_button_pressed,
			R.drawable.facial_expression09_button_pressed, R.drawable.facial_expression10_button_pressed,
			R.drawable.facial_expression11_button_pressed, R.drawable.facial_expression12_button_pressed,
			R.drawable.facial_expression13_button_pressed, R.drawable.facial_expression14_button_pressed,
			R.drawable.facial_expression15_button_pressed, R.drawable.facial_expression16_button_pressed,
			R.drawable.facial_expression17_button_pressed, R.drawable.facial_expression18_button_pressed,
			R.drawable.facial_expression19_button_pressed, R.drawable.facial_expression20_button_pressed, };
	/**
	 * Static int that stays 0 until some class assigns it, and every screen reading it sees the
	 * same value.
	 */
	public static int index;
	/**
	 * 是不是录音状态
	 */
	public static boolean isRecording;
}
