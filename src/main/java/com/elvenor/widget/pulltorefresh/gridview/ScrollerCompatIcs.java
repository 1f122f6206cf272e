/*
 * Reads a Scroller's current velocity via getCurrVelocity, a method Android added in API level 14.
 */
package com.elvenor.widget.pulltorefresh.gridview;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerCompatIcs {
    @TargetApi(14)
    public static float getCurrVelocity (Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
