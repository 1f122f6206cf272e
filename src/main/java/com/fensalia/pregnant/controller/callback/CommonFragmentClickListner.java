package com.fensalia.pregnant.controller.callback;

/**
 * 公用 fragment 点击事件
 */

public interface CommonFragmentClickListner {
    void  onNextClick();
}
