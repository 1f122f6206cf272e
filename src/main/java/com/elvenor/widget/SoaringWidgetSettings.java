/*
 * Holds shared widget constants; ONE_DAY_TIME is one day in milliseconds, 86,400,000.
 */
package com.elvenor.widget;

public class SoaringWidgetSettings {
    public static final long ONE_DAY_TIME = 1000 * 60 * 60 * 24;
}
