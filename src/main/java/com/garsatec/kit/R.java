package com.garsatec.kit;

/**
 * Place holder for xml like string
 * 
 *
 */
public final class R {
	
	public static final class string {
		public static final int app_name = 0x7f0700a2;
	};
}
