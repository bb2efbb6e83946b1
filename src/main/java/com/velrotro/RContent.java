/*
 * Holds fixed values as static constants, with no methods: three web address strings, a testing
 * switch set to false, 27 robot command codes numbered 0 to 26 in one unbroken run, and a DANCE
 * table of binary-digit strings. The int, boolean and String constants are compile-time constants,
 * so Java copies their values into the classes that use them when those classes compile. Changing
 * one therefore means rebuilding its callers too.
 */
package com.velrotro;

/**
 * 固定常量
 */
public class RContent {
	public static final String YOUTOBE_ADDRESS = "http://www.youtube.com/exampletoysofficial";

	public static final String FACEBOOK_ADDRESS = "http://www.facebook.com/ExampleToys";

	public static final String CYNETOR_ADDRESS = "http://www.toymaker.example/brand/power-in-speed";
	
	/**
	 * 测试模块总开关
	 */
	public static final boolean Test_Mode = false;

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
	 * From here the codes follow FACIAL_EXPRESSIONnn = nn + 6, so expression 09 is 15 and
	 * expression 20 is 26, the last code in the run; a new command would take 27.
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
	 * Twenty entries, each 13 characters of 0 and 1. The reference is final but the array's
	 * contents are not, so any code holding it can overwrite an entry at run time.
	 */
	public static final String[] DANCE = { "1001011000010", "1000000000010", "1000111000001", "1001011000011",
			"1001101000111", "1001011000011", "1001101000011", "1010010000001", "1010010000101", "1010011000101",
			"1001011000010", "1000000000010", "1001011000011", "1001101000011", "1001011000011", "1001101000011",
			"1010010000001", "1010010000101", "1010010000101", "1010010000101" };
}
