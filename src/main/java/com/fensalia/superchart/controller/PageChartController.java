package com.fensalia.superchart.controller;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.fensalia.superchart.bar.BarPageView;
import com.fensalia.superchart.common.SlideDirection;

import java.util.Calendar;

/**
 * 分页柱状图控制器。
 * Joins a ViewPager to a few reusable BarPageViews (page at position p shows view p % count). Each
 * page covers one week: paging one page left moves the focused week seven days earlier, one page
 * right seven days later. After each move the listener is told the new centre day and the focused
 * page, so it can load that week's bars.
 */
public class PageChartController<T extends BarPageView> {

    /**
     * Number of pages in the pager. The caller opens it near the end (e.g. at 498), so almost all
     * pages lie to the left, in the past.
     */
    public static final int PAGE_COUNT = 500;
    private static final int DAYS_PER_PAGE = 7;

    private ViewPager viewPager;
    private T[] pageViewArray;
    private int[] pagePositions;                    // 每个 view 当前所在的页号
    private Calendar centerCalendar;                // 当前焦点页的中心那一天
    private int currentPosition = -1;               // -1 until the pager first selects a page
    private OnBarPageChangedListener<T> onBarPageChangedListener;

    public PageChartController(ViewPager viewPager, T[] pageViewArray) {
        this.viewPager = viewPager;
        this.pageViewArray = pageViewArray;
        pagePositions = new int[pageViewArray.length];
        for (int i = 0; i < pagePositions.length; i++) {
            pagePositions[i] = -1;
        }
        viewPager.setAdapter(new BarPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });
    }

    /**
     * Sets the centre day of the page that has the focus now; the neighbouring pages get the days a
     * week before and after.
     */
    public void setCenterCalendar(Calendar calendar) {
        centerCalendar = (Calendar) calendar.clone();
        bindPageCalendars();
    }

    public void setOnBarPageChangedlistener(OnBarPageChangedListener<T> onBarPageChangedListener) {
        this.onBarPageChangedListener = onBarPageChangedListener;
    }

    /**
     * Reloads the focused page through the listener and redraws all pages, e.g. after a weight was
     * saved.
     */
    public void refresh() {
        notifyFocusChanged();
        for (int i = 0; i < pageViewArray.length; i++) {
            pageViewArray[i].invalidate();
        }
    }

    /**
     * The page view that has the focus now.
     */
    public T getCurrentPageView() {
        int position = currentPosition >= 0 ? currentPosition : viewPager.getCurrentItem();
        return pageViewArray[position % pageViewArray.length];
    }

    /**
     * The first selection only fixes the position of the centre day; later ones move the centre by
     * a week per page.
     */
    private void onPageChanged(int position) {
        SlideDirection direction = getSlideDirection(position);
        if (direction != SlideDirection.NO_SILDE && centerCalendar != null) {
            centerCalendar.add(Calendar.DATE, (position - currentPosition) * DAYS_PER_PAGE);
        }
        currentPosition = position;
        bindPageCalendars();
        notifyFocusChanged();
        getCurrentPageView().invalidate();
    }

    /**
     * LEFT for a page to the left (earlier), RIGHT for one to the right (later), NO_SILDE for the
     * first selection or the same page.
     */
    private SlideDirection getSlideDirection(int position) {
        if (currentPosition < 0 || position == currentPosition) {
            return SlideDirection.NO_SILDE;
        }
        return position < currentPosition ? SlideDirection.LEFT : SlideDirection.RIGHT;
    }

    private void notifyFocusChanged() {
        if (onBarPageChangedListener != null && centerCalendar != null) {
            onBarPageChangedListener.onFocusWeekChanged((Calendar) centerCalendar.clone(), getCurrentPageView());
        }
    }

    /**
     * Gives the focused page the centre day and each neighbour within reach its own week's day.
     */
    private void bindPageCalendars() {
        if (centerCalendar == null) {
            return;
        }
        int current = currentPosition >= 0 ? currentPosition : viewPager.getCurrentItem();
        int reach = pageViewArray.length / 2;
        for (int position = current - reach; position <= current + reach; position++) {
            if (position < 0 || position >= PAGE_COUNT) {
                continue;
            }
            Calendar calendar = (Calendar) centerCalendar.clone();
            calendar.add(Calendar.DATE, (position - current) * DAYS_PER_PAGE);
            pageViewArray[position % pageViewArray.length].setCalendar(calendar);
        }
    }

    /**
     * Hands out the reused page views. A view may already serve a newer page when the pager asks
     * to destroy its old one, so it is only detached if it still belongs to that page.
     */
    private class BarPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % pageViewArray.length;
            T view = pageViewArray[index];
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // Fresh params make the pager measure and place the view for its new page.
            view.setLayoutParams(new ViewPager.LayoutParams());
            container.addView(view);
            pagePositions[index] = position;
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int index = position % pageViewArray.length;
            if (pagePositions[index] == position) {
                container.removeView((View) object);
                pagePositions[index] = -1;
            }
        }
    }
}
