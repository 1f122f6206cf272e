package com.garsatec.kit;

public class KitSettings {

	/**
	 * This is a compile-time constant, so code guarded by it is dropped when it is false.
	 */
	public static final boolean IS_DEBUG_MODE = false;
	
	public final static String APP_LOG_TAG = "<>";
	
	/**
	 * File path for soaring project.
	 */
	public static final String FILE_PATH = "/fensalia";
}
