package com.minovia;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f02015f;
	}
	public static final class id {
		public static final int btn_leftright = 0x7f0a0048;
		public static final int btn_opposite = 0x7f0a0049;
		public static final int btn_send = 0x7f0a004a;
		public static final int btn_send_0 = 0x7f0a0043;
		public static final int btn_send_1 = 0x7f0a0046;
		public static final int num = 0x7f0a0047;
		public static final int spinner_0_1 = 0x7f0a003e;
		public static final int spinner_0_2 = 0x7f0a003f;
		public static final int spinner_0_3 = 0x7f0a0040;
		public static final int spinner_0_4 = 0x7f0a0041;
		public static final int spinner_1 = 0x7f0a0044;
		public static final int tv_0 = 0x7f0a0042;
		public static final int tv_1 = 0x7f0a0045;
	}
	public static final class layout {
		public static final int activity_main = 0x7f030000;
		public static final int main = 0x7f030006;
	}
	public static final class raw {
		public static final int aaa = 0x7f050000;
		public static final int bbb = 0x7f050002;
		public static final int ccc = 0x7f050006;
		public static final int jingyin = 0x7f05000f;
	}
	public static final class string {
		public static final int app_name = 0x7f060000;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;

		public static final int AppTheme = 0x7f070001;
	}
}
