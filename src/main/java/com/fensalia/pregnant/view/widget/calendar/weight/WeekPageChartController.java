/*
 * Binds the week chart pages to a ViewPager by passing the pager and the page array unchanged to
 * the generic page chart controller.
 */
package com.fensalia.pregnant.view.widget.calendar.weight;

import android.support.v4.view.ViewPager;

import com.fensalia.superchart.controller.PageChartController;

/**
 * 每周页面控制器
 * 将和 ViewPager 上的所有周页面相连
 */
public class WeekPageChartController extends PageChartController<WeekPageView> {

    public WeekPageChartController(ViewPager viewPager, WeekPageView[] pageViewArray) {
        super(viewPager, pageViewArray);
    }

}
