/*
 * Shared string constants: metadata keys for app id and source, and a header separator.
 */
package com.fensalia.sdklordvideoservice;

public class LordSettings {

    public final static String META_APP_ID = "LOED_APP_ID";
    public final static String META_LORD_SOURCE = "LOED_SOURCE";
    public final static String HEADER_SEPARATOR = "/";
}
