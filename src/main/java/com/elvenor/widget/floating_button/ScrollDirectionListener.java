package com.elvenor.widget.floating_button;

/**
 * Told by FloatingActionButton.attachToListView when the attached list changes the direction it
 * scrolls in.
 */
public interface ScrollDirectionListener {

    /** The list began scrolling down, towards its later rows; the button has been hidden. */
    void onScrollDown();

    /** The list began scrolling up, towards its first rows; the button has been shown. */
    void onScrollUp();
}
