/*
 * Holds build-wide constants: a debug switch, set to true, and a log tag.
 */
package com.elvenor.io;

/**
 * FrameworkSettings框架
 */
public class FrameworkSettings {

    public static final boolean IS_DEBUG_MODE = true;

    public static final String APP_LOG_TAG = "[HTTP]";
}
