package com.qiniu;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f020180;
	}
	public static final class id {
		public static final int button1 = 0x7f0e0158;
		public static final int button2 = 0x7f0e049c;
		public static final int progressBar = 0x7f0e0131;
		public static final int textView = 0x7f0e049b;
		public static final int textView1 = 0x7f0e00f6;
		public static final int textView2 = 0x7f0e00fb;
	}
	public static final class layout {
		public static final int main = 0x7f0300be;
		public static final int resumable = 0x7f0300e7;
	}
	public static final class string {
		public static final int app_name = 0x7f0500a2;
		public static final int app_name_resumable = 0x7f0500a3;
	}

}
