// Stand-in for the SuperCalendar month-calendar library (com.chinababyface.supercalendar), which no
// registry serves: the pager adapter that cycles a few month cards over many months.
package com.chinababyface.supercalendar.core;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.chinababyface.supercalendar.month.MonthCardView;

import java.util.Calendar;

/**
 * Pages of months for a ViewPager, reusing the given cards in turn (page p shows card
 * p % cards). There are {@link #PAGE_COUNT} pages; {@link #getStartPosition()} is the month the
 * first card showed when the adapter was made, and each page left or right is one month earlier
 * or later. Three cards are enough for a pager that keeps one page either side.
 */
public class CalendarViewAdapter<V extends MonthCardView<?>> extends PagerAdapter {

    /** Pages in all: 100 years either side of the start month. */
    public static final int PAGE_COUNT = 12 * 200;

    private final V[] views;
    private final int[] viewPositions;
    private final Calendar baseCalendar;
    private final int startPosition;

    public CalendarViewAdapter(V[] views) {
        this.views = views;
        viewPositions = new int[views.length];
        for (int i = 0; i < viewPositions.length; i++) {
            viewPositions[i] = -1;
        }
        Calendar first = views.length > 0 ? views[0].getCurrentCalendar() : null;
        baseCalendar = first == null ? Calendar.getInstance() : (Calendar) first.clone();
        int middle = PAGE_COUNT / 2;
        startPosition = middle - middle % Math.max(views.length, 1);
    }

    /** The page of the start month. */
    public int getStartPosition() {
        return startPosition;
    }

    /** The card used for the page. */
    public V getView(int position) {
        return views[position % views.length];
    }

    public V[] getViews() {
        return views;
    }

    /** The month of the page: the start month moved by the page's distance from the start page. */
    public Calendar getCalendar(int position) {
        Calendar calendar = (Calendar) baseCalendar.clone();
        calendar.add(Calendar.MONTH, position - startPosition);
        return calendar;
    }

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
        V view = getView(position);
        // The card may still sit on the page it showed before; move it to this one.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        viewPositions[position % views.length] = position;
        view.setCurrentCalendar(getCalendar(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A card already reused for another page stays where it is.
        if (viewPositions[position % views.length] == position) {
            viewPositions[position % views.length] = -1;
            container.removeView((View) object);
        }
    }
}
