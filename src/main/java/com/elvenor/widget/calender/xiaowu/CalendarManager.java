package com.elvenor.widget.calender.xiaowu;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.elvenor.widget.calender.common.CustomDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fills a ViewPager with CalendarCard months: page 498 is the current month, each page before or
 * after it one month earlier or later. Records and the picked day given here are passed to every
 * card; the cell listener hears the taps and, through changeDate, the month of each page the pager
 * settles on.
 */
public class CalendarManager {

	private static final int START_POSITION = 498;
	private static final int PAGE_COUNT = START_POSITION * 2;

	private final Context context;
	private final ViewPager viewPager;
	private final SparseArray<CalendarCard> cards = new SparseArray<CalendarCard>();
	private CalendarCard.OnCellClickListener onCellClickListener;
	private ViewPager.OnPageChangeListener onPageChangeListener;
	private List<Calendar> recordList = new ArrayList<Calendar>();
	private Calendar selectCalendar;

	public CalendarManager(Context context, ViewPager viewPager) {
		this.context = context;
		this.viewPager = viewPager;
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (onCellClickListener != null) {
					onCellClickListener.changeDate(new CustomDate(monthAt(position)));
				}
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	/**
	 * Sets the pages up and shows the current month.
	 */
	public void initData() {
		viewPager.setAdapter(new CardAdapter());
		viewPager.setCurrentItem(START_POSITION, false);
	}

	public void setOnCellClickListener(CalendarCard.OnCellClickListener onCellClickListener) {
		this.onCellClickListener = onCellClickListener;
		for (int i = 0; i < cards.size(); i++) {
			cards.valueAt(i).setOnCellClickListener(onCellClickListener);
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}

	/**
	 * The days marked with a dot on all cards.
	 */
	public void setRecordList(List<Calendar> recordList) {
		this.recordList = recordList == null ? new ArrayList<Calendar>() : recordList;
		for (int i = 0; i < cards.size(); i++) {
			cards.valueAt(i).setRecordList(this.recordList);
		}
	}

	/**
	 * The picked day, ringed on its card; null for none.
	 */
	public void setSelectCalendar(Calendar selectCalendar) {
		this.selectCalendar = selectCalendar;
		for (int i = 0; i < cards.size(); i++) {
			cards.valueAt(i).setSelectCalendar(selectCalendar);
		}
	}

	/**
	 * Turns to the month of calendar.
	 */
	public void gotoMonth(Calendar calendar) {
		Calendar now = Calendar.getInstance();
		int months = (calendar.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12
				+ calendar.get(Calendar.MONTH) - now.get(Calendar.MONTH);
		int position = Math.max(0, Math.min(PAGE_COUNT - 1, START_POSITION + months));
		viewPager.setCurrentItem(position, true);
	}

	/**
	 * Drops the picked day and turns back to the current month.
	 */
	public void backToday() {
		setSelectCalendar(null);
		viewPager.setCurrentItem(START_POSITION, true);
	}

	/**
	 * The page's day as "yyyy/M/d": the picked day if it lies in the page's month, else today in
	 * the current month, else the 1st.
	 */
	public String getCurrentMonthDay(int position) {
		return new CustomDate(monthAt(position)).toString();
	}

	/**
	 * The day of the page as getCurrentMonthDay describes it.
	 */
	private Calendar monthAt(int position) {
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, position - START_POSITION);
		if (selectCalendar != null && selectCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
				&& selectCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
			calendar.set(Calendar.DAY_OF_MONTH, selectCalendar.get(Calendar.DAY_OF_MONTH));
		} else if (position == START_POSITION) {
			calendar.set(Calendar.DAY_OF_MONTH, today);
		}
		return calendar;
	}

	private class CardAdapter extends PagerAdapter {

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
			Calendar month = monthAt(position);
			CalendarCard card = new CalendarCard(context);
			card.setShowDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
			card.setRecordList(recordList);
			card.setSelectCalendar(selectCalendar);
			card.setOnCellClickListener(onCellClickListener);
			container.addView(card);
			cards.put(position, card);
			return card;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			cards.remove(position);
		}
	}
}
