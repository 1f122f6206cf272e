package com.fensalia.pregnant.model.em;

/**
 * 
 * 分辨率类型
 * 
 */
public class DisplayType {
	/**其他*/
	public static final int DISPLAY_OTHER = 0;
	/**320x480*/
	public static final int DISPLAY_320X480 = 1;
	/**480x800*/
	public static final int DISPLAY_480X800 = 2;
	/**480x850*/
	public static final int DISPLAY_480X850 = 3;
	/**640x960*/
	public static final int DISPLAY_640X960 = 4;
	/**640x1136*/
	public static final int DISPLAY_640X1136 = 4;
	/**720x1280*/
	public static final int DISPLAY_720X1280 = 5;
	/**750x1334*/
	public static final int DISPLAY_750X1334 = 6;
	/**1080x1920*/
	public static final int DISPLAY_1080X1920 = 7;
	/**1242x2208*/
	public static final int DISPLAY_1242X2208 = 8;
	/**1440x2560*/
	public static final int DISPLAY_1440X2560 = 9;
	
}
